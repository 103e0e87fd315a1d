package com.valmera.core.executors.adapters;

import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;

/**
 * Implement this adapter in order to easily use the
 * {@link IMacroExecutorListener} interface.
 */
public abstract class MacroExecutorListener implements IMacroExecutorListener {

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 */
	@Override
	public void jobStarted(Job submittedJob, List<QueuedMessage> latestJoblog) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 */
	@Override
	public void jobEnded(Job submittedJob, List<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 */
	@Override
	public void jobCanceled(Job submittedJob, List<QueuedMessage> latestJoblog) {
		// Ignored (by default)
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 */
	@Override
	public void jobMSGW(Job submittedJob, List<QueuedMessage> latestJoblog) {
		// Ignored (by default).
	}

	/**
	 * Default Macro executor endThreshold = 10 <br>
	 * The listener has to ignore this method (default implementation) and use the value indicated. <br>
	 */
	@Override
	public int getMaximumEndThreshold() {
		// The executor waits ten status checks after the job ends before returning, matching
		// ExecutorListenerAdapter. Every job and macro event here is a no-op, so subclasses
		// override only what they need, and this value stays at ten unless overridden.
		return 10;
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action. <br>
	 */
	@Override
	public void macroStarted(MacroJob macroJob) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action. <br>
	 */
	@Override
	public void macroFailed(MacroInstance instance, List<QueuedMessage> jobLog) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take
	 * action. <br>
	 */
	@Override
	public void macroInstanceChanged(MacroJob macroJob, List<QueuedMessage> jobLog) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take
	 * action.
	 */
	@Override
	public void macroInstanceWaits(MacroJob macroJob) {
		// Ignored (by default).
	}

}
