/*
 * Plain data holder for one codification row: its code, associated characters, description,
 * component type and source-type ordinal. It is filled and saved by Codifications through its
 * connector.
 */
package com.valmera.core.model;

public class Codification extends CoreEntity {

	/**
	 * Fields have package access, so classes in this package can set them without the setters.
	 */
	String codification				= "";
	String associatedCaracters		= "";	
	String description				= "";
	String componentType			= "";
	int numOrdSourceType			= 0;
	
	/**
	 * Returns null rather than a display text.
	 */
	@Override
	public String getLabel()
	{
		return null;
	}
	
	public String getCodification() {
		return codification;
	}

	public void setCodification(String codification) {
		this.codification = codification;
	}

	public String getAssociatedCaracters() {
		return associatedCaracters;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAssociatedCaracters(String associatedCaracters) {
		this.associatedCaracters = associatedCaracters;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public int getNumOrdSourceType() {
		return numOrdSourceType;
	}

	public void setNumOrdSourceType(int numOrdSourceType) {
		this.numOrdSourceType = numOrdSourceType;
	}
}
