// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.IThreadEventListener (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener to the events of a thread.
 */
public interface IThreadEventListener
{
	public void threadStopped(ThreadStoppedEvent event);

	public void threadEnded(ThreadEndedEvent event);

	public void threadChanged(ThreadChangedEvent event);

	public void expressionLocalAdded(ExpressionAddedEvent event);
}
