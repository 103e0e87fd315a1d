/*
 * Keeps a list of Application items that all share one application connector, which is created on
 * first use. The populate methods pass the collection itself to a connector call and return that
 * call's boolean result. The two linked-application lookups run only when a parent application is
 * set. Applications added through add get the collection's connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ApplicationConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

import java.util.Iterator;
import java.util.List;

public class Applications extends ArcadConnectedCollection {

	private Application parentApplication = null;

	public Applications() {
		super();
	}

	public Applications(Application parentApplication) {
		super();
		this.parentApplication = parentApplication;
	}

	public void add(Application anApplication) {
		super.addItem(anApplication);
		// getConnector is called here, so a connector is created first if none was set, and every
		// added item shares it.
		anApplication.setConnector(this.getConnector());
	}

	public ArcadConnector getConnector() {
		// The first call stores the container's application connector. Later calls return that
		// stored one unless setConnector replaced it.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getApplicationConnector());
		}
		return super.getConnector();
	}

	public boolean populate() {
		return ((ApplicationConnector) this.getConnector()).getApplications(this);
	}

	public boolean populateFromFilter(String theFilter) {
		return ((ApplicationConnector) this.getConnector()).getApplications(this, theFilter);
	}

	public boolean populateFromLinkedApplication() {
		// A linked lookup needs a parent. Without one it returns false and the connector is never
		// called.
		if (this.parentApplication != null) {
			return ((ApplicationConnector) this.getConnector()).getLinkedApplications(this);
		}
		return false;
	}

	public boolean populateFromComponent(Component component) {
		return ((ApplicationConnector) this.getConnector()).getComponentApplications(this, component);
	}

	public String[] getApplicationCodeArray() {
		List list = this.getList();
		// The array has one slot per list entry, even for entries that are not Applications.
		String[] result = new String[list.size()];

		int i = 0;
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Object lNext = iter.next();
			// Entries that are not Applications are skipped, so unused slots at the end stay null.
			// For example, a list of 3 holding 2 Applications gives [code1, code2, null].
			if (lNext instanceof Application) {
				result[i++] = ((Application) lNext).getCode().trim();
			}
		}
		return result;
	}

	/**
	 * @return the parentApplication
	 */
	public Application getParentApplication() {
		return this.parentApplication;
	}

	/**
	 * @param parentApplication
	 *            the parentApplication to set
	 */
	public void setParentApplication(Application parentApplication) {
		this.parentApplication = parentApplication;
	}

	public boolean populateFromLinkedApplicationNotLinkedToVersion(Version aVersion) {
		// Same parent guard as populateFromLinkedApplication: no parent returns false.
		if (this.parentApplication != null) {
			return ((ApplicationConnector) this.getConnector()).getLinkedApplicationsNotLinkedToVersion(this, aVersion);
		}
		return false;
	}

}
