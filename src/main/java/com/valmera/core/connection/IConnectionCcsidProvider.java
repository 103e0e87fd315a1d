/*
 * Supplies the character set entry that a connection resolves on first use.
 */
package com.valmera.core.connection;

public interface IConnectionCcsidProvider {

	Ccsid getCcsid();
	
}
