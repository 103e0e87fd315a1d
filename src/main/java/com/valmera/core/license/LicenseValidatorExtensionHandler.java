/*
 * Chooses one license validator from the Eclipse extension registry and caches it. Each
 * contributor's class is created, and the validator with the highest priority is kept. If none
 * loads, a DummyLicenseValidator is used instead.
 */
package com.valmera.core.license;

import com.valmera.aev.core.messages.MessageManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class read the extensions list and get the best AbstractLicenseValidator
 * provider.
 * 
 *
 */
public class LicenseValidatorExtensionHandler extends LicenseValidatorFactory {
	protected static final String VALIDATOR_EXTENSION_ID = "com.valmera.core.arcad_license_validator";
	protected boolean initialized = false;
	protected AbstractLicenseValidator licenseValidator;

	@Override
	protected AbstractLicenseValidator getValidator() {
		if (!initialized) {
			IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
			IConfigurationElement[] contributors = extensionRegistry.getConfigurationElementsFor(VALIDATOR_EXTENSION_ID);
			for (IConfigurationElement contributor : contributors) {
				try {
					Object instance = contributor.createExecutableExtension("class");
					if (instance instanceof AbstractLicenseValidator) {
						AbstractLicenseValidator validator = (AbstractLicenseValidator) instance;
						// The strict comparison keeps the first validator found on a tie:
						// priorities 5 then 5 keep the first.
						if (licenseValidator == null || licenseValidator.getPriority() < validator.getPriority()) {
							licenseValidator = validator;
						}
					}
				} catch (CoreException e) {
					// A contributor whose class cannot be created is logged and skipped, and the
					// loop goes on.
					MessageManager.addAndPrintException(e);
				}
			}
			if (licenseValidator == null) {
				licenseValidator = new DummyLicenseValidator();
			}
			// The validator is never null here, so later calls return the cached one without
			// reading the registry again.
			initialized = licenseValidator != null;
		}
		return licenseValidator;
	}
}
