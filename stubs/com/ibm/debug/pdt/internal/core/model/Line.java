// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Line (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A line of a view file.
 */
public abstract class Line
{
	public abstract boolean isExecutable();

	public abstract int getLineNumber();

	public abstract String getPrefix(int length);
}
