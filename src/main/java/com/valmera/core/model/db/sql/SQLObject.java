/*
 * Holds three free strings for every SQL model object, all null until set. Label and description
 * are kept apart from the name, and nothing here derives one from another.
 */
package com.valmera.core.model.db.sql;

/**
 * Base of every object of the SQL model: a name, a label and a description.
 */
public class SQLObject {

	protected String name = null;

	protected String label = null;

	protected String description = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
