// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EStdFlowPoints (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The flow points of a view file.
 */
public abstract class EStdFlowPoints
{
	public abstract int getPartId();

	public abstract int getViewFileId();

	public abstract EStdFlowPoint[] getFlowPoints();
}
