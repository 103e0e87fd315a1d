package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * Collection of {@link XRefLitteral}.
 * @see XRefLitteral
 */
public class XRefLitterals extends AbstractXRefEntities {
	
	/**
	 * Create a collection of {@link XRefLitteral} root entities, 
	 * with the first one expended to hold all {@link Litteral} in the Cross-Reference Graph.
	 * A flat list can be built using the {@link #flattern()} method.
	 */
	public XRefLitterals() {
		// Non-flat by default: index 0 holds the root and literals added later get level 2. Call
		// flattern() for a flat list.
		this(false);
	}
	
	/**
	 * Create a collection of {@link XRefLitteral} root entities, 
	 * with the first one expended to hold all {@link Litteral} in the Cross-Reference Graph.
	 */
	public XRefLitterals(boolean flat) {
		super(flat);
	}
}
