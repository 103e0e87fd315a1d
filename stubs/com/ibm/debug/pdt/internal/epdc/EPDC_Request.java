// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EPDC_Request (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request to the engine, with properties for the debugger's own use. Only the engine reads a
 * request; the stand-in keeps nothing.
 */
public abstract class EPDC_Request
{
	/**
	 * A property of a request: a key and a value.
	 */
	public static class EProperty
	{
		public EProperty(int key, Object value)
		{
		}
	}

	public void putProperty(EProperty property)
	{
	}
}
