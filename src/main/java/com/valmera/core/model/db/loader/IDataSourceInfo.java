/*
 * Supplies the version and name of the data source that a loader reads.
 */
package com.valmera.core.model.db.loader;

import com.valmera.core.model.Version;

public interface IDataSourceInfo {

	public Version getVersion();
	public String getDataSourceName();

}
