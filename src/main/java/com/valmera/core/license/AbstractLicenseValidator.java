package com.valmera.core.license;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;

/**
 * This class is the main class for license validation. All implementations for
 * extensions must implement this class.
 * 
 * 
 */
public abstract class AbstractLicenseValidator {

	/**
	 * Defines the level of trust with this validator.
	 * 
	 * @return A number responding to the level of trust from this provider.
	 */
	public int getPriority() {
		// LicenseValidatorExtensionHandler keeps the contributed validator with the highest value.
		// On a tie, the first one found is kept.
		return 0;
	}

	/**
	 * Contains all the specific code for checking a specific license according
	 * to the licensor specifications.
	 * 
	 * @param arcadConnection
	 * @param key
	 * @return true if the license is accepted.
	 */
	public abstract boolean validateLicense(ArcadConnection arcadConnection,
			String key);

	/**
	 * Logs a verbose message with the given title and description.
	 * 
	 * @param title
	 *            Title of the message to write.
	 * @param description
	 *            Description of the message to write.
	 */
	protected void logVerbose(String title, String description) {
		log(2, title, description);
	}

	/**
	 * Logs an information message with the given title and description.
	 * 
	 * @param title
	 *            Title of the message to write.
	 * @param description
	 *            Description of the message to write.
	 */
	protected void logInfo(String title, String description) {
		log(1, title, description);
	}

	/**
	 * Logs a warning message with the given title and description.
	 * 
	 * @param title
	 *            Title of the message to write.
	 * @param description
	 *            Description of the message to write.
	 */
	protected void logWarning(String title, String description) {
		log(4, title, description);
	}

	/**
	 * Logs an error message with the given title and description.
	 * 
	 * @param title
	 *            Title of the message to write.
	 * @param description
	 *            Description of the message to write.
	 */
	protected void logError(String title, String description) {
		log(8, title, description);
	}

	/**
	 * Logs a message of the given type with the given title and description.
	 * 
	 * @param type
	 *            Type of the message to write.
	 * @param title
	 *            Title of the message to write.
	 * @param description
	 *            Description of the message to write.
	 */
	protected void log(int type, String title, String description) {
		// A logging failure is only printed, so it does not propagate into the license validation
		// that called it.
		try {
			// The type is passed through unchanged. The helpers above pass 2, 1, 4 and 8.
			MessageManager.addMessage(title, type, description);
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
	}
}
