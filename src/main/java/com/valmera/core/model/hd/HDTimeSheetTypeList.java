/*
 * Keeps one shared list of timesheet types, built when the class loads and reached through
 * getDefault, which Timesheet.setTypeCode searches. populate passes the list to the connector's
 * getTimeSheetTypeList and returns its boolean. getFromCode and getFromId walk the items in order
 * and return the first match, so with duplicate codes or ids the earlier item wins, and they
 * return null when none matches.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.HDParameter;
import com.valmera.core.model.HDParameterList;

/**
 * This class represents the list of HEAT TimeSheet types.
 * 
 *
 */

public class HDTimeSheetTypeList extends HDParameterList {
	
	private static final HDTimeSheetTypeList instance = new HDTimeSheetTypeList();
	
	public static HDTimeSheetTypeList getDefault() {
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
		return ((HDConnector)getConnector()).getTimeSheetTypeList(this);
	}
	
	public HDTimeSheetType getFromCode(String code) {
		for (int i=0; i<count(); i++) {
		  if(((HDParameter)items(i)).getCode().equals(code))
		    return (HDTimeSheetType)items(i);
		}
		return null;
	}
	
	public HDTimeSheetType getFromId(int id)
	{
		HDTimeSheetType out = null;
		for (int i=0; i<count(); i++) {
		  if(((HDTimeSheetType)items(i)).getId()==id)
		    return (HDTimeSheetType)items(i);
		}
		return out;
	}

}
