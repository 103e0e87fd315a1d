/*
 * Pairs a server, instance and user with the XML element nested under them; ServerAndUserContainer
 * builds these in writeAll and, in readEntries, passes each one's names and element to the list's
 * readKey.
 */
package com.valmera.core.model;

import org.w3c.dom.Element;

public class ServerAndUserElement {
	
	protected String server;
	protected String instance;
	protected String user;
	protected Element nestedElement;
	
	/**
	 * Stores the given references as they are, with no null checks.
	 */
	public ServerAndUserElement(final String server, final String instance, final String user, final Element nestedElement){
		this.server = server;
		this.instance = instance;
		this.user = user;
		this.nestedElement = nestedElement;
	}
	
	public String getServer() {
		return server;
	}

	public String getInstance() {
		return instance;
	}

	public String getUser() {
		return user;
	}

	public Element getNestedElement(){
		return nestedElement;
	}

}
