// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.View (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A view (source, listing) of a part.
 */
public abstract class View
{
	public abstract ViewFile[] getViewFiles();

	public abstract int getId();
}
