package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ApplicationConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * A functional Items is a collection of functional Item parents by an 
 * application and/or a version. 
 */
public class FunctionalItems extends ArcadConnectedCollection {
	
	protected Application application;
	/**
	 * This is set only by its constructor and is not used by the populate methods.
	 */
	protected Component component;
	protected Version version;
	
	/**
	 * Default constructor...
	 */
	public FunctionalItems() {
		super();
	}
	
	/**
	 * Default constructor with application parameter...
	 */
	public FunctionalItems(Application application) {
		this();
		this.application=application;
	}
	
	/** 
	 * Default constructor with component parameter...
	 */
	public FunctionalItems(Component component) {
		this();
		this.component=component;
	}
	
	/**
	 * Add a functionalItem into the currents items.
	 * @param i the functional to be added
	 */
	public void add(FunctionalItem i) {
		super.addItem(i);
		// Each added item takes the collection's connector, which is resolved lazily to the
		// application connector.
		i.setConnector(getConnector());
	}
	
	private FunctionalItem createFromString(String i) {
		boolean pattern = false;
		// Only a single trailing "*" is stripped and turned into the pattern flag. "APP1*" is
		// split as "APP1", and getFunctionalValue adds the "*" back.
		if (i.endsWith("*"))
		{
			i = i.substring(0, i.length()-1);
			pattern = true;
		}
		FunctionalItem f = new FunctionalItem(i);
		f.setPattern(pattern);
		return f;
	}
	
	/**
	 * Add a string corresponding to a functional value into the current items.
	 * @param i the functional to be added.
	 */
	public void add(String i) {
		FunctionalItem f = createFromString(i);
		add(f);
	}

	/**
	 * For the collection search the first item matching the provide string.
	 * @param s is the new item to find in this collection.
	 * @param startpos is the position to start the search in the collection.
	 * @return the position or -1 if item not found.
	 */
	public int find(String s, int startpos) {
		// The search string goes through the same parsing as add, so a trailing "*" sets the
		// pattern flag on the probe item.
		FunctionalItem f = createFromString(s);
		return find(f, startpos);
	}
	
	/**
	 * Get a connector suitable for Functional Item.
	 * @return a connector
	 */
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getApplicationConnector());
		}
		return super.getConnector();
	}

	/**
	 * Get the component connector.
	 */
	public ArcadConnector getComponentConnector() {
		return ArcadConnectorContainer.getComponentConnector();
	}

	/**
	 * This method populate the collection with the results of the getFunctionalTreeFromApplication call
	 * from configured connector .
	 * @return true if the population is successfull.
	 */
	public boolean populateFromApplication() {
		if (this.getApplication() != null) {
			// This assumes the connector is an ApplicationConnector. Without an application it
			// returns false and the connector is not called.
			return ((ApplicationConnector) getConnector()).getFunctionalTreeFromApplication(this);
		}
		return false;		
	}
	
	/**
	 * This method populate the collection with the results of the getFunctionalTreeFromApplication call
	 * from configured connector with a new application parent.
	 * @return true if the population is successfull.
	 */
	public boolean populateFromApplication(Application application) {
		// The new application replaces the current one even when population then fails.
		this.setApplication(application);
		return this.populateFromApplication();
	}

	
	
	/**
	 * Get the value of application.
	 *
	 * @return Returns the application.
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Set the value of application.
	 * 
	 * @param application application to set application.
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Get the version.
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Set the version.
	 * @param version the version to set
	 */
	public void setVersion(Version version) {
		this.version = version;
	}


}
