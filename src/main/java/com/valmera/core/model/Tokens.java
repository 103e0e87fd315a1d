/*
 * Collects tokens loaded by the TokenConnector and uses an embedded Token as the filter key. The
 * user-name constructor flags only userName, so populate then lists that user's tokens. Each added
 * token shares the collection's connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.TokenConnector;

public class Tokens extends ArcadConnectedCollection {

	private Token key=new Token();

	public Tokens() {
		super();
	}
	
	public Tokens(String userName) {
		super();
		key.initializeKey(false);
		key.setUserNameKey(true);
		key.setUserName(userName);
	}

	
	
	public void add(Token token){
		super.addItem(token);
		token.setConnector(getConnector());
	}
	

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector()==null){
			super.setConnector(ArcadConnectorContainer.getTokenConnector());
		}
		return super.getConnector();
	}

	public Token getKey() {
		// The key can only become null through setKey(null), and in that case a fresh key with
		// every flag cleared is created.
		if (key==null){
			key=new Token();
			key.initializeKey(false);
		}
		return key;
	}

	public void setKey(Token key) {
		this.key = key;
	}
	
	
	public boolean populate(){
		// Clearing first makes each call replace the contents of the list instead of adding to
		// what is already there.
		clear();
		return ((TokenConnector)getConnector()).populate(this);
	}
	
	
	public boolean componentExists(String componentName){
		for (int i=0;i<count();i++){
			Token tk=(Token)items(i);
			// The comparison ignores case, so A.TXT matches a.txt.
			if (tk.getFileName().equalsIgnoreCase(componentName))
				return true;
		}
		return false;
	}
}
