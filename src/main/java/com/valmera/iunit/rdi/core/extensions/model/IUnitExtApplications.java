/*
 * Plain ArrayList of application entries that adds no behaviour.
 */
package com.valmera.iunit.rdi.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtApplications extends ArrayList<IIUnitExtApplication> {
	private static final long serialVersionUID = 1L;

}
