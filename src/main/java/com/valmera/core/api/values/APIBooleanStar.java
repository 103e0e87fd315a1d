package com.valmera.core.api.values;

/**
 * Les valeurs booléenne de l'API seront "*" pour vrai et blanc pour faux
 */
public class APIBooleanStar extends APIBoolean {

	/**
	 * Any text other than "*", including "" or null, reads as false.
	 */
	public APIBooleanStar(String apiValue) {
		super(apiValue);
	}

	public APIBooleanStar(boolean value) {
		super(value);
	}

	@Override
	protected String getTrueValue() {
		return "*";
	}

	@Override
	protected String getFalseValue() {
		return "";
	}

}
