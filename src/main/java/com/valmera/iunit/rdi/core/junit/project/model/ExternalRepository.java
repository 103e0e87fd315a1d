/*
 * Holds a selection in an external repository, narrowed from ASP name to library to object type
 * and name, along with lists of candidate libraries and objects. Each action hands this whole
 * object to the RepositoryConnector singleton with an operation code, "V" to validate and "G" to
 * get, so the connector works from the field values set at that moment. The two validate methods
 * first blank the narrower fields, so a higher-level choice is checked on its own.
 */
package com.valmera.iunit.rdi.core.junit.project.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

import java.util.List;

public class ExternalRepository {

	/**
	 * The string fields start empty rather than null, so an unset level goes to the connector as
	 * blank; the two lists stay null until set.
	 */
	private String aspName = "";
	private String libraryName = "";
	private String objectType = "";
	private String objectName = "";
	private List<String> libraryList;
	private List<String> objectList;

	public String getAspName() {
		return aspName;
	}

	public void setAspName(String aspName) {
		this.aspName = aspName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public List<String> getLibraryList() {
		return libraryList;
	}

	public void setLibraryList(List<String> libraryList) {
		this.libraryList = libraryList;
	}

	public List<String> getObjectList() {
		return objectList;
	}

	public void setObjectList(List<String> objectList) {
		this.objectList = objectList;
	}

	/**
	 * Blanking library, type and name first means only the ASP name is checked; for example, a new
	 * ASP chosen after picking a library drops that library.
	 */
	public boolean validateASPName() {
		setLibraryName("");
		setObjectType("");
		setObjectName("");
		return validateExternalEntry();
	}

	public boolean validateLibraryName() {
		setObjectType("");
		setObjectName("");
		return validateExternalEntry();
	}

	public boolean validateExternalEntry() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.validateExtRepository(this, "V");
		return result.succeeded();
	}

	public void loadLibraries() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.readExternalRepository(this, "G", "LIB");
	}

	public void loadObjects() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.readExternalRepository(this, "G", "OBJ");
	}

	/**
	 * Unlike the two void load methods, this one returns the connector's result, so callers can
	 * check success.
	 */
	public RepositoryResult loadExternalEntry() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.loadExtRepository(this, "G");
	}

	public void deleteOverride() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.deleteOverride();
	}

}
