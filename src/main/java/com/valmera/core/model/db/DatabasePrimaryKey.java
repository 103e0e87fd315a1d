/*
 * Adds a Version to the generic primary key model; it stays null until setVersion is called, and
 * the key members come from PrimaryKey.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.Version;
import com.valmera.core.model.db.sql.constraints.PrimaryKey;

/**
 * Primary key of a repository table, with the version it was read at.
 */
public class DatabasePrimaryKey extends PrimaryKey {

	private Version version;

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
}
