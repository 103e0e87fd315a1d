// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * The flow point to create already exists.
 */
public class CCDuplicateFlowPointException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	public CCDuplicateFlowPointException(ICCFlowPoint existing)
	{
		super("Duplicate flow point " + existing.getName() + " at line " + existing.getLine()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
