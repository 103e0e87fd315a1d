package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Event for notifying Code Coverage listeners that an error has occurred
 */
public class CCEventError extends CCEvent {

	/**
	 * Passed unchanged to ICCListener.error; it can be null, because the constructor stores
	 * whatever it receives.
	 */
	private String fErrorMessage;
	
	/**
	 * Creates an error event
	 * 
	 * @param data the code coverage data related to the error
	 * @param errorMessage the error message
	 */
	public CCEventError(CCData data, String errorMessage) {
		super(data);
		fErrorMessage = errorMessage;
	}
	
	/** Returns the error message */
	public String getErrorMessage() {
		return fErrorMessage;
	}
}
