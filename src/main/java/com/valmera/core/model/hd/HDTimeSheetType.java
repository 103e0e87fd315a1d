package com.valmera.core.model.hd;

/**
 * This class represents a HEAT TimeSheet type.
 * 
 *
 */

public class HDTimeSheetType extends HDParameterWithId {

	
	/**
	 * Adds no state of its own; every field comes from HDParameterWithId.
	 */
	public HDTimeSheetType() {
		super();
	}
	
}
