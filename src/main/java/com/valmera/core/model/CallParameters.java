package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;

/**
 * This class is used to read a list of parameters between to component issued
 * from Entry Point.
 * 
 */
public class CallParameters extends ArcadConnectedCollection {

    private Component sourceComponent;

    private Component targetComponent;

    /**
     * Instantiate from source component and target component.
     * 
     * @param sourceComponent
     * @param targetComponent
     */
    public CallParameters(Component sourceComponent, Component targetComponent) {
        // Source and target are stored for the connector, which receives this whole collection in
        // populate.
        super();
        this.sourceComponent = sourceComponent;
        this.targetComponent = targetComponent;
    }

    /**
     * Create an empty called parameters list.
     */
    public CallParameters() {
        // Leaves both components null until the setters are called.
        super();
    }

    @Override
    public ArcadConnector getConnector() {
        if (super.getConnector() == null) {
            // Falls back to the shared component connector the first time, and keeps it for later
            // calls.
            super.setConnector(ArcadConnectorContainer.getComponentConnector());
        }
        return super.getConnector();
    }

    /**
     * @return the sourceComponent
     */
    public Component getSourceComponent() {
        return sourceComponent;
    }

    /**
     * @param sourceComponent
     *            the sourceComponent to set
     */
    public void setSourceComponent(Component sourceComponent) {
        this.sourceComponent = sourceComponent;
    }

    /**
     * @return the targetComponent
     */
    public Component getTargetComponent() {
        return targetComponent;
    }

    /**
     * @param targetComponent
     *            the targetComponent to set
     */
    public void setTargetComponent(Component targetComponent) {
        this.targetComponent = targetComponent;
    }

    /**
     * 
     * @return boolean to know about the population return
     */
    public boolean populate() {
        // Returns the connector's result. The list is not cleared here first.
        return ((ComponentConnector) this.getConnector()).getCallParameterEntryPoint(this);
    }
}
