/*
 * Reads fields of an IBM i object description by running program AARK920R1 with the object's name,
 * library and type, then slicing the returned bytes. Each field is an int triple of offset, type
 * and length. getField advances to the first format whose size reaches the field offset and loads
 * that format once. It then decodes the bytes as text through the CCSID converter or as a 4-byte
 * binary integer. The format index only grows, so fields inside the current format reuse its
 * buffer.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.ProgramParameter;

import java.io.UnsupportedEncodingException;

public class ObjectDescription extends CoreEntity {
	// Some static informations
	protected static final int OFFSET = 0;

	/**
	 * Positions within each descriptor triple.
	 */
	protected static final int TYPE = 1;

	protected static final int LENGTH = 2;

	protected static final int FIELD_STRING = 0;

	protected static final int FIELD_BIN4 = 1;

	// Formats
	protected static final String[] FORMATS_NAME = { "OBJD0100", "OBJD0200",
			"OBJD0300", "OBJD0400" };

	/**
	 * Sizes match FORMATS_NAME by index; getField stops at the first size not below a field
	 * offset, and an offset above 667 runs past the array.
	 */
	protected static final int[] FORMATS_SIZE = { 90, 180, 460, 667 };

	// descriptors
	private static final int[] RETURN_LIBRARY = { 38, FIELD_STRING, 10 };

	protected static final int[] OBJECT_OWNER = { 52, FIELD_STRING, 10 };

	private static final int[] TEXT_DESCRIPTION = { 100, FIELD_STRING, 50 };

	private static final int[] SOURCE_FILE_NAME = { 150, FIELD_STRING, 10 };

	protected static final int[] SOURCE_FILE_LIBRARY = { 160, FIELD_STRING, 10 };

	protected static final int[] SOURCE_FILE_MEMBER_NAME = { 170, FIELD_STRING,
			10 };

	private static final int[] COMPILER = { 399, FIELD_STRING, 16 };

	private static final int[] OBJECT_LEVEL = { 415, FIELD_STRING, 8 };

	protected static final int[] OBJECT_SIZE = { 472, FIELD_BIN4, 10 };

	protected static final int[] USER_DEFINED_ATTRIBUTE = { 483, FIELD_STRING,
			10 };

	// properties
	protected String objectLibrary;

	protected String objectName;

	protected String objectType;

	/**
	 * -1 means no format has been loaded yet.
	 */
	protected int currentFormat = -1;

	protected byte[] currentBuffer;

	protected CharConverter charConverter;
	
	/**
	 * Passed to ArcadConnection.executeProgram to choose the user connection.
	 */
	protected boolean useUserConnection;

	/**
	 * Basic object specification.
	 * 
	 * @param objectLibrary
	 *            the library of the object.
	 * @param objectName
	 *            the name of the object.
	 * @param objectType
	 */
	public ObjectDescription(String objectLibrary, String objectName,
			String objectType) {
		this(objectLibrary, objectName, objectType, false);
	}
	
	/**
	 * Basic object specification.
	 * 
	 * @param objectLibrary
	 *            the library of the object.
	 * @param objectName
	 *            the name of the object.
	 * @param objectType
	 * @param useUserConnection
	 *            indicates if the user connection is used to execute the program
	 */
	public ObjectDescription(String objectLibrary, String objectName,
			String objectType, boolean useUserConnection) {
		// Null arguments throw. If the CCSID has no converter or there is no server, charConverter
		// stays null and string fields come back empty.
		this.objectLibrary = objectLibrary.toUpperCase();
		this.objectName = objectName.toUpperCase();
		this.objectType = objectType.toUpperCase();
		try {
			charConverter = new CharConverter(ArcadConnection.getAS400()
				.getCcsid());
		} catch (UnsupportedEncodingException | NullPointerException e) {
			MessageManager.printStackTrace(e);
		}
		this.useUserConnection = useUserConnection;
	}

	@Override
	public String getLabel() {
		return null;
	}

	public String getField(int[] field) {
		String value = "";

		// For TEXT_DESCRIPTION, at offset 100, the index moves from -1 to 0 (size 90 < 100) and
		// then to 1 (size 180), so OBJD0200 is loaded; RETURN_LIBRARY read afterwards needs no new
		// load.
		if ((currentFormat < 0) || (FORMATS_SIZE[currentFormat] < field[OFFSET])) {
			while ((currentFormat < 0)
					|| (FORMATS_SIZE[currentFormat] < field[OFFSET])) {
				currentFormat++;
			}
			loadDescriptionBuffer(currentFormat);
		}

		// Stays null when the program fails or returns only zero bytes, so the field comes back
		// empty; with currentFormat already advanced, that format is not requested again.
		if (currentBuffer != null) {
			try {
				switch (field[TYPE]) {
				case FIELD_STRING:
					value = charConverter.byteArrayToString(currentBuffer,
							field[OFFSET], field[LENGTH]);
					break;
				case FIELD_BIN4:
					// LENGTH is not used here; four bytes at OFFSET are read as an int.
					value = String.valueOf(BinaryConverter.byteArrayToInt(
							currentBuffer, field[OFFSET]));
					break;
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}

		return value;
	}

	protected void loadDescriptionBuffer(int format) {
		ProgramParameter[] parameters = new ProgramParameter[6];

		parameters[0] = new ProgramParameter(IBMiTools.stringToByteArray(objectName, 10,
				13488));

		parameters[1] = new ProgramParameter(IBMiTools.stringToByteArray(objectLibrary,
				10, 13488));

		parameters[2] = new ProgramParameter(IBMiTools.stringToByteArray(objectType, 10,
				13488));

		parameters[3] = new ProgramParameter(IBMiTools.stringToByteArray(
				FORMATS_NAME[format], 8, 13488));

		// Output buffer sized to the format, with its length passed as a 4-byte integer in the
		// next parameter.
		parameters[4] = new ProgramParameter(FORMATS_SIZE[format]);

		parameters[5] = new ProgramParameter(BinaryConverter
				.intToByteArray(FORMATS_SIZE[format]));

		if (ArcadConnection.executeProgram(useUserConnection, "*LIBL", "AARK920R1",
				parameters)) {

			// When the data is all zero bytes, the earlier buffer, or null, remains in
			// currentBuffer.
			byte[] resultat = parameters[4].getOutputData();

			// keep the buffer only if the program returned some data
			for (int i = 0; i < resultat.length; i++)
				if (resultat[i] != 0) {
					currentBuffer = resultat;
					return;
				}
		}
	}

	/**
	 * These accessors hand out the private descriptor arrays for use with getField.
	 */
	public static int[] getCompiler() {
		return COMPILER;
	}

	public static int[] getObjectLevel() {
		return OBJECT_LEVEL;
	}

	public static int[] getReturnLibrary() {
		return RETURN_LIBRARY;
	}

	public static int[] getSourceFileName() {
		return SOURCE_FILE_NAME;
	}

	public static int[] getTextDescription() {
		return TEXT_DESCRIPTION;
	}
}
