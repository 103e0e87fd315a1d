// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCConstants (not published).
// The language ids below are the stand-in's own numbering.
package com.ibm.debug.pdt.codecoverage.core.results;

public interface ICCConstants
{
	/**
	 * Level of detail collected.
	 */
	public enum COVERAGE_LEVEL
	{
		LINE, FUNCTION, MODULE
	}

	/**
	 * View of the source the coverage is collected on.
	 */
	public enum COVERAGE_VIEW
	{
		SOURCE, LISTING
	}

	public static final int LANGUAGE_RPG = 3;
	public static final int LANGUAGE_COBOL = 6;
	public static final int LANGUAGE_ASM = 7;

	/**
	 * Display name of each language, indexed by language id.
	 */
	public static final String[] LANGUAGE_DISPLAY_NAMES = { "Unknown", "C", "C++", "RPG", "CL", "PL/I", "COBOL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		"Assembler" }; //$NON-NLS-1$
}
