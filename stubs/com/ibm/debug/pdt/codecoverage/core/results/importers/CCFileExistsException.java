// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * A file of the same name already exists in the result.
 */
public class CCFileExistsException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	private final transient ICCImportFile fExistingFile;

	public CCFileExistsException(ICCImportFile existingFile, ICCImportFile newFile)
	{
		super("File " + newFile.getName() + " already exists"); //$NON-NLS-1$ //$NON-NLS-2$
		fExistingFile = existingFile;
	}

	public ICCImportFile getExistingFile()
	{
		return fExistingFile;
	}
}
