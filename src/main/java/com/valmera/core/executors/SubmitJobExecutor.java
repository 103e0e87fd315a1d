package com.valmera.core.executors;

import com.valmera.core.IISeriesExecutor;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.singleton.AbstractJobsSingleton;

import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * This executor wraps a server command, submitted with SBMJOB.
 * </p>
 * 
 */
public class SubmitJobExecutor extends AbstractCommandExecutor {

	/**
	 * Construct an executor for a specific user command.
	 * 
	 * @param commandName
	 *            the command to submit
	 * @param parentExecutor
	 * @param showPrompt
	 * @param useUserConnection
	 *            if we must use user connection for this execution
	 */
	public SubmitJobExecutor(final String commandName, final IISeriesExecutor parentExecutor, final boolean showPrompt,
			final boolean useUserConnection) {
		super(commandName, parentExecutor, showPrompt, useUserConnection);
	}

	public SubmitJobExecutor(final String command, final IISeriesExecutor parentExecutor, final boolean showPrompt,
			final boolean useUserConnection, final Map<String, String> specificParameters) {
		super(command, parentExecutor, showPrompt, useUserConnection, specificParameters);
	}

	@Override
	protected void buildBatchCommand() {
		StringBuilder commandbuffer = new StringBuilder("SBMJOB ");
		// Example: command " DSPJOB " with parameters JOB=ABC gives "SBMJOB CMD(DSPJOB) JOB(ABC)".
		commandbuffer.append("CMD(").append(command.trim()).append(')');
		String p, v;
		for (Iterator<String> iterator = parameters.keySet().iterator(); iterator.hasNext();) {
			p = iterator.next();
			v = parameters.get(p);
			// Values are inserted as given, without quoting, in the map's iteration order.
			commandbuffer.append(' ').append(p).append('(').append(v).append(')');
		}
		batchCommand = commandbuffer.toString();
	}

	/**
	 * Add the simplest Job as a default job being run.
	 */
	@Override
	protected void doAfterStart() {
		// Subclasses that override this replace the default job entry.
		AbstractJob aJob = new AbstractJob(submittedJob, false) {

			@Override
			public String getDisplayDetails() {
				return SubmitJobExecutor.this.command;
			}

			@Override
			public String getDisplayName() {
				return job.toString();
			}
		};
		addExecutorListener(aJob);
		AbstractJobsSingleton.getInstance().addItem(aJob);
	}

	/**
	 * Subclasses call this first, then add or overwrite entries, as MacroCommandExecutor does with
	 * HOLD.
	 */
	@Override
	protected void loadSpecificParameters() {
		// first load some default parameters
		parameters.put("USER", executorHandlerFactory.getSubmitUser());
		// Job name: commandName
		parameters.put("JOB", commandName);
	}
}
