// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.ERepGetFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A reply with a piece of a file.
 */
public abstract class ERepGetFile extends EPDC_Reply
{
	public abstract boolean isCompressed();

	public abstract byte[] getContent();

	public abstract int getCurrentPosn();

	public abstract boolean isEOF();
}
