/*
 * Base for a named collection of options whose items come from a subclass's loadOptions, run
 * either in the constructor or lazily on the first populate call; optionsLoaded keeps these two
 * paths from loading twice.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.OptionConnector;
import com.valmera.core.connectors.TextConnector;

public abstract class AbstractArcadOptions extends ArcadConnectedCollection
{
	protected boolean optionsLoaded;
	protected String optionsListName;
	protected String description;

	public AbstractArcadOptions(String optionsListName, int textId, boolean loadOptions)
	{
		this(optionsListName, TextConnector.getDefault().getText(textId), loadOptions);
	}

	public AbstractArcadOptions(String optionsListName, String description, boolean loadOptions)
	{
		super();
		// Both values are trimmed here, so null arguments throw NullPointerException;
		// setDescription later stores its value untrimmed.
		this.optionsListName = optionsListName.trim();
		this.description = description.trim();
		if (loadOptions)
		{
			loadOptions();
			optionsLoaded = true;
		}
	}

	public String getOptionsListName()
	{
		return optionsListName;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void populate()
	{
		if (!optionsLoaded)
		{
			loadOptions();
			optionsLoaded = true;
		}
	}

	protected abstract void loadOptions();

	protected OptionConnector getOptionConnector()
	{
		return OptionConnector.getInstance();
	}

}
