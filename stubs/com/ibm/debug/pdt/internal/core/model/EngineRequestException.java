// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.EngineRequestException (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A request to the engine failed.
 */
public class EngineRequestException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EngineRequestException(String message)
	{
		super(message);
	}
}
