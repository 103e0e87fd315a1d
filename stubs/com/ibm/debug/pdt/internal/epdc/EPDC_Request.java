// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.epdc.EPDC_Request (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.epdc;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to the engine, with properties for the debugger's own use.
 */
public abstract class EPDC_Request
{
	/**
	 * A property of a request: a key and a value.
	 */
	public static class EProperty
	{
		private final int fKey;
		private final Object fValue;

		public EProperty(int key, Object value)
		{
			fKey = key;
			fValue = value;
		}
	}

	private final List<EProperty> fProperties = new ArrayList<EProperty>();

	public void putProperty(EProperty property)
	{
		fProperties.add(property);
	}
}
