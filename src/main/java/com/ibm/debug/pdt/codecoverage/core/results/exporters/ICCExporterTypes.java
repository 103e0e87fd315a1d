package com.ibm.debug.pdt.codecoverage.core.results.exporters;

/**
 * Export types that can be requested.
 */
public interface ICCExporterTypes
{
	/**
	 * These strings are the keys that CCExporterFactory registers its default exporters under.
	 */
	public final static String CCRESULT = "CCRESULT"; //$NON-NLS-1$
	public final static String CCSONARQUBE = "CCSONARQUBE"; //$NON-NLS-1$
}
