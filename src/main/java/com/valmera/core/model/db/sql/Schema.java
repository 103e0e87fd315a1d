package com.valmera.core.model.db.sql;

import java.util.ArrayList;
import java.util.List;

public class Schema extends SQLObject{

	
	
	protected List triggers = null;

	
	protected List tables = null;

	
	protected Database database = null;

	
	protected Catalog catalog = null;

	public Catalog getCatalog() {
		return catalog;
	}

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}

	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

	/**
	 * Cette methode se charge d'instancier la liste des tables à vide
	 * Le détail des tables est donc chargée à la demande.
	 */
	public List getTables() {
		if(tables == null){
		tables = new ArrayList();
		}
		return tables;
	}

	public void setTables(List tables) {
		this.tables = tables;
	}

	public List getTriggers() {
		return triggers;
	}

	public void setTriggers(List triggers) {
		this.triggers = triggers;
	}
	
	
	/**
	 * Schemas compare by name only, so two same-named schemas of different databases are equal.
	 * The name must be set on this object.
	 */
	public boolean equals(Object o){
		if(o instanceof Schema){
			Schema s = (Schema)o;
			return(name.equals(s.getName()));
		}
		return(false);
	}

}
