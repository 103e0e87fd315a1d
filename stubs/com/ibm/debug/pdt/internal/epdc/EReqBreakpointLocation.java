// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request for a breakpoint at a location.
 */
public class EReqBreakpointLocation extends EPDC_Request
{
}
