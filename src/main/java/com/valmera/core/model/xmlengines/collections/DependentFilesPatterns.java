package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xmlengines.DependentFilesPattern;

import java.util.Iterator;

/**
 * A self-iterating collection of dependent file patterns, unique by identifier. Lookups iterate a
 * duplicate that shares the same CoreCollection, so this object's cursor is untouched.
 */
public class DependentFilesPatterns implements Iterator {
	//Attributes
	private CoreCollection patterns;
	private int currentPosition;

	public DependentFilesPatterns(){
		this.patterns = new CoreCollection();
		this.currentPosition = 0;
	}
	
	public DependentFilesPatterns (CoreCollection collection) {
		// The empty collection made by this() is replaced at once; only the zeroed cursor is kept.
		this();
		this.patterns = collection;
	}

	//Iterator methods
    public boolean hasNext() {
		if (this.currentPosition < this.patterns.count())
			return true;
		this.currentPosition = 0;
		return false;
	}

	public Object next(){
		return this.patterns.items(this.currentPosition++);
	}
	
	public void remove(){
		// Deletes the item last returned by next and moves the cursor back one, so iteration
		// resumes at the following item.
		if (this.currentPosition > 0)
			this.patterns.delete(--this.currentPosition);
	}
    
	//Methods
	public boolean remove (DependentFilesPattern pattern) {
		DependentFilesPattern pat;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			pat = (DependentFilesPattern)it.next();
			// Matches by identifier. The stored pattern found is the one deleted, not the
			// argument.
			if (pat.getIdentifier() == pattern.getIdentifier()) {
				this.patterns.delete(pat);
				return true;
			}
		}
		return false;
	}
	
	public boolean add (DependentFilesPattern pattern) {
		// Returns false without adding when the identifier is already present.
		if (this.isUnique(pattern.getIdentifier())) {
			this.patterns.addItem(pattern);
			return true;
		}
		return false;
	}
	
	public boolean isUnique (int identifier) {
		DependentFilesPattern pattern;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			pattern = (DependentFilesPattern)it.next();
			if (pattern.getIdentifier() == identifier)
				return false;
		}
		return true;
	}
	
	public DependentFilesPatterns duplicate () {
// Return a new collections to be able to conduct iteration
		return (new DependentFilesPatterns(this.patterns));
	}
	
	public int size () {
		int i = 0;
		// Counts by advancing a duplicate's cursor, so this object's cursor is not moved.
		Iterator it = this.duplicate();
		while (it.hasNext()) {
			i++;
			it.next();
		}
		return i;
	}
	/**
	 * search a dependent file pattern on the parameter identifier <p>
	 * traversal of the dependent files pattern: if the identifier is equal to that of the dependent file pattern found, then return it, else return null <p>
	 * 
	 * @param identifier
	 * 			dependent file pattern identifier to match
	 * 
	 * @return the dependent file pattern if it is found, else null
	 */

	public DependentFilesPattern getByIdentifier(int identifier){
		DependentFilesPattern depFilePat;
		for (Iterator it = this.duplicate(); it.hasNext();){
			depFilePat = (DependentFilesPattern)it.next();
			if (depFilePat.getIdentifier() == identifier){
				return depFilePat;
			}
		}
		return null;
	}
	
	public DependentFilesPatterns getByRuleIdentifier(int identifier){
		DependentFilesPatterns result = new DependentFilesPatterns();
		DependentFilesPattern pat;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			pat = (DependentFilesPattern)it.next();
			// Collects the patterns tied to the given access rule identifier into a new
			// collection. Each one goes through add, so a second pattern whose identifier is
			// already in the result is dropped.
			if (pat.getAccessRulesIdentifier() == identifier) {
				result.add(pat);
			}
		}
		return result;
	}
}
