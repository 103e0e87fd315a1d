/*
 * Supplies the instance that ConnectionInstance fetches once, on first access.
 */
package com.valmera.core.connection;

public interface IConnectionInstanceProvider {

	Instance getInstance();
}
