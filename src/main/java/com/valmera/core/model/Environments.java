package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.EnvironmentConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Environments of one application, loaded through the environment connector.
 */
public class Environments extends ArcadConnectedCollection {

	private Application application;   

	/**
	 * instantiation of a new group of Environments
	 * @see ArcadConnectedCollection
	 */

	public Environments() {
		super();
	}
	/**
	 *instantiation of a new set of environments for a given application 
	 *@param app:
	 *object representing an application type
	 *@see ArcadConnectedCollection
	 */

	public Environments(Application app) {
		super();
		setApplication(app);
	}

	public void add(Environment environment)
	{
		super.addItem(environment);
		// The added environment gets this collection's connector, replacing any it had.
		environment.setConnector(getConnector());
	}
	
	/**
	 * Get environments connector or instantiate a new one
	 * @return
	 * the existing environments connector, 
	 * otherwise a new environments connector.
	 * @see com.valmera.core.connectors.ArcadConnectorContainer
	 */

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getEnvironmentConnector());
		return super.getConnector();
	}

	/**
	 * Populate the set of environments of the application.
	 * @return
	 * result (true or false) of populate, false when no application is set
	 * @see EnvironmentConnector
	 */
	
	public boolean populate()
	{
		// Without an application this returns false and nothing is queried.
		if (getApplication() != null)
			return ((EnvironmentConnector)getConnector()).getEnvironments(this);
		else
			return false;
	}

	/**
	 * Get application
	 * @return the application
	 */

	public Application getApplication() {
		return application;
	}

	/**
	 * Setting the variable of input application
	 * @param application
	 * object of type application 
	 */
	
	public void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Return the environment at a given position
	 * @param index
	 * integer representing the position of the environment from which to return
	 * @return 
	 * type environment for the item list at the index position sought. 
	 */
	
	public Environment getEnvironment(int index) {
		// An index outside 0..count()-1 throws, as List.get does.
		return (Environment)getList().get(index);
	}

	/**
	 * Return the list of ids of the environments
	 * @return trimmed ids of the environments
	 */
	
	public ArrayList<String> getEnvironmentsCodeArray() {
		// Every item must be an Environment. Ids are trimmed and kept in collection order,
		// duplicates included.
		List items = getList();
		ArrayList<String> names = new ArrayList<String>(items.size());
		for (Object item : items)
			names.add(((Environment)item).getId().trim());
		return names;
	}
}
