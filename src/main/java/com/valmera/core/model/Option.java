/*
 * Option code and command are set once in the constructor and there are no setters; the option
 * code serves as the label.
 */
package com.valmera.core.model;

/**
 * A PDM user option: the option code and the command it runs.
 */
public class Option extends CoreEntity {

	private String option = "";
	private String command = "";

	public Option(String option, String command) {
		this.option = option;
		this.command = command;
	}

	@Override
	public String getLabel() {
		return option;
	}

	public String getOption() {
		return option;
	}

	public String getCommand() {
		return command;
	}
}
