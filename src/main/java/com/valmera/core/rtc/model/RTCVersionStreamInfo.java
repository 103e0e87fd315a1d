/*
 * Adds no behaviour; each of its three constructors passes straight to the matching RTCVersionInfo
 * constructor.
 */
package com.valmera.core.rtc.model;

import com.valmera.core.model.Version;

public class RTCVersionStreamInfo extends RTCVersionInfo {

	public RTCVersionStreamInfo() {
		super();
	}
	
	public RTCVersionStreamInfo(String appCode, String envCode, String versionCode) {
		super(appCode, envCode, versionCode);
	}

	public RTCVersionStreamInfo(Version version) {
		super(version);
	}
}
