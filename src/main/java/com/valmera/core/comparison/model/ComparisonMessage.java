/*
 * Holds one message raised while comparing a file: its text and ids, check mode, severity,
 * occurrence and sequence counts, and error level. The constructor also builds a records list for
 * the same comparison type, whose parent is the given file rather than this message.
 */
package com.valmera.core.comparison.model;

public class ComparisonMessage extends AbstractComparisonItem  {
	
	/**
	 * The message id is kept twice, as a string in msgStringId and as a number in msgId, each with
	 * its own setter; neither is derived from the other.
	 */
	private String msgStringId;
	private String checkMode;
	private String severity;
	private int nbOccurrence;
	private String text;
	private int nbSeq;
	private int msgId;
	private int errorLevel;	
	private ComparisonRecords records = null;
	
	public ComparisonMessage(int comparisonType, ComparisonFile comparisonFile) {
		super(comparisonType);
		records = new ComparisonRecords(comparisonType);
		records.setParentFile(comparisonFile);
	}
	public int getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
	}

	public String getCheckMode() {
		return checkMode;
	}

	public void setCheckMode(String checkMode) {
		this.checkMode = checkMode;
	}

	public String getMsgStringId() {
		return msgStringId;
	}
	
	public void setMsgStringId(String msgid) {
		this.msgStringId = msgid;
	}
	
	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getSeverity() {
		return severity;
	}
	
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	
	public int getNbOccurrence() {
		return nbOccurrence;
	}
	
	public void setNbOccurrence(int nbOccurrence) {
		this.nbOccurrence = nbOccurrence;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public int getNbSeq() {
		return nbSeq;
	}
	
	public void setNbSeq(int nbSeq) {
		this.nbSeq = nbSeq;
	}
}
