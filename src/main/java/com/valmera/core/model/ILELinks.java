/*
 * Holds the link rows of one master component. add hands each link this collection's connector and
 * master component. populate empties the collection and has the ILEConnector fill it through
 * getLinks. The ILE connector is set lazily on the first getConnector call.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;

public class ILELinks extends ArcadConnectedCollection {
	private Component masterComponent = null;
	
	public ILELinks() {
		super();
	}

	public ILELinks(Component masterComponent) {
		this();
		this.masterComponent = masterComponent;
	}

	public void add(ILELink link) {
		super.addItem(link);
		// getConnector() installs the ILE connector if none is set yet, so a link never receives
		// null from here.
		link.setConnector(getConnector());
		link.setMasterComponent(masterComponent);
	}
	
	public ILELink getItemAt(int index) {
		return (ILELink) items(index);
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}

	public boolean populate() {
		// The collection is emptied even when no master component is set, and then false is
		// returned.
		clear();
		if (masterComponent != null) {
			return ((ILEConnector) getConnector()).getLinks(this);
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
