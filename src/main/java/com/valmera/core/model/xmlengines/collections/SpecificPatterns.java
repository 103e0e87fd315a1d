package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xmlengines.SpecificPattern;

import java.util.Iterator;

/**
 * A self-iterating collection of specific patterns, unique by pattern text compared without case
 * rather than by identifier.
 */
public class SpecificPatterns implements Iterator {
	
	// Attributes
	private CoreCollection patterns;
	private int currentPosition;
	
	// Constructors
	public SpecificPatterns() {
		this.patterns = new CoreCollection();
		this.currentPosition = 0;
	}
	
	public SpecificPatterns (CoreCollection collection) {
		// The empty collection made by this() is replaced at once; only the zeroed cursor is kept.
		this();
		this.patterns = collection;
	}
	
	// Methods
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
		// Deletes the item last returned by next and steps the cursor back, so the following item
		// is not skipped.
		if (this.currentPosition > 0)
			this.patterns.delete(--this.currentPosition);
	}
	
	public boolean remove (SpecificPattern pattern) {
			// Deletes only when a pattern with the same text, ignoring case, is present. The
			// argument object itself is what gets passed to delete.
			if (!this.isUnique(pattern)) {
				this.patterns.delete(pattern);
				return true;
			}
			return false;
	}
	
	public boolean add (SpecificPattern pattern) {
		if (this.isUnique(pattern)) {
			this.patterns.addItem(pattern);
			return true;
		}
		return false;
	}
	
	private boolean isUnique (SpecificPattern pattern) {
		SpecificPattern pat;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			pat = (SpecificPattern)it.next();
			// "*.TXT" and "*.txt" count as the same pattern, so only the first one is kept.
			if (pat.getPattern().equalsIgnoreCase(pattern.getPattern()))
				return false;
		}
		return true;
	}

	/**
	 * search a specific pattern on the parameter's pattern <p>
	 * traversal of the patterns: if the parameter's pattern is equal to the pattern to return <p>
	 * 
	 * @param pattern
	 * 			specific pattern pattern to match
	 * 
	 * @return the specific pattern if it is found, else null
	 */

	public SpecificPattern searchSpecificPatternByPattern(String pattern) {
		SpecificPattern pat;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			pat = (SpecificPattern)it.next();
			if (pat.getPattern().equalsIgnoreCase(pattern)) {
				return pat;
			}
		}
		return null;
	}

	public SpecificPatterns duplicate () {
// Return a new collections to be able to conduct iteration
		return (new SpecificPatterns(this.patterns));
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
}
