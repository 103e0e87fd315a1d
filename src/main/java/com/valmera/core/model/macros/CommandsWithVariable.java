/*
 * Pairs each listed command with an integer position and a keyword string, both fixed when the
 * constant is built and exposed read-only through the two getters.
 */
package com.valmera.core.model.macros;

public enum CommandsWithVariable {

	/**
	 * Positions here are 1 or 2 and are stored as given, with no range check.
	 */
	ACHGVAR (1,"VAR"),
	AGET (2,"TOVAR"),
	AGETRTVD (2,"VAR"),
	AASK (2,"VAR"),
	AGETRPLNAM (1,"VAR");
	
	private int variablesPosition;
	private String variablesKeyword;
	
	CommandsWithVariable(int position, String keywords)
	{
		variablesPosition = position;
		variablesKeyword = keywords;
	}

	/**
	 * @return the keywords
	 */
	public String getVariablesKeyword() {
		return variablesKeyword;
	}

	/**
	 * @return the position
	 */
	public int getVariablesPosition() {
		return variablesPosition;
	}
	
	
	
}
