/*
 * Plain ArrayList of library entries that adds no behaviour.
 */
package com.valmera.iunit.rdi.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtLibraries extends ArrayList<IUnitExtLibrary> {
	private static final long serialVersionUID = 1L;

}
