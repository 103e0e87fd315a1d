/*
 * Holds one row of a macro comparison result: the ids that identify it, a status text, the
 * sequence numbers and subroutines on the reference and compared sides, and one text code per
 * compared attribute. getDifferenceCount counts the differing attributes by passing each code to
 * testDifference, which treats 1 and 2 as a difference, and adds one more when the moved flag is
 * set. equals and hashCode use only comparisonId, differenceId and headerId, so two rows with the
 * same ids but different contents compare equal.
 */
package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

public class MaccmdComparisonSequenceDifference extends CoreEntity{
	
	/**
	 * Together with differenceId and headerId, this is one of the only three fields that equals
	 * and hashCode read.
	 */
	protected int comparisonId;
	protected int headerId;
	protected int differenceId;
	
	/**
	 * The sequence collection trims this value and checks it against *DLTSEQ and *NEWSEQ to pick
	 * between deleted, new, and other matched sequences.
	 */
	protected String comparison_result;//result between macro line
	
	/**
	 * getDifferenceCount adds this flag as one extra difference, on top of the diff codes.
	 */
	protected boolean isMoved;
	
	/**
	 * The sequence collection compares this with a reference sequence's getNewSequence to find the
	 * difference row for that sequence; the compared number does the same for compared sequences.
	 */
	protected int sequenceNumberInMacroReference;
	protected int sequenceNumberInMacroCompared;
	
	protected String subRoutineInMacroReference;
	protected String subRoutineInMacroCompared;
	
	// Fields that hold the differences found
	
	protected String diffSequenceText;
	/**
	 * Like every diff field here, this holds an integer code as text for testDifference to parse.
	 * A null or non-integer value makes getDifferenceCount throw instead of being skipped.
	 */
	protected String diffStep;
	protected String diffUsedSimulActivControl;
	protected String diffForcedSequence;
	protected String diffExecutionMode;
	protected String diffActionAfterAbnormalEnd;
	protected String diffNextStep;
	protected String diffNextSubRoutine;
	protected String diffDependantSequences;
	protected String diffCommand;
	protected String diffReplaceValues;
	protected String diffControlMessages;
	protected String diffSubmissionParameter;
	protected String diffJobdNameOrLibrary;
	protected String diffHeld;
	
	public MaccmdComparisonSequenceDifference() {
		super();
	}
	
	/**
	 * Returns 0 to 16: one for each of the fifteen diff codes that is 1 or 2, plus one if the row
	 * is moved. For example, diffCommand "1" and diffStep "2", with every other code "0" and not
	 * moved, gives 2. Every field is parsed, so a single null or non-numeric code throws
	 * NumberFormatException from Integer.parseInt.
	 */
	public int getDifferenceCount(){
		int count = 0;
		if (testDifference(diffActionAfterAbnormalEnd)) {count++;}
		if (testDifference(diffCommand)) {count++;}
		if (testDifference(diffControlMessages)) {count++;}
		if (testDifference(diffDependantSequences)) {count++;}
		if (testDifference(diffExecutionMode)) {count++;}
		if (testDifference(diffForcedSequence)) {count++;}
		if (testDifference(diffJobdNameOrLibrary)) {count++;}
		if (testDifference(diffNextStep)) {count++;}
		if (testDifference(diffNextSubRoutine)) {count++;}
		if (testDifference(diffReplaceValues)) {count++;}
		if (testDifference(diffSequenceText)) {count++;}
		if (testDifference(diffStep)) {count++;}
		if (testDifference(diffSubmissionParameter)) {count++;}
		if (testDifference(diffUsedSimulActivControl)) {count++;}
		if (testDifference(diffHeld)) {count++;}
		// The moved flag is a boolean, so it is tested directly rather than through
		// testDifference.
		if (isMoved()) {count++;}
		
		return count;
	}
	
	/**
	 * Integer.parseInt rejects null, surrounding spaces and non-digit text with
	 * NumberFormatException. "1" and "2" return true, and any other integer, such as "0" or "3",
	 * returns false.
	 */
	public static boolean testDifference(String diff){
		boolean b = false;
		if (Integer.parseInt(diff) == 2 || Integer.parseInt(diff) == 1) {
			b = true;
		}
		return b;
	}
	
	public int getComparisonId() {
		return this.comparisonId;
	}

	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}

	public int getHeaderId() {
		return this.headerId;
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	public int getDifferenceId() {
		return this.differenceId;
	}

	public void setDifferenceId(int differenceId) {
		this.differenceId = differenceId;
	}

	/**
	 * @return the comparison_result
	 */
	public String getComparison_result() {
		return this.comparison_result;
	}

	/**
	 * @param comparison_result the comparison_result to set
	 */
	public void setComparison_result(String comparison_result) {
		this.comparison_result = comparison_result;
	}

	/**
	 * @return the isMoved
	 */
	public boolean isMoved() {
		return isMoved;
	}

	/**
	 * @param isMoved the isMoved to set
	 */
	public void setMoved(boolean isMoved) {
		this.isMoved = isMoved;
	}

	/**
	 * @return the sequenceNumberInMacroReference
	 */
	public int getSequenceNumberInMacroReference() {
		return this.sequenceNumberInMacroReference;
	}

	/**
	 * @param sequenceNumberInMacroReference the sequenceNumberInMacroReference to set
	 */
	public void setSequenceNumberInMacroReference(int sequenceNumberInMacroReference) {
		this.sequenceNumberInMacroReference = sequenceNumberInMacroReference;
	}

	/**
	 * @return the sequenceNumberInMacroCompared
	 */
	public int getSequenceNumberInMacroCompared() {
		return this.sequenceNumberInMacroCompared;
	}

	/**
	 * @param sequenceNumberInMacroCompared the sequenceNumberInMacroCompared to set
	 */
	public void setSequenceNumberInMacroCompared(int sequenceNumberInMacroCompared) {
		this.sequenceNumberInMacroCompared = sequenceNumberInMacroCompared;
	}

	/**
	 * @return the subRoutineInMacroReference
	 */
	public String getSubRoutineInMacroReference() {
		return this.subRoutineInMacroReference;
	}

	/**
	 * @param subRoutineInMacroReference the subRoutineInMacroReference to set
	 */
	public void setSubRoutineInMacroReference(String subRoutineInMacroReference) {
		this.subRoutineInMacroReference = subRoutineInMacroReference;
	}

	/**
	 * @return the subRoutineInMacroCompared
	 */
	public String getSubRoutineInMacroCompared() {
		return this.subRoutineInMacroCompared;
	}

	/**
	 * @param subRoutineInMacroCompared the subRoutineInMacroCompared to set
	 */
	public void setSubRoutineInMacroCompared(String subRoutineInMacroCompared) {
		this.subRoutineInMacroCompared = subRoutineInMacroCompared;
	}
	
	public String getDiffSequenceText() {
		return this.diffSequenceText;
	}

	public void setDiffSequenceText(String diffSequenceText) {
		this.diffSequenceText = diffSequenceText;
	}

	public String getDiffStep() {
		return this.diffStep;
	}

	public void setDiffStep(String diffStep) {
		this.diffStep = diffStep;
	}

	public String getDiffUsedSimulActivControl() {
		return this.diffUsedSimulActivControl;
	}

	public void setDiffUsedSimulActivControl(String diffUsedSimulActivControl) {
		this.diffUsedSimulActivControl = diffUsedSimulActivControl;
	}

	public String getDiffForcedSequence() {
		return this.diffForcedSequence;
	}

	public void setDiffForcedSequence(String diffForcedSequence) {
		this.diffForcedSequence = diffForcedSequence;
	}

	public String getDiffHeld() {
		return this.diffHeld;
	}

	public void setDiffHeld(String diffHeld) {
		this.diffHeld = diffHeld;
	}

	public String getDiffExecutionMode() {
		return this.diffExecutionMode;
	}

	public void setDiffExecutionMode(String diffExecutionMode) {
		this.diffExecutionMode = diffExecutionMode;
	}

	public String getDiffActionAfterAbnormalEnd() {
		return this.diffActionAfterAbnormalEnd;
	}

	public void setDiffActionAfterAbnormalEnd(String diffActionAfterAbnormalEnd) {
		this.diffActionAfterAbnormalEnd = diffActionAfterAbnormalEnd;
	}

	public String getDiffNextStep() {
		return this.diffNextStep;
	}

	public void setDiffNextStep(String diffNextStep) {
		this.diffNextStep = diffNextStep;
	}

	public String getDiffNextSubRoutine() {
		return this.diffNextSubRoutine;
	}

	public void setDiffNextSubRoutine(String diffNextSubRoutine) {
		this.diffNextSubRoutine = diffNextSubRoutine;
	}

	public String getDiffDependantSequences() {
		return this.diffDependantSequences;
	}

	public void setDiffDependantSequences(String diffDependantSequences) {
		this.diffDependantSequences = diffDependantSequences;
	}

	public String getDiffCommand() {
		return this.diffCommand;
	}

	public void setDiffCommand(String diffCommand) {
		this.diffCommand = diffCommand;
	}

	public String getDiffReplaceValues() {
		return this.diffReplaceValues;
	}

	public void setDiffReplaceValues(String diffReplaceValues) {
		this.diffReplaceValues = diffReplaceValues;
	}

	public String getDiffControlMessages() {
		return this.diffControlMessages;
	}

	public void setDiffControlMessages(String diffControlMessages) {
		this.diffControlMessages = diffControlMessages;
	}

	public String getDiffSubmissionParameter() {
		return this.diffSubmissionParameter;
	}

	public void setDiffSubmissionParameter(String diffSubmissionParameter) {
		this.diffSubmissionParameter = diffSubmissionParameter;
	}

	public String getDiffJobdNameOrLibrary() {
		return this.diffJobdNameOrLibrary;
	}

	public void setDiffJobdNameOrLibrary(String diffJobdNameOrLibrary) {
		this.diffJobdNameOrLibrary = diffJobdNameOrLibrary;
	}

	@Override
	public String getLabel() {
		// Returns null, so this row supplies no label text through getLabel.
		return null;
	}
	
	@Override
	public int hashCode() {
		// Combines only the three ids, so it agrees with equals. For example, comparisonId 1,
		// differenceId 2 and headerId 3 give ((31+1)*31+2)*31+3 = 30817.
		final int prime = 31;
		int result = 1;
		result = prime * result + comparisonId;
		result = prime * result + differenceId;
		result = prime * result + headerId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// instances of subclasses pass this check and are then compared on the same three ids.
		if (!(obj instanceof MaccmdComparisonSequenceDifference)) {
			return false;
		}
		MaccmdComparisonSequenceDifference other = (MaccmdComparisonSequenceDifference) obj;
		// The diff codes, status, sequence numbers and subroutines are ignored here; only the ids
		// decide equality.
		if (comparisonId != other.comparisonId) {
			return false;
		}
		if (differenceId != other.differenceId) {
			return false;
		}
		if (headerId != other.headerId) {
			return false;
		}
		return true;
	}
}
