/*
 * Links a procedure to its owning object and holds the input string that the next run of a test
 * case uses.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Procedure of an object; the identifier is the procedure number inside the object ("*MAIN" has
 * number 0). The input parameter values are the raw input string a test case runs it with.
 */
public class IUnitProcedure extends AbstractIUnitItem {

	private String name;
	private IUnitObject parentObject;
	/**
	 * Stays empty until assignInputParameterValues is called, so the getter gives "" and not null
	 * for a procedure that has never been given input.
	 */
	private String inputParameterValues = ""; //$NON-NLS-1$

	public IUnitProcedure(int number, IUnitObject parentObject, String name) {
		// Takes the repository from the parent object, so parentObject must not be null; a null
		// object throws NullPointerException here.
		super(parentObject.getParentRepository(), number);
		this.parentObject = parentObject;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IUnitObject getParentObject() {
		return parentObject;
	}

	/**
	 * Takes the raw input string, e.g. the one of a test case's base result, as the values of the
	 * input parameters for the next execution.
	 */
	public void assignInputParameterValues(String rawInputString) {
		this.inputParameterValues = rawInputString;
	}

	public String getInputParameterValues() {
		return inputParameterValues;
	}
}
