// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;

/**
 * The engine answered a request with an error.
 */
public class EngineRequestErrorException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	private final transient EPDC_Reply fReply;

	public EngineRequestErrorException(String message, EPDC_Reply reply)
	{
		super(message);
		fReply = reply;
	}

	public EPDC_Reply getReply()
	{
		return fReply;
	}
}
