package com.valmera.core.services;

import com.valmera.core.executors.MacroCommandExecutor;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroInstance;

import org.json.simple.JSONObject;

/**
 * Service for a submitted job handled by a macro.<br>
 * <br>
 * This service does the same as ARCAD Exchange submit jobs, but starting the given command as a macro using the
 * {@link MacroCommandExecutor}, with the submitted job as instance job.
 * 
 */
public class ArcadExchangeMacroSubmitService extends ArcadExchangeSubmitService {

	public ArcadExchangeMacroSubmitService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	protected void handleSubmittedJob() {
		// Only reached from doExecution when job is not null, so the macro always gets a job to
		// use as its instance job.
		final MacroInstance macroInstance = new MacroInstance(new MacroCommand(commandLibrary, commandName));
		macroInstance.setInstanceJob(job);
		new MacroCommandExecutor(macroInstance, false).schedule();
	}
}
