// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;

/**
 * A module parts can be added to.
 */
public interface ICCImportModule extends ICCModule
{
	public void addChild(ICCImportPart part);
}
