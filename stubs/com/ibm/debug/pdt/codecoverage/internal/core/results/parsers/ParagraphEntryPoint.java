// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParagraphEntryPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * A COBOL paragraph.
 */
public class ParagraphEntryPoint extends CCLanguageEntryPoint
{
	public ParagraphEntryPoint(String signature, int firstLine, int lastLine)
	{
		super(signature, firstLine, lastLine);
	}
}
