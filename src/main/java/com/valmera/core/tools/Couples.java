package com.valmera.core.tools;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class defines a a set of couples, and their methods.
 */

public class Couples implements Iterator {

	/**
	 * Couples set
	 */
	private ArrayList couples; // Ensemble de couples

	/**
	 * Position in the collection for the process
	 */
	private int currentPosition; // position dans la collection

	/**
	 * Constructor of the Couples,
	 * Initializes the collection
	 */
	public Couples() { // Creation
		// initialisations
		couples = new ArrayList();
		currentPosition = 0;

	}

	/**
	 * This method says if an item exists
	 * Return true if the Itrator of couples has an item.
	 * Return false if it finishes when all items have been went through, and resets the position.
	 */
	@Override
	public boolean hasNext() {
		if (currentPosition < couples.size()) {
			return true;
		}
		// Reaching the end rewinds the cursor, so a later while loop starts over. A loop left
		// early keeps its position.
		currentPosition = 0;
		return false;
	}

	/**
	 * This method is used to handle the following elements when iterating on couples.<br>
	 * @return Returns the couple at the following level as a simple object (to be casted).
	 * The give will go through the collection if used in a while  (hasNext()).
	 */
	@Override
	public Object next() {
		Object nextCouple;
		// Past the end, ArrayList.get throws IndexOutOfBoundsException rather than
		// NoSuchElementException.
		nextCouple = couples.get(currentPosition);
		currentPosition = currentPosition + 1;
		return nextCouple;

	}

	/**
	 * Removes the last couple returned by next().
	 */
	@Override
	public void remove() {
		if (currentPosition > 0) {
			// Stepping back first means the next call to next() returns the couple that followed
			// the removed one.
			currentPosition = currentPosition - 1;
			couples.remove(currentPosition);
		}

	}

	/**
	 * Add a couple to this set
	 * @param couple the couple to add to this set.
	 */
	public void add(Couple couple) {
		couples.add(couple);
	}

	/**
	 * Adding an another set of couples wwith this actual one.
	 * @param c A set of couples to add in this set of couple. Items of c must be castable in Couple.
	 */

	public void addAll(Couples c) {
		// This consumes c's cursor from its current position, and c is rewound to 0 afterwards.
		int end = c.couples.size();
		while (c.currentPosition < end && c.hasNext()) {
			couples.add((Couple) c.next());
		}
		c.currentPosition = 0;
	}

}
