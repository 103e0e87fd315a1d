/*
 * Builds a DatabaseModel from the Arcad repository. It creates one schema per application, fills
 * each schema with tables, turns Arcad fields into columns, turns indexes into primary keys and
 * unique constraints, and turns database links into foreign keys. The loadModel overload that
 * takes a list of tables runs in a fixed order: filter the tables, then schema, tables, columns,
 * unique constraints, and foreign keys last, because foreign-key members are resolved against
 * columns that must already exist. Each foreign key is wired on both ends: it becomes a constraint
 * on its base table and a referencing key on its referenced table. When loadExternalTables is set,
 * tables of other applications that a link reaches are added on demand, together with their
 * schema, columns and constraints.
 */
package com.valmera.core.model.db.loader;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Application;
import com.valmera.core.model.Field;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.DatabaseForeignKey;
import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.db.DatabasePrimaryKey;
import com.valmera.core.model.db.DatabaseSchema;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.DatabaseTableField;
import com.valmera.core.model.db.DatabaseUniqueConstraint;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadFields;
import com.valmera.core.model.db.arcad.ArcadIndex;
import com.valmera.core.model.db.arcad.ArcadIndexes;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkField;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.db.sql.tables.Table;

import java.util.ArrayList;
import java.util.Iterator;

public class ArcadDBLoader extends AbstractDBLoader {
	/**
	 * Rebuilt from the trimmed data-source name on every loadModel entry. loadSchema(model) names
	 * the default schema after its code, and loadTables(model) reads its table list.
	 * loadSchema(model) returns false while it is null.
	 */
	protected Application application;

	@Override
	public boolean loadModel(DatabaseModel arcadDBModel) {
		// Assigned before delegating, so that the schema and table steps, which read this field,
		// see the current data source.
		application = new Application(dsInfo.getDataSourceName().trim());
		return super.loadModel(arcadDBModel);
	}
	
	@Override
	public boolean loadModel(DatabaseModel arcadDBModel, boolean tableOnly) {
		// Same reset as the single-argument overload; tableOnly is only passed through.
		application = new Application(dsInfo.getDataSourceName().trim());
		return super.loadModel(arcadDBModel, tableOnly);
	}
	
	public Version getQueryLevel(DatabaseModel arcadDBModel) {
		return arcadDBModel.getQueryLevel();
	}

	/**
	 * The table must already be attached to a schema whose database is a DatabaseModel, or this
	 * cast and chain of calls cannot resolve the query level.
	 */
	public Version getQueryLevel(DatabaseTable modelTable) {
		return ((DatabaseModel)modelTable.getSchema().getDatabase()).getQueryLevel();
	}

//	** Columns
	
	@Override
	protected boolean loadColumns(DatabaseModel arcadDBModel) {
		// Once any table fails, the inner loop condition stays false for this and every later
		// schema, so no further tables get columns and false is returned.
		boolean result = true;
		for (int k = 0; k < arcadDBModel.getSchemas().size(); k++) {
			DatabaseSchema schema = (DatabaseSchema)arcadDBModel.getSchemas().get(k);
			for (int i = 0; result && i < schema.getTables().size(); i++) {
				DatabaseTable modelTable = (DatabaseTable)schema.getTables().get(i);
				result = loadColumns(arcadDBModel, modelTable) && result;
			}
		}
		return result;
	}

	protected boolean loadColumns(DatabaseModel arcadDBModel, ArcadTables tables) {
		boolean result = true;
		for (int i = 0; result && i < tables.count(); i++) {
			// Each Arcad table is resolved to its model table through the schema named by its
			// application code. The table must already be in the model, which loadModel ensures by
			// running loadTables first.
			DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(((ArcadTable)tables.items(i)).getApplicationCode()), (ArcadTable) tables.items(i));	//For each of tables
			result = loadColumns(arcadDBModel, modelTable) && result;
		}
		return result;
	}

	protected boolean loadColumns(DatabaseModel arcadDBModel, DatabaseTable modelTable) {
		// Reads the Arcad fields at the model's query level and replaces the table's column list
		// with one DatabaseTableField per field. A populate failure makes the result false, but
		// the list is still rebuilt from whatever the field set holds.
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		ArcadTable table = (ArcadTable) modelTable.getComponent();
		ArcadFields arcadFields = new ArcadFields(table);
		result = result && arcadFields.populate(queryLevel);
		// Resetting the list keeps repeated loads from doubling the columns. findColumn may still
		// append pseudo-columns afterwards.
		modelTable.setColumns(new ArrayList<DatabaseTableField>());// reset
		for (int j = 0; j < arcadFields.count(); j++) {
			Field field  = (Field)arcadFields.getList().get(j); 
			DatabaseTableField modelField = new DatabaseTableField(field);
			modelField.setTable(modelTable);
			modelTable.getColumns().add(modelField);
		}
		return result;	
	}
	
//	** Foreign Keys

	@Override
	protected boolean loadForeignKeys(DatabaseModel arcadDBModel) {
		// The links of each table are read once and used for both directions: keys going out of
		// the table and keys pointing into it.
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		for (int l = 0; l < arcadDBModel.getSchemas().size(); l++) {
			DatabaseSchema schema = (DatabaseSchema)arcadDBModel.getSchemas().get(l);			
			for (int i = 0; result && i < schema.getTables().size(); i++) {
				DatabaseTable modelTable = (DatabaseTable)schema.getTables().get(i);			//For each of tables
				ArcadTable table = (ArcadTable) modelTable.getComponent();
				DatabaseLinks links = new DatabaseLinks();
				links.populate(table, queryLevel, false);
				loadForeignKeys(arcadDBModel, modelTable, table, links);
				loadReferencingForeignKeys(arcadDBModel, modelTable, table, links);
			}	
		}
		return result;
	}
	
	/**
	 * Returns true with no work, because loadForeignKeys(model) already wires the referencing side
	 * table by table.
	 */
	@Override
	protected boolean loadReferencingForeignKeys(DatabaseModel arcadDBModel) {
		return true;
	}
	
	protected boolean loadForeignAndReferencingForeignKeys(DatabaseModel arcadDBModel, ArcadTables tables) {
		// The list-driven version of the foreign-key step used by loadModel. The same link set
		// serves both directions for each listed table.
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		for (int i = 0; result && i < tables.count(); i++) {
			DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(((ArcadTable)tables.items(i)).getApplicationCode()), (ArcadTable) tables.items(i));			//For each of tables
			ArcadTable table = (ArcadTable) modelTable.getComponent();			
			DatabaseLinks links = new DatabaseLinks();
			links.populate(table, queryLevel, false);
			loadForeignKeys(arcadDBModel, modelTable, table, links);
			loadReferencingForeignKeys(arcadDBModel, modelTable, table, links);
		}
		return result;	
	}

	/**
	 * Loads only outgoing keys. loadReferencingForeignKeys calls it for a source table it has just
	 * added, so that table also gets its own keys.
	 */
	protected boolean loadForeignKeys(DatabaseModel arcadDBModel, DatabaseTable modelTable) {
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		//get table
		ArcadTable table = (ArcadTable) modelTable.getComponent();
		//get all fk
		DatabaseLinks links = new DatabaseLinks();
		links.populate(table, queryLevel, false);
		loadForeignKeys(arcadDBModel, modelTable, table, links);
		return result;	
	}
	
	protected boolean loadForeignKeys(DatabaseModel arcadDBModel, DatabaseTable modelTable, ArcadTable table, DatabaseLinks links) {
		// Each link is handled on its own, so one failing link does not stop the others; any
		// failure makes the overall result false.
		boolean result = true;
		for (int j = 0; j < links.count(); j++) {
			DatabaseLink link = (DatabaseLink) links.getList().get(j);
			result = loadForeignKeys(arcadDBModel, modelTable, table, link) && result;
		}
		return result;
	}
	
	protected boolean loadForeignKeys(DatabaseModel arcadDBModel,DatabaseTable modelTable, ArcadTable table, DatabaseLink link) {
		boolean result = true;
		// Only links whose source table has this table's name count as outgoing. Names are
		// compared case-insensitively, and the application code is not compared.
		if (link.getSourceTable().getName().equalsIgnoreCase(table.getName())) {
			// Link fields are read lazily, once per link. If that read fails, the link is skipped
			// and false is returned.
			if (link.getDatabaseLinkFields() == null)
				result = link.readFields() && result;
			if (result) {
				DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
				if (linkFields.count() > 0) {
					DatabaseForeignKey fk = new DatabaseForeignKey(link);
					ArcadTable referencedTable = link.getReferencedTable();
					DatabaseTable modelReferencedTable = null;
					modelReferencedTable = findTable(arcadDBModel.getSchemaByName(referencedTable.getApplicationCode()), referencedTable);
					// An external table is pulled in only when its whole schema is missing. If the
					// schema exists but lacks the table, modelReferencedTable stays null and the
					// key is skipped quietly.
					if(loadExternalTables && 
							(modelReferencedTable==null) && 
							(arcadDBModel.getSchemaByName(referencedTable.getApplicationCode())==null)) {
						// The schema is created first because addTable looks it up by the table's
						// application code.
						loadSchema(arcadDBModel, referencedTable.getLinkedApplication());
						modelReferencedTable = new DatabaseTable();
						modelReferencedTable.setComponent(referencedTable);
						result = addTable(arcadDBModel,modelReferencedTable);
						if(result) {
							result = loadColumns(arcadDBModel,modelReferencedTable) && result;
							if(result) {result = loadUniqueConstraints(arcadDBModel,modelReferencedTable) && result;}
						}
					}
					if(result &&(modelReferencedTable!=null)) {
						// Any cardinality other than 2 marks the link for display. This happens
						// even when the key turns out to exist already.
						if(link.getCardinality()!=2) link.setDisplayFlag(true);
						DatabaseSchema schema = arcadDBModel.getSchemaByName(link.getSourceTable().getApplicationCode());
						// The source schema must be present; the key is looked up by name on the
						// source table as it stands in the model.
						DatabaseTable srcTable = schema.getTableByName(link.getSourceTable().getName());
						// Keys are matched by link id, so a second pass over the same link adds
						// nothing.
						DatabaseForeignKey foundFk =findForeignKey(srcTable,link);
						if(foundFk==null) {
							for (int k = 0; k < linkFields.count(); k++) {
								DatabaseLinkField linkField = (DatabaseLinkField) linkFields.getList().get(k);
								// Each link field must resolve to a column of the base table.
								// Pseudo field names make findColumn create a column on the spot.
								DatabaseTableField fkField = findColumn(modelTable,linkField.getFkField());
								if (fkField == null) {
									result = false;
									MessageManager.addMessage("Error loading foreign keys", 8, "Table : " + table.getName() + " Error loading link fields : " + linkField.getLabel());
									// The first unresolved column stops the loop. The partly
									// filled key is dropped and false is returned.
									break;
								}
								fk.getMembers().add(fkField);
							}
							if (result) {	
								// Both ends are linked together: the base table owns the
								// constraint, and the referenced table lists it as a referencing
								// key.
								modelTable.addConstraint(fk);
								fk.setBaseTable(modelTable);
								modelReferencedTable.addReferencingForeignKey(fk);
								fk.setReferencedTable(modelReferencedTable);
							}
						}
					}
				}
			}	
		}
		return result;
	}
	
	protected boolean loadReferencingForeignKeys(DatabaseModel arcadDBModel, DatabaseTable modelTable, ArcadTable table, DatabaseLinks links) {
		boolean result = true;
		for (int j = 0; j < links.count(); j++) {
			DatabaseLink link = (DatabaseLink) links.getList().get(j);
			// Mirrors the outgoing loop: every link is tried, and the results are combined with a
			// logical and.
			result = loadReferencingForeignKeys(arcadDBModel, modelTable, table, link) && result;
		}
		return result;
	}
	
	protected boolean loadReferencingForeignKeys(DatabaseModel arcadDBModel, DatabaseTable modelTable, ArcadTable table, DatabaseLink link) {
		boolean result = true;
		// Incoming links are matched with isSameAs against the referenced table rather than by
		// name.
		if (link.getReferencedTable().isSameAs(table)) {
			if (link.getDatabaseLinkFields() == null)
				result = link.readFields() && result;
			if (result) {
				DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
				if (linkFields.count() > 0) {
					DatabaseTable  sourceDbTable = findTable(arcadDBModel.getSchemaByName(link.getSourceTable().getApplicationCode()), link.getSourceTable());
					// Unlike the outgoing path, a missing source table is added even when its
					// schema exists; the schema is created only if absent. The new table then gets
					// columns, unique constraints and its own outgoing keys, and that last step
					// may already create the key for this very link.
					if(loadExternalTables&& 
							(sourceDbTable==null)) {
						if(arcadDBModel.getSchemaByName(link.getSourceTable().getApplicationCode())==null) loadSchema(arcadDBModel, link.getSourceTable().getLinkedApplication());									 
						 sourceDbTable = new DatabaseTable();
						 sourceDbTable.setComponent(link.getSourceTable());
						 result = addTable(arcadDBModel,sourceDbTable) && result;
						 if(result) result = loadColumns(arcadDBModel,sourceDbTable) && result;
						 if(result) result = loadUniqueConstraints(arcadDBModel,sourceDbTable) && result;
						 if(result) result = loadForeignKeys(arcadDBModel,sourceDbTable) && result;
					}
					if(result &&(sourceDbTable!=null)) {
						if(link.getCardinality()!=2) link.setDisplayFlag(true);
						DatabaseSchema schema = arcadDBModel.getSchemaByName(link.getSourceTable().getApplicationCode());
						DatabaseForeignKey foundFk =null;
						// When the source table's database has a loader, existing keys are
						// searched only once constraint loading has been called on that table.
						// Otherwise foundFk stays null and the key is treated as new.
						if(sourceDbTable.getSchema().getDatabase().getLoader()!=null) {
							if(sourceDbTable.isContraintsLoadCalled())	foundFk = findForeignKey(schema.getTableByName(link.getSourceTable().getName()),link);
						} else {
							foundFk = findForeignKey(schema.getTableByName(link.getSourceTable().getName()),link);
						}
						boolean toAdd=false;
						if(foundFk==null) {
							toAdd=true;
						} else {
							// A key already found on the source table is still rebuilt unless this
							// table answers for a key with the same referenced-table name and
							// number.
							DatabaseForeignKey existingFk = modelTable.getForeignKeyByReferencedTableAndNumber(foundFk.getReferencedTable().getName(), foundFk.getNumber());
							if(existingFk==null) {
								toAdd=true;
							}
						}
						if(toAdd) {							
							DatabaseForeignKey fk = new DatabaseForeignKey(link);
							for (int k = 0; k < linkFields.count(); k++) {
								DatabaseLinkField linkField = (DatabaseLinkField) linkFields.getList().get(k);
								DatabaseTableField fkField = findColumn(sourceDbTable,linkField.getFkField());
								// Unlike the outgoing path, every field is tried. Each missing
								// column is logged with severity 8, and any miss keeps the key
								// from being attached.
								if (fkField != null) {
									fk.getMembers().add(fkField);
								} else {
									result = false;
									MessageManager.addMessage("Error loading referencing foreign keys", 8, "Table : " + table.getName() + "/"+ sourceDbTable.getName()+" Error loading link fields : " + linkField.getLabel());
								}
							}
							if (result) {	
								sourceDbTable.addConstraint(fk);
								fk.setBaseTable(sourceDbTable);
								modelTable.addReferencingForeignKey(fk);
								fk.setReferencedTable(modelTable);
							}
						}
					}
				}
			}	
		}
		return result;
	}
	

//	** Schemas
	
	@Override
	protected boolean loadSchema(DatabaseModel arcadDBModel) {
		// Adds the default schema, named after the current application code, and sets the model
		// source to 0. It returns false when loadModel has not yet created the application.
		boolean result = true;
		result = application != null;
		if (result) {
			arcadDBModel.setSource(0);
			DatabaseSchema schema = new DatabaseSchema();
			schema.setName(application.getCode());
			arcadDBModel.getSchemas().add(schema);
			schema.setDatabase(arcadDBModel);
		}
		return result;
	}

	/**
	 * Adds a schema for a linked application without checking for duplicates; callers test
	 * getSchemaByName before calling it.
	 */
	protected boolean loadSchema(DatabaseModel arcadDBModel, Application application) {
		boolean result = true;
		result = application != null;
		if (result) {
			DatabaseSchema schema = new DatabaseSchema();
			schema.setName(application.getCode());
			arcadDBModel.getSchemas().add(schema);
			schema.setDatabase(arcadDBModel);
		}
		return result;
	}

//	** Tables
	
	@Override
	protected boolean loadTables(DatabaseModel arcadDBModel) {
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		// A missing query level or "*LASTPROD" is replaced by the application's last production
		// version. The search version then uses "*NONE" as its number and the resolved number as
		// its interrogation level.
		if ((queryLevel == null) || (queryLevel.getVersionNumber().equalsIgnoreCase("*LASTPROD"))) queryLevel = application.getLastProductionVersion();
		Version searchedVersion = new Version(application.getCode(),"*NONE","*NONE");
		searchedVersion.setInterrogationLevel(queryLevel.getVersionNumber());
		// A refresh is forced, and success is judged by getArcadTables clearing the flag. If the
		// flag is still set, no tables are added and false is returned.
		application.setRefreshArcadTables(true);// force refresh
		ArcadTables tables = application.getArcadTables(searchedVersion);
		result = !application.isRefreshArcadTables();
		if (result) {
			for (int i = 0; i < tables.count(); i++) {
				ArcadTable table = (ArcadTable) tables.getList().get(i);
				DatabaseTable modelTable = new DatabaseTable();
				modelTable.setComponent(table);
				// Every table goes into the application's own schema, so loadSchema(model) must
				// have run first.
				arcadDBModel.getSchemaByName(application.getCode()).getTables().add(modelTable);
				modelTable.setSchema(arcadDBModel.getSchemaByName(application.getCode()));
			}
		}
		return result;
	}
	
//	** Unique Constraints
	  	  
	@Override
	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel) {
		// Each pass calls populate with the same arguments and sends every index to the per-index
		// overload. That overload skips indexes whose table is not in the model, and its checks
		// keep repeated passes from adding the same primary key or unique constraint twice.
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;
		for (int l = 0; l < arcadDBModel.getSchemas().size(); l++) {	
			arcadDBModel.getSchemas().get(l);
			ArcadIndexes arcadIndexes = new ArcadIndexes();
			result = arcadIndexes.populate(queryLevel, false) && result;
			for(int i=0; i < arcadIndexes.count(); i++) {
				result = loadUniqueConstraints(arcadDBModel,(ArcadIndex)arcadIndexes.getList().get(i)) && result;
			}
		}	
		return result;
	}
	
	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, ArcadTables tables) {
			boolean result = true;			
			// The table-list variant stops at the first table that fails. Each table must already
			// be in the model.
			for (int i = 0; result && i < tables.count(); i++) {				
				DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(((ArcadTable)tables.items(i)).getApplicationCode()), (ArcadTable) tables.items(i));			//For each of tables	
				result = loadUniqueConstraints(arcadDBModel, modelTable) && result;
			}
			return result;
		}

	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, DatabaseTable modelTable) {
		Version queryLevel = getQueryLevel(arcadDBModel);
		boolean result = true;		
		ArcadTable table = (ArcadTable) modelTable.getComponent();
		ArcadIndexes arcadIndexes = new ArcadIndexes();
		// Loads this table's indexes at the query level and binds each index to the table before
		// turning it into a constraint.
		result = arcadIndexes.populate(table, queryLevel) && result;
		if (result) {
			for (int j = 0; j < arcadIndexes.count(); j++) {//UC & PK
				ArcadIndex index = (ArcadIndex)arcadIndexes.getList().get(j);
				index.setTable(table);
				result = loadUniqueConstraints(arcadDBModel, index, modelTable) && result;
			}
		}
		return result;
	}

	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, ArcadIndex index) {
		// The table is located by the linked application code of the index table's version and by
		// the table name. Indexes of tables not in the model are ignored, and this overload always
		// reports success.
		DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(index.getTable().getVersion().getLinkedApplication().getCode()),index.getTable().getVersion().getLinkedApplication().getCode(),index.getTable().getName());
		if(modelTable!=null) loadUniqueConstraints(arcadDBModel,index,modelTable);
		return true;
	}
	
	protected boolean loadUniqueConstraints(ArcadIndex index, DatabaseTable modelTable) {
		// Used by the public per-table entry point. The query level comes through the table's
		// schema, and duplicate unique constraints are checked on the table itself.
		Version queryLevel = getQueryLevel(modelTable);
		boolean result = true;		
		ArcadTable table = (ArcadTable) modelTable.getComponent();
		index.setTable(table);
		index.populateFields();
		DatabasePrimaryKey pk = null;
		DatabaseUniqueConstraint uniqueConstraint = null;
		// A conceptual index becomes the primary key, and any other index becomes a unique
		// constraint. The index label serves as both name and label.
		if(index.isConceptual()) {
			pk = new DatabasePrimaryKey();
			pk.setLabel(index.getLabel());
			pk.setName(index.getLabel());
			pk.setVersion(queryLevel);
		} else {
			uniqueConstraint = new DatabaseUniqueConstraint();
			uniqueConstraint.setVersion(queryLevel);
			uniqueConstraint.setName(index.getLabel());
			uniqueConstraint.setLabel(index.getLabel());			
		}
		for(int k = 0; k < index.getFields().count(); k++) {//Fields
			DatabaseTableField indexField = findColumn(modelTable, index.getFields().getList().get(k));
			if (indexField != null) {
				if(index.isConceptual()) {					
					pk.getMembers().add(indexField);
					// The key is attached when its first member is found, and only if the table
					// has no primary key yet. Later members go into the same, already attached
					// object. If the table already had a key, this one is never attached.
					if(modelTable.getPrimaryKey()==null) {modelTable.addConstraint(pk);
					pk.setBaseTable(modelTable);}
				} else {
					uniqueConstraint.getMembers().add(indexField);
					// For example, index IDX1 with fields A and B: after A, the constraint holding
					// {A} is attached; after B it holds {A,B}, and the lookup finds the same
					// object, so it is not added again.
					if(findUniqueConstraint(modelTable, uniqueConstraint)==null) {
						modelTable.addConstraint(uniqueConstraint);
						uniqueConstraint.setBaseTable(modelTable);
					}
				}
			} else {
				// A missing index field is only logged with severity 8. The result stays true, and
				// the constraint lacks that member.
				MessageManager.addMessage("Error loading unique constraints", 8, "Table : " + table.getName() + " Error loading index fields : " + index.getLabel());
			}
		}	
		return result;
	}
	
	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, ArcadIndex index,DatabaseTable modelTable) {
		// Same as the overload above, except that the query level is read straight from the model
		// and the duplicate check goes through a schema lookup of the table.
		Version queryLevel = arcadDBModel.getQueryLevel();
		boolean result = true;
		ArcadTable table = (ArcadTable) modelTable.getComponent();
		index.setTable(table);
		index.populateFields();
		DatabasePrimaryKey pk = null;
		DatabaseUniqueConstraint uniqueConstraint = null;
		if(index.isConceptual()) {
			pk = new DatabasePrimaryKey();
			pk.setLabel(index.getLabel());
			pk.setName(index.getLabel());
			pk.setVersion(queryLevel);
		} else {
			uniqueConstraint = new DatabaseUniqueConstraint();
			uniqueConstraint.setVersion(queryLevel);
			uniqueConstraint.setName(index.getLabel());
			uniqueConstraint.setLabel(index.getLabel());			
		}
		for(int k = 0; k < index.getFields().count(); k++) {//Fields
			DatabaseTableField indexField = findColumn(modelTable, index.getFields().getList().get(k));
			if ( indexField != null) {
				if(index.isConceptual()) {					
					pk.getMembers().add(indexField);
					if(modelTable.getPrimaryKey()==null) {modelTable.addConstraint(pk);
					pk.setBaseTable(modelTable);}
				} else {
					uniqueConstraint.getMembers().add(indexField);
					// The table must be found in the schema of its application code for this
					// duplicate check to run.
					if(findUniqueConstraint(arcadDBModel.getSchemaByName(table.getApplicationCode()),table,uniqueConstraint)==null) {
						modelTable.addConstraint(uniqueConstraint);
						uniqueConstraint.setBaseTable(modelTable);
					}
				}
			} else {
				MessageManager.addMessage("Error loading unique constraints", 8, "Table : " + table.getName() + " Error loading index fields : " + index.getLabel());
			}
		}	
		return result;
	}
	
	protected DatabaseTableField findColumn(DatabaseTable modelTable, ArcadField arcadField) {
		// Returns null for a null field or an empty name. "*MBR" and "*SQL" never match an
		// existing column: each call appends a fresh pseudo-column. Any other name is matched
		// case-insensitively against the table's columns.
		if (arcadField == null)
			return null;
		String columnName = arcadField.getName();
		if (columnName.equalsIgnoreCase(""))
			return null;
		if (columnName.equalsIgnoreCase("*MBR")) {
			DatabaseTableField column = new DatabaseTableField(arcadField);
			column.setTable(modelTable);
			modelTable.getColumns().add(column);
			return column;
		}
		if (columnName.equalsIgnoreCase("*SQL")) {
			DatabaseTableField column = new DatabaseTableField(arcadField);
			column.setTable(modelTable);
			modelTable.getColumns().add(column);
			return column;
		}
		for (Iterator it = modelTable.getColumns().iterator(); it.hasNext();) {
			DatabaseTableField column = (DatabaseTableField) it.next();
			if (columnName.equalsIgnoreCase(column.getName()))
				return column;
		}
		return null;
	}
		
	public DatabaseTable findTable(DatabaseSchema schema, ArcadTable table) {
		// Matching uses isSameAs on each table's Arcad component. A null table, a null schema or
		// an empty name yields null.
		if (table==null)
			return null;
		if (schema==null) return null;
		String tableName = table.getName();
		if (tableName.equalsIgnoreCase(""))
			return null;
		for (int i = 0; i < schema.getTables().size(); i++) {
			DatabaseTable modelTable = (DatabaseTable)schema.getTables().get(i);
			if(table.isSameAs((ArcadTable) modelTable.getComponent()))
			return modelTable;
		}
		return null;
	}
	
	public DatabaseTable findTable(DatabaseSchema schema, String applicationCode, String tableName) {
		// Matches the name and the application code of the Arcad component, both
		// case-insensitively.
		if (applicationCode==null||tableName==null)
			return null;
		if (schema==null) return null;
		if (tableName.equalsIgnoreCase(""))
			return null;
		for (int i = 0; i < schema.getTables().size(); i++) {
			DatabaseTable modelTable = (DatabaseTable)schema.getTables().get(i);
			if(tableName.equalsIgnoreCase(((ArcadTable) modelTable.getComponent()).getName())&&
					applicationCode.equalsIgnoreCase(((ArcadTable) modelTable.getComponent()).getApplicationCode()))
			return modelTable;
		}
		return null;
	}
	
	
	private DatabaseUniqueConstraint findUniqueConstraint(DatabaseTable dbtable, DatabaseUniqueConstraint uc) {
		// A constraint counts as the same when its version number and name both match
		// case-insensitively. Entries that are not DatabaseUniqueConstraint are skipped.
		if (uc == null)
			return null;
		if (uc.getName().equalsIgnoreCase(""))
			return null;
		for (Iterator ucsIter = dbtable.getUniqueConstraints().iterator(); ucsIter.hasNext();) {
			Object o = ucsIter.next();
            if (o instanceof DatabaseUniqueConstraint) {
                DatabaseUniqueConstraint constraint = (DatabaseUniqueConstraint) o;
				if (    uc.getVersion().getVersionNumber().equalsIgnoreCase(
                            constraint.getVersion().getVersionNumber())
						&& uc.getName().equalsIgnoreCase(constraint.getName())) {
					return constraint;
                }
            }
        }
		return null;
	}
	
	private DatabaseUniqueConstraint findUniqueConstraint(DatabaseSchema schema, ArcadTable table, DatabaseUniqueConstraint uc) {
		if (uc == null)
			return null;
		if (uc.getName().equalsIgnoreCase(""))
			return null;
		// The table is resolved through the schema first, so it must be present there.
		DatabaseTable dbtable = findTable(schema, table);
		for (Iterator ucsIter = dbtable.getUniqueConstraints().iterator(); ucsIter.hasNext();) {
			Object o = ucsIter.next();
            if (o instanceof DatabaseUniqueConstraint) {
                DatabaseUniqueConstraint constraint = (DatabaseUniqueConstraint) o;
				if (    uc.getVersion().getVersionNumber().equalsIgnoreCase(
                            constraint.getVersion().getVersionNumber())
						&& uc.getName().equalsIgnoreCase(constraint.getName())) {
					return constraint;
                }
            }
        }
		return null;
	}
	
	private DatabasePrimaryKey findPrimaryKey(DatabaseSchema schema, ArcadTable table, DatabasePrimaryKey pk) {
		if (pk == null)
			return null;
		if (pk.getName().equalsIgnoreCase(""))
			return null;
		DatabaseTable dbtable = findTable(schema, table);
		DatabasePrimaryKey primaryKey = (DatabasePrimaryKey)dbtable.getPrimaryKey();
		// The table's primary key is returned only when its version number and name both match
		// pk's, compared case-insensitively.
		if (    pk.getVersion().getVersionNumber().equalsIgnoreCase(
				primaryKey.getVersion().getVersionNumber())
				&& pk.getName().equalsIgnoreCase(primaryKey.getName()))
			return primaryKey;
		return null;
	}
	
	public DatabaseForeignKey findForeignKey(DatabaseTable sourceTable, DatabaseLink link) {
		// Foreign keys are identified by the id of the link they were built from. A null table
		// yields null.
		if (sourceTable!=null) {
			for (Iterator iter = sourceTable.getForeignKeys().iterator(); iter.hasNext();) {
				DatabaseForeignKey fk = (DatabaseForeignKey) iter.next();
				if (fk.getLink().getId() == link.getId()) return fk;	
			}
		}
		return null;
	}
	
	
	public boolean loadModel(DatabaseModel arcadDBModel, ArcadTables tables, boolean  loadExternalTables, boolean withAssociatedTables) {
		// Without a query level, the data source's version is used and stored on the model, so
		// later steps share it.
		Version queryLevel = arcadDBModel.getQueryLevel();
		if(queryLevel==null) {
			queryLevel=dsInfo.getVersion();
			arcadDBModel.setQueryLevel(queryLevel);
		}
		// Kept in the field so that the foreign-key steps decide whether to pull in tables of
		// other applications.
		this.loadExternalTables=loadExternalTables;
		application = new Application(dsInfo.getDataSourceName().trim());
		// The list is walked backwards so that tables.delete(i) never shifts an index still to be
		// visited; with three tables, deleting index 2 leaves 1 and 0 in place.
		for (int i=tables.count()-1; i >= 0; i--) {
			ArcadTable currentTable = (ArcadTable)tables.getList().get(i);
			
			String versionNumber = queryLevel.getVersionNumber();
			Version v = currentTable.getVersion();
			// Changes the caller's table objects: the version number becomes "*NONE" and the query
			// level's number becomes the interrogation level.
			v.setVersionNumber("*NONE");
			v.setInterrogationLevel(versionNumber);
			
			// Local tables are read at the query level and dropped if they do not exist. Tables of
			// other applications are dropped when the application has no linked version for them.
			if (currentTable.getApplicationCode().trim().equalsIgnoreCase(application.getCode().trim())) { //Local tables
				currentTable.read(queryLevel);
				if (!(currentTable.isComponentExists())) tables.delete(i);
			} else {
				Application linkedApplication = currentTable.getLinkedApplication();
				// With a query version number of "*NONE" and an interrogation level of X, the
				// lookup uses X; otherwise it uses the version number itself.
				Version linkedVersion = application.getLinkedVersion(
						(queryLevel.getVersionNumber().equalsIgnoreCase("*NONE")) ?
								queryLevel.getInterrogationLevel() : queryLevel.getVersionNumber(),
								linkedApplication);
				if (linkedVersion == null)
					tables.delete(i);
			} 
		}
		if(tables.count()>0) {
			// The default schema is created only once across calls; each later step stops at its
			// first failure, and the flags of steps already finished stay set.
			if(!schemaLoaded) {
				if (loadSchema(arcadDBModel)==false) {
					return false;
				} else {schemaLoaded=Boolean.TRUE;}
			}
			if (loadTables(arcadDBModel,tables,withAssociatedTables)==false) {
				return false;
			} else {tablesLoaded=Boolean.TRUE;}
			if (loadColumns(arcadDBModel,tables)==false) {
				return false;
			} else {columnsLoaded=Boolean.TRUE;}
			if (loadUniqueConstraints(arcadDBModel,tables)==false) {
				return false;
			} else { ucsLoaded=Boolean.TRUE;}
			if (loadForeignAndReferencingForeignKeys(arcadDBModel,tables)==false) {
				return false;
			} else { fksLoaded=Boolean.TRUE;referencedUCsLoaded=Boolean.TRUE;}	
		}
		return true;
	}
	
		protected boolean loadTables(DatabaseModel arcadDBModel, DatabaseLinks links) {
			boolean result = true;
			for (int i = 0; i < links.count(); i++) {
				DatabaseLink link = (DatabaseLink) links.getList().get(i);
				// For each link, the source table is added if absent, with its schema created when
				// missing. The referenced table follows only while result is still true. Tables
				// added here get no columns.
				DatabaseTable sourceTable = findTable(arcadDBModel.getSchemaByName(link.getSourceTableApplication().getCode()), link.getSourceTable());	
				if(sourceTable==null) {
					if(arcadDBModel.getSchemaByName(link.getSourceTableApplication().getCode())==null) {
						loadSchema(arcadDBModel, link.getSourceTableApplication());
					}
					result = addTable(arcadDBModel,link.getSourceTable())&& result;					
				}
				if(result) {
					DatabaseTable referencedTable = findTable(arcadDBModel.getSchemaByName(link.getReferencedTableApplication().getCode()),link.getReferencedTable());	
					if(referencedTable==null) {
						if(arcadDBModel.getSchemaByName(link.getReferencedTableApplication().getCode())==null) {
							loadSchema(arcadDBModel, link.getReferencedTableApplication());	
						}
						result = addTable(arcadDBModel,link.getReferencedTable())&& result;
					}
				}
			}
			return result;
		}
		
		protected boolean loadTables(DatabaseModel arcadDBModel, ArcadTables tables, boolean withAssociatedTables) {
			// Adds each listed table that is not yet in the model. With withAssociatedTables, the
			// tables at both ends of its links are added too.
			Version queryLevel = arcadDBModel.getQueryLevel();
			boolean result = true;
			for (int i=0;i<tables.count();i++) {
				ArcadTable table = (ArcadTable)tables.getList().get(i);
				DatabaseTable dbTable = findTable(arcadDBModel.getSchemaByName(table.getApplicationCode()), table);
				if(dbTable==null) {
					if(arcadDBModel.getSchemaByName(table.getApplicationCode())==null) {
						loadSchema(arcadDBModel, table.getLinkedApplication());	
					}
					result = addTable(arcadDBModel,table) && result;
				}
				if(withAssociatedTables) {//Add associated tables					
					DatabaseLinks links = new DatabaseLinks();
					links.populate(table, queryLevel, false);
					loadTables(arcadDBModel, links);
				}
			}
			return result;
		}
		
		protected boolean addTable(DatabaseModel arcadDBModel,ArcadTable table) {
			boolean result = true;
			if(table!=null) {
				DatabaseTable modelTable = new DatabaseTable();
				modelTable.setComponent(table);
				// The schema for the table's application code must already exist. The result is
				// that of the list's add call.
				result = arcadDBModel.getSchemaByName(table.getApplicationCode()).getTables().add(modelTable) && result;
				if(result) modelTable.setSchema(arcadDBModel.getSchemaByName(table.getApplicationCode()));
			}
			return result;
		}
		
		protected boolean addTable(DatabaseModel arcadDBModel,DatabaseTable modelTable) {
			boolean result = true;
			if(modelTable!=null) {
				// Same as the overload above, for a model table already built around its Arcad
				// component.
				result = arcadDBModel.getSchemaByName(modelTable.getComponent().getApplicationCode()).getTables().add(modelTable) && result;
				if(result) modelTable.setSchema(arcadDBModel.getSchemaByName(modelTable.getComponent().getApplicationCode()));
			}
			return result;
		}

		/* (non-Javadoc)
		 * @see com.valmera.core.model.db.loader.AbstractDBLoader#loadColumns(com.valmera.core.model.db.sql.tables.Table)
		 */
		@Override
		public boolean loadColumns(Table table) {
			// Unlike the protected overload, the column list is not reset, so fields are appended
			// to any existing columns. Anything that is not a DatabaseTable returns false.
			boolean result = true;
			if (table instanceof DatabaseTable) {
				DatabaseTable databaseTable = (DatabaseTable) table;
				Version queryLevel = getQueryLevel(databaseTable);
				ArcadTable arcadTable = (ArcadTable) databaseTable.getComponent();
				ArcadFields arcadFields = new ArcadFields(arcadTable);
				result = result && arcadFields.populate(queryLevel);
				for (int j = 0; j < arcadFields.count(); j++) {
					ArcadField field = arcadFields.getList().get(j); 
					DatabaseTableField modelField = new DatabaseTableField(field);
					modelField.setTable(databaseTable);
					databaseTable.getColumns().add(modelField);
				}
			} else {
				return false;
			}
			return result;
		}

		/* (non-Javadoc)
		 * @see com.valmera.core.model.db.loader.AbstractDBLoader#loadForeignKeys(com.valmera.core.model.db.sql.tables.Table)
		 */
		@Override
		public boolean loadForeignKeys(Table table) {
			// Reads this table's links at its model's query level and wires only the keys that go
			// out of it.
			boolean result = true;
			if (table instanceof DatabaseTable) {
				DatabaseTable databaseTable = (DatabaseTable) table;
				Version queryLevel = getQueryLevel(databaseTable);
				ArcadTable arcadTable = (ArcadTable) databaseTable.getComponent();
				DatabaseLinks links = new DatabaseLinks();
				links.populate(arcadTable, queryLevel, false);
				loadForeignKeys((DatabaseModel) table.getSchema().getDatabase(), databaseTable, arcadTable, links);
			} else {
				return false;
			}
			return result;
		}

		/* (non-Javadoc)
		 * @see com.valmera.core.model.db.loader.AbstractDBLoader#loadReferencingForeignKeys(com.valmera.core.model.db.sql.tables.Table)
		 */
		@Override
		public boolean loadReferencingForeignKeys(Table table) {
			// Reads the same links and wires only the keys that point into this table, adding
			// source tables when loadExternalTables is set.
			boolean result = true;
			if (table instanceof DatabaseTable) {
				DatabaseModel model = (DatabaseModel) table.getSchema().getDatabase();
				DatabaseTable databaseTable = (DatabaseTable) table;
				Version queryLevel = getQueryLevel(databaseTable);
				ArcadTable arcadTable = (ArcadTable) databaseTable.getComponent();
				DatabaseLinks links = new DatabaseLinks();
				links.populate(arcadTable, queryLevel, false);
				loadReferencingForeignKeys(model, databaseTable, arcadTable, links);
			} else {
				return false;
			}
			return result;
		}

		/* (non-Javadoc)
		 * @see com.valmera.core.model.db.loader.AbstractDBLoader#loadUniqueConstraints(com.valmera.core.model.db.sql.tables.Table)
		 */
		@Override
		public boolean loadUniqueConstraints(Table table) {
			// A failing index read returns false with no constraints built. Otherwise each index
			// goes through the overload that checks duplicates on the table itself.
			boolean result = true;
			if (table instanceof DatabaseTable) {
				DatabaseTable databaseTable = (DatabaseTable) table;
				Version queryLevel = getQueryLevel(databaseTable);
				ArcadTable arcadtable = (ArcadTable) databaseTable.getComponent();
				ArcadIndexes arcadIndexes = new ArcadIndexes();
				result = arcadIndexes.populate(arcadtable, queryLevel);
				if (result) {
					for (int j = 0; j < arcadIndexes.count(); j++) {//UC & PK
						ArcadIndex index = (ArcadIndex)arcadIndexes.getList().get(j);
						index.setTable(arcadtable);
						result = loadUniqueConstraints(index, databaseTable) && result;
					}
				}
			} else {
				return false;
			}
			return result;
		}
}
