package com.valmera.core.executors.interfaces;

import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;

/**
 * Implement this interface in classes you wish to be notified of specific events during the execution of Macro Executors.
 */
public interface IMacroExecutorListener extends IExecutorListener {

	/**
	 * The Macro Job has started.
	 * 
	 * @param macroJob the started Macro Job.
	 */
	public void macroStarted(MacroJob macroJob);

	/**
	 * The Macro Instance has reached a failed status. <br>
	 * 
	 * @param macroInstance the failed Macro Instance.
	 * @param joblog The Job log of the Job.
	 */
	public void macroFailed(MacroInstance macroInstance, List<QueuedMessage> joblog);

	/**
	 * The Macro Instance has changed but is not failed or completed. <br>
	 * 
	 * @param macroJob the Macro Job that holds the instance that has changed.
	 * @param joblog The Job log of the Job.
	 */
	public void macroInstanceChanged(MacroJob macroJob, List<QueuedMessage> joblog);

	/**
	 * The Macro is in MSGW. <br>
	 * 
	 * @param macroJob the Macro Job that is waiting.
	 */
	public void macroInstanceWaits(MacroJob macroJob);
	
}
