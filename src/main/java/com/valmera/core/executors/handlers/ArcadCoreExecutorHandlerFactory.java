package com.valmera.core.executors.handlers;

import com.valmera.core.ArcadProperty;
import com.valmera.core.executors.AbstractJobWatcher;
import com.valmera.core.executors.interfaces.IExecutorHandler;
import com.valmera.core.executors.interfaces.IExecutorHandlerFactory;

public class ArcadCoreExecutorHandlerFactory implements IExecutorHandlerFactory {

	/**
	 * Holder idiom: the JVM creates the instance lazily and thread-safely on the first
	 * getSingleton() call.
	 */
	protected static class ArcadCoreExecutorHandlerFactoryHolder {
		protected static ArcadCoreExecutorHandlerFactory executorHandlerFactory = new ArcadCoreExecutorHandlerFactory();
	}

	/**
	 * This method is a factory to get the only one {@link ArcadCoreExecutorHandlerFactory}.
	 * 
	 * @return The only instance of {@link ArcadCoreExecutorHandlerFactory}.
	 */
	public static ArcadCoreExecutorHandlerFactory getSingleton() {
		return ArcadCoreExecutorHandlerFactoryHolder.executorHandlerFactory;
	}

	/**
	 * This construction cannot be used directly. You have to call the factory method
	 * {@link ArcadCoreExecutorHandlerFactory#getSingleton()} instead.
	 * 
	 */
	protected ArcadCoreExecutorHandlerFactory() {
		super();
	}

	@Override
	public IExecutorHandler createNewHandler(final AbstractJobWatcher abstractJobWatcher) {
		// Each watcher gets its own handler; handlers are never shared.
		return new ArcadCoreExecutorHandler(abstractJobWatcher);
	}
	
	@Override
	public String getSubmitJobQueueLibrary() {
		// These values are read from ArcadProperty on every call, so a property change applies to
		// the next submit.
		return ArcadProperty.getExecutorJobQLibrary();
	}

	@Override
	public String getSubmitJobQueueName() {
		return ArcadProperty.getExecutorJobQName();
	}

	@Override
	public String getSubmitUser() {
		return ArcadProperty.getExecutorUser();
	}

	@Override
	public boolean isDebugRemoteServiceProviders() {
		return ArcadProperty.isDebugRemoteServiceProviders();
	}
	
}
