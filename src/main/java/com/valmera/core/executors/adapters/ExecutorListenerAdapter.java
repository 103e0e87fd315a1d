package com.valmera.core.executors.adapters;

import com.valmera.core.executors.interfaces.IExecutorListener;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;

/**
 * Implement this adapter in order to easily use the {@link IExecutorListener} interface.
 *
 */
public abstract class ExecutorListenerAdapter implements IExecutorListener {

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 *
	 */
	@Override
	public void jobStarted(Job submittedJob, List<QueuedMessage> latestJoblog) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 *
	 */
	@Override
	public void jobEnded(Job submittedJob, List<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		// Ignored (by default).
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 *
	 */
	@Override
	public void jobCanceled(Job submittedJob, List<QueuedMessage> latestJoblog) {
		// Ignored (by default)
	}

	/**
	 * The listener has to ignore this event (default implementation) or take action.
	 *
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
		// Per IExecutorListener, this is the number of status checks the executor waits after the
		// job ends before returning. The same default as MacroExecutorListener; override only to
		// wait longer or shorter.
		return 10;
	}

}
