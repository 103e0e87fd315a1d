// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportPart (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;

import java.util.List;

/**
 * A part (compile unit) of a module; its children are its source files. The debuggable mark is
 * taken but not kept: nothing reads it.
 */
public class CCImportPart extends CCImportTreeItem implements ICCImportPart
{
	protected int fLanguage;

	public CCImportPart(String name, CCImportResult result)
	{
		super(name, result);
	}

	public void setParent(ICCImportModule module)
	{
		setParentItem(module);
	}

	/**
	 * Adds a source file to this part, and this part to the file.
	 */
	public void addChild(ICCImportFile file)
	{
		addChildItem(file);
		file.addPart(this);
	}

	public ICCFile[] getFiles()
	{
		List<ICCTreeItem> children = getChildItems();
		return children.toArray(new ICCFile[children.size()]);
	}

	public int getLanguage()
	{
		return fLanguage;
	}

	public void setDebuggable()
	{
	}
}
