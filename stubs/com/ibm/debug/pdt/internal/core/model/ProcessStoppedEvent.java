// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * The process stopped.
 */
public abstract class ProcessStoppedEvent extends ProcessEvent
{
	public abstract int getStoppingThreadId();

	public abstract ProcessStopInfo getProcessStopInfo();
}
