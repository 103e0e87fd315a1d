package com.valmera.core.executors.handlers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.executors.AbstractJobWatcher;
import com.valmera.core.executors.interfaces.IExecutorHandler;

/**
 * The default Arcad Executor handler. <br>
 * This will define the various methods that must be called at the beginning of the Executor or during the Executor.
 *
 */
public class ArcadCoreExecutorHandler implements IExecutorHandler {
	
	/**
	 * The Runnable that schedule() starts on its own thread.
	 */
	protected AbstractJobWatcher abstractJobWatcher;
	/**
	 * Null until schedule() is called; each call replaces it with a new thread.
	 */
	protected Thread singleExecutor;
	
	/**
	 * This will just trace the events.
	 * 
	 * @param abstractJobWatcher The job watcher.
	 */
	public ArcadCoreExecutorHandler(final AbstractJobWatcher abstractJobWatcher) {
		super();
		this.abstractJobWatcher = abstractJobWatcher;
	}

	/**
	 * Set by doCancel() and never reset. Since canHandleInterruptions() returns false, the flag is
	 * only recorded and logged here.
	 */
	protected boolean canceled = false;
	protected String taskName, subtaskName;
	protected int totalWork = 0, workDone = 0;

	@Override
	public void beginTask(final String name, final int totalWork) {
		this.taskName = name;
		this.totalWork = totalWork;
		MessageManager.logDiagnostic(String.format(
				"Beginning the execution of %1$s for %2$s units of work.",
				taskName, totalWork));
	}

	@Override
	public void subTask(final String name) {
		this.subtaskName = name;
		MessageManager.logDiagnostic(String.format(
				"Current substask is now %1$s.", subtaskName));
	}

	@Override
	public void doCancel() {
		this.canceled = true;
		MessageManager.logDiagnostic(String.format("Task %1$s has been canceled.", taskName));
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void worked(final int work) {
		// Accumulated without a bound, so the logged progress can go past totalWork.
		workDone += work;
		MessageManager.logDiagnostic(String.format("Task %1$s progress: %2$s/%3$s.", taskName, workDone, totalWork));
	}

	@Override
	public void done() {
		MessageManager.logDiagnostic(String.format("Task %1$s is done.", taskName));
	}

	@Override
	public void schedule() {
		// Read before the thread is created, while still on the caller's thread.
		ArcadConnection arcadConnection = ArcadConnection.getDefault();
		singleExecutor = new Thread(abstractJobWatcher) {
			
			// The default connection is per thread, so hand it over to the executor thread.
			@Override
			public void run() {
				ArcadConnection.setDefault(arcadConnection);
				super.run();
			}
		};
		singleExecutor.start();
	}

	@Override
	public boolean canHandleInterruptions() {
		// Callers must not expect this handler to interrupt a running job on cancel.
		return false;
	}
}
