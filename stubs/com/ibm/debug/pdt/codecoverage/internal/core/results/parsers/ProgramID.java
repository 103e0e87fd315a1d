// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ProgramID (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * A program (COBOL PROGRAM-ID).
 */
public class ProgramID extends CCLanguageEntryPoint
{
	public ProgramID(String signature, int firstLine, int lastLine)
	{
		super(signature, firstLine, lastLine);
	}
}
