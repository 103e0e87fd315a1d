/*
 * Groups one- and two-letter answer codes as shared string constants.
 */
package com.valmera.core.model.macros;

public interface IMacroAnswerConstants {
	
	static final String NONE = "";
	static final String GO = "G";
	static final String CANCEL = "C";
	static final String RETRY = "R";
	/**
	 * Two-letter codes begin with a one-letter code, so compare whole strings, not prefixes.
	 */
	static final String RETRY_PARTIAL = "RR";
	static final String CANCEL_WITHROLLBACK = "CB";
	

}
