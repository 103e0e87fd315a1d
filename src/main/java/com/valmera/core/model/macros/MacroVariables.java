/*
 * Holds the instance variables of one macro command; load clears the list and fills it through the
 * connector only when a command is set, otherwise it returns false.
 */
package com.valmera.core.model.macros;

public class MacroVariables extends MacroObjectsCollection<MacroVariable> {

	protected MacroCommand macroCommand;

	public MacroVariables(MacroCommand cmd) {
		super();
		macroCommand = cmd;
	}

	@Override
	public boolean load() {
		clear();

		if (macroCommand != null) {
			return getConnector().getMacroInstanceVariables(this);
		}

		return false;
	}

	public MacroCommand getMacroCommand() {
		return macroCommand;
	}

}
