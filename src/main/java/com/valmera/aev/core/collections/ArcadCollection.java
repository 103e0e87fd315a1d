/*
 * Keeps items in one ordered ArrayList and keeps each item's parent link in step: every path that
 * stores an item calls setParent, and every path that removes one calls unsetParent. A tree is
 * held flat, each item followed by its deeper descendants, so a branch is a contiguous run found
 * by scanning levels. Removals through delete and removeBranch end with the doAfterItemsRemoved
 * hook, which subclasses can override.
 */
package com.valmera.aev.core.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of {@link IArcadCollectionItem}. Each item stored is told that this collection
 * is its parent, and is told again when it leaves. A tree is kept as a flat list where each item
 * carries its level.
 */
public class ArcadCollection implements IArcadCollectionBasic, IArcadCollectionFinder, IArcadCollectionHierachic, Cloneable {

	/**
	 * May hold null entries: add and insert accept null and only skip the parent call for it.
	 */
	protected ArrayList<IArcadCollectionItem> list = new ArrayList<IArcadCollectionItem>();

	public ArcadCollection() {
		super();
	}

	public int count() {
		return list.size();
	}

	public IArcadCollectionItem items(int index) {
		return list.get(index);
	}

	public void add(IArcadCollectionItem item) {
		list.add(item);
		if (item != null) {
			item.setParent(this);
		}
	}

	public void insert(int index, IArcadCollectionItem item) {
		list.add(index, item);
		if (item != null) {
			item.setParent(this);
		}
	}

	/**
	 * Stores a copy ({@link IArcadCollectionItem#duplicate()}) of item at the end.
	 */
	public void copyAndAdd(IArcadCollectionItem item) {
		// item itself must not be null; when duplicate() returns null, as ArcadEntity's does if
		// cloning fails, a null entry is stored.
		add(item.duplicate());
	}

	/**
	 * Stores a copy ({@link IArcadCollectionItem#duplicate()}) of item at index.
	 */
	public void copyAndInsert(int index, IArcadCollectionItem item) {
		insert(index, item.duplicate());
	}

	public void delete(int index) {
		IArcadCollectionItem item = list.remove(index);
		if (item != null) {
			item.unsetParent(this);
		}
		// The hook runs even when the removed slot held null, receiving a one-element array with a
		// null in it.
		doAfterItemsRemoved(item);
	}

	/**
	 * Removes the first item equal to item; does nothing if there is none.
	 */
	public void delete(IArcadCollectionItem item) {
		// Uses equals, not equalsItem, so this may match a different item than findFirst would.
		int index = list.indexOf(item);
		if (index > -1) {
			delete(index);
		}
	}

	/**
	 * Removes every item; {@link #doAfterItemsRemoved(IArcadCollectionItem...)} is not called.
	 */
	public void clear() {
		// The list is emptied before the items are told, so an item reacting in unsetParent
		// already sees an empty collection.
		ArrayList<IArcadCollectionItem> old = new ArrayList<IArcadCollectionItem>(list);
		list.clear();
		for (IArcadCollectionItem item : old) {
			if (item != null) {
				item.unsetParent(this);
			}
		}
	}

	/**
	 * Called once items have left the collection through delete or removeBranch.
	 */
	protected void doAfterItemsRemoved(IArcadCollectionItem... items) {
	}

	/**
	 * @return the index of the first item for which {@link IArcadCollectionItem#equalsItem} is
	 *         true, or -1.
	 */
	public int findFirst(IArcadCollectionItem item) {
		return find(item, 0);
	}

	/**
	 * @return the index of the first item from startpos on for which
	 *         {@link IArcadCollectionItem#equalsItem} is true, or -1.
	 */
	public int find(IArcadCollectionItem item, int startpos) {
		// A negative startpos counts as 0; null entries are skipped, and equalsItem is asked of
		// the stored item with the argument passed in.
		for (int i = Math.max(startpos, 0); i < list.size(); i++) {
			if ((list.get(i) != null) && list.get(i).equalsItem(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the first item for which {@link IArcadCollectionItem#equalsWithLevel}
	 *         is true, or -1.
	 */
	public int findFirstWithLevel(IArcadCollectionItem item) {
		for (int i = 0; i < list.size(); i++) {
			if ((list.get(i) != null) && list.get(i).equalsWithLevel(item)) {
				return i;
			}
		}
		return -1;
	}

	public int findByInstance(IArcadCollectionItem item) {
		for (int i = 0; i < list.size(); i++) {
			// Identity, so of two equal items only this very instance matches; removeBranch and
			// ArcadEntity.hasChildren rely on this.
			if (list.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	public void removeBranch(IArcadCollectionItem item, boolean removeParent) {
		int index = findByInstance(item);
		if (index < 0) {
			return;
		}
		int level = item.getLevel();
		int end = index + 1;
		// Example with levels [0,1,2,1,0] and item at index 1 (level 1): index 2 is deeper so end
		// moves to 3, where level 1 stops the scan; the branch is 1..2 with removeParent, or just
		// 2 without.
		while ((end < list.size()) && (list.get(end).getLevel() > level)) {
			end++;
		}
		int start = removeParent ? index : index + 1;
		List<IArcadCollectionItem> branch = list.subList(start, end);
		// Copied before clearing so the removed items can still be told and passed to the hook.
		IArcadCollectionItem[] removed = branch.toArray(new IArcadCollectionItem[branch.size()]);
		branch.clear();
		for (IArcadCollectionItem r : removed) {
			r.unsetParent(this);
		}
		// A leaf removed with removeParent false removes nothing, and then the hook is not called.
		if (removed.length > 0) {
			doAfterItemsRemoved(removed);
		}
	}

	/**
	 * @return the list itself (not a copy).
	 */
	@SuppressWarnings("rawtypes")
	public List getList() {
		return list;
	}

	public Object[] toArray() {
		return list.toArray();
	}

	/**
	 * @return a collection of the same class holding the same items in its own list.
	 */
	@SuppressWarnings("unchecked")
	public Object clone() throws CloneNotSupportedException {
		ArcadCollection result = (ArcadCollection) super.clone();
		// Only the list is copied: adds and deletes on one collection don't show in the other, but
		// both hold the same items, and no setParent is called for the clone.
		result.list = (ArrayList<IArcadCollectionItem>) list.clone();
		return result;
	}
}
