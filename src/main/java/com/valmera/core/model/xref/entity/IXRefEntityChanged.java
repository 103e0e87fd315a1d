package com.valmera.core.model.xref.entity;

import com.valmera.core.model.xref.IXRefChanged;

/**
 * Extension of the {@link IXRefChanged} interface including {@link AbstractXRefEntity} content.
 * 
 */
public interface IXRefEntityChanged extends IXRefChanged {

	/**
	 * Method called when an XRef is expanded.
	 * @param parent the expanded entity.
	 * @param direction the direction of the expansion. 
	 *   &gt;0 for forward, the expansion is done with the entity is at the "client" point of the relation. 
	 *   &lt;0 for reverse.
	 *   0 for "linkages" lookup, the expansion is done with the entity seen as an abstract leaf.    
	 */
	public void onEntityChanged(AbstractXRefEntity parent, int direction);
}
