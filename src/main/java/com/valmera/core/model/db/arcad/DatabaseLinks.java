/*
 * Collection of database links that, when it has no connector, takes the database-link connector
 * from the container. Each link added gets that same connector. populate has the connector fill
 * the collection, either for one table or for all links up to a maximum. Search parameters are
 * created and initialized on first request.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.DatabaseLinkConnector;
import com.valmera.core.model.Version;

public class DatabaseLinks extends ArcadConnectedCollection {
	private DatabaseLinksSearchParameters searchParameters = null;

	public void add(DatabaseLink dbLink) {
		super.addItem(dbLink);
		dbLink.setConnector(getConnector());
	}

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getDatabaseLinkConnector());
		}
		return super.getConnector();
	}

	public boolean populate(ArcadTable table, Version queryLevel, boolean withExcluded) {
		return ((DatabaseLinkConnector)getConnector()).getDatabaseLinks(table, this, queryLevel, withExcluded);
	}

	public boolean populate(Version queryLevel, boolean withExcluded) {
		// A maximum of -1 is passed on to the connector for the call without a limit.
		return populate(-1, queryLevel, withExcluded);
	}

	public boolean populate(int maxResult, Version queryLevel, boolean withExcluded) {
		return ((DatabaseLinkConnector)getConnector()).getDatabaseLinks(this, maxResult, queryLevel, withExcluded, false);
	}

	public DatabaseLinksSearchParameters getSearchParameters() {
		if (searchParameters == null) {
			searchParameters = new DatabaseLinksSearchParameters();
			searchParameters.initialize();
		}
		return searchParameters;
	}

	public void setSearchParameters(DatabaseLinksSearchParameters parameters) {
		this.searchParameters = parameters;
	}

	public ArcadTables getLinkedTables() {
		// Collects both tables of every link, skipping any table already held with the same name
		// and application. Each table therefore appears once, even when several links share it.
		ArcadTables tables = new ArcadTables();
		DatabaseLink dbLink;
		for (int i = 0; i < count(); i++) {
			dbLink = (DatabaseLink)getList().get(i);
			if (!tables.containsByNameAndApplication(dbLink.getSourceTable())) {
				tables.add(dbLink.getSourceTable());
			}
			if (!tables.containsByNameAndApplication(dbLink.getReferencedTable())) {
				tables.add(dbLink.getReferencedTable());
			}
		}

		return tables;
	}

	/**
	 * Ce test compare les identifiants des liens.
	 */
	public boolean contains(DatabaseLink link) {
		boolean result = false;
		// The loop ends at the first link whose id matches.
		for (int i = 0; i < count() && !result; i++) {
			result = ((DatabaseLink)items(i)).getId() == link.getId();
		}
		return result;
	}
}
