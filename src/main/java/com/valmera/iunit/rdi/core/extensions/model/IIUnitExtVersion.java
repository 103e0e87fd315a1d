/*
 * Contract for a version entry holding its application, number, reference version, environment and
 * incremental-node flag, each through a getter and setter pair.
 */
package com.valmera.iunit.rdi.core.extensions.model;

public interface IIUnitExtVersion {

	IIUnitExtApplication getApplication();

	void setApplication(IIUnitExtApplication application);

	String getNumber();

	void setNumber(String version);

	void setRefVersion(String refVersion);

	String getRefVersion();

	void setIncrementalNode(boolean isIncrementalNode);

	boolean isIncrementalNode();

	void setEnvironment(String environment);

	String getEnvironment();

}
