/*
 * Maps one macro variable from an API result, where the annotated fields take the AART124F1
 * columns. After mapping, if the result also carries an AARTMMVF1 variable name, that record's
 * name, type, length, value, label and creation sequence replace the mapped ones. The other fields
 * keep their AART124F1 values. The type picks the icon id, and the name serves as the label.
 */
package com.valmera.core.model.macros;

import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.model.ArcadAPIEntity;

public class MacroVariable extends ArcadAPIEntity {

	@APIFieldMapping("AART124F1.T24_JVAR")
	protected String name;

	@APIFieldMapping("AART124F1.T24_CVARTY")
	protected String type;

	@APIFieldMapping("AART124F1.T24_NLEN")
	protected int length;

	@APIFieldMapping("AART124F1.T24_CTXT1")
	protected String text;

	@APIFieldMapping("AART124F1.T24_CTXT2")
	protected String text2;

	@APIFieldMapping("AART124F1.T24_CLANG1")
	protected String language;

	@APIFieldMapping("AART124F1.T24_CLANG2")
	protected String language2;

	@APIFieldMapping("AART124F1.T24_NCRTSQ")
	protected int creationSequence;

	@APIFieldMapping("AART124F1.T24_NNBUTI")
	protected int utilizationCount;

	@APIFieldMapping("AART124F1.T24_CMSGID")
	protected String messageId;

	@APIFieldMapping("AART124F1.T24_CLVL")
	protected String variableLevel;

	/**
	 * Set only through its annotation; doAfterEntityMapping never touches it.
	 */
	@APIFieldMapping("AARTMMVF1.MMV_NCHGSQ")
	protected int lastModificationSequence;

	@APIFieldMapping("AARTMMVF1.MMV_CVALUE")
	protected String value;

	@Override
	public boolean doAfterEntityMapping(APIResult result) {
		// Only the name key is tested, and its presence alone decides that all six AARTMMVF1
		// values are read.
		if (result.containsKey("AARTMMVF1.MMV_JVAR")) {
			// Values taken from the AARTMMVF1 record when present
			name = result.getString("AARTMMVF1.MMV_JVAR");
			type = result.getString("AARTMMVF1.MMV_CVARTY");
			length = result.getInteger("AARTMMVF1.MMV_NLEN");
			value = result.getString("AARTMMVF1.MMV_CVALUE"); // Actual value
			text = result.getString("AARTMMVF1.MMV_CTXT"); // Label
			// Sequence
			creationSequence = result.getInteger("AARTMMVF1.MMV_NCRTSQ");
		}

		// Returns true whatever the result holds.
		return true;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public String getIconID() {
		// Any type that matches none of the four MacroParameter constants yields VAR_CHAR. A null
		// type throws NullPointerException at the first equals.
		if (type.equals(MacroParameter.TYPE_DECIMAL))
			return "VAR_DEC";
		if (type.equals(MacroParameter.TYPE_DATE))
			return "VAR_DATE";
		if (type.equals(MacroParameter.TYPE_TIME))
			return "VAR_TIME";
		if (type.equals(MacroParameter.TYPE_NAME))
			return "VAR_NAME";
		return "VAR_CHAR";
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public int getCreationSequence() {
		return creationSequence;
	}

	public int getLastModificationSequence() {
		return lastModificationSequence;
	}

	public String getText2() {
		return text2;
	}

	public String getLanguage() {
		return language;
	}

	public String getLanguage2() {
		return language2;
	}

	public int getUtilizationCount() {
		return utilizationCount;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getVariableLevel() {
		return variableLevel;
	}

	@Override
	public String toString() {
		return name + " (" + type + ")";
	}

}
