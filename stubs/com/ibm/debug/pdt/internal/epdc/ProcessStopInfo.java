// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.ProcessStopInfo (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * Why the process stopped: the breakpoint reached.
 */
public abstract class ProcessStopInfo
{
	public abstract int getBreakpointId();
}
