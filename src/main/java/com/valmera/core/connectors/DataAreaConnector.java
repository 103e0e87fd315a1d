/*
 * Static helpers that move a data area's value to and from the system as a string. Reading first
 * asks the system API for the type, then builds a DataAreaManager for that type and turns its
 * value into text. Writing uses the type already on the DataArea or, when there is none, reads a
 * separate copy to learn it, then parses the text back into the type. All calls go through the
 * shared default connection and return false instead of throwing.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.commands.DataAreaManager;
import com.valmera.core.commands.IDTAARAConsts;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.DataArea;
import com.valmera.core.model.DataArea.DtaaraType;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.ProgramParameter;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes data areas (*CHAR, *DEC, *LGL) through DataAreaManager on the default
 * connection. The type of a data area is asked to the system API QWCRDTAA.
 */
public class DataAreaConnector {

	/**
	 * Private: the class only has static methods.
	 */
	private DataAreaConnector() {
	}

	/**
	 * Fills the type, value and length of the data area.
	 *
	 * @return false when not connected, when the data area cannot be read or its type is not handled.
	 */
	public static boolean read(DataArea dataArea) {
		if (!ArcadConnection.isValid()) {
			return false;
		}
		// The type must be known before the manager is built, because the manager is created for
		// that type.
		String type = retrieveType(dataArea.getLibrary(), dataArea.getName());
		if (type == null) {
			return false;
		}
		DataAreaManager manager = new DataAreaManager(ArcadConnection.getAS400(), type, dataArea.getLibrary(), dataArea.getName());
		String value = null;
		if (IDTAARAConsts.TYPE_CHAR.equalsIgnoreCase(type)) {
			value = manager.getStringValue();
			dataArea.setType(DtaaraType.CHARACTER);
		} else if (IDTAARAConsts.TYPE_DEC.equalsIgnoreCase(type)) {
			BigDecimal decimal = manager.getBigDecimalValue();
			// toPlainString avoids exponent notation, e.g. a value of 1E+3 is returned as "1000".
			value = decimal == null ? null : decimal.toPlainString();
			dataArea.setType(DtaaraType.DECIMAL);
		} else if (IDTAARAConsts.TYPE_LGL.equalsIgnoreCase(type)) {
			Boolean logical = manager.getBooleanValue();
			// Logical values become "1" or "0", which write accepts back.
			value = logical == null ? null : (logical.booleanValue() ? "1" : "0");
			dataArea.setType(DtaaraType.LOGICAL);
		} else {
			MessageManager.addMessage("Data area type not handled: " + type, MessageManager.TYPE_WARNING, dataArea.getLibrary() + "/" + dataArea.getName());
			return false;
		}
		// The type is already set on the data area at this point, but value and length are left as
		// they were.
		if (value == null) {
			return false;
		}
		dataArea.setValue(value);
		// A negative decimal count from the manager is stored as 0.
		dataArea.setLength(manager.getLength(), Math.max(0, manager.getDecimalNumber()));
		return true;
	}

	/**
	 * Writes the value of the data area, according to its type (read it first when unknown).
	 * A logical value is "1"/"true" for true.
	 */
	public static boolean write(DataArea dataArea) {
		if (!ArcadConnection.isValid()) {
			return false;
		}
		// A separate DataArea is read so that the value about to be written is not overwritten by
		// the current one.
		if (dataArea.getType() == null) {
			DataArea current = new DataArea(dataArea.getLibrary(), dataArea.getName());
			if (!read(current)) {
				return false;
			}
			dataArea.setType(current.getType());
		}
		DtaaraType type = dataArea.getType();
		DataAreaManager manager = new DataAreaManager(ArcadConnection.getAS400(), type.geTypeCode(), dataArea.getLibrary(), dataArea.getName());
		// A null value is written as an empty string; for a decimal area that gives a
		// NumberFormatException and a false result.
		String value = dataArea.getValue() == null ? "" : dataArea.getValue();
		try {
			switch (type) {
			case CHARACTER:
				return manager.save(value);
			case DECIMAL:
				// Trimmed first, so " 12.5 " parses; a value that is not a number is reported
				// through the catch below.
				return manager.save(new BigDecimal(value.trim()));
			case LOGICAL:
				// Only "1" or "true" in any case give true; "0", "false", "yes" or blank all write
				// false.
				return manager.save(Boolean.valueOf("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim())));
			default:
				MessageManager.addMessage("Data area type not handled: " + type.geTypeCode(), MessageManager.TYPE_WARNING, dataArea.toString());
			}
		} catch (NumberFormatException e) {
			MessageManager.addException(e, 4).addDetail(8, dataArea.toString());
		}
		// Reached after an unhandled type or a value that could not be parsed.
		return false;
	}

	/**
	 * @return the value of the data area, or null when it cannot be read.
	 */
	public static String readDataArea(String library, String name) {
		// Any failure, including not being connected, comes back as null, so callers cannot tell
		// the causes apart.
		DataArea dataArea = new DataArea(library, name);
		if (read(dataArea)) {
			return dataArea.getValue();
		}
		return null;
	}

	/**
	 * The type (*CHAR, *DEC, *LGL) of the data area, from the API QWCRDTAA; null on failure.
	 */
	protected static String retrieveType(String library, String name) {
		AS400 as400 = ArcadConnection.getAS400();
		// The receiver is 64 bytes, and the same length is passed as the second parameter.
		int receiverLength = 64;
		ProgramParameter[] parameters = new ProgramParameter[6];
		parameters[0] = new ProgramParameter(receiverLength);
		parameters[1] = new ProgramParameter(BinaryConverter.intToByteArray(receiverLength));
		// Twenty characters, the name then the library, each uppercased and right-padded to 10,
		// e.g. "mydta" and "lib" give "MYDTA     LIB       ".
		parameters[2] = new ProgramParameter(new AS400Text(20, as400).toBytes(pad(name, 10) + pad(library, 10)));
		parameters[3] = new ProgramParameter(BinaryConverter.intToByteArray(1));
		parameters[4] = new ProgramParameter(BinaryConverter.intToByteArray(1));
		// Error code of 0 bytes: errors come back as messages and the call fails.
		parameters[5] = new ProgramParameter(BinaryConverter.intToByteArray(0));
		if (ArcadConnection.executeProgram(false, "QSYS", "QWCRDTAA", parameters)) {
			byte[] receiver = parameters[0].getOutputData();
			// Ten characters at offset 8 of the receiver are read as the type and trimmed, giving
			// e.g. "*CHAR".
			return ((String) new AS400Text(10, as400).toObject(receiver, 8)).trim();
		}
		return null;
	}

	/**
	 * Uppercases and pads on the right to the length; rightPad never shortens, so a longer value
	 * is passed on as it is.
	 */
	protected static String pad(String value, int length) {
		return StringUtils.rightPad(ArcadConnector.nullString(value).toUpperCase(), length);
	}
}
