package com.valmera.core.model;

/**
 * A contract for an element bindable to an application variable
 *
 */
public interface IApplicationVariableLinked {

	/**
	 * Each getter gives one level of the bound variable: application, environment, version.
	 */
	public Application getLinkedApplicationVariableApplication();

	public Environment getLinkedApplicationVariableEnvironment();

	public Version getLinkedApplicationVariableVersion();

}
