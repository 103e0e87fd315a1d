package com.valmera.core.tools;

import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Formats;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * This class regroups all static methods to process elements in charge with String management.<br>
 */
public class CoreStringTools {

	/**
	 * FastDateFormat is thread-safe, so this single instance can be shared. It prints eight
	 * digits: year, month and day.
	 */
	public static final FastDateFormat ARCAD_DATE_FORMAT = FastDateFormat.getInstance("yyyyMMdd");
	
	
	private CoreStringTools() {
		// No object
	}
	
	/**
	 * This array of byte is used as support for Hexadecimal conversion.<br>
	 */
	protected static final byte[] Hexhars = { (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f' };

	protected static final String ARCAD_NAME_NATURE = "[J]+";

	/**
	 * Invert following 2 bytes from a byte array.<br>
	 * 
	 * @param aBytes
	 *            byte array
	 * @return byte array with 2 bytes inverted two by two : the ith byte with i+1 byte
	 */
	public static byte[] invertBytes(byte[] aBytes) {
		byte[] aByteInverted = new byte[aBytes.length];
		byte b1;
		byte b2;
		for (int i = 0; i < aBytes.length - 1; i += 2) {
			b1 = aBytes[i];
			b2 = aBytes[i + 1];
			aByteInverted[i] = b2;
			aByteInverted[i + 1] = b1;
		}
		return aByteInverted;
	}

	/**
	 * Converts a byte array into an string of corresponding Hexadecimal code. In following the Hexadecimal code form, it uses the 2 bytes following group, and so duplicates the number of caracter of the byte array and return it.<br>
	 * 
	 * @param b
	 *            The byte array
	 * @return The corresponding string of Hexadecimal code
	 */
	public static String byteToHex(byte[] b) {
		final StringBuilder s = new StringBuilder(2 * b.length);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff turns a negative byte into 0..255, so both table indexes stay
			// within 0..15. Byte -1 gives 255 and "ff".
			final int v = b[i] & 0xff;
			s.append((char) Hexhars[v >> 4]);
			s.append((char) Hexhars[v & 0xf]);
		}
		return s.toString();
	}

	/**
	 * Converts a byte array into its Hexadecimal code and parses this code as an integer.<br>
	 * 
	 * @param b
	 *            The byte array
	 * @return The integer value of the corresponding Hexadecimal code
	 */
	public static int byteToInt(byte[] b) {
		final StringBuilder s = new StringBuilder(2 * b.length);
		for (int i = 0; i < b.length; i++) {
			final int v = b[i] & 0xff;
			s.append((char) Hexhars[v >> 4]);
			s.append((char) Hexhars[v & 0xf]);
		}
		// Only up to four bytes whose first byte is below 0x80 fit. Longer or larger hex text
		// makes parseInt throw NumberFormatException. {0x01, 0x02} gives "0102" and 258.
		return Integer.parseInt(s.toString(), 16);
	}

	/**
	 * @param hex
	 *            an array of char in hex format
	 * @return the corresponding byte array
	 */
	public static byte[] hexToBytes(char[] hex) {
		// Length rounds down, so an odd trailing character is ignored: "abc" yields one byte.
		final int length = hex.length / 2;
		final byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			final int high = Character.digit(hex[i * 2], 16);
			final int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			// Maps 128..255 onto the signed byte range, so "ff" gives 255, then -1.
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}

	/**
	 * @param hex
	 *            a String in hex format
	 * @return the corresponding byte array
	 */
	public static byte[] hexToBytes(String hex) {
		return CoreStringTools.hexToBytes(hex.toCharArray());
	}

	/**
	 * @param number
	 * @return hexadecimal value of number as a String
	 */
	public static String intToHex(int number) {
		// Output is lowercase with no padding: 10 gives "a", and -1 gives its two's complement
		// "ffffffff".
		return String.format("%x", number);
	}

	/**
	 * @param bytes The byte array.
	 * @param offset Position from where value should be set.
	 * @param hex Hexadecimal value in string format.
	 */
	public static void setBinaryValue(byte[] bytes, int offset, String hex) {
		// Set the value in bytes only if the hex value has 8 characters (4 bytes)
		if (hex.length() == 8) {
			// Splits "0A0B0C0D" into "0A", "0B", "0C" and "0D", written in that order at offset to
			// offset+3. The array must have room for all four.
			String hex1 = hex.substring(0, hex.length() - 4);
			String hex2 = hex.substring(hex.length() - 4);
			String byt1 = hex1.substring(0, 2);
			String byt2 = hex1.substring(2);
			String byt3 = hex2.substring(0, 2);
			String byt4 = hex2.substring(2);
			set4BytesValueToByteArray(bytes, offset, byt1, byt2, byt3, byt4);	
		}
	}

	/**
	 * Cast a string in a byte.
	 * 
	 * @param sByt
	 *            Hexadecimal String to convert in byte
	 * @return corresponding byte of the string
	 */
	public static byte stringToByte(String sByt) {
		// byteValue keeps only the low 8 bits, so "ff" gives -1 and "1ff" also gives -1.
		Integer byt = Integer.parseInt(sByt, 16);
		return byt.byteValue();
	}

	/**
	 * Set string as four byte in a byte array.
	 * 
	 * @param param Reference byte array.
	 * @param offset Place where set the binary value.
	 * @param byt1 String representing hex value of the first 8 bits to insert in the byte array.
	 * @param byt2 String representing hex value of the second 8 bits to insert in the byte array.
	 * @param byt3 String representing hex value of the third 8 bits to insert in the byte array.
	 * @param byt4 String representing hex value of the four 8 bits to insert in the byte array.
	 */
	public static void set4BytesValueToByteArray(byte[] param, int offset, String byt1, String byt2, String byt3, String byt4) {
		byte byt = CoreStringTools.stringToByte(byt1);
		param[offset] = byt;
		byt = CoreStringTools.stringToByte(byt2);
		param[offset + 1] = byt;
		byt = CoreStringTools.stringToByte(byt3);
		param[offset + 2] = byt;
		byt = CoreStringTools.stringToByte(byt4);
		param[offset + 3] = byt;
	}

	
	/**
	 * Format a date according to the format used on the Arcad Platform.<br>
	 * 
	 * @param date
	 *            Date entry a formater
	 * @return Date in string format
	 */
	public static String getFormattedDateAndTime(Date date) {
		// A new SimpleDateFormat is built per call because that class is not thread-safe and
		// cannot be shared. The pattern is the platform date format, a space, then the time
		// format.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(Formats.getInstance().getDateFormat() + " " + Formats.getInstance().getTimeFormat());
		return dateFormatter.format(date);
	}

	
	/**
	 * Format a date according to the format used on the Arcad Platform.<br>
	 * 
	 * @param date
	 *            Date entry a formater
	 * @return Date in string format
	 */
	public static String getFormattedFullDate(Date date) {
		// Same pattern as getFormattedDateAndTime, plus ".SSS" for milliseconds.
		Format dateFormatter = DateFormats.instance(Formats.getInstance().getDateFormat() + " " + Formats.getInstance().getTimeFormat() + ".SSS");
		return dateFormatter.format(date);
	}

	/**
	 * Format String <s> to make it as large as <size> putting the specified character.
	 * 
	 * @param s
	 *            The String to work on
	 * @param c
	 *            The char used to complete the string
	 * @param size
	 *            The string length wanted
	 * @param left
	 *            The position of the completion (true : left, false : right)
	 * @return The string modifid. If the string is too long it is not modified.
	 */
	public static String completion(String s, char c, int size, boolean left) {
		final StringBuilder sb = new StringBuilder("");
		// A string already at or over size is returned whole and never truncated. completion("42",
		// '0', 5, true) gives "00042".
		if (s.length() >= size) {
			sb.append(s);
		} else {
			if (left) {
				sb.append(StringTools.replicate(c, size - s.length())).append(s);
			} else {
				sb.append(s).append(StringTools.replicate(c, size - s.length()));
			}
		}
		return sb.toString();
	}

	/**
	 * Says if the <num> string is an Integer.
	 * 
	 * @param num The String to test
	 * @return boolean <code>true</code> if it is an integer, <code>false</code> otherwise
	 */

	public static boolean isInt(String num) {
		try {
			// Null or out-of-range text such as "2147483648" also throws NumberFormatException and
			// gives false. A leading sign is accepted.
			Integer.parseInt(num);

			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Counts the occurences number of a second String in a String way.
	 * 
	 * @param str
	 *            the big String to parse
	 * @param searchString
	 *            the little String to search
	 * @return int the occurences number
	 */
	public static int occurencesInString(String str, String searchString) {

		int nb = 0;
		int i = str.indexOf(searchString);

		// Each search restarts one character after the previous match, so overlapping matches
		// count: "aaa" holds "aa" twice.
		while (i < str.length() && i != -1){
			i = str.indexOf(searchString, i+1);
			nb = nb + 1;
		}

		return nb;
	}
	/**
	 * Converts the String in upper case.<br>
	 * Characters U+FFFD are left unchanged.
	 * 
	 * @param s
	 *            The String to convert
	 * @return The String in upper case
	 */
	public static String toUpperCase(String s) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			// Works one char at a time with the default locale, so a surrogate pair is cased as
			// two halves. A single char may still become several, as 'ß' becomes "SS".
			String c = s.substring(i, i + 1);
			if (!c.matches("[\ufffd]+"))
				buf.append(c.toUpperCase());
			else
				buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Removes quotes from ENV(), TOENV() and FROMENV() parameters of the VyrNetArcad command.
	 * 
	 * @param command String representing command to send to Arcad server
	 * @return command String without quotes in the first two values of these parameters like "('blabla1' 'blabla2')" becoming "(blabla1 blabla2)"
	 */
	public static String removeQuotesFromEnvParameter(String command) {
		String result = prepareParameter(command, "ENV", false);
		result = prepareParameter(result, "TOENV", false);
		result = prepareParameter(result, "FROMENV", false);
		return result;
	}

	/**
	 * Add quotes to ENV(), TOENV() and FROMENV() parameters of the VyrNetArcad command.
	 * 
	 * @param command String representing command to send to Arcad server
	 * @return command String with quotes in the first two values of these parameters like "('blabla1' 'blabla2')" if there are not already present.
	 */
	public static String addQuotesToEnvParameter(String command) {
		String result = CoreStringTools.prepareParameter(command, "ENV", true);
		result = CoreStringTools.prepareParameter(result, "TOENV", true);
		result = CoreStringTools.prepareParameter(result, "FROMENV", true);
		return result;
	}

	/**
	 * Method used by removeQuotesFromEnvParameter et addQuotesToEnvParameter
	 * 
	 * @param command
	 * @param parameterName
	 * @param addQuote
	 * @return the command with the quotes of the parameter added or removed
	 */
	public static String prepareParameter(String command, String parameterName, boolean addQuote) {
		// The leading space keeps " ENV(" from matching inside " TOENV(" or " FROMENV(", so the
		// three parameters are handled independently. Only the first occurrence of the key is
		// processed.
		String parameterKey = " " + parameterName + "(";
		String preparedEnvCommand = command;
		int start = command.indexOf(parameterKey);
		if (start > -1) {
			// A closing parenthesis must follow the key. Otherwise end is -1 and substring throws
			// StringIndexOutOfBoundsException.
			int end = command.indexOf(")", start);
			String envValue = command.substring(start + parameterKey.length(), end);
			// Values starting with '*' are left untouched.
			if (!envValue.startsWith("*")) {
				// Tokens are split on spaces, so runs of spaces collapse to one, and the trailing
				// space is trimmed below. Only the first two tokens get quotes added or removed:
				// for " ENV(A B C)" with addQuote the result is " ENV('A' 'B' C)".
				StringTokenizer values = new StringTokenizer(envValue, " ");
				int count = 0;
				envValue = "";
				while (values.hasMoreTokens()) {
					String value = values.nextToken();
					if (addQuote) {
						// A token that already contains a quote anywhere is kept as is, so quotes
						// are never doubled.
						if (count < 2 && !value.contains("'")) {
							envValue += "'" + value + "' ";
						} else {
							envValue += value + " ";
						}
					} else if (count < 2 && value.contains("'")) {
						envValue += value.replace("'", "") + " ";
					} else {
						envValue += value + " ";
					}
					count++;
				}
				// Text before the key and from the closing parenthesis onward is kept unchanged.
				preparedEnvCommand = command.substring(0, start + parameterKey.length()) + envValue.trim() + command.substring(end);
				return preparedEnvCommand;
			}
		}
		return command;
	}

	/**
	 * Converts a String with numeric value (1 for true) or Arcad value (*YES) in a boolean (<code>boolValue</code>).<br>
	 * 
	 * @param boolValue :
	 *            String to convert
	 * @return Boolean value
	 */
	public static boolean stringToBoolean(String boolValue) {
		boolean realBool = false;
		if (boolValue != null) {
			boolValue = boolValue.trim();
			// Only "1" is compared exactly; the words match in any case after trimming. Null, "0"
			// and any other text give false.
			realBool = boolValue.equals("1") || boolValue.equalsIgnoreCase("on") || boolValue.equalsIgnoreCase("true") || boolValue.equalsIgnoreCase("yes") || boolValue.equalsIgnoreCase("y") || boolValue.equalsIgnoreCase("*yes");
		}
		return realBool;
	}

	/**
	 * Converts a String with numeric value (1 for true) or false value in a boolean (<code>boolValue</code>).<br>
	 * 
	 * @param boolValue
	 *            String to convert
	 * @param valueIfNull
	 *            Value if the String is null or empty
	 * @return Boolean value
	 */
	public static boolean stringToBoolean(String boolValue, boolean valueIfNull) {
		// Only an empty value falls back to valueIfNull. A non-empty unrecognized value still
		// gives false.
		if (StringTools.isEmpty(boolValue)) {
			return valueIfNull;
		}
		return CoreStringTools.stringToBoolean(boolValue);
	}

	/**
	 * Transform a boolean value into a String value.<br>
	 * <code>true</code> is transformed into "true", <code>false</code> is transformed into "false"
	 * 
	 * @param bool:
	 *            The Boolean to transform
	 * @return The String corresponding
	 */
	public static String stringValue(boolean bool) {
		return bool ? "true" : "false";
	}

	/**
	 * Extracts a sub String from the original one starting from the indicated position.
	 * 
	 * @param aString
	 *            the String to "cut".
	 * @param startPos
	 *            the start position.
	 * @return String The substring containing all the caracters from the indicated position.
	 */
	public static String extract(String aString, int startPos) {
		// aString must not be null, since its length is read before delegating.
		return CoreStringTools.extract(aString, startPos, aString.length() - startPos);
	}

	/**
	 * Extracts a sub String from the original one starting from the indicated position with a maximum length.
	 * 
	 * @param aString The String to cut.
	 * @param startPos The start position.
	 * @param length The maximum length
	 * @return String The substring wanted without the blanks in the front and in the rear.
	 */
	public static String extract(String aString, int startPos, int length) {
		String subString = "";
		try {
			// StringUtils.substring clamps indexes past the end and counts negative ones from the
			// end, so a start beyond the string gives "". extract("  abc  ", 1, 4) gives " abc",
			// trimmed to "abc".
			subString = StringUtils.substring(aString, startPos, startPos + length);
		} catch (Exception e) {
			return aString;
		}
		return subString.trim();

	}

	/**
	 * Checks if the value is equals to one of the String contained in the array.<br>
	 * 
	 * @param array
	 *            Array of String containing the keys to search
	 * @param string
	 *            String to check if contained in the array
	 * @return boolean value indicating if the string is equal to one string in the array
	 */

	public static boolean containedInArray(String[] array, String string) {
		// The array and its elements must be non-null. A null string simply returns false.
		for (String aString : array)
			if (aString.equals(string))
				return true;
		return false;
	}

	/**
	 * @param parameter The key of the parameter
	 * @param value The value of the parameter in string format
	 * @return String the string corresponding to the couple parameter - value
	 */
	public static String buildParameterString(String parameter, String value) {

		// The leading space yields " NAME(value)", the same shape prepareParameter searches for.
		// For ("ENV", " A B ") the result is " ENV(A B)".
		StringBuilder parameterString = new StringBuilder(" ");
		parameterString.append(parameter).append('(').append(value.trim()).append(')'); // Utilisation d'un StringBuilder
		return parameterString.toString();
	}

	/**
	 * Tests if the name of the field is part of the nature Arcad Name
	 * 
	 * @param fieldName the name of the field
	 * @return <code>true</code> if the field name contains "_J"
	 */
	public static boolean isNameOfArcadNameNature(String fieldName) {
		// The match is case-sensitive, and "_J" anywhere in the name counts, not only at the end.
		if (fieldName.indexOf("_J") > -1) {
			return true;
		}
		return false;
	}

	/**
	 * This method is used to translate a string following the fromChars String to the toChars Strings and trims the final string if trim boolean at true.<br>
	 * fromChars and toChars strings must have the same length.
	 * 
	 * @param fromChars
	 *            String that contains the key from the translation is done. It must have the same length than toChars.
	 * @param toChars
	 *            String that contains the value to build the translated string. It must have the same length than fromChars.
	 * @param value
	 *            String to translate.
	 * @param trim
	 *            boolean that indicates if the String obtained after translation must be trimmed
	 * @return The translated value
	 */
	public static String translate(String fromChars, String toChars, String value, boolean trim) {
		StringBuilder translatedString = new StringBuilder();
		// A null or empty value gives "".
		if (!StringTools.isEmpty(value)) {
			int length = 0;
			if (trim) {
				value = value.trim();
			}
			length = value.length();
			for (int i = 0; i < length; i++) {
				// Characters absent from fromChars are dropped, not copied. A repeated character
				// in fromChars maps by its first position. translate("abc", "xyz", "cab d", false)
				// gives "zxy".
				int posAbs = fromChars.indexOf(value.charAt(i));
				if (posAbs > -1) {
					translatedString.append(toChars.charAt(posAbs));
				}
			}
		}

		return translatedString.toString();
	}

	/**
	 * Check if the <code>source</code> equals the <code>compareTo</code> value or nor. If <code>source</code> or <code>compareTo</code> is null it returns true. This could be used with a
	 * <code>coalesce</code> method.
	 * 
	 * @param source String which must be compared with <code>compareTo</code>.
	 * @param compareTo
	 * @param ignoreCase To ignore or not the case of the strings.
	 * @return boolean : <code>true</code> if <code>source</code> is null or equals <code>compareTo</code>.
	 */
	public static boolean isNullOrEquals(String source, String compareTo, boolean ignoreCase) {
		// Init return value
		boolean result = true;

		// Evaluate equality
		if (!StringTools.isEmpty(source) && !StringTools.isEmpty(compareTo)) {
			// An empty or null value on either side counts as a wildcard and leaves the result
			// true. Only two non-empty strings are actually compared.
			result = ignoreCase ? source.equalsIgnoreCase(compareTo) : source.equals(compareTo);
		}

		return result;
	}

	/**
	 * This method returns the first String which is not null or empty between the two given as parameters.
	 * 
	 * @param source Main value.
	 * @param valueIfNull Value if source is null.
	 * @return The first non-null-or-empty String
	 */
	public static String coalesce(String source, String valueIfNull) {
		String result = "";
		// valueIfNull is returned even when it is itself null or empty.
		if (StringTools.isEmpty(source)) {
			result = valueIfNull;
		} else {
			result = source;
		}
		return result;
	}

	/**
	 * Converts a list of string to a int array.
	 * 
	 * @param strings
	 * @return the given array values translate into int.
	 */
	public static int[] stringToIntArray(List<String> strings) {
		return stringToIntArray(strings.toArray(new String[strings.size()]));
	}

	/**
	 * Converts an array of string to a int array.
	 * 
	 * @param strings
	 * @return the given array values translate into int.
	 */
	public static int[] stringToIntArray(String[] strings) {
		int[] ints = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			// NumberUtils.toInt turns null or unparsable text into 0, so "x" and "0" both give 0.
			ints[i] = NumberUtils.toInt(strings[i]);
		}
		return ints;
	}

	/**
	 * Converts a list of int to a string array.
	 * 
	 * @param ints
	 * @return the given array values translate into string
	 */
	public static String[] intToStringArray(List<Integer> ints) {
		return intToStringArray(ints.toArray(new Integer[ints.size()]));
	}

	/**
	 * Converts an array of int to a string array.
	 * 
	 * @param ints
	 * @return the given array values translate into string
	 */
	public static String[] intToStringArray(Integer[] ints) {
		String[] strings = new String[ints.length];
		for (int i = 0; i < ints.length; i++) {
			// A null element becomes the text "null" through String.valueOf(Object).
			strings[i] = String.valueOf(ints[i]);
		}
		return strings;
	}

}
