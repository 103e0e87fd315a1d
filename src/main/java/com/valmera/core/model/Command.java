/*
 * Parses an IBM i command string and loads the command's definition from the host. The constructor
 * splits the string into library, name and keyword parameters. It then reads the command XML
 * through the host connection into attribute fields and a keyword-ordered map of CommandParameter.
 * Finally it assigns positional values to keywords in definition order. An open connection from
 * ArcadConnection must exist before construction.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.CoreXMLTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Command
{
	protected String commandLibrary;
	protected String commandName;
	protected int ccsid;
	protected String panelGroup;
	protected String panelGroupLibrary;
	protected String helpId;
	protected int maxPositionalParameters;
	protected String productionLibrary;
	protected String prompt;
	protected String messageFile;
	protected String messageFileLibrary;
	protected boolean execBatch;
	protected boolean changeCommandExit;
	protected boolean retrieveCommandExit;
	/**
	 * Keyed by keyword in the order the Parm elements appear, which parseShortForm relies on for
	 * positional values.
	 */
	protected LinkedHashMap<String, CommandParameter> commandParameters;
	
	/**
	 * Values typed in the command string, keyed by keyword; positional values are added after the
	 * definition is loaded.
	 */
	protected Map<String, String> currentParameters;

	public Command(String command)
	{
		// trim the command string to remove annoying and disturbing characters at start and end of the command string
		command = command.trim();
		commandLibrary = IBMiTools.getCommandLibrary(command);
		commandName = IBMiTools.getCommandName(command);
		currentParameters = IBMiTools.parseParameters(command);

		loadCommandDefinition();
		parseShortForm(command);
	}

	/**
	 * Joins the two parts as "LIB/CMD" before parsing.
	 */
	public Command(String library, String command)
	{
		this(library + "/" + command);
	}

	public String getCommand()
	{
		return commandName;
	}

	public String getCommandLibrary()
	{
		return commandLibrary;
	}

	/**
	 * Strips every KEY(VALUE) text from the command and splits the rest on spaces, where chunk
	 * zero is the command name. For example, "CRTLIB MYLIB TEXT(X)" leaves "CRTLIB MYLIB", and
	 * with one keyword value already known, "MYLIB" is stored under the first declared Parm
	 * keyword. It runs only when some chunks are not yet covered by keyword values and the
	 * definition loaded.
	 */
	protected void parseShortForm(String fullCommand)
	{
		Map<String, String> parameters = IBMiTools.parseParameters(fullCommand);
		
		for (Map.Entry<String, String> parameter : parameters.entrySet())
		{
			final String searched = String.format("%1$s(%2$s)", parameter.getKey(), parameter.getValue());
			fullCommand = fullCommand.replace(searched, "").trim();
		}
		
		// remaining chunks after the command name are positional parameter values

		String[] commandChunks = fullCommand.split(" ");
		int chunksCount = commandChunks.length;

		if (chunksCount > 1 && currentParameters.size() < (chunksCount - 1) && commandParameters != null)
		{
			CommandParameter[] possibleParameters = commandParameters.values().toArray(new CommandParameter[0]);
			for (int i = 1; i < chunksCount; i++)
			{
				String parameter = commandChunks[i];
				// Chunks that still hold a parenthesis are skipped but keep their index, so later
				// chunks still map by position.
				if (parameter.indexOf('(') != -1) continue;

				currentParameters.put(possibleParameters[i - 1].getKeyword(), parameter);
			}
		}
	}

	/**
	 * Retries loading the definition when an earlier load failed, and returns null if it fails
	 * again.
	 */
	public CommandParameter getCommandParameter(String parameterName)
	{
		if (commandParameters == null)
		{
			loadCommandDefinition();
			if (commandParameters == null)
			{
				return null;
			}
		}
		return commandParameters.get(parameterName);
	}

	/**
	 * Reads the command's XML definition from the host, fills the Cmd attributes, then builds one
	 * CommandParameter for each Parm element. Any exception is printed and swallowed. If it
	 * happens before the map is created, commandParameters stays null.
	 */
	protected void loadCommandDefinition()
	{
		com.ibm.as400.access.Command jtopenCommand = new com.ibm.as400.access.Command(ArcadConnection.getAS400(), QSYSObjectPathName.toPath(getCommandLibrary(), getCommand(), "CMD"));
		try
		{
			org.w3c.dom.Document commandDefinition = XMLTools.loadXMLFromString(jtopenCommand.getXML());

			Node commandNode = commandDefinition.getElementsByTagName("Cmd").item(0);
			NamedNodeMap cmdAttributes = commandNode.getAttributes();
			ccsid = XMLTools.getIntegerAttribute(cmdAttributes, "CCSID");
			panelGroup = XMLTools.getStringAttribute(cmdAttributes, "HlpPnlGrp");
			panelGroupLibrary = XMLTools.getStringAttribute(cmdAttributes, "HlpPnlGrpLib");
			helpId = XMLTools.getStringAttribute(cmdAttributes, "HlpID");
			maxPositionalParameters = XMLTools.getIntegerAttribute(cmdAttributes, "MaxPos");
			productionLibrary = XMLTools.getStringAttribute(cmdAttributes, "PrdLib");
			prompt = XMLTools.getStringAttribute(cmdAttributes, "Prompt");
			messageFile = XMLTools.getStringAttribute(cmdAttributes, "MsgF");
			messageFileLibrary = XMLTools.getStringAttribute(cmdAttributes, "MsgFLib");
			execBatch = CoreXMLTools.getBooleanAttribute(cmdAttributes, "ExecBatch");
			changeCommandExit = CoreXMLTools.getBooleanAttribute(cmdAttributes, "ChgCmdExit");
			retrieveCommandExit = CoreXMLTools.getBooleanAttribute(cmdAttributes, "RtvCmdExit");

			commandParameters = new LinkedHashMap<String, CommandParameter>();
			NodeList parms = commandDefinition.getElementsByTagName("Parm");
			for (int i = 0; i < parms.getLength(); i++)
			{
				CommandParameter parameter = new CommandParameter(parms.item(i), currentParameters);
				commandParameters.put(parameter.getKeyword(), parameter);
			}
		}
		catch (Exception e)
		{
			MessageManager.addAndPrintException(e);
		}
	}
	
	public String getCommandName() {
		return commandName;
	}
	
	public int getCcsid() {
		return ccsid;
	}
	
	public String getPanelGroup() {
		return panelGroup;
	}
	
	public String getPanelGroupLibrary() {
		return panelGroupLibrary;
	}
	
	public String getHelpId() {
		return helpId;
	}
	
	public int getMaxPositionalParameters() {
		return maxPositionalParameters;
	}
	
	public String getProductionLibrary() {
		return productionLibrary;
	}
	
	public String getPrompt() {
		return prompt;
	}
	
	public String getMessageFile() {
		return messageFile;
	}
	
	public String getMessageFileLibrary() {
		return messageFileLibrary;
	}
	
	public boolean isExecBatch() {
		return execBatch;
	}
	
	public boolean isChangeCommandExit() {
		return changeCommandExit;
	}
	
	public boolean isRetrieveCommandExit() {
		return retrieveCommandExit;
	}
	
	public Map<String, CommandParameter> getCommandParameters() {
		return commandParameters;
	}
	
	public Map<String, String> getCurrentParameters() {
		return currentParameters;
	}
	
}
