package com.valmera.core.model;

/**
 * 
 * This class is used to setup the component search parameters.
 * 
 */
public class BaseComponentSearchParameters {
	/* Name, returned in upper cases unless the search is case sensitive. */
	protected String namePattern = "*";

	/* typeSrcPattern, returned in upper cases always. */
	protected String typeSrcPattern = "*";

	/* typeCmpPattern, returned in upper cases always. */
	protected String typeCmpPattern = "*";

	/* Text, returned in upper cases unless the search is case sensitive. */
	protected String textPattern = "*";

	/* sourceFilePattern, returned in upper cases always. */
	protected String sourceFilePattern = "*";

	/* Does the search case sensitive? */
	protected boolean caseSensitive = false;

	/* Returns the list of pending components only? */
	protected boolean resultPending = false;

	/**
	 * @return the caseSensitive
	 */
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * @param caseSensitive
	 *            the caseSensitive to set
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/**
	 * @return the name
	 */
	public String getNamePattern() {
		// Case folding is done when the value is read, and the stored value keeps its case. For
		// example, "abc*" is returned as "ABC*" unless the search is case sensitive.
		if (this.caseSensitive) {
			return namePattern;
		} else {
			return this.namePattern.toUpperCase();
		}
	}

	/**
	 * @param namePattern
	 *            the name to set
	 */
	public void setNamePattern(String namePattern) {
		if (namePattern == null) {
			this.namePattern = "*";
		} else {
			this.namePattern = namePattern;
		}
	}

	/**
	 * @return the text
	 */
	public String getTextPattern() {
		if (this.caseSensitive) {
			return textPattern;
		} else {
			return this.textPattern.toUpperCase();
		}
	}

	/**
	 * @param textPattern
	 *            the text to set
	 */
	public void setTextPattern(String textPattern) {
		if (textPattern == null) {
			this.textPattern = "*";
		} else {
			this.textPattern = textPattern;
		}
	}

	/**
	 * @return the type
	 */
	public String getTypeSrcPattern() {
		// Type and source file patterns are upper-cased whether or not the search is case
		// sensitive.
		return this.typeSrcPattern.toUpperCase();
	}

	/**
	 * @param typePattern
	 *            the typeSrcPattern to set
	 */
	public void setTypeSrcPattern(String typePattern) {
		if (typePattern == null) {
			this.typeSrcPattern = "*";
		} else {
			this.typeSrcPattern = typePattern;
		}
	}

	/**
	 * @return the typeCmpPattern
	 */
	public String getTypeCmpPattern() {
		return this.typeCmpPattern.toUpperCase();
	}

	/**
	 * @param typeCmpPattern
	 *            the typeCmpPattern to set
	 */
	public void setTypeCmpPattern(String typeCmpPattern) {
		// Only this setter also treats an empty string as "*".
		if (typeCmpPattern == null || typeCmpPattern.equals("")) {
			this.typeCmpPattern = "*";
		} else {
			this.typeCmpPattern = typeCmpPattern;
		}
	}

	/**
	 * @return the sourceFilePattern
	 */
	public String getSourceFilePattern() {
		return this.sourceFilePattern.toUpperCase();
	}

	/**
	 * @param sourceFilePattern
	 *            the sourceFilePattern to set
	 */
	public void setSourceFilePattern(String sourceFilePattern) {
		// Stores the value as given, with no reset to "*". Callers must pass non-null, because the
		// getter upper-cases it every time.
		this.sourceFilePattern = sourceFilePattern;
	}

	/**
	 * @return the resultPending
	 */
	public boolean isResultPending() {
		return resultPending;
	}

	/**
	 * @param resultPending
	 *            the resultPending to set
	 */
	public void setResultPending(boolean resultPending) {
		this.resultPending = resultPending;
	}
}
