// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter (not published).
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes a code coverage result in one format.
 */
public interface ICCExporter
{
	/**
	 * @param result the result to write
	 * @param monitor progress monitor, may be null
	 * @param destination path of the file to write
	 * @param option not used by the stand-in exporters (the project's callers pass false); an
	 *            existing destination file is replaced
	 * @return what was written, or why nothing was
	 * @throws CCExportException when the file cannot be written
	 */
	public ICCExporterInfo exportResult(ICCResult result, IProgressMonitor monitor, String destination, boolean option)
		throws CCExportException;
}
