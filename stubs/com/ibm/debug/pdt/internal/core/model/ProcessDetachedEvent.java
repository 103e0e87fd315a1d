// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The debugger detached from the process.
 */
public abstract class ProcessDetachedEvent extends ProcessEvent
{
}
