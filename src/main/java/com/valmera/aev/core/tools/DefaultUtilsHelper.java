/*
 * Helper that places its files in the directory given by the user.home system property and does
 * nothing around actions.
 */
package com.valmera.aev.core.tools;

import java.io.File;

/**
 * Helper used outside Eclipse: files are kept in the user's home directory.
 */
public class DefaultUtilsHelper implements IHelper {

	private static final String COMPLIANT_FILENAME = "compliant.xml"; //$NON-NLS-1$

	@Override
	public String getCompliantFileName() {
		// The home directory, the platform separator, then compliant.xml.
		return getBasedLocation() + File.separator + COMPLIANT_FILENAME;
	}

	@Override
	public String getBasedLocation() {
		return System.getProperty("user.home"); //$NON-NLS-1$
	}

	@Override
	public void beginAction() {
		// nothing to prepare outside Eclipse
	}

	@Override
	public void endAction() {
		// nothing to release outside Eclipse
	}
}
