// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.PartAddedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A part was added to a module (the source of the event).
 */
public abstract class PartAddedEvent
{
	public abstract Part getPart();

	public abstract Object getSource();
}
