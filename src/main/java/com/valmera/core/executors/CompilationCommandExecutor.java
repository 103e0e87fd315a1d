/*
 * Submits a compilation command as given and tracks its job as a CompilationJob for the given
 * component. When a job is found, the CompilationJob is registered as a listener before run sends
 * the start event, and it is added to the shared jobs singleton.
 */
package com.valmera.core.executors;

import com.valmera.core.IISeriesExecutor;
import com.valmera.core.model.CompilationJob;
import com.valmera.core.model.Component;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.Job;

public class CompilationCommandExecutor extends AbstractCommandExecutor {

	protected Component component;
	
	public CompilationCommandExecutor(Component component, String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection) {
		super(command, executor, showPrompt, useUserConnection);
		this.component = component;
	}

	@Override
	protected void buildBatchCommand() {
		// The command is used unchanged as the batch command.
		batchCommand = command;
	}

	@Override
	protected Job getJob() {
		Job theJob = super.getJob();

		if (theJob != null) {
			// super.getJob returns null when nothing was submitted, and then nothing is
			// registered.
			CompilationJob compilationJob = new CompilationJob(theJob, false, component);
			addExecutorListener(compilationJob);
			AbstractJobsSingleton.getInstance().addItem(compilationJob);
		}
		return theJob;
	}

	@Override
	protected void loadSpecificParameters() {
	}

}
