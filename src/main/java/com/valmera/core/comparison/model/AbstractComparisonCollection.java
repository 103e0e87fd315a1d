/*
 * Base for comparison collections: keeps the comparison type given at construction for subclasses
 * and leaves loading to populate, which subclasses fill through the comparison connector.
 */
package com.valmera.core.comparison.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * Abstract collection of comparison
 *
 */

public abstract class AbstractComparisonCollection extends ArcadConnectedCollection {
	
	protected int comparisonType = 0;

	/**
	 * Constructor
	 * 
	 * @param comparisonType : comparison type
	 */
	public AbstractComparisonCollection(int comparisonType) {
		super();
		this.comparisonType = comparisonType;
	}
	
	/* (non-Javadoc)
	 * 
	 * Populate the collection.
	 */
	public abstract boolean populate();
	

	/**
	 * On first call takes the connector from ArcadConnectorContainer and caches it in the parent's
	 * connector field; the cast assumes any connector set earlier is a ComparisonConnector.
	 */
	public ComparisonConnector getComparisonConnector(){
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getComparisonConnector());
		return (ComparisonConnector)super.getConnector();
	}
	
}
