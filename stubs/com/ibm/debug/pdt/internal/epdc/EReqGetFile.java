// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EReqGetFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request for a piece of a view file, from a start position. Only the engine reads a request;
 * the stand-in keeps nothing.
 */
public class EReqGetFile extends EPDC_Request
{
	public EReqGetFile(int partId, int viewId, int viewFileId, int startPosn, EPDC_EngineSession session)
	{
	}

	public void setStartPosn(int startPosn)
	{
	}
}
