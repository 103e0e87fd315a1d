/*
 * Splits and compares path strings using plain String operations, without touching any file
 * system; each method works with the separator it is given.
 */
package com.valmera.core.tools;

/**
 * Path splitting on a given separator, for local, IFS and library/object names.
 */
public class FilePathTools {

	/**
	 * Part before the last separator: "VBL.LIB\SRC1.SRC" gives "VBL.LIB", "LIB/OBJ" gives "LIB";
	 * "" when there is no separator.
	 */
	public static String extractFirstPart(String path, char separator) {
		int pos = path.lastIndexOf(separator);
		return pos > -1 ? path.substring(0, pos) : ""; //$NON-NLS-1$
	}

	/**
	 * Part after the last separator; the whole path when there is no separator.
	 */
	public static String extractLastPart(String path, char separator) {
		// With no separator, lastIndexOf returns -1 and -1 + 1 = 0, so the whole string comes
		// back. "LIB/OBJ" gives "OBJ", and "LIB/" gives "".
		return path.substring(path.lastIndexOf(separator) + 1);
	}

	/**
	 * Extension with its dot (".xml"), "" when there is none.
	 */
	public static String getExtension(String fileName) {
		int pos = fileName.lastIndexOf('.');
		// Only the last dot counts: "A.B.xml" gives ".xml". A dot in a directory name also counts,
		// so "dir.v2/file" gives ".v2/file".
		return pos > -1 ? fileName.substring(pos) : ""; //$NON-NLS-1$
	}

	/**
	 * Extension without its dot ("xml"), "" when there is none.
	 */
	public static String getShortExtension(String fileName) {
		int pos = fileName.lastIndexOf('.');
		return pos > -1 ? fileName.substring(pos + 1) : ""; //$NON-NLS-1$
	}

	/**
	 * Says whether path lies inside directory dir (the directory itself excluded).
	 */
	public static boolean isSubFile(String path, String dir, String separator) {
		if (path == null || dir == null) {
			return false;
		}
		String prefix = dir.endsWith(separator) ? dir : dir + separator;
		// The length test leaves dir itself out. With dir "/A" the prefix is "/A/", so "/A/B" is
		// inside, while "/A/" and "/AB" are not.
		return path.startsWith(prefix) && path.length() > prefix.length();
	}

	/**
	 * Path relative to base, without leading separator: ("/A/B/C.X", "/A", '/') gives "B/C.X". The
	 * base is matched ignoring case, as CoreFileManager matches the server prefix. A path outside
	 * base is returned without its leading separators.
	 */
	public static String substractFilePath(String path, String base, char separator) {
		String relative = path;
		// The match must end at a separator, so base "/A" is stripped from "/A/B". It is not
		// stripped from "/AB/C", which only loses its leading separator and gives "AB/C".
		if (base != null && path.regionMatches(true, 0, base, 0, base.length())
				&& (path.length() == base.length() || path.charAt(base.length()) == separator
						|| base.endsWith(String.valueOf(separator)))) {
			relative = path.substring(base.length());
		}
		int start = 0;
		while (start < relative.length() && relative.charAt(start) == separator) {
			start++;
		}
		return relative.substring(start);
	}
}
