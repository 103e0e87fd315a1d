// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread was started.
 */
public abstract class ThreadAddedEvent
{
	public abstract DebuggeeThread getThread();
}
