/*
 * Holds one shared list of task types, created when the class loads and reached through
 * getDefault, which Task.setTypeCode searches by code. populate hands the list to the connector's
 * getTaskTypeList and returns its boolean. Lookups by code or id scan the items in list order and
 * return the first match, or null when nothing matches or the list is empty.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.HDParameter;
import com.valmera.core.model.HDParameterList;

/**
 * This class represents the list of HEAT Task types.
 * 
 *
 */

public class HDTaskTypeList extends HDParameterList {
	
	private static final HDTaskTypeList instance = new HDTaskTypeList();
	
	public static HDTaskTypeList getDefault() {
		return instance;
	}
		
	public void add(HDTaskType s) {
		super.add(s);
	}
	
	public void insert(int index, HDTaskType s) {
		super.insert(index, s);
	}
	
	@Override
	public boolean populate() {
		return ((HDConnector)getConnector()).getTaskTypeList(this);
	}
	
	/**
	 * A null code never matches, since equals(null) is false; with duplicate codes the earlier
	 * item wins.
	 */
	public HDTaskType getFromCode(String code) {
		for (int i=0; i<count(); i++) {
		  if(((HDParameter)items(i)).getCode().equals(code))
		    return (HDTaskType)items(i);
		}
		return null;
	}
	
	public HDTaskType getFromId(int id)
	{
		HDTaskType out = null;
		for (int i=0; i<count(); i++) {
		  if(((HDTaskType)items(i)).getId()==id)
		    return (HDTaskType)items(i);
		}
		return out;
	}

}
