/*
 * Keeps one shared instance that loads the administrator and librarian name lists from the
 * administration connector on first request. The lists are cached in static fields for all later
 * checks, and the static isAdministrator and isLibrarian tests trigger that load themselves.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.AdministrationConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

import java.util.ArrayList;

public class Administration extends CoreEntity{
	
	private static Administration instance = new Administration();
	private static ArrayList<String> administrators = null;
	private static ArrayList<String> librarians = null;
	
	private Administration(){

		}
	
	@Override
	public String getLabel() {
		return null;
	}
	
	
	@Override
	public ArcadConnector getConnector() {
		// The connector is taken from the container only on first use and is then kept on the
		// entity.
		if (super.getConnector() == null) super.setConnector(ArcadConnectorContainer.getAdministrationConnector());
		return super.getConnector();
	}

	public static Administration getInstance(){
		return instance;
	}
	
	public ArrayList<String> getAdministrators(){
		// The list is filled by the connector once; later calls return the same cached list even
		// if the source changes.
		if (administrators == null) {
			administrators = new ArrayList<String>();
			((AdministrationConnector)getConnector()).getAdministrators(administrators);
		}
		return administrators;
	}
	public ArrayList<String> getLibrarians(){
		if (librarians == null) {
			librarians = new ArrayList<String>();
			((AdministrationConnector)getConnector()).getLibrarians(librarians);
		}
		return librarians;
	}
	
	public static boolean isAdministrator(String username){
		getInstance().getAdministrators();
		// Matching is exact after upper-casing, so only upper-case entries can match; a null
		// username throws.
		if (administrators.indexOf(username.toUpperCase())>-1){
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isLibrarian(String username){
		getInstance().getLibrarians();
		if (librarians.indexOf(username.toUpperCase())>-1){
			return true;
		} else {
			return false;
		}
	}
}
