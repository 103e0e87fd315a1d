/*
 * Holds one recorded message and its growing list of details. The public changes addDetail and
 * addException notify listeners through MessageManager; the package-private addExceptionDetails
 * and the live getDetails list add details silently, which MessageManager uses while building a
 * message before recording it.
 */
package com.valmera.aev.core.messages;

import java.util.ArrayList;
import java.util.Date;

/**
 * A message recorded by {@link MessageManager}: the command (or subject) it is about, a level,
 * and its details. Each detail added later is reported to the listeners as a change.
 */
public class Message {

	private final String command;
	private final int level;
	/**
	 * Set when the message is built; getDiagnosisContent prints it.
	 */
	private final Date date = new Date();
	private final ArrayList<MessageDetail> details = new ArrayList<MessageDetail>();

	public Message(String command, int level) {
		this.command = command;
		this.level = level;
	}

	public String getCommand() {
		return command;
	}

	public int getLevel() {
		return level;
	}

	public Date getDate() {
		return date;
	}

	public ArrayList<MessageDetail> getDetails() {
		return details;
	}

	/**
	 * @return the highest detail type, 0 if there is no detail.
	 */
	public int getMaxDetailsType() {
		// Example: details of types 4 and 8 give 8.
		int max = 0;
		for (MessageDetail detail : details) {
			max = Math.max(max, detail.getType());
		}
		return max;
	}

	public Message addDetail(int type, String description) {
		details.add(new MessageDetail(type, description));
		// Fires even when the message has been dropped from the history or was never recorded.
		MessageManager.fireMessageChanged(this);
		return this;
	}

	/**
	 * Adds the exception, and its cause if any, as details of type 16.
	 */
	public Message addException(Throwable e) {
		addExceptionDetails(e);
		MessageManager.fireMessageChanged(this);
		return this;
	}

	void addExceptionDetails(Throwable e) {
		details.add(new MessageDetail(MessageManager.TYPE_EXCEPTION, String.valueOf(e)));
		// Only one level of cause is added; a null e gives a single detail "null".
		if ((e != null) && (e.getCause() != null)) {
			details.add(new MessageDetail(MessageManager.TYPE_EXCEPTION, e.getCause().toString()));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(command));
		for (MessageDetail detail : details) {
			sb.append("\n\t").append(detail);
		}
		return sb.toString();
	}
}
