// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EStdTraceEntry (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A trace entry.
 */
public abstract class EStdTraceEntry
{
}
