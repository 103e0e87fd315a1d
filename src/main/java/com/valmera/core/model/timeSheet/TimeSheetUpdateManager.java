package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.model.ArcadListenerList;

/**
 * Object to interact for update in the {@link TimeSheet}
 * 
 */
public class TimeSheetUpdateManager {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TimeSheetUpdateManager instance;
	private final ArcadListenerList timeSheetUpdateList = new ArcadListenerList();

	/**
	 * Creation of a new time sheet update manager.
	 */
	private TimeSheetUpdateManager() {
	}
	
	/**
	 * Obtain the instance of the timeSheet update manager
	 * 
	 * @return The instance of the timesheet update manager
	 */
	public static TimeSheetUpdateManager getInstance() {
		if (instance == null) instance = new TimeSheetUpdateManager();
		return instance;
	}

	/**
	 * Add a new listener in this collection
	 * 
	 * @param listener Listener to be added
	 */
	public void addTimeSheetUpdatedListener(ITimeSheetUpdateListener listener) {
		timeSheetUpdateList.add(listener);
	}

	/**
	 * Remove a listener from this collection
	 * 
	 * @param listener Listener to be removed
	 */
	public void removeTimeSheetUpdatedListener(ITimeSheetUpdateListener listener) {
		timeSheetUpdateList.remove(listener);
	}

	/**
	 * Call the update of each listener; a listener that fails is removed
	 */
	public void fireUpdated() {
		// Any exception from a listener unregisters it, so it gets no further updates. The
		// remaining listeners are still called.
		for (Object listener : timeSheetUpdateList.getListeners()) {
			try {
				((ITimeSheetUpdateListener) listener).fireTimeSheetUpdate();
			} catch (Exception e) {
				timeSheetUpdateList.remove(listener);
			}
		}
	}


}
