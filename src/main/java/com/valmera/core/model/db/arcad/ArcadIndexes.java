/*
 * Collects indexes and fills itself through the shared index connector, either for one table or
 * without a table. The short populate forms pass true for excluded indexes, while the boolean
 * forms let the caller choose.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ArcadIndexConnector;
import com.valmera.core.model.Version;

public class ArcadIndexes extends ArcadConnectedCollection {

	/**
	 * Each added index is bound to the index connector.
	 */
	public void add(ArcadIndex item) {
		super.addItem(item);
		item.setConnector(getConnector());
	}

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadIndexConnector();
	}

	public boolean populate(Version v) {
		return ((ArcadIndexConnector)getConnector()).getPotentialIndexes(this, v, true);
	}
	public boolean populate(Version v, boolean withExcluded) {
		return ((ArcadIndexConnector)getConnector()).getPotentialIndexes(this, v, withExcluded);
	}
	
	/**
	 * Unlike the other loaders, this one clears the collection first and passes table.getId()
	 * alongside the table to the connector.
	 */
	public boolean populateWithAccessByTableId(ArcadTable table, Version v){
		clear();
		return ((ArcadIndexConnector)getConnector()).getArcadIndexes(table, v, table.getId(), this, true);
	}
	
	public boolean populate(ArcadTable table, Version v) {
		return ((ArcadIndexConnector)getConnector()).getPotentialIndexes(table, this, v, true);
	}
	public boolean populate(ArcadTable table, Version v, boolean withExcluded) {
		return ((ArcadIndexConnector)getConnector()).getPotentialIndexes(table, this, v, withExcluded);
	}
	
	/**
	 * Only asks the connector which version level holds the table's potential indexes; this
	 * collection is not passed and stays unchanged.
	 */
	public Version getPotentialIndexesVersionLevel(ArcadTable table,
			Version currentVersion) {
		return ((ArcadIndexConnector)getConnector()).getPotentialIndexesVersionLevel(table, currentVersion);
	}

	@Override
	public ArcadIndex items(int index) {
		return (ArcadIndex) super.items(index);
	}
}
