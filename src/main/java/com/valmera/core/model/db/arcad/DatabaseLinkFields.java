/*
 * Collection of a link's field pairs, where add gives each added field this collection's
 * connector.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.ArcadConnectedCollection;

public class DatabaseLinkFields extends ArcadConnectedCollection {

	public void add(DatabaseLinkField linkfield) {
		super.addItem(linkfield);
		linkfield.setConnector(getConnector());
	}
}
