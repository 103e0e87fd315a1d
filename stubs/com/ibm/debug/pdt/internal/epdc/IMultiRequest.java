// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.IMultiRequest (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request made of several requests.
 */
public interface IMultiRequest
{
	public void addRequest(EReqBreakpointLocation request);

	public int getNumRequests();

	public void clearRequests();

	public boolean isEmpty();
}
