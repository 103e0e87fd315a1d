/*
 * Represents a table whose name, description and label come from an attached Component when one is
 * set, and otherwise from the inherited table. It also finds a foreign key by referenced table
 * name and number, and compares tables by schema name and table name.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.Component;
import com.valmera.core.model.IVisualModelEntity;
import com.valmera.core.model.db.sql.tables.PersistentTable;

import java.util.List;

public class DatabaseTable extends PersistentTable implements IVisualModelEntity {

	private Component component;
	
	public Component getComponent(){	
		return this.component;
	}

	public void setComponent(Component component) {
		this.component=component;		
	}	
	
	public void setDescription(String description) {
		if (component != null) {
			component.setDescription(description);
		}else{
			super.setDescription(description);
		}
	}

	public String getDescription() {
		if (component !=null) {
			return component.getDescription();
		}
		return super.getDescription();
	}

	/**
	 * With a component attached the call is ignored; the label is then read only from the
	 * component.
	 */
	public void setLabel(String label) {		
		if (component == null) {
			super.setLabel(label);
		}
	}

	public String getLabel() {
		if (component !=null) {
			// A null component label becomes an empty string.
			return (component.getLabel()!=null) ? component.getLabel() : "";
		}
		return super.getLabel();
	}

	public void setName(String name) {
		if (component !=null) {
			component.setName(name);
		}else{
			super.setName(name);
		}
	}

	public String getName() {
		if (component !=null) {
			return component.getName();
		}
		return super.getName();
	}

	
	
	/**
	 * Returns the linked ForeignKey object by the name of the referenced table, and the number property 
	 * of the corresponding arcad link
	 * @return DatabaseForeignKey
	 */
	public DatabaseForeignKey getForeignKeyByReferencedTableAndNumber(String referencedTable, Integer num) {		
		DatabaseForeignKey fk;
		List fks = getForeignKeys();
		for (int i=0;i<fks.size();i++) {
			fk=(DatabaseForeignKey) fks.get(i);	
			// Each key must be a DatabaseForeignKey with a referenced table and number set; e.g.
			// keys to ORDERS numbered 1 and 2 with (ORDERS, 2) return the second.
			if ((fk.getReferencedTable().getName().equals(referencedTable))&&(fk.getNumber().equals(num))) {				
				return fk;
			}
		}
		return null;
	}
	
	
	/**
	 * Redefine the equals method for the Table class
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DatabaseTable )) {
			return false;
		}else{
			DatabaseTable t = (DatabaseTable) obj;
			// A null table name on either side makes the tables unequal; getSchema() must be
			// non-null on both.
			if ((t.getName() != null)&&(this.getName() != null)) {
				if ((t.getSchema().getName() != null)&&(this.getSchema().getName() != null)) {
					if (!(this.getSchema().getName().equals(t.getSchema().getName()))) {
						return false;
					}
				} else if(!((t.getSchema().getName() == null)&&(this.getSchema().getName() == null))) {
					return false;
				}
				return this.getName().equals(t.getName());
			}			
		}
		return false;
	}

	
	
	
}
