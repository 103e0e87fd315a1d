/*
 * Holds a single type-source pattern for searches, which defaults to "*".
 */
package com.valmera.core.model;

public class TypeSearchParameters {
	
	public TypeSearchParameters() {
		super();
	}

	private String typeSrcPattern	 = "*";


	public String getTypeSrcPattern() {
		return typeSrcPattern;
	}


	public void setTypeSrcPattern(String typeSrcPattern) {
		this.typeSrcPattern = typeSrcPattern;
	}
}
