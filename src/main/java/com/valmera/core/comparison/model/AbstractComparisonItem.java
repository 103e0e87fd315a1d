/*
 * Base for single comparison entries: holds a comparison type and an id that starts at -1 until
 * setId is called, and gets its comparison connector lazily.
 */
package com.valmera.core.comparison.model;

import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.CoreEntity;

public abstract class AbstractComparisonItem extends CoreEntity {
	
	protected int comparisonType = 0;
	
	/**
	 * Constructor
	 * 
	 * @param comparisonType : comparison type
	 */
	public AbstractComparisonItem(int comparisonType) {
		super();
		this.comparisonType = comparisonType;
	}

	/* (non-Javadoc)
	 * 
	 * Not used, always returns null
	 * 
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return null;
	}

	private int id = -1;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}


	/**
	 * Overrides the parent getter so the connector is fetched from ArcadConnectorContainer on
	 * first use, cached in the parent, and returned typed as ComparisonConnector.
	 */
	@Override
	public ComparisonConnector getConnector(){
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getComparisonConnector());
		return (ComparisonConnector)super.getConnector();
	}	
}
