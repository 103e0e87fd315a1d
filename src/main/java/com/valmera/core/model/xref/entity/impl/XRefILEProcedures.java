package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.ILEProcedure;

/**
 * Collection of {@link XRefILEProcedure}.
 * @see XRefILEProcedure
 */
public class XRefILEProcedures extends XRefGenericEntities {
	
	/**
	 * Create a collection of {@link XRefILEProcedure} root entities, 
	 * with the first one expended to hold all {@link ILEProcedure} in the Cross-Reference Graph.
	 */
	public XRefILEProcedures(boolean flat) {
		super(flat);
	}

	/**
	 * Create a collection of {@link XRefILEProcedure} root entities, 
	 * with the first one expended to hold all {@link ILEProcedure} in the Cross-Reference Graph.
	 */
	public XRefILEProcedures() {
		super();
	}
	
	public XRefILEProcedures(ILEProcedure ileprocedure) {
		this(new XRefILEProcedure(ileprocedure));
	}

	public XRefILEProcedures(XRefILEProcedure ileprocedure) {
		super();
		// Uses the non-flat default, so the given procedure goes under the root at level 2.
		addItem(ileprocedure);
	}
}
