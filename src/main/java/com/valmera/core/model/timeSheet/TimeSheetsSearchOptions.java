/*
 * Holds the criteria for a time sheet search as a mutable bean: an entry kind, text filters, a
 * date range, a version and a setting for deleted rows. Each field is read and written through a
 * plain getter and setter. No setter checks its value, so nothing here keeps entry within the
 * entry constants or showDeleted within NO, YES and ONLY.
 */
package com.valmera.core.model.timeSheet;

import com.valmera.core.model.Version;

public class TimeSheetsSearchOptions {
	
	/**
	 * Values for entry. Because entry has no initializer it starts at 0, which equals
	 * MAINTENANCE_REPORT_ENTRY, not ALL_ENTRY, so a search over every entry kind needs
	 * setEntry(ALL_ENTRY).
	 */
	public static final int ALL_ENTRY              = -1;
    public static final int MAINTENANCE_REPORT_ENTRY = 0;
    public static final int VERSION_ENTRY          = 1;
    public static final int DEVELOPPER_ENTRY       = 2;
	/**
	 * Three-way values for showDeleted, which starts at NO.
	 */
	public static final int NO   = 0;
	public static final int YES  = 1;
	public static final int ONLY = 2;
	
	private int    entry;
	private String application;
	private String versionNumber;
	private String maintenanceReportMillesime;
    private String maintenanceReportChrono;
	private String developper;
	private String typeIntervention;
	private String position;
	private String libelle;
    /**
     * Both date bounds stay null until set, and no check keeps dateDebut before dateFin.
     */
    private java.util.Date dateDebut;
    private java.util.Date dateFin;
        
    /**
     * Set independently of versionNumber, so nothing keeps the two in step.
     */
    private Version version;
	private int showDeleted = NO;

	// GETTERS / SETTERS
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}	
	public java.util.Date getDateDebut() {
		return dateDebut;
	}
	public void setDateDebut(java.util.Date dateDebut) {
		this.dateDebut = dateDebut;
	}
	public java.util.Date getDateFin() {
		return dateFin;
	}
	public void setDateFin(java.util.Date dateFin) {
		this.dateFin = dateFin;
	}
	public String getDevelopper() {
		return developper;
	}
	public void setDevelopper(String developper) {
		this.developper = developper;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	public String getMaintenanceReportChrono() {
		return maintenanceReportChrono;
	}
	public void setMaintenanceReportChrono(String maintenanceReportChrono) {
		this.maintenanceReportChrono = maintenanceReportChrono;
	}
	public String getMaintenanceReportMillesime() {
		return maintenanceReportMillesime;
	}
	public void setMaintenanceReportMillesime(String maintenanceReportMillesime) {
		this.maintenanceReportMillesime = maintenanceReportMillesime;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getTypeIntervention() {
		return typeIntervention;
	}
	public void setTypeIntervention(String typeIntervention) {
		this.typeIntervention = typeIntervention;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public int getEntry() {
		return entry;
	}
	/**
	 * Stores any int as given, including values outside the entry constants.
	 */
	public void setEntry(int searchEntry) {
		this.entry = searchEntry;
	}
	public Version getVersion() {
		return version;
	}
	public void setVersion(Version version) {
		this.version = version;
	}
	public int getShowDeleted() {
		return showDeleted;
	}
	/**
	 * Accepts any int; values other than NO, YES and ONLY are kept as they are.
	 */
	public void setShowDeleted(int showDeleted) {
		this.showDeleted = showDeleted;
	}


}
