// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * The part to create already exists in the module.
 */
public class CCDuplicatePartException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	public CCDuplicatePartException(ICCImportPart existing)
	{
		super("Duplicate part " + existing.getName()); //$NON-NLS-1$
	}
}
