/*
 * Adds a lookup to a collection of database cross-reference entities. It scans the items in index
 * order, casts each entity's table component to ArcadTable and returns the first
 * DatabaseXRefEntity whose table isSameAs the given table, or null when nothing matches.
 */
package com.valmera.core.model.xref.entity.impl.db.arcad;

import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntities;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntity;

public class ArcadDatabaseXRefEntities extends DatabaseXRefEntities {

	public ArcadDatabaseXRefEntities(boolean flat) {
		super(flat);
	}

	public DatabaseXRefEntity findByArcadTable(ArcadTable table) {
		for (int i = 0;i < count();i++)
		{
			if (items(i) instanceof DatabaseXRefEntity) {
				DatabaseXRefEntity otherEntity = (DatabaseXRefEntity) items(i);
				if (((ArcadTable)otherEntity.getDatabaseTable().getComponent()).isSameAs(table)){
					return otherEntity;
				}
			}
		}
		return null;
	}
}
