/*
 * Represents a schema that classifies its tables by foreign-key direction: tables referenced by
 * others, tables holding foreign keys, tables holding none, and tables that hold keys but are not
 * referenced. It also looks up a table by name and produces a text listing of tables and typed
 * columns. Each method walks getTables() in order and casts its entries.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.db.sql.Schema;
import com.valmera.core.model.db.sql.tables.BaseTable;
import com.valmera.core.model.db.sql.tables.Table;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSchema extends Schema {



	
	/**
	 * Method to get the table contained in this schema by its name.
	 * @param tableName name of the table to return.
	 * @return DatabaseTable object
	 */
	
	public DatabaseTable getTableByName(String tableName) {
		DatabaseTable table;
		for (int i=0;i<getTables().size();i++) {
			
			table=(DatabaseTable)getTables().get(i);
			
			// Exact, case-sensitive match with no trimming; a table with a null name throws.
			if (table.getName().equals(tableName)) {
				return table;
			}
		}
		return null;
	}
	
	
	

	public ArrayList getReferencedTables() {
		ArrayList tablesList=new ArrayList();
		for(int i=0;i<getTables().size();i++){
			// A table counts as referenced when at least one foreign key points to it.
			if(((BaseTable)getTables().get(i)).getReferencingForeignKeys().size()>0){
				tablesList.add((BaseTable)getTables().get(i));
			}
		}		
		return tablesList;
	}
	
	
	
	public ArrayList getReferencingTables() {
		ArrayList tablesList=new ArrayList();
		BaseTable table; 
		for(int i=0;i<getTables().size();i++) {
			table=((BaseTable)getTables().get(i)); 
			// A table counts as referencing when it holds at least one outgoing foreign key.
			if(table.getForeignKeys().size()>0){
				tablesList.add((BaseTable)getTables().get(i));
			}
		}
		return tablesList;
	}
	
	
	
	public ArrayList getNonReferencingTables() {
		ArrayList tablesList=new ArrayList();
		for(int i=0;i<getTables().size();i++){
			if(((BaseTable) getTables().get(i)).getForeignKeys().size()==0){
				tablesList.add((BaseTable) getTables().get(i));			
			}
		}
		return tablesList;
	}
	
	
	
	
	/**
	 * Only tables that hold foreign keys are considered; e.g. with A->B and an isolated C,
	 * referencing is [A], referenced is [B], and the result is [A], so C is omitted.
	 */
	public List getNonReferencedTables() {
		ArrayList nonReferencedTablesList=new ArrayList();
		ArrayList referrerTablesList=getReferencingTables();
		ArrayList referencedTablesList=getReferencedTables();
		if (referrerTablesList.size()>0) {
			for (int i=0;i<referrerTablesList.size();i++) {
				// contains relies on equals, which for DatabaseTable compares schema and table
				// names.
				if (!referencedTablesList.contains(referrerTablesList.get(i))) {
					nonReferencedTablesList.add(referrerTablesList.get(i));
				}
			}
			return nonReferencedTablesList;
		} else {
			// When no table holds a foreign key, the list from getTables() is returned as is.
			return getTables();
		}
	}
	
	
	
	public String toString() {
		
		//chaine à retourner
		String res = "Schema: " +getName();
		
		//variables temporaires
		Table tab;
		DatabaseTableField col;
		
		for (int t=0;t<getTables().size();t++) {					
			tab=(Table)getTables().get(t);
			res += "\n"+"\t  "+tab.getName();
			
			for (int c=0;c<tab.getColumns().size();c++) {
				// Columns of any other type are left out of the listing.
				if(tab.getColumns().get(c) instanceof DatabaseTableField){
					col=(DatabaseTableField)tab.getColumns().get(c);				
					// The column's field must be set, otherwise this line throws.
					res += "\n"+"\t\t"+"|--"+col.getName()+" ("+col.getArcadField().getActualType()+")";
					
					//Teste si le champ est une clef primaire ou secondaire
					if(col.isPartOfPrimaryKey()){
						res += " [PK]";
					}
					if (col.isPartOfForeignKey()){
						res += " [FK]";
					}
				}
			}							
		}
		return res;
	}
	
}
