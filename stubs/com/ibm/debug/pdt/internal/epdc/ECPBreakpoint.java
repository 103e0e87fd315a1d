// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.ECPBreakpoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The change packet of a breakpoint.
 */
public abstract class ECPBreakpoint
{
}
