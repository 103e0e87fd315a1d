// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportModule (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;

/**
 * A module of a result; its children are its parts. The debuggable and hit marks are taken but
 * not kept: nothing reads them.
 */
public class CCImportModule extends CCImportTreeItem implements ICCImportModule
{
	public CCImportModule(String name, CCImportResult result)
	{
		super(name, result);
	}

	public void addChild(ICCImportPart part)
	{
		addChildItem(part);
	}

	public void setDebuggable()
	{
	}

	public void setHit()
	{
	}
}
