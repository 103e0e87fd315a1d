// Part of the stand-in for IBM's code coverage source parsers (com.ibm.debug.pdt.codecoverage.internal.core.results.parsers, not published):
// common base of the stand-in's RPG and COBOL parsers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a source line by line. Subclasses open an entry point where it starts and close it where
 * it ends; entry points still open at the end of the source end on its last line.
 */
abstract class CCSourceParser implements ICCLanguageParser
{
	/**
	 * An entry point found, in the order found; last is -1 while it is open.
	 */
	private static final class Found
	{
		final char fKind;
		final String fName;
		final int fFirst;
		int fLast = -1;

		Found(char kind, String name, int first)
		{
			fKind = kind;
			fName = name;
			fFirst = first;
		}
	}

	private final List<Found> fFound = new ArrayList<Found>();

	/**
	 * @param encoding the charset of the source, UTF-8 when null
	 */
	public void parse(InputStream source, String encoding) throws IOException
	{
		fFound.clear();
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(source, encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding)));
		int lineNumber = 0;
		String line;
		while ((line = reader.readLine()) != null)
		{
			lineNumber++;
			parseLine(line, lineNumber);
		}
		close(null, lineNumber);
	}

	/**
	 * Looks at one line of the source; line numbers start at 1.
	 */
	protected abstract void parseLine(String line, int lineNumber);

	protected abstract CCLanguageEntryPoint createEntryPoint(char kind, String name, int first, int last);

	protected void open(char kind, String name, int lineNumber)
	{
		fFound.add(new Found(kind, name, lineNumber));
	}

	/**
	 * Ends the open entry points of these kinds (of all kinds when null) at lastLine.
	 */
	protected void close(String kinds, int lastLine)
	{
		for (Found found : fFound)
		{
			if (found.fLast < 0 && (kinds == null || kinds.indexOf(found.fKind) >= 0))
			{
				found.fLast = lastLine;
			}
		}
	}

	public List<CCLanguageEntryPoint> getEntryPoints()
	{
		List<CCLanguageEntryPoint> entryPoints = new ArrayList<CCLanguageEntryPoint>();
		for (Found found : fFound)
		{
			entryPoints.add(createEntryPoint(found.fKind, found.fName, found.fFirst, found.fLast));
		}
		return entryPoints;
	}
}
