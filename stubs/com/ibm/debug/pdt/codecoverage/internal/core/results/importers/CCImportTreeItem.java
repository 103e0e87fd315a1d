// Part of the stand-in for IBM's code coverage result model (com.ibm.debug.pdt.codecoverage.internal.core.results.importers, not published):
// common base of the stand-in's modules, parts, files and flow points.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Name, number, parent and children of an item of a result tree. Messages are taken but not
 * kept: nothing reads them.
 */
public abstract class CCImportTreeItem implements ICCTreeItem
{
	private String fName;
	private final int fID;
	private String fUUID;
	private ICCTreeItem fParent;
	private final List<ICCTreeItem> fChildren = new ArrayList<ICCTreeItem>();

	protected CCImportTreeItem(String name, CCImportResult result)
	{
		fName = name;
		fID = result.nextID();
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public int getID()
	{
		return fID;
	}

	public ICCTreeItem getParent()
	{
		return fParent;
	}

	protected void setParentItem(ICCTreeItem parent)
	{
		fParent = parent;
	}

	public ICCTreeItem getChild(String name)
	{
		for (ICCTreeItem child : fChildren)
		{
			if (child.getName() != null && child.getName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Adds a child once; adding it again changes nothing.
	 */
	protected void addChildItem(ICCTreeItem child)
	{
		if (!fChildren.contains(child))
		{
			fChildren.add(child);
		}
	}

	List<ICCTreeItem> getChildItems()
	{
		return fChildren;
	}

	public boolean supportsUUID()
	{
		return true;
	}

	public void setUUID(String uuid)
	{
		fUUID = uuid;
	}

	public String getUniqueID()
	{
		if (fUUID != null)
		{
			return fUUID;
		}
		return (fParent != null ? fParent.getUniqueID() + '/' : "") + getName(); //$NON-NLS-1$
	}

	/**
	 * Told of a problem met while building this item.
	 */
	public void addMessage(String message)
	{
	}

	public void addMessage(Throwable problem)
	{
	}
}
