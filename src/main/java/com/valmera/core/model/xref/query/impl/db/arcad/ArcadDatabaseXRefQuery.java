/*
 * Expands a database table entity into cross-reference links: one link to the referenced table for
 * each foreign key the table declares, and one link from the referencing table for each foreign
 * key that points at it. Tables and keys are loaded into the shared dbModel through an
 * ArcadDBLoader whose data source is built from the current queryLevel, and a lookup in the model
 * comes before any load. A second loader, ArcadDBLinksLoader, handles bulk loads of tables with
 * their database links and becomes the model's loader once created. Both loaders capture
 * queryLevel when they are built, so the level must be set before loading.
 */
package com.valmera.core.model.xref.query.impl.db.arcad;

import com.valmera.core.model.Version;
import com.valmera.core.model.db.DatabaseForeignKey;
import com.valmera.core.model.db.DatabaseSchema;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.loader.ArcadDBLinksLoader;
import com.valmera.core.model.db.loader.ArcadDBLoader;
import com.valmera.core.model.db.loader.IDataSourceInfo;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntity;
import com.valmera.core.model.xref.entity.impl.db.arcad.ArcadDatabaseXRefEntities;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.db.DatabaseXRefLink;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.model.xref.query.impl.db.DatabaseXRefQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArcadDatabaseXRefQuery extends DatabaseXRefQuery {

	public static final String RELEVANCE_PARAMETERNAME = "dbrlv";

	// default value is false but it can be set by client
	private boolean withAssociatedTables = false;

	// Loader can not be initialize before setting query level
	private ArcadDBLoader arcadLoader;

	/**
	 * Built on the first call to loadDatabaseTablesInDBModel; once it exists, later calls of that
	 * method only look tables up and never load.
	 */
	private ArcadDBLinksLoader arcadLinksLoader;

	/**
	 * Adapts a query level to IDataSourceInfo; the data source name is the code of the level's
	 * linked application.
	 */
	private static class LocalSourceQuery implements IDataSourceInfo {

		private Version queryLevel;

		public LocalSourceQuery(Version queryLevel) {
			super();
			this.queryLevel = queryLevel;
		}

		@Override
		public String getDataSourceName() {
			return queryLevel.getLinkedApplication().getCode();
		}

		@Override
		public Version getVersion() {
			return queryLevel;
		}
	}

	public ArcadDatabaseXRefQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters,
			AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// Stays true for entities that are not database entities, so they add nothing and do not
		// fail the query.
		boolean result = true;
		if (sourceEntity instanceof DatabaseXRefEntity) {
			this.queryLevel = queryLevel;
			DatabaseXRefEntity tableEntity = (DatabaseXRefEntity) sourceEntity;
			DatabaseTable dbTable = tableEntity.getDatabaseTable();

			// An entity without a table gets a placeholder that carries only its component, which
			// is all the loader uses to find or load the real table.
			if (dbTable == null) {
				dbTable = new DatabaseTable();
				dbTable.setComponent(tableEntity.getLinkedComponent());
			}

			dbTable = loadDatabaseTableInDBModel(dbTable, withAssociatedTables);

			result = (dbTable != null);
			if (result) {
				tableEntity.setDatabaseTable(dbTable);
				List foreignKeys = dbTable.getForeignKeys();
				// Outgoing keys: the current entity is the source and the referenced table is the
				// target, e.g. ORDERS with a key to CUSTOMER gives the link ORDERS→CUSTOMER and
				// adds CUSTOMER to the targets.
				for (int i = 0; i < foreignKeys.size(); i++) {
					DatabaseForeignKey fk = (DatabaseForeignKey) foreignKeys.get(i);
					DatabaseXRefLink xrefLink = new DatabaseXRefLink(fk);
					xrefLink.setSourceEntity(tableEntity);

					DatabaseXRefEntity targetEntity = new DatabaseXRefEntity((DatabaseTable) fk.getReferencedTable());
					xrefLink.setTargetEntity(targetEntity);

					targetEntities.addItem(targetEntity);
					links.addItem(xrefLink);
				}

				List referencingForeignKeys = dbTable.getReferencingForeignKeys();
				// Incoming keys reverse the direction: the referencing table becomes the source
				// and the current entity the target; each key creates its own target entity even
				// when several keys come from the same table.
				for (int j = 0; j < referencingForeignKeys.size(); j++) {
					DatabaseForeignKey rfk = (DatabaseForeignKey) referencingForeignKeys.get(j);
					DatabaseXRefLink xrefLink = new DatabaseXRefLink(rfk);
					xrefLink.setTargetEntity(tableEntity);

					DatabaseXRefEntity targetEntity = new DatabaseXRefEntity((DatabaseTable) rfk.getBaseTable());
					xrefLink.setSourceEntity(targetEntity);

					targetEntities.addItem(targetEntity);
					links.addItem(xrefLink);
				}
			}
		}
		return result;
	}

	/**
	 * The first call builds the loader and skips the lookup, so it always loads. Later calls
	 * return the table found in the schema named by the component's application code and load only
	 * when it is absent. The table is returned only if loadModel reports success, otherwise null,
	 * even when a lookup would have found it.
	 */
	public DatabaseTable loadDatabaseTableInDBModel(DatabaseTable table, boolean withAssociatedTables) {
		if (arcadLoader == null) {
			initializeDbLoader();
		} else {
			DatabaseTable dbTable = arcadLoader.findTable(dbModel.getSchemaByName(((ArcadTable) table.getComponent())
					.getApplicationCode()), (ArcadTable) table.getComponent());
			if (dbTable != null)
				return dbTable;
		}

		ArcadTables tables = new ArcadTables();
		tables.add((ArcadTable) table.getComponent());
		boolean result = arcadLoader.loadModel(dbModel, tables, false, withAssociatedTables);
		table = arcadLoader.findTable(
				dbModel.getSchemaByName(((ArcadTable) table.getComponent()).getApplicationCode()),
				(ArcadTable) table.getComponent());
		if (result)
			return table;
		else
			return null;
	}

	/**
	 * Follows the same pattern for a foreign key: it loads the tables at both ends without
	 * associated tables, then finds the key by its base table and link.
	 */
	public DatabaseForeignKey loadDatabaseForeignKeyInDBModel(DatabaseForeignKey fk, DatabaseLink link) {
		if (arcadLoader == null) {
			initializeDbLoader();
		} else {
			DatabaseForeignKey foundFk = arcadLoader.findForeignKey((DatabaseTable) fk.getBaseTable(), link);
			if (foundFk != null)
				return foundFk;
		}

		ArcadTables tables = new ArcadTables();
		tables.add((ArcadTable) ((DatabaseTable) fk.getBaseTable()).getComponent());
		tables.add((ArcadTable) ((DatabaseTable) fk.getReferencedTable()).getComponent());
		boolean result = arcadLoader.loadModel(dbModel, tables, false, false);
		DatabaseForeignKey foundFk = arcadLoader.findForeignKey((DatabaseTable) fk.getBaseTable(), link);
		if (result)
			return foundFk;
		else
			return null;
	}

	/**
	 * Flattens the tables of every schema, in schema order.
	 */
	public List<DatabaseTable> getModelTables() {
		ArrayList<DatabaseTable> tables = new ArrayList<DatabaseTable>();
		for (int i = 0; i < dbModel.getSchemas().size(); i++) {
			DatabaseSchema schema = (DatabaseSchema) dbModel.getSchemas().get(i);
			for (int j = 0; j < schema.getTables().size(); j++) {
				DatabaseTable table = (DatabaseTable) schema.getTables().get(j);
				tables.add(table);
			}
		}
		return tables;
	}

	/**
	 * Collects only each table's declared keys, so every key appears once, under its base table;
	 * tables whose key list is null are skipped.
	 */
	public List<DatabaseForeignKey> getModelLinks() {
		ArrayList<DatabaseForeignKey> links = new ArrayList<DatabaseForeignKey>();
		for (int i = 0; i < dbModel.getSchemas().size(); i++) {
			DatabaseSchema schema = (DatabaseSchema) dbModel.getSchemas().get(i);
			for (int j = 0; j < schema.getTables().size(); j++) {
				DatabaseTable table = (DatabaseTable) schema.getTables().get(j);
				List foreignKeys = table.getForeignKeys();
				if (foreignKeys != null) {
					for (int k = 0; k < foreignKeys.size(); k++) {
						links.add((DatabaseForeignKey) foreignKeys.get(k));
					}
				}
			}
		}

		return links;
	}

	public boolean isWithAssociatedTables() {
		return withAssociatedTables;
	}

	public void setWithAssociatedTables(boolean withAssociatedTables) {
		this.withAssociatedTables = withAssociatedTables;
	}

	/**
	 * Replaces sourceEntities with a fresh ArcadDatabaseXRefEntities and rebuilds arcadLoader so
	 * it reads from the new level; arcadLinksLoader is not rebuilt.
	 */
	public void setQueryLevel(XRefQueryLevel queryLevel) {
		super.setQueryLevel(queryLevel);
		// verify the source entity list to be a ArcadDatabaseXRefEntities
		sourceEntities = new ArcadDatabaseXRefEntities(true);
		initializeDbLoader();
	}

	private void initializeDbLoader() {
		// The data source binds the value queryLevel holds right now, so a later level change
		// needs this to be called again.
		IDataSourceInfo sourceQuery = new LocalSourceQuery(queryLevel);
		arcadLoader = new ArcadDBLoader();
		arcadLoader.setDataSource(sourceQuery);
	}

	public String getId() {
		return ArcadDatabaseXRefQuery.ID;
	}

	/**
	 * Initialize DBModel and Load in memory the ArcadTables in parameter. It's possible to request to load with TableLink
	 * and/or AssociatedTables
	 * 
	 * @param tables
	 *            the tables to load
	 * @param tablesToDBLinks
	 *            the database links to load with the tables
	 * @param withAssociatedTables
	 *            whether the associated tables are loaded too
	 * @return the loaded tables, or null if the first load failed
	 */
	public List<DatabaseTable> loadDatabaseTablesInDBModel(ArcadTables tables,
			Map<ArcadTable, DatabaseLink> tablesToDBLinks, boolean withAssociatedTables) {
		List<DatabaseTable> dbTables = new ArrayList<DatabaseTable>();
		// The first call loads all given tables at once, then collects each lookup result, nulls
		// included, and returns null if the load failed. Later calls return only tables already in
		// the model and drop the ones not found.
		if (arcadLinksLoader == null) {
			initializeDbLinksLoader();
			boolean result = arcadLinksLoader.loadModel(dbModel, tables, false, withAssociatedTables,
					tablesToDBLinks);
			for (int i = 0; i < tables.count(); i++) {
				ArcadTable table = (ArcadTable) tables.items(i);
				DatabaseTable dbTable = arcadLinksLoader.findTable(dbModel.getSchemaByName(table
						.getApplicationCode()), table);
				dbTables.add(dbTable);
			}
			if (result)
				return dbTables;
			else
				return null;
		} else {
			for (int i = 0; i < tables.count(); i++) {
				ArcadTable table = (ArcadTable) tables.items(i);
				DatabaseTable dbTable = arcadLinksLoader.findTable(dbModel.getSchemaByName(table
						.getApplicationCode()), table);
				if (dbTable != null)
					dbTables.add(dbTable);
			}
		}
		return dbTables;
	}

	private void initializeDbLinksLoader() {
		IDataSourceInfo sourceQuery = new LocalSourceQuery(queryLevel);
		arcadLinksLoader = new ArcadDBLinksLoader();
		arcadLinksLoader.setDataSource(sourceQuery);
		// From here the model's own loader is the links loader, so any further loading through the
		// model goes through it.
		dbModel.setLoader(arcadLinksLoader);
	}

	public static final String ID = "ArcadDatabaseXRefQuery";
}
