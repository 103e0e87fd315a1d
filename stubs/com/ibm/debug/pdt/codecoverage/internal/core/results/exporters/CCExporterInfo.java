// Part of the stand-in for IBM's code coverage exporters (com.ibm.debug.pdt.codecoverage.internal.core.results.exporters, not published):
// the outcome the stand-in exporters return.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.io.File;

/**
 * Outcome of an export: the file written, or the reason nothing was.
 */
public class CCExporterInfo implements ICCExporterInfo
{
	private final String fDestination;
	private final String[] fMessages;

	private CCExporterInfo(String destination, String[] messages)
	{
		fDestination = destination;
		fMessages = messages;
	}

	public static CCExporterInfo written(File destination)
	{
		return new CCExporterInfo(destination.getAbsolutePath(), new String[0]);
	}

	public static CCExporterInfo failed(String message)
	{
		return new CCExporterInfo(null, new String[] { message });
	}

	public boolean isSuccessful()
	{
		return fDestination != null;
	}

	public String[] getDecodedMessages()
	{
		return fMessages;
	}

	public String getDestination()
	{
		return fDestination;
	}
}
