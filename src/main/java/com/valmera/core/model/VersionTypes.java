package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.VersionTypeConnector;

import java.util.ArrayList;
import java.util.List;

/**
* Represent all throughput version types for an application
*/
public class VersionTypes extends ArcadConnectedCollection {

	private Application application;
	
	public VersionTypes(Application application)
	{
		super();
		this.application = application;
	}
	
	/**
	 * getConnector
	 * @return Returns an appropriate VersionTypeConnector
	 * @see com.valmera.core.collections.ArcadConnectedCollection#getConnector()
	 */
	public ArcadConnector getConnector()
	{
		// The connector is fetched once from the container and then reused for later calls.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getVersionTypeConnector());
		return super.getConnector();
	}
	/**
	 * populate
	 * Populate the list of version types
	 * @return true if successful
	 */
	public boolean populate()
	{
		boolean res = false;		
		ArrayList<VersionType> apps = new ArrayList<VersionType>();	
		
		res = ((VersionTypeConnector)getConnector()).getVersionTypeList(apps, application, false);
		// On failure, the current list is left untouched. On success, it is replaced by the
		// fetched types, and each one goes through add().
		if (res)
		{
			list.clear();
			for (VersionType vt : apps)
				add(vt);
		}

		return res;
	}
	
	/**
	 * insert
	 * Insert a new version type in DB
	 * @param vt - VersionType
	 * @return true if successful
	 */
	public boolean insert(VersionType vt)
	{
		boolean res = false;		
		
		// The cast requires a VersionTypeConnector; any other connector set on this collection
		// throws ClassCastException.
		res = ((VersionTypeConnector)getConnector()).insert(vt);

		return res;
	}
	
	/**
	 * update
	 * Update the provided version type
	 * @param vt - VersionType
	 * @return true if successful
	 */
	public boolean update(VersionType vt)
	{
		boolean res = false;		
		
		res = ((VersionTypeConnector)getConnector()).update(vt);

		return res;
	}
	
	/**
	 * delete
	 * Delete the provided version type
	 * @param vt - VersionType
	 * @return true if successful
	 */
	public boolean delete(VersionType vt)
	{
		boolean res = false;		
		
		res = ((VersionTypeConnector)getConnector()).delete(vt);

		return res;
	}
	/**
	 * @return the version type codes as a String array
	 */
	public String[] getVersionTypesNameArray() {
		List types = getList();
		// The array is sized to the whole list, so entries that are not VersionType leave null
		// slots at the end. For example, 3 items with 1 foreign entry give [code, code, null].
		String[] typeNames = new String[types.size()];
		int i = 0;
		for (Object ver : types) {
			if (ver instanceof VersionType)
				typeNames[i++] = ((VersionType) ver).getCode();
		}
		return typeNames;
	}


}
