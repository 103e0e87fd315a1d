package com.valmera.core.executors.interfaces;

import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;

/**
 * Implement this interface in classes you wish to be notified of specific events during the execution of Executors.
 *
 */
public interface IExecutorListener {
	
	/**
	 * The job has started
	 * @param submittedJob the submitted job.
	 * @param latestJoblog The latest job log of the job, it can be null.
	 */
	public void jobStarted(Job submittedJob, List<QueuedMessage> latestJoblog);

	/**
	 * The job has completed its running instructions.
	 * @param submittedJob the submitted job.
	 * @param completeJoblog The complete job log of the job, it can be null.
	 * @param normalJobEnd NormalJobEnd will be true when the job have been successfully Completed.
	 */
	public void jobEnded(Job submittedJob, List<QueuedMessage> completeJoblog, boolean normalJobEnd);

	/**
	 * The job has been canceled.
	 * @param submittedJob the submitted job.
	 * @param completeJoblog The complete job log of the job, it can be null.
	 */
	public void jobCanceled(Job submittedJob, List<QueuedMessage> completeJoblog);

	/**
	 * A MSGW has been detected during the job execution.
	 * 
	 * @param submittedJob the submitted job.
	 * @param latestJoblog The latest job log of the job, it can be null.
	 */
	public void jobMSGW(Job submittedJob, List<QueuedMessage> latestJoblog);

	/**
	 * Number of status checks that the executor will wait before returning
	 * once the job is finished.
	 * 
	 * @return The maximum end threshold.
	 */
	public int getMaximumEndThreshold();
}
