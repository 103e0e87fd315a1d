// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * An entry point found in a source: its signature (name, maybe followed by a parameter list in
 * parentheses) and its first and last line.
 */
public abstract class CCLanguageEntryPoint
{
	private final String fSignature;
	private final int fLine;
	private final int fLastLine;

	public CCLanguageEntryPoint(String signature, int firstLine, int lastLine)
	{
		fSignature = signature;
		fLine = firstLine;
		fLastLine = lastLine;
	}

	/**
	 * @return the signature as found
	 */
	public String getEntryPoint()
	{
		return fSignature;
	}

	/**
	 * @param withParameters keep a parameter list that follows the name
	 * @param upperCase give the name in upper case, for languages that ignore case
	 * @return the name of the entry point
	 */
	public String getEntryPoint(boolean withParameters, boolean upperCase)
	{
		String name = fSignature;
		if (name == null)
		{
			return null;
		}
		int parameters = name.indexOf('(');
		if (!withParameters && parameters > 0)
		{
			name = name.substring(0, parameters).trim();
		}
		return upperCase ? name.toUpperCase() : name;
	}

	public int getLine()
	{
		return fLine;
	}

	public int getLastLine()
	{
		return fLastLine;
	}
}
