/*
 * Describes a job identified by number, user and name, together with its status, sub-status and
 * current user. Status starts as *NOTFOUND. Reading hands the whole object to the connector set on
 * the entity, which must be a JobConnector.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.JobConnector;

/**
 * Gestion des caractéristiques d'un job
 */
public class Job extends CoreEntity {
	public static final String STATUS_NOTFOUND = "*NOTFOUND";
	public static final String STATUS_JOBQ = "*JOBQ";
	public static final String STATUS_ACTIVE = "*ACTIVE";
	public static final String STATUS_OUTQ = "*OUTQ";

	private String number = "";
	private String user = "";
	private String currentUser = "";
	private String subStatus = "";
	private String name = "";
	/**
	 * Statut du job, par exemple :
	 * \*JOBQ
	 * \*OUTQ
	 * \*ACTIVE
	 * \*NOTFOUND
	 */
	private String status = STATUS_NOTFOUND;

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// Joins the three identifying parts with slashes, so number "000123", user "USR" and name
		// "JOB" give "000123/USR/JOB".
		return number + "/" + user + "/" + name;
	}

	/**
	 * Réalise la lecture des caractéristiques du Job
	 */
	@Override
	protected boolean doRead() {
		// The cast requires the attached connector to be a JobConnector, and any other type throws
		// ClassCastException. The boolean result comes straight from readInfos.
		return ((JobConnector)getConnector()).readInfos(this);
	}


	public String getStatus() {
		return status;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getSubStatus() {
		return subStatus;
	}

	public String getUser() {
		return user;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getIconID() {
		return "ICO_JOB";
	}


	@Override
	public boolean equals(Object j){
		if(j instanceof Job){
			// Name, user and number are compared trimmed and without regard to case, so " job1 "
			// matches "JOB1". Status, sub-status and current user play no part in equality.
			if(((Job)j).getName().trim().equalsIgnoreCase(this.name.trim()) && ((Job)j).getUser().trim().equalsIgnoreCase(this.user.trim()) && ((Job)j).getNumber().trim().equalsIgnoreCase(this.number.trim())){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
}
