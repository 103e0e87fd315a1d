/*
 * Binds an application to an RTC project area record. getConnector always returns the one shared
 * RTCApplicationInfoConnector instance, so every object of this class goes through the same
 * connector.
 */
package com.valmera.core.rtc.model;

import com.valmera.core.model.Application;
import com.valmera.core.rtc.model.connectors.AbstractRTCConnector;
import com.valmera.core.rtc.model.connectors.RTCApplicationInfoConnector;

/**
 * Link between an application and an RTC project area. The stream and component links are
 * subclasses.
 */
public class RTCApplicationInfo extends AbstractRTCInfo {

	/**
	 * Stays null after the no-argument constructor until setApplication is called.
	 */
	private Application application;

	public RTCApplicationInfo() {
		super();
	}

	@Override
	public AbstractRTCConnector getConnector() {
		return RTCApplicationInfoConnector.getInstance();
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
}
