package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

public class ChangeRequests extends Documents {

	/**
	 * Add a ChangeRequest in the list.
	 * 
	 * @param changeRequest
	 */
	public void add(ChangeRequest changeRequest) {
		// The connector is assigned after the item is added, so every item uses the list's
		// connector.
		super.addItem(changeRequest);
		changeRequest.setConnector(this.getConnector());
	}

	/**
	 * Insert a ChangeRequest in the list at the given index.
	 * 
	 * @param changeRequest
	 */
	public void insert(int index, ChangeRequest changeRequest) {
		// Same as add, but at the given position; the index rules are those of the base insert.
		super.insert(index, changeRequest);
		changeRequest.setConnector(this.getConnector());
	}

	@Override
	public boolean populateFromApplication(String theApplication, int linkMR) {
		return ((HDConnector) this.getConnector()).getChangeRequestsFromApplication(this, theApplication, linkMR);
	}

	@Override
	boolean internalPopulateFromMaintenanceReport() {
		return ((HDConnector) this.getConnector()).getChangeRequestsFromMaintenanceReport(this);
	}

	@Override
	public boolean populateFromCommand(String sqlWhereStatement) {
		// Defaults to leaving version data out.
		return populateFromCommand(sqlWhereStatement, false);
	}

	/**
	 * Populate the list with information regarding the command that is passed in
	 * parameter.
	 * 
	 * @param sqlWhereStatement
	 * @param withVersion
	 */
	public boolean populateFromCommand(String sqlWhereStatement, boolean withVersion) {
		return ((HDConnector) this.getConnector()).getChangeRequests(this, sqlWhereStatement, withVersion);
	}

	@Override
	boolean internalPopulateFromVersion() {
		return ((HDConnector) this.getConnector()).getChangeRequestsFromVersion(this);
	}

	@Override
	boolean internalPopulateFromComponent() {
		return ((HDConnector) this.getConnector()).getChangeRequestsFromComponent(this);
	}
}
