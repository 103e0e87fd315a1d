package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * This collection contains libraries used by a repository
 * 
 */
public class RepositoryLibraries extends ArcadCollection {
	
	private Repository parentRepository = null;

	public RepositoryLibraries(Repository parentRepository){
		super();
		this.parentRepository = parentRepository;
	}

	public Repository getParentRepository() {
		return this.parentRepository;
	}

	/** 
	 * This will allow the addition of a RepositoryLibrary in the collection
	 * 
	 * @param entry The RepositoryLibrary to add.
	 */
	public void add(RepositoryLibrary entry) {
		// The cast picks the base collection overload; without it this call would recurse into
		// itself.
		add((IArcadCollectionItem)entry);
	}
	
	/**
	 * Name match ignores case and returns the first hit, or -1 when none matches.
	 */
	public int getLibraryByName(String libraryName) {
		for (int i = 0; i < count(); i++) {
			RepositoryLibrary lib = (RepositoryLibrary)items(i);
			if (lib.getLibraryName().equalsIgnoreCase(libraryName))
				return i;
		}
		return -1;
	}

	public RepositoryLibrary get(int i) {
		return (RepositoryLibrary) items(i);
	}
	
}
