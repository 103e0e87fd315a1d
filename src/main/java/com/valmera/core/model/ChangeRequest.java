/*
 * A change request document, passed to UserDocument with the value 2. Reading, adding, updating,
 * removing, changing status and linking to maintenance reports or versions each make one
 * HDConnector call with this object and return its boolean result.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

public class ChangeRequest extends UserDocument {

	public ChangeRequest() {
		super(2);
	}

	/**
	 * Set ID for ChangeRequest (millesime and chrono)
	 * 
	 * @param millesime
	 * @param chrono
	 */
	public ChangeRequest(String millesime, String chrono) {
		// this() runs first so the base setup with 2 is done before the millesime and chrono are
		// set.
		this();
		this.setMillesime(millesime);
		this.setChrono(chrono);
	}

	@Override
	protected boolean doRead() {
		// The inherited connector must be an HDConnector, or this cast throws ClassCastException.
		// The same holds for every method below.
		return ((HDConnector) super.getConnector()).changeRequest_read(this);
	}

	@Override
	public boolean add() {
		return ((HDConnector) super.getConnector()).changeRequest_add(this);
	}

	@Override
	public boolean update() {
		return ((HDConnector) super.getConnector()).changeRequest_update(this);
	}

	@Override
	public boolean remove() {
		return ((HDConnector) super.getConnector()).changeRequest_remove(this);
	}

	@Override
	public boolean changeStatus() {
		return ((HDConnector) super.getConnector()).changeRequest_changeStatus(this);
	}

	@Override
	public boolean linkToMR() {
		return ((HDConnector) super.getConnector()).changeRequest_LinkToMR(this);
	}

	@Override
	public boolean unLinkToMR() {
		return ((HDConnector) super.getConnector()).changeRequest_UnLinkToMR(this);
	}

	@Override
	public boolean linkToVersion() {
		// Linking to a version is done by adding a notification version. Unlinking deletes it.
		return ((HDConnector) super.getConnector()).changeRequest_notificationVersion_add(this);
	}

	@Override
	public boolean unLinkToVersion() {
		return ((HDConnector) super.getConnector()).changeRequest_notificationVersion_delete(this);
	}

	@Override
	public String getIconID() {
		return "ICO_CR";
	}
}
