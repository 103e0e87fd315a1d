/*
 * Loads a DatabaseModel from a data source, either fully or tables only, and exposes a flag for
 * including externally linked tables.
 */
package com.valmera.core.model.db.loader;

import com.valmera.core.model.db.DatabaseModel;

public interface IDatabaseLoader {

	public abstract void setDataSource(IDataSourceInfo dsInfo);

	public abstract boolean loadModel(DatabaseModel arcadDBModel);

	public abstract boolean loadModel(DatabaseModel arcadDBModel,
			boolean tableOnly);

	public abstract void setLoadWithExternalLink(boolean loadExternalTables);

	public abstract boolean getLoadWithExternalLink();

}
