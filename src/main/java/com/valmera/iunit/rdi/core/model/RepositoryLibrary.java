/*
 * Immutable library entry: the list the library belongs to, its name and its order within that
 * list.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Library declared for a repository. The type tells which list it belongs to: "O" for object
 * libraries, "S" for source libraries and "L" for execution libraries.
 */
public class RepositoryLibrary extends AbstractIUnitItem {

	private int order;
	private String libraryType;
	private String libraryName;

	public RepositoryLibrary(int order, String libraryType, String libraryName) {
		// No repository is passed, and the identifier is always -1, so the identifier cannot tell
		// libraries apart; only type, order and name can.
		super(null, -1);
		this.order = order;
		this.libraryType = libraryType;
		this.libraryName = libraryName;
	}

	public int getOrder() {
		return order;
	}

	public String getLibraryType() {
		return libraryType;
	}

	public String getLibraryName() {
		return libraryName;
	}
}
