package com.valmera.aev.core.collections;

/**
 * A collection holding a tree as a flat list of leveled items.
 */
public interface IArcadCollectionHierachic {

	/**
	 * Removes the items that follow item and are deeper than it (its sub-tree).
	 * 
	 * @param item the head of the branch.
	 * @param removeParent true to remove item too.
	 */
	public void removeBranch(IArcadCollectionItem item, boolean removeParent);
}
