// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ICCEventListener (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.EStdTraceEntry;

/**
 * Listener to the coverage data an engine with enhanced coverage sends.
 */
public interface ICCEventListener
{
	public void addExecutableLines(EStdNumberList[] numberList);

	public void addHitLines(EStdNumberList[] numberList);

	public void addFlowPoints(EStdFlowPoints[] flowPoints);

	public void addFlowPointsHit(EStdFlowPointsHit[] entries);

	public void addTraceEntries(EStdTraceEntry[] entries);
}
