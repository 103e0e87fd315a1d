package com.valmera.core.connectors.xref;

/**
 * This object is a simple "POJO" to save field informations for a file member.  
 * 
 * The fields TEXT, DATATYPE, FIELDTYPE and ALLOWNULL could be not filled, it depends on the method used to retrieves fields.
 * 
 * FIELDTYPE and DECLARATIONTYPE are very specific values for HostComponentFile.
 */
public class FieldInformation {

	/**
	 * FORMATNAME
	 */
	public String formatName=""; //$NON-NLS-1$

	/**
	 * FIELDNAME
	 */
	public String name=""; //$NON-NLS-1$

	/**
	 * FIELDLNAME
	 */
	public String longName=""; //$NON-NLS-1$

	/**
	 * FIELDCCSID
	 */
	public String ccsid="0"; //$NON-NLS-1$

	/**
	 * DATATYPE
	 */
	public String dataType=""; //$NON-NLS-1$

	/**
	 * FIELDLENGTH
	 */
	public int length=-1;

	/**
	 * FIELDDEC
	 */
	public int decimal=-1;

	/**
	 * FIELDTEXT
	 */
	public String text=""; //$NON-NLS-1$

	/**
	 * FIELDALWNUL
	 */
	public boolean nullValue=false;

	/**
	 * FIELYSAVLENG
	 */
	public boolean varyingLength=false;

	/**
	 * Specific to HostComponentFile
	 */
	public String fieldType="F"; //$NON-NLS-1$

	/**
	 * Specific to HostComponentFile
	 */
	public String declarationType="E"; //$NON-NLS-1$

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the longName
	 */
	public String getLongName() {
		return longName;
	}

	/**
	 * @param longName the longName to set
	 */
	public void setLongName(String longName) {
		this.longName = longName;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		// The length stays -1 when it was never set. Unlike getDecimal, it is not mapped to 0, so
		// callers must handle -1.
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the decimal
	 */
	public int getDecimal() {
		// -1 marks an unset decimal count; readers get 0 instead, so a field with no decimals and
		// one never given decimals look the same.
		return decimal==-1 ? 0 : decimal;
	}

	/**
	 * @param decimal the decimal to set
	 */
	public void setDecimal(int decimal) {
		// A -1 passed in is stored as 0. The public field can still be written directly, so
		// getDecimal maps -1 again.
		if (decimal==-1) decimal=0;
		this.decimal = decimal;
	}

	/**
	 * @return the allowNull
	 */
	public boolean allowsNullValue() {
		// Reads the same field as isNullValue; the two methods are interchangeable.
		return nullValue;
	}

	/**
	 * @param nullValue the nullValue to set
	 */
	public void setNullValue(boolean nullValue) {
		this.nullValue = nullValue;
	}

	/**
	 * @return the varyingLength
	 */
	public boolean isVaryingLength() {
		return varyingLength;
	}

	/**
	 * @param varyingLength the varyingLength to set
	 */
	public void setVaryingLength(boolean varyingLength) {
		this.varyingLength = varyingLength;
	}

	/**
	 * @return the ccsid
	 */
	public String getCcsid() {
		// The CCSID is kept as a String and defaults to "0".
		return ccsid;
	}

	/**
	 * @param ccsid the ccsid to set
	 */
	public void setCcsid(String ccsid) {
		this.ccsid = ccsid;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the formatName
	 */
	public String getFormatName() {
		return formatName;
	}

	/**
	 * @param formatName the formatName to set
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	/**
	 * @return the allowNull
	 */
	public boolean isNullValue() {
		// Same value as allowsNullValue.
		return nullValue;
	}

	/**
	 * @return Specific to HostComponentFile
	 */
	public String getFieldType() {
		// Defaults to "F" when never set.
		return fieldType;
	}

	/**
	 * Specific to HostComponentFile
	 * @param fieldType the fieldType to set
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * @return Specific to HostComponentFile
	 */
	public String getDeclarationType() {
		// Defaults to "E" when never set.
		return declarationType;
	}

	/**
	 * Specific to HostComponentFile
	 * @param declarationType the declarationType to set
	 */
	public void setDeclarationType(String declarationType) {
		this.declarationType = declarationType;
	}

}
