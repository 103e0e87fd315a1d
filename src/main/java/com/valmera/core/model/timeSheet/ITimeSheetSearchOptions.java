package com.valmera.core.model.timeSheet;

/**
 * Interface for search option of TimeSheets
 * 
 * @see 	TimeSheetsSearchOptions
 */
public interface ITimeSheetSearchOptions {

	/**
	 * Get the search options of the TimeSheets
	 * 
	 * @return The search options of the TimeSheets
	 */
	public TimeSheetsSearchOptions getTimeSheetsSearchOptions();

}
