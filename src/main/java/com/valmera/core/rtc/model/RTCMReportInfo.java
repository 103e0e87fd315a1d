/*
 * Links a maintenance report to an RTC work item, which is known by its UUID, a numeric id and a
 * URL. Linking and reading go through the RTC maintenance report connector. The work item UUID
 * accessors store the value as the inherited reference UUID, and readFromMReport and
 * readFromWorkItem call the inherited read methods.
 */
package com.valmera.core.rtc.model;

import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.rtc.model.connectors.AbstractRTCConnector;
import com.valmera.core.rtc.model.connectors.RTCMReportInfoConnector;

public class RTCMReportInfo extends AbstractRTCInfo {

	private MaintenanceReport mreport = null;
	/**
	 * Zero stands for no id; setWorkitemID stores 0 for null, so the getter never returns null.
	 */
	private Integer workitemID = 0;
	private String workitemURL = "";

	public MaintenanceReport getMReport() {
		return mreport;
	}

	public void setMReport(MaintenanceReport mreport) {
		this.mreport = mreport;
	}

	@Deprecated
	public String getWorkitemUUID() {
		return getRefUUID();
	}

	/**
	 * @param snapshotUUID
	 *            the snapshotUUID to set
	 */
	@Deprecated
	public void setWorkitemUUID(String snapshotUUID) {
		setRefUUID(snapshotUUID);
	}
	
	public Integer getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Integer workitemID) {
		if(workitemID == null) {
			this.workitemID = 0;
		} else {
			this.workitemID = workitemID;
		}
		
	}

	public String getWorkitemURL() {
		return workitemURL;
	}

	public void setWorkitemURL(String workitemURL) {
		this.workitemURL = workitemURL;
	}

	@Override
	public AbstractRTCConnector getConnector() {
		return RTCMReportInfoConnector.getInstance();
	}
	
	@Deprecated
	public boolean reemove() {
		return remove();
	}

	public void readFromMReport()
	{
		readFromArcadEntity();
	}

	public void readFromWorkItem()
	{
		readFromUUID();
	}

}
