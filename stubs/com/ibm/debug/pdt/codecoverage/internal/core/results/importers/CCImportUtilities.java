// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for building results.
 */
public class CCImportUtilities
{
	/**
	 * @param lines line numbers in ascending order
	 * @return the first and the last line, or {0, 0} when there are none
	 */
	public static int[] getFirstLastLine(Integer[] lines)
	{
		if (lines.length == 0)
		{
			return new int[] { 0, 0 };
		}
		return new int[] { lines[0], lines[lines.length - 1] };
	}

	/**
	 * @param parent a file or flow point
	 * @return the innermost flow point below parent whose range holds first..last, or null
	 */
	public static ICCImportFlowPointParent findParent(ICCImportFlowPointParent parent, int first, int last)
	{
		for (ICCTreeItem child : ((CCImportTreeItem) parent).getChildItems())
		{
			if (child instanceof CCImportFlowPoint)
			{
				CCImportFlowPoint flowPoint = (CCImportFlowPoint) child;
				if (flowPoint.getLine() <= first && last <= flowPoint.getLastLine())
				{
					ICCImportFlowPointParent inner = findParent(flowPoint, first, last);
					return inner != null ? inner : flowPoint;
				}
			}
		}
		return null;
	}

	/**
	 * Reads a line list: numbers and ranges separated by commas, e.g. "1,4-6" for 1, 4, 5 and 6.
	 * 
	 * @param attribute the line list; null or blank gives no lines
	 * @param offset added to every line
	 * @throws CCImportException when an entry is not a number or a range runs backwards
	 */
	public static Integer[] getLines(String attribute, int offset) throws CCImportException
	{
		List<Integer> lines = new ArrayList<Integer>();
		if (attribute != null && !attribute.trim().isEmpty())
		{
			try
			{
				for (String entry : attribute.split(",")) //$NON-NLS-1$
				{
					entry = entry.trim();
					int dash = entry.indexOf('-', 1);
					int first = Integer.parseInt(dash < 0 ? entry : entry.substring(0, dash).trim());
					int last = dash < 0 ? first : Integer.parseInt(entry.substring(dash + 1).trim());
					if (last < first)
					{
						throw new CCImportException("Invalid line range " + entry); //$NON-NLS-1$
					}
					for (int line = first; line <= last; line++)
					{
						lines.add(line + offset);
					}
				}
			}
			catch (NumberFormatException e)
			{
				throw new CCImportException(e);
			}
		}
		return lines.toArray(new Integer[lines.size()]);
	}
}
