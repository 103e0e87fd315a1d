package com.valmera.core.executors.interfaces;

import com.valmera.core.executors.AbstractJobWatcher;

/**
 * Interface allowing to create new handlers ({@link IExecutorHandler}) as to
 * display in a graphical way the status of the Executors in the GUI for instance.
 * 
 */
public interface IExecutorHandlerFactory {

	/**
	 * Create a new {@link IExecutorHandler}, i.e. a class managing the Executors.
	 * 
	 * @param abstractJobWatcher The job abstractJobWatcher to be handled.
	 * @return An instance of an implementation of {@link IExecutorHandler}.
	 */
	public IExecutorHandler createNewHandler(AbstractJobWatcher abstractJobWatcher);

	/**
	 * Retrieve the Executor submit library customized in the properties.
	 * 
	 * @return The job queue library for the Executor submit.
	 */
	public String getSubmitJobQueueLibrary();

	/**
	 * Retrieve the Executor submit Job queue customized in the properties.
	 * 
	 * @return The job queue name for the Executor submit.
	 */
	public String getSubmitJobQueueName();

	/**
	 * Retrieve the Executor user customized in the properties.
	 * 
	 * @return The username used to execute the executors. Null can also be returned.
	 */
	public String getSubmitUser();

	/**
	 * Retrieve if the Debug mode of the remote service providers is activated or not.<br>
	 * 
	 * @return Is the Debug mode of the remote service providers activated.
	 */
	public boolean isDebugRemoteServiceProviders();

}
