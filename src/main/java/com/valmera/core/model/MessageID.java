package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.IComponentLinked;

/**
 * Descriptor for a i5 Messages.
 * 
 *
 */
public class MessageID extends CoreEntity implements IComponentLinked {

	public final static String BLANK = "*BLANK";

	private Component messageFile;

	private String messageID = "";

	private String textLevel1 = "";

	public MessageID() {
		super();
	}

	/**
	 * Alternative constructor.
	 * 
	 * @param messageFile
	 *            the message file containing this Message ID.
	 * @param messageID
	 *            the identifier of the message.
	 */
	public MessageID(Component messageFile, String messageID) {
		super();
		this.messageFile = messageFile;
		this.messageID = messageID;
	}

	@Override
	public String getLabel() {
		// "*BLANK" is matched ignoring case. messageFile must be set, or this throws.
		if (messageID.equalsIgnoreCase(BLANK))
			return messageFile.getLabel(); // Quand le composant est generique
		// (*BLANK), l'affichage est le label
		// du composant
		else
			return messageFile.getLabel() + " [" + messageID + "]";
	}

	/**
	 * @see com.valmera.core.connectors.IComponentLinked#getLinkedComponent()
	 */
	@Override
	public Component getLinkedComponent() {
		return messageFile;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		// The message file is duplicated, so the copy does not share its Component. assignTo then
		// adds the text, which the constructor does not take.
		MessageID tmp = new MessageID((Component) messageFile
				.duplicate(), messageID);
		assignTo(tmp);
		return tmp;
	}
	
	/**
	 * Copies only the message ID and the text. The target keeps its own message file.
	 */
	public void assignTo(MessageID messageID) {
		messageID.setMessageID(getMessageID());
		messageID.setTextLevel1(getTextLevel1());
	}

	/**
	 * @return the messageFile
	 */
	public Component getMessageFile() {
		return messageFile;
	}

	/**
	 * @param messageFile
	 *            the messageFile to set
	 */
	public void setMessageFile(Component messageFile) {
		this.messageFile = messageFile;
	}

	/**
	 * @return the messageID
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * @param messageID
	 *            the messageID to set
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	/**
	 * @return the textLevel1
	 */
	public String getTextLevel1() {
		return textLevel1;
	}

	/**
	 * @param textLevel1
	 *            the textLevel1 to set
	 */
	public void setTextLevel1(String textLevel1) {
		this.textLevel1 = textLevel1;
	}

	@Override
	public String getIconID() {
		return "MSGID";
	}
}
