/*
 * A reference constraint that also keeps a list of the foreign keys referencing it.
 */
package com.valmera.core.model.db.sql.constraints;

import java.util.ArrayList;
import java.util.List;

public class UniqueConstraint extends ReferenceConstraint{
	
	

	/**
	 * FK qui referencie cette unestrainte 
	 */
	protected List foreignKey = null;

	/**
	 * Creates the list on first call so callers can add to it directly.
	 */
	public List getForeignKey() {
		if(foreignKey == null){
			foreignKey = new ArrayList();
		}
		return foreignKey;
	}

	
}
