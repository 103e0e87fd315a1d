package com.valmera.core.executors.interfaces;

/**
 * Simplified interface to display any task in the GUI.
 *
 */
public interface IExecutorHandler {
	
	/**
	 * This must be called at the beginning of the executor process.
	 * 
	 * @param name The task name.
	 * @param totalWork Number of units of work to be done.
	 */
	public void beginTask(String name, int totalWork);

	/**
	 * This must be called to display the substasks done during the executor process.
	 * 
	 * @param name The substask name.
	 */
	public void subTask(String name);

	/**
	 * This must be called to set the executor as canceled.
	 */
	public void doCancel();

	/**
	 * Check if the executor is canceled.
	 * 
	 * @return Is the executor canceled.
	 */
	public boolean isCanceled();

	/**
	 * This must be called to trace all the units of work done during the process.
	 * 
	 * @param work Number of processed units of work.
	 */
	public void worked(int work);

	/**
	 * This must be called to set the executor as done.
	 */
	public void done();

	/**
	 * This method must be called to execute the job in the background.
	 * 
	 * @see IExecutorHandlerFactory
	 */
	public void schedule();

	/**
	 * This indicates if the handler can handle interruptions as cancel etc.
	 * 
	 * @return true if the handler can handle interruptions.
	 * @see IExecutorHandlerFactory
	 */
	public boolean canHandleInterruptions();
}
