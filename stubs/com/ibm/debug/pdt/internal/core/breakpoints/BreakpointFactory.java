// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.breakpoints.BreakpointFactory (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.breakpoints;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

/**
 * Creates the breakpoints the engine reports. The breakpoints come from the debugger host; the
 * stand-in creates none and returns null.
 */
public class BreakpointFactory
{
	public LocationBreakpoint createLineBreakpoint(DebuggeeProcess process, ECPBreakpoint item, Map<Integer, Object> properties)
	{
		return null;
	}

	public LocationBreakpoint createEntryBreakpoint(DebuggeeProcess process, ECPBreakpoint item, Map<Integer, Object> properties)
	{
		return null;
	}
}
