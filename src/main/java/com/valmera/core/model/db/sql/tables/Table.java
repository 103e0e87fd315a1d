package com.valmera.core.model.db.sql.tables;

import com.valmera.core.model.db.sql.SQLObject;
import com.valmera.core.model.db.sql.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 *	Classe mere de laquelle seront extrait les differentes table issues d'un schema
 */
public class Table extends SQLObject{

	
	/**
	 * Contients les colonnes de la table 
	 * cette liste contient toutes les colonne appartenant a la table
	 */
	protected List columns = null;
	
	/**
	 * Definit la table qui herite
	 */
	protected Table supertable = null;
	
	/**
	 * Liste de table hériter de cette table
	 */
	protected List subtables = null;
	
	/**
	 * Schema auquel appartient cette table
	 */
	protected Schema schema = null;

	protected List triggers = null;

	protected List index = null;
	
	
	
	
//	COLUMNS
	protected void loadColumnDetail(){
		//Appel du loader de la base de donnée courrante
		if(getSchema().getDatabase().getLoader() != null){
			getSchema().getDatabase().getLoader().loadColumns(this);
		}
	}

	
	
	
	/**
	 * Retourne la liste des columns de la table.
	 * Les colonnes sont chargées par le loader lors du premier appel.
	 * 
	 * @return the columns
	 */
	public List getColumns() {
		// The empty list is assigned before loading, so a call to getColumns made during the load
		// returns this same list instead of loading again. An empty result is not retried.
		if(columns == null){
			
		columns = new ArrayList();
		
		loadColumnDetail();
		
		}
		return columns;
	}

	/**
	 * @param columns the columns to set
	 */
	public void setColumns(List columns) {
		// Setting null makes the next getColumns load again.
		this.columns = columns;
	}

	public List getIndex() {
		return index;
	}

	public void setIndex(List index) {
		this.index = index;
	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public List getSubtables() {
		return subtables;
	}

	public void setSubtables(List subtables) {
		this.subtables = subtables;
	}

	public Table getSupertable() {
		return supertable;
	}

	public void setSupertable(Table supertable) {
		this.supertable = supertable;
	}

	public List getTriggers() {
		return triggers;
	}

	public void setTriggers(List triggers) {
		this.triggers = triggers;
	}
	
	/**
	 * Tables match on table name and schema name, or on table name alone when both schema names
	 * are null. A null table name on either side never matches. Both tables need a schema set.
	 */
	public boolean equals(Object o){
		if(o instanceof Table){
			Table t = (Table)o;
			if(t.getName()!= null && this.getName() != null){
				if(t.getSchema().getName() != null && this.getSchema().getName() != null){
					return((this.getSchema().getName().equals(t.getSchema().getName()))&&this.getName().equals(t.getName()));
				}else if(t.getSchema().getName() == null && this.getSchema().getName() == null){
					return(this.getName().equals(t.getName()));
				}
			}
		}
	return(false);
	}
	
	
}
