package com.valmera.core;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Class used to initialize default preference values.
 */
public class CorePreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Writes the same level 4 as the plugin constructor, into ArcadPreferences; getDefault() may
	 * create the plugin instance.
	 */
	public void initializeDefaultPreferences() {
		ArcadCorePlugin.getDefault().setMessagesLevel(4);		
	}

}
