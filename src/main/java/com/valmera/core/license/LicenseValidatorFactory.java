package com.valmera.core.license;

/**
 * This class is a singleton factory. It can deliver the correct
 * AbstractLicenseValidator instance according to the current java
 * configuration.
 * 
 *
 */
public class LicenseValidatorFactory {

	/**
	 * Can be replaced through setFactory by a subclass such as LicenseValidatorExtensionHandler.
	 * Every static call uses the current factory.
	 */
	protected static LicenseValidatorFactory currentLicenseValidatorFactory = new LicenseValidatorFactory();

	/**
	 * Set the current factory (for extensions)
	 * 
	 * @param factory
	 */
	public static void setFactory(LicenseValidatorFactory factory) {
		// Must not be null, or getLicenseValidator throws NullPointerException.
		currentLicenseValidatorFactory = factory;
	}

	/**
	 * @return The current factory instance.
	 */
	public static LicenseValidatorFactory getLicenseValidatorFactory() {
		return currentLicenseValidatorFactory;
	}

	/**
	 * @return The LicenseValidator from the current factory.
	 */
	public static AbstractLicenseValidator getLicenseValidator() {
		return currentLicenseValidatorFactory.getValidator();
	}

	/**
	 * This method is overridden by extensions.
	 * 
	 * @return A license validator instance. This implementation return a
	 *         DummyLicenseValidator.
	 */
	protected AbstractLicenseValidator getValidator() {
		// Builds a new instance on each call; nothing is cached here.
		return new DummyLicenseValidator();
	}

}
