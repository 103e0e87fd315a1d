package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

import java.util.Hashtable;

/**
 * A container for lines of Sources<br>
 * Can be indexed for fast access via the method itemByKey() or standard getItem(index)/itemByID(id) to retrieve lines according to their position<br>
 * <p>
 */

public class SourceLines extends ArcadConnectedCollection {
	/** an index for fast access via the line key */
	Hashtable index = new Hashtable();
	/** if indexed then true, false otherwise */
	private boolean indexed = true;
	private Component owner;

	/**
	 * Create a empty SourceLines
	 */
	public SourceLines() {
		super();
	}

	public SourceLines(Component owner) {
		this();
		this.owner = owner;
	}

	/**
	 * Add a source line to the collection and index it by its key
	 * 
	 * @param s the source line to add
	 */
	public void add(SourceLine s) {
		super.addItem(s);
		// Hashtable rejects null keys, so a line built with the no-argument constructor cannot be
		// added. A duplicate key replaces the earlier line in the index, but both stay in the
		// collection.
		if (indexed)
			index.put(s.getKey(), s);
	}

	/**
	 * Get the source line indexed with the given key
	 * 
	 * @param key the key of the source line
	 * @return the source line, or null if none is indexed with this key
	 */
	public SourceLine itemByKey(String key) {
		if (indexed) {
			// Returns null when no line is indexed under the key.
			Object o = index.get(key);
			if (o instanceof SourceLine)
				return (SourceLine) o;
		}
		return null;
	}

	/**
	 * @return the owner
	 */
	public Component getOwner() {
		return owner;
	}

}
