package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Event for notifying code coverage listeners that a code collection has started
 */
public class CCEventCollectionStart extends CCEvent {

	/**
	 * Passed to ICCListener.collectionStart by CCEventManager.notify.
	 */
	public CCEventCollectionStart(CCData data) {
		super(data);
	}
}
