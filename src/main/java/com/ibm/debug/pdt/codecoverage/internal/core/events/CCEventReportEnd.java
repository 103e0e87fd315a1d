/*
 * Event that the event manager dispatches to each listener's reportEnd callback.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

public class CCEventReportEnd extends CCEvent {
	
	public CCEventReportEnd(CCData data) {
		super(data);
	}
}
