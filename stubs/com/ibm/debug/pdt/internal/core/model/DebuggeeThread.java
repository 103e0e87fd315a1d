// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.DebuggeeThread (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread of the process being debugged.
 */
public abstract class DebuggeeThread
{
	public abstract void addEventListener(IThreadEventListener listener);

	public abstract void resume() throws EngineConnectionException;
}
