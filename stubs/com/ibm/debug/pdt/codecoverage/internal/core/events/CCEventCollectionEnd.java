// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import java.io.File;

/**
 * Event for notifying code coverage listeners that a collection has ended.
 */
public class CCEventCollectionEnd extends CCEvent
{
	private final File fResultFile;

	/**
	 * @param resultFile the result written, or null when none was
	 */
	public CCEventCollectionEnd(CCData data, File resultFile)
	{
		super(data);
		fResultFile = resultFile;
	}

	public File getResultFile()
	{
		return fResultFile;
	}
}
