/*
 * Collects checkout groups and fills itself through the checkout group connector, which is created
 * lazily on first use. Each added group is given that same connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CheckoutGroupConnector;

public class CheckoutGroups extends ArcadConnectedCollection {
	
	public CheckoutGroups()
	{
		super();
	}

	public void add(CheckoutGroup checkoutGroup)
	{
		super.addItem(checkoutGroup);
		checkoutGroup.setConnector(getConnector());
	}
	
	public ArcadConnector getConnector()
	{
		if(super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getCheckoutGroupConnector());
		
		return super.getConnector();
	}
	
	/**
	 * Fills this collection through the connector and returns its success flag.
	 */
	public boolean populate(){
		return ((CheckoutGroupConnector)getConnector()).getCheckoutGroups(this);
	}

}
