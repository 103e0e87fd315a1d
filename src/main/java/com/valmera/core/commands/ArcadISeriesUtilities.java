package com.valmera.core.commands;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;

import java.beans.PropertyVetoException;
import java.io.IOException;

/**
 * Static helpers that run IBM i commands and message file lookups over the shared connection from
 * ArcadConnection.getAS400().
 */
public class ArcadISeriesUtilities {
	
	private ArcadISeriesUtilities() {
		//Do nothing
	}
	
	/**
	 * Verify the existence of a member<br>.
	 * 
	 * @param library : File library (required)
	 * @param file : File name (required)
	 * @param member : Member name (required)
	 * @return boolean
	 */
	public static boolean checkMember(String library, String file, String member) {
		
		boolean result = false;

		// build the command string that is going to be processed.
		StringBuilder command = new StringBuilder();
		command.append("CHKOBJ ");

		// Library and file go into the command text unquoted, so they must already be valid object
		// names.
		command.append(" OBJ(" + library + '/' + file + ')');	
		command.append(" OBJTYPE(*FILE)");		
		command.append(" MBR(" + member + ')');
		
		// Instantiate a CommandCall object and attach the AS400 object ...
		AS400 system = ArcadConnection.getAS400();
		CommandCall commandCall = new CommandCall(system, command.toString());

		try {

			commandCall.run();

			// A message list should be returned at this point. Extract it
			// using the "getMessageList()" method.
			AS400Message[] messagelist = commandCall.getMessageList();
			// Success is assumed once run() returns; the message scan below can only turn it back
			// to false.
			result = true;

			// Looping through the list if it exists.
			for (int i = 0; i < messagelist.length; i++) {
				// CPF9815 means the member is missing, but any escape message (type 15) also gives
				// false, so a missing file or an authority failure looks the same as a missing
				// member.
				if (messagelist[i].getID().equals("CPF9815")) {
					result = false;
					break;
				} else {
					if (messagelist[i].getType() == 15) { // Escape message
						result = false;
						break;
					}
				}
			}
		} catch (InterruptedException | IOException | AS400SecurityException | ErrorCompletingRequestException e) {
			// Communication, security and interruption failures are reported as "not found" rather
			// than thrown.
			result = false;
		}

		return result;
	}
	
	/**
	 * Verify the existence of an object<br>.
	 * 
	 * 
	 * @param library : Object library (required)
	 * @param name : object name (required)
	 * @param objectType : Object type (required)
	 * @return boolean
	 */
	public static boolean checkObject(String library, String name, String objectType) {
		
		boolean result = false;

		// build the command string that is going to be processed.
		StringBuilder command = new StringBuilder();
		command.append("CHKOBJ ");

		command.append(" OBJ(" + library + '/' + name + ')');		
		command.append(" OBJTYPE(" + objectType + ')');
		
		// Instantiate a CommandCall object and attach the AS400 object ...
		AS400 system = ArcadConnection.getAS400();
		CommandCall commandCall = new CommandCall(system, command.toString());

		try {

			commandCall.run();

			// A message list should be returned at this point. Extract it
			// using the "getMessageList()" method.
			AS400Message[] messagelist = commandCall.getMessageList();
			// Unlike checkMember, only these two IDs count as absent; other escape messages, such
			// as authority failures, still return true.
			result = true;

			// Looping through the list if it exists.
			for (int i = 0; i < messagelist.length; i++) {
                //CPF9801 - Object not found in library
                //CPF9810 - Library not found
				if (messagelist[i].getID().equals("CPF9801") || messagelist[i].getID().equals("CPF9810")) {
					result = false;
					break;
				} 
			}
		} catch (InterruptedException | IOException | AS400SecurityException | ErrorCompletingRequestException e) {
			result = false;
		}

		return result;
	}
	
	/**
	 * Get a message text from a AS400 message file.<br>
	 * @param msgFileLib : Message file library
	 * @param msgFileName : Name of the message file
	 * @param msgId : Message Id
	 * @param msgData : Substitution data
	 * @return message text
	 */
	public static String getMessageText(String msgFileLib, String msgFileName,
			String msgId, String msgData) {
		MessageFile f = new MessageFile(ArcadConnection.getAS400(),
				QSYSObjectPathName.toPath(msgFileLib, msgFileName, "MSGF"));
		try {
			AS400Message msg = f.getMessage(msgId, msgData);
			return msg.getText();
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		// Any failure is logged and gives an empty string, so callers cannot tell it from a
		// message with empty text.
		return "";
	}
	
	/**
	 * Get a message AS400 message object.<br>
	 * @param msgFileLib : Message file library
	 * @param msgFileName : Name of the message file
	 * @param msgId : Message Id
	 * @param msgData : Substitution data
	 * @return message object, or null on error
	 */
	public static AS400Message getMessage(String msgFileLib, String msgFileName,
			String msgId, String msgData) {
		MessageFile f = new MessageFile(ArcadConnection.getAS400(),
				QSYSObjectPathName.toPath(msgFileLib, msgFileName, "MSGF"));
		try {
			AS400Message msg = f.getMessage(msgId, msgData);
			return msg;
		} catch (AS400SecurityException e) {
			MessageManager.printStackTrace(e);
		} catch (ErrorCompletingRequestException e) {
			MessageManager.printStackTrace(e);
		} catch (InterruptedException e) {
			MessageManager.printStackTrace(e);
		} catch (IOException e) {
			MessageManager.printStackTrace(e);
		} catch (ObjectDoesNotExistException e) {
			MessageManager.printStackTrace(e);
		} catch (PropertyVetoException e) {
			MessageManager.printStackTrace(e);
		}
		// Only the listed checked exceptions are caught here; runtime exceptions propagate, unlike
		// in getMessageText, which catches every Exception.
		return null;
	}

}
