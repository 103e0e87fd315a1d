// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/**
 * An item flow points can be added to: a file or an enclosing flow point.
 */
public interface ICCImportFlowPointParent extends ICCTreeItem
{
	public void addChild(ICCFlowPoint flowPoint);
}
