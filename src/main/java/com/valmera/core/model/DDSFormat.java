/*
 * Describes one DDS record format by a name and a description, both trimmed when built, and prints
 * them as the name followed by the description in parentheses.
 */
package com.valmera.core.model;

/**
 * This class detail a DDSFormat in 5250Plus Server.
 * 
 */
public class DDSFormat extends CoreEntity 
{
	protected String formatName = "";
	protected String formatDescription="";
	
	public DDSFormat(String formatName, String formatDescription)
	{
		super();
		// Calling trim() here means a null name or description throws NullPointerException.
		this.formatName = formatName.trim();
		this.formatDescription = formatDescription.trim();
	}
	
	public String getFormatName() {
		return formatName;
	}
	
	public String getLabel() {
		return null;
	}

	public String getFormatDescription() {
		return formatDescription;
	}
	
	@Override
	public String toString() 
    {
        return String.format("%1$s (%2$s)", formatName, formatDescription);
    }
}
