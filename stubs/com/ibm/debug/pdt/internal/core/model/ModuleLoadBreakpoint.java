// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint on the load of a module.
 */
public abstract class ModuleLoadBreakpoint extends Breakpoint
{
}
