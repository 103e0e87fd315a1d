/*
 * Describes one IBM i object by its name, library, attribute, user attribute and text. Every value
 * is trimmed once at construction and only getters follow, and the label shown for the object is
 * its name.
 */
package com.valmera.core.model;

public class IBMiObject extends CoreEntity{
	
	protected String name;
	protected String library;
	protected String attribute;
	protected String userAttribute;
	protected String descriptionText;
	
	
	
	/**
	 * Each argument is trimmed, so a null value throws NullPointerException here.
	 */
	public IBMiObject(String name, String library, String attribute,
			String userAttribute, String descriptionText) {
		super();
		this.name = name.trim();
		this.library = library.trim();
		this.attribute = attribute.trim();
		this.userAttribute = userAttribute.trim();
		this.descriptionText = descriptionText.trim();
	}

	public String getName() {
		return name;
	}
	
	public String getLibrary() {
		return library;
	}
	
	public String getAttribute() {
		return attribute;
	}
	
	public String getUserAttribute() {
		return userAttribute;
	}
	
	public String getDescriptionText() {
		return descriptionText;
	}

	@Override
	public String getLabel() {
		return getName();
	}
	

}
