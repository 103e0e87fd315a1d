package com.valmera.core.model.db.sql;

import java.util.List;

/**
 * Gestion des catalogue de base de donnée. 
 * Seulement si supporté par le vendeur et la version du SGBD.
 */
public class Catalog extends SQLObject{

	
	protected Database database = null;

	/**
	 * Kept exactly as given by the setter. Unlike Database and Schema, this getter never creates
	 * an empty list, so it can return null.
	 */
	protected List schemas = null;

	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

	public List getSchemas() {
		return schemas;
	}

	public void setSchemas(List schemas) {
		this.schemas = schemas;
	}

	
}
