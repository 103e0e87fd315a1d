// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.EntryBreakpoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint at the entry of a function.
 */
public abstract class EntryBreakpoint extends LocationBreakpoint
{
}
