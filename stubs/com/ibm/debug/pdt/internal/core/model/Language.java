// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Language (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

/**
 * A source language. Ids and file extensions are the stand-in's own, the ids being those of
 * ICCConstants.LANGUAGE_DISPLAY_NAMES.
 */
public abstract class Language
{
	/**
	 * File extensions (with the dot) of each language id, the default first.
	 */
	private static final String[][] EXTENSIONS = { {}, { ".c", ".h" }, { ".cpp", ".cxx", ".hpp" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ ".rpgle", ".sqlrpgle", ".rpg", ".rpginc" }, { ".clle", ".clp" }, { ".pli" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		{ ".cblle", ".sqlcblle", ".cbl" }, { ".asm" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public abstract int getId();

	public boolean isRPG()
	{
		return getId() == ICCConstants.LANGUAGE_RPG;
	}

	public boolean isCOBOL()
	{
		return getId() == ICCConstants.LANGUAGE_COBOL;
	}

	public boolean isASM()
	{
		return getId() == ICCConstants.LANGUAGE_ASM;
	}

	/**
	 * @param extension a file extension without the dot, in lower case
	 * @return the language id of the extension, 0 when unknown
	 */
	public static int getLangID(String extension)
	{
		for (int id = 0; id < EXTENSIONS.length; id++)
		{
			for (String known : EXTENSIONS[id])
			{
				if (known.equals('.' + extension))
				{
					return id;
				}
			}
		}
		return 0;
	}

	/**
	 * @return the file extensions (with the dot) of the language, the default first
	 */
	public static String[] getExtensions(int id)
	{
		return id >= 0 && id < EXTENSIONS.length ? EXTENSIONS[id] : new String[0];
	}
}
