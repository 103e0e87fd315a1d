package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.connectors.ILitteralLinked;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Encapsulation of a {@link Litteral} object for Cross-Reference visual presentation. 
 * @see XRefField
 */
public class XRefLitteral extends XRefField implements ILitteralLinked {

	/**
	 * Encapsulate an existing {@link Litteral}.
	 * @param litteral
	 */
	public XRefLitteral(Litteral litteral) {
		super(litteral);
	}

	@Override
	public AbstractXRefEntity assign() {
		// Only the literal is duplicated. The format/procedure and qualification numbers inherited
		// from XRefField stay at 0 in the copy.
		XRefLitteral result = new XRefLitteral((Litteral) getLinkedLitteral().duplicate());
		return result;
	}

	@Override
	public Litteral getLinkedLitteral() {
		return (Litteral) getEntity();
	}	
}
