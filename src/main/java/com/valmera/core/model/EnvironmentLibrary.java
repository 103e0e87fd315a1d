package com.valmera.core.model;

/**
 * Library of an environment, usable as both an operational and an online library, with the name of
 * its application library.
 */
public class EnvironmentLibrary extends ArcadEntityLibrary implements IOperationalLibrary, IOnLineLibrary {

	/**
	 * Defaults to empty, so the getter returns non-null until set otherwise.
	 */
	private String applicationLibraryName = "";
	
	/**
	 * Create an empty environment library.
	 */
	public EnvironmentLibrary() {
		super();
	}
	
	/**
	 * Instantiation of a library environment with input parameters:
	 * @param code
	 * library code
	 * @param name
	 * name of the required library
	 * @param description
	 * library description
	 */

	public EnvironmentLibrary(String code, String name, String description) {
		super(code, name, description);
	}
	/**
	 *  Instantiation of a library environment with input parameters:
	 * @param number
	 * number of the library
	 * @param name
	 * name of the required library
	 * @param localization
	 * localization of the library
	 */

	public EnvironmentLibrary(int number, String name, int localization) {
		super(number, name, localization);
	}
	/**
	 * Create a copy of an environment library.
	 * @param applicationLibrary
	 * library to copy.
	 */

	public EnvironmentLibrary(EnvironmentLibrary applicationLibrary) {
		// Copies code, description, localization, number and name only; applicationLibraryName
		// stays empty in the copy.
		setCode(applicationLibrary.getCode());
		setDescription(applicationLibrary.getDescription());
		setLocalization(applicationLibrary.getLocalization());
		setNumber(applicationLibrary.getNumber());
		setName(applicationLibrary.getName());
	}

	/**
	 * Get the name of the library application.
	 * @return 
	 * the library application name.
	 */

	public String getApplicationLibraryName() {
		return applicationLibraryName;
	}
	
	/**
	 * Set the name of the library application.
	 * @param applicationLibraryName
	 * The application library name.
	 */
	
	public void setApplicationLibraryName(String applicationLibraryName) {
		this.applicationLibraryName = applicationLibraryName;
	}
}
