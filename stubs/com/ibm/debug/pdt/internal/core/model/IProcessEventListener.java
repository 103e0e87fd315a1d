// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.IProcessEventListener (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener to the events of a process.
 */
public interface IProcessEventListener
{
	public void moduleAdded(ModuleAddedEvent event);

	public void breakpointAdded(BreakpointAddedEvent event);

	public void processStopped(ProcessStoppedEvent event);

	public void processEnded(ProcessEndedEvent event);

	public void threadAdded(ThreadAddedEvent event);

	public void expressionAdded(ExpressionAddedEvent event);

	public void processDetached(ProcessDetachedEvent event);

	public void programOutput(ProcessPgmOutput event);

	public void programError(ProcessPgmError event);
}
