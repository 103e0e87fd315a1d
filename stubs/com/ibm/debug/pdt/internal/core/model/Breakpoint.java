// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Breakpoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint of a debuggee process.
 */
public abstract class Breakpoint
{
	public abstract int getId();

	public abstract DebugEngine getDebugEngine();
}
