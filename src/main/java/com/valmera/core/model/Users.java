/*
 * Keeps one shared, lazily loaded list of all users, fetched through the actor connector.
 * getInstance loads the shared list on first use and stores whether that load succeeded, so a
 * failed load is tried again on the next call.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ActorConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

import java.util.ArrayList;

public class Users extends ArcadConnectedCollection {
	private static Users instance = new Users();
	
	private boolean isPopulated = false;

	public static Users getInstance() {
		if (!instance.isPopulated()) {
			instance.setPopulated(instance.populate());
		}
		return instance;
	}

	private boolean isPopulated() {
		return isPopulated;
	}

	private void setPopulated(boolean isPopulated) {
		this.isPopulated = isPopulated;
	}
	
	/**
	 * Donne la liste des profils des utilisateurs de l'instance partagée,
	 * en majuscules, sans doublons ni valeurs vides.
	 */
	public String[] getProfiles() {
		ArrayList l = new ArrayList();
		// Reads the shared instance rather than this object, and does not load it. Trimmed,
		// upper-cased login names are kept once each, so " abc " and "ABC" give the single entry
		// "ABC", and blank names are dropped.
		for (int i = 0; i < instance.count(); i++) {
			User u = (User) instance.items(i);
			String profile = u.getLoginName().trim().toUpperCase(); 
			if (!profile.equals("") && l.indexOf(profile) == -1)
				l.add(profile);
		}
		String[] res = new String[l.size()];
		for (int i = 0; i < l.size(); i++) {
			res[i] = (String)l.get(i);
		}
		return res;
	}
		
	public Users() {
		super();
	}
	
	public void add (User c) {
		super.addItem(c);
		c.setConnector(getConnector()) ;		
	}
	
	@Override
	public ArcadConnector getConnector() {
		// The actor connector is fetched on first use and kept from then on.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getActorConnector());
		}
		return super.getConnector();
	}
	
	public boolean populate() {
		return ((ActorConnector) getConnector()).getAllUsers(this);
		
	}
	
	public boolean PopulateFromLoginName(String loginName) {
		
		return ((ActorConnector) getConnector()).getUserFromLoginName(this,loginName);
		
	}

	public boolean PopulateFromName(String name) {
		
		return ((ActorConnector) getConnector()).getUserFromName(this,name);
		
	}
}
