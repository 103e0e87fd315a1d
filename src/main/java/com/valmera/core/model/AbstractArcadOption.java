/*
 * Base for a command option built from an XML command definition: the constructor parses the XML
 * into a command pattern, derives the command name and library from it, then looks up the command
 * object to decide whether it is a macro. Subclasses supply replaceParametersMarkers, which
 * getCommandForEntity uses to turn the pattern into a concrete command for an entity.
 */
package com.valmera.core.model;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.TextConnector;
import com.valmera.core.tools.IBMiTools;

public abstract class AbstractArcadOption extends CoreEntity
{
	protected int optionId;
	protected String description;
	protected String commandPattern;
	protected String commandLibrary;
	protected String commandName;
	protected String commandVersion;
	protected boolean isPrompted;
	protected boolean isMacroCommand;

	public AbstractArcadOption(int optionId, int textId, String commandXML)
	{
		this(optionId, TextConnector.getDefault().getText(textId), commandXML);
	}

	public AbstractArcadOption(int optionId, String description, String commandXML)
	{
		this.optionId = optionId;
		// Must run first, because the name and library below are derived from the commandPattern
		// it sets, and checkCommandType needs both of them.
		this.readCommandXML(commandXML);
		this.description = description;
		this.commandName = IBMiTools.getCommandName(this.commandPattern);
		this.commandLibrary = IBMiTools.getCommandLibrary(this.commandPattern);
		this.checkCommandType();
	}

	public String getLabel()
	{
		// If the description is "Compile" and the command name is CRTPGM, the label is "Compile
		// (CRTPGM)"; with an empty description it is just CRTPGM.
		if (StringTools.isEmpty(description))
			return commandName;
		else
			return description + " (" + commandName + ")";
	}

	public String getCommandPattern()
	{
		return commandPattern;
	}

	public String getCommandName()
	{
		return commandName;
	}

	public boolean isPrompted()
	{
		return isPrompted;
	}

	public boolean isMacroCommand()
	{
		return isMacroCommand;
	}

	public String getCommandForEntity(ArcadEntity entity)
	{
		return replaceParametersMarkers(entity);
	}

	protected abstract String replaceParametersMarkers(ArcadEntity entity);

	protected void readCommandXML(String commandXML)
	{
		ArcadXMLCommand arcadXMLCommand = new ArcadXMLCommand(commandXML);
		commandVersion = arcadXMLCommand.getArcadVersion();
		commandPattern = arcadXMLCommand.getCommandValue();
		// A leading question mark marks the command as prompted and is stripped before trimming,
		// so "? CRTPGM PGM(X)" becomes "CRTPGM PGM(X)".
		if (commandPattern.startsWith("?"))
		{
			this.isPrompted = true;
			commandPattern = commandPattern.substring(1).trim();
		}
	}

	protected void checkCommandType()
	{
		// Reads the command's user-defined attribute; any value other than "macro", in any letter
		// case, leaves isMacroCommand false.
		ObjectDescription objectDescription = new ObjectDescription(this.commandLibrary, this.commandName, "*CMD");
		String attribute = objectDescription.getField(ObjectDescription.USER_DEFINED_ATTRIBUTE).trim();
		isMacroCommand = attribute.equalsIgnoreCase("macro");
	}

	public String getIconID()
	{
		if (isMacroCommand)
			return "ICO_MACRO";
		else
			return "CMD";
	}

	public String getOverlayID()
	{
		if (this.isPrompted)
			return "OVR_PROMPTED";
		else
			return super.getOverlayID();
	}

}
