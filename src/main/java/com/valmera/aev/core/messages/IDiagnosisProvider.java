package com.valmera.aev.core.messages;

/**
 * A source of one file of a diagnosis export.
 */
public interface IDiagnosisProvider {

	/**
	 * @return the name of the file written for this provider.
	 */
	public String getDiagnosisFileName();

	/**
	 * @return the text written in that file.
	 */
	public String getDiagnosisContent();
}
