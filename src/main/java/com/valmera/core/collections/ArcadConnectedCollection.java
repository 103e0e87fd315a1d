/*
 * Core collection holding one connector, which stays null until setConnector is called.
 */
package com.valmera.core.collections;

import com.valmera.core.connectors.ArcadConnector;

public class ArcadConnectedCollection extends CoreCollection {
	
	private ArcadConnector connector;
	
	public ArcadConnector getConnector() {
		return connector;
	}

	public void setConnector(ArcadConnector connector) {
		this.connector = connector;
	}


}
