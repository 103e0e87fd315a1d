// Part of the stand-in for IBM's code coverage source parsers (com.ibm.debug.pdt.codecoverage.internal.core.results.parsers, not published):
// entry points of fixed-format COBOL sources.
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the programs (PROGRAM-ID to END PROGRAM), and the sections and paragraphs of the
 * procedure division (names in area A), of a fixed-format COBOL source. Columns 1-6 and from 73
 * on are ignored; * or / in column 7 marks a comment.
 */
public class COBOLLanguageParser extends CCSourceParser
{
	private static final Pattern PROGRAM_ID = Pattern.compile("(?i)^PROGRAM-ID\\s*\\.\\s*['\"]?([A-Z0-9_$#@-]+)"); //$NON-NLS-1$
	private static final Pattern END_PROGRAM = Pattern.compile("(?i)^END\\s+PROGRAM\\b"); //$NON-NLS-1$
	private static final Pattern PROCEDURE_DIVISION = Pattern.compile("(?i)^PROCEDURE\\s+DIVISION\\b"); //$NON-NLS-1$
	private static final Pattern SECTION = Pattern.compile("(?i)^([A-Z0-9_$#@-]+)\\s+SECTION\\s*\\."); //$NON-NLS-1$
	private static final Pattern PARAGRAPH = Pattern.compile("(?i)^([A-Z0-9_$#@-]+)\\s*\\."); //$NON-NLS-1$

	private boolean fProcedureDivision = false;

	protected void parseLine(String line, int lineNumber)
	{
		if (line.length() < 8 || line.charAt(6) == '*' || line.charAt(6) == '/')
		{
			return;
		}
		String code = line.substring(7, Math.min(line.length(), 72));
		String text = code.trim();
		boolean areaA = code.length() - code.stripLeading().length() < 4;
		Matcher matcher = PROGRAM_ID.matcher(text);
		if (matcher.find())
		{
			close("PSG", lineNumber - 1); //$NON-NLS-1$
			open('P', matcher.group(1).toUpperCase(), lineNumber);
			fProcedureDivision = false;
		}
		else if (END_PROGRAM.matcher(text).find())
		{
			close("PSG", lineNumber); //$NON-NLS-1$
			fProcedureDivision = false;
		}
		else if (PROCEDURE_DIVISION.matcher(text).find())
		{
			fProcedureDivision = true;
		}
		else if (fProcedureDivision && areaA && !text.isEmpty())
		{
			if ((matcher = SECTION.matcher(text)).find())
			{
				close("SG", lineNumber - 1); //$NON-NLS-1$
				open('S', matcher.group(1).toUpperCase(), lineNumber);
			}
			else if ((matcher = PARAGRAPH.matcher(text)).find() && !matcher.group(1).equalsIgnoreCase("DECLARATIVES")) //$NON-NLS-1$
			{
				close("G", lineNumber - 1); //$NON-NLS-1$
				open('G', matcher.group(1).toUpperCase(), lineNumber);
			}
		}
	}

	protected CCLanguageEntryPoint createEntryPoint(char kind, String name, int first, int last)
	{
		switch (kind)
		{
			case 'P':
				return new ProgramID(name, first, last);
			case 'S':
				return new SectionEntryPoint(name, first, last);
			default:
				return new ParagraphEntryPoint(name, first, last);
		}
	}
}
