/*
 * Shows the IBM Toolbox command prompter for a CL command string and returns the command as the
 * user completed it. It returns null when the dialog is not accepted or anything fails. Before
 * prompting, the command goes through CoreStringTools.removeQuotesFromEnvParameter. Unless the
 * command starts with AEXCLST in any case, parameters of type name are converted to CCSID 37 form.
 * The prompted result is then converted back the same way.
 */
package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Command;
import com.valmera.core.model.CommandParameter;
import com.ibm.as400.ui.util.CommandPrompter;

import java.util.Map;

import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;

/**
 * Permet d'étendre la bibliothèque de prompteur fourni par défaut.
 *
 *
 */
public class ArcadCommandPrompter {

	protected String originalCommand;

	public ArcadCommandPrompter(String command) {
		this.originalCommand = command;
	}

	public String prompt(boolean useUserConnection, boolean convert) {

		String promptedCommand = null;

		//Pas de conversion pour la commande AEXCLST.
		convert = convert && !StringUtils.startsWithIgnoreCase(this.originalCommand, "AEXCLST");

		try {
			String command = CoreStringTools.removeQuotesFromEnvParameter(this.originalCommand);

			if (convert) {
				command = this.convertCommandToCcsid37(command);
			}

			// A new JFrame is the dialog's parent; the flag chooses between the user connection
			// and the main AS400 connection.
			CommandPrompter commandPrompter = new CommandPrompter(new JFrame(),
					(useUserConnection ? ArcadConnection.getUserConnection() : ArcadConnection.getAS400()), command);

			// Only a dialog result of 0 yields a command; any other result leaves null.
			if (commandPrompter.showDialog() == 0) {
				promptedCommand = commandPrompter.getCommandString();
				// Every Unicode space character, such as a no-break space, becomes an ordinary
				// space before the string is parsed again for conversion.
				promptedCommand = promptedCommand.replaceAll("\\p{javaSpaceChar}", " ");


				if (convert) {
					promptedCommand = this.convertCommandFromCcsid37(promptedCommand);
				}
			}

		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}

		// null when the dialog was not accepted or when an exception was logged.
		return promptedCommand;
	}

	/**
	 * Converti les parametres de la commande au format CCSID37.
	 *
	 * @param command
	 */
	protected String convertCommandToCcsid37(String command) {
		return this.convertCommand(command, true);
	}

	/**
	 * Converti les parametres de la commande depuis le format CCSID37.
	 *
	 * @param command
	 */
	protected String convertCommandFromCcsid37(String command) {
		return this.convertCommand(command, false);
	}

	/**
	 * Converti les parametres de type nom de la commande vers ou depuis le format CCSID37.
	 *
	 * @param fullCommand
	 * @param toCcsid37
	 */
	protected String convertCommand(String fullCommand, boolean toCcsid37) {
		// The Command model parses the string; its library, name and current parameters are
		// rebuilt into a new string.
		final Command command = new Command(fullCommand);

		StringBuilder convertedCommand = new StringBuilder();

		String library = command.getCommandLibrary();

		// The library prefix is kept only when it is set and is not *LIBL, so "MYLIB/MYCMD" keeps
		// "MYLIB/" while "*LIBL/MYCMD" becomes "MYCMD".
		if (!StringUtils.isBlank(library) && !library.equalsIgnoreCase("*libl"))
			convertedCommand.append(command.getCommandLibrary()).append("/");

		convertedCommand.append(command.getCommandName());

		for( Map.Entry<String, String> parameter : command.getCurrentParameters().entrySet() ) {
			String name = parameter.getKey();
			// Drops a two-character selective prompting prefix, so "??OBJ" becomes "OBJ", while a
			// two-character name such as "?X" is kept whole.
			if (name.startsWith("?") && (name.length() > 2))
				name = name.substring(2);
			String value = parameter.getValue();

			CommandParameter commandParameter = command.getCommandParameter(name);
			// Only parameters that have a definition of type "name" are converted; all others are
			// copied unchanged.
			if ((commandParameter != null) && (commandParameter.getType().equalsIgnoreCase("name")))
				value = toCcsid37 ? UnicodeConverter.convertToCCSID37(value) : UnicodeConverter.convertFromCCSID37(value);

			// Each parameter is written as " NAME(value)", with the value appended exactly as it
			// now stands.
			convertedCommand.append(" ").append(name).append("(").append(value).append(")");
		}

		// trim removes the leading space left when only a library or name precedes nothing.
		return convertedCommand.toString().trim();

	}
}
