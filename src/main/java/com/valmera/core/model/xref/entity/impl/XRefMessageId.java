package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.model.Component;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Encapsulation of a {@link MessageID} object for Cross-Reference visual presentation. 
 * Implements {@link IComponentLinked} interface.
 *  
 */
public class XRefMessageId extends AbstractXRefEntity implements IComponentLinked {

	/**
	 * Encapsulate an existing {@link MessageID}.
	 * @param messageId
	 */
	public XRefMessageId(MessageID messageId) {
		super(messageId);
	}
	
	public MessageID getMessageID() {
		return (MessageID) getEntity();
	}

	@Override
	public Component getLinkedComponent() {
		// The component comes from the message ID itself, not through a getComponent call as in
		// XRefField.
		return ((MessageID) getEntity()).getLinkedComponent();
	}

	@Override
	public String getLabel() {
		// Unlike the base class, this expects a wrapped message ID and has no empty-label
		// fallback.
		return getMessageID().getLabel();
	}

	@Override
	public AbstractXRefEntity assign() {
		return new XRefMessageId((MessageID) getMessageID().duplicate());
	}	
}
