// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EPDC_Reply (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A reply of the engine to a request.
 */
public abstract class EPDC_Reply
{
	public abstract int getReturnCode();
}
