/*
 * Tracks one IBM i job as a model entity: the executor callbacks move status through the QUEUED to
 * ENDED_ABNORMALLY codes, keep the latest job log, record start and end times read back from the
 * job, and notify listeners through fireEntityChanged. It also brokers exchange services created
 * from a string key, holding one service at a time: a second request blocks until
 * setServiceAnswered releases the current one. While a reply is awaited, the running icon comes
 * from that service.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.executors.interfaces.IExecutorListener;
import com.valmera.core.factories.ArcadExchangeServiceFactory;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.text.Format;
import java.util.Date;
import java.util.List;

public abstract class AbstractJob extends CoreEntity implements IExecutorListener
{

	/**
	 * The order of these codes matters: isActive treats every code below CANCELLED (queued,
	 * running, message wait) as active.
	 */
	public static final int QUEUED = 0;
	public static final int RUNNING = 1;
	public static final int MSGW = 2;
	public static final int CANCELLED = 3;
	public static final int ENDED = 4;
	public static final int ENDED_ABNORMALLY = 5;

	protected Job job;
	protected List<QueuedMessage> jobLog;
	protected int status = QUEUED;
	protected boolean isSilent;
	protected String label;
	protected Date startTime;
	protected Date endTime;
	protected String jobName;
	protected String jobUser;
	protected String jobNumber;
	protected boolean awaitingReply = false;
	protected AbstractArcadExchangeService arcadExchangeService;

	public AbstractJob(Job job, boolean isSilent, boolean isChildJob)
	{
		super();
		this.job = job;
		this.jobName = job.getName();
		this.jobUser = job.getUser();
		this.jobNumber = job.getNumber();
		// For job number 123456, user QUSER and name QZDASOINIT, the label is
		// 123456/QUSER/QZDASOINIT.
		this.label = jobNumber + "/" + jobUser + "/" + jobName;
		this.isSilent = isSilent;
		this.isChildJob = isChildJob;
	}

	public AbstractJob(Job job, boolean isSilent)
	{
		this(job, isSilent, false);
	}

	public String getLabel()
	{
		return label;
	}

	public String getJobName()
	{
		return jobName;
	}

	public String getJobUser()
	{
		return jobUser;
	}

	public String getJobNumber()
	{
		return jobNumber;
	}

	public Job getJob()
	{
		return job;
	}

	public int getStatus()
	{
		return status;
	}

	private static final Format HMS_FORMAT;
	static
	{
		HMS_FORMAT = DateFormats.instance("HH:mm:ss");
	}

	public String getStart()
	{
		String start = "";
		if (startTime != null)
			start = HMS_FORMAT.format(startTime);
		return start;
	}

	public String getEnd()
	{
		String end = "";
		if (endTime != null)
			end = HMS_FORMAT.format(endTime);
		return end;
	}

	public boolean isSilent()
	{
		return isSilent;
	}

	protected boolean isChildJob;

	public boolean isChildJob()
	{
		return isChildJob;
	}

	public void jobStarted(Job job, List<QueuedMessage> jobLog)
	{
		status = RUNNING;
		startTime = getJobDateTime(job, true);
		this.jobLog = jobLog;
		fireEntityChanged();
	}

	public void jobEnded(Job job, List<QueuedMessage> jobLog, boolean normalEnd)
	{
		status = (normalEnd ? ENDED : ENDED_ABNORMALLY);
		this.jobLog = jobLog;
		endTime = getJobDateTime(job, false);
		fireEntityChanged();
	}

	public void jobCanceled(Job job, List<QueuedMessage> jobLog)
	{
		status = CANCELLED;
		this.jobLog = jobLog;
		endTime = getJobDateTime(job, false);
		fireEntityChanged();
	}

	public void jobMSGW(Job job, List<QueuedMessage> jobLog)
	{
		status = MSGW;
		this.jobLog = jobLog;
		fireEntityChanged();
	}

	public boolean isActive()
	{
		if (getStatus() < CANCELLED)
			return true;
		else
			return false;
	}

	/**
	 * Any exception while refreshing or reading the job is reported, and the current time is
	 * returned instead.
	 */
	protected Date getJobDateTime(Job job, boolean getStart)
	{
		Date dateTime = new Date();
		try
		{
			// Refresh the job attribute 418 before reading the dates
			job.loadInformation(new int[] { 418 });
			if (getStart)
				dateTime = job.getJobActiveDate();
			else
				dateTime = job.getJobEndedDate();
		}
		catch (Exception e)
		{
			MessageManager.addAndPrintException(e);
			dateTime = new Date();
		}
		return dateTime;

	}

	public boolean isAwaitingReply()
	{
		return awaitingReply;
	}

	/**
	 * Wakes one thread blocked in createArcadExchangeServiceFromKey and clears the current
	 * service, so the next key can install its own.
	 */
	synchronized public void setServiceAnswered()
	{
		this.notify();
		MessageManager.logDiagnostic("OK GO!");
		arcadExchangeService = null;
		awaitingReply = false;
	}

	public AbstractArcadExchangeService getArcadExchangeService()
	{
		return arcadExchangeService;
	}

	synchronized public AbstractArcadExchangeService createArcadExchangeServiceFromKey(String key)
	{
		// If a service is still pending, blocks on this object's monitor until setServiceAnswered
		// calls notify; wait releases the lock so that the call can enter. An interrupted or
		// failed wait is reported and creation goes ahead.
		if (arcadExchangeService != null)
		{
			try
			{
				MessageManager.logDiagnostic("I wait...");
				this.wait();
			}
			catch (Exception e)
			{
				MessageManager.addAndPrintException(e);
			}
		}
		AbstractArcadExchangeService service = ArcadExchangeServiceFactory.getArcadExchangeService(key, this);
		arcadExchangeService = service;
		if (arcadExchangeService != null)
		{
			awaitingReply = arcadExchangeService.awaitsAnAnswer();
			if (arcadExchangeService.awaitsExecution())
				arcadExchangeService.doExecution();
			// Services that expect no answer are released at once, so they never block a later
			// key.
			if (!awaitingReply)
				// If the service is not waiting for an answer, I can resset the arcadExchangeService
				setServiceAnswered();
		}
		return service;
	}

	/**
	 * Fixed at 10 here; subclasses may override it.
	 */
	public int getMaximumEndThreshold()
	{
		return 10;
	}

	public List<QueuedMessage> getCurrentJobLog()
	{
		return jobLog;
	}

	public abstract String getDisplayName();

	public abstract String getDisplayDetails();

	public String getPendingIcon()
	{
		return "ICO_JOB_PENDING";
	}

	public String getRunningIcon()
	{
		// While a reply is pending, the icon is taken from the current exchange service.
		if (isAwaitingReply())
			return getArcadExchangeService().getIconID();
		else
			return "ICO_JOB_RUNNING";
	}

	public String getMessageWaitIcon()
	{
		return "JOB_MSGW";
	}

	public String getCancelIcon()
	{
		return "ICO_JOB_CANCEL";
	}

	public String getEndedIcon()
	{
		return "ICO_IS_OK";
	}

	public String getEndedAbnormalyIcon()
	{
		return "ICO_IS_NOT_OK";
	}

	public String getIconID()
	{
		return "ICO_JOB";
	}

}
