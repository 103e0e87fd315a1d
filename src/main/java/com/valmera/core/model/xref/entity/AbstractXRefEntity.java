/*
 * Wraps a CoreEntity so cross-reference views can show and compare it. Icon, label and overlay
 * come from the wrapped entity when one is set. Equality requires the same concrete class and then
 * defers to the wrapped entities' own comparison. Subclasses supply assign to build a new wrapper.
 */
package com.valmera.core.model.xref.entity;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.IVisualModelEntity;

/**
 * Encapsulation of an {@link CoreEntity} for comparison and visual display.
 */
public abstract class AbstractXRefEntity extends CoreEntity implements IVisualModelEntity {
	private CoreEntity entity = null;
	
	private boolean analyzed = false;

	/**
	 * Encapsulate an existing {@link CoreEntity}.
	 * @param entity
	 */
	public AbstractXRefEntity(CoreEntity entity) {
		super();
		this.entity = entity;
	}

	public ArcadEntity getEntity() {
		return entity;
	}
	
	public void setEntity(CoreEntity entity) {
		this.entity = entity;
	}

	@Override
	public String getIconID() {
		if (entity != null) {
			return entity.getIconID();
		}
		return null;
	}


	@Override
	public String getLabel() {
		if (entity != null) {
			return entity.getLabel();
		}
		// With no wrapped entity the label is an empty string, while icon and overlay fall back to
		// null.
		return ""; //$NON-NLS-1$
	}


	@Override
	public String getOverlayID() {
		if (entity != null) {
			return entity.getOverlayID();
		}
		return null;	
	}


	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		// Matching on the exact class name keeps, for example, an XRefLitteral from equalling an
		// XRefField that wraps the same object, even though one subclasses the other.
		if (item instanceof AbstractXRefEntity && 
				item.getClass().getName().equals(getClass().getName())) {
			return getEntity().equalsItem(((AbstractXRefEntity) item).getEntity());
		}
		return false;
	}

	/**
	 * @return Analyzed status
	 */
	public boolean isAnalyzed() {
		return analyzed;
	}

	/**
	 * Define the analyzed status.
	 * @param analyzed
	 */
	public void setAnalyzed(boolean analyzed) {
		this.analyzed = analyzed;
	}

	public abstract AbstractXRefEntity assign();
}
