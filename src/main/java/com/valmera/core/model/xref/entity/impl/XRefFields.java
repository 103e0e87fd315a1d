package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * Collection of {@link XRefField}.
 * @see XRefField
 */
public class XRefFields extends AbstractXRefEntities {
	
	/**
	 * Create a collection of {@link XRefField} root entities, 
	 * with the first one expended to hold all {@link Field} in the Cross-Reference Graph.
	 * A flat list can be built using the {@link #flattern()} method.
	 */
	public XRefFields() {
		// Non-flat by default: the root takes index 0 and fields added later get level 2.
		this(false);
	}
	
	public XRefFields(boolean flat) {
		super(flat);
	}
}
