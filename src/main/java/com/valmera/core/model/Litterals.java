package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.LitteralConnector;

/**
 * The Class Litterals.
 * 
 */
public class Litterals extends ArcadConnectedCollection {

	private Application application;

	private LitteralSearchParameters searchParameters = null;

	/**
	 * Default constructor.
	 */
	public Litterals() {
		super();
	}

	/**
	 * Alternative constructor.
	 * 
	 * @param application
	 *            the application that own the literal list.
	 */
	public Litterals(Application application) {
		super();
		this.application = application;
	}

	@Override
	public ArcadConnector getConnector() {
		// The connector is taken from the container on first use and kept afterwards.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getLitteralConnector());
		return super.getConnector();
	}

	/**
	 * Gets the application.
	 * 
	 * @return the application
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Sets the application.
	 * 
	 * @param application
	 *            the application to set
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Fills the collection with the literal of the application defined.
	 * 
	 * @param version
	 *            as version origin
	 * @return true, if successful
	 */
	public boolean populate(Version version) {
		// Passes -1 as maxResult.
		return populate(-1, version);
	}

	/**
	 * @see Litterals#populate(Version)
	 * @param maxResult
	 *            the maximum result in the list
	 * @param version
	 *            the version origin
	 * @return true, if successful
	 */
	public boolean populate(int maxResult, Version version) {
		// Without an application nothing is loaded and false is returned. The connector must be a
		// LitteralConnector or the cast throws.
		if (application != null) {
			return ((LitteralConnector)getConnector())
					.getLitterals(this, maxResult, version);
		}
		return false;
	}

	/**
	 * Gets the search parameters.
	 * 
	 * @return LitteralSearchParameters
	 */
	public LitteralSearchParameters getSearchParameters() {
		// Built lazily and initialized, so a fresh collection searches with "*ALL" type and
		// operator patterns. Setting null makes the next call build a new one.
		if (searchParameters == null) {
			searchParameters = new LitteralSearchParameters();
			searchParameters.initialize();
		}
		return searchParameters;
	}

	/**
	 * Sets the search parameters.
	 * 
	 * @param searchParameters
	 */
	public void setSearchParameters(LitteralSearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}
}
