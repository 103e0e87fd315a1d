// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EStdFlowPoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A flow point the engine found.
 */
public abstract class EStdFlowPoint
{
	public enum FlowPointType
	{
		ENTRY, PARAGRAPH, SECTION, PROGRAM, UNKNOWN
	}

	public abstract int getId();

	public abstract int getFirstLine();

	public abstract int getLastLine();

	public abstract String getSignature();

	public abstract FlowPointType getType();
}
