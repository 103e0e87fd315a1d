// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/**
 * A part (compile unit) of a module.
 */
public interface ICCImportPart extends ICCTreeItem
{
	public void setParent(ICCImportModule module);
}
