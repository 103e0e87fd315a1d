package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * Generic collection of {@link com.valmera.core.model.xref.entity.AbstractXRefEntity}.
 */
public class XRefGenericEntities extends AbstractXRefEntities {
	
	/**
	 * Create a collection of root entities, 
	 * with the first one expended to hold all entities in the Cross-Reference Graph.
	 * A flat list can be built using the {@link #flattern()} method.
	 */
	public XRefGenericEntities() {
		// Defaults to non-flat, so index 0 holds the XRefRoot until flattern() removes it.
		this(false);
	}
	
	/**
	 * Create a collection of root entities, 
	 * with the first one expended to hold all entities in the Cross-Reference Graph.
	 */
	public XRefGenericEntities(boolean flat) {
		super(flat);
	}
}
