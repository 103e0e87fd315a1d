/*
 * Follows an IBM i job from submission to end on a thread driven by an executor handler. It
 * reports progress and tells listeners when the job starts, waits on a message, ends or is
 * canceled. schedule must come first, because it creates the handler from the shared factory and
 * run uses that handler throughout. run gets the job from getJob, polls its status every half
 * second through the isJob checks, calls the optional hooks along the way, and finally resets or
 * ends the job and records executionResult. join lets other threads block until run has finished.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.executors.handlers.ArcadCoreExecutorHandlerFactory;
import com.valmera.core.executors.interfaces.IExecutorHandler;
import com.valmera.core.executors.interfaces.IExecutorHandlerFactory;
import com.valmera.core.executors.interfaces.IExecutorListener;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJobWatcher implements Runnable {

	/**
	 * Values that run stores in executionResult; -1 means not finished, or no job was found.
	 */
	public final static int EXECUTION_CANCEL = 0;
	public final static int EXECUTION_DONE = 1;

	/**
	 * Event codes dispatched by notifyListeners.
	 */
	protected static final int EVENT_START = 0;
	protected static final int EVENT_MSGW = 1;
	protected static final int EVENT_CANCEL = 2;
	protected static final int EVENT_END = 3;

	// Executor factory for all watchers, allowing Arcad or user implementation.
	protected static IExecutorHandlerFactory executorHandlerFactory = ArcadCoreExecutorHandlerFactory.getSingleton();

	/**
	 * Optional method, allowing the user to provide its own implementation of executor handler.
	 * 
	 * @param executorHandlerFactory
	 */
	public static void setExecutorHandlerFactory(IExecutorHandlerFactory executorHandlerFactory) {
		// Affects only watchers whose handler is created afterwards, since schedule creates the
		// handler once and keeps it.
		AbstractJobWatcher.executorHandlerFactory = executorHandlerFactory;
	}

	protected IExecutorHandler executorHandler;

	protected boolean isRunning;
	protected boolean isDone = false;
	protected List<IExecutorListener> listeners = new ArrayList<IExecutorListener>();

	protected String name = "";

	/**
	 * Captured on the constructing thread and set again as the default in run, so commands issued
	 * from the watcher thread use the same connection.
	 */
	protected ArcadConnection originalArcadConnection = ArcadConnection.getDefault();
	protected int executionResult = -1;
	protected Job submittedJob;
	protected JobLog jobLogAccess;
	protected AbstractJobWatcher parentExecutor;
	/**
	 * Cached job log, refreshed by getJobLog; a child whose own log cannot be read can return its
	 * parent's copy instead.
	 */
	protected List<QueuedMessage> jobLog = new ArrayList<QueuedMessage>();

	/**
	 * Add a listener to this object
	 * 
	 * @param listener
	 */
	public void addExecutorListener(IExecutorListener listener) {
		// Duplicates are ignored, so a listener is notified only once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected void clearJob(boolean forceStop) {
		// Only a top-level watcher changes or ends the job; a child leaves that to its parent.
		// LOGOUTPUT is reset to the system value, replacing the *PND set in run, and forceStop
		// also ends the job immediately. Each failure is reported and does not stop the next step.
		if (parentExecutor == null) {
			try {
				ArcadConnection.executeCommand(String.format(
						"CHGJOB JOB(%1$s/%2$s/%3$s) LOGOUTPUT(*SYSVAL)", submittedJob.getNumber(),
						submittedJob.getUser(), submittedJob.getName()), false);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
			if (forceStop) {
				try {
					ArcadConnection.executeCommand(String.format(
							"ENDJOB JOB(%1$s/%2$s/%3$s) OPTION(*IMMED)", submittedJob.getNumber(),
							submittedJob.getUser(), submittedJob.getName()), false);
				} catch (Exception e) {
					MessageManager.addAndPrintException(e);
				}
			}
		}
	}

	protected boolean computeJobEnd(Job submittedJob, List<QueuedMessage> latestLog, int maxExitThreshold) {
		return IBMiTools.jobEndedNormally(submittedJob, latestLog, maxExitThreshold);
	}

	/**
	 * Optional method called after notify of end.
	 */
	protected void doAfterEnd() {
	}

	/**
	 * Optional method called after start notification.
	 */
	protected void doAfterStart() {
	}

	/**
	 * @return true if no exception happened.
	 */
	protected boolean doSleep() {
		try {
			// Polling interval used by every wait loop in run.
			Thread.sleep(500);
			return true;
		} catch (InterruptedException e) {
			MessageManager.addAndPrintException(e);
			// Sets the interrupt flag again so the Thread.interrupted() checks in run's loops see
			// it and leave.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * Optional method called while job is running.
	 */
	protected void doWhileJobRuns() {
	}

	/**
	 * @return -1 if not ended, EXECUTION_CANCEL if the execution was canceled,
	 *         EXECUTION_DONE if the job ended.
	 */
	public int getExecutionResult() {
		return executionResult;
	}

	protected abstract Job getJob();

	public List<QueuedMessage> getJobLog() {
		if (jobLogAccess != null) {
			try {
				// The cache is cleared before the fetch, so if the fetch throws, the returned list
				// is empty or partial, unless the parent's list is returned instead.
				jobLog.clear();
				jobLog.addAll(IBMiTools.listJobLog(jobLogAccess));
			} catch (AS400Exception ae) {
				// For message CPF2443 with a parent present, the parent's cached log is returned;
				// that ID is never reported as an error.
				if (ae.getAS400Message().getID().equals("CPF2443")){
					if (parentExecutor != null){
						return parentExecutor.jobLog;
					}
				}else{
					MessageManager.addAndPrintException(ae);
				}
			} catch (InterruptedException e) {
				MessageManager.addAndPrintException(e);
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return jobLog;
	}

	public String getName() {
		return name;
	}

	public Job getSubmittedJob() {
		return submittedJob;
	}

	protected abstract void giveNameToSubtask();

	/**
	 * @return true if job is waiting to be held or submitted.
	 */
	public boolean isJobInJobQueue() {
		return isJobInStatus("*JOBQ");
	}

	/**
	 * @return true if job is blocked on a MSGW status.
	 */
	public boolean isJobInMSGW() {
		try {
			// Reloads only attribute 101 and compares it with "MSGW"; any failure counts as not
			// waiting.
			submittedJob.loadInformation(new int[] { 101 });
			return "MSGW".equals(submittedJob.getValue(101));
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
	}

	/**
	 * @return true if job is waiting to be printed.
	 */
	public boolean isJobInOutQueue() {
		return isJobInStatus("*OUTQ");
	}

	protected boolean isJobInStatus(String status) {
		try {
			// Reloads only attribute 11003, then compares the status exactly, e.g. with "*ACTIVE";
			// any failure counts as not being in that status.
			submittedJob.loadInformation(new int[] { 11003 });
			return submittedJob.getStatus().equals(status);
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
	}

	/**
	 * @return true if job is running..
	 */
	public boolean isJobRunning() {
		return isJobInStatus("*ACTIVE");
	}

	/**
	 * @return true if job is waiting on a data queue.
	 */
	protected boolean isJobWaitingOnDTAQ() {
		try {
			submittedJob.loadInformation(new int[] { 101 });
			Object activeJobValue = submittedJob.getValue(101);
			// Either DEQW or DEQA counts as waiting.
			if ("DEQW".equals(activeJobValue) || "DEQA".equals(activeJobValue)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
	}

	/**
	 * Block current thread until compilation thread finish
	 * 
	 * @throws InterruptedException
	 */
	public synchronized void join() throws InterruptedException {
		// Rechecks in a loop so spurious wakeups don't return early; run sets isDone before
		// calling notifyAll.
		while (!isDone) {
			wait();
		}
	}

	/**
	 * Notify of change in compilation status
	 * 
	 * @param event
	 *            compilation status
	 */
	protected void notifyListeners(int event) {
		// The log is fetched once and shared by every listener for this event.
		List<QueuedMessage> jobLog = getJobLog();
		for (IExecutorListener listener : listeners) {
			switch (event) {
			case EVENT_CANCEL:
				listener.jobCanceled(submittedJob, jobLog);
				break;
			case EVENT_MSGW:
				listener.jobMSGW(submittedJob, jobLog);
				break;
			case EVENT_START:
				listener.jobStarted(submittedJob, jobLog);
				break;
			case EVENT_END:
				listener.jobEnded(submittedJob, jobLog,
						computeJobEnd(submittedJob, jobLog, listener.getMaximumEndThreshold()));
				break;
			default:
				// An unknown event code stops dispatch at the first listener.
				return;
			}
		}
	}

	protected void notifyListenersOfCancellation() {
		notifyListeners(EVENT_CANCEL);
	}

	protected void notifyListenersOfEnd() {
		notifyListeners(EVENT_END);
	}

	protected void notifyListenersOfMSGW() {
		notifyListeners(EVENT_MSGW);
	}

	protected void notifyListenersOfStart() {
		notifyListeners(EVENT_START);
	}

	/**
	 * Optional method allowing the user to setup operation on joblog.
	 */
	protected void prepareJobLog() {
		if (submittedJob != null) {
			// Registers extra message attributes for every later listing through jobLogAccess; a
			// failure is reported and the log access is kept as obtained.
			jobLogAccess = getSubmittedJob().getJobLog();
			try {
				jobLogAccess.addAttributeToRetrieve(301);
				jobLogAccess.addAttributeToRetrieve(201);
				jobLogAccess.addAttributeToRetrieve(401);
				jobLogAccess.addAttributeToRetrieve(402);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
	}

	/**
	 * Remove a listener to this object
	 * 
	 * @param listener
	 */
	public void removeExecutorListener(IExecutorListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void run() {
		// The thread is named after the watcher, and the connection captured at construction is
		// made the default for this thread.
		Thread.currentThread().setName(getName());
		ArcadConnection.setDefault(originalArcadConnection);
		// Progress has four units: one now, one after the start notification, one before the
		// running wait, and one at the end only when not canceled.
		executorHandler.beginTask(getName(), 4);
		isRunning = true;
		executorHandler.worked(1);
		// subtask 1
		giveNameToSubtask();
		// A null job means submission failed. Monitoring is skipped and listeners only get a
		// cancellation, with executionResult left at -1.
		submittedJob = getJob();
		if (submittedJob != null) {
			// Change logoutput option before IBM joblog message
			if (parentExecutor == null) {
				try {
					ArcadConnection.executeCommand(String.format(
							"CHGJOB JOB(%1$s/%2$s/%3$s) LOG(4 00 *SECLVL) LOGOUTPUT(*PND)",
							submittedJob.getNumber(), submittedJob.getUser(), submittedJob.getName()), false);
				} catch (Exception e) {
					MessageManager.addAndPrintException(e);
				}
			}
			// The job log access is prepared before the start hook and the listeners, so both can
			// read the log.
			prepareJobLog();
			doAfterStart();
			notifyListenersOfStart();
			// worked 2
			executorHandler.worked(1);
			// subtask 2
			if (isJobInJobQueue()) {
				executorHandler.subTask(translate("JobWatcher.job.queued").replace(
						"$1",
						new StringBuilder().append(submittedJob.getNumber()).append("/")
								.append(submittedJob.getUser()).append("/").append(submittedJob.getName())
								.toString()));
				// Waits while the job is queued, until it leaves the queue or the handler is
				// canceled.
				while (!executorHandler.isCanceled() && isJobInJobQueue()) {
					doSleep();
				}
			}
			// Begin test of message waiting or holding job.
			executorHandler.worked(1);
			executorHandler.subTask(translate("JobWatcher.waiting").replace(
					"$1",
					new StringBuilder().append(submittedJob.getNumber()).append("/")
							.append(submittedJob.getUser()).append("/").append(submittedJob.getName())
							.toString()));
			// Main poll: continues while the job is active, not canceled and the thread not
			// interrupted. A set interrupt flag ends the loop.
			while (!Thread.interrupted() && isJobRunning() && !executorHandler.isCanceled()) {
				doWhileJobRuns();
				doSleep();
				// On MSGW, listeners are told once. An inner loop then waits until the job leaves
				// MSGW, after which the subtask text returns to waiting.
				if (isJobInMSGW()) {
					executorHandler.subTask(translate("JobWatcher.message.wait").replace(
							"$1",
							new StringBuilder().append(submittedJob.getNumber()).append("/")
									.append(submittedJob.getUser()).append("/").append(submittedJob.getName())
									.toString()));
					notifyListenersOfMSGW();
					while (!Thread.interrupted() && isJobInMSGW() && !executorHandler.isCanceled()) {
						doWhileJobRuns();
						doSleep();
					}
					executorHandler.subTask(translate("JobWatcher.waiting").replace(
							"$1",
							new StringBuilder().append(submittedJob.getNumber()).append("/")
									.append(submittedJob.getUser()).append("/").append(submittedJob.getName())
									.toString()));
				}
			}
			// One last hook call after the job stops being active, skipped when canceled.
			if (!executorHandler.isCanceled()) {
				doWhileJobRuns();
			}
			isRunning = false;
			doAfterEnd();
			// Cancel path: notify, end the job immediately and record EXECUTION_CANCEL. Otherwise:
			// last progress unit, done, end notification and a log reset without ending the job.
			if (executorHandler.isCanceled()) {
				notifyListenersOfCancellation();
				clearJob(true);
				executionResult = EXECUTION_CANCEL;
			} else {
				// worked 4
				executorHandler.worked(1);
				// non subtasked
				executorHandler.done();
				notifyListenersOfEnd();
				clearJob(false);
				executionResult = EXECUTION_DONE;
			}
		} else {
			notifyListenersOfCancellation();
		}
		// isDone is set before notifyAll runs under this object's lock, so waiters in join wake
		// and see it.
		isDone = true;
		synchronized (this) {
			notifyAll();
		}
	}

	public void schedule() {
		if (executorHandler == null) {
			// The handler is created only on the first call; later calls schedule the same handler
			// again.
			executorHandler = executorHandlerFactory.createNewHandler(this);
		}
		executorHandler.schedule();
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * If this executor is already executed into another one, its reference may
	 * be provided.
	 * 
	 * @param parent
	 */
	public void setParentExecutor(AbstractJobWatcher parent) {
		parentExecutor = parent;
	}

	protected String translate(String key, Object... obj) {
		return Labels.getInstance().getHelper().resString(key, obj);
	}
}
