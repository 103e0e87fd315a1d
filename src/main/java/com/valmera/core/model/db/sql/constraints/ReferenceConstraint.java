/*
 * Keeps the key columns in a raw list that is created on first access. The field stays null until
 * getMembers runs, so a subclass that reads the field directly can get null.
 */
package com.valmera.core.model.db.sql.constraints;

import java.util.ArrayList;
import java.util.List;

/**
 * A table constraint made of member columns: the base of unique, primary and foreign keys.
 */
public class ReferenceConstraint extends TableConstraint {

	/**
	 * The member columns, in key order.
	 */
	protected List members = null;

	/**
	 * Created empty on first call, so members can be added directly.
	 */
	public List getMembers() {
		if (members == null) {
			members = new ArrayList();
		}
		return members;
	}
}
