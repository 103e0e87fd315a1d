/*
 * Collects the list headers of one library and object type, both starting as empty strings.
 * Populate empties the collection, then has APIConnector add the headers it retrieves for the
 * stored library and type.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.APIConnector;

public class ObjectListHeaders extends ArcadConnectedCollection {

    private String library = "";
	private String objectType = "";

	public ObjectListHeaders() {
		super();
    }

	public ObjectListHeaders(String library, String objectType) {
		super();
		this.library = library;
		this.objectType = objectType;
	}

    public void add(ObjectListHeader o) {
        super.addItem(o);
    }

	public boolean populate() {
		clear();
		APIConnector.retrieveObjectListFromLibrary(this.getLibrary(), this.getObjectType(), this);

		// Returns true whatever the retrieval added.
		return true;
    }

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void add(ObjectListHeaders headers) {
        // Appends the other collection's items last index first, without clearing this collection.
        for (int i = headers.count() - 1; i >= 0; i--) {
            this.addItem(headers.items(i));
        }
	}

}
