// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The ids of the flow points hit.
 */
public abstract class EStdFlowPointsHit
{
	public abstract int[] getFlowPointsHit();
}
