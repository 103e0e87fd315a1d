package com.valmera.core.adaptable;

import org.eclipse.core.runtime.IAdaptable;

public interface IAdaptableHelper {

	/**
	 * Returns an IAdaptable view of any element so adapter lookups can be applied to it.
	 */
	public IAdaptable getAdaptableFromElement(Object element);
	
}
