/*
 * Keeps one shared list of timesheet positions, created at class load and returned by getDefault,
 * which Timesheet.setPositionCode searches by code. populate hands the list to the connector's
 * getTimeSheetPositionList and returns its result. Lookups scan in list order and return the first
 * item whose code or id matches, or null when none does or the list is empty.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.HDParameter;
import com.valmera.core.model.HDParameterList;

/**
 * This class represents the list of HEAT TimeSheet positions.
 * 
 *
 */

public class HDTimeSheetPositionList extends HDParameterList {
	
	private static final HDTimeSheetPositionList instance = new HDTimeSheetPositionList();
	
	public static HDTimeSheetPositionList getDefault() {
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
		return ((HDConnector)getConnector()).getTimeSheetPositionList(this);
	}
	
	public HDTimeSheetPosition getFromCode(String code) {
		for (int i=0; i<count(); i++) {
		  if(((HDParameter)items(i)).getCode().equals(code))
		    return (HDTimeSheetPosition)items(i);
		}
		return null;
	}
	
	public HDTimeSheetPosition getFromId(int id)
	{
		HDTimeSheetPosition out = null;
		for (int i=0; i<count(); i++) {
		  if(((HDTimeSheetPosition)items(i)).getId()==id)
		    return (HDTimeSheetPosition)items(i);
		}
		return out;
	}

}
