/*
 * Watches an existing job: getJob returns the job passed in and submits nothing.
 */
package com.valmera.core.executors;

import com.ibm.as400.access.Job;

public class JobWatcher extends AbstractJobWatcher {

	public JobWatcher(Job jobToWatch) {
		super();
		submittedJob = jobToWatch;
	}

	@Override
	protected Job getJob() {
		return submittedJob;
	}

	@Override
	protected void giveNameToSubtask() {
	}

}
