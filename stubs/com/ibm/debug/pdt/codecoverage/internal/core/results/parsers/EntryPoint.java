// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.EntryPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * A procedure or function entry point.
 */
public class EntryPoint extends CCLanguageEntryPoint
{
	public EntryPoint(String signature, int firstLine, int lastLine)
	{
		super(signature, firstLine, lastLine);
	}
}
