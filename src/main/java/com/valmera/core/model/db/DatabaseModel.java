/*
 * Represents a database model that records its source (FROM_ARCAD or FROM_JDBC), a reference
 * version and a query level. It adds a lookup of a schema by name and a text report of every
 * schema, table, primary key and foreign key. Both methods cast the contents of getSchemas(), so
 * schemas must be DatabaseSchema, tables DatabaseTable and keys DatabaseForeignKey, or a
 * ClassCastException follows.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.Version;
import com.valmera.core.model.db.sql.Database;

import java.util.Iterator;
import java.util.List;

public class DatabaseModel extends Database {

	/**
	 * This constant is used to set the source property. 
	 */
	public final static int FROM_ARCAD = 0;

	/**
	 * This constant is used to set the source property. 
	 */
	public final static int FROM_JDBC = 1;
	
	/**
	 * Reference version of the database the current DatabaseModel was extracted from.
	 */
	private Version referenceVersion;
	
	/**
	 * Level used to extract the current DatabaseModel.
	 */
	private Version queryLevel;
	
	/**
	 * This property keeps the source of the model.
	 */
	private int source;
	
	public Version getReferenceVersion() {
		return referenceVersion;
	}

	public void setReferenceVersion(Version referenceVersion) {
		this.referenceVersion = referenceVersion;
	}

	public Version getQueryLevel() {
		return queryLevel;
	}

	public void setQueryLevel(Version queryLevel) {
		this.queryLevel = queryLevel;
	}




	/**
	 * Leaves source at 0, which is the value of FROM_ARCAD.
	 */
	public DatabaseModel() {
		super();
	}
	
	
    public DatabaseModel(int source) {
		super();
		this.source = source;
	}

	
	/**
	 * Method to get the schema contained in this model by its name.
	 * @param schemaName name of the schema to return.
	 * @return DatabaseSchema object
	 */
	public DatabaseSchema getSchemaByName(String schemaName) {
		// Both names are trimmed, so " SALES " matches "SALES"; the first match wins, null comes
		// back when none matches, and a null argument or schema name throws.
		Iterator iter =getSchemas().iterator();
		DatabaseSchema schema;		
		while (iter.hasNext()) {
			schema = (DatabaseSchema) iter.next();			
			if (schema.getName().trim().equals(schemaName.trim())) {
				return schema;
			}
		}
		return null;
	}


	public int getSource() {
		return source;
	}


	public void setSource(int source) {
		this.source = source;
	}
	
	
	public String toString() {		

		StringBuilder res = new StringBuilder("model");
		int nbTables = 0;
		int nbPKs = 0;	
		int nbFKs = 0;

		DatabaseSchema schema;
		DatabaseTable table;
		DatabaseForeignKey fk;		
		String       num;
		
		for (int t=0;t<getSchemas().size();t++) {	
			// Counters restart for each schema, so the totals line below describes one schema, not
			// the whole model.
			nbTables = 0;
			nbPKs = 0;
			nbFKs = 0;
			schema=(DatabaseSchema)getSchemas().get(t);
			res.append(" \n" + "schema: "+schema.getName());

			for (int i=0;i<schema.getTables().size();i++) {			
				nbTables++;
				table=(DatabaseTable)schema.getTables().get(i);
				res.append("  \n" + "table: "+table.getName() + "\n");
				
				if (table.getPrimaryKey()!=null) {
					nbPKs++;
					res.append("    "+"PK: "+table.getPrimaryKey().getName() + "\n");
				}else{
					// A missing primary key is printed as a placeholder instead of failing.
					res.append("    "+"PK: noull" + "\n");
				}
				
				res.append("    "+"FK: ");
				List fks = table.getForeignKeys();			
				for (int j=0;j<fks.size();j++) {	
					// Only the table's own outgoing keys are counted; referencing keys below are
					// listed but not counted.
					nbFKs++;
					fk=(DatabaseForeignKey)fks.get(j);
					// The first key follows the "FK: " label directly; later ones are indented to
					// line up under it.
					if (j==0) {
						res.append(fk.getName() +"("+ fk.getNumber() +")"+ "  ");			
					}else{
						res.append("       "+fk.getName() +"("+ fk.getNumber() +")"+ "  ");						
					}	
					if (fk.getReferencedTable()!=null) {						
						res.append(fk.getReferencedTable().getName()+"\n");
					}else{
						res.append("noull" + "\n");
					}					
				}
				
				res.append("\n    "+"referencing FK: ");
				List referencingFKs = table.getReferencingForeignKeys();
				for (int k=0;k<referencingFKs.size();k++) {
					fk=(DatabaseForeignKey)referencingFKs.get(k);
					// Null entries, missing numbers and missing base tables are printed as
					// placeholders so the report never stops on an incomplete key.
					if (fk!=null) {
						if (fk.getNumber()!=null) {
							num = fk.getNumber().toString();
						} else {
							num = "num==noull";
						}
						String tableName;
						if(fk.getBaseTable()!=null){
							tableName=fk.getBaseTable().getName();
						} else {
							tableName="tableSource==noull";
						}
						if (k==0) {
							res.append(fk.getName() +"("+ num +")"+ "  "+ tableName+"\n");			
						}else{
							res.append("           "+fk.getName()+"("+ num +")"+ "  "+ tableName+"\n");						
						}
					}else{
						res.append("           fk==noull");
					}
				}			
			}			
			// E.g. a schema with two tables, one primary key and three outgoing keys ends with
			// "nbre tables=2 | nbre PKs=1 | nbre FKs=3".
			res.append(" \n" + "Total schema "+schema.getName()+ ": nbre tables="+nbTables+" | nbre PKs=" + nbPKs + " | nbre FKs=" + nbFKs );
		}	
		return res.toString();		
	}
	
}
