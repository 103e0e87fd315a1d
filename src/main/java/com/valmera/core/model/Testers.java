/*
 * Holds the testers of a version and loads them through the actor connector, either every tester
 * or only those of the version that was set. Each tester passed to add receives the collection's
 * connector, so its own add, remove and update calls go through that same connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ActorConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

public class Testers extends ArcadConnectedCollection {

	private Version version = null;
	
	public Testers() {
		super();
	}
	
	
	public Testers(Version version) {
		this();
		setVersion(version);
	}
	
	public void add(Tester actor){
		super.addItem(actor);
		actor.setConnector(getConnector());
	}
	
	
	public ArcadConnector getConnector() {
		// The actor connector is fetched on first use and then kept, so add and populate work
		// without a connector being set beforehand.
		if (super.getConnector()==null){
			super.setConnector(ArcadConnectorContainer.getActorConnector());
		}
		return super.getConnector();
	}

	public boolean populate(){
		return ((ActorConnector)getConnector()).getAllTesters(this);
	}

	public boolean populateFromVersion(){
		if(getVersion()!=null){
			return ((ActorConnector)getConnector()).getTestersFromVersion(this);
		}
		return false;
	}
	
	
	
	
	
	
	public Version getVersion() {
		return version;
	}
	
	
	public void setVersion(Version version) {
		this.version = version;
	}
}
