/*
 * Adds no fields or behaviour of its own here; its constructor only calls the HDParameter
 * constructor.
 */
package com.valmera.core.model.hd;

import com.valmera.core.model.HDParameter;

/**
 * A help-desk parameter known by its numeric id as well as by its code and text.
 */
public class HDParameterWithId extends HDParameter {

	public HDParameterWithId() {
		super();
	}
}
