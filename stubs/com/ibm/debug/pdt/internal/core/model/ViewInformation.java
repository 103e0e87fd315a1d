// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ViewInformation (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The kind of a view; compared with equals.
 */
public abstract class ViewInformation
{
}
