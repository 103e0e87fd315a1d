// Stand-in for IBM's debug daemon internals: com.ibm.debug.daemon.internal.core.CorePortUtility (not published).
package com.ibm.debug.daemon.internal.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads port lists.
 */
public class CorePortUtility
{
	/**
	 * Reads ports and port ranges separated by commas, e.g. "8001,8005-8007" for 8001, 8005, 8006
	 * and 8007.
	 * 
	 * @param value the port list; null or blank gives no ports
	 * @return the ports in the order given
	 * @throws NumberFormatException when an entry is not a number, a port is outside 1-65535 or a
	 *             range runs backwards
	 */
	public static Integer[] getPorts(String value)
	{
		List<Integer> ports = new ArrayList<Integer>();
		if (value != null && !value.trim().isEmpty())
		{
			for (String entry : value.split(",")) //$NON-NLS-1$
			{
				entry = entry.trim();
				int dash = entry.indexOf('-', 1);
				int first = Integer.parseInt(dash < 0 ? entry : entry.substring(0, dash).trim());
				int last = dash < 0 ? first : Integer.parseInt(entry.substring(dash + 1).trim());
				if (first < 1 || last > 65535 || last < first)
				{
					throw new NumberFormatException("Invalid port " + entry); //$NON-NLS-1$
				}
				for (int port = first; port <= last; port++)
				{
					ports.add(port);
				}
			}
		}
		return ports.toArray(new Integer[ports.size()]);
	}
}
