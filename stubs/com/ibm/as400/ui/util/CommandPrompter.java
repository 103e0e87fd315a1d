// Stand-in for IBM Toolbox for Java's UI command prompter: com.ibm.as400.ui.util.CommandPrompter (not in the jt400 jar on Maven).
package com.ibm.as400.ui.util;

import com.ibm.as400.access.AS400;

import java.awt.Frame;

/**
 * The prompt dialog of a CL command is a host piece. Without it nothing can be prompted, so every
 * prompt answers as cancelled and the command stays as given.
 */
public class CommandPrompter {

	/**
	 * Answer of showDialog when the prompt was cancelled.
	 */
	private static final int CANCEL = 2;

	private final String command;

	public CommandPrompter(Frame frame, AS400 system, String command) {
		// Frame and system are ignored, unlike the toolbox class, which prompts with them.
		this.command = command;
	}

	/**
	 * @return CANCEL: no prompt is shown.
	 */
	public int showDialog() {
		return CANCEL;
	}

	public String getCommandString() {
		return command;
	}
}
