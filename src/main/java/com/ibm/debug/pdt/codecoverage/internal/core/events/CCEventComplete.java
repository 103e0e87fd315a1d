package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Event for notifying code coverage listeners that all processing is complete
 */
public class CCEventComplete extends CCEvent {

	/**
	 * Passed to ICCListener.complete by CCEventManager.notify.
	 */
	public CCEventComplete(CCData data) {
		super(data);
	}
}
