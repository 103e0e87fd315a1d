/*
 * What an item offers to ArcadCollection: the collection calls setParent and unsetParent as it
 * stores and drops the item, its searches ask equalsItem and equalsWithLevel, and removeBranch
 * reads getLevel to find where a branch ends.
 */
package com.valmera.aev.core.collections;

/**
 * An element of an {@link ArcadCollection}. The level places the item in a tree stored as a flat
 * list (an item followed by deeper items has children); the tag is a free integer mark.
 */
public interface IArcadCollectionItem {

	/**
	 * Depth in the flat tree; only relative values matter, as removeBranch compares levels with >.
	 */
	public int getLevel();

	public void setLevel(int level);

	public int getTag();

	public void setTag(int tag);

	/**
	 * @return true if the item that follows this one in its collection is deeper.
	 */
	public boolean hasChildren();

	/**
	 * Called by the collection that stores this item.
	 */
	public void setParent(ArcadCollection parent);

	/**
	 * Called by the collection that drops this item.
	 */
	public void unsetParent(ArcadCollection parent);

	/**
	 * @return a copy of this item, held by no collection.
	 */
	public IArcadCollectionItem duplicate();

	/**
	 * @return true if item stands for the same object as this one.
	 */
	public boolean equalsItem(IArcadCollectionItem item);

	/**
	 * @return true if item stands for the same object as this one, at the same level.
	 */
	public boolean equalsWithLevel(IArcadCollectionItem item);
}
