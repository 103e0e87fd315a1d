/*
 * Runs the loading of a DatabaseModel as a fixed sequence of abstract steps that subclasses
 * supply: schema, tables, columns, unique constraints, foreign keys, then referencing foreign
 * keys. Each step returns a success flag, and the chain stops at the first false. A per-table
 * variant runs the steps after tables for a single Table. The class also keeps the data source and
 * the external-tables flag for subclasses.
 */
package com.valmera.core.model.db.loader;

import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.db.sql.tables.Table;

public abstract class AbstractDBLoader implements IDatabaseLoader {


	/**
	 * Per-step loaded flags that subclasses use to record progress. They are boxed Booleans,
	 * initialised to false.
	 */
	protected Boolean schemaLoaded = false;
	protected Boolean tablesLoaded = false;
	protected Boolean columnsLoaded = false;
	protected Boolean	ucsLoaded = false;
	protected Boolean fksLoaded = false;
	protected Boolean referencedUCsLoaded = false;
	/**
	 * Set through setDataSource and null until then.
	 */
	protected IDataSourceInfo dsInfo;


	/**
	 * This flag is used in the case of external model loading.
	 */
	protected boolean loadExternalTables = true;



	/* (non-Javadoc)
	 * @see com.valmera.core.model.db.loader.IDatabaseLoader#setDataSource(com.valmera.core.model.db.loader.IDataSourceInfo)
	 */
	@Override
	public void setDataSource(IDataSourceInfo dsInfo) {
		this.dsInfo = dsInfo;
	}



	/*(non-Javadoc)
	 * @see com.valmera.core.model.db.loader.IDatabaseLoader#loadModel(com.valmera.core.model.db.DatabaseModel)
	 */
	@Override
	public boolean loadModel(DatabaseModel arcadDBModel) {
		// Registers this loader on the model, then loads everything, including columns and keys.
		arcadDBModel.setLoader(this);
		return loadModel(arcadDBModel, false);
	}

	/*(non-Javadoc)
	 * @see com.valmera.core.model.db.loader.IDatabaseLoader#loadModel(com.valmera.core.model.db.DatabaseModel, boolean)
	 */
	@Override
	public boolean loadModel(DatabaseModel arcadDBModel, boolean tableOnly) {
		arcadDBModel.setLoader(this);
		// The && chain runs later steps only after earlier ones succeed. With tableOnly the call
		// succeeds right after tables, leaving columns and keys unloaded.
		if (loadSchema(arcadDBModel) && loadTables(arcadDBModel)) {
			if (tableOnly)
				return true;
			if (loadColumns(arcadDBModel) && loadUniqueConstraints(arcadDBModel) && loadForeignKeys(arcadDBModel)) {
				return loadReferencingForeignKeys(arcadDBModel);
			}
		}
		return false;
	}

	protected abstract boolean loadSchema(DatabaseModel arcadDBModel);
	protected abstract boolean loadTables(DatabaseModel arcadDBModel);
	protected abstract boolean loadColumns(DatabaseModel arcadDBModel);
	protected abstract boolean loadUniqueConstraints(DatabaseModel arcadDBModel);
	protected abstract boolean loadForeignKeys(DatabaseModel arcadDBModel);
	protected abstract boolean loadReferencingForeignKeys(DatabaseModel arcadDBModel);

	public abstract boolean loadColumns(Table table);
	public abstract boolean loadUniqueConstraints(Table table);
	public abstract boolean loadForeignKeys(Table table);
	public abstract boolean loadReferencingForeignKeys(Table table);

	/**
	 * Loads columns, unique constraints and both kinds of foreign keys for one table, stopping at
	 * the first step that fails.
	 */
	public boolean loadTable(Table table) {
		if (loadColumns(table) && loadUniqueConstraints(table) && loadForeignKeys(table)) {
			return loadReferencingForeignKeys(table);
		}
		return false;
	}


	@Override
	public boolean getLoadWithExternalLink() {
		return loadExternalTables;
	}


	@Override
	public void setLoadWithExternalLink(boolean loadExternalTables) {
		this.loadExternalTables = loadExternalTables;
	}
}
