/*
 * Holds the lookup key of one program's SQL package definition together with the result of a read.
 * The file definition library and program name are fixed at construction, while found, object
 * type, library and definition are filled afterwards. The three result strings start empty and
 * found starts false, so an object that was never read looks the same as one whose read found
 * nothing.
 */
package com.valmera.core.model;

/**
 * The SQL package definition of a program, kept in the file ARSQLPKG1 of a library. The SQLPKG
 * connector reads, adds and updates it; a read fills the object type, library and definition and
 * tells whether a record was found.
 */
public class SQLPKGDefinition extends CoreEntity {

	private String fileDefinitionLibrary;
	private String programName;
	private boolean found;
	private String objectType = "";
	private String library = "";
	private String definition = "";

	public SQLPKGDefinition(String fileDefinitionLibrary, String programName) {
		this.fileDefinitionLibrary = fileDefinitionLibrary;
		this.programName = programName;
	}

	@Override
	public String getLabel() {
		return programName;
	}

	public String getFileDefinitionLibrary() {
		return fileDefinitionLibrary;
	}

	public String getProgramName() {
		return programName;
	}

	public boolean isFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
