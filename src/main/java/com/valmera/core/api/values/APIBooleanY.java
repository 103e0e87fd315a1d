package com.valmera.core.api.values;

/**
 * Les valeurs booléenne de l'API seront "Y" pour vrai et "N" pour faux
 */
public class APIBooleanY extends APIBoolean{

	/**
	 * Only "Y" or "y" read true; "N", null and anything else read false.
	 */
	public APIBooleanY(String apiValue) {
		super(apiValue);
	}

	public APIBooleanY(boolean value) {
		super(value);
	}

	@Override
	protected String getTrueValue() {
		return "Y";
	}

	@Override
	protected String getFalseValue() {
		return "N";
	}

}
