package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.LibrariesConnector;

/**
 * Library list of one application environment, loaded and saved as operational or online libraries
 * through the libraries connector.
 */
public class EnvironmentLibraries  extends ArcadConnectedCollection implements IOperationalLibraries{

	private Application application;
	private Environment environment;
	/**
	 * Both values are passed unchanged to updateOperationalLibraries; what they mean is up to the
	 * connector.
	 */
	private int libListUpdate = 0;
	private int jobDUpdate = 0;
	
	
	public EnvironmentLibraries() {
		super();
	}
		
	
	public EnvironmentLibraries(Application application) {
		super();
		this.application = application;
	}
	/**
	 * Instantiation of environment libraries for the
	 * application and environment passed in parameters
	 * @param application:
	 * Object representing of type application
	 * @param environment:
	 * Object representing of type environment
	 */
	
	public EnvironmentLibraries(Application application, Environment environment) {
		super();
		this.application = application;
		this.environment = environment;
	}
	
	/**
	 * Adding a library in the list of environment Libraries.
	 * @param l:
	 * library to add
	 */
	
	public void add(Library l) {
		super.addItem(l); 
	}
	/**
	 * Check whether a library with the given name exists
	 */
	
	public boolean exists(String libName) {
		// Names match exactly: case-sensitive, untrimmed. Every item must be a Library.
		for (int i=0; i < count(); i++)
			if (((Library) items(i)).getName().equals(libName))
					return true;
		return false;
	}
	
	/**
	 * Swap the content of two libraries depending on their location
	 * @param firstIndex
	 * First index
	 * @param lastIndex
	 * Last index
	 */

	
	public void swap(int firstIndex, int lastIndex) {
		// Out-of-range indices return without change. The two objects stay in place, and only
		// their field values are exchanged, so references held elsewhere see the new contents.
		if (firstIndex < 0 || lastIndex >= count())
			return;
		
		EnvironmentLibrary firstLib = (EnvironmentLibrary)items(firstIndex);
		EnvironmentLibrary lastLib = (EnvironmentLibrary)items(lastIndex);
		// The copy is needed because firstLib is overwritten before lastLib receives its old
		// values.
		EnvironmentLibrary copy = new EnvironmentLibrary(firstLib);
		
		firstLib.assign(lastLib);
		lastLib.assign(copy);
		// assign leaves the application library names, so they are exchanged here.
		String applicationLibraryName = firstLib.getApplicationLibraryName();
		firstLib.setApplicationLibraryName(lastLib.getApplicationLibraryName());
		lastLib.setApplicationLibraryName(applicationLibraryName);
	}
	
	/**
	 * Fill the list with libraries from the connector, either:
	 * 1. the operational libraries;
	 * 2. the online libraries.
	 * @param operational
	 * true for operational libraries, false for online libraries
	 * @return
	 * If the populate succeeded
	 */

	public boolean populate(boolean operational) {
		// true loads operational libraries and false loads online ones, into this collection.
		boolean result;
		if (operational)
			result = ((LibrariesConnector)getConnector()).getOperationalLibraries(this);
		else
			result = ((LibrariesConnector)getConnector()).getOnLineLibraries(this);
		return result;
	}
	
	/**
	 * Get application
	 * @return application
	 */
	
	public Application getApplication() {
		return application;
	}
	
	/**
	 * Set application
	 * @param application to set
	 */

	public void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Get environment
	 * @return environment
	 */

	public Environment getEnvironnemnet() {
		return environment;
	}
	
	/**
	 * Set environment
	 * @param environment to set
	 */

	public void setEnvironnemnet(Environment environment) {
		this.environment = environment;
	}
	
	/**
	 * Update the operational libraries; returns whether it succeeded.
	 */
	
	public boolean updateOperationalLibraries() {
		return ((LibrariesConnector)getConnector()).updateOperationalLibraries( this ,libListUpdate ,jobDUpdate);
	}
	
	@Override
	public int getJobDUpdate() {
		return jobDUpdate;
	}


	@Override
	public void setJobDUpdate(int jobDUpdate) {
		this.jobDUpdate = jobDUpdate;
	}


	@Override
	public int getLibListUpdate() {
		return libListUpdate;
	}


	@Override
	public void setLibListUpdate(int libListUpdate) {
		this.libListUpdate = libListUpdate;
	}

	
	/**
	 * Update the online libraries; returns whether it succeeded.
	 */

	public boolean updateOnLineLibraries() {
		return ((LibrariesConnector)getConnector()).updateOnLineLibraries(this);
	}
	
	
	/**
	 * Get libraries connector or instantiate a new one
	 * @return
	 *  libraries connector
	 * @see com.valmera.core.connectors.ArcadConnectorContainer
	 */

	@Override
	public ArcadConnector getConnector() {
		// Lazily attaches the shared libraries connector, keeping one set earlier.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getLibrariesConnector());
		return super.getConnector();
	}
}
