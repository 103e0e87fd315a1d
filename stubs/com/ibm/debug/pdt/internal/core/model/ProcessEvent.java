// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ProcessEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * An event of a process.
 */
public abstract class ProcessEvent
{
	public abstract DebuggeeProcess getProcess();
}
