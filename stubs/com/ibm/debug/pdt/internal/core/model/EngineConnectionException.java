// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.EngineConnectionException (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The connection to the engine is lost.
 */
public class EngineConnectionException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	public EngineConnectionException(String message)
	{
		super(message);
	}
}
