package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;

/**
 * This class represents TimeSheetExportOptions
 * 
 * @see 	TimeSheetExportOption
 */
public class TimeSheetExportOptions extends CoreCollection {

	/**
	 * Values for the format argument of export.
	 */
	public static final int FORMAT_CSV = 0;
	public static final int FORMAT_XML = 1;
	
	/**
	 * Filters and labels for the export, all starting as null. The whole object goes to the
	 * connector, which selects the sheets, and to TimeSheetsExport.
	 */
	private String application;
	private String version;
	private String maintenanceReport;
	private String developper;
	private String dateSaisie;
	private String dateRealisation;
	private String position;
	private String typeIntervention;
	private String realisationTime;
	private String libelle;
	private String description;
	/**
	 * String form of the sheet data to export, kept apart from the per-column fields above.
	 */
	private String timeSheet;
	
	public TimeSheetExportOptions() {}
	
	/* (non-Javadoc)
	 * @see com.valmera.core.collections.CoreCollection#addItem(com.valmera.aev.core.collections.IArcadCollectionItem)
	 */
	@Override
	public void addItem(IArcadCollectionItem c) {
		super.addItem(c);
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.collections.CoreCollection#delete(com.valmera.aev.core.collections.IArcadCollectionItem)
	 */
	@Override
	public void delete(IArcadCollectionItem c) {
		super.delete(c);
	}
	
	/**
	 * Export the TimeSheets in a file
	 * 
	 * @param directory The directory in which the file will be saved 
	 * @param fileName The name of the file in which data will be exported
	 * @param insertHeaders Boolean which indicated if headers for each data must be inserted
	 * @param format Export mode (xml or csv)
	 * @see TimeSheetExportOptions#FORMAT_XML
	 * @see TimeSheetExportOptions#FORMAT_CSV
	 * @return The result of the export
	 */
	public int export(String directory, String fileName, boolean insertHeaders, int format) {
		// A fresh collection is loaded on every call, so each export reflects the database at that
		// moment. This same object supplies both the selection filters and the export settings.
		TimeSheets timeSheets = new TimeSheets();
		timeSheets.selectTimeSheets(this);
		// Argument order differs from this method: format comes before insertHeaders. The int
		// result of TimeSheetsExport.export is returned unchanged.
		TimeSheetsExport timeSheetsExport = new TimeSheetsExport(this, directory, fileName, format, insertHeaders, timeSheets);
		return timeSheetsExport.export();
	}
	
	/**
	 * Return the application name
	 * 
	 * @return The application name
	 */
	public String getApplication() {
		return application;
	}
	
	/**
	 * Set the application name
	 * 
	 * @param application The application name
	 */
	public void setApplication(String application) {
		this.application = application;
	}

	
	/**
	 * Return the date of realisation
	 * 
	 * @return The date of realisation
	 */
	public String getDateRealisation() {
		return dateRealisation;
	}
	
	/**
	 * Set the date of realisation
	 * 
	 * @param dateRealisation The date of realisation to be set
	 */
	public void setDateRealisation(String dateRealisation) {
		this.dateRealisation = dateRealisation;
	}
	
	/**
	 * Return the date of input
	 * 
	 * @return The date of input
	 */
	public String getDateSaisie() {
		return dateSaisie;
	}
	
	/**
	 * Set the date of input
	 * 
	 * @param dateSaisie The date of input to be set
	 */
	public void setDateSaisie(String dateSaisie) {
		this.dateSaisie = dateSaisie;
	}
	
	/**
	 * Return the description
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Return the name of the developer
	 * 
	 * @return The name of the developer
	 */
	public String getDevelopper() {
		return developper;
	}
	
	/**
	 * Set the name of the developer
	 * 
	 * @param developper The name of the developer to be set
	 */
	public void setDevelopper(String developper) {
		this.developper = developper;
	}
	
	/**
	 * Return the label
	 * 
	 * @return The label
	 */
	public String getLibelle() {
		return libelle;
	}
	
	/**
	 * Set the label
	 * 
	 * @param libelle The label to be set
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	/**
	 * Return the maintenance report number
	 * 
	 * @return The maintenance report number
	 */
	public String getMaintenanceReport() {
		return maintenanceReport;
	}
	
	/**
	 * Set the maintenance report number
	 * 
	 * @param maintenanceReport The maintenance report number to be set
	 */
	public void setMaintenanceReport(String maintenanceReport) {
		this.maintenanceReport = maintenanceReport;
	}
	
	/**
	 * Return the position name
	 * 
	 * @return The position name
	 */
	public String getPosition() {
		return position;
	}
	
	/**
	 * Set the position name
	 * 
	 * @param position The position name to be set
	 */
	public void setPosition(String position) {
		this.position = position;
	}
	
	/**
	 * Return the time of realisation
	 * 
	 * @return The time of realisation
	 */
	public String getRealisationTime() {
		return realisationTime;
	}
	
	/**
	 * Set the time of realisation
	 * 
	 * @param realisationTime The time of realisation to be set
	 */
	public void setRealisationTime(String realisationTime) {
		this.realisationTime = realisationTime;
	}
	
	/**
	 * Return the type of intervention
	 * 
	 * @return The type of intervention
	 */
	public String getTypeIntervention() {
		return typeIntervention;
	}
	
	/**
	 * Set the  type of intervention
	 * 
	 * @param typeIntervention The  type of intervention to be set
	 */
	public void setTypeIntervention(String typeIntervention) {
		this.typeIntervention = typeIntervention;
	}
	
	/**
	 * Return the version number
	 * 
	 * @return The version number
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Set the version number
	 * 
	 * @param version The version number to be set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Return a string representing the time sheet data to be exported
	 * 
	 * @return  A string representing the time sheet data to be exported
	 */
	public String getTimeSheet() {
		return timeSheet;
	}

	/**
	 * Set the string representing the time sheet data to be exported
	 * 
	 * @param timeSheet The string representing the time sheet data to be exported
	 */
	public void setTimeSheet(String timeSheet) {
		this.timeSheet = timeSheet;
	}
	
}
