/*
 * Wraps commons-lang3 and commons-io calls so callers use one class; the null handling of each
 * method is that of the wrapped call, while split and stringToUnicodeString hold their own logic.
 */
package com.valmera.aev.core.tools;

import com.valmera.core.tools.CoreStringTools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static string helpers; most of them hand on to commons-lang3 StringUtils.
 */
public class StringTools {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return StringUtils.isBlank(s);
	}

	/**
	 * Right-pads the string with blanks, or cuts it, to exactly the given length (fixed-length keys
	 * and host fields).
	 */
	public static String pad(String s, int length) {
		// Example: pad("AB", 5) gives "AB   " and pad("ABCDEF", 4) gives "ABCD"; null stays null.
		return StringUtils.left(StringUtils.rightPad(s, length), length);
	}

	/**
	 * Doubles each single quote, so the text can be put between quotes in SQL or CL.
	 */
	public static String quotedString(String s) {
		// Example: O'Neil becomes O''Neil.
		return StringUtils.replace(s, "'", "''");
	}

	/**
	 * Replaces every occurrence of from by to.
	 */
	public static String substitute(String s, String from, String to) {
		return StringUtils.replace(s, from, to);
	}

	/**
	 * Replaces the first max occurrences of from by to (-1 for all).
	 */
	public static String substitute(String s, String from, String to, int max) {
		return StringUtils.replace(s, from, to, max);
	}

	public static String replicate(char c, int count) {
		// Gives an empty string when count is 0 or less.
		return StringUtils.repeat(c, count);
	}

	/**
	 * Cuts the string into pieces of at most width characters.
	 */
	public static String[] split(String s, int width) {
		if (s == null) {
			return new String[0];
		}
		// Rounds up: a 7-character string with width 3 gives 3 pieces, "abc", "def" and "g"; an
		// empty string gives none, and width must be positive.
		String[] lines = new String[(s.length() + width - 1) / width];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = s.substring(i * width, Math.min(s.length(), (i + 1) * width));
		}
		return lines;
	}

	public static void string2File(File file, String content) throws IOException {
		// Uses the platform default charset and replaces any existing content.
		FileUtils.writeStringToFile(file, content, Charset.defaultCharset());
	}

	public static String stripEnd(String s, String stripChars) {
		return StringUtils.stripEnd(s, stripChars);
	}

	/**
	 * Writes each character outside printable ASCII, and the escape character itself, as the
	 * escape character followed by its 4-digit hexadecimal code.
	 */
	public static String stringToUnicodeString(String s, char escape) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Example with escape '#': a tab becomes #0009, é becomes #00E9 and # itself #0023, so
			// every escape in the result starts a code.
			if (c < 32 || c > 126 || c == escape) {
				sb.append(escape).append(String.format("%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String completion(String s, char c, int size, boolean left) {
		return CoreStringTools.completion(s, c, size, left);
	}
}
