package com.valmera.core.model;

/**
 * Field entries reuse the generic ListEntry slots: the field format lives in library and the
 * propagation format in compilType. Each pair of accessors therefore reads and writes a single
 * value.
 */
public class ListEntryField extends ListEntry {

	/**
	 * Returns the Field format.<br>
	 * (*BLANK when there is not a field format, available when we look for a field format)
	 * 
	 * @return the field format
	 */
	public String getFieldFormat() {
		return this.getLibrary();
	}

	/**
	 * Returns the PropagationFormat.<br>
	 * It is (*BLANK if there is no Propagation Format, accessible for the research)
	 * 
	 * @return the Propagation format
	 */
	public String getPropagationFormat() {
		return this.getCompilType();
	}

	/**
	 * Return the source file where a SEU member is recorded
	 * 
	 * @return, the source file of the SEU
	 */
	@Override
	public String getSourceFile() {
		return super.getSourceFile();
	}

	/**
	 * Returns the SEU attribute (SEU).
	 * 
	 * @return, the SEU (Object's) attribute
	 */
	@Override
	public String getType() {
		return super.getType();
	}

	/**
	 * Sets the Field Format
	 * 
	 * @param the
	 *            String value to be set
	 */
	public void setFieldFormat(String value) {
		this.setLibrary(value);
	}

	/**
	 * Sets the Propagation Format
	 * 
	 * @param the
	 *            String value to be set
	 */
	public void setPropagationFormat(String value) {
		this.setCompilType(value);
	}

	/**
	 * Sets the SourceFile which contains the SEU(member object)
	 * 
	 * @param, the
	 *            String value to be set
	 */
	@Override
	public void setSourceFile(String value) {
		super.setSourceFile(value);
	}

	@Override
	public void setType(String value) {
		super.setType(value);
	}

}
