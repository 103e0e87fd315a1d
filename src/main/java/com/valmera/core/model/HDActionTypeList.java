package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

public class HDActionTypeList extends HDParameterList {
	/**
	 * This shared instance is created when the class is first loaded.
	 */
	private static final HDActionTypeList instance = new HDActionTypeList();
	
	public static HDActionTypeList getDefault() {
		return instance;
	}

    /**
     * Add a new HD Action to this collection. 
     * @param a the HDAction to be added (should not be null).
	 */
	public void add(HDActionType a) {
		super.add(a);
	}

    /**
     * Add a new action into the collection. 
     * @param index the position of the inserted HDAction.
     * @param a the HDAction to be added (should not be null).
	 */
	public void insert(int index, HDActionType a) {
		super.insert(index, a);
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.HDParameterList#populate()
	 */
	@Override
	public boolean populate() {
		// This assumes the connector is an HDConnector; anything else throws a ClassCastException.
		return ((HDConnector) getConnector()).getActionTypeList(this);
	}
	
	


}
