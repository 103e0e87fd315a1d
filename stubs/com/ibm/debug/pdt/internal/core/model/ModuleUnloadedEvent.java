// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A module was unloaded.
 */
public abstract class ModuleUnloadedEvent
{
}
