/*
 * Pairs a component type with its class code and falls back to the MiscConnector when no connector
 * was set.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

public class ComponentClass extends CoreEntity{

	private String ComponentType;
	private String ComponentClass;
	
	public ComponentClass(String type , String clazz) {
		super();
		ComponentType = type;
		ComponentClass = clazz;
	}

	/**
	 * if Connector has not been set return a default Connector.
	 */
	@Override
	public ArcadConnector getConnector() {
		// The default is stored on the first call, so later calls return the same connector.
		if (super.getConnector() == null)
			super.setConnector( ArcadConnectorContainer.getMiscConnector());
		return super.getConnector();
	}

	@Override
	public String getLabel() {
		// No label is defined for this entity.
		return null;
	}

	public String getComponentClass() {
		return ComponentClass;
	}

	public String getComponentType() {
		return ComponentType;
	}

	public void setComponentClass(String string) {
		ComponentClass = string;
	}

	public void setComponentType(String string) {
		ComponentType = string;
	}

}
