package com.valmera.core.model;

/**
 * A contract for an element bindable to a developper
 *
 */
public interface IDevelopperLinked {

	/**
	 * Returns the Developper this element is bound to.
	 */
	public Developper getLinkedDevelopper();

}
