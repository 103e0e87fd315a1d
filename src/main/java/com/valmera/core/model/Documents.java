package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * Collection of documents selected by a linked maintenance report, a version or a component.
 * Subclasses supply the connector queries behind each selection.
 */
public abstract class Documents extends ArcadConnectedCollection {
	private MaintenanceReport linkedMR = null;  //$JL-FIELD$
	private Version version = null;  //$JL-FIELD$
	private Component component = null;  //$JL-FIELD$

	/**
	 * Get the documents connector or instantiate a new one
	 * @return
	 * the documents connector
	 * @see com.valmera.core.connectors.ArcadConnectorContainer
	 */
	@Override
	public ArcadConnector getConnector()
	{
		// The connector is created lazily on first use, and one set earlier is kept rather than
		// replaced.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	/**
	 * Populate documents from an application number, a version number or a maintenance report number
	 * @param documentsSpecification
	 * the structure is as follows: application_number;version_number;MR_number;component;
	 * @return
	 * if the populate succeeded
	 */

	public abstract boolean populateFromApplication(String documentsSpecification, int rootPath);
	

	/**
	 * Populate documents according to the command sent in parameter<br>
	 * 1 - DCLF oooo vv<br>
	 * 2 - DCLFMR oooo mmmm vv<br>
	 * 3 - WRKHD oooo vv<br>
	 * 4 - WRKHDMR oooo mmmm vv<br>
	 * oooo : code application<br>
	 * vv : indice version <br>
	 * mmmm : numero MR<br>
	 * @param documentsSpecification
	 * command sent in parameter
	 * @return
	 * if the populate succeeded
	 */

	public abstract boolean populateFromCommand(String documentsSpecification);

	/**
	 * Populate from connector for documents by MR
	 * @return
	 */

	abstract boolean internalPopulateFromMaintenanceReport();

	/**
	 * Populate from connector for documents by version
	 * @return
	 */
	
	abstract boolean internalPopulateFromVersion();

	/**
	 * Populate from connector for documents by component
	 * @return
	 */
	
	abstract boolean internalPopulateFromComponent();

	/**
	 * Populate by the linked maintenance report
	 * @return
	 * false if no maintenance report is linked, otherwise if the populate succeeded
	 */
	
	public boolean populateFromMaintenanceReport()
	{
		// Without a linked maintenance report this returns false and never reaches the subclass
		// query, so implementations can rely on the report being set.
		if (linkedMR == null)
			return false;
		else
			return internalPopulateFromMaintenanceReport();
	}

	/**
	 * Populate by version
	 * @return
	 * false if no version is set, otherwise if the populate succeeded
	 */

	public boolean populateFromVersion()
	{
		// Same guard as for the maintenance report: internalPopulateFromVersion only runs with a
		// version set.
		if (version == null)
			return false;
		else
			return internalPopulateFromVersion();
	}

	/**
	 * Populate by component
	 * @return
	 * false if no component is set, otherwise if the populate succeeded
	 */

	public boolean populateFromComponent()
	{
		// Same guard: internalPopulateFromComponent only runs with a component set.
		if (this.component == null)
			return false;
		else
			return internalPopulateFromComponent();
	}

	/**
	 * Get the linked maintenance report
	 * @return
	 * the linked maintenance report
	 */
	
	public MaintenanceReport getLinkedMR() {
		return linkedMR;
	}

	/**
	 * Set the linked maintenance report
	 * @param mr
	 * Field sent in parameter for linkedMr 
	 */

	public void setLinkedMR(MaintenanceReport mr) {
		this.linkedMR = mr;
	}

	/**
	 * Get the version
	 * @return
	 * the version
	 */

	public Version getVersion() {
		return version;
	}

	/**
	 * Set version
	 * @param version
	 */

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * get component
	 */

	public Component getComponent() {
		return component;
	}

	/**
	 * Set component
	 * @param component
	 * Entered for component
	 */

	public void setComponent(Component component) {
		this.component = component;
	}
	
}
