/*
 * Represents a cross-reference link between two database-table entities, optionally backed by a
 * foreign key whose link data builds the label. The foreign-key constructor derives both ends from
 * the key's tables, while the two-entity constructor leaves the key null until
 * setDatabaseForeignKey is called.
 */
package com.valmera.core.model.xref.link.impl.db;

import com.valmera.core.model.db.DatabaseForeignKey;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntity;
import com.valmera.core.model.xref.link.impl.XRefGenericLink;

/**
 * Class managing links between two entities (link between two database tables).
 * 
 */
public class DatabaseXRefLink extends XRefGenericLink {
	
	private DatabaseForeignKey databaseForeignKey;
	private boolean pertinent = true;
	
	/**
	 * Constructor
	 * @param sourceEntity
	 * @param targetEntity
	 */
	public DatabaseXRefLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity){
		super(sourceEntity, targetEntity);
	}
	
	public DatabaseXRefLink(DatabaseForeignKey foreignKey){
		// The base table becomes the source and the referenced table the target; both must be
		// DatabaseTable instances or the casts throw.
		super(new DatabaseXRefEntity((DatabaseTable)foreignKey.getBaseTable()), new DatabaseXRefEntity((DatabaseTable)foreignKey.getReferencedTable()));
		databaseForeignKey = foreignKey;
	}
	
	public DatabaseForeignKey getDatabaseForeignKey() {
		return databaseForeignKey;
	}

	public boolean isPertinent() {
		return pertinent;
	}
	public void setPertinent(boolean pertinent) {
		this.pertinent = pertinent;
	}

	@Override
	public String getLabel() {
		// Needs a foreign key set; for cardinality "1..n" and relevance 3 the label is "1..n ( 3 )
		// ".
		String result =  databaseForeignKey.getLink().getformattedCardinality();
		result += " ( " + Integer.toString(databaseForeignKey.getLink().getRelevance()) + " ) ";  
		return result;
	}

	public void setDatabaseForeignKey(DatabaseForeignKey databaseForeignKey) {
		this.databaseForeignKey = databaseForeignKey;
	}

}
