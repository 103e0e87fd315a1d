/*
 * Holds one command parameter's attributes, mapped from AARTMMPF1 columns plus a prompt text from
 * AART121F1, with annotations telling the API and DB mappers which column each field uses. The
 * stored sequence and a pending one are kept apart: mapping syncs them, setSequence changes only
 * the pending one, and sequenceNumberChanged compares the two. A stored sequence of 0 marks an
 * unsaved parameter. setType and setLength keep the length at 0 for *DATE and *TIME, and possible
 * values are kept as one space-separated string.
 */
package com.valmera.core.model.macros;

import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.values.APIBoolean1;
import com.valmera.core.api.values.APIBooleanX;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.maccmdcomparison.reflection.DBFieldMapping;
import com.valmera.core.model.ArcadAPIEntity;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * MacroParameter
 * APIEntity class representation of a command parameter.
 *
 */
public class MacroParameter extends ArcadAPIEntity {
	public static final String TYPE_CHAR = "*CHAR";
	public static final String TYPE_NAME = "*NAME";
	public static final String TYPE_DECIMAL = "*DEC";
	public static final String TYPE_DATE = "*DATE";
	public static final String TYPE_TIME = "*TIME";
	/**
	 * Lists the five accepted parameter types in the order getTypes returns them.
	 */
	protected static final String[] TYPES = new String[] { TYPE_CHAR, TYPE_NAME, TYPE_DECIMAL, TYPE_DATE, TYPE_TIME };
	
	@APIFieldMapping("AARTMMPF1.MMP_NPMSEQ")
	@DBFieldMapping(columnName="MMP_NPMSEQ")
	protected int sequence;
	/**
	 * Pending sequence, written by setSequence and by mapping; it has no column mapping and is
	 * compared with sequence to detect a renumbering.
	 */
	protected int newSequenceNumber;
	@APIFieldMapping("AARTMMPF1.MMP_NSQCHR")
	@DBFieldMapping(columnName="MMP_NSQCHR")
	protected int subSequenceChrono;
	@APIFieldMapping("AARTMMPF1.MMP_CHLD")
	@DBFieldMapping(columnName="MMP_CHLD")
	protected APIBooleanX isHeld;
	@APIFieldMapping("AARTMMPF1.MMP_CCTSIM")
	@DBFieldMapping(columnName="MMP_CCTSIM")
	protected APIBoolean1 controlSimultaneity;
	@APIFieldMapping("AARTMMPF1.MMP_JVAR")
	@DBFieldMapping(columnName="MMP_JVAR")
	protected String substitutionVariable;
	@APIFieldMapping("AARTMMPF1.MMP_JKWD")
	@DBFieldMapping(columnName="MMP_JKWD")
	protected String keyword;
	@APIFieldMapping("AARTMMPF1.MMP_CPMTYP")
	@DBFieldMapping(columnName="MMP_CPMTYP")
	protected String type;
	@APIFieldMapping("AARTMMPF1.MMP_NLEN")
	@DBFieldMapping(columnName="MMP_NLEN")
	protected int length;
	@APIFieldMapping("AARTMMPF1.MMP_CDFTVA")
	@DBFieldMapping(columnName="MMP_CDFTVA")
	protected String defaultValue;
	@APIFieldMapping("AARTMMPF1.MMP_CVALUE")
	@DBFieldMapping(columnName="MMP_CVALUE")
	protected String possibleValuesString;
	@APIFieldMapping("AARTMMPF1.MMP_NMINVA")
	@DBFieldMapping(columnName="MMP_NMINVA")
	protected int minValues;
	@APIFieldMapping("AARTMMPF1.MMP_NMAXVA")
	@DBFieldMapping(columnName="MMP_NMAXVA")
	protected int maxValues;
	/**
	 * Mapped for the API only, from the prompt text file rather than AARTMMPF1, and carries no DB
	 * column mapping.
	 */
	@APIFieldMapping("AART121F1.T21_CPRMTX")
	protected String promptText;		
	
	@APIFieldMapping("AARTMMPF1.MMP_IHLPTX")
	@DBFieldMapping(columnName="MMP_IHLPTX")
	protected int helpTextId;
	
	@APIFieldMapping("AARTMMPF1.MMP_IDOCTX")
	@DBFieldMapping(columnName="MMP_IDOCTX")
	protected int documentationTextId;	

	/**
	 * The creation and update stamps and profiles are annotated with OUT usage only;
	 * newMacroParameter seeds both stamps so the date getters have an object to convert.
	 */
	@APIFieldMapping(value = "AARTMMPF1.MMP_TPMCT", usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMP_TPMCT")
	protected com.valmera.core.api.values.APITimeStamp creationDate;
	@APIFieldMapping(value = "AARTMMPF1.MMP_JPMCUS", usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMP_JPMCUS")
	protected String creationProfile;
	@APIFieldMapping(value = "AARTMMPF1.MMP_TPMUT", usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMP_TPMUT")
	protected com.valmera.core.api.values.APITimeStamp updateDate;
	@APIFieldMapping(value = "AARTMMPF1.MMP_JPMUUS", usage=APIFile.Usage.OUT)
	@DBFieldMapping(columnName="MMP_JPMUUS")
	protected String updateProfile;

	/**
	 * Builds an unsaved parameter whose strings and flag objects are non-null, so isHeld, hold and
	 * the date getters have values to work on. It defaults to a *CHAR of length 1 that takes zero
	 * to one value, and its sequence stays 0, so isNew reports true.
	 */
	public static MacroParameter newMacroParameter()
	{
		MacroParameter parameter = new MacroParameter();
		parameter.keyword = "";
		parameter.substitutionVariable = "";
		parameter.defaultValue = "";
		parameter.promptText = "";
		parameter.isHeld = new APIBooleanX(false);
		parameter.controlSimultaneity = new APIBoolean1(false);
		parameter.type = TYPE_CHAR;
		parameter.length = 1;
		parameter.minValues = 0;
		parameter.maxValues = 1;
		parameter.creationDate = new APITimeStamp();			
		parameter.updateDate = new APITimeStamp();			
		
		return parameter;
	}

	
	
	@Override
	public boolean doBeforeFileMapping() {
		// Resets the chrono to 0 before each file mapping, then returns the superclass result.
		subSequenceChrono = 0;
		return super.doBeforeFileMapping();
	}



	@Override
	public String getLabel() {
		// E.g. sequence 2, variable &LIB and keyword LIB give "[2] &LIB (LIB)".
		return String.format("[%1$s] %2$s (%3$s)", sequence, substitutionVariable, keyword);
	}	

	@Override
	public boolean doAfterEntityMapping(APIResult apiResult) {
		// Copies the sequence just read into the pending one. A read sequence of 0 leaves the
		// pending value untouched, so a new parameter keeps a number given through setSequence.
		if(sequence > 0){			
			newSequenceNumber = sequence;
		}
		return true;
	}

	/**
	 * Only the new sequence number is set here; the stored sequence stays unchanged. 
	 */
	public void  setSequence(int sequence) {
		newSequenceNumber = sequence;		
	}
	
	public int getSequence() {
		return sequence;
	}
	
		
	public int getNewSequence() {
		return newSequenceNumber;
	}
	
	/**
	 * E.g. stored sequence 3 after setSequence(5) gives true, and MacroParameters.hasChanged then
	 * counts the list as changed.
	 */
	public boolean sequenceNumberChanged() {
		if(newSequenceNumber != sequence){
			return true;
		}
		return false;
	}	
	
	@Override
	public void setNew(boolean isNew) {
		// The stored sequence is cleared only when the flag is true, so isNew then reports true.
		super.setNew(isNew);
		if(isNew){
			sequence = 0;
		}
	}

	@Override
	public boolean isNew() {
		// Decided only by the stored sequence, not by the flag passed to setNew, so a mapped row
		// with a sequence above 0 counts as existing.
		if(sequence == 0){
			return true;
		}
		return false;
	}	

	public boolean isHeld() {
		return isHeld.toBoolean();
	}

	public void hold(boolean hold) {
		this.isHeld.set(hold);
	}

	public boolean getControlSimultaneity() {
		return controlSimultaneity.toBoolean();
	}

	public void setControlSimultaneity(boolean controlSimultaneity) {
		this.controlSimultaneity.set(controlSimultaneity);
	}

	public String getSubstitutionVariable() {
		return substitutionVariable;
	}

	public void setSubstitutionVariable(String substitutionVariable) {		
		this.substitutionVariable = substitutionVariable;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {		
		this.type = type;
		// Date and time types carry no length, so switching to either drops the length to 0.
		if(this.type.equals(TYPE_DATE) || this.type.equals(TYPE_TIME)){
			this.length = 0;
		}
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		// A *DATE or *TIME parameter keeps length 0 whatever is passed; e.g. setLength(10) on a
		// *DATE leaves 0.
		if(!type.equals(TYPE_DATE) && !type.equals(TYPE_TIME)){			
			this.length = length;
		}else{
			this.length = 0;
		}
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Splits on single spaces, e.g. "*YES *NO" gives {"*YES", "*NO"}; a null or empty string gives
	 * an empty array.
	 */
	public String[] getPossibleValues() {
		if(StringUtils.isEmpty(possibleValuesString)){
			return new String[0];
		}else{
			return possibleValuesString.split(" ");
		}		
	}

	/**
	 * Joins the values with single spaces, the form getPossibleValues splits; a null array stores
	 * an empty string.
	 */
	public void setPossibleValue(String... possibleValue) {
		if(possibleValue == null){
			this.possibleValuesString = "";
		}else{
			this.possibleValuesString = StringUtils.join(possibleValue, " ");
		}
	}

	public int getMinValues() {
		return minValues;
	}

	public void setMinValues(int minValues) {
		this.minValues = minValues;
	}

	public int getMaxValues() {
		return maxValues;
	}

	public void setMaxValues(int maxValues) {
		this.maxValues = maxValues;
	}	

	public String getPromptText() {
		return promptText;
	}


	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
	
	
	public Date getCreationDate() {
		return creationDate.toDate();
	}

	public String getCreationProfile() {
		return creationProfile;
	}

	public Date getUpdateDate() {
		return updateDate.toDate();
	}

	public String getUpdateProfile() {
		return updateProfile;
	}	
	
	@Override
	public String toString(){
		return String.valueOf(sequence) + " - " +  substitutionVariable + " (" + type + ")";
	}
	
	public static String[] getTypes(){
		return TYPES;
	}
}
