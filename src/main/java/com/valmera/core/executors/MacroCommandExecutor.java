package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.ObjectDescription;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Execute a Macro command.
 * <p>
 * Will listen to Macro exchanges and notify all {@link IMacroExecutorListener}
 * </p>
 * <p>
 * Listeners :
 * <ul>
 * <li>{@link MacroJob} is created at macro start and registered as a
 * listener.</li>
 * </ul>
 * </p>
 * 
 * @see IMacroExecutorListener
 * 
 */
public class MacroCommandExecutor extends SubmitJobExecutor {
	private static final int EVENT_MACRO_STARTED = 0;
	private static final int EVENT_MACRO_FAILED = 1;
	private static final int EVENT_MACRO_CHANGED = 2;
	private static final int EVENT_MACRO_WAITS = 3;

	private final MacroInstance macroInstance;
	private final boolean isInteractive;
	private MacroJob macroJob;
	/**
	 * Keys of wait messages already handled, checked so that each wait message is answered once.
	 */
	private final List<byte[]> handledWaitings = new ArrayList<byte[]>();
	private final List<IMacroExecutorListener> maroExecutorListeners;

	/**
	 * Construct a new execution based on a macro command.
	 * 
	 * @param macroInstance
	 *            the macro instance to run
	 * @param isInteractive
	 *            if the macro is interactive
	 */
	public MacroCommandExecutor(final MacroInstance macroInstance, final boolean isInteractive) {
		this(macroInstance, isInteractive, null, false, true);
	}

	/**
	 * Construct a new execution based on a macro command.
	 * 
	 * @param macroInstance
	 *            the macro instance to run
	 * @param isInteractive
	 *            if the macro is interactive
	 * @param parentExecutor
	 * @param showPrompt
	 * @param useUserConnection
	 *            if we must use user connection for this execution
	 */
	public MacroCommandExecutor(final MacroInstance macroInstance, final boolean isInteractive, final IISeriesExecutor parentExecutor,
			final boolean showPrompt, final boolean useUserConnection) {
		this(macroInstance, isInteractive, parentExecutor, showPrompt, useUserConnection, null);
	}

	public MacroCommandExecutor(final MacroInstance macroInstance, final boolean isInteractive, final IISeriesExecutor parentExecutor,
			final boolean showPrompt, final boolean useUserConnection, final Map<String, String> specificParameters) {
		// macroInstance must not be null: its full command is read before any field here is set.
		super(macroInstance.getFullCommand(), parentExecutor, showPrompt, useUserConnection, specificParameters);
		this.macroInstance = macroInstance;
		this.isInteractive = isInteractive;

		// Runs after the fields are set because it reads macroInstance and the connection flag
		// handed to the super constructor.
		findInstanceRealLibrary();
		setName(macroInstance.getLabel());

		maroExecutorListeners = new ArrayList<IMacroExecutorListener>();
	}

	/**
	 * Adds a listener on macro changes.
	 */
	public void addMacroExecutorListener(final IMacroExecutorListener aListener) {
		// Registered twice: macro events go through the local list, general executor events
		// through the superclass list.
		maroExecutorListeners.add(aListener);
		addExecutorListener(aListener);
	}

	/**
	 * Registration and unregistration use the same check, so an unregister only follows a
	 * register.
	 */
	protected boolean canUnregister() {
		return executorHandler.canHandleInterruptions();
	}

	protected boolean checkIfMacroChanged(final boolean dontWait) {
		// first check macro status
		final boolean macroChanged = macroInstance.reloadInstance(dontWait);
		if (macroChanged) {
			notifyMacroChanged(jobLog);
		}
		return macroChanged;
	}

	@Override
	protected void doAfterEnd() {
		macroInstance.reloadInstance(true);
		if (canUnregister()) {
			ArcadConnectorContainer.getMacroConnector().unregisterRDiMacroJob(submittedJob);
		}
	}

	/**
	 * Mark the associated job as a Macro
	 */
	@Override
	protected void doAfterStart() {
		// Same condition as canUnregister, so doAfterEnd unregisters exactly the jobs registered
		// here.
		if (executorHandler.canHandleInterruptions()) {
			ArcadConnectorContainer.getMacroConnector().registerRDiMacroJob(submittedJob, isInteractive);
		}

		// A standalone job is always released; a job under a parent only if still held. A failure
		// to read or release is logged and the wait below still runs.
		try {
			// Only this one attribute is loaded; its string value is compared with HLD below.
			submittedJob.loadInformation(new int[] { 1903 });
			final String jobStatus = submittedJob.getStringValue(1903);
			// release the job if this is a standalone job or if it is held.
			if ((parentExecutor == null) || ((!StringTools.isEmpty(jobStatus)) && jobStatus.equalsIgnoreCase("HLD")))
				submittedJob.release();
		} catch (final Exception e) {
			MessageManager.addAndPrintException(e, 4);
		}

		// wait until the macro instance is bound to the job,
		// the macro failed to start or the execution is canceled
		while (!Thread.interrupted() && !executorHandler.isCanceled() && !macroInstance.setInstanceJob(submittedJob) && !jobFailedToStartMacro()) {
			// Stop waiting once the parent execution is done.
			if (parentExecutor != null && parentExecutor.isDone)
				break;
			else
				doSleep();
		}

		// notify macro
		if (macroInstance.getInstance() > 0) {
			macroInstance.reloadInstance(true);
			final boolean isChildJob = parentExecutor != null;

			// macroJob stays null until here, so getMacroJob returns null before a successful
			// start.
			macroJob = new MacroJob(macroInstance, false, isChildJob, isInteractive);
			addMacroExecutorListener(macroJob);
			AbstractJobsSingleton.getInstance().addItem(macroJob);

			// notify!
			notifyMacroStarted();
		} else
			macroFailed();
	}

	@Override
	protected void doWhileJobRuns() {
		// If macro has been updated, reload it.
		checkIfMacroChanged(false);
		// if interactive,
		// continuously handle waits.
		if (macroInstance.isRunning() && isJobWaitingOnDTAQ()) {
			String key = null;
			try {
				// special case for the DTAQ waiting for a reply:
				// search the last messages in the log list for MSG2862
				// and only handle it if it has NOT been handled before.
				final List<QueuedMessage> currentjobLog = getJobLog();
				// search for last ten messages
				final List<QueuedMessage> subList = currentjobLog.subList(Math.max(0, currentjobLog.size() - 10), currentjobLog.size());
				for (final Iterator iterator = subList.iterator(); iterator.hasNext();) {
					final QueuedMessage msg = (QueuedMessage) iterator.next();
					// The key is recorded before load, so a message whose load throws is not
					// retried.
					if (msg.getID().equals("MSG2862") && !isHandledWaiting(msg.getKey())) {
						handledWaitings.add(msg.getKey());
						// force read
						msg.load();
						MessageManager.logDiagnostic("Read " + msg.getKey());
						// the message help text is used as the answer key
						key = msg.getHelp();
						// break, we have found a waiting message
						break;
					}
				}
			} catch (final Exception e) {
				MessageManager.printStackTrace(e);
				MessageManager.addException(e, 4);
			}
			// so we have a key, notify the waiting "popup" it should pick up
			// answers from key given
			if (!StringTools.isEmpty(key)) {
				macroJob.createArcadExchangeServiceFromKey(key);
				notifyMacroIsWaiting();
				// now wait until it has been handled, the job ends,
				// stops waiting or is cancelled.
				while (macroJob.isAwaitingReply() && !isJobInOutQueue() && isJobWaitingOnDTAQ() && !executorHandler.isCanceled()) {
					doSleep();
				}
				// force reload issued command from macro
				checkIfMacroChanged(true);
			}
		}
	}

	private boolean isHandledWaiting(final byte[] key) {
		for (final byte[] handled : handledWaitings) {
			if (Arrays.equals(handled, key))
				return true;
		}
		return false;
	}

	protected void findInstanceRealLibrary() {
		// --------------------------------------------------
		// If this macro is *LIBL, then : find macro library.
		// --------------------------------------------------
		if (macroInstance.getCommandLibrary().equalsIgnoreCase("*libl")) {
			final ObjectDescription od = new ObjectDescription(macroInstance.getCommandLibrary(), macroInstance.getName(), "*CMD", useUserConnection);
			// The returned library is trimmed; a blank result keeps *LIBL.
			final String macroLibrary = od.getField(ObjectDescription.getReturnLibrary()).trim();
			if (!StringTools.isEmpty(macroLibrary))
				macroInstance.setLibrary(macroLibrary);
		}
	}

	@Override
	protected Job getJob() {
		// Prefers the job bound to the macro instance, falling back to the submitted job.
		Job theJob = macroInstance.getInstanceJob();
		if (theJob == null)
			theJob = super.getJob();
		return theJob;
	}

	/**
	 * Returns this executor's Macro job.
	 */
	public MacroJob getMacroJob() {
		return macroJob;
	}

	/**
	 * Be human readable !
	 */
	@Override
	protected String getTaskName() {
		if (macroInstance != null)
			return translate("Macro.executor.taskname", macroInstance.getName(), macroInstance.getType(), macroInstance.getText());
		else
			return super.getTaskName();
	}

	@Override
	public boolean isJobRunning() {
		// Running only while both the job and the macro instance are running.
		if (super.isJobRunning()) {
			// Now consider the macro instance
			if (macroInstance.isRunning())
				return true;
		}
		return false;
	}

	/**
	 * This method checks if a Macro job didn't start: the job reached the
	 * output queue without logging the macro start message.
	 */
	protected boolean jobFailedToStartMacro() {
		// The whole log is scanned; an error while scanning leaves the start unseen, so a job
		// already in the output queue then counts as failed.
		final List<QueuedMessage> jobLog = getJobLog();
		boolean hasMacroStarted = false;
		try {
			for (final Iterator iterator = jobLog.iterator(); iterator.hasNext();) {
				final QueuedMessage message = (QueuedMessage) iterator.next();
				if (message.getID().equals("MSG1463")) {
					hasMacroStarted = true;
					break;
				}
			}
		} catch (final Exception e) {
			MessageManager.addAndPrintException(e, 4);
		}

		// if job in output queue but the macro didn't start
		// it is a failed macro.
		if (isJobInOutQueue() && hasMacroStarted == false)
			return true;

		return false;
	}

	@Override
	protected void loadSpecificParameters() {
		super.loadSpecificParameters();
		// The job is submitted held; doAfterStart registers it before releasing it.
		parameters.put("HOLD", "*YES");
	}

	private void macroFailed() {
		notifyMacroFailed(getJobLog());
		// Listeners are notified before the execution is cancelled.
		executorHandler.doCancel();
	}

	protected void notifyMacroChanged(final List<QueuedMessage> info) {
		notifyMacroListeners(EVENT_MACRO_CHANGED, info);
	}

	protected void notifyMacroFailed(final List<QueuedMessage> info) {
		notifyMacroListeners(EVENT_MACRO_FAILED, info);
	}

	protected void notifyMacroIsWaiting() {
		notifyMacroListeners(EVENT_MACRO_WAITS, null);
	}

	/**
	 * Unknown event types are ignored. Callbacks must not add or remove macro listeners, since the
	 * list is iterated directly.
	 */
	protected void notifyMacroListeners(final int type, final List<QueuedMessage> info) {
		for (final Iterator iterator = maroExecutorListeners.iterator(); iterator.hasNext();) {
			final IMacroExecutorListener macroListener = (IMacroExecutorListener) iterator.next();
			switch (type) {
			case EVENT_MACRO_STARTED:
				macroListener.macroStarted(macroJob);
				break;
			case EVENT_MACRO_CHANGED:
				macroListener.macroInstanceChanged(macroJob, info);
				break;
			case EVENT_MACRO_FAILED:
				macroListener.macroFailed(macroInstance, info);
				break;
			case EVENT_MACRO_WAITS:
				macroListener.macroInstanceWaits(macroJob);
				break;
			}
		}

	}

	protected void notifyMacroStarted() {
		notifyMacroListeners(EVENT_MACRO_STARTED, null);
	}

	/**
	 * Removes the given listener.
	 */
	public void removeMacroExecutorListener(final IMacroExecutorListener aListener) {
		maroExecutorListeners.remove(aListener);
		removeExecutorListener(aListener);
	}

}
