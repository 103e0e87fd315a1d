/*
 * Holds one binding directory entry as plain string fields, filled through setters, with the name
 * serving as the label. Every field stays null until it is set, so getLabel returns null for an
 * entry whose name was never read. The create date and time stay two separate strings and are not
 * parsed into a date here.
 */
package com.valmera.core.model;

/**
 * An entry of a binding directory, as read from the QABNDBND outfile.
 */
public class BndDir extends CoreEntity {

	private String name;
	private String library;
	private String type;
	private String activation;
	private String createDate;
	private String createTime;

	public BndDir() {
	}

	@Override
	public String getLabel() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActivation() {
		return activation;
	}

	public void setActivation(String activation) {
		this.activation = activation;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
