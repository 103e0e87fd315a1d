// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * The module to create already exists in the result.
 */
public class CCDuplicateModuleException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	public CCDuplicateModuleException(ICCImportModule existing)
	{
		super("Duplicate module " + existing.getName()); //$NON-NLS-1$
	}
}
