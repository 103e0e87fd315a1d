// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.DebugEngine (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/**
 * A connection to a debug engine.
 */
public abstract class DebugEngine
{
	public abstract EPDC_EngineSession getEngineSession();

	public abstract ViewInformation getViewInformation(short view);

	public abstract ViewInformation getSourceViewInformation();

	public abstract ViewInformation getListingViewInformation();

	public abstract EPDC_Reply processRequest(EPDC_Request request) throws EngineRequestException;

	public abstract void terminate() throws EngineRequestException;

	public abstract DebuggeeProcess getProcess();

	public abstract boolean isProgramTerminating();

	public abstract String getUniqueEngineKey();
}
