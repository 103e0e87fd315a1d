// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * A flow point could not be created.
 */
public class CCImportFlowPointException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	public CCImportFlowPointException(String message)
	{
		super(message);
	}
}
