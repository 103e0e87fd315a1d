package com.valmera.core.model.timeSheet;

import com.valmera.core.model.CoreEntity;

/**
 * This class represents a TimeSheetExportOption which is a element of the {@link TimeSheetExportOptions}.
 * 
 * @see 	TimeSheetExportOptions
 */  
public class TimeSheetExportOption extends CoreEntity{

	/**
	 * Codes for the single column one option exports. EXPORT_EMPTY selects nothing and is the
	 * default. They are plain ints, so nothing limits a stored value to this set.
	 */
	public static final int EXPORT_EMPTY = 0;
	public static final int EXPORT_VERSION = 1;
	public static final int EXPORT_MAINTENANCE_REPORT = 2;
	public static final int EXPORT_USER = 3;
	public static final int EXPORT_DATE_SAISIE = 4;
	public static final int EXPORT_DATE_REALISATION = 5;
	public static final int EXPORT_POSITION = 6;
	public static final int EXPORT_TYPE_INTERVETION = 7;
	public static final int EXPORT_TIME = 8;
	public static final int EXPORT_LIBELLE = 9;
	public static final int EXPORT_DESCRIPTION = 10;
	public static final int EXPORT_APPLICATION = 11;
	
	private int exportData;
	/**
	 * True means chronological order, which is the default.
	 */
	private boolean exportOrderChronologic;
	
	/**
	 * Create a new option exporting no data, in chronological order
	 */
	public TimeSheetExportOption() {
		exportData = EXPORT_EMPTY;
		exportOrderChronologic = true;
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return "";
	}

	/**
	 * Return the data to be exported
	 * 
	 * @return the data to be exported
	 * @see TimeSheetExportOption#EXPORT_EMPTY
	 * @see TimeSheetExportOption#EXPORT_VERSION
	 * @see TimeSheetExportOption#EXPORT_MAINTENANCE_REPORT
	 * @see TimeSheetExportOption#EXPORT_USER
	 * @see TimeSheetExportOption#EXPORT_DATE_SAISIE
	 * @see TimeSheetExportOption#EXPORT_DATE_REALISATION
	 * @see TimeSheetExportOption#EXPORT_POSITION
	 * @see TimeSheetExportOption#EXPORT_TYPE_INTERVETION
	 * @see TimeSheetExportOption#EXPORT_TIME
	 * @see TimeSheetExportOption#EXPORT_LIBELLE
	 * @see TimeSheetExportOption#EXPORT_DESCRIPTION
	 * @see TimeSheetExportOption#EXPORT_APPLICATION
	 */
	public int getExportData() {
		return exportData;
	}
	
	/**
	 * Set the data to be exported
	 * 
	 * @param exportData the data to be exported
	 * @see TimeSheetExportOption#EXPORT_EMPTY
	 * @see TimeSheetExportOption#EXPORT_VERSION
	 * @see TimeSheetExportOption#EXPORT_MAINTENANCE_REPORT
	 * @see TimeSheetExportOption#EXPORT_USER
	 * @see TimeSheetExportOption#EXPORT_DATE_SAISIE
	 * @see TimeSheetExportOption#EXPORT_DATE_REALISATION
	 * @see TimeSheetExportOption#EXPORT_POSITION
	 * @see TimeSheetExportOption#EXPORT_TYPE_INTERVETION
	 * @see TimeSheetExportOption#EXPORT_TIME
	 * @see TimeSheetExportOption#EXPORT_LIBELLE
	 * @see TimeSheetExportOption#EXPORT_DESCRIPTION
	 * @see TimeSheetExportOption#EXPORT_APPLICATION
	 */
	public void setExportData(int exportData) {
		// No range check is made. Values outside 0 to 11 are stored unchanged.
		this.exportData = exportData;
	}

	/**
	 * Return true if chronological order of export
	 * 
	 * @return True if chronological order of export
	 */
	public boolean isExportOrderChronologic() {
		return exportOrderChronologic;
	}

	/**
	 * Set the order of export
	 * 
	 * @param exportOrder True if 'chronologic order'
	 */
	public void setExportOrderChronologic(boolean exportOrder) {
		this.exportOrderChronologic = exportOrder;
	}
	
}
