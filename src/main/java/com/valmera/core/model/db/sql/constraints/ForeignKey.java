/*
 * Describes a foreign key: the table it references, the unique constraint it points at, its
 * referenced members and two boolean flags named onUpdate and onDelete.
 */
package com.valmera.core.model.db.sql.constraints;

import com.valmera.core.model.db.sql.tables.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class ForeignKey extends ReferenceConstraint{
	
	
	protected boolean onUpdate = false;

	
	protected boolean onDelete = false;
	
	protected List referencedMembers = null;

	
	protected BaseTable referencedTable = null;

	
	/**
	 * Setting this does not add the key to UniqueConstraint.getForeignKey; each side must be
	 * linked on its own.
	 */
	protected UniqueConstraint uniqueConstraint = null;
	
	public BaseTable getReferencedTable() {
		return referencedTable;
	}

	public void setReferencedTable(BaseTable referencedTable) {
		this.referencedTable = referencedTable;
	}

	public UniqueConstraint getUniqueConstraint() {
		return uniqueConstraint;
	}

	public void setUniqueConstraint(UniqueConstraint uniqueConstraint) {
		this.uniqueConstraint = uniqueConstraint;
	}

	/**
	 * Creates an empty list on first call so callers can append directly; after
	 * setReferencedMembers(null) the next call builds a fresh empty list.
	 */
	public List getReferencedMembers() {
		if(referencedMembers == null){
			referencedMembers = new ArrayList();
		}
		return referencedMembers;
	}

	public boolean isOnDelete() {
		return onDelete;
	}

	public void setOnDelete(boolean onDelete) {
		this.onDelete = onDelete;
	}

	public boolean isOnUpdate() {
		return onUpdate;
	}

	public void setOnUpdate(boolean onUpdate) {
		this.onUpdate = onUpdate;
	}

	public void setReferencedMembers(List referencedMembers) {
		this.referencedMembers = referencedMembers;
	}

	
	
}
