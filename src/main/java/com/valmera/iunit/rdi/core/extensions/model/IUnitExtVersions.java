/*
 * Plain ArrayList of version entries that adds no behaviour.
 */
package com.valmera.iunit.rdi.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtVersions extends ArrayList<IIUnitExtVersion> {
	private static final long serialVersionUID = 1L;

}
