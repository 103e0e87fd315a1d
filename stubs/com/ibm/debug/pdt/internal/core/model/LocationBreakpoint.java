// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.LocationBreakpoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint at a line of a function.
 */
public abstract class LocationBreakpoint extends Breakpoint
{
	public abstract int getLineNumber(ViewInformation view);

	public abstract int getFunctionId();
}
