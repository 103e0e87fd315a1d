/*
 * A base for records linking an entity to an RTC repository object through a reference UUID. Each
 * subclass supplies its own connector in getConnector; save, existsLink, remove and the two read
 * methods hand this object to that connector. The exists flag, repository URI and UUID are plain
 * state that callers set and read.
 */
package com.valmera.core.rtc.model;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.rtc.model.connectors.AbstractRTCConnector;

public abstract class AbstractRTCInfo extends CoreEntity {

	private boolean exists = false;
	String repositoryURI = null;

	/**
	 * Starts as an empty string rather than null.
	 */
	private String refUUID = ""; //$NON-NLS-1$

	public AbstractRTCInfo()
	{
		super();
	}
	
	@Override
	public String getLabel() {
		// Returns null, not an empty string, so any caller that shows this label must handle null.
		return null;
	}

	public boolean exists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	/**
	 * @return the repositoryURI
	 */
	public String getRepositoryURI() {
		return repositoryURI;
	}

	/**
	 * @param repositoryURI
	 *            the repositoryURI to set
	 */
	public void setRepositoryURI(String repositoryURI) {
		this.repositoryURI = repositoryURI;
	}

	/**
	 * @return the refUUID
	 */
	public String getRefUUID() {
		return refUUID;
	}

	/**
	 * @param refUUID the refUUID to set
	 */
	public void setRefUUID(String refUUID) {
		this.refUUID = refUUID;
	}

	@Override
	public abstract AbstractRTCConnector getConnector();

	public boolean save() {
		return getConnector().addLink(this);
	}

	public boolean existsLink() {
		return getConnector().existsLink(this);
	}

	public boolean remove() {
		return getConnector().removeLink(this);
	}

	public void readFromArcadEntity() {
		getConnector().readFromArcadEntity(this);
	}


	public void readFromUUID() {
		getConnector().readFromUUID(this);
	}

}
