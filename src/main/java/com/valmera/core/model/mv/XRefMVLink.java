/*
 * A directed link between two XRefMVEntity ends. It carries a kind code from the constants, a
 * visibility flag and an entirely-visible flag that the graph query sets. Creating a link records
 * each end in the other's linked entities.
 */
package com.valmera.core.model.mv;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.link.impl.XRefGenericLink;

public class XRefMVLink extends XRefGenericLink implements IEntityIdentifier {

	public static final int CALL = 0;
	public static final int USE = 1;
	public static final int INCLUDE = 2;
	public static final int LOGICAL_DATABASE = 3;
	public static final int RELATION_DATABASE = 4;
	public static final int ILE = 5;

	protected boolean visible = true;
	protected boolean isEntirelyVisible = false;
	/**
	 * Holds 0, the value of CALL, until setType is called.
	 */
	protected int type;

	public XRefMVLink(XRefMVEntity sourceEntity, XRefMVEntity targetEntity) {
		super(sourceEntity, targetEntity);
		sourceEntity.addLinkedEntity(targetEntity);
		targetEntity.addLinkedEntity(sourceEntity);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public XRefMVEntity getSourceEntity() {
		return (XRefMVEntity) super.getSourceEntity();
	}

	@Override
	public XRefMVEntity getTargetEntity() {
		return (XRefMVEntity) super.getTargetEntity();
	}
	
	/**
	 * Returns false when either end or either end's parent is missing; otherwise the two parents
	 * are compared with equalsItem.
	 */
	public boolean haveSameParentFunctionalItem() {
		if (getSourceEntity() == null || getTargetEntity() == null) {
			return false;
		}
		if (getSourceEntity().getParentFunctionalItem() == null
				|| getTargetEntity().getParentFunctionalItem() == null) {
			return false;
		}
		return getSourceEntity().getParentFunctionalItem().equalsItem(getTargetEntity().getParentFunctionalItem());
	}

	public boolean isEntirelyVisible() {
		return isEntirelyVisible;
	}

	public void setEntirelyVisible(boolean isEntirelyVisible) {
		this.isEntirelyVisible = isEntirelyVisible;
	}

	/**
	 * Direction matters: a link from A to B does not equal one from B to A.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof XRefMVLink) {
			XRefMVLink l = (XRefMVLink) item;
			if (getSourceEntity().equalsItem(l.getSourceEntity())
					&& getTargetEntity().equalsItem(l.getTargetEntity())) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Source identifier followed by target identifier, so "A1" and "B2" give "A1B2".
	 */
	@Override
	public String getIdentifier() {
		return getSourceEntity().getIdentifier().concat(getTargetEntity().getIdentifier());
	}
}
