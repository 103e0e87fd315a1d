// Part of the stand-in for IBM's code coverage source parsers (com.ibm.debug.pdt.codecoverage.internal.core.results.parsers, not published):
// entry points of ILE RPG sources.
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the procedures of an ILE RPG source: free-form "dcl-proc NAME" ... "end-proc", and
 * fixed-form procedure specifications (P in column 6, name in columns 7-21, B or E in column 24).
 */
public class RPGLanguageParser extends CCSourceParser
{
	private static final Pattern DCL_PROC = Pattern.compile("(?i)\\bdcl-proc\\s+([A-Z0-9_$#@]+)"); //$NON-NLS-1$
	private static final Pattern END_PROC = Pattern.compile("(?i)\\bend-proc\\b"); //$NON-NLS-1$

	protected void parseLine(String line, int lineNumber)
	{
		// a fixed-form comment has * in column 7
		if (line.length() > 6 && line.charAt(6) == '*')
		{
			return;
		}
		String code = line;
		int comment = code.indexOf("//"); //$NON-NLS-1$
		if (comment >= 0)
		{
			code = code.substring(0, comment);
		}
		Matcher begin = DCL_PROC.matcher(code);
		if (begin.find())
		{
			close("E", lineNumber - 1); //$NON-NLS-1$
			open('E', begin.group(1), lineNumber);
		}
		else if (END_PROC.matcher(code).find())
		{
			close("E", lineNumber); //$NON-NLS-1$
		}
		else if (code.length() > 23 && Character.toUpperCase(code.charAt(5)) == 'P')
		{
			char beginEnd = Character.toUpperCase(code.charAt(23));
			String name = code.substring(6, 21).trim();
			if (beginEnd == 'B' && !name.isEmpty())
			{
				close("E", lineNumber - 1); //$NON-NLS-1$
				open('E', name, lineNumber);
			}
			else if (beginEnd == 'E')
			{
				close("E", lineNumber); //$NON-NLS-1$
			}
		}
	}

	protected CCLanguageEntryPoint createEntryPoint(char kind, String name, int first, int last)
	{
		return new EntryPoint(name, first, last);
	}
}
