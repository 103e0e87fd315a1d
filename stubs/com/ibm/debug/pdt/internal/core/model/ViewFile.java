// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ViewFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

/**
 * A file of a view.
 */
public abstract class ViewFile
{
	public abstract String getBaseFileName();

	public abstract String getFileName();

	public abstract int getId();

	public abstract Part getPart();

	public abstract boolean isDynamic();

	public abstract boolean isVerified();

	public abstract boolean verify() throws EngineConnectionException;

	public abstract EPDC_EngineSession getEngineSession();

	public abstract DebugEngine getDebugEngine();

	public abstract Function[] getFunctions();

	public abstract int getFirstLineNumber();

	public abstract int getLastLineNumber();

	public abstract int getPrefixLength();

	public abstract Line[] getLines(int firstLine, int count);

	public abstract void setEditorFile(AbstractEditorFile file);

	public abstract void clearEditorFile();

	public abstract void setIncludeInternalEntryPoints(boolean include);

	public abstract EReqBreakpointLocation createBreakpointRequest(boolean enable, int line, String statement, OptionalBreakpointData data, EPDC_Request.EProperty[] properties) throws EngineRequestException;
}
