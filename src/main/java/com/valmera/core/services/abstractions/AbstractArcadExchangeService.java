/*
 * Holds the state every exchange service builds from its JSON description: possible answers,
 * default answer, message text, title, and the expected variable's type and length. The
 * constructor parses that JSON and may read a description from an IBM i message file. It then lets
 * the subclass add its own fields through computeJSONData. A handler is attached with setHandler.
 * callHandlerForReply then asks it for an answer, writes that answer to the exchange data queue
 * under the service key, and tells the parent job, if one is set, that the service was answered.
 */
package com.valmera.core.services.abstractions;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.services.interfaces.IArcadExchangeServiceHandler;
import com.valmera.core.singleton.ArcadExchangeDTAQSingleton;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.ArrayList;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Classe abstraite. Ancêtre de tous les services.
 *
 *
 */
public abstract class AbstractArcadExchangeService {

	/**
	 * Only read by hasOpenAnswers; this class never sets it, so it stays false unless a subclass
	 * changes it.
	 */
	protected boolean hasOpenAnswers = false;

	protected String key, serviceName, title, description, messageFileName, messageID, substitutionData, defaultAnswer,
	internalID, variableType;

	protected ArrayList<String> possibleAnswers;

	protected boolean oneClickAnswer;

	protected int variableLength;

	protected IArcadExchangeServiceHandler handler;

	/** Utilisé pour informer le job parent qu'une réponse a été apportée */
	protected AbstractJob parentAbstractJob;

	public AbstractArcadExchangeService(String key, String serviceName, JSONObject jsonData) {

		//Génération d'un identifiant interne unique.
		this.internalID = UUID.randomUUID().toString();

		this.key = key;
		this.serviceName = serviceName;
		this.possibleAnswers = new ArrayList<>();

		// Every element must be a JSON string; any other element type makes the cast throw
		// ClassCastException and the constructor fails.
		JSONArray possibleAnswersArray = (JSONArray)jsonData.get("possibleAnswers");

		if(possibleAnswersArray != null) {
			for(Object answers : possibleAnswersArray) {
				this.possibleAnswers.add((String) answers);
			}

			// The default answer is read only when a possibleAnswers array is present, so without
			// one it stays null.
			this.defaultAnswer = getJSONString(jsonData,"defaultAnswer");
		}

		this.oneClickAnswer = getJSONBoolean(jsonData,"oneClickAnswer");

		this.variableType = getJSONString(jsonData,"variableType");
		// A missing variableLength gives 0; the long is cast to int, so a value above
		// Integer.MAX_VALUE wraps around.
		this.variableLength = (int) getJSONNumber(jsonData,"variableLength");

		this.messageFileName = getJSONString(jsonData,"messageFile");
		this.messageID = getJSONString(jsonData, "messageID");
		this.substitutionData = getJSONString(jsonData, "substitutionData");
		// The description is filled only when both the file name and the message ID are non-empty;
		// otherwise it stays null.
		if(!StringTools.isEmpty(this.messageFileName) && !StringTools.isEmpty(this.messageID))
			readDescriptionFromMessage();

		this.title = getJSONString(jsonData, "title");
		// Falls back to a label keyed on the concrete class's simple name plus ".title", so each
		// subclass gets its own default title.
		if (StringTools.isEmpty(this.title)) {
			this.title = Labels.resString(this.getClass().getSimpleName() + ".title");
		}

		// Runs last, from inside this constructor, so a subclass override executes before that
		// subclass's own field initialisers and constructor body.
		computeJSONData(jsonData);
	}

	protected abstract void computeJSONData(JSONObject jsonData);

	public void setParentMacroJob(AbstractJob parentAbstractJob) {
		this.parentAbstractJob = parentAbstractJob;
	}

	public void answerService(String answer) {
		// The upper-cased login is padded to length 10 and put before the answer, and the combined
		// text is written under this service's key with the IN: prefix.
		String user = StringTools.pad(ArcadConnection.getLogin().toUpperCase(), 10);

		ArcadExchangeDTAQSingleton.getInstance().sendDataIN(this.key, user + answer);
	}

	public ArrayList<String> getPossibleAnswers() {
		// Returns the live list rather than a copy, so a caller that changes it also changes what
		// awaitsAnAnswer reports.
		return this.possibleAnswers;
	}

	public String getDefaultAnswer() {
		return this.defaultAnswer;
	}

	public void setHandler(IArcadExchangeServiceHandler handler) {
		this.handler = handler;
		// prepareHandler runs after the field is assigned, so subclasses can use the new handler
		// inside it.
		prepareHandler();
	}

	public abstract void prepareHandler();
	public abstract String getIconID();

	public void doExecution() {
		//Pas d'exécution.
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getInternalID() {
		return this.internalID;
	}

	/**
	 * The casts throw ClassCastException when the JSON holds another type; json-simple parses
	 * whole numbers as Long, so getJSONNumber accepts only whole numbers.
	 */
	protected String getJSONString(JSONObject jsonData, String key) {
		return (String) jsonData.get(key);
	}

	protected boolean getJSONBoolean(JSONObject jsonData, String key) {
		Boolean value = (Boolean) jsonData.get(key);
		// A missing key reads as false.
		return (value == null ? false : value);
	}

	protected long getJSONNumber(JSONObject jsonData, String key) {
		Long value = (Long) jsonData.get(key);
		return (value == null ? 0l : value);
	}

	protected void readDescriptionFromMessage() {
		// The message file is looked up through the library list of the shared AS400 connection.
		MessageFile messageFile = new MessageFile(ArcadConnection.getAS400(), QSYSObjectPathName.toPath("*LIBL", this.messageFileName, "MSGF"));

		AS400Message message = null;

		try {
			messageFile.setHelpTextFormatting(2);
			// Substitution data is passed only when it is non-empty.
			if(StringTools.isEmpty(this.substitutionData)) {
				message = messageFile.getMessage(this.messageID);
			} else {
				message = messageFile.getMessage(this.messageID, this.substitutionData);

			}

		} catch (Exception e) {
			// Any failure is only logged and leaves message null, which leads to the placeholder
			// description below.
			MessageManager.printStackTrace(e);
		}

		if(message != null) {
			// Message text and help text are joined on two lines.
			this.description = String.format("%1$s\n%2$s", message.getText(), message.getHelp());
		} else {
			// Without a message, the description is just "file/ID", e.g. MYMSGF and MSG0001 give
			// "MYMSGF/MSG0001".
			this.description = String.format("%1$s/%2$s", messageFileName, messageID);
		}
	}

	public boolean hasOpenAnswers() {
		return hasOpenAnswers;
	}

	public boolean hasOneClickAnswer() {
		return this.oneClickAnswer;
	}

	public boolean awaitsAnAnswer() {
		// A service awaits an answer exactly when at least one possible answer was parsed.
		return !this.possibleAnswers.isEmpty();
	}

	public boolean awaitsExecution() {
		return false;
	}

	public boolean callHandlerForReply() {
		boolean result = false;

		// setHandler must have been called first, since the handler is used without a null check.
		String answer = this.handler.provideAnswer(this);
		// A null or empty answer sends nothing, notifies no job and returns false.
		if(!StringTools.isEmpty(answer)) {
			answerService(answer);
			this.notifyParentJob();
			result = true;
		}

		return result;
	}

	protected void notifyParentJob() {
		// Notification is skipped when no parent job was set through setParentMacroJob.
		if(parentAbstractJob != null) {
			parentAbstractJob.setServiceAnswered();
		}
	}

	public int getVariableLength() {
		return this.variableLength;
	}

	public String getVariableType() {
		return this.variableType;
	}

}
