package com.valmera.core.model.hd;

/**
 * This class represents a HEAT Task type.
 * 
 *
 */

public class HDTaskType extends HDParameterWithId {

	
	/**
	 * Adds no state of its own; every field comes from HDParameterWithId.
	 */
	public HDTaskType() {
		super();
	}

	

	
	
}
