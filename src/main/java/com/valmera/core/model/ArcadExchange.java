/*
 * A core entity with no fields of its own, whose label is always null.
 */
package com.valmera.core.model;

public class ArcadExchange extends CoreEntity {

	@Override
	public String getLabel() {
		return null;
	}

}
