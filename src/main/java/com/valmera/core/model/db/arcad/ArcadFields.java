/*
 * Holds the fields of one table, or a list with no table, and fills itself through the shared
 * field connector. The table constructor also registers this list on the table, so each points at
 * the other from the start. populate asks the connector for that table's fields, or uses the
 * table-less query when no table is set.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ArcadFieldConnector;
import com.valmera.core.model.Fields;
import com.valmera.core.model.Version;

import java.util.List;

public class ArcadFields extends Fields {

	private ArcadTable table;

	public ArcadFields(ArcadTable table) {
		super();
		this.table = table;
		table.setFields(this);
	}

	public ArcadFields() {
		super();
	}

	/**
	 * Stores the field and then binds it to the field connector, so every stored item carries the
	 * same connector as this list.
	 */
	public void add(ArcadField item) {
		super.addItem(item);
		item.setConnector(getConnector());
	}

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadFieldConnector();
	}

	@Override
	public boolean populate(Version level) {
		return populate(-1, level);
	}

	@Override
	public boolean populate(final int max, Version level) {
		//si cette liste appartient a une table
		if (table != null) {
			return ((ArcadFieldConnector) getConnector()).getArcadfields(table,
					this, level);
		} else {
			return ((ArcadFieldConnector) getConnector()).getArcadfields(this,
					level);
		}
	}

	public ArcadTable getTable() {
		return table;
	}

	public void setTable(ArcadTable table) {
		this.table = table;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ArcadField> getList() {
		return (List<ArcadField>) super.getList();
	}
}
