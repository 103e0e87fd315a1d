/*
 * Collection of libraries tied to an optional application, environment and version. populate loads
 * it and updateOnLineLibraries writes it back, both through a libraries connector acquired on
 * first use. Each of these calls passes this whole object to the connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.LibrariesConnector;

public class VersionLibraries extends ArcadConnectedCollection {
	private Application application;
	private Environment environment;
	private Version version;

	public VersionLibraries() {
		super();
	}
	
	public VersionLibraries(Application application) {
		super();
		this.application = application;
	}
	
	public VersionLibraries(Application application, Environment environment) {
		super();
		this.application = application;
		this.environment = environment;
	}

	public VersionLibraries(Application application, Environment environment, Version version) {
		super();
		this.application = application;
		this.environment = environment;
		this.version = version;
	}
	
	public void add(Library l) {
		super.addItem(l);
	}
	
	/**
	 * Scans every item for an exact, case-sensitive name match, casting each item to Library.
	 */
	public boolean exists(String libName) {
		for (int i = 0; i < count(); i++) {
			if (((Library) items(i)).getName().equals(libName))
				return true;
		}
		return false;
	}

	/**
	 * Exchanges field values rather than list positions: the object at firstIndex takes the values
	 * of the one at lastIndex, then that one takes the saved copy of the first. With library A at
	 * 0 and B at 2, swap(0, 2) leaves the object at 0 holding B's values and the one at 2 holding
	 * A's. Both items must be VersionLibrary.
	 */
	public void swap(int firstIndex , int lastIndex){
		if (firstIndex >=0 && lastIndex < count()){
			VersionLibrary firstLib = (VersionLibrary) items(firstIndex);
			VersionLibrary lastLib = (VersionLibrary) items(lastIndex);
			VersionLibrary s = new VersionLibrary(firstLib);
			
			firstLib.assign(lastLib);
			lastLib.assign(s);
		}
	}
	
	public boolean populate() {
		return ((LibrariesConnector)getConnector()).getOnLineLibraries(this);		
	}
	
	/**
	 * @return the application
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * @param application the application to set
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * @return the environnemnet
	 */
	public Environment getEnvironnemnet() {
		return environment;
	}

	/**
	 * @param environnemnet the environnemnet to set
	 */
	public void setEnvironnemnet(Environment environnemnet) {
		this.environment = environnemnet;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * @return Retourne TRUE si la mise à jour s'est bien passée
	 */
	public boolean updateOnLineLibraries() {
		return ((LibrariesConnector)getConnector()).updateOnLineLibraries(this);
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getLibrariesConnector());
		}
		return super.getConnector();
	}
}
