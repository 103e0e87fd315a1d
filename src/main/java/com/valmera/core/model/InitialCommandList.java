/*
 * Ties a server-and-user container to an InitialCommands list and exchanges the contents of two
 * command entries.
 */
package com.valmera.core.model;

/**
 * Liste de commandes initiales
 */
public class InitialCommandList extends ServerAndUserContainer {

	public InitialCommandList(){}

	public InitialCommandList(String serverName, String instanceName,
			String userName, String fileName) {
		super(serverName, instanceName, userName, fileName);
	}

	@Override
	public IServerAndUserList createList() {
		return new InitialCommands();
	}

	@Override
	public Object[] toArray() {
		return ((InitialCommands)list).toArray();
	}
	
	@Override
	public void swap(IServerAndUserLinked itemA, IServerAndUserLinked itemB) {
		if(itemA instanceof InitialCommand && itemB instanceof InitialCommand){
			// Copies itemB's values before they are overwritten. Server, user and command are
			// swapped, while number and instance name stay with each item, so every position keeps
			// its numbering.
			InitialCommand i = new InitialCommand(itemB.getServerName(), itemB.getInstanceName(), itemB.getUserName(), itemB.getNumber(), ((InitialCommand)itemB).getCommand());
			itemB.setServerName(itemA.getServerName());
			itemB.setUserName(itemA.getUserName());
			((InitialCommand)itemB).setCommand(((InitialCommand)itemA).getCommand());
			itemA.setServerName(i.getServerName());
			itemA.setUserName(i.getUserName());
			((InitialCommand)itemA).setCommand(i.getCommand());
		}
	}

}
