/*
 * Exposes contents as a plain object array.
 */
package com.valmera.core.contents;

public interface IObjectArrayProvider {
	public Object[] getObjectArray();
}
