package com.valmera.core.model.macros;

import com.valmera.core.model.CoreEntity;
import com.ibm.as400.access.QueuedMessage;

/**
 * Wraps either a queued job message or a macro log item; the queued message takes precedence when
 * both are set.
 */
public class JobMessage extends CoreEntity {

	QueuedMessage message = null;
	
	MacroLogItem logItem = null;

	/**
	 * Constructeur d'un message dans une macro
	 */
	public JobMessage() { }
	
	/**
	 * Constructeur d'un message dans un job à partir d'un en-tête de message trouvé
	 * @param message
	 * 			le message trouvé
	 */
	public JobMessage(QueuedMessage message) {
		super();
		this.message = message;
	}
	
	/**
	 * Constructeur d'un message dans une macro à partir d'un log de macro
	 * @param logItem
	 * 		élément du log de la macro
	 */
	public JobMessage(MacroLogItem logItem) {
		super();
		this.logItem = logItem;
		
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// No label is provided, so callers must cope with null.
		return null;
	}
	
	/**
	 * Retourne l'identifiant du message
	 * @return
	 * 		l'identifiant du message
	 */
	public String getMessageId()
	{
		// Returns null when neither source was given, as after the no-argument constructor.
		if (message != null) return message.getID();
		if (logItem != null) return logItem.getMessageId();
		return null;
	}
	
	/**
	 * Retourne le texte du message
	 * @return
	 */
	public String getMessageText()
	{
		if (message != null) return message.getText();
		if (logItem != null) return logItem.getTextLevel1();
		return null;
	}	
	
	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getIconID()
	 */
	@Override
	public String getIconID() {
		return "MSGID";
	}

	public QueuedMessage getMessage() {
		return message;
	}
}
