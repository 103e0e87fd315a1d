package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

/**
 * This class represents a status that we can associate to an AR (HD_STA in the HD parameter file). This collection is a
 * singleton that loads the elements once.
 */
public class HDStatusList extends HDParameterList {
	
	/**
	 * The singleton
	 */
	private static final HDStatusList instance = new HDStatusList();
	
	/**
	 * Returns the default list of HD Status given the connector object from the HD context.
	 * 
	 * @return the singleton list
	 */
	public static HDStatusList getDefault() {
		// The instance is built, and so populated once, when the class is first initialized. Every
		// later call returns that same list.
		return instance;
	}

	/**
	 * Allows to add a {@link HDStatus} to the list. Supposes that the HDStatus is a child's object and that it has not
	 * already a connector defined.
	 * 
	 * @param s
	 */
	public void add(HDStatus s) {
		super.add(s);
	}

	/**
	 * Insert the status at a given location. Assumes that the HDStatus is a child's object and that it has not already a
	 * connector defined.
	 * 
	 * @param index
	 * @param s
	 */
	public void insert(int index, HDStatus s) {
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
		// Rows are appended. Calling this again after construction duplicates every status.
		return ((HDConnector) getConnector()).getStatusList(this);
	}

	/**
	 * Returns true if the status corresponding to the given "code" is considered to be "closed"
	 * 
	 * @param code
	 * @return true if the matching status is closed, false otherwise or if no status matches
	 */
	public boolean isClosedFromCode(String code) {
		HDStatus status;
		for (int i = 0; i < count(); i++) {
			status = (HDStatus) items(i);
			// Unlike codeToText, the match here ignores case. The first match decides, and an
			// unknown code reads as not closed.
			if (status.getCode().equalsIgnoreCase(code))
				return (status.isClosed());
		}
		return false;
	}
}
