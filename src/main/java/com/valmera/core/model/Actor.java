/*
 * Model entity for an actor identified by login name, carrying a name, development library,
 * function name, signature and selection flags, and an optional Version. Collection identity rests
 * on the login name alone, and assignTo copies all of this state into another instance.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

public class Actor extends CoreEntity 
{

	private String name;
	private String loginName;
	private String developmentLibrary;
	private String functionName;
	private boolean signature = false;
	private boolean selected = false;
	private Version version = null;

	public Actor()
	{
		super();
	}

	public Actor(Version version)
	{
		this();
		setVersion(version);
	}

	/**
	 * Installs the container's actor connector the first time none is set; a connector set earlier
	 * is kept.
	 */
	public ArcadConnector getConnector()
	{
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getActorConnector());
		return super.getConnector();
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String string)
	{
		name = string;
	}

	public String getLoginName()
	{
		return loginName;
	}
	
	public void setLoginName(String string)
	{
		loginName = string;
	}

	public String getFunctionName()
	{
		return functionName;
	}
	
	public void setFunctionName(String string)
	{
		functionName = string;
	}
	
	public String getDevelopmentLibrary()
	{
		return developmentLibrary;
	}


	public void setDevelopmentLibrary(String string)
	{
		developmentLibrary = string;
	}
	
	public boolean isSignature()
	{
		return signature;
	}
	
	public void setSignature(boolean b)
	{
		signature = b;
	}

	public Version getVersion()
	{
		return version;
	}
	
	public void setVersion(Version version)
	{
		this.version = version;
	}
	
	public String getLabel()
	{
		// A name "Dev" with login "DEV01" gives "Dev (DEV01)"; an unset field prints as null.
		return getName() + " (" + getLoginName() + ")";
	}

	public boolean equalsItem(IArcadCollectionItem item)
	{
		if (item instanceof Actor)
		{
			Actor a = (Actor) item;
			// Only the login name decides equality; a null login on the other actor throws
			// NullPointerException.
			return a.getLoginName().equals(this.loginName);
		} 
		else
			return false;
	}

	public void assignTo(Actor a)
	{
		// Copies entity-level fields (level, icon, tag) as well as actor fields; the Version
		// reference is shared, not copied.
		a.setLevel(getLevel());
		a.setIconID(getIconID());
		a.setTag(getTag());
		a.setName(this.name);
		a.setLoginName(this.loginName);
		a.setDevelopmentLibrary(this.developmentLibrary);
		a.setFunctionName(this.functionName);
		a.setSignature(this.signature);
		a.setVersion(this.version);
		a.setSelected(selected);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

}
