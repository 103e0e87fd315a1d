/*
 * Collection of maintenance reports that the HD connector fills by application, SQL command,
 * waiting status, version or component. In RTC work-item mode, setMReportIdFromRtcWi looks up each
 * report's work item through the RTC report info connector and stores the work item ID as the
 * report's external ID. It then returns a new list of the reports with a positive ID, one per
 * millesime and chrono pair. Outside that mode it returns this list itself.
 */
package com.valmera.core.model;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.rtc.model.RTCMReportInfo;
import com.valmera.core.rtc.model.connectors.RTCMReportInfoConnector;

import java.util.Iterator;

/**
 * List de Document.
 *
 */
public class MaintenanceReports extends Documents {

	public RTCMReportInfoConnector getRTCMReportInfoConnector() {
		return ArcadConnectorContainer.getRTCMReportInfoConnector();
	}
	
	/**
	 * External IDs are overwritten on every report in this list, including reports left out of the
	 * result, such as one whose work item ID is 0.
	 */
	public MaintenanceReports setMReportIdFromRtcWi() {
		if (ArcadConnection.isUsingRTCWorkItemMode()) {
			Iterator<?> it = getList().iterator();
			MaintenanceReports mreports = new MaintenanceReports();
			MaintenanceReport mr;
			RTCMReportInfo rtcMRInfo;
			while (it.hasNext()) {
				mr = (MaintenanceReport)it.next();
				rtcMRInfo = new RTCMReportInfo();
				rtcMRInfo.setMReport(mr);
				// Fills rtcMRInfo in place, so the work item ID is only valid after this call.
				getRTCMReportInfoConnector().readFromMReport(rtcMRInfo);
				mr.setExternalId(String.valueOf(rtcMRInfo.getWorkitemID()));
				if (rtcMRInfo.getWorkitemID() > 0 && !exists(mreports, mr.getMillesime(), mr.getChrono()))
					mreports.addItem(mr);
			}
			return mreports;
		} else {
			return this;
		}
	}
	
	/**
	 * Compares millesime and chrono ignoring case over mreports, not over this list; an empty list
	 * yields false.
	 */
	public boolean exists(MaintenanceReports mreports, String millesime, String chrono) {
		MaintenanceReport mr;
		for (int i = 0 ; i < mreports.count() ; i++) {
			mr = (MaintenanceReport)mreports.items(i);
			if (mr.getMillesime().equalsIgnoreCase(millesime) && mr.getChrono().equalsIgnoreCase(chrono))
				return true;
		}
		return false;
	}
	
	/**
	 * Return all the MaintenanceReports of an application
	 *
	 * @param applicationID
	 *            String of the application ID
	 */
	@Override
	public boolean populateFromApplication(String applicationID,int DocType) {
		return ((HDConnector) getConnector()).getMaintenanceReportsFromApplication(this, applicationID);
	}
	
	/**
	 * Return all the MaintenanceReports corresponding to an SQL command
	 *
	 */
	@Override
	public boolean populateFromCommand(String command) {
		return ((HDConnector) getConnector()).getMaintenanceReports(this, command);
	}
	
	public boolean populateFromCommandWithoutVersion(String command) {
		return ((HDConnector) getConnector()).getMaintenanceReportsWithoutVersion(this, command);
	}

	/**
	 * Add all the MaintenanceReports corresponding to the status
	 */
	public boolean populateFromWaitingStatus() {
		return ((HDConnector) getConnector()).getMaintenanceReportsInWaiting(this);
	}

	/**
	 * Add all the MaintenanceReport from Version
	 */
	@Override
	boolean internalPopulateFromVersion() {
		return ((HDConnector) getConnector()).getMaintenanceReportsFromVersion(this);
	}

	/**
	 * Add all the MaintenanceReport from Component
	 */
	@Override
	boolean internalPopulateFromComponent() {
		return ((HDConnector) getConnector()).getMaintenanceReportsFromComponent(this);
	}

	@Override
	boolean internalPopulateFromMaintenanceReport() {
		// Succeeds without calling the connector.
		return true;
	}

	
    /**
     * Same case-insensitive millesime and chrono match, but over this list.
     */
    public boolean exists(String millesime, String chrono) {
		MaintenanceReport mr;
		for (int i = 0 ; i < count() ; i++) {
			mr = (MaintenanceReport)items(i);
			if (mr.getMillesime().equalsIgnoreCase(millesime) && mr.getChrono().equalsIgnoreCase(chrono))
				return true;
		}
		return false;
    }
}
