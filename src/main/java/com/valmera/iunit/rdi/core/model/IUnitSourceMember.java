/*
 * Mutable holder of a source member's name and location, filled in through the setters after
 * construction.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Source member of a repository's source library. The fields stay null until they are set.
 */
public class IUnitSourceMember extends AbstractIUnitItem {

	private String name;
	private String sourceFile;
	private String sourceLibrary;
	private String sourceType;

	public IUnitSourceMember(Repository parentRepository) {
		// Every member starts with identifier -1, and nothing in this class changes it; any other
		// identifier has to be set through the base class.
		super(parentRepository, -1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}
