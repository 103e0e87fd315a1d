/*
 * Plain holder for the tools that turn a source into an executable object: a type key, an optional
 * pre-compilation command with its own type, a management mode, the generated object type and the
 * main command.
 */
package com.valmera.core.model;

/**
 * Compilation type contains information about the tools used to transform a source into an executable object.
 *
 */
public class CompilationType extends CoreEntity {

	/**
	 * Each string field starts empty rather than null, so getters return "" until a setter runs.
	 */
	String type="";

	String preCompilCommand="";

	String preCompilCommandType="";

	String managementMode="";

	String generatedObjectType="";

	String command="";

	public String getType() {
		return type;
	}

	public void setType(String string) {
		type = string;
	}

	/**
	 * No label is built for compilation types; callers always get null.
	 */
	public String getLabel() {
		return null;
	}

	public String getPreCompilCommand() {
		return preCompilCommand;
	}

	public void setPreCompilCommand(String string) {
		preCompilCommand = string;
	}

	public String getManagementMode() {
		return managementMode;
	}

	public void setManagementMode(String string) {
		managementMode = string;
	}

	public String getGeneratedObjectType() {
		return generatedObjectType;
	}

	public void setGeneratedObjectType(String string) {
		generatedObjectType = string;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String string) {
		command = string;
	}

	public String getPreCompilCommandType() {
		return preCompilCommandType;
	}

	public void setPreCompilCommandType(String preCompilCommandType) {
		this.preCompilCommandType = preCompilCommandType;
	}
}
