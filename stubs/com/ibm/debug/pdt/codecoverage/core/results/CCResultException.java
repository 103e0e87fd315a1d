// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.CCResultException (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A code coverage result could not be read.
 */
public class CCResultException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CCResultException(String message)
	{
		super(message);
	}

	public CCResultException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
