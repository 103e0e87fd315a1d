package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

/**
 * This class represents the list of services (HD_SRV in the HD parameter file).
 * This collection is a singleton that loads the elements once.
 */
public class HDServiceList extends HDParameterList {
	
	/**
	 * The singleton
	 */
	private static final HDServiceList instance = new HDServiceList();
	
	/**
	 * Returns the default list of HD services given the connector object from the HD context.
	 * 
	 * @return the singleton list
	 */
	public static HDServiceList getDefault() {
		// The instance is built, and so populated once, when the class is first initialized. Every
		// later call returns that same list.
		return instance;
	}

	/**
	 * Allows to add a {@link HDService} to the collection. Supposes that the given HDService is a child's object and
	 * that it has not already a connector defined.
	 * 
	 * @param s
	 */
	public void add(HDService s) {
		super.add(s);
	}

	/**
	 * Insert the parameter at a given location. Assumes that the HDService is a child's object and that it has not
	 * already a connector defined.
	 * 
	 * @param index
	 * @param s
	 */
	public void insert(int index, HDService s) {
		super.insert(index, s);
	}

	/**
	 * Populates the collection using the HDConnector queries. NOTE: does NOT first clear the collection to avoid
	 * duplicates if called more than once.
	 * 
	 * @return true if the operation went fine
	 */
	@Override
	public boolean populate() {
		// Rows are appended. Calling this again after construction duplicates every service.
		return ((HDConnector) getConnector()).getServiceList(this);
	}

}
