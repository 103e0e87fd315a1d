/*
 * Collection of quick-find results tied to one version; the constructor installs a
 * QuickFindConnector whose getItems fills it.
 */
package com.valmera.core.collections;

import com.valmera.core.connectors.QuickFindConnector;
import com.valmera.core.model.QuickFindSearchParameters;
import com.valmera.core.model.Version;

public class QuickFindCollection extends ArcadConnectedCollection {

	private Version version;
	private QuickFindSearchParameters searchParameters = new QuickFindSearchParameters();

	public QuickFindCollection(Version version) {
		super();
		this.version = version;
		this.setConnector(new QuickFindConnector());
	}

	public QuickFindSearchParameters getSearchParameters() {
		return searchParameters;
	}
	
	public Version getVersion() {
		return version;
	}
	
	/**
	 * Without a version the connector is not called and false is returned; otherwise the
	 * connector's own result is passed back.
	 */
	public boolean populate(int limit){
		if (version != null) {
			return ((QuickFindConnector) getConnector()).getItems(this, limit);
		}
		return false;
	}

}
