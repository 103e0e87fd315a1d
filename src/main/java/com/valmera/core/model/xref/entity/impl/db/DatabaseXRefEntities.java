package com.valmera.core.model.xref.entity.impl.db;

import com.valmera.core.model.xref.entity.impl.XRefComponents;

/**
 * Collection of {@link DatabaseXRefEntity}.
 * @see DatabaseXRefEntity
 */
public class DatabaseXRefEntities extends XRefComponents {
	
	/**
	 * Create a collection of {@link DatabaseXRefEntity} root entities, 
	 * with the first one expended to hold all {@link com.valmera.core.model.Component} in the Cross-Reference Graph.
	 */
	public DatabaseXRefEntities(boolean flat) {
		// There is no no-argument constructor, so callers must choose flat or non-flat explicitly.
		super(flat);
	}
}
