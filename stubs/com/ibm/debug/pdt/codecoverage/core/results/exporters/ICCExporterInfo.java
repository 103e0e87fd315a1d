// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo (not published).
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

/**
 * Outcome of an export.
 */
public interface ICCExporterInfo
{
	public boolean isSuccessful();

	/**
	 * @return the messages of the export, readable text
	 */
	public String[] getDecodedMessages();

	/**
	 * @return the path of the written file, or null when nothing was written
	 */
	public String getDestination();
}
