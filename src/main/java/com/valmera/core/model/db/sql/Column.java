/*
 * Describes a table column and answers questions about key membership by asking its table. Only a
 * BaseTable has keys, so a column of any other table kind, or a column with no table set, is never
 * part of a key.
 */
package com.valmera.core.model.db.sql;

import com.valmera.core.model.db.sql.constraints.ForeignKey;
import com.valmera.core.model.db.sql.constraints.PrimaryKey;
import com.valmera.core.model.db.sql.tables.BaseTable;
import com.valmera.core.model.db.sql.tables.Table;

import java.util.Iterator;

/**
 * A column of a table. It knows whether it is a member of the table's primary key or of one of
 * its foreign keys.
 */
public class Column extends SQLObject {

	protected Table table = null;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	/**
	 * @return true if this column is a member of the primary key of its table
	 */
	public boolean isPartOfPrimaryKey() {
		if (table instanceof BaseTable) {
			PrimaryKey pk = ((BaseTable) table).getPrimaryKey();
			// Neither SQLObject nor Column defines equals, so contains compares identity. The key
			// must hold this very Column object, not another column that has the same name.
			return pk != null && pk.getMembers().contains(this);
		}
		return false;
	}

	/**
	 * @return true if this column is a member of any foreign key of its table
	 */
	public boolean isPartOfForeignKey() {
		if (table instanceof BaseTable) {
			Iterator i = ((BaseTable) table).getForeignKeys().iterator();
			while (i.hasNext()) {
				if (((ForeignKey) i.next()).getMembers().contains(this)) {
					return true;
				}
			}
		}
		return false;
	}
}
