/*
 * Concrete link that adds a sequence number and a long name, both null until set, to the base
 * link. assignTo copies just these two values to another link. The subclasses' own assignTo
 * methods call it first.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

public class XRefGenericLink extends AbstractXRefLink {
	private String sequenceNumber;
	private String longName;

	public XRefGenericLink(AbstractXRefEntity sourceEntity,
			AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	
	

	/**
	 * @return the sequenceNumber
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	/**
	 * Endpoints, orientation, sequence lists and query are not copied; the target keeps what its
	 * constructor gave it.
	 */
	public void assignTo(XRefGenericLink l){
		l.setSequenceNumber(sequenceNumber);
		l.setLongName(longName);
	}




	/**
	 * @return the longName
	 */
	public String getLongName() {
		return longName;
	}




	/**
	 * @param longName the longName to set
	 */
	public void setLongName(String longName) {
		this.longName = longName;
	}
}
