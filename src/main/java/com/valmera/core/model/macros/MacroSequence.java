/*
 * Holds one step of a macro, including its command, execution mode, abnormal-end action,
 * dependencies, monitored messages, replacement pairs and break point, as a row that is mapped to
 * and from API and database fields. After a row is read, doAfterEntityMapping unpacks the fixed
 * slot fields (six message ids, three dependent sequences, five packed replacement pairs, a break
 * point condition string) into lists, a map and separate parts. Before writing,
 * doBeforeFileMapping packs the lists and map back into those slot fields. Renumbering is staged
 * in newSequenceNumber and only reaches the mapped sequence field for new entities.
 */
package com.valmera.core.model.macros;

import com.valmera.core.Labels;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.values.APIBooleanStar;
import com.valmera.core.api.values.APIBooleanX;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.maccmdcomparison.reflection.DBFieldMapping;
import com.valmera.core.model.ArcadAPIEntity;
import com.valmera.core.model.ArcadXMLCommand;
import com.valmera.core.tools.CoreStringTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A macro step entity whose mapped fields mirror the AARTMMSF1 columns, with collection views that
 * are kept in step with the slot fields by the two mapping hooks.
 */
public class MacroSequence extends ArcadAPIEntity {

	/**
	 * One-character completion codes stored in completionflag, followed by the short texts that
	 * getFormattedCompletionflag shows for them; COMPLETION_CURRENT has no text and formats as "".
	 */
	public static final String COMPLETION_SUCCES = "S";
	public static final String COMPLETION_NOTCOMPLETED = " ";
	public static final String COMPLETION_SYNTAXERROR = "E";
	public static final String COMPLETION_ABNORMAL = "A";
	public static final String COMPLETION_WARNING = "T";
	public static final String COMPLETION_CURRENT = "-";
	public static final String COMPLETION_SUCCES_TEXT = "Ok";
	public static final String COMPLETION_NOTCOMPLETED_TEXT = " ";
	public static final String COMPLETION_SYNTAXERROR_TEXT = "Stx";
	public static final String COMPLETION_ABNORMAL_TEXT = "Abn";
	public static final String COMPLETION_WARNING_TEXT = "Wng";

	/**
	 * Execution mode codes, exposed as an array through getExecModes.
	 */
	public static final String EXEC_MODE_INTERACTIVE = "I";
	public static final String EXEC_MODE_BATCH = "B";
	protected static final String[] EXEC_MODES = { EXEC_MODE_INTERACTIVE, EXEC_MODE_BATCH };

	/**
	 * Action codes for abnormalAction, exposed as an array through getAfterAbnormals;
	 * newMacroSequence defaults to AFTER_BREAK.
	 */
	public static final String AFTER_CANCEL = "C";
	public static final String AFTER_GO = "G";
	public static final String AFTER_BREAK = "B";
	public static final String AFTER_STEP = "S";
	public static final String AFTER_SUBROUTINE = "E";
	protected static final String[] AFTER_ABNORMALS = { AFTER_CANCEL, AFTER_GO, AFTER_BREAK, AFTER_STEP, AFTER_SUBROUTINE };

	/** Macro sequence number (0 while the sequence is new) */
	@APIFieldMapping("AARTMMSF1.MMS_NSEQ")
	@DBFieldMapping(columnName="MMS_NSEQ")
	private int sequence;
	/**
	 * Forced to 0 by doBeforeFileMapping on every write, so any value set elsewhere is never
	 * saved.
	 */
	@APIFieldMapping("AARTMMSF1.MMS_NSQCHR")
	@DBFieldMapping(columnName="MMS_NSQCHR")
	private int subSequenceChrono;
	/** I: Interractive command or B: Batch command */
	@APIFieldMapping("AARTMMSF1.MMS_CMODE")
	@DBFieldMapping(columnName="MMS_CMODE")
	private String execMode;
	/** Action after an abnormal end: C (cancel), G (go), B (break), S (step), E (subroutine) */
	@APIFieldMapping("AARTMMSF1.MMS_CABACT")
	@DBFieldMapping(columnName="MMS_CABACT")
	private String abnormalAction;
	/** Dependent sequence 1 */
	@APIFieldMapping("AARTMMSF1.MMS_NDPSQ1")
	@DBFieldMapping(columnName="MMS_NDPSQ1")
	private int dependantSequence1;
	/** Dependent sequence 2 */
	@APIFieldMapping("AARTMMSF1.MMS_NDPSQ2")
	@DBFieldMapping(columnName="MMS_NDPSQ2")
	private int dependantSequence2;
	/** Dependent sequence 3 */
	@APIFieldMapping("AARTMMSF1.MMS_NDPSQ3")
	@DBFieldMapping(columnName="MMS_NDPSQ3")
	private int dependantSequence3;
	/** Hold command execution */
	@APIFieldMapping(value="AARTMMSF1.MMS_CHLD",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_CHLD")
	private APIBooleanX isHeld;
	/** " ": Not completed, S: Successfull, E:Synthax error, A: Abnormal, T: Warning */
	@APIFieldMapping("AARTMMSF1.MMS_CSTS")
	@DBFieldMapping(columnName="MMS_CSTS")
	private String completionflag;
	/** Break point condition: variable, operator and value separated by spaces */
	@APIFieldMapping(value="AARTMMSF1.MMS_CBKP",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_CBKP")
	private String breakPointCondition;
	/**
	 * Parts of breakPointCondition, unmapped; they are filled by doAfterEntityMapping or
	 * enableBreakpoint.
	 */
	private String breakPointVariable;
	private String breakPointOperator;
	private String breakPointValue;
	/** Break point status, blank when no break point is defined on current sequence */
	@APIFieldMapping(value="AARTMMSF1.MMS_CBKPST",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_CBKPST")
	private String breakPointStatus;
	/** Normal Arcad XML command */
	@APIFieldMapping("AART108F1.T08_UCMD")
	@DBFieldMapping(columnName="MMS_UCMD")
	private String command;
	/**
	 * Raw command read from the MMS_UCMD column; commandVersion is derived from it in
	 * setCommandXML.
	 */
	private String commandXML;
	private String commandVersion;
	/** Normal Arcad XML command text */
	@APIFieldMapping("AART108F1.T08_CSEQTX")
	private String text;
	/** Job name of the last batch job submited with seq. */
	@APIFieldMapping("AARTMMSF1.MMS_JSBJNA")
	@DBFieldMapping(columnName="MMS_JSBJNA")
	private String jobName;
	/** Informations about submited job */
	@APIFieldMapping("AARTMMSF1.MMS_JJOBD")
	@DBFieldMapping(columnName="MMS_JJOBD")
	private String jobDName;
	/** Informations about submited job */
	@APIFieldMapping("AARTMMSF1.MMS_JJOBDL")
	@DBFieldMapping(columnName="MMS_JJOBDL")
	private String jobDLibrary;
	/** Communication area to give the procedure the list of the replaced values, each value padded to 25 characters. */
	@APIFieldMapping("AARTMMSF1.MMS_URPL1")
	@DBFieldMapping(columnName="MMS_URPL1")
	private String replacedValues;
	/** Communication area to give the procedure the list of the new values of the replaced values, each value padded to
	 * 250 characters. */
	@APIFieldMapping("AARTMMSF1.MMS_URPL2")
	@DBFieldMapping(columnName="MMS_URPL2")
	private String replacedBy;
	/** Submitter parameters passed to procedure */
	@APIFieldMapping("AARTMMSF1.MMS_USBMPA")
	@DBFieldMapping(columnName="MMS_USBMPA")
	private String submissionParameters;
	/** Assigned step in procedure */
	@APIFieldMapping("AARTMMSF1.MMS_CSTEP")
	@DBFieldMapping(columnName="MMS_CSTEP")
	private String step;
	/** Step to reach after exection */
	@APIFieldMapping("AARTMMSF1.MMS_CRSTEP")
	@DBFieldMapping(columnName="MMS_CRSTEP")
	private String nextStep;
	/** Assigned subroutine in procedure */
	@APIFieldMapping("AARTMMSF1.MMS_CSUBR")
	@DBFieldMapping(columnName="MMS_CSUBR")
	private String subroutine;
	/** Subroutine to reach after exection */
	@APIFieldMapping("AARTMMSF1.MMS_CRSUBR")
	@DBFieldMapping(columnName="MMS_CRSUBR")
	private String nextSubroutine;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG1")
	@DBFieldMapping(columnName="MMS_CMSG1")
	private String msgToMonitor1;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG2")
	@DBFieldMapping(columnName="MMS_CMSG2")
	private String msgToMonitor2;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG3")
	@DBFieldMapping(columnName="MMS_CMSG3")
	private String msgToMonitor3;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG4")
	@DBFieldMapping(columnName="MMS_CMSG4")
	private String msgToMonitor4;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG5")
	@DBFieldMapping(columnName="MMS_CMSG5")
	private String msgToMonitor5;
	/** Arcad message to monitor */
	@APIFieldMapping("AARTMMSF1.MMS_CMSG6")
	@DBFieldMapping(columnName="MMS_CMSG6")
	private String msgToMonitor6;
	/** Force the sequence to run itself even if an error occured on a previous sequence */
	@APIFieldMapping("AARTMMSF1.MMS_CFORC")
	@DBFieldMapping(columnName="MMS_CFORC")
	private APIBooleanStar forceSequence;
	/**
	 * Audit columns are output only, so they are read from the API but not sent back.
	 */
	@APIFieldMapping(value="AARTMMSF1.MMS_TSQCT",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_TSQCT")
	private APITimeStamp created;
	@APIFieldMapping(value="AARTMMSF1.MMS_JSQCUS",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_JSQCUS")
	private String createUser;
	@APIFieldMapping(value="AARTMMSF1.MMS_TSQUT",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_TSQUT")
	private APITimeStamp updated;
	@APIFieldMapping(value="AARTMMSF1.MMS_JSQUUS",usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMS_JSQUUS")
	private String updateUser;
	/**
	 * Pending sequence number: setSequence writes here, and doBeforeFileMapping copies it into
	 * sequence only for a new entity.
	 */
	private int newSequenceNumber;

	/**
	 * Fields not set here (completionflag, message slots, break point fields, subroutines) stay
	 * null until mapping or a setter fills them.
	 */
	public static MacroSequence newMacroSequence() {
		final MacroSequence seq = new MacroSequence();
		seq.step = "";
		seq.text = "";
		seq.command = "";
		seq.abnormalAction = AFTER_BREAK;
		seq.execMode = EXEC_MODE_INTERACTIVE;
		seq.isHeld = new APIBooleanX(false);
		seq.forceSequence = new APIBooleanStar(false);
		seq.created = new APITimeStamp();
		seq.updated = new APITimeStamp();
		seq.jobName = "";
		seq.jobDLibrary = "";
		seq.jobDName = "";
		seq.submissionParameters = "";
		return seq;
	}

	/**
	 * In-memory views of the slot fields: filled from the fields after reading and written back
	 * into them before mapping to file.
	 */
	protected HashMap<String, String> replacedValuesBy = new HashMap<String, String>();
	protected ArrayList<String> messagesToMonitor = new ArrayList<String>();
	protected ArrayList<Integer> dependentSequences = new ArrayList<Integer>();

	/**
	 * Starts as new; doAfterEntityMapping recomputes isNew from the mapped sequence number.
	 */
	public MacroSequence() {
		isNew = true;
	}

	@Override
	public boolean doAfterEntityMapping(APIResult res) {
		// A mapped sequence of 0 means the row has no number yet, so it is treated as new and the
		// pending number starts equal to the stored one.
		isNew = sequence == 0;
		newSequenceNumber = sequence;
		// Reads the MMS_UCMD column straight from the result, because the mapped command field
		// comes from AART108F1.T08_UCMD instead.
		setCommandXML(res.getString("AARTMMSF1.MMS_UCMD"));

		if (!StringUtils.isBlank(replacedValues)) {
			// The mapped fields are trimmed, which would shift the slots, so the raw values are read.
			final String rawReplacedValues = StringUtils.defaultString(res.getValue("AARTMMSF1.MMS_URPL1"), replacedValues);
			final String rawReplacedBy = StringUtils.defaultString(res.getValue("AARTMMSF1.MMS_URPL2"), replacedBy);
			// Five fixed slots: pair i takes 25 characters from offset i*25 of the keys and 250
			// from offset i*250 of the values, so for i = 1 that is key characters 25–49 and value
			// characters 250–499. Blank keys are skipped, and a repeated key keeps the later
			// slot's value.
			for (int i = 0; i < 5; i++) {
				final String replaced = CoreStringTools.extract(rawReplacedValues, i * 25, 25);
				final String by = CoreStringTools.extract(rawReplacedBy, i * 250, 250);
				if (!StringUtils.isBlank(replaced))
					replacedValuesBy.put(replaced, by);
			}
		}

		// Copies the six message slots and three dependency slots into the lists, dropping blanks
		// and non-positive numbers.
		setMessagesToMonitor(msgToMonitor1, msgToMonitor2, msgToMonitor3, msgToMonitor4, msgToMonitor5, msgToMonitor6);
		setDependendentSequences(dependantSequence1, dependantSequence2, dependantSequence3);

		// Splits on single spaces, so "VAR = A B" gives variable VAR, operator "=" and value "AB"
		// with the spaces removed. A doubled space yields an empty part: "VAR  = X" gives operator
		// "" and value "=X".
		if (hasBreakpoint() && !StringUtils.isBlank(breakPointCondition)) {
			final String[] conditionParts = breakPointCondition.split(" ");
			breakPointVariable = conditionParts[0];
			breakPointOperator = conditionParts.length > 1 ? conditionParts[1] : "";
			if (conditionParts.length > 2) {
				breakPointValue = "";
				for (int i = 2; i < conditionParts.length; i++)
					breakPointValue += conditionParts[i];
				breakPointValue.trim();
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean doBeforeFileMapping() {
		subSequenceChrono = 0;
		// Only a new entity takes the pending number; for an existing one the stored number stays
		// and sequenceNumberChanged reports the difference.
		if (isNew())
			sequence = newSequenceNumber;
		updateMonitoredMessageFields();
		updateDependentSequenceFields();
		updateReplacedValueFields();
		return super.doBeforeFileMapping();
	}

	@Override
	public String getLabel() {
		// Label text comes from the "MacroSequence.title" resource, filled with the stored
		// sequence number rather than the pending one.
		return Labels.resString("MacroSequence.title", getSequence());
	}

	@Override
	public String getIconID() {
		return "ICO_SEQUENCE";
	}

	public String getAbnormalAction() {
		return abnormalAction;
	}

	public void setAbnormalAction(String abnormalAction) {
		this.abnormalAction = abnormalAction;
	}

	public String getCommand() {
		return command;
	}

	public String getCommandVersion() {
		return commandVersion;
	}

	/**
	 * The version is recomputed only for a non-blank XML, so a blank value leaves the previous
	 * commandVersion in place.
	 */
	public void setCommandXML(String commandXML) {
		this.commandXML = commandXML;
		if (!StringUtils.isBlank(this.commandXML))
			commandVersion = new ArcadXMLCommand(commandXML).getArcadVersion();
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCompletionflag() {
		return completionflag;
	}

	/**
	 * Maps a completion code to its short text, returning "" for COMPLETION_CURRENT or any unknown
	 * code; completionflag must be non-null, since equals is called on it.
	 */
	public String getFormattedCompletionflag() {
		if (completionflag.equals(COMPLETION_ABNORMAL)) {
			return COMPLETION_ABNORMAL_TEXT;
		} else if (completionflag.equals(COMPLETION_NOTCOMPLETED)) {
			return COMPLETION_NOTCOMPLETED_TEXT;
		} else if (completionflag.equals(COMPLETION_SUCCES)) {
			return COMPLETION_SUCCES_TEXT;
		} else if (completionflag.equals(COMPLETION_SYNTAXERROR)) {
			return COMPLETION_SYNTAXERROR_TEXT;
		} else if (completionflag.equals(COMPLETION_NOTCOMPLETED)) {
			return COMPLETION_NOTCOMPLETED_TEXT;
		} else if (completionflag.equals(COMPLETION_WARNING)) {
			return COMPLETION_WARNING_TEXT;
		} else
			return "";
	}

	public void setCompletionflag(String completionflag) {
		this.completionflag = completionflag;
	}

	/**
	 * Built from the slot fields, not the list; positive numbers are joined with a trailing space,
	 * so 10, 0, 30 gives "10 30 ".
	 */
	public String getDependantSequenceList() {
		final StringBuilder sb = new StringBuilder();
		if (dependantSequence1 > 0)
			sb.append(dependantSequence1).append(' ');
		if (dependantSequence2 > 0)
			sb.append(dependantSequence2).append(' ');
		if (dependantSequence3 > 0)
			sb.append(dependantSequence3).append(' ');
		return sb.toString();
	}

	public String getExecMode() {
		return execMode;
	}

	public void setExecMode(String execMode) {
		this.execMode = execMode;
	}

	public boolean getForceSequence() {
		return forceSequence.toBoolean();
	}

	public void setForceSequence(boolean forceSequence) {
		this.forceSequence.set(forceSequence);
	}

	public String getJobDLibrary() {
		return jobDLibrary;
	}

	public void setJobDLibrary(String jobDLibrary) {
		this.jobDLibrary = jobDLibrary;
	}

	public String getJobDName() {
		return jobDName;
	}

	public void setJobDName(String jobDName) {
		this.jobDName = jobDName;
	}

	/**
	 * Every slot must be non-null; only exactly empty slots are skipped, and each id kept is
	 * followed by a space.
	 */
	public String getMsgToMonitorList() {
		final StringBuilder sb = new StringBuilder();
		if (!msgToMonitor1.equals(""))
			sb.append(msgToMonitor1).append(' ');
		if (!msgToMonitor2.equals(""))
			sb.append(msgToMonitor2).append(' ');
		if (!msgToMonitor3.equals(""))
			sb.append(msgToMonitor3).append(' ');
		if (!msgToMonitor4.equals(""))
			sb.append(msgToMonitor4).append(' ');
		if (!msgToMonitor5.equals(""))
			sb.append(msgToMonitor5).append(' ');
		if (!msgToMonitor6.equals(""))
			sb.append(msgToMonitor6).append(' ');
		return sb.toString();
	}

	public String getNextStep() {
		return nextStep;
	}

	public void setNextStep(String nextStep) {
		this.nextStep = nextStep;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Stages the number only; getSequence keeps returning the stored value until a new entity is
	 * written.
	 */
	public void setSequence(int number) {
		newSequenceNumber = number;
	}

	public int getNewSequence() {
		return newSequenceNumber;
	}

	/**
	 * True when a number staged by setSequence differs from the stored one.
	 */
	public boolean sequenceNumberChanged() {
		if (newSequenceNumber != sequence)
			return true;
		return false;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		// Stored upper-cased; a null step throws.
		this.step = step.toUpperCase();
	}

	public String getSubmissionParameters() {
		return submissionParameters;
	}

	public void setSubmissionParameters(String submissionParameters) {
		this.submissionParameters = submissionParameters;
	}

	public String getSubroutine() {
		return subroutine;
	}

	public void setSubroutine(String subroutine) {
		this.subroutine = subroutine;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Changes the shared flag object created by newMacroSequence or by mapping, so it must not be
	 * null.
	 */
	public void hold(boolean hold) {
		isHeld.set(hold);
	}

	public boolean isHeld() {
		return isHeld.toBoolean();
	}

	public Date getCreated() {
		return created.toDate();
	}

	public String getCreateUser() {
		return createUser;
	}

	public Date getUpdated() {
		return updated.toDate();
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public String getJobName() {
		return jobName;
	}

	public String getNextSubroutine() {
		return nextSubroutine;
	}

	public void setNextSubroutine(String nextSubroutine) {
		this.nextSubroutine = nextSubroutine;
	}

	public String getBreakPointStatus() {
		return breakPointStatus;
	}

	public String getBreakPointVariable() {
		return breakPointVariable;
	}

	public String getBreakPointOperator() {
		return breakPointOperator;
	}

	public String getBreakPointValue() {
		return breakPointValue;
	}

	public String getBreakPointCondition() {
		return breakPointCondition;
	}

	public void enableBreakpoint(int type, String variable, String operator, String value) {
		// The type is stored as its decimal text, so any value makes hasBreakpoint true. All three
		// parts are trimmed and must be non-null.
		breakPointStatus = String.valueOf(type);
		breakPointVariable = variable.trim();
		breakPointOperator = operator.trim();
		breakPointValue = value.trim();
		// The condition is rebuilt only for a non-blank variable, otherwise the previous condition
		// stays. ("X", "=", "5") gives "X = 5", and ("X", "", "") gives "X" after the trim.
		if (!StringUtils.isBlank(variable))
			breakPointCondition = (breakPointVariable + " " + breakPointOperator + " " + breakPointValue).trim();
	}

	public void disableBreakpoint() {
		// A single blank status makes hasBreakpoint false; breakPointCondition is not cleared
		// here.
		breakPointStatus = " ";
		breakPointVariable = "";
		breakPointOperator = "";
		breakPointValue = "";
	}

	@Override
	public String toString() {
		// Shows the stored and pending numbers side by side, as in "10(20) - cmd".
		return sequence + "(" + newSequenceNumber + ")" + " - " + command;
	}

	@Override
	public boolean isHidden() {
		// Commands starting with ASUBR in any letter case are hidden; a null command throws.
		return command.toUpperCase().startsWith("ASUBR");
	}

	@Override
	public void setNew(boolean isNew) {
		super.setNew(isNew);
		if(isNew){
			sequence = 0;
		}
	}

	/**
	 * Returns the live list, so changes made by callers are written on the next
	 * doBeforeFileMapping.
	 */
	public ArrayList<String> getMessagesToMonitor() {
		return messagesToMonitor;
	}

	public ArrayList<Integer> getDependentSequences() {
		return dependentSequences;
	}

	public void clearReplaceValuesBy() {
		replacedValuesBy.clear();
	}

	/**
	 * An existing key is replaced. Only five pairs are read back after a write, and only if each
	 * key fits in 25 characters and each value in 250.
	 */
	public void addReplacedValueBy(String replacedValue, String replacedBy) {
		replacedValuesBy.put(replacedValue, replacedBy);
	}

	public HashMap<String, String> getReplacedValuesBy() {
		return replacedValuesBy;
	}

	/**
	 * Replaces the list with the non-blank ids in argument order. Only the first six are kept when
	 * written to the slots.
	 */
	public void setMessagesToMonitor(String... messageIds) {
		messagesToMonitor.clear();
		for (final String messageId : messageIds) {
			if (!StringUtils.isBlank(messageId))
				messagesToMonitor.add(messageId);
		}
	}

	/**
	 * Clearing the list and then syncing leaves all three slot fields at 0 until the next
	 * doBeforeFileMapping. Only positive numbers are added, and a null element throws during
	 * unboxing.
	 */
	public void setDependendentSequences(Integer... dependentSequences) {
		this.dependentSequences.clear();
		updateDependentSequenceFields();
		for (final Integer dependentSequence : dependentSequences) {
			if (dependentSequence > 0)
				this.dependentSequences.add(dependentSequence);
		}
	}

	/**
	 * Resets all six slots to "" and then fills them in list order; entries past the sixth are not
	 * stored.
	 */
	protected void updateMonitoredMessageFields() {
		msgToMonitor1 = "";
		msgToMonitor2 = "";
		msgToMonitor3 = "";
		msgToMonitor4 = "";
		msgToMonitor5 = "";
		msgToMonitor6 = "";
		int i = 0;
		for (final String messageId : messagesToMonitor) {
			if (i == 0)
				msgToMonitor1 = messageId;
			if (i == 1)
				msgToMonitor2 = messageId;
			if (i == 2)
				msgToMonitor3 = messageId;
			if (i == 3)
				msgToMonitor4 = messageId;
			if (i == 4)
				msgToMonitor5 = messageId;
			if (i == 5)
				msgToMonitor6 = messageId;
			i++;
		}
	}

	/**
	 * Resets the three slots to 0 and fills them from the first three list entries.
	 */
	protected void updateDependentSequenceFields() {
		dependantSequence1 = 0;
		dependantSequence2 = 0;
		dependantSequence3 = 0;
		int i = 0;
		for (final Integer sequence : dependentSequences) {
			if (i == 0)
				dependantSequence1 = sequence;
			if (i == 1)
				dependantSequence2 = sequence;
			if (i == 2)
				dependantSequence3 = sequence;
			i++;
		}
	}

	/**
	 * Pads each key to 25 and each value to 250 characters in the map's iteration order, then
	 * strips trailing whitespace. rightPad does not truncate, so a longer key or value shifts
	 * every later slot that doAfterEntityMapping reads back.
	 */
	protected void updateReplacedValueFields() {
		replacedValues = "";
		replacedBy = "";
		for (final Map.Entry<String, String> replacement : replacedValuesBy.entrySet()) {
			replacedValues += StringUtils.rightPad(replacement.getKey(), 25);
			replacedBy += StringUtils.rightPad(replacement.getValue(), 250);
		}
		replacedValues = StringUtils.stripEnd(replacedValues, null);
		replacedBy = StringUtils.stripEnd(replacedBy, null);
	}

	public boolean hasBreakpoint() {
		// A break point exists whenever the status is non-blank, whatever the condition holds.
		return !StringUtils.isBlank(breakPointStatus);
	}

	/**
	 * Returns the shared static array itself, so a caller that changes its elements changes them
	 * for all callers.
	 */
	public static String[] getAfterAbnormals() {
		return AFTER_ABNORMALS;
	}

	public static String[] getExecModes() {
		return EXEC_MODES;
	}
}
