/*
 * Holds Repository items that the connector returned by RepositoryConnector.getInstance() loads
 * into this collection. It also holds an optional root repository, which both version-loading
 * methods need; the populate methods pass this collection to the connector and return its success
 * flag.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;

/**
 * This collection manages Repository items
 * 
 */
public class Repositories extends ArcadCollection {

	/**
	 * Stays null unless given to the constructor or setter; while it is null, the two version
	 * loaders return false without calling the connector.
	 */
	private Repository rootRepository = null;

	public Repositories(){
		super();
	}

	public Repositories(Repository rootRepository){
		super();
		this.rootRepository = rootRepository;
	}

	public void setRootRepository(Repository rootRepository) {
		this.rootRepository = rootRepository;
	}

	public Repository getRootRepository() {
		return rootRepository;
	}
	
	public boolean populate() {
		RepositoryConnector conn = RepositoryConnector.getInstance();
		// All repositories
		return conn.repositoriesLoad(this);
	}
	
	public Repository getItem(int index) {
		return (Repository)this.items(index);
	}
	// Load the versions list of the root repository
	public boolean populateVersionRepositories() {	
		if (this.rootRepository != null) {
			return RepositoryConnector.getInstance().repositoriesLoadVersionRepositories(this);	
		}
		return false;		
	}
	// Load the specific versions list of the linked version repository
	public boolean populateLinkedVersionRepositories(String versionNumber) {
		if (this.rootRepository != null) {
			RepositoryConnector  conn = RepositoryConnector.getInstance();
			return conn.repositoriesLoadLinkedVersionRepositories(this, versionNumber);	
		}
		return false;
	}

	public Repository get(int i) {
		return (Repository) items(i);
	}

	/**
	 * Linear scan that returns the first matching position, or -1 when none matches, including
	 * when the collection is empty.
	 */
	public int getIndexByID(int identifier) {
		for (int i = 0; i < count(); i++) {
			Repository r = get(i);
			if (r.getIdentifier() == identifier)
				return i;
		}
		return -1;
	}
}
