package com.valmera.core.managers;

import com.valmera.core.model.Components;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one current Components plus Components stored by name. The constructor is public, so
 * instances other than the shared one keep their own map.
 */
public class ComponentsManager {

	private static ComponentsManager instance = null;

	private Components currentCmps = null;
	private Map<String, Components> map = null;

	/**
	 * Constructor
	 */
	public ComponentsManager() {
		currentCmps = new Components();
		map = new HashMap<String, Components>();
	}

	/**
	 * Return default ComponentsManager
	 */
	public static ComponentsManager getDefault() {
		if (instance == null) {
			instance = new ComponentsManager();
		}

		return instance;
	}

	/**
	 * Returns named components for the key.
	 * 
	 * @param n
	 */
	public Components getNamedComponents(String n) {
		// Null for a key never set.
		return map.get(n);
	}

	/**
	 * Sets named components with the key.
	 * 
	 * @param n
	 * @param c
	 */
	public void setNamedComponents(String n, Components c) {
		map.put(n, c);
	}

	/**
	 * Returns components.
	 * 
	 * @return components
	 */
	public Components getComponents() {
		return currentCmps;
	}

	/**
	 * Sets components.
	 * 
	 * @param c
	 */
	public void setComponents(Components c) {
		currentCmps = c;
	}

	/**
	 * Returns map of components.
	 * 
	 * @return map of components
	 */
	public Map getMap() {
		// The live map, not a copy; changes made through it affect named lookups.
		return map;
	}

}
