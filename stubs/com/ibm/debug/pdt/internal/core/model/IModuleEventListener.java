// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.IModuleEventListener (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener to the events of a module.
 */
public interface IModuleEventListener
{
	public void partAdded(PartAddedEvent event);

	public void partDeleted(PartDeletedEvent event);

	public void moduleUnloaded(ModuleUnloadedEvent event);
}
