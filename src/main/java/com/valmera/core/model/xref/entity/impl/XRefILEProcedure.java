/*
 * Wraps an ILEProcedure for cross-reference display, adding only a typed getter and a copy to the
 * inherited behaviour.
 */
package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Encapsulation of a {@link ILEProcedure} object for Cross-Reference visual presentation.
 */
public class XRefILEProcedure extends AbstractXRefEntity {

	public XRefILEProcedure(ILEProcedure entity) {
		super(entity);
	}

	public ILEProcedure getILEProcedure() {
		return (ILEProcedure) getEntity();
	}

	@Override
	public AbstractXRefEntity assign() {
		// Builds a new wrapper around the procedure's duplicate() result.
		return new XRefILEProcedure((ILEProcedure) getILEProcedure().duplicate());
	}	
}
