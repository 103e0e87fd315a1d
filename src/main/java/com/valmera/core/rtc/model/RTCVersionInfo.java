/*
 * Links a version to an RTC object. It is built empty, from a Version, or from application,
 * environment and version codes, and linking goes through the RTC version connector. The
 * environment, application and version number are all read through the held version.
 */
package com.valmera.core.rtc.model;

import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.valmera.core.rtc.model.connectors.AbstractRTCConnector;
import com.valmera.core.rtc.model.connectors.RTCVersionInfoConnector;

public class RTCVersionInfo extends AbstractRTCInfo {

	private Version version;

	public RTCVersionInfo() {
		super();
	}
	
	public RTCVersionInfo(String appCode, String envCode, String versionCode) {
		this();
		version = new Version(appCode, envCode, versionCode);
	}

	public RTCVersionInfo(Version version) {
		this();
		this.version = version;
	}

	@Override
	public AbstractRTCConnector getConnector() {
		return RTCVersionInfoConnector.getInstance();
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
	
	/**
	 * Needs a version; after the no-argument constructor and before setVersion, this and the next
	 * two getters throw NullPointerException.
	 */
	public Environment getEnvironment() {
		return version.getEnvironment();
	}
	
	public Application getApplication() {
		return version.getEnvironment().getApplication();
	}


	public String getVersionNumber() {
		return version.getVersionNumber();
	}
}
