/*
 * Mutable holder for one database connection's settings: server name, user name, password, iAsp,
 * ccsid, language library, code coverage path and an SSL flag, together with the Instance and
 * Repository objects used with them. It only stores values, and no setter checks or converts its
 * input. Every string field therefore starts null and useSSL starts false until a caller fills
 * them in.
 */
package com.valmera.iunit.rdi.core.junit.project.model;

import com.valmera.core.connection.Instance;
import com.valmera.iunit.rdi.core.model.Repository;

public class DatabaseConfigModel {
	private String serverName;
	private String userName;
	private String password;
	private String iAsp;
	/**
	 * Kept as text; nothing here parses it into a number, so a malformed value goes unnoticed
	 * until the code that reads it.
	 */
	private String ccsid;
	private String languageLibrary;
	private String codeCovPath;
	private boolean useSSL;
	/**
	 * Both object references are stored exactly as given; this class neither creates them nor
	 * releases them.
	 */
	private Instance instance;
	private Repository repository;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCcsid() {
		return ccsid;
	}

	public void setCcsid(String ccsid) {
		this.ccsid = ccsid;
	}

	public String getLanguageLibrary() {
		return languageLibrary;
	}

	public void setLanguageLibrary(String languageLibrary) {
		this.languageLibrary = languageLibrary;
	}

	public boolean isUseSSL() {
		return useSSL;
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	public Instance getInstance() {
		return instance;
	}

	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}

	public String getCodeCovPath() {
		return codeCovPath;
	}

	public void setCodeCovPath(String codeCovPath) {
		this.codeCovPath = codeCovPath;
	}

	public String getIAsp() {
		return iAsp;
	}

	public void setIAsp(String iAsp) {
		this.iAsp = iAsp;
	}
}
