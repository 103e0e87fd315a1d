/*
 * Copies a DOM element's UUID attribute onto a tree item that supports UUIDs.
 */
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import org.w3c.dom.Element;

public class CCImportUtils
{

	public static void readUUID(Element element, ICCTreeItem cci)
	{
		
		if (cci.supportsUUID())
		{
			String uniqueID = element.getAttribute("UUID"); //$NON-NLS-1$
			if (! uniqueID.isEmpty()) 
			{ 
				cci.setUUID(uniqueID);
			}
			else
			{
				// An absent attribute reads as empty, so the item's own unique ID is used instead.
				cci.setUUID(cci.getUniqueID());
			}
		}
	}
}
