/*
 * Holds one numbered initial command tied to a server, instance and user. Every field starts as an
 * empty string or zero, and the command text doubles as the label.
 */
package com.valmera.core.model;

public class InitialCommand extends CoreEntity implements IServerAndUserLinked {
	private String serverName = "";
	private String instanceName = "";
	private String userName = "";
	private String command = "";
	private int number = 0;

	public InitialCommand(){}

	/**
	 * Calls the no-argument constructor first, so server, instance and user keep their empty
	 * defaults.
	 */
	public InitialCommand(int number, String command){
		this();
		this.number = number;
		this.command = command;
	}

	/**
	 * Sets number and command through the two-argument constructor, then fills in the server,
	 * instance and user.
	 */
	public InitialCommand(String serverName, String instanceName, String userName, int number, String command){
		this(number, command);
		this.serverName = serverName;
		this.instanceName = instanceName;
		this.userName = userName;
	}

	@Override
	public String getLabel() {
		return this.command;
	}

	@Override
	public int getNumber() {
		return this.number;
	}

	@Override
	public String getServerName() {
		return this.serverName;
	}

	@Override
	public String getUserName() {
		return this.userName;
	}

	@Override
	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommand() {
		return this.command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * Only a String item replaces the command, so any other type, null included, leaves it
	 * unchanged.
	 */
	@Override
	public void setValue(Object item) {
		if(item instanceof String)
			this.command = (String)item;
	}

	@Override
	public String getInstanceName() {
		return this.instanceName;
	}

	@Override
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

}
