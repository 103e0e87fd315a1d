// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request for several breakpoints; the stand-in holds them as EReqMultiRequest does.
 */
public class EReqBreakpointMultiple extends EReqMultiRequest
{
	public EReqBreakpointMultiple(EPDC_EngineSession session)
	{
		super(session);
	}
}
