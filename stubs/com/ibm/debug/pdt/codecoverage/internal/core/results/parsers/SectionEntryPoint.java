// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.SectionEntryPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * A COBOL section.
 */
public class SectionEntryPoint extends CCLanguageEntryPoint
{
	public SectionEntryPoint(String signature, int firstLine, int lastLine)
	{
		super(signature, firstLine, lastLine);
	}
}
