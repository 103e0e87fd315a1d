/*
 * Static helpers that translate text between the CCSID 37 character table and the connection's
 * character table, and convert strings to and from bytes in CCSID 13488. initialize must run
 * first: it calls two host programs through ArcadConnection to fill the shared static tables and
 * builds the shared converter. If the table program fails, the tables stay null and the translate
 * methods return their input unchanged.
 */
package com.valmera.core.connection;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.ProgramParameter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UnicodeConverter {

	private static String ccsid37chars;
	private static String connectionCCSIDchars;
	
	protected static ArrayList<String> unicodeCharTypes;
	protected static CharConverter unicodeCharConverter;
	
	private UnicodeConverter() {
	}
	
	/**
	 * Returns false only when a step throws. A program call that reports false raises nothing
	 * here, so true does not prove that the tables were loaded.
	 */
	public static boolean initialize(AS400 anIbmi) {
		try {
			loadUnicodeValues();
			loadUnicodeCharTypes();
			unicodeCharConverter = new CharConverter(13488, anIbmi);
			return true;
		} catch (Exception ex) {
			MessageManager.printStackTrace(ex);
		}
        return false;
	}

	/**
	 * Needs loaded tables. Every checked character must appear in the connection table, and an
	 * empty or all-space value passes.
	 */
	public static boolean checkNameFieldValidity(String fieldValue) {
		for (int i = 0; i < fieldValue.trim().length(); i++) {
			int posCcsid = connectionCCSIDchars.indexOf(fieldValue.charAt(i));
			if (posCcsid < 0) {
				return false;
			}
		}
		return true;
	}
	
	public static String convertFromCCSID37(String fieldValue) {
		return convertFromCCSID37(fieldValue, true);
	}
	
	/**
	 * Passes the CCSID 37 table as the source and the connection table as the target to
	 * CoreStringTools.translate.
	 */
	public static String convertFromCCSID37(String fieldValue, boolean trim) {
		if (ccsid37chars != null && connectionCCSIDchars != null) {
			return CoreStringTools.translate(ccsid37chars, connectionCCSIDchars, fieldValue, trim);
		}
		else {
			return fieldValue;
		}
	}
	
	/**
	 * Unlike convertFromCCSID37, the one-argument form does not trim by default.
	 */
	public static String convertToCCSID37(String fieldValue) {
		return convertToCCSID37(fieldValue, false);
	}
	
	public static String convertToCCSID37(String fieldValue, boolean trim) {
		if (ccsid37chars != null && connectionCCSIDchars != null) {
			return CoreStringTools.translate(connectionCCSIDchars, ccsid37chars, fieldValue, trim);
		}
		else {
			return fieldValue;
		}
	}

	public static String convertToCCSID37IfName(String fieldName, String fieldValue) {
		return convertToCCSID37IfName(fieldName, fieldValue, true);
	}
	
	/**
	 * Converts only fields whose name CoreStringTools.isNameOfArcadNameNature accepts; other
	 * values come back exactly as given, without trimming.
	 */
	public static String convertToCCSID37IfName(String fieldName, String fieldValue, boolean trim) {
		String value = fieldValue;
		if (CoreStringTools.isNameOfArcadNameNature(fieldName)){
			value = convertToCCSID37(fieldValue, trim);
		}
		return value;
	}
	
	public static String convertFromCCSID37IfName(String fieldName, String fieldValue) {
		return convertFromCCSID37IfName(fieldName, fieldValue, true);
	}
	
	/**
	 * Other values are still trimmed when trim is true, unlike in convertToCCSID37IfName.
	 */
	public static String convertFromCCSID37IfName(String fieldName, String fieldValue, boolean trim) {
		if (CoreStringTools.isNameOfArcadNameNature(fieldName)){
			return convertFromCCSID37(fieldValue, trim);
		}
		else {
			if (trim) {
				return fieldValue.trim();
			}
			else {
				return fieldValue;
			}
		}
	}
	
	protected static void loadUnicodeValues() throws UnsupportedEncodingException {
		// On récupère les tables de caractères CCSID 37 et CCSID du connecteur
		ProgramParameter[] paramList = new ProgramParameter[3];
		// The input is a zero integer, and two 382-byte output buffers receive the CCSID 37 table
		// and the connection table, which are decoded from CCSID 13488.
		paramList[0] = new ProgramParameter(BinaryConverter.intToByteArray(0));
		paramList[1] = new ProgramParameter(382);
		paramList[2] = new ProgramParameter(382);

		if (ArcadConnection.executeProgram(false, "*LIBL", "AARK903R1", paramList)) {
			ccsid37chars = CharConverter.byteArrayToString(13488, paramList[1].getOutputData());
			connectionCCSIDchars = CharConverter.byteArrayToString(13488, paramList[2].getOutputData());
		}
	}

	/**
	 * Get the unicode character types descriptors.
	 */
    protected static void loadUnicodeCharTypes() throws UnsupportedEncodingException {
        
    	// Four 32768-byte output buffers; each is decoded and appended in order, so
    	// getUnicodeCharType takes indexes 0 to 3.
    	ProgramParameter[] paramList = new ProgramParameter[4];
		paramList[0] = new ProgramParameter ( 32768 );
		paramList[1] = new ProgramParameter ( 32768 );
		paramList[2] = new ProgramParameter ( 32768 );
		paramList[3] = new ProgramParameter ( 32768 );

        if (ArcadConnection.executeProgram(false, "*LIBL", "AARK903R2", paramList)) {
            unicodeCharTypes = new ArrayList<String>();
            for (ProgramParameter parameter : paramList) {
                unicodeCharTypes.add(CharConverter.byteArrayToString(13488, parameter.getOutputData()));
            }
        }
    }

    public static String getUnicodeCharType(int index) {
    	String unicodeCharType = "";
        // An index at or past the list size gives an empty string; the list exists only after a
        // successful load.
        if (index < unicodeCharTypes.size()) {
        	unicodeCharType = unicodeCharTypes.get(index);
        }
        return unicodeCharType;
    }

    public static byte[] stringToUnicodeByteArray(String string) {
    	return stringToUnicodeByteArray(string, 0);
    }
    
    public static byte[] stringToUnicodeByteArray(String string, int paddingLength) {
    	String paddedString = string;
    	// A padding length of zero or less leaves the string unpadded.
    	if(paddingLength > 0) {
    		paddedString = StringTools.pad(string, paddingLength);
    	}
    	return unicodeCharConverter.stringToByteArray(paddedString);
    }
    
    public static String unicodeByteArrayToString(byte[] byteArray) {
        // Trailing spaces are stripped, so padding added by stringToUnicodeByteArray does not
        // survive a round trip.
        return StringTools.stripEnd(unicodeCharConverter.byteArrayToString(byteArray), " ");
    }

}
