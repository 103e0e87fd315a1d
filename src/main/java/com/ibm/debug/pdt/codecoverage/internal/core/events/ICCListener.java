package com.ibm.debug.pdt.codecoverage.internal.core.events;

/**
 * Code coverage listener notifiers Code Coverage clients of events for the creation of reports
 */
public interface ICCListener {
	
	/**
	 * Notification that data collection has started
	 * 
	 * @param event Code Coverage collection start event
	 */
	public void collectionStart(CCEventCollectionStart event);
	
	/**
	 * Notification that data collection has finished
	 * 
	 * @param event Code Coverage collection end event
	 */
	public void collectionEnd(CCEventCollectionEnd event);
	
	/**
	 * Notification that a Code Coverage report generation has ended
	 * 
	 * @param event Code Coverage report end event
	 */
	public void reportEnd(CCEventReportEnd event);
	
	/**
	 * Notification that a Code Coverage report has completed
	 * 
	 * @param event
	 */
	public void complete(CCEventComplete event);
	
	/**
	 * Notification that a Code Coverage error has occurred
	 * 
	 * @param error Code Coverage error event
	 */
	public void error(CCEventError error);
}
