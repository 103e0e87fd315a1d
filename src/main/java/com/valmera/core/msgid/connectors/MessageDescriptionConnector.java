package com.valmera.core.msgid.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.model.Component;
import com.valmera.core.msgid.model.MessageDescription;
import com.valmera.core.msgid.model.MessageDescriptions;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;

import java.beans.PropertyVetoException;
import java.io.IOException;

/**
 * Reads message descriptions from IBM i message files through the IBM Toolbox for Java. Every
 * failure is reported to MessageManager and turned into a false or null result.
 */
public class MessageDescriptionConnector extends ArcadConnector {

	/**
	 * Fonction permettant d'obtenir toutes les descriptions de messages d'un fichier de messages.
	 * 
	 * @param messages
	 *            : the list to fill, which gives the message file
	 * @return true if it works on the system false if an exception occurs.
	 */
	public boolean getMessageDescriptions(MessageDescriptions messages) {
		// When not connected, the list is left untouched.
		if (!IsConnected())
			return false;

		Component c = messages.getMessageFile();

		AS400 system = ArcadConnection.getAS400();
		MessageFile messageFile = new MessageFile(system);
		// Builds the QSYS path of the message file, e.g. library MYLIB and file MYMSGF give
		// /QSYS.LIB/MYLIB.LIB/MYMSGF.MSGF.
		QSYSObjectPathName path = new QSYSObjectPathName(messages.getMessageFileLibrary(), messages
				.getMessageFileName(), "MSGF");
		try {
			messageFile.setPath(path.getPath());

			// "*FIRST" then repeated "*NEXT" walk the whole file. The loop ends when getMessage
			// returns null.
			AS400Message message = messageFile.getMessage("*FIRST");

			while (message != null) {
				MessageDescription msgD = new MessageDescription(c, message);
				// If an exception interrupts the walk, messages already added stay in the list
				// although false is returned.
				messages.add(msgD);
				message = messageFile.getMessage("*NEXT");
			}

		} catch (PropertyVetoException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (ErrorCompletingRequestException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (IOException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addException(e, 4);
			return false;
		}

		return true;
	}

	/**
	 * Fonction permettant de charger les informations d'une messageDescription
	 * 
	 * @param message
	 *            : the message description to load
	 * @return true if it works on the system false if an exception occurs.
	 */
	public boolean loadMessageDescription(MessageDescription message) {
		if (!IsConnected())
			return false;

		try {

			AS400Message as400Message = message.getAs400Message();
			// Needs a message already obtained from a message file, for example through
			// getAS400Message.
			as400Message.load();

		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (ErrorCompletingRequestException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (IOException e) {
			MessageManager.addException(e, 4);
			return false;
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addException(e, 4);
			return false;
		}

		return true;
	}

	/**
	 * Fonction permettant récupérer l'as400Message d'un message.
	 * 
	 * @param message
	 *            : the message description, which gives the message file and receives the loaded message
	 * @param id
	 *            : the message identifier, only its first 7 characters are used
	 * @return as400message, or null if not found or an exception occurs.
	 */
	public AS400Message getAS400Message(MessageDescription message, String id) {
		if (!IsConnected())
			return null;

		AS400 system = ArcadConnection.getAS400();
		MessageFile messageFile = new MessageFile(system);
		QSYSObjectPathName path = new QSYSObjectPathName(message.getMessageFileLibrary(), message
				.getMessageFileName(), "MSGF");
		try {
			messageFile.setPath(path.getPath());

			// The id must have at least 7 characters; anything beyond is dropped, e.g. "ABC1234  "
			// becomes "ABC1234".
			id = id.substring(0, 7);
			AS400Message as400Message = messageFile.getMessage(id);
			if (as400Message != null) {
				as400Message.load();
				// The description is updated only when the message exists.
				message.setAs400Message(as400Message);
			}

			return as400Message;
		} catch (PropertyVetoException e) {
			MessageManager.addException(e, 4);
			return null;
		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4);
			return null;
		} catch (ErrorCompletingRequestException e) {
			MessageManager.addException(e, 4);
			return null;
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4);
			return null;
		} catch (IOException e) {
			MessageManager.addException(e, 4);
			return null;
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addException(e, 4);
			return null;
		}
	}

	/**
	 * Fonction permettant de charger les informations d'une messageDescription en passant son identifiant.
	 * 
	 * @param message
	 *            : the message description to fill
	 * @param id
	 *            : the message identifier
	 * @return true if the message was found, false otherwise.
	 */
	public boolean readMessageDescription(MessageDescription message, String id) {

		// False covers not connected, not found and any reported exception alike.
		AS400Message as400Message = getAS400Message(message, id);
		if (as400Message != null)
			return true;
		else
			return false;
	}
}
