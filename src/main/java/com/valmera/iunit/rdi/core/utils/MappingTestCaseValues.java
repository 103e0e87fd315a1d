/*
 * Immutable name and value pair built by IUnitJSONParser; both are set once in the constructor and
 * then only read.
 */
package com.valmera.iunit.rdi.core.utils;

/**
 * One value found in the JSON text of a test case parameter, with the name it was found under.
 */
public class MappingTestCaseValues {

	private String name;
	private String value;

	public MappingTestCaseValues(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
