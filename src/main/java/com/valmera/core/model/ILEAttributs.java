/*
 * Holds the attribute rows of one master component. add stamps each item with this collection's
 * connector and master component so that the item can persist itself later. populate empties the
 * collection and asks the ILEConnector to refill it. The ILE connector is installed on first use
 * by getConnector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;

public class ILEAttributs extends ArcadConnectedCollection {
	private Component masterComponent = null;
	
	public ILEAttributs() {
		super();
	}

	public ILEAttributs(Component masterComponent) {
		this();
		this.masterComponent = masterComponent;
	}

	public void add(ILEAttribut attribut) {
		super.addItem(attribut);
		// getConnector() is called here so the lazy ILE connector exists before the item receives
		// it.
		attribut.setConnector(getConnector());
		attribut.setMasterComponent(masterComponent);
	}
	
	public ILEAttribut getItemAt(int index) {
		return (ILEAttribut) items(index);
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}

	public boolean populate() {
		// The clear runs before the check, so with no master component the collection ends up
		// empty and false is returned.
		clear();
		if (masterComponent != null) {
			return ((ILEConnector) getConnector()).getAttributs(this);
		}
		return false;
	}
	
	public Component getMasterComponent() {
		return masterComponent;
	}

	public void setMasterComponent(Component component) {
		masterComponent = component;
	}
}
