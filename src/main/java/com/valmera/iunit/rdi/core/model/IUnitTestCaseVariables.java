/*
 * Holds the variables as one JSON string. It starts empty, never null, and nothing here checks
 * that it is valid JSON.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Variables of a test case, kept as one JSON text (name and value of each variable).
 */
public class IUnitTestCaseVariables {

	private String variableJson = ""; //$NON-NLS-1$

	public String getVariableJson() {
		return variableJson;
	}

	public void setVariableJson(String variableJson) {
		this.variableJson = variableJson;
	}
}
