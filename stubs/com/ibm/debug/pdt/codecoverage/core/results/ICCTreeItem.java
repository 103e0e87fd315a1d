// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An item of a code coverage result tree (module, part, file or flow point).
 */
public interface ICCTreeItem
{
	public String getName();

	/**
	 * @return the enclosing item, or null at the top of the tree
	 */
	public ICCTreeItem getParent();

	/**
	 * @return the direct child with this name, or null
	 */
	public ICCTreeItem getChild(String name);

	public boolean supportsUUID();

	public void setUUID(String uuid);

	/**
	 * @return the UUID when one was set, otherwise the path of names from the top of the tree
	 */
	public String getUniqueID();

	/**
	 * @return the number of this item, unique within its result
	 */
	public int getID();
}
