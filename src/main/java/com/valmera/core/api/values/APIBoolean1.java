package com.valmera.core.api.values;

/**
 * Les valeurs booléenne de l'API seront "0" pour faux et "1" pour vrai
 */
public class APIBoolean1 extends APIBoolean{

	/**
	 * Any text other than "1", null included, reads as false.
	 */
	public APIBoolean1(String apiValue) {
		super(apiValue);
	}

	public APIBoolean1(boolean value) {
		super(value);
	}

	@Override
	protected String getTrueValue() {
		return "1";
	}

	@Override
	protected String getFalseValue() {
		return "0";
	}

}
