package com.valmera.core.model;

/**
 * Contains parameters used to search Compilation Types. This kind of objects can be passed to the CompilationTypeConnector method : <i>getCompilationTypes</i>.
 * 
 * @see com.valmera.core.connectors.CompilationTypeConnector
 * 
 *
 */
public class CompilationTypeSearchParameters {
	private String typePattern;
	
	public CompilationTypeSearchParameters() {
		super();
		// Starts as "*" rather than null, so the connector always receives a pattern.
		typePattern = "*";
	}

	public String getTypePattern() {
		return typePattern;
	}

	public void setTypePattern(String typePattern) {
		this.typePattern = typePattern;
	}
	
}
