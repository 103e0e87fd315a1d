/*
 * Supplies the default core settings: the library-list path under the inherited base location, the
 * JVM's default charset name, and a fixed true for isLib250.
 */
package com.valmera.core;

import com.valmera.aev.core.tools.DefaultUtilsHelper;

import java.io.File;
import java.nio.charset.Charset;

public class DefaultCoreUtilsHelper extends DefaultUtilsHelper implements ICoreHelper {

	private static String LIBLIST_FILENAME = "liblist.xml"; //$NON-NLS-1$

	@Override
	public String getLibListFileName() {
		// String.valueOf turns a null base location into the text "null" rather than throwing.
		return String.valueOf(getBasedLocation()) + File.separator + LIBLIST_FILENAME;
	}

	@Override
	public String getEncoding() {
		return Charset.defaultCharset().toString();
	}

	@Override
	public boolean isLib250() {
		return true;
	}

	
}
