// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread changed.
 */
public abstract class ThreadChangedEvent
{
}
