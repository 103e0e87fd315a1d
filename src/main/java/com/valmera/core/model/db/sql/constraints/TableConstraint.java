package com.valmera.core.model.db.sql.constraints;

import com.valmera.core.model.db.sql.tables.BaseTable;

/**
 * Cette classe est une contrainte de table
 * Elle peut y avoir des contraintes de table qui ne font pas parti d'une classe paramettré avec les éléments ci dessous.
 *
 */
public class TableConstraint extends Constraint{

	/**
	 * Set by BaseTable.addConstraint and cleared by removeConstraint. It is null while the
	 * constraint belongs to no table.
	 */
	private BaseTable baseTable;

	public BaseTable getBaseTable() {
		return baseTable;
	}

	public void setBaseTable(BaseTable baseTable) {
		this.baseTable = baseTable;
	}
	
	
}
