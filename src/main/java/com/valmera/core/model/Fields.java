package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.FieldConnector;

/**
 * A fields is a collection parented by an application.
 */
public class Fields extends ArcadConnectedCollection {
	/**
	 * This may be null after the default constructor; populate then returns false without calling
	 * the connector.
	 */
	private Application application;
	private FieldSearchParameters searchParameters = null;

	/**
	 * Default constructor...
	 */
	public Fields() {
		super();
	}

	/**
	 * Constructor using an application.
	 * @param application the application that parent this fields (should not be null).
	 */
	public Fields(Application application) {
		super();
		this.application = application;
	}

	/*
	 * (non-Javadoc)
	 * @see com.valmera.core.collections.ArcadConnectedCollection#getConnector()
	 */
	@Override
	public ArcadConnector getConnector() {
		// The field connector is resolved on first use and kept for later calls.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getFieldConnector());
		}
		return super.getConnector();
	}

	/**
	 * Get the application.
	 * @return the application.
	 */
	public Application getApplication() {
		return this.application;
	}

	/**
	 * Set the application.
	 * @param application the application to set.
	 */
	public void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Populate the collection. This method use the default SQL command supported by the connector.
	 * @param maxResult authorized for the request (specify -1 to avoid authorized maximum).
	 * @param qv the version to use if needed by the connector. 
	 */
	public boolean populate(int maxResult, Version qv) {
		// Passing null for the command is fine because the three-argument populate ignores it.
		return this.populate(null, maxResult, qv);
	}
	
	/**
	 * Populate the collection. This method use the default SQL command supported by the connector.
	 * @param qv the version to use if needed by the connector. 
	 */
	public boolean populate(Version qv) {
		return this.populate(null,-1,qv);
	}

	/**
	 * Get the list of fields from the connected application.
	 * @param sqlCommand not used by this implementation.
	 * @param maxResult the maximum number of authorized results (or -1 if unlimited as specified by input data).
	 * @param qv version to used if needed by the connector.
	 */
	public boolean populate(String sqlCommand, int maxResult, Version qv) {
		if (this.application != null) {
			// This assumes the connector is a FieldConnector; any other connector set through
			// setConnector causes a ClassCastException here.
			return ((FieldConnector) this.getConnector()).getFields(this, maxResult, qv);
		}
		return false;
	}

	/**
	 * @return the searchParameters
	 */
	public FieldSearchParameters getSearchParameters() {
		// The parameters are created lazily and reset to their defaults, so this getter never
		// returns null unless setSearchParameters(null) was called.
		if (searchParameters==null){
			searchParameters = new FieldSearchParameters();
			searchParameters.initialize();
		}
		return searchParameters;
	}

	/**
	 * @param searchParameters the searchParameters to set
	 */
	public void setSearchParameters(FieldSearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

}
