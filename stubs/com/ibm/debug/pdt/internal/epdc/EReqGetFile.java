// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EReqGetFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request for a piece of a view file, from a start position.
 */
public class EReqGetFile extends EPDC_Request
{
	private final int fPartId;
	private final int fViewId;
	private final int fViewFileId;
	private int fStartPosn;

	public EReqGetFile(int partId, int viewId, int viewFileId, int startPosn, EPDC_EngineSession session)
	{
		fPartId = partId;
		fViewId = viewId;
		fViewFileId = viewFileId;
		fStartPosn = startPosn;
	}

	public void setStartPosn(int startPosn)
	{
		fStartPosn = startPosn;
	}
}
