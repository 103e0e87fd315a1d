/*
 * Immutable value object for one record-format field: the constructor fixes every attribute, and
 * the rest of the class only reads them.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Field of a file a test case depends on, as described by the file's record format. Fields have
 * no owning repository; the identifier is the position of the field in the record.
 */
public class IUnitField extends AbstractIUnitItem {

	private String name;
	private String type;
	private int length;
	private int decimals;
	private String description;

	public IUnitField(int position, String name, String type, int length, int decimals, String description) {
		// No repository is passed, and the position becomes the item identifier. Fields at the
		// same position in different files therefore share an identifier, for example 1 for the
		// first field of each file.
		super(null, position);
		this.name = name;
		this.type = type;
		this.length = length;
		this.decimals = decimals;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public int getDecimals() {
		return decimals;
	}

	public String getDescription() {
		return description;
	}
}
