/*
 * Base for watchers that submit a command and then follow the job it creates. The constructor
 * stores the command, derives the command name and task name, and fills the parameter map. getJob
 * then asks the subclass to build the batch command, runs it through the executor and takes the
 * first submitted job reported in the returned messages.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCommandExecutor extends AbstractJobWatcher {
	protected boolean useUserConnection;
	protected IISeriesExecutor executor;
	protected boolean showPrompt;

	protected String command;
	protected String commandName;
	protected AS400Message[] sbmJobMessages;
	protected String batchCommand;
	
	/**
	 * Filled during construction: JOBQ first, then subclass entries, then caller entries, which
	 * override both.
	 */
	protected Map<String, String> parameters = new HashMap<String, String>();
	
	public AbstractCommandExecutor(String command, IISeriesExecutor executor,
			boolean showPrompt, boolean useUserConnection) {
		this(command, executor, showPrompt, useUserConnection, null);
	}

	/**
	 * @param command
	 * @param executor
	 * @param showPrompt
	 * @param useUserConnection
	 * @param otherParam
	 *            - this parameter has priority on the regular parameters defined in the constructor
	 */
	public AbstractCommandExecutor(String command, IISeriesExecutor executor,
			boolean showPrompt, boolean useUserConnection, Map<String, String> otherParam) {
		super();
		this.executor = executor;
		this.command = command;
		this.commandName = IBMiTools.getCommandName(command);
		this.useUserConnection = useUserConnection;
		this.showPrompt = showPrompt;
		// The task name is the translation of the key "Command.<commandName>.taskname".
		setName(getTaskName());
		// loadParameters runs inside this constructor, so a subclass's loadSpecificParameters
		// executes before the subclass constructor body and cannot yet rely on the subclass's own
		// fields.
		loadParameters(otherParam);
	}
	
	protected abstract void buildBatchCommand();

	public String getBatchCommand() {
		return batchCommand;
	}

	/**
	 * Submit a specific execution command. Returns the submitted job
	 * information, or null if submission failed.
	 */
	@Override
	protected Job getJob() {
		buildBatchCommand();
		// The messages are kept so callers can read the submission result through
		// getSbmJobMessages.
		sbmJobMessages = executor.executeCommandWithMessages(batchCommand, showPrompt, useUserConnection);
		Job[] jobsArray = IBMiTools.findSubmittedJobs(sbmJobMessages);
		Job theJob = null;
		// Stays null when no submitted job is found, which makes run notify a cancellation.
		if (jobsArray.length > 0) {
			theJob = jobsArray[0];
		}
		return theJob;
	}

	public AS400Message[] getSbmJobMessages() {
		return sbmJobMessages;
	}

	protected String getTaskName() {
		return translate(new StringBuilder("Command.").append(commandName)
				.append(".taskname").toString());
	}

	@Override
	protected void giveNameToSubtask() {
		executorHandler.subTask(translate("CommandExecutor.submitting")
				.replace("$1", commandName));
	}

	protected void loadParameters(Map<String, String> otherParam) {
		String jobQLib = executorHandlerFactory.getSubmitJobQueueLibrary();
		// Adds the slash only for a non-empty library: library "LIB" and queue "Q" give "LIB/Q",
		// while an empty library gives just "Q".
		if (!StringTools.isEmpty(jobQLib)) {
			jobQLib += "/";
		}
		StringBuilder jobq = new StringBuilder(jobQLib);
		jobq.append(executorHandlerFactory.getSubmitJobQueueName());
		parameters.put("JOBQ", jobq.toString());
		loadSpecificParameters();
		if (otherParam != null) {
			parameters.putAll(otherParam);
		}
	}

	protected abstract void loadSpecificParameters();
}
