// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for several breakpoints.
 */
public class EReqBreakpointMultiple extends EPDC_Request implements IMultiRequest
{
	private final List<EReqBreakpointLocation> fRequests = new ArrayList<EReqBreakpointLocation>();

	public EReqBreakpointMultiple(EPDC_EngineSession session)
	{
	}

	public void addRequest(EReqBreakpointLocation request)
	{
		fRequests.add(request);
	}

	public int getNumRequests()
	{
		return fRequests.size();
	}

	public void clearRequests()
	{
		fRequests.clear();
	}

	public boolean isEmpty()
	{
		return fRequests.isEmpty();
	}
}
