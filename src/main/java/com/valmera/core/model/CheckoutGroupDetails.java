/*
 * Holds the file pattern entries of one checkout group and fills itself through the checkout group
 * connector. Items added here share the collection's connector, so their own reads and writes use
 * the same instance.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CheckoutGroupConnector;

public class CheckoutGroupDetails extends ArcadConnectedCollection {

	private CheckoutGroup parent = null;
	
	public CheckoutGroupDetails()
	{
		super();
	}
	
	public CheckoutGroupDetails(CheckoutGroup parent)
	{
		this();
		this.parent = parent;
	}

	public ArcadConnector getConnector()
	{
		if(super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getCheckoutGroupConnector());
		
		return super.getConnector();
	}
	
	/**
	 * The item gets the connector after it is stored, replacing any connector it already had.
	 */
	public void add(CheckoutGroupDetail checkoutGroupDetail){
		super.addItem(checkoutGroupDetail);
		checkoutGroupDetail.setConnector(getConnector());
	}

	public CheckoutGroup getParent() {
		return parent;
	}

	public void setParent(CheckoutGroup parent) {
		this.parent = parent;
	}	
	
	/**
	 * Loading needs a parent group; without one it returns false and the collection stays as it
	 * is.
	 */
	public boolean populate(){
		if(parent != null)
			return ((CheckoutGroupConnector)getConnector()).getCheckoutGroupDetails(this);
		else return false;
	}	
}
