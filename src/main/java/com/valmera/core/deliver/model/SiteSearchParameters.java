/*
 * Holds the filter criteria for a site search: three text patterns, for identifier, system and
 * description, plus a case-sensitivity flag. The no-argument constructor and initialize() both set
 * every pattern to "*" and the flag to false. assign copies all four values from another instance.
 * Sites.populate(SiteSearchParameters) hands an instance to the deliver connector.
 */
package com.valmera.core.deliver.model;

public class SiteSearchParameters {
	
	private String identifierPattern;
	private String systemPattern;
	private String descriptionPattern;
	private boolean caseSensitive;
	
	/**
	 * Sets the same defaults as initialize(), so a new field must be reset in both places.
	 */
	public SiteSearchParameters() {
		super();
		identifierPattern = "*";
		systemPattern = "*";
		descriptionPattern = "*";
		caseSensitive = false;
	}
	
	/**
	 * Values are stored exactly as given, with no null or format check.
	 */
	public SiteSearchParameters(String identifierPattern, String systemPattern,
			String descriptionPattern, boolean caseSensitive) {
		super();
		this.identifierPattern = identifierPattern;
		this.systemPattern = systemPattern;
		this.descriptionPattern = descriptionPattern;
		this.caseSensitive = caseSensitive;
	}
	
	/**
	 * Puts a reused instance back into the state of a freshly built one, for example after a
	 * search set narrower patterns.
	 */
	public void initialize() {
		identifierPattern = "*";
		systemPattern = "*";
		descriptionPattern = "*";
		caseSensitive = false;
	}
	
	/**
	 * Copies field by field through p's getters, so p must not be null. The String values are
	 * shared, but Strings are immutable, so later changes to p do not leak into this object.
	 */
	public void assign(SiteSearchParameters p) {
		identifierPattern = p.getIdentifierPattern();
		systemPattern = p.getSystemPattern();
		descriptionPattern = p.getDescriptionPattern();
		caseSensitive = p.isCaseSensitive();
	}

	/**
	 * @return the descriptionPattern
	 */
	public String getDescriptionPattern() {
		return descriptionPattern;
	}

	/**
	 * @param descriptionPattern the descriptionPattern to set
	 */
	public void setDescriptionPattern(String descriptionPattern) {
		this.descriptionPattern = descriptionPattern;
	}

	/**
	 * @return the identifierPattern
	 */
	public String getIdentifierPattern() {
		return identifierPattern;
	}

	/**
	 * @param identifierPattern the identifierPattern to set
	 */
	public void setIdentifierPattern(String identifierPattern) {
		this.identifierPattern = identifierPattern;
	}

	/**
	 * @return the systemPattern
	 */
	public String getSystemPattern() {
		return systemPattern;
	}

	/**
	 * @param systemPattern the systemPattern to set
	 */
	public void setSystemPattern(String systemPattern) {
		this.systemPattern = systemPattern;
	}

	/**
	 * @return the caseSensitive
	 */
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * @param caseSensitive the caseSensitive to set
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

}
