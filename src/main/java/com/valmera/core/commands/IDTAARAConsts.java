package com.valmera.core.commands;

/**
 * Useful constants for DTAARA handling
 *
 */
public interface IDTAARAConsts {

	String OBJECTTYPE_DTAARA = "DTAARA";

	/**
	 * DataAreaManager matches these ignoring case; TYPE_LDA has no wrapper there.
	 */
	String TYPE_CHAR = "*CHAR";
	String TYPE_DEC = "*DEC";
	String TYPE_LGL = "*LGL";
	String TYPE_LDA = "*LDA";
}
