package com.valmera.core.model.timeSheet;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Application;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Environment;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.Version;

import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class represents a TimeSheet of an intervention.
 * 
 */
public class TimeSheet extends CoreEntity {

	/** A TimeSheet newly created has an id equals to -1;*/
	public static final int NEW_TIME_SHEET_ID = -1;
	/**
	 * Parent id -1 marks a live sheet. isHistoricSheet treats any other parent id as a historic
	 * copy.
	 */
	public static final int NEW_TIME_SHEET_PARENT_ID = -1;
	/**
	 * Default for the text fields of a new sheet. It is also the "not found" result of the name
	 * and id lookups in TimeSheetActionTypes and TimeSheetPositions.
	 */
	public static final String STRING_EMPTY = "";

	private int id;
	private int parentId;
	private String applicationCode;
	private Application application;
	private String versionNumber;
	private Version version;
	private String maintenanceReportMillesime;
	private String maintenanceReportChrono;
	private MaintenanceReport maintenanceReport;
	private String developperLoginName;
	private Date writeDate;
	private Date actionDate;
	private String positionId;
	private String actionTypeId;
	private float realisationTime;
	private String libelle;
	private String description;
	private boolean timeSheetDeleted;

	/**
	 * Creation of a new time sheet
	 */
	public TimeSheet() {
		// Sets id to -1 so isNewTimeSheet is true, and takes the current login as the developer.
		initNewTimeSheet();
	}

	/**
	 * Return a time sheet corresponding to the specified id
	 * 
	 * @param timeSheetId Id of the wanted time sheet. 
	 */
	public TimeSheet(int timeSheetId) {
		// Only the id is set. Every other field stays null or zero, and parentId stays 0 rather
		// than -1. So isHistoricSheet returns true until setParentId is called.
		id = timeSheetId;
	}

	/**
	 * Creation of a new time sheet using a maintenance report
	 */
	public TimeSheet(MaintenanceReport maintenanceReport) {
		// The report is assigned before initNewTimeSheet, which leaves it untouched. readTimeSheet
		// then reads this report instead of building one from millesime and chrono.
		this.maintenanceReport = maintenanceReport;
		initNewTimeSheet();
	}
	
	/**
	 * Resets identity, owner, dates and text fields. Application, version and report references
	 * are left as they are.
	 */
	private void initNewTimeSheet() {
		id = NEW_TIME_SHEET_ID;
		parentId = NEW_TIME_SHEET_PARENT_ID;
		developperLoginName = ArcadConnection.getLogin();
		// writeDate and actionDate are two distinct Date objects, so changing one does not change
		// the other.
		writeDate = new GregorianCalendar().getTime();
		actionDate = new GregorianCalendar().getTime();
		positionId = STRING_EMPTY;
		actionTypeId = STRING_EMPTY;
		realisationTime = 0;
		libelle = STRING_EMPTY;
		description = STRING_EMPTY;
		timeSheetDeleted = false;
	}
	
	/**
	 * Read the timesheet details.
	 * @return True if time sheet has been found, false if not or if an error has been produced.
	 */
	public boolean readTimeSheet() {
		// With no report supplied, one is built from millesime and chrono. Both are null unless
		// they were set beforehand.
		if (maintenanceReport == null)
			maintenanceReport = new MaintenanceReport(maintenanceReportMillesime, maintenanceReportChrono);
		//read MR either with application / version or without
		if ((maintenanceReport.getApplication1() != null) && !STRING_EMPTY.equals(maintenanceReport.getApplication1())
				&& (maintenanceReport.getVersion() != null) && !STRING_EMPTY.equals(maintenanceReport.getVersion())){
			try {
				if (!maintenanceReport.readWithoutVersion()) {
					// A report that is not found is dropped. The steps below then take the
					// application from applicationCode alone and build no version.
					maintenanceReport = null;
					version = null;
				}
			} catch (SQLException e) {
				// A database error stops the read and returns false; fields assigned so far keep
				// their new values.
				return false;
			}
		}
		else{
			// Both codes are needed to copy them onto the report. If either is null, the report is
			// read with readWithException instead.
			if ((applicationCode != null) && (versionNumber != null)) {
				maintenanceReport.setApplication1(applicationCode);
				maintenanceReport.setVersion(versionNumber);
				try {
					if (!maintenanceReport.readWithoutVersion()) {
						maintenanceReport = null;
						version = null;
					}
				} catch (SQLException e) {
					return false;
				}
			}	
			else {
				try {
					if (!maintenanceReport.readWithException()) {
						maintenanceReport = null;
						version = null;
					}
				} catch (SQLException e) {
					return false;
				}
			}	
		}
		// The application comes from the report when one was found, otherwise from
		// applicationCode. If both are missing, the application already held is kept and still
		// re-read.
		if (maintenanceReport == null) {
			if (applicationCode != null) application = new Application(applicationCode);
		}
		else application = new Application(maintenanceReport.getApplication1());
		if (application != null) {
			try {
				// An application that is not found clears both application and version, so no
				// version is built below.
				if (!application.readWithException()) {
					application = null;
					version = null;
				}
			} catch (SQLException e) {
				return false;
			}
		}
		// A version is built only when both application and report exist. The environment is read
		// first, and a missing environment or version leaves version null.
		if ((application != null) && (maintenanceReport != null)) {
			version = new Version(new Environment(application, maintenanceReport.getEnvId()), maintenanceReport.getVersion());
			try {
				if (!version.getEnvironment().readWithException()) version = null;
				else if (!version.readWithException()) version = null;
			} catch (SQLException e) {
				return false;
			}
		}
		// Historic copies keep their stored codes. Only a live sheet takes application, version,
		// millesime and chrono back from the report that was read.
		if (!isHistoricSheet() && maintenanceReport != null) {
			applicationCode = maintenanceReport.getApplication1();
			versionNumber = maintenanceReport.getVersion();
			maintenanceReportMillesime = maintenanceReport.getMillesime();
			maintenanceReportChrono = maintenanceReport.getChrono();
		}
		// True means no SQL error occurred, even when the report, application or version was not
		// found.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return STRING_EMPTY;
	}
	
	/**
	 * Return true if the sheet is historic.
	 * @return true if is historic
	 */
	public boolean isHistoricSheet() {
		if (parentId != NEW_TIME_SHEET_PARENT_ID) return true;
		else return false;
	}
	
	/**
	 * Return true if user is developper of time sheet
	 * @return true if user is developper of time sheet
	 */
	public boolean isOwnerUserSheet() {
		// A sheet with no recorded developer counts as owned by every user.
		if (developperLoginName == null) return true;
		return developperLoginName.equalsIgnoreCase(ArcadConnection.getLogin());
	}

	/**
	 * Return true if this time sheet is a new time sheet which is not yet in the data base
	 * 
	 * @return Return true if this time sheet is a new time sheet
	 */
	public boolean isNewTimeSheet() {
		// Only the -1 marker counts as new. A sheet built from an id is never new here, even if it
		// was never stored.
		if (id == NEW_TIME_SHEET_ID)
			return true;
		else
			return false;
	}

	/**
	 * Save this time sheet in the data base
	 * 
	 * @return True if successfully added
	 */
	public boolean saveTimeSheet() {
		return ArcadConnectorContainer.getTimeSheetConnector().insertTimeSheet(this);
	}

	/**
	 * Update this time sheet of the data base and save a copy of it as an historical TimeSheet
	 * 
	 * @return True if successfully updated
	 */
	public boolean updateTimeSheetWithHistoric() {
		// The historic copy is saved before writeDate is refreshed. Only the result of the update
		// is returned.
		ArcadConnectorContainer.getTimeSheetConnector().saveTimeSheet(this);
		writeDate = new GregorianCalendar().getTime();
		return updateTimeSheet();
	}
	
	/**
	 * Update this time sheet of the data base
	 * 
	 * @return True if successfully updated
	 */
	private boolean updateTimeSheet() {
		return ArcadConnectorContainer.getTimeSheetConnector().updateTimeSheet(this);
	}

	/**
	 * Delete this time sheet of the data base.
	 * 
	 * @return True if successfully deleted
	 */
	public boolean deleteTimeSheet() {
		// Passes true, so this form deletes as a historic sheet whatever parentId holds.
		return ArcadConnectorContainer.getTimeSheetConnector().deleteTimeSheet(id, true);
	}

	/**
	 * Delete this time sheet of the data base.
	 * 
	 * @param isHistoric Indicate if it's an historic time sheet or not.
	 * @return True if successfully deleted
	 */
	public boolean deleteTimeSheet(boolean isHistoric) {
		return ArcadConnectorContainer.getTimeSheetConnector().deleteTimeSheet(id, isHistoric);
	}

	/**
	 * Return the application code
	 * 
	 * @return The application code
	 */
	public String getApplicationCode() {
		return applicationCode;
	}

	/**
	 * Set the application code
	 * 
	 * @param applicationCode The application code to be set for this TimeSheet
	 */
	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	/**
	 * Return the realisation date
	 * 
	 * @return The realisation date
	 */
	public Date getActionDate() {
		return actionDate;
	}

	/**
	 * Set the realisation date
	 * 
	 * @param dateRealisation The realisation date to be set for this TimeSheet
	 */
	public void setActionDate(Date dateRealisation) {
		this.actionDate = dateRealisation;
	}

	/**
	 * Return the date of input
	 * 
	 * @return The date of input
	 */
	public Date getWriteDate() {
		return writeDate;
	}

	/**
	 * Set the date of input
	 * 
	 * @param dateSaisie The date of input
	 */
	public void setWriteDate(Date dateSaisie) {
		this.writeDate = dateSaisie;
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
	 * Set the description
	 * 
	 * @param description The description to be set for this TimeSheet
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return the developer login name
	 * 
	 * @return The developer login name
	 */
	public String getDevelopperLoginName() {
		return developperLoginName;
	}

	/**
	 * Set the developer login name
	 * 
	 * @param developperLoginName The developer login name
	 */
	public void setDevelopperLoginName(String developperLoginName) {
		this.developperLoginName = developperLoginName;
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
	 * @param libelle The label to be set for this TimeSheet
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * Return the maintenance report chrono
	 * 
	 * @return The maintenance report chrono
	 */
	public String getMaintenanceReportChrono() {
		return maintenanceReportChrono;
	}

	/**
	 * Set the maintenance report chrono
	 *  
	 * @param maintenanceReportChrono The maintenance report chrono to be set to this TimeSheet
	 */
	public void setMaintenanceReportChrono(String maintenanceReportChrono) {
		this.maintenanceReportChrono = maintenanceReportChrono;
	}

	/**
	 * Return the maintenance report millesime
	 * 
	 * @return The maintenance report millesime
	 */
	public String getMaintenanceReportMillesime() {
		return maintenanceReportMillesime;
	}

	/**
	 * Set the maintenance report millesime
	 * 
	 * @param maintenanceReportMillesime The maintenance report millesime
	 */
	public void setMaintenanceReportMillesime(String maintenanceReportMillesime) {
		this.maintenanceReportMillesime = maintenanceReportMillesime;
	}

	/**
	 * Return the position
	 * 
	 * @return The position
	 */
	public String getPositionId() {
		return positionId;
	}

	/**
	 * Set the position
	 * 
	 * @param positionId The position id to be set for this TimeSheet
	 */
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	/**
	 * Return the realisation time
	 * 
	 * @return The realisation time
	 */
	public float getRealisationTime() {
		return realisationTime;
	}

	/**
	 * Set the realisation time
	 * 
	 * @param realisationTime The realisation time to be set for this TimeSheet
	 */
	public void setRealisationTime(float realisationTime) {
		this.realisationTime = realisationTime;
	}
	
	/**
	 * Return true if time sheet is deleted
	 * @return true if time sheet is deleted
	 */
	public boolean isTimeSheetDeleted() {
		return timeSheetDeleted;
	}

	/**
	 * Set that this time sheet is deleted
	 * 
	 * @param isTimeSheetDeleted Set true if time sheet is deleted
	 */
	public void setTimeSheetDeleted(boolean isTimeSheetDeleted) {
		this.timeSheetDeleted = isTimeSheetDeleted;
	}

	/**
	 * Return the id of this time sheet. Return (-1) if new TimeSheet
	 * 
	 * @return The id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set the id
	 * 
	 * @param timeSheetId The id of this time sheet
	 */
	public void setId(int timeSheetId) {
		this.id = timeSheetId;
	}

	/**
	 * Return the parent id of this historical time sheet. Return (-1) if new TimeSheet
	 * 
	 * @return The parent id
	 */
	public int getParentId() {
		return parentId;
	}

	/**
	 * Set the parent id of this historical time sheet
	 * 
	 * @param parentId parent id
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * Return the type of intervention
	 * 
	 * @return The type of intervention
	 */
	public String getActionTypeId() {
		return actionTypeId;
	}

	/**
	 * Set the type of intervention
	 * 
	 * @param typeInterventionId The type of intervention
	 */
	public void setActionTypeId(String typeInterventionId) {
		this.actionTypeId = typeInterventionId;
	}

	/**
	 * Return the version number
	 * 
	 * @return The version number
	 */
	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Set the version number
	 * 
	 * @param versionNumber The version number to be set for this time sheet
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * Return the {@link Application} to which this time sheet is associated
	 * 
	 * @return The {@link Application} 
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Set the {@link Application} to which this time sheet is associated
	 * 
	 * @param application {@link Application} assigned to this time sheet
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Return the {@link Version} to which this time sheet is associated
	 * 
	 * @return The {@link Version} 
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Set the {@link Version} to which this time sheet is associated
	 * 
	 * @param version {@link Version} assigned to this time sheet
	 */
	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * Return the {@link MaintenanceReport} to which this time sheet is associated
	 * 
	 * @return The {@link MaintenanceReport} 
	 */
	public MaintenanceReport getMaintenanceReport() {
		return maintenanceReport;
	}

	/**
	 * Set the {@link MaintenanceReport} to which this time sheet is associated
	 * 
	 * @param maintenanceReport {@link MaintenanceReport} assigned to this time sheet
	 */
	public void setMaintenanceReport(MaintenanceReport maintenanceReport) {
		this.maintenanceReport = maintenanceReport;
	}

}
