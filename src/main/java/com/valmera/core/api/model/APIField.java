/*
 * Holds one named field and its string value, printed as name:value.
 */
package com.valmera.core.api.model;

public class APIField {

	private String name;
	private String value;

	/**
	 * Starts with an empty value, not null.
	 */
	public APIField(String field) {
		this(field,"");
	}
	
	public APIField(String field,String value) {
		this.name=field;
		this.value=value;
	}

	public String getField() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	public void setValue(String val){
		this.value=val;
	}

	/**
	 * Stores the decimal text of the number, so 42 becomes "42".
	 */
	public void setValueInt(int val){
		this.value=String.valueOf(val);
	}
	
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append(":").append(value).toString();
	};
	
}
