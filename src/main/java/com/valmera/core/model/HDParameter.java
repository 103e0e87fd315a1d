package com.valmera.core.model;

/**
 * Generic Ticket parameter definition.
 * Specific entities are defined for each kind of parameter: Action Type, Maintenance Type ...
 */
public class HDParameter extends CoreEntity {

	/**
	 * An id of -1 means no id has been set.
	 */
	public int id = -1;
	private String code;
	private String text;
	private String subType;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// Example: code "A1" and text "Fix" give "A1 (Fix)". An unset code or text appears as
		// "null", from Java string concatenation.
		return getCode()+" ("+getText()+")";//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}

	/**
	 * Return the associated text.
	 * 
	 * @return the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set the associated text.
	 * 
	 * @param value the text to set.
	 */
	public void setText(String value) {
		this.text = value;
	}

	/**
	 * Return the code.
	 * 
	 * @return the code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Set the code.
	 * 
	 * @param value the code to set.
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Get the sub-type of this parameter.
	 * 
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * Set the sub-Type of this parameter.
	 * 
	 * @param value the Type to set
	 */
	public void setSubType(String value) {
		this.subType = value;
	}


}
