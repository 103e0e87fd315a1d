/*
 * Contract for a library entry with a name and an integer type code, whose allowed values come
 * from the nested enum.
 */
package com.valmera.iunit.rdi.core.extensions.model;

public interface IUnitExtLibrary {
	
	String getLibraryName();
	
	int getLibraryType();
	
	void setLibraryName(String libraryName);
	
	void setLibraryType(int libraryType);

	public static enum Library_Type {
		/**
		 * Codes run from 0 to 3; for example, LIBRARY_TYPE_BOTH.getLibTypeValue() gives 2 for
		 * setLibraryType.
		 */
		LIBRARY_TYPE_SOURCE(0), LIBRARY_TYPE_OBJECT(1), LIBRARY_TYPE_BOTH(2), LIBRARY_TYPE_EXECUTION(3);
		
		private int libTypeValue;
		
		private Library_Type(int value) {
			this.libTypeValue = value;
		}

		public int getLibTypeValue() {
			return libTypeValue;
		}
	}
}
