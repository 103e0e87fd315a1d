/*
 * Gathers the DDS record formats of one library and object: populate passes this collection to the
 * DDS connector's readFormats and returns that call's result.
 */
package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * This class gather all DDS Formats for a source component in 5250Plus Server.
 * 
 */
public class DDSFormats extends CoreCollection
{
	protected String library;
	protected String object;
	
	public DDSFormats(Component component)
	{
		// The component is read before its object library and name are copied; the boolean result
		// of that read is ignored.
		component.read();
		library = component.getObjectLibrary();
		object = component.getName();
	}
	
	public DDSFormats(String library, String object)
	{
		this.library = library; 
		this.object = object; 
	}
	
	public String getLibrary() {
		return this.library;
	}
	
	public String getObject() {
		return this.object;
	}
	
	public boolean populate() 
	{
		return ArcadConnectorContainer.getDDSConnector().readFormats(this);
	}
}
