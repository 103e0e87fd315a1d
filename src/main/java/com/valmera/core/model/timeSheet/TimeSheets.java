package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * This class represents a collection of TimeSheet
 * 
 * @see      TimeSheet
 */  
public class TimeSheets extends CoreCollection {

	/**
	 * Add a new {@link TimeSheet} to this collection
	 * 
	 * @param timeSheet {@link TimeSheet} to be added
	 */
	@Override
	public void addItem(IArcadCollectionItem timeSheet) {
		super.addItem(timeSheet);
	}

	/**
	 * Select all time sheets in the collection
	 */
	public void selectTimeSheets() {
		// Each select empties the collection first, so results replace earlier ones instead of
		// adding to them.
		clear();
		ArcadConnectorContainer.getTimeSheetConnector().selectTimeSheets(this);
	}
	
	/**
	 * Select all time sheets corresponding to the search options in the collection
	 * 
	 * @param timeSheetsSearchOptions Search options on TimeSheets
	 */
	public void selectTimeSheets(TimeSheetsSearchOptions timeSheetsSearchOptions) {
		clear();
		ArcadConnectorContainer.getTimeSheetConnector().selectTimeSheets(this, timeSheetsSearchOptions);
	}

	
	/**
	 * Select all time sheets corresponding to the export options in the collection
	 * 
	 * @param timeSheetExportOptions Export options where search options on TimeSheets are given
	 */
	public void selectTimeSheets(TimeSheetExportOptions timeSheetExportOptions) {
		clear();
		// The export options carry their own filters, so the connector selects by them rather than
		// by TimeSheetsSearchOptions.
		ArcadConnectorContainer.getTimeSheetConnector().selectTimeSheets(this, timeSheetExportOptions);
	}

}
