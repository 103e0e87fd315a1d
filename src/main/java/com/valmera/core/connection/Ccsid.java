/*
 * Holds one coded character set entry with its language, country and description. The stored code
 * text may carry extra words after a space, and ordering and equality use only the numeric part
 * before that space.
 */
package com.valmera.core.connection;

public class Ccsid implements Comparable<Ccsid> {
	
	private String code;
	private String langCode;
	private String countryCode;
	private String description;
	
	public Ccsid(String code, String langCode, String countryCode, String description) {
		super();
		this.code = code;
		this.langCode = langCode;
		this.countryCode = countryCode;
		this.description = description;
	}

	/**
	 * Returns the text before the first space, so a stored "500 Some text" gives "500". A null
	 * code gives an empty string, and a leading space (pos 0) leaves the code whole.
	 */
	public String getCode() {
		if (this.code == null) {
			return "";
		}
		int pos = this.code.indexOf(" ");
		if (pos > 0) {
			return this.code.substring(0, pos);
		}
		return this.code;
	}
	
	public String getCodeAndDescription() {
		return this.code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getLangCode() {
		return langCode;
	}
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Compares the parsed numeric codes, so 37 sorts before 500. A code that does not parse as an
	 * integer makes this throw NumberFormatException.
	 */
	public int compareTo(Ccsid o) {
		int code1 = new Integer(this.getCode());
		int code2 = new Integer(o.getCode());
		if (code2 > code1) {
			return -1;
		}
		else if (code2 == code1) {
			return 0;
		}
		else {
			return 1;
		}
	}
	
	/**
	 * Two entries are equal when their numeric codes match, even if their descriptions differ.
	 */
	public boolean equals(Object o) {
		if (o instanceof Ccsid) {
			if (this.compareTo((Ccsid)o) == 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return super.equals(o);
		}
	}

}
