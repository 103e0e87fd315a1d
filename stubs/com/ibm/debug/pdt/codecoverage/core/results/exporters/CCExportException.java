// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

/**
 * A code coverage result could not be exported.
 */
public class CCExportException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CCExportException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
