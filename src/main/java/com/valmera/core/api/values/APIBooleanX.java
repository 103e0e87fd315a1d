package com.valmera.core.api.values;

/**
 * Les valeurs booléenne de l'API seront "X" pour vrai et blanc pour faux
 */
public class APIBooleanX extends APIBoolean {

	/**
	 * Matching ignores case, so "x" also reads true.
	 */
	public APIBooleanX(String apiValue) {
		super(apiValue);
	}

	public APIBooleanX(boolean value) {
		super(value);
	}

	@Override
	protected String getTrueValue() {
		return "X";
	}

	@Override
	protected String getFalseValue() {
		return "";
	}
	
}
