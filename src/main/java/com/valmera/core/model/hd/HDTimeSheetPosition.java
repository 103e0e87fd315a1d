package com.valmera.core.model.hd;

/**
 * This class represents a HEAT TimeSheet position.
 * 
 *
 */

public class HDTimeSheetPosition extends HDParameterWithId {

	
	/**
	 * Adds no state of its own; every field comes from HDParameterWithId.
	 */
	public HDTimeSheetPosition() {
		super();
	}
	
	
}
