package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.BndDirConnector;

/**
 * Getting BindingDirectory on the iSeries.
 * 
 */

public class BndDirs extends ArcadConnectedCollection {

    private Component masterComponent = null;

    /**
     * Empty constructor.
     */
    public BndDirs() {
        super();
    }

    /**
     * Create a BndDirs collection attached on a Component.
     * 
     * @param masterComponent
     */
    public BndDirs(Component masterComponent) {
        // this() runs the base setup before the master component is set.
        this();
        this.masterComponent = masterComponent;
    }

    /**
     * Populates a list of BndDir for the master component.
     * 
     * @param tmpLibrary
     *            temporary library
     */
    public boolean populate(String tmpLibrary) {
        // Cleared before the check, so with no master component the list is left empty and false
        // is returned.
        this.clear();

        // Check
        if (this.masterComponent != null) {
            return ((BndDirConnector) this.getConnector()).readBndDir(this, tmpLibrary);
        } else {
            return false;
        }
    }

    @Override
    public ArcadConnector getConnector() {
        if (super.getConnector() == null) {
            // Falls back to the shared BndDir connector the first time, and keeps it for later
            // calls.
            super.setConnector(ArcadConnectorContainer.getBndDirConnector());
        }
        return super.getConnector();
    }

    /**
     * @return the masterComponent
     */
    public Component getMasterComponent() {
        return masterComponent;
    }

    /**
     * @param masterComponent
     *            the masterComponent to set
     */
    public void setMasterComponent(Component masterComponent) {
        this.masterComponent = masterComponent;
    }
}
