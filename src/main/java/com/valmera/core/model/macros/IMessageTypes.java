/*
 * Collects message type names as shared string constants, each written with a leading asterisk in
 * IBM i special-value style.
 */
package com.valmera.core.model.macros;

public interface IMessageTypes {

	static final String MSG_INFO		= "*INFO";
	static final String MSG_INQ			= "*INQ";
	static final String MSG_RQS			= "*RQS";
	static final String MSG_COMP		= "*COMP";
	static final String MSG_DIAG		= "*DIAG";
	static final String MSG_NOTIFY		= "*NOTIFY";	
	static final String MSG_ESCAPE		= "*ESCAPE";
	static final String MSG_STATUS		= "*STATUS";

}
