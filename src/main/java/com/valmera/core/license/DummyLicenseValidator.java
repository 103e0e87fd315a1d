package com.valmera.core.license;

import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;

/**
 * This validators ensure that even without licensing process the application is
 * able to start. This class is used only if no license validator is provided by
 * the environment.
 * 
 *
 */
public class DummyLicenseValidator extends AbstractLicenseValidator {

	/** 
	 * This validator is not the priority one.
	 */
	@Override
	public int getPriority() {
		// Lowest possible int, so this validator never outranks another.
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Validate the license
	 * @param arcadConnection
	 * @param key
	 * @return always true.
	 */
	@Override
	public boolean validateLicense(ArcadConnection arcadConnection, String key) {
		// Accepts every key, including null, and logs that the dummy validator was used.
		logInfo(Labels.resString("license.validation.dummy"),null);
		return true;
	}
}
