/*
 * Base class for a directed cross-reference edge from a source entity to a target entity. Besides
 * the two endpoints, each link carries an orientation flag, two untyped source-sequence lists and
 * an optional query. Subclasses add their own attributes. equalsItem treats two links as equal
 * when their orientation and both endpoint entities match.
 */
package com.valmera.core.model.xref.link;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.IVisualModelConnection;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.query.AbstractXRefQuery;

import java.util.ArrayList;

/**
 * Generic link.
 * 
 * The link is a "directed" edge. ("Directed" from a source entity to a target
 * entity).
 */
public abstract class AbstractXRefLink extends CoreEntity implements IVisualModelConnection {
	/**
	 * Only 0 and 1 are tested: isUse is true for 0 and isUsedBy is true for 1, so any other value
	 * makes both false.
	 */
	private int orientation = 0;  // Use (0 default)/Used by (1)
	private AbstractXRefEntity sourceEntity = null;
	private AbstractXRefEntity targetEntity = null;
	/**
	 * Both sequence lists start empty. Their setters store the caller's list itself, so later
	 * changes to that list show through the link.
	 */
	private ArrayList<?> sourceSourceSequence = new ArrayList<Object>();
	private ArrayList<?> targetSourceSequence = new ArrayList<Object>();
	/**
	 * Null until setQuery is called.
	 */
	private AbstractXRefQuery query = null;

	/**
	 * Constructor.
	 * 
	 * @param sourceEntity
	 * @param targetEntity
	 */
	public AbstractXRefLink (AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity)
	{
		super();
		this.sourceEntity = sourceEntity;
		this.targetEntity = targetEntity;
	}
	
	public AbstractXRefEntity getSourceEntity() {
		return sourceEntity;
	}
	public void setSourceEntity(AbstractXRefEntity sourceEntity) {
		this.sourceEntity = sourceEntity;
	}
	public ArrayList<?> getSourceSourceSequence() {
		return sourceSourceSequence;
	}
	public void setSourceSourceSequence(ArrayList<?> sourceSourceSequence) {
		this.sourceSourceSequence = sourceSourceSequence;
	}
	public AbstractXRefEntity getTargetEntity() {
		return targetEntity;
	}
	public void setTargetEntity(AbstractXRefEntity targetEntity) {
		this.targetEntity = targetEntity;
	}
	public ArrayList<?> getTargetSourceSequence() {
		return targetSourceSequence;
	}
	public void setTargetSourceSequence(ArrayList<?> targetSourceSequence) {
		this.targetSourceSequence = targetSourceSequence;
	}
	@Override
	public String getLabel() {
		// Links have no label at this level.
		return null;
	}

	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public boolean isUse() {
		if (orientation == 0)
			return true;
		return false;
	}

	public boolean isUsedBy() {
		if (orientation == 1)
			return true;
		return false;
	}

	public AbstractXRefQuery getQuery() {
		return query;
	}

	public void setQuery(AbstractXRefQuery query) {
		this.query = query;
	}

	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof AbstractXRefLink){
			AbstractXRefLink abstractXRefLink = (AbstractXRefLink) item;
			// Calls equalsItem on this link's own endpoints, so both must be non-null. For
			// example, a use link and a used-by link between the same two entities differ because
			// their orientations are 0 and 1.
			boolean result = orientation == abstractXRefLink.getOrientation()
							&&
							sourceEntity.equalsItem(abstractXRefLink.getSourceEntity())
							&&
							targetEntity.equalsItem(abstractXRefLink.getTargetEntity());
			return result;
			
		}
		// Items that are not links fall back to the inherited comparison.
		return super.equalsItem(item);
	}
}
