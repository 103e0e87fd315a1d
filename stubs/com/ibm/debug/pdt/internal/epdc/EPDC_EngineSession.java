// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The session with an engine and what the engine supports.
 */
public abstract class EPDC_EngineSession
{
	public abstract boolean isViewOrderSupported();

	public abstract boolean supportsMultipleBreakpointRequests();

	public abstract boolean supportsMultipleRequests();

	public abstract boolean supportsStatementBreakpoints();

	public abstract boolean supportsEnhancedCC();

	public abstract String getEngineVersionString();

	public abstract boolean isDebugTool();

	public abstract boolean isiSeriesEngine();

	public abstract String getEngineHardwareString();
}
