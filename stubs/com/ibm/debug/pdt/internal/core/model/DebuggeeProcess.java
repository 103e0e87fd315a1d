// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.DebuggeeProcess (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The process being debugged.
 */
public abstract class DebuggeeProcess
{
	public abstract Breakpoint getBreakpoint(int id);

	public abstract DebuggeeThread getThread(int id);

	public abstract void fireTerminateEvent();

	public abstract DebugEngine getDebugEngine();
}
