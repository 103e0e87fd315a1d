package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

public class HDMaintenanceTypeList extends HDParameterList {
	/**
	 * This shared instance is created when the class is first loaded and is returned by
	 * getDefault.
	 */
	private static final HDMaintenanceTypeList instance = new HDMaintenanceTypeList();
	
	public static HDMaintenanceTypeList getDefault() {
		return instance;
	}

    /**
     * Add a new HD Maintenance Type to this collection. 
     * @param a the HDMaintenanceType to be added (should not be null).
     */
	public void add(HDMaintenanceType a) {
		super.add(a);
	}
	/**
     * Add a new maintenance type into the collection. 
     * @param index the position of the inserted HDMaintenanceType.
     * @param a the HDMaintenanceType to be added (should not be null).
	 */
	public void insert(int index, HDMaintenanceType a) {
		super.insert(index, a);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.valmera.core.model.HDParameterList#populate()
	 */
	@Override
	public boolean populate() {
		// This assumes the connector is an HDConnector; anything else throws a ClassCastException.
		return ((HDConnector) getConnector()).getMaintenanceTypeList(this);
	}


}
