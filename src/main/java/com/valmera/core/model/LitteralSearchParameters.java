/*
 * Holds the wildcard patterns for type, operator, value and component type, plus the inherited
 * case and position flags, that filter a literal search. Setters swap null for a wildcard default,
 * getValuePattern upper-cases the value pattern unless the search is case sensitive, and assign
 * copies every pattern and inherited flag from another instance.
 */
package com.valmera.core.model;

public class LitteralSearchParameters extends AbstractSearchParameter {

	private String typePattern = "*";

	private String operatorPattern = "*";

	private String valuePattern = "*";

	private String componentTypePattern = "*";

	public LitteralSearchParameters() {
		super();
	}

	/**
	 * @param typePattern
	 * @param operatorPattern
	 * @param valuePattern
	 * @param componentTypePattern
	 * @param caseSensitive
	 */
	public LitteralSearchParameters(String typePattern,
			String operatorPattern, String valuePattern,
			String componentTypePattern, boolean caseSensitive) {
		super();
		this.typePattern = typePattern;
		this.operatorPattern = operatorPattern;
		this.valuePattern = valuePattern;
		this.componentTypePattern = componentTypePattern;
		this.setCaseSensitive(caseSensitive);
	}

	/**
	 * Type and operator reset to "*ALL", unlike their "*" field defaults, and case sensitivity is
	 * turned off.
	 */
	public void initialize() { // reinitialiser les parametres
		typePattern = "*ALL";
		operatorPattern = "*ALL";
		valuePattern = "*";
		componentTypePattern = "*";
		setCaseSensitive(false);
	}

	public void setValuePattern(String value) {
		if (value == null)
			value = "*";
		this.valuePattern = value;
	}

	public String getValuePattern() {
		// Upper-casing happens on read, so the stored text keeps its case: "abc" comes back as
		// "ABC" only while case sensitivity is off.
		return (isCaseSensitive()) ? valuePattern : valuePattern.toUpperCase();
	}

	public String getTypePattern() {
		return typePattern;
	}

	public void setTypePattern(String typePattern) {
		if (typePattern == null)
			typePattern = "*ALL";
		this.typePattern = typePattern;
	}

	public String getOperatorPattern() {
		return operatorPattern;
	}

	public void setOperatorPattern(String operatorPattern) {
		if (operatorPattern == null)
			operatorPattern = "*ALL";
		this.operatorPattern = operatorPattern;
	}

	public String getComponentTypePattern() {
		return componentTypePattern;
	}

	public void setComponentTypePattern(String componentTypePattern) {
		if (componentTypePattern == null)
			componentTypePattern = "*";
		this.componentTypePattern = componentTypePattern;
	}
	
	public void assign(LitteralSearchParameters litSearch) {
		typePattern = litSearch.getTypePattern();
		operatorPattern = litSearch.getOperatorPattern();
		// Copied through the getter, so the value pattern arrives upper-cased when the source is
		// not case sensitive.
		valuePattern = litSearch.getValuePattern();
		componentTypePattern = litSearch.getComponentTypePattern();
		setFromPosition(litSearch.isFromPosition());
		setToPosition(litSearch.isToPosition());
		setCaseSensitive(litSearch.isCaseSensitive());
		setResultPending(litSearch.isResultPending());
	}
}
