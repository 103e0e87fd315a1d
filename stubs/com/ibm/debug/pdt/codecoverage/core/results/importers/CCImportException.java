// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Coverage data could not be added to a result.
 */
public class CCImportException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CCImportException(String message)
	{
		super(message);
	}

	public CCImportException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @return the message to show or record for this problem
	 */
	public String getEncodedMessage()
	{
		return getMessage();
	}
}
