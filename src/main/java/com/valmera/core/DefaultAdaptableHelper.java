/*
 * Static holder for a replaceable IAdaptableHelper. It starts as a SimpleAdaptableHelper until
 * setDefaultHelper swaps it, and getInstance returns whichever helper is current.
 */
package com.valmera.core;

import com.valmera.core.adaptable.IAdaptableHelper;
import com.valmera.core.adaptable.SimpleAdaptableHelper;

public class DefaultAdaptableHelper {

	protected static IAdaptableHelper adaptableHelperInstance = new SimpleAdaptableHelper();
	
	public static IAdaptableHelper getInstance() {
		return adaptableHelperInstance;
	}
	
	/**
	 * Accepts null without a check, after which getInstance returns null.
	 */
	public static void setDefaultHelper(IAdaptableHelper adaptableHelper) {
		adaptableHelperInstance = adaptableHelper;
	}
	
}
