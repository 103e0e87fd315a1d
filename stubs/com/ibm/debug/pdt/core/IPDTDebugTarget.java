// Stand-in for the IBM debugger's com.ibm.debug.pdt.core.IPDTDebugTarget (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug target of the debugger.
 */
public interface IPDTDebugTarget extends IDebugTarget
{
	public DebugEngine getDebugEngine();
}
