// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EStdNumberList (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * Lines of a view file, as a line list ("1,4-6").
 */
public abstract class EStdNumberList
{
	public abstract int getPartId();

	public abstract int getViewFileId();

	public abstract String getLinesAttribute();
}
