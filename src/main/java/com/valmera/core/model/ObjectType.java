/*
 * Holds a type and its L4G type as strings that start empty rather than null, so getLabel, which
 * returns the type, gives an empty string when nothing was set.
 */
package com.valmera.core.model;

/**
 * An object type of the repository (AARTTYPF1), as listed by the object type connector: the
 * type itself or, for the L4G lists, the L4G type.
 */
public class ObjectType extends CoreEntity {

	private String type = "";
	private String l4gType = "";

	public ObjectType() {
	}

	@Override
	public String getLabel() {
		return type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getL4GType() {
		return l4gType;
	}

	public void setL4GType(String l4gType) {
		this.l4gType = l4gType;
	}
}
