/*
 * A library entry that serves as both an operational and an online library, with a copy
 * constructor that duplicates its fields.
 */
package com.valmera.core.model;

public class ApplicationLibrary extends ArcadEntityLibrary  implements IOperationalLibrary, IOnLineLibrary {
	
	public static final String REMOVE_LIBRARY = "*REMOVE";
	
	public ApplicationLibrary() {
	}
	
	public ApplicationLibrary(String code,String name,String description){
		super(code,name,description);
	}

	public ApplicationLibrary(int number,String name,int localization){
		super(number,name,localization);
	}
	
	/**
	 * Copies code, description, localization, number and name; ApplicationLibraries.swap relies on
	 * this snapshot before overwriting both entries.
	 */
	public ApplicationLibrary(ApplicationLibrary applicationLibrary){
		setCode(applicationLibrary.getCode());
		setDescription(applicationLibrary.getDescription());
		setLocalization(applicationLibrary.getLocalization());
		setNumber(applicationLibrary.getNumber());
		setName(applicationLibrary.getName());
	}
}
