package com.valmera.core.model.xref;

import com.valmera.core.ArcadPreferences;
import com.valmera.core.preferences.IArcadPreferenceStore;

/**
 * This class allow read / write access to the preference provider for an easier use of it.<br>
 * At the moment, we only allow the xreference section. 
 */
public class XRefPreferenceProvider {

	/**
	 * Static final used for the user preference link application.
	 */
	public final static String PREFS_XREF_APPLICATION_LINK = "xref_application_link";
	/**
	 * Static final used for the user preference field access.
	 */
	public final static String PREFS_XREF_FIELD_USAGE = "xref_field_usage";
	/**
	 * Static final used for the user preference field sort.
	 */
	public final static String PREFS_XREF_FIELD_SORT = "xref_field_sort";
	/**
	 * Static final used for the user preference diplay litteral.
	 */
	public final static String PREFS_XREF_LITTERAL_SORT = "xref_litteral_sort";
	/**
	 * Static final used for the user preference include type.
	 */
	public final static String PREFS_XREF_INCLUDE_TYPE = "xref_include_type";
	/** cObjAr10 

	 * Level up */
	public final static String PREFS_XREF_FILEDEP_LVLUP = "xref_filedep_lvlup";
	/** cObjAr10 

	 * Level down */
	public final static String PREFS_XREF_FILEDEP_LVLDOWN = "xref_filedep_lvldown";
	/** cObjAr10 

	 * Physical workfile */
	public final static String PREFS_XREF_FILEDEP_PF = "xref_filedep_pf";
	/** cObjAr10

	 *  Logical workfile */
	public final static String PREFS_XREF_FILEDEP_LF = "xref_filedep_lf";
	/** cObjAr10 

	 * Constraints, Alias or Reference format */
	public final static String PREFS_XREF_FILEDEP_CONSTRAINTES = "xref_filedep_constrainte";

	/** SouceFrame 
	 * Boolean used to include the copy book in the program source frame. */
	public final static String PREFS_XREF_PGM_INCLUDEILE = "xref_pgm_includeile";
	/** SouceFrame 

	 * Boolean used to include the copy book module in the program source frame. */
	public final static String PREFS_XREF_PGM_INCLUDEMODULE = "xref_pgm_includemodule";
	/** SouceFrame 

	 * Boolean used to include the command in the program source frame. */
	public final static String PREFS_XREF_PGM_INCLUDECOMMAND = "xref_pgm_includecommand";

	/* ProcedureWizzard */
	/** cObjAr18. 

	 * Constant used by the user preference to display only used procedures */
	public final static String PREFS_XREF_PROC_USEDONLY = "xref_proc_usedonly";

	private static XRefPreferenceProvider instance = new XRefPreferenceProvider();

	/**
	 * One store shared by the singleton and the static getters. It is fetched when the class loads
	 * and may be null, which is why every accessor checks it.
	 */
	private static IArcadPreferenceStore store = ArcadPreferences.getInstance();

	private XRefPreferenceProvider() {
	}

	/**
	 * Set a String value for a specified preference ID.
	 * 
	 * @param preferenceId The ID of the preference to update.
	 * @param value The new value for the preference.
	 */
	public void setValue(final String preferenceId, final String value) {
		// A null id throws NullPointerException because equals is called on it. An empty id, or a
		// missing store, is silently ignored.
		if ((!preferenceId.equals("")) && (store != null)) {
			store.setValue(preferenceId, value);
		}
	}

	/**
	 * Set an int value for a specified preference ID.
	 * 
	 * @param preferenceId The ID of the preference to update.
	 * @param value The new value for the preference.
	 */
	public void setValue(final String preferenceId, final int value) {
		if ((!preferenceId.equals("")) && (store != null)) {
			store.setValue(preferenceId, value);
		}
	}

	/**
	 * Set a boolean value for a specified preference ID.
	 * 
	 * @param preferenceId The ID of the preference to update.
	 * @param value The new value for the preference.
	 */
	public void setValue(final String preferenceId, final boolean value) {
		if ((!preferenceId.equals("")) && (store != null)) {
			store.setValue(preferenceId, value);
		}
	}

	/**
	 * Return the preference value associated with the input ID as boolean.
	 * 
	 * @param preferenceId To specify the preference from which to get the value.
	 * @return the preference value as boolean, false if there is no store.
	 */
	public static boolean getBoolean(final String preferenceId) {
		if (store != null) {
			return store.getBoolean(preferenceId);
		}
		return false;
	}

	/**
	 * Return the preference value associated with the input ID as String.
	 * 
	 * @param preferenceId To specify the preference from which to get the value.
	 * @return the preference value as String, "*USED" if there is no store.
	 */
	public static String getString(final String preferenceId) {
		if (store != null) {
			return store.getString(preferenceId);
		}
		// This default is returned for every key, not just field usage, so any string preference
		// reads as "*USED" when there is no store.
		return IXRefConstants.USED;
	}

	/**
	 * Return the preference value associated with the input ID as integer.
	 * 
	 * @param preferenceId To specify the preference from which to get the value.
	 * @return the preference value as int, -1 if there is no store.
	 */
	public static int getInt(final String preferenceId) {
		if (store != null) {
			return store.getInt(preferenceId);
		}
		// -1 marks that there is no store and cannot be told apart from a stored -1.
		return -1;
	}

	/**
	 * Return the XRefPreferenceProvider singleton
	 * 
	 * @return XRefPreferenceProvider
	 */
	public static XRefPreferenceProvider getInstance() {
		return (instance);
	}

	public IArcadPreferenceStore getStore() {
		return store;
	}

	/**
	 * This instance method writes the static field, so it also changes what the static getters
	 * read. Passing null turns setters into no-ops and makes getters return their defaults.
	 */
	public void setStore(final IArcadPreferenceStore store) {
		XRefPreferenceProvider.store = store;
	}
}
