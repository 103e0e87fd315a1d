// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.Part (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A part (compile unit) of a module.
 */
public abstract class Part
{
	public abstract String getName();

	public abstract int getId();

	public abstract Language getLanguage();

	public abstract boolean isDebuggable();

	public abstract View getView(ViewInformation view);

	public abstract void setCurrentView(View view);

	public abstract View getCurrentView();

	public abstract DebugEngine getDebugEngine();
}
