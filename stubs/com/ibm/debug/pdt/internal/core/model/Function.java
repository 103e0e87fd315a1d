// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Function (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

/**
 * A function of a view file.
 */
public abstract class Function
{
	public abstract int getId();

	public abstract String getName();

	public abstract int getLineNumber();

	public abstract int getLastLineNumber();

	public abstract ViewFile getViewFile();

	public abstract DebugEngine getDebugEngine();

	public abstract Part getPart();

	/**
	 * @return a request for a breakpoint on the function; the stand-in's request carries no data
	 */
	public static EReqBreakpointLocation createBreakpointRequest(int functionId, boolean entry, OptionalBreakpointData data,
		DebugEngine engine) throws EngineRequestException
	{
		return new EReqBreakpointLocation();
	}
}
