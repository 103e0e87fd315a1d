/*
 * Reads and writes "initialCommand" keys of a server-and-user configuration as InitialCommand
 * items.
 */
package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.collections.ArcadConnectedCollection;

import org.w3c.dom.Element;

public class InitialCommands extends ArcadConnectedCollection implements IServerAndUserList {

	@Override
	public IServerAndUserLinked configItems(int index) {
		return (IServerAndUserLinked)items(index);
	}

	@Override
	public void readKey(String serverName, String instanceName,	String userName, Element key) {
		String command = key.getAttribute("value");
		// A key with an empty value is skipped. A missing or non-numeric number attribute makes
		// parseInt throw NumberFormatException.
		if (!StringTools.isEmpty(command)) {
			int number = Integer.parseInt(key.getAttribute("number"));
			InitialCommand cmd = new InitialCommand(serverName, instanceName, userName, number, command);
			addItem(cmd);
		}
	}

	@Override
	public void createKey(int ref, Element key) {
		InitialCommand cmd = (InitialCommand)items(ref);
		// The saved number is the position plus one, not the item's stored number, so index 0 is
		// written as number 1.
		key.setAttribute("number", String.valueOf(ref + 1));
		key.setAttribute("value", cmd.getCommand());
	}

	@Override
	public void configAdd(IServerAndUserLinked item) {
		addItem(item);
	}

	@Override
	public String getKeyName() {
		return "initialCommand";
	}

}
