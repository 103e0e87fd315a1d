/*
 * Creates a host connection, exposing the AS400 object, the server name and whether connecting
 * succeeded.
 */
package com.valmera.core.connection;

import com.ibm.as400.access.AS400;

public interface IConnectionFactory {

	AS400 getAS400();
	String getServerName();
	boolean connect();
	
}
