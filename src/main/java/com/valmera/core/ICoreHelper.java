package com.valmera.core;

import com.valmera.aev.core.tools.IHelper;

/**
 * This helper allow to customise library core functionalities.
 */
public interface ICoreHelper extends IHelper {

	/**
	 * Full path of the library list file, including its file name.
	 */
	public String getLibListFileName();

	public boolean isLib250();

	public String getEncoding();
}
