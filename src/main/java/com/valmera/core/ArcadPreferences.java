package com.valmera.core;

import com.valmera.core.preferences.IArcadPreferenceStore;

import java.util.HashMap;

/**
 * Ceci est une Factory d'Arcad_Preferences. Elle permet de stocker provisoirement des valeurs par défaut
 * pour une plus grande flexibilité de ces préférences. En associant un identifiant
 * à ces préférences il est possible de retrouver leurs valeurs lors d'un prochain appel.
 * Les identifiants initialisés par défaut sont :
 * 	"xref_application_link";
 * 	"xref_field_sort";
 * 	"xref_litteral_sort";
 * 	"xref_field_usage";
 * 	"xref_include_type";
 * 	"xref_filedep_lvldown";
 * 	"xref_filedep_lvlup";
 * 	"xref_filedep_pf";
 * 	"xref_filedep_lf";
 * 	"xref_filedep_constrainte";
 * 	"xref_pgm_includeile";
 * 	"xref_pgm_includemodule";
 * 	"xref_pgm_includecommand";
 * 	"xref_proc_usedonly";
 *
 */
public class ArcadPreferences implements IArcadPreferenceStore {

	/**
	 * Created on the first getInstance call and shared by ArcadCorePlugin and every other caller.
	 */
	protected static ArcadPreferences singleton = null;
	
	/**
	 * Each type has its own map, so one id can hold a string, an int and a boolean independently,
	 * and a getter sees only values set with its own type.
	 */
	protected HashMap<String,Boolean> booleanValues = null;
	protected HashMap<String,Integer> integerValues = null;
	protected HashMap<String,String> stringValues = null;
	
	public static ArcadPreferences getInstance() {
		if(singleton == null) {
			singleton = new ArcadPreferences();
		}
		return singleton;
	}
	
	protected ArcadPreferences() {
		booleanValues = new HashMap<String,Boolean>();
		integerValues = new HashMap<String,Integer>();
		stringValues = new HashMap<String,String>();
		
		// Init default values
		setValue("xref_application_link", "*USE");
		setValue("xref_field_sort", "*LINE");
		setValue("xref_litteral_sort", "*LINE");
		setValue("xref_field_usage", "*USED");
		setValue("xref_include_type", "*ALL");
		setValue("xref_filedep_lvldown", 1);
		setValue("xref_filedep_lvlup", 1);
		setValue("xref_filedep_pf", true);
		setValue("xref_filedep_lf", true);
		setValue("xref_filedep_constrainte", false);
		setValue("xref_pgm_includeile", true);
		setValue("xref_pgm_includemodule", true);
		setValue("xref_pgm_includecommand", true);
		setValue("xref_proc_usedonly", true);
	}

	@Override
	public void setValue(String preferenceId, String value) {
		stringValues.put(preferenceId,value);
	}

	@Override
	public void setValue(String preferenceId, int value) {
		integerValues.put(preferenceId,value);
	} 

	@Override
	public void setValue(String preferenceId, boolean value) {
		booleanValues.put(preferenceId,value);
	}
	
	@Override
	public String getString(String preferenceId) {
		// Returns null for unknown ids.
		return stringValues.get(preferenceId);
	}

	@Override
	public boolean getBoolean(String preferenceId) {
		Boolean value = booleanValues.get(preferenceId);
		// Unknown ids read as false.
		return value != null ? value : false; 
	}

	@Override
	public int getInt(String preferenceId) {
		// There is no default: unknown ids throw NullPointerException when the value is unboxed.
		return integerValues.get(preferenceId);
	}

}
