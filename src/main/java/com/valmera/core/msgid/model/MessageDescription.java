/*
 * Wraps an IBM i message, held as a JTOpen AS400Message, together with the component that owns its
 * message file. Id, text and label fall back to an empty string and severity to -1 while no
 * message is attached. Reads go through a message description connector that is attached lazily:
 * doRead loads details for an already attached message, and read(messageId) looks a message up by
 * id for the component. The message file library and name are derived from the component.
 */
package com.valmera.core.msgid.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Component;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.msgid.connectors.MessageDescriptionConnector;
import com.ibm.as400.access.AS400Message;

/**
 * Cette classe fait référence à un composant de type message. 
 */
public class MessageDescription extends CoreEntity {

	/**
	 * Stays null until the two-argument constructor, setAs400Message or the connector supplies it,
	 * so every getter checks it first.
	 */
	private AS400Message as400Message = null;
	private Component messageComponent = null;

	public MessageDescription(Component component, AS400Message as400Message) {
		super();
		this.messageComponent = component;
		this.as400Message = as400Message;
	}
	
	public MessageDescription(Component component) {
		this(component, null);
	}

	/**
	 * The library comes from the object library when the component comes from a reference,
	 * otherwise from its source version library; with no component it is empty.
	 */
	public String getMessageFileLibrary() {
		if (messageComponent == null)
			return "";
		if (messageComponent.isFromReference())
			return messageComponent.getObjectLibrary();
		return messageComponent.getSourceVersionLibrary();
	}

	public String getMessageFileName() {
		if (messageComponent == null)
			return "";
		// For a component flagged as MSGD the message file is its source file, otherwise it is the
		// component itself.
		if (messageComponent.isMSGD())
			return messageComponent.getSourceFile();
		return messageComponent.getName();
	}

	/**
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		if (as400Message != null)
			return as400Message.getID()+" - "+as400Message.getText();
		return "";
	}

	/**
	 * @see com.valmera.core.model.CoreEntity#getConnector()
	 */
	@Override
	public ArcadConnector getConnector() {
		// Attaches the shared message description connector on first use; the casts in doRead and
		// read rely on it being a MessageDescriptionConnector.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMessageDescriptionConnector());
		return super.getConnector();
	}
	
	public String getId() {
		return as400Message != null ? as400Message.getID() : "";
	}

	public int getSeverity() {
		// -1 marks that no message is attached, since no real severity is read.
		return as400Message != null ? as400Message.getSeverity() : -1;
	}

	public String getText() {
		return as400Message != null ? as400Message.getText() : "";
	}

	/**
	 * @see com.valmera.core.model.CoreEntity#doRead()
	 */
	@Override
	protected boolean doRead() {
		// Only loads when a message is already attached; otherwise it returns false without
		// calling the connector.
		if (as400Message != null)
			return ((MessageDescriptionConnector)getConnector()).loadMessageDescription(this);
		return false;
	}

	public boolean read(String messageId) {
		// A component is required for the lookup; without one it returns false and the connector
		// is never called.
		if (messageComponent != null)
			return ((MessageDescriptionConnector)getConnector()).readMessageDescription(this, messageId);
		return false;
	}

	public AS400Message getAs400Message() {
		return as400Message;
	}

	public void setAs400Message(AS400Message message) {
		as400Message = message;
	}

	/**
	 * @see com.valmera.core.model.CoreEntity#getIconID()
	 */
	@Override
	public String getIconID() {
		return "MSGID"; //$NON-NLS-1$
	}
	
}
