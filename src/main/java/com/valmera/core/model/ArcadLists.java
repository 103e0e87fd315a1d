/*
 * Names a list object of type *FILE with the LIST identifier. The one-argument constructor uses
 * "*" as the ASP group.
 */
package com.valmera.core.model;

public class ArcadLists extends IBMiObjectList {

	private static final long serialVersionUID = -7434283801399026435L;

	private static final String LIST_IDENTIFIER = "LIST";

	public ArcadLists(String code, String aspGroup) {
		super(code, "*FILE", LIST_IDENTIFIER, aspGroup);
	}

	public ArcadLists(String code) {
		this(code, "*");
	}
}
