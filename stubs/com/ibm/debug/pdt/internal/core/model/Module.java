// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Module (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A module (program) loaded in the process.
 */
public abstract class Module
{
	public abstract String getName();

	public abstract boolean hasDebugInfo();

	public abstract void addEventListener(IModuleEventListener listener);
}
