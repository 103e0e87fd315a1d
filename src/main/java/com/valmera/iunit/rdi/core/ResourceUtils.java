/*
 * Loads iunit.properties once, in the static initializer, and answers every lookup from that
 * single Properties instance.
 */
package com.valmera.iunit.rdi.core;

import com.valmera.aev.core.messages.MessageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Gives access to the iUnit texts and IFS path templates kept in iunit.properties, next to this
 * class on the class path. The file is read once, when the class is first used.
 */
public class ResourceUtils {

	private static final String PROPERTIES_FILE = "iunit.properties"; //$NON-NLS-1$

	private static final Properties PROPERTIES = loadProperties();

	private ResourceUtils() {
	}

	private static Properties loadProperties() {
		Properties properties = new Properties();
		// The name has no leading slash, so it is looked up in this class's package. A missing
		// file gives a null stream and leaves the properties empty. A read error is only recorded.
		// In both cases every later lookup returns null instead of failing.
		try (InputStream input = ResourceUtils.class.getResourceAsStream(PROPERTIES_FILE)) {
			if (input != null) {
				properties.load(input);
			}
		} catch (IOException e) {
			MessageManager.addException(e);
		}
		return properties;
	}

	/**
	 * @param key The key of the property.
	 * @return the value of the property, or null when the key is unknown.
	 */
	public static String getPropertyValue(String key) {
		return PROPERTIES.getProperty(key);
	}
}
