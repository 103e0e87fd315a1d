/*
 * Supplies the state and behaviour ArcadCollection expects of its items: a level and tag, a parent
 * link set and cleared by the collection, child lookup through that parent, copies detached from
 * any collection, and an equality that either compares tags or falls back to equals. Subclasses
 * give the label.
 */
package com.valmera.aev.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.collections.IArcadDisplayable;

/**
 * Base of the entities stored in an {@link ArcadCollection}: level, tag, icon and the last
 * collection that stored it.
 */
public abstract class ArcadEntity implements IArcadCollectionItem, IArcadDisplayable, ITagable, Cloneable {

	/**
	 * The last collection this entity was added to.
	 */
	protected ArcadCollection lastParent;
	/**
	 * When true, {@link #equalsItem(IArcadCollectionItem)} compares the class and the tag.
	 */
	protected boolean useTagEquality;
	private int level;
	private int tag;
	/**
	 * Empty until set: Component computes its icon when it finds it empty.
	 */
	private String iconID = ""; //$NON-NLS-1$

	public ArcadEntity() {
		super();
	}

	public abstract String getLabel();

	public String getIconID() {
		return iconID;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}

	/**
	 * No overlay by default.
	 */
	public String getOverlayID() {
		return null;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public boolean isUseTagEquality() {
		return useTagEquality;
	}

	public void setUseTagEquality(boolean useTagEquality) {
		this.useTagEquality = useTagEquality;
	}

	/**
	 * Nothing to load by default: the entity is complete.
	 */
	public boolean read() {
		return true;
	}

	public void setParent(ArcadCollection parent) {
		lastParent = parent;
	}

	public void unsetParent(ArcadCollection parent) {
		// Cleared only if parent is the one last set: an entity added to A then B keeps B when A
		// drops it.
		if (lastParent == parent) {
			lastParent = null;
		}
	}

	public ArcadCollection getParent() {
		return lastParent;
	}

	/**
	 * @return true if the item that follows this one in its parent collection is deeper.
	 */
	public boolean hasChildren() {
		if (lastParent == null) {
			return false;
		}
		int i = lastParent.findByInstance(this);
		// Example with levels [0,1,1]: the first item has children, the second not, since the next
		// level 1 is not deeper than 1; an entity not found in its parent gives false.
		return (i > -1) && (i + 1 < lastParent.count()) && (lastParent.items(i + 1).getLevel() > level);
	}

	/**
	 * @return a shallow copy of this entity, held by no collection, or null if it can't be cloned.
	 */
	public IArcadCollectionItem duplicate() {
		try {
			ArcadEntity result = (ArcadEntity) super.clone();
			// The shallow copy keeps level, tag, icon and equality mode but belongs to no
			// collection until added.
			result.lastParent = null;
			return result;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * By tag and class when {@link #isUseTagEquality()}, otherwise by {@link #equals(Object)}.
	 */
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item == null) {
			return false;
		}
		if (useTagEquality) {
			// Exact class match, so a subclass never matches its base; only this item's
			// useTagEquality counts, so a.equalsItem(b) may differ from b.equalsItem(a).
			return (item.getClass() == getClass()) && (item.getTag() == getTag());
		}
		return equals(item);
	}

	public boolean equalsWithLevel(IArcadCollectionItem item) {
		return equalsItem(item) && (item.getLevel() == getLevel());
	}
}
