/*
 * A connected collection of IFS component files. populateFromCheckoutGroups resets it to hold only
 * the given file, then calls populate on a new CheckoutGroups instance.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

public class IFSComponentFiles extends ArcadConnectedCollection {

	public IFSComponentFiles(){
		super();
	}

	public void populateFromCheckoutGroups(IFSComponentFile ifsComponent){
		CheckoutGroups cGroups = new CheckoutGroups();
		this.clear();
		this.addItem(ifsComponent);
		cGroups.populate();
	}

}
