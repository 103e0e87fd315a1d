// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * A thread stopped.
 */
public abstract class ThreadStoppedEvent
{
	public abstract DebuggeeThread getThread();

	public abstract ProcessStopInfo getStopInfo();
}
