/*
 * Holds a source library name and an object library name as a plain pair, read and replaced
 * through getters and setters with no checks.
 */
package com.valmera.core.model;

/**
 * This class detail the creation library options.
 *
 */
public class CreationLibraryOption 
{
	/**
	 * Both fields default to empty strings, so the no-argument constructor gives "" rather than
	 * null from both getters.
	 */
	private String sourceLibrary="";
	private String objectLibrary="";
	
	public CreationLibraryOption()
	{
	}
	public CreationLibraryOption(String sourceLibrary, String objectLibrary)
	{
		this();
		this.sourceLibrary=sourceLibrary;
		this.objectLibrary=objectLibrary;
	}
	public String getObjectLibrary() 
	{
		return objectLibrary;
	}
	public String getSourceLibrary() 
	{
		return sourceLibrary;
	}
	public void setObjectLibrary(String objectLibrary) 
	{
		this.objectLibrary = objectLibrary;
	}
	public void setSourceLibrary(String sourceLibrary) 
	{
		this.sourceLibrary = sourceLibrary;
	}
}
