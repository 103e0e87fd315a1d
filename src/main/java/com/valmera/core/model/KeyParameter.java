/*
 * Describes one key field that can be flagged as a key list, and its label and icon change with
 * that flag.
 */
package com.valmera.core.model;

public class KeyParameter extends CoreEntity {

	private int orderNumber = 0;
	private String field = "";
	private boolean klist = false;
	private String klistName = "";

	public KeyParameter() {}
	
	/**
	 * Copies the field, the key-list flag and the key-list name into k, but leaves k's order
	 * number unchanged.
	 */
	public void assignTo(KeyParameter k) {
		k.setField(this.field);
		k.setKlist(this.klist);
		k.setKlistName(this.klistName);
	}

	public KeyParameter(String field) {
		this.field = field;
	}

	@Override
	public String getLabel() {
		StringBuilder sb = new StringBuilder();
		// A key-list parameter gets a "KList:" prefix, so field CUSTNO is labelled "KList:CUSTNO";
		// otherwise the label is the field alone.
		if (this.klist) sb.append("KList:");
		sb.append(this.field);
		return sb.toString();
	}

	public String getField() {
		return this.field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public boolean isKlist() {
		return this.klist;
	}
	public void setKlist(boolean klist) {
		this.klist = klist;
	}
	public String getKlistName() {
		return this.klistName;
	}
	public void setKlistName(String klistName) {
		this.klistName = klistName;
	}
	public int getOrderNumber() {
		return this.orderNumber;
	}
	public void setOrderNumber(int value) {
		this.orderNumber = value;
	}

	@Override
	public String getIconID() {
		if (klist) return "ICO_KLIST";
		else return "ICO_KEY";
	}
}
