/*
 * Holds the MessageDescription items of one message file, with a Hashtable mapping each message id
 * to its position so that lookups can skip the list. populate needs setMessageFile to have been
 * called first; it empties the list and the index, then has the message description connector fill
 * this collection. find tries the index first and then scans the ids by prefix.
 */
package com.valmera.core.msgid.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Component;
import com.valmera.core.msgid.connectors.MessageDescriptionConnector;

import java.util.Hashtable;

public class MessageDescriptions extends ArcadConnectedCollection {

	/**
	 * Only add keeps this map in step with the list; items stored by other means are found only by
	 * the prefix scan in find.
	 */
	private Hashtable<String, Integer> index = null;
	private Component messageFile = null;

	public MessageDescriptions() {
		super();
		index = new Hashtable<String, Integer>();
	}

	public Component getMessageFile() {
		return messageFile;
	}

	public void setMessageFile(Component mFile){
		messageFile = mFile;
	}

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMessageDescriptionConnector());
		return super.getConnector();
	}

	@SuppressWarnings("unchecked")
	public void add(MessageDescription message) {
		super.addItem(message);
		// The position is count()-1 because the item was just appended; a duplicate id overwrites
		// the entry, so exact lookups return the later item.
		index.put(message.getId(), count()-1);
	}

	public boolean populate() {
		if (messageFile != null) {
			// List and index are cleared together so that no old position points at a reloaded
			// item.
			clear();
			index.clear();
			return ((MessageDescriptionConnector)getConnector()).getMessageDescriptions(this);
		}
		return false;
	}

	public String getMessageFileLibrary() {
		if (messageFile == null)
			return "";
		if (messageFile.isFromReference())
			return messageFile.getObjectLibrary();
		return messageFile.getSourceVersionLibrary();
	}

	public String getMessageFileName() {
		return messageFile != null ? messageFile.getName() : "";
	}

	/**
	 * Looks up a message by its exact id, otherwise returns the first message whose id starts with it.
	 */
	public int find(String messageId) {
		// For example, with "CPF0001" at 0, find("CPF") misses the index, and the scan returns 0
		// as the first id starting with "CPF"; with no match it returns -1.
		Integer i = index.get(messageId);
		if (i == null){
			for (int j = 0; j < count(); j++) {
				MessageDescription md = (MessageDescription)items(j);
				if (md.getId().startsWith(messageId))
					return j;
			}
			return -1;
		}
		return i;
	}
	
}
