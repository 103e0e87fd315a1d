/*
 * Collection of ordered items that shares its misc connector with each item added or inserted. The
 * connector is created on first use, and getProcedureOrFormatName has it fill the collection for a
 * component and version.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;

public class OrderedItems extends ArcadConnectedCollection {

	@Override
	public ArcadConnector getConnector() {
		if( super.getConnector() == null )
			super.setConnector( ArcadConnectorContainer.getMiscConnector() );
		return super.getConnector();
	}

	public void add( OrderedItem i ){
		super.addItem( i );
		i.setConnector( getConnector() );
	}

	public void insert( int pos, OrderedItem i ){
		super.insert( pos, i );
		i.setConnector( getConnector() );
	}

	public boolean getProcedureOrFormatName( Component component, Version compilationOption ) {
		return ((MiscConnector)getConnector()).getProcedureOrFormatName( component, compilationOption, this );
	}

	public String[] getNames() {
		// Gives one name per item in index order; an empty collection gives an empty array.
		String[] names = new String[this.count()];
		OrderedItem op;
		for (int i = 0; i < this.count(); i++) {
			op = (OrderedItem) items(i);
			names[i] = op.getName();
		}
		return names;
	}

	public OrderedItem itemAt(int j) {
		return (OrderedItem) this.items(j);
	}
}
