/*
 * Resolves label keys from a resource bundle loaded once in the constructor and fills their
 * placeholders with String.format. A missing key yields the key itself, and a formatting failure
 * yields the unformatted text.
 */
package com.valmera.core;

import com.valmera.aev.core.messages.MessageManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DefaultLabelsHelper implements ICoreHelperLabel {
	protected ResourceBundle resourceBundle;

	public DefaultLabelsHelper(){
		try {
			resourceBundle = ResourceBundle.getBundle("com.valmera.core.ARCADCorePluginResources"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}	 
	}

	@Override
	public String resString(String res, Object... parameters) {
		String label = getResourceString(res);
		try {
			// Even with no parameters the text goes through format, so a "%%" in a label comes out
			// as "%".
			label = String.format(label, parameters);
		}catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return label;
	}

	private String getResourceString(String key) {
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			MessageManager.logError(e.getMessage());
			return key;
		}
	}
	
	
}
