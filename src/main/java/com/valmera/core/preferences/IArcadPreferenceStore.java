/*
 * A contract for a named preference store with string, int and boolean setters and getters, plus
 * three string values for the connection test setting.
 */
package com.valmera.core.preferences;

public interface IArcadPreferenceStore {

	// STRING_VALUE
	public final static String PREF_CONNECT_TEST_NEVER = "never"; //$NON-NLS-1$
	public final static String PREF_CONNECT_TEST_ONLY_AFTER = "only_after"; //$NON-NLS-1$
	public final static String PREF_CONNECT_TEST_ALWAYS = "always"; //$NON-NLS-1$

	public void setValue(String name, String value);

	public void setValue(String name, int value);

	public void setValue(String name, boolean value);

	public String getString(String name);

	public boolean getBoolean(String name);
	
	public int getInt(String name);

}
