/*
 * Holds table components and fills them through the shared table connector, optionally filtered by
 * a name pattern. It also builds table lists from generic or cross-reference component lists,
 * keeping only what the table factory accepts.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ArcadTableConnector;
import com.valmera.core.model.Components;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;

public class ArcadTables extends Components {

	public void add(ArcadTable item) {
		super.add(item);
		item.setConnector(getConnector());
	}

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadTableConnector();
	}

	public boolean populate(Version level) {
		return this.populate(-1, level);
	}

	public boolean populate(final int max, Version level) {
		return ((ArcadTableConnector) getConnector()).getArcadTables(this,
				level);
	}

	public boolean populate(String pattern, Version level) {
		return ((ArcadTableConnector) getConnector()).getArcadTables(this,
				pattern, level);
	}

	/**
	 * Stops at the first entry whose trimmed application code and trimmed name both match,
	 * ignoring case; an empty list gives false.
	 */
	public boolean containsByNameAndApplication(ArcadTable table) {

		boolean result = false;

        for(int i=0; i < this.count(); i++ ) {
            result = ( table.getApplicationCode().trim().equalsIgnoreCase(((ArcadTable)this.getList().get(i)).getApplicationCode().trim()) && 
                    table.getName().trim().equalsIgnoreCase(((ArcadTable)this.getList().get(i)).getName().trim()));
            if (result) break;
        }
        
		return result;
	}
	
	/**
	 * Components the factory rejects come back null and are dropped, so the result can be shorter
	 * than the input; add binds each kept table to the table connector.
	 */
	public static ArcadTables createFromComponents(Components components) {
		ArcadTables tables = new ArcadTables();
		
		for(int i=0; i < components.count(); i++ ) {
			ArcadTable table = ArcadTable.createTableFromComponent(components.getComponent(i));
			if (table != null ) {
				tables.add(table);				
			}
		}
		
		return tables;
	}

	
	/**
	 * Each entry is cast to XRefComponent, and its linked component is what gets classified.
	 */
	public static ArcadTables createFromXRefComponents(XRefComponents components) {
		ArcadTables tables = new ArcadTables();
		
		for(int i=0; i < components.count(); i++ ) {
			ArcadTable table = ArcadTable.createTableFromXRefComponent((XRefComponent) components.items(i));
			if (table != null ) {
				tables.add(table);				
			}
		}
		
		return tables;
	}	
}
