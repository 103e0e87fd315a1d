package com.valmera.core.managers;

import com.valmera.core.model.Fields;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one current Fields plus Fields stored by name. The constructor is public, so instances
 * other than the shared one keep their own map.
 */
public class FieldsManager {

	private static FieldsManager instance = null;

	private Fields currentFlds = null;
	private Map<String, Fields> map = null;

	/**
	 * Constructor
	 */
	public FieldsManager() {
		currentFlds = new Fields();
		map = new HashMap<String, Fields>();
	}

	/**
	 * Return default FieldsManager
	 */
	public static FieldsManager getDefault() {
		if (instance == null) {
			instance = new FieldsManager();
		}

		return instance;
	}

	/**
	 * Returns named fields for the key.
	 * 
	 * @param n
	 */
	public Fields getNamedFields(String n) {
		// Null for a key never set.
		return map.get(n);
	}

	/**
	 * Sets named fields with the key.
	 * 
	 * @param n
	 * @param c
	 */
	public void setNamedFields(String n, Fields c) {
		map.put(n, c);
	}

	/**
	 * Returns fields.
	 * 
	 * @return fields
	 */
	public Fields getFields() {
		return currentFlds;
	}

	/**
	 * Sets fields.
	 * 
	 * @param c
	 */
	public void setFields(Fields c) {
		currentFlds = c;
	}

	/**
	 * Returns map of fields.
	 * 
	 * @return map of fields
	 */
	public Map getMap() {
		// The live map, not a copy; changes made through it affect named lookups.
		return map;
	}
	
}
