/*
 * A connected collection of IFSDirectory items tied to an application, a version or an
 * environment. Each populateFrom method delegates to the IFSDirectoryConnector, which receives the
 * collection itself. Each returns false without any call when its matching parent is unset. Items
 * can be found by their "*I" order code or by a 1-based position.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.IFSDirectoryConnector;

public class IFSDirectories extends ArcadConnectedCollection implements IApplicationLinked {

	private Application parentApplication;
	private Version parentVersion;
	private Environment parentEnvironment;

	public IFSDirectories() {
		super();
	}

	public IFSDirectories(Application application) {
		this();
		this.setParentApplication(application);
	}

	public IFSDirectories(Version version) {
		this();
		this.setParentVersion(version);
	}

	public IFSDirectories(Environment env) {
		this();
		this.setParentEnvironment(env);
	}

	@Override
	public ArcadConnector getConnector() {
		// The connector is assigned lazily on first use. The casts in the populateFrom methods
		// assume an IFSDirectoryConnector, so a different connector set earlier would make them
		// throw ClassCastException.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getIFSDirectoryConnector());
		}
		return super.getConnector();
	}

	/**
	 * Only parentApplication is checked; the connector reads whatever else it needs from this
	 * collection and its boolean result is returned unchanged.
	 */
	public boolean populateFromApplication() {
		if(getParentApplication()!=null) {
			return ((IFSDirectoryConnector)getConnector()).getIfsDirectoriesFromApplication(this);
		}
		return false;
	}

	public boolean populateFromVersion() {
		if(getParentVersion()!=null) {
			return ((IFSDirectoryConnector)getConnector()).getIfsDirectoriesFromVersion(this);
		}
		return false;
	}

	public boolean populateFromEnvironment() {
		if(getParentEnvironment() != null) {
			return ((IFSDirectoryConnector)getConnector()).getIfsDirectoriesFromEnvironment(this);
		}
		return false;
	}

	/**
	 * Linear scan returning the first match, or null when none matches; for example "*I03" matches
	 * the directory whose order is 3.
	 */
	public IFSDirectory getIFSDirectoryByArcadOrder(String arcadOrder) {
		for(int i=0; i<count(); i++) {
			if(((IFSDirectory)items(i)).getArcadOrder().equals(arcadOrder)) {
				return (IFSDirectory) items(i);
			}
		}
		return null;
	}

	public Application getParentApplication() {
		return parentApplication;
	}

	public void setParentApplication(Application application) {
		this.parentApplication = application;
	}

	public Version getParentVersion() {
		return parentVersion;
	}

	public void setParentVersion(Version version) {
		this.parentVersion = version;
	}

	/**
	 * Reports parentApplication only, so a collection built from a Version or an Environment
	 * returns null here.
	 */
	@Override
	public Application getLinkedApplication() {
		return parentApplication;
	}

	/**
	 * Position is 1-based: getItemAt(1) returns items(0).
	 */
	public IFSDirectory getItemAt(int index) {
		return (IFSDirectory) items(index-1);
	}

	public Environment getParentEnvironment() {
		return parentEnvironment;
	}

	public void setParentEnvironment(Environment parentEnvironment) {
		this.parentEnvironment = parentEnvironment;
	}
}
