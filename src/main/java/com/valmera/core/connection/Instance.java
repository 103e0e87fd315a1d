/*
 * Describes one installed instance: its code, description, production library, iASP names, and a
 * map from language code to library. Instances are equal when their codes match ignoring case.
 * Language lookups fall back to another library when the requested one is missing.
 */
package com.valmera.core.connection;

import com.valmera.aev.core.tools.StringTools;

import java.util.HashMap;

public class Instance {

	protected String prodLibrary;
	protected String code;
	protected String description;
	protected String iASP;
	protected String iASPDatabase;
	protected HashMap<String, String> availableLanguageLibraries;

	/**
	 * Every string argument must be non-null, since each is trimmed. The iASP database name is
	 * trimmed here because its setter stores the value as given.
	 */
	public Instance(String code, String description, String prodLibrary, String iASP, String iASPDatabase, HashMap<String, String> availableLanguageLibraries) {
		this.setCode(code.trim());
		this.setDescription(description.trim());
		this.setProdLibrary(prodLibrary.trim());
		this.setiASP(iASP.trim());
		this.setiASPDatabase(iASPDatabase.trim());
		this.availableLanguageLibraries = availableLanguageLibraries;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code.trim();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description.trim();
	}

	public String getProdLibrary() {
		return this.prodLibrary;
	}

	public void setProdLibrary(String prodLibrary) {
		this.prodLibrary = prodLibrary.trim();
	}

	public String getiASP() {
		return iASP;
	}

	public void setiASP(String iASP) {
		this.iASP = iASP.trim();
	}

	public String getiASPDatabase() {
		return iASPDatabase;
	}

	public void setiASPDatabase(String iASPDatabase) {
		this.iASPDatabase = iASPDatabase;
	}

	/**
	 * Matches on the code alone, ignoring case, so "PROD" and "prod" are the same instance.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Instance) {
			return this.getCode().equalsIgnoreCase(((Instance)obj).getCode());
		}
		else {
			return super.equals(obj);
		}
	}

	/**
	 * When the map gives no usable library for the language, returns the first value in the
	 * HashMap's iteration order, which is not tied to insertion order.
	 */
	public String getLanguageLibrary(String language) {
		String languageLibrary = this.availableLanguageLibraries.get(language);
		// Fall back to the first available language library
		if (StringTools.isEmpty(languageLibrary)) {
			languageLibrary = this.availableLanguageLibraries.values().toArray(new String[0])[0];
		}
		return languageLibrary;
	}

	/**
	 * Checks only for a non-null value, whereas getLanguageLibrary applies StringTools.isEmpty.
	 */
	public boolean isLanguageAvailable(String language) {
    	if (this.availableLanguageLibraries.get(language) != null) {
    		return true;
    	}
    	else {
    		return false;
    	}
	}

	public HashMap<String, String> getAvailableLanguageLibraries() {
		return this.availableLanguageLibraries;
	}


}
