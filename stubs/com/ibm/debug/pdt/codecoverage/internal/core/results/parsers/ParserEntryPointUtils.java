// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParserEntryPointUtils (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

/**
 * Gives the source parser of a language.
 */
public class ParserEntryPointUtils
{
	/**
	 * @param language a language id of {@link ICCConstants}
	 * @return a new parser, or null when the language has none (RPG and COBOL have one)
	 */
	public static ICCLanguageParser getParser(int language)
	{
		switch (language)
		{
			case ICCConstants.LANGUAGE_RPG:
				return new RPGLanguageParser();
			case ICCConstants.LANGUAGE_COBOL:
				return new COBOLLanguageParser();
			default:
				return null;
		}
	}
}
