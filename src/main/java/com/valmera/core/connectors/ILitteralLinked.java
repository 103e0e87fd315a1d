package com.valmera.core.connectors;

import com.valmera.core.model.Litteral;

/**
 * To be implemented to access to the Arcad literal object linked to the current object.
 * 
 * 
 */
public interface ILitteralLinked {

	/**
	 * @return The litteral object linked.
	 */
	public abstract Litteral getLinkedLitteral();

}
