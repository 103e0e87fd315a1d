package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xmlengines.ConfigurationModel;

import java.util.Collection;
import java.util.Iterator;

/**
 * A collection that is also its own iterator over a CoreCollection. Lookups walk a duplicate,
 * which shares the same CoreCollection but has its own cursor, so they never move this object's
 * cursor.
 */
public class ConfigurationModels implements Iterator {
	// Attributes
	protected CoreCollection configurations;
	protected int currentPosition;

	// Constructors

	public ConfigurationModels(){
		this.configurations = new CoreCollection();
		this.currentPosition = 0;
	}
	
	public ConfigurationModels (CoreCollection collection){
		// Wraps the given collection without copying it, so changes made through either side show
		// in both.
		this.configurations = collection;
		this.currentPosition = 0;
	}

	public ConfigurationModels(Collection collection){
		this();
		// Elements go in directly rather than through add, so identifier uniqueness is not checked
		// here.
		configurations.getList().addAll(collection);
	}
	
	//Iterator methods
	public boolean hasNext() {
		if (this.currentPosition < this.configurations.count())
			return true;
		// Reaching the end resets the cursor to 0, so the next loop over this object starts again
		// from the first item.
		this.currentPosition = 0;
		return false;
	}

	public Object next() {
		// Call only after hasNext has returned true; there is no bounds check here.
		return this.configurations.items(this.currentPosition++);
	}
	
	public void remove(){
		// Deletes the item last returned by next and steps the cursor back, so the item that moved
		// into its place is not skipped. Does nothing before the first call to next.
		if (this.currentPosition > 0)
			this.configurations.delete(--this.currentPosition);
	}

	// Methods

	/**
	 * Remove the configuration model contained in the attribute "configurations" on the parameter's identifier <p>
	 * traversal of the configurations: if the identifier of a configuration is equal to the parameter identifier, then delete it <p>
	 * 
	 * @param configuration
	 * 			configuration model 
	 * 
	 * @return true if the configuration model has been removed, else false
	 */

	public boolean remove(ConfigurationModel configuration) {
		ConfigurationModel config;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			config = (ConfigurationModel)it.next();
			// Matches on identifier, not on object identity. The stored element found is the one
			// deleted, and only the first match is removed.
			if (config.getIdentifier() == configuration.getIdentifier()) {
				this.configurations.delete(config);
				return true;
			}
		}
		return false;		
	}

	/**
	 * Add a configuration model on the parameter's identifier <p>
	 * check if the identifier is unique, if that's it then the configuration model is added to the "configurations" attribute <p>
	 * 
	 * @param configuration
	 * 			configuration model to add 
	 * 
	 * @return true if the configuration model has been added, else false
	 */

	public boolean add(ConfigurationModel configuration) {
		// A duplicate identifier leaves the collection unchanged and returns false.
		if (this.isUnique(configuration.getIdentifier())) {
			this.configurations.addItem(configuration);
			return true;
		}
		return false;
	}

	private boolean isUnique (int identifier) {
		// Return True if the identifier is unused
		ConfigurationModel config;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			config = (ConfigurationModel)it.next();
			if (config.getIdentifier() == identifier)
				return false;
		}
		return true;	
	}

	/**
	 * Check if the configuration's name is unique on the "configurations" attribute <p>
	 * traversal of the configurations: if the specified name is equal to the name of a configuration, then it not is unique
	 * 
	 * @param aName
	 * 			configuration's name 
	 * 
	 * @return true if the configuration's name is unique, else false
	 */

	public boolean isUniqueConfigurationName (String aName) {
		// Return True if the name is unused
		ConfigurationModel config;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			config = (ConfigurationModel)it.next();
			// The comparison ignores case, so "Main" and "main" clash. A null name matches
			// nothing.
			if (config.getName().equalsIgnoreCase(aName))
				return false;
		}
		return true;		
	}

	public ConfigurationModels duplicate () {
		// Return a new collections to be able to conduct iteration
		return (new ConfigurationModels(this.configurations));
	}
	
	public int size () {
		int i = 0;
		// Counts by advancing a duplicate's cursor, so this object's cursor is not moved.
		Iterator it = this.duplicate();
		while (it.hasNext()) {
			i++;
			it.next();
		}
		return i;
	}

	/**
	 * Search a configuration model on the parameter's identifier <p>
	 * traversal of the configurations: if the identifier of a configuration is equal to the parameter identifier, then it is the configuration to return <p>
	 * 
	 * @param identifier
	 * 			identifier of the configuration model to search
	 * 
	 * @return the configuration model found, else null if no one is found
	 */

	public ConfigurationModel get(int identifier){
		ConfigurationModel configuration;
		for (Iterator it = this.duplicate(); it.hasNext();){
			configuration = (ConfigurationModel)it.next();
			if (configuration.getIdentifier() == identifier){
				return configuration;
			}
		}
		return null;
	}

	/**
	 * Search a configuration model on the parameter's name <p>
	 * traversal of the configurations: if the name of a configuration is equal to the parameter name, then it is the configuration to return <p>
	 * 
	 * @param aName
	 * 			name of the configuration model to search
	 * 
	 * @return the configuration model found, else null if no one is found
	 */

	public ConfigurationModel getConfigurationByName (String aName) {
		ConfigurationModel configuration;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			configuration = (ConfigurationModel)it.next();
			if (configuration.getName().equalsIgnoreCase(aName))
				return configuration;
		}
		return null;
	}
}
