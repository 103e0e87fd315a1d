package com.valmera.core.model;

/**
 * This object manages the default options that are used for both field and object list.
 */
public class ListOptions extends AbstractArcadOptions {

	/**
	 * Constructor.
	 * 
	 * @param optionsListName
	 *            The name of the Pop-up menu for Options
	 * @param description
	 *            The description of the Pop-up option Lists
	 * @param autoLoad
	 *            True to load the options immediately
	 */
	public ListOptions(final String optionsListName, final String description, final boolean autoLoad) {
		super(optionsListName, description, autoLoad);
	}

	@Override
	protected void loadOptions() {
		// List options come from the connector's list-specific loader, which receives this
		// instance to fill.
		getOptionConnector().loadListOptions(this);
	}

}
