package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.macros.MacroCommand;

public class MaccmdComparisonHeader extends AbstractMaccmdComparisonItem {


	protected int headerId;

	protected MacroCommand macroReference;
	protected String macroReferenceText;
	/**
	 * A save id of 0 (the default) counts as not saved: only values above 0 drive the status and
	 * loadAllMacroCommands.
	 */
	protected int macroReferenceSaveId=0;
	protected MacroCommand macroCompared;
	protected String macroComparedText;
	protected int macroComparedSaveId=0;
	/**
	 * All counters start at 0. Only the non-identical ones are summed by internal_count.
	 */
	protected int numberOfHeaderDifferences=0;
	protected int numberOfNewParameters=0;
	protected int numberOfDeletedParameters=0;
	protected int numberOfIdenticalParameters=0;
	protected int numberOfMovedParameters=0;
	protected int numberOfParamatersWithDifferences=0;
	protected int numberOfNewSequences=0;
	protected int numberOfDeletedSequences=0;
	protected int numberOfIdenticalSequences=0;
	protected int numberOfMovedSequences=0;
	protected int numberOfSequencesWithDifferences=0;
	protected String originMacroCommandName;
	protected String internalMacroCommandName;
	/**
	 * Set to true by MaccmdComparisonHeaders.populate when the parent comparison carries the flag.
	 */
	protected boolean tagREFSpecialValue=false;

	/**
	 * @return the tagREFSpecialValue
	 */
	public boolean isTagREFSpecialValue() {
		return tagREFSpecialValue;
	}

	/**
	 * @param tagREFSpecialValue the tagREFSpecialValue to set
	 */
	public void setTagREFSpecialValue(boolean tagREFSpecialValue) {
		this.tagREFSpecialValue = tagREFSpecialValue;
	}


	/**
	 * @return the originMacroCommandName
	 */
	public String getOriginMacroCommandName() {
		return originMacroCommandName;
	}

	/**
	 * @param originMacroCommandName the originMacroCommandName to set
	 */
	public void setOriginMacroCommandName(String originMacroCommandName) {
		this.originMacroCommandName = originMacroCommandName;
	}

	/**
	 * @return the internalMacroCommandName
	 */
	public String getInternalMacroCommandName() {
		return internalMacroCommandName;
	}

	/**
	 * @param internalMacroCommandName the internalMacroCommandName to set
	 */
	public void setInternalMacroCommandName(String internalMacroCommandName) {
		this.internalMacroCommandName = internalMacroCommandName;
	}

	public int getHeaderId() {
		return headerId;
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	public MacroCommand getMacroReference() {
		return macroReference;
	}

	public void setMacroReference(MacroCommand macroReference) {
		this.macroReference = macroReference;
	}

	public int getMacroReferenceSaveId() {
		return macroReferenceSaveId;
	}

	public void setMacroReferenceSaveId(int macroReferenceSaveId) {
		this.macroReferenceSaveId = macroReferenceSaveId;
	}

	public MacroCommand getMacroCompared() {
		return macroCompared;
	}

	public void setMacroCompared(MacroCommand macroCompared) {
		this.macroCompared = macroCompared;
	}

	public int getMacroComparedSaveId() {
		return macroComparedSaveId;
	}

	/**
	 * @return the macroReferenceText
	 */
	public String getMacroReferenceText() {
		return macroReferenceText;
	}

	/**
	 * @param macroReferenceText the macroReferenceText to set
	 */
	public void setMacroReferenceText(String macroReferenceText) {
		this.macroReferenceText = macroReferenceText;
	}

	/**
	 * @return the macroComparedText
	 */
	public String getMacroComparedText() {
		return macroComparedText;
	}

	/**
	 * @param macroComparedText the macroComparedText to set
	 */
	public void setMacroComparedText(String macroComparedText) {
		this.macroComparedText = macroComparedText;
	}

	/**
	 * @return the numberOfHeaderDifferences
	 */
	public int getNumberOfHeaderDifferences() {
		return numberOfHeaderDifferences;
	}

	/**
	 * @param numberOfHeaderDifferences the numberOfHeaderDifferences to set
	 */
	public void setNumberOfHeaderDifferences(int numberOfHeaderDifferences) {
		this.numberOfHeaderDifferences = numberOfHeaderDifferences;
	}

	public void setMacroComparedSaveId(int macroComparedSaveId) {
		this.macroComparedSaveId = macroComparedSaveId;
	}

	/**
	 * @return the numberOfNewParameters
	 */
	public int getNumberOfNewParameters() {
		return numberOfNewParameters;
	}

	/**
	 * @param numberOfNewParamaters the numberOfNewParameters to set
	 */
	public void setNumberOfNewParameters(int numberOfNewParamaters) {
		this.numberOfNewParameters = numberOfNewParamaters;
	}

	/**
	 * @return the numberOfDeletedParameters
	 */
	public int getNumberOfDeletedParameters() {
		return numberOfDeletedParameters;
	}

	/**
	 * @param numberOfDeletedParameters the numberOfDeletedParameters to set
	 */
	public void setNumberOfDeletedParameters(int numberOfDeletedParameters) {
		this.numberOfDeletedParameters = numberOfDeletedParameters;
	}

	/**
	 * @return the numberOfIdenticalParameters
	 */
	public int getNumberOfIdenticalParameters() {
		return numberOfIdenticalParameters;
	}

	/**
	 * @param numberOfIdenticalParameters the numberOfIdenticalParameters to set
	 */
	public void setNumberOfIdenticalParameters(int numberOfIdenticalParameters) {
		this.numberOfIdenticalParameters = numberOfIdenticalParameters;
	}

	/**
	 * @return the numberOfMovedParameters
	 */
	public int getNumberOfMovedParameters() {
		return numberOfMovedParameters;
	}

	/**
	 * @param numberOfMovedParameters the numberOfMovedParameters to set
	 */
	public void setNumberOfMovedParameters(int numberOfMovedParameters) {
		this.numberOfMovedParameters = numberOfMovedParameters;
	}

	/**
	 * @return the numberOfParamatersWithDifferences
	 */
	public int getNumberOfParamatersWithDifferences() {
		return numberOfParamatersWithDifferences;
	}

	/**
	 * @param numberOfParamatersWithDifferences the numberOfParamatersWithDifferences to set
	 */
	public void setNumberOfParamatersWithDifferences(
			int numberOfParamatersWithDifferences) {
		this.numberOfParamatersWithDifferences = numberOfParamatersWithDifferences;
	}

	/**
	 * @return the numberOfNewSequences
	 */
	public int getNumberOfNewSequences() {
		return numberOfNewSequences;
	}

	/**
	 * @param numberOfNewSequences the numberOfNewSequences to set
	 */
	public void setNumberOfNewSequences(int numberOfNewSequences) {
		this.numberOfNewSequences = numberOfNewSequences;
	}

	/**
	 * @return the numberOfDeletedSequences
	 */
	public int getNumberOfDeletedSequences() {
		return numberOfDeletedSequences;
	}

	/**
	 * @param numberOfDeletedSequences the numberOfDeletedSequences to set
	 */
	public void setNumberOfDeletedSequences(int numberOfDeletedSequences) {
		this.numberOfDeletedSequences = numberOfDeletedSequences;
	}

	/**
	 * @return the numberOfIdenticalSequences
	 */
	public int getNumberOfIdenticalSequences() {
		return numberOfIdenticalSequences;
	}

	/**
	 * @param numberOfIdenticalSequences the numberOfIdenticalSequences to set
	 */
	public void setNumberOfIdenticalSequences(int numberOfIdenticalSequences) {
		this.numberOfIdenticalSequences = numberOfIdenticalSequences;
	}

	/**
	 * @return the numberOfMovedSequences
	 */
	public int getNumberOfMovedSequences() {
		return numberOfMovedSequences;
	}

	/**
	 * @param numberOfMovedSequences the numberOfMovedSequences to set
	 */
	public void setNumberOfMovedSequences(int numberOfMovedSequences) {
		this.numberOfMovedSequences = numberOfMovedSequences;
	}

	/**
	 * @return the numberOfSequencesWithDifferences
	 */
	public int getNumberOfSequencesWithDifferences() {
		return numberOfSequencesWithDifferences;
	}

	/**
	 * @param numberOfSequencesWithDifferences the numberOfSequencesWithDifferences to set
	 */
	public void setNumberOfSequencesWithDifferences(
			int numberOfSequencesWithDifferences) {
		this.numberOfSequencesWithDifferences = numberOfSequencesWithDifferences;
	}

	/**
	 * Identify the status of the Macro Command Comparison
	 *	- -7 Both macro commands saved, differences found
	 *	- -6 Both macro commands saved, no difference found
	 *	- -5 Only the reference macro command has a name
	 *	- -4 Only the compared macro command has a name
	 *	- 0 otherwise
	 * @return the status
	 */
	public int getMaccmdComparisonStatus() {
		int internal_status=0;
		// Both sides must have a save id above 0 for the "saved" statuses. Otherwise the names
		// decide.
		if ( getMacroReferenceSaveId()>0 && getMacroComparedSaveId()>0 ) {
			// Any counted change gives -7. For example, 2 new parameters and 1 moved sequence sum
			// to 3.
			if ( internal_count()>0 ) {
				internal_status = -7;				// Some differences detected
			} else {
				internal_status = -6;				// No difference detected
			}
		} else if (! macroReference.getName().trim().isEmpty() && macroCompared.getName().trim().isEmpty() ) {
			internal_status = -5;					// Missing on the compared side
		} else if ( macroReference.getName().trim().isEmpty() && !macroCompared.getName().trim().isEmpty() ) {
			internal_status = -4;					// Missing on the reference side
		}
		return internal_status;
	}

	/**
	 * Is there a difference found
	 *
	 * @return number of difference found
	 */
	private int internal_count() {
		// Identical parameters and identical sequences are left out on purpose, so a pair with
		// only identical items counts 0 and gives -6.
		int count=0;
		count += getNumberOfDeletedParameters();
		count += getNumberOfDeletedSequences();
		count += getNumberOfHeaderDifferences();
		count += getNumberOfMovedParameters();
		count += getNumberOfMovedSequences();
		count += getNumberOfNewParameters();
		count += getNumberOfNewSequences();
		count += getNumberOfParamatersWithDifferences();
		count += getNumberOfSequencesWithDifferences();
		return count;
	}

	/*----------------------------------------------------------*/
	/*     - - H E L P E R   M E T H O D S -                    */
	/*----------------------------------------------------------*/
	@Override
	public String getLabel() {
		// No label is provided for a header, so callers get null.
		return null;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Combines the inherited hash with headerId, matching equals, which requires both
		// super.equals and the same headerId.
		result = prime * result + headerId;
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The inherited equality is checked before the type test, so its rules, null included,
		// apply first.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof MaccmdComparisonHeader))
			return false;
		MaccmdComparisonHeader other = (MaccmdComparisonHeader) obj;
		if (headerId != other.headerId)
			return false;
		return true;
	}

	/**
	 * Defines a natural order for the class.
	 *
	 * @return an int < 0 if this object is "less than" the specified object; 0 if they are equal; and > 0 if this object is "greater than" 
	 * the specified object
	 * @throws NullPointerException - if the specified object is null
	 * @throws ClassCastException - if the specified object's type prevents it from being compared to this object.
	 */
	@Override
	public int compareTo(Object o) {
		if (o == null) throw new NullPointerException();
		if (o instanceof MaccmdComparisonHeader) {
			// Headers that are not equal are ordered by getComparisonId(), then by headerId. Equal
			// ones compare as 0.
			if (!equals(o)) return getComparisonId() != ((MaccmdComparisonHeader)o).getComparisonId()
					? getComparisonId() - ((MaccmdComparisonHeader)o).getComparisonId()
					: Integer.compare(headerId, ((MaccmdComparisonHeader)o).headerId);
			else return 0;
		} else throw new ClassCastException();
	}


}
