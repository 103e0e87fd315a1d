package com.valmera.core.api;

public class APITools {

	/** Conversion d'un code hexadecimal de 4 caracteres en caractere unicode */
	protected static String decodeUnicode(String hex)
	{
		try
		{
			// Expects four hex digits and computes the high byte times 256 plus the low byte, e.g.
			// 0041 gives 65, the letter A.
			int hi = Integer.parseInt(hex.substring(0, 2), 16);
			int lo = Integer.parseInt(hex.substring(2, 4), 16);
			return (new Character((char) (hi*256+lo))).toString();    //$NON-NLS-1$
		}
		catch (NumberFormatException e)
		{
			// Invalid digits give back the original &XXXX text.
			return "&"+hex;    //$NON-NLS-1$
		}
	}

	/** Conversion de toutes les sequences &XXXX de la chaine de caracteres en caracteres unicode */
	public static String unicodeToString(String text)
	{
		if (text == null)
			return null;
		int s = 0;
		int e = 0;
		StringBuilder result = new StringBuilder();
		// An ampersand needs four following characters to be decoded; a shorter tail is copied
		// unchanged. E.g. a&0041b gives aAb.
		while((e=text.indexOf('&', s))>=0 && (e+5)<=text.length())  //$NON-NLS-1$
		{
			String unicode = text.substring(e+1, e+5);
			result.append(text.substring(s, e));
			unicode = decodeUnicode(unicode);
			result.append(unicode);
			s = e+5;
		}
		result.append(text.substring(s));
		return result.toString();
	}

}
