package com.valmera.core.model.timeSheet;

/**
 * This interface represents the listener of an update on the {@link TimeSheet} of the intervention.
 * 
 */
public interface ITimeSheetUpdateListener {

	/**
	 * Called when a {@link TimeSheet} has been updated.
	 */
	public void fireTimeSheetUpdate();

}
