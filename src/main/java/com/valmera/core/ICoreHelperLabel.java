package com.valmera.core;

import com.valmera.aev.core.tools.IHelperLabel;

/**
 * This helper allow to customise library core functionalities.
 */
public interface ICoreHelperLabel extends IHelperLabel{

	/**
	 * Returns the label for key res, formatted with the given parameters.
	 */
	@Override
	public String resString(String res, Object... parameters);
	
}
