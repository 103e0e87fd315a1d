// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCUnknownEntryPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * An entry point of unknown kind.
 */
public class CCUnknownEntryPoint extends CCLanguageEntryPoint
{
	public CCUnknownEntryPoint(String signature, int firstLine, int lastLine)
	{
		super(signature, firstLine, lastLine);
	}
}
