package com.valmera.core.model;

/**
 * A PDM user option: the option code and the command it runs.
 */
public class Option extends CoreEntity {

	private String option = "";
	private String command = "";

	public Option() {
	}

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

	public void setOption(String option) {
		this.option = option;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
