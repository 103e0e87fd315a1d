package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

public class HDKeywordList extends HDParameterList {
	/**
	 * This shared instance is created when the class is first loaded.
	 */
	private static final HDKeywordList instance = new HDKeywordList();
	
	public static HDKeywordList getDefault() {
		return instance;
	}

    /**
     * Add a new HD Keyword to this collection. 
     * @param a the HDKeyword to be added (should not be null).
	 */
	public void add(HDKeyword a) {
		super.add(a);
	}

    /**
     * Add a new keyword into the collection. 
     * @param index the position of the inserted HDKeyword.
     * @param a the HDKeyword to be added (should not be null).
	 */
	public void insert(int index, HDKeyword a) {
		super.insert(index, a);
	}
	
	
	/* (non-Javadoc)
	 * @see com.valmera.core.model.HDParameterList#populate()
	 */
	@Override
	public boolean populate() {
		// This assumes the connector is an HDConnector; anything else throws a ClassCastException.
		return ((HDConnector) getConnector()).getKeywordList(this);
	}

}
