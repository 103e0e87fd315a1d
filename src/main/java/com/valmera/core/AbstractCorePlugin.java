/*
 * Gives the plug-in's install directory and bundle version, both read from getBundle() on each
 * call. Before the bundle is set, the path call throws IOException and the version is null.
 */
package com.valmera.core;

import com.valmera.aev.core.model.IArcadPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;

/**
 * Base of the core plug-in: gives the install directory and the version of its bundle.
 */
public abstract class AbstractCorePlugin extends Plugin implements IArcadPlugin {

	@Override
	public String getPluginPath() throws IOException {
		Bundle bundle = getBundle();
		if (bundle == null) {
			throw new IOException("bundle not started"); //$NON-NLS-1$
		}
		// FileLocator.toFileURL turns the bundle's root entry into a file: URL, so its path can
		// become an absolute File path.
		URL url = FileLocator.toFileURL(bundle.getEntry("/")); //$NON-NLS-1$
		return new File(url.getPath()).getAbsolutePath();
	}

	@Override
	public String getVersion() {
		Bundle bundle = getBundle();
		return bundle == null ? null : bundle.getVersion().toString();
	}
}
