/*
 * A collection of Site objects bound to one connector, which falls back to the container's deliver
 * connector when none is set. Each added site takes the collection's connector, and populate
 * empties the collection before the DeliverConnector fills it, with or without search parameters.
 */
package com.valmera.core.deliver.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.deliver.connectors.DeliverConnector;

public class Sites extends ArcadConnectedCollection {

	public Sites() {
		super();
	}
	
	public void add(Site c) {
		super.addItem(c);
		c.setConnector(getConnector());
	}	

	/**
	 * Assigns the deliver connector on first use, so add() and populate() get it even when no
	 * connector was set explicitly.
	 */
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getDeliverConnector());
		return super.getConnector();
	}
	
	public boolean populate() {
		clear();
		// The cast throws ClassCastException if a connector that is not a DeliverConnector was
		// set. Here null is passed in place of search parameters.
		return ((DeliverConnector) getConnector()).populate(this, null);
	}
	
	public boolean populate(SiteSearchParameters param) {
		clear();
		return ((DeliverConnector) getConnector()).populate(this, param);
	}
	
}
