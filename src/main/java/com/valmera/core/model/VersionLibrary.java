/*
 * Online library entry of a version. Its copy constructor copies localization, number and name,
 * which VersionLibraries.swap uses to save one entry before overwriting it.
 */
package com.valmera.core.model;

public class VersionLibrary extends ArcadEntityLibrary implements IOnLineLibrary {

	public VersionLibrary() {
		super();
	}
	
	public VersionLibrary(int number, String name, int localization) {
		super(number,name,localization);
	}
	
	public VersionLibrary(VersionLibrary versionLibrary) {
		this.setLocalization(versionLibrary.getLocalization());
		this.setNumber(versionLibrary.getNumber());
		this.setName(versionLibrary.getName());
	}
	
	
}
