/*
 * Exposes an OSGi LogService as a declarative-services component, mapping debug, log, warn and
 * error calls to the LOG_DEBUG, LOG_INFO, LOG_WARNING and LOG_ERROR levels. The log service is
 * bound through a mandatory reference, so the component is only activated once one is available
 * and every method assumes the field is set. The overloads that take only a Throwable use its
 * localized message as the log text.
 */
package com.valmera.aev.core.osgi;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.log.LogService;

/**
 * This service is the typical logservice used by AEV for logging purpose.
 *
 */
@Component(service=GlobalLogService.class)
public class GlobalLogService {

	private LogService logService;

	/**
	 * Mandatory cardinality keeps the component unsatisfied, and so unusable, until a LogService
	 * is bound.
	 */
	@Reference(cardinality=ReferenceCardinality.MANDATORY)
	private void setLogService(LogService logService) {
		this.logService = logService;
	}
	
	public void debug(String message) {
		logService.log(LogService.LOG_DEBUG, message);
	}
	
	public void debug(String message, Throwable e) {
		logService.log(LogService.LOG_DEBUG, message, e);
	}

	/**
	 * e must not be null, while its localized message may be null and is passed on unchanged as
	 * the text.
	 */
	public void debug(Throwable e) {
		logService.log(LogService.LOG_DEBUG, e.getLocalizedMessage(), e);
	}

	public void error(String message, Throwable e) {
		logService.log(LogService.LOG_ERROR, message, e);
	}

	public void log(String message) {
		logService.log(LogService.LOG_INFO, message);
	}
	
	public void log(String message, Throwable e) {
		logService.log(LogService.LOG_INFO, message, e);
	}

	public void log(Throwable e) {
		logService.log(LogService.LOG_INFO, e.getLocalizedMessage(), e);
	}

	public void warn(String message) {
		logService.log(LogService.LOG_WARNING, message);
	}

	public void warn(String message, Throwable e) {
		logService.log(LogService.LOG_WARNING, message, e);
	}
	
}
