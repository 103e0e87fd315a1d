// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.OptionalBreakpointData (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core;

/**
 * Optional settings of a breakpoint request; the stand-in keeps none.
 */
public class OptionalBreakpointData
{
	public OptionalBreakpointData(Object condition, Object action, int threadId, int from, int to, int every, boolean deferred)
	{
	}
}
