// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint was added.
 */
public abstract class BreakpointAddedEvent
{
	public abstract Breakpoint getBreakpoint();
}
