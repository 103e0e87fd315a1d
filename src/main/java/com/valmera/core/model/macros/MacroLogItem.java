/*
 * Maps one macro log message onto annotated fields, each tied by APIFieldMapping to a column of
 * AARTMMLF1. The send time is held as an APITimeStamp and is converted to and from java.util.Date
 * in the accessors. The first-level message text serves as the label. Status has a getter but no
 * setter, so it can only be filled through the mapping.
 */
package com.valmera.core.model.macros;

import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.model.ArcadAPIEntity;

import java.util.Date;

/**
 * A message of a macro instance log, mapped from the AARTMMLF1 record.
 */
public class MacroLogItem extends ArcadAPIEntity {

	/**
	 * Each annotation string names the record and the column for its field. These strings are the
	 * only link between a field and its column, so they must follow any change to the file.
	 */
	@APIFieldMapping("AARTMMLF1.MML_IMML")
	protected int index;

	@APIFieldMapping("AARTMMLF1.MML_NSEQ")
	protected int sequence;

	@APIFieldMapping("AARTMMLF1.MML_CSTS")
	protected String status;

	@APIFieldMapping("AARTMMLF1.MML_TSNDT")
	protected APITimeStamp sent;

	@APIFieldMapping("AARTMMLF1.MML_CMSGID")
	protected String messageId;

	@APIFieldMapping("AARTMMLF1.MML_CMSTYP")
	protected String messageType;

	@APIFieldMapping("AARTMMLF1.MML_CMSSEV")
	protected String severity;

	@APIFieldMapping("AARTMMLF1.MML_CMSG1")
	protected String textLevel1;

	@APIFieldMapping("AARTMMLF1.MML_CMSG2")
	protected String textLevel2;

	public MacroLogItem() {
	}

	@Override
	public String getLabel() {
		return textLevel1;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * @return the send date, or null when none was read
	 */
	public Date getSent() {
		return sent == null ? null : sent.toDate();
	}

	/**
	 * Always wraps the given date in a new APITimeStamp, so after this call sent is never null.
	 */
	public void setSent(Date sent) {
		this.sent = new APITimeStamp(sent);
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getTextLevel1() {
		return textLevel1;
	}

	public void setTextLevel1(String textLevel1) {
		this.textLevel1 = textLevel1;
	}

	public String getTextLevel2() {
		return textLevel2;
	}

	public void setTextLevel2(String textLevel2) {
		this.textLevel2 = textLevel2;
	}
}
