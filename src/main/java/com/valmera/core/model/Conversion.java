/*
 * Carries one conversion's source type, object type, compil type, update header and numeric id as
 * plain properties, with no checks on any setter.
 */
package com.valmera.core.model;

public class Conversion extends CoreEntity
{
	/**
	 * Stays -1 until setId is called; the string properties start empty rather than null.
	 */
	private int		id				= -1;
	private String	sourceType		= "";
	private String	objectType		= "";
	private String	compilType		= "";
	private String	updateHeader	= "";

	/**
	 * construction d'une conversion
	 */
	public Conversion()
	{
		super();
	}

	/**
	 * The label is always the empty string, whatever the properties hold.
	 */
	@Override
	public String getLabel()
	{
		return "";
	}

	public String getCompilType()
	{
		return compilType;
	}

	public int getId()
	{
		return id;
	}

	public String getObjectType()
	{
		return objectType;
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public void setCompilType(final String value)
	{
		compilType = value;
	}

	public void setId(final int value)
	{
		id = value;
	}

	public void setObjectType(final String value)
	{
		objectType = value;
	}

	public void setSourceType(final String value)
	{
		sourceType = value;
	}

	public String getUpdateHeader()
	{
		return updateHeader;
	}

	public void setUpdateHeader(final String updateHeader)
	{
		this.updateHeader = updateHeader;
	}
}
