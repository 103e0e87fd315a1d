// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A result built in memory: modules with their parts, source files, test cases and properties.
 */
public class CCImportResult implements ICCImportResult
{
	private String fName;
	protected Map<String, ICCImportModule> fModules = new LinkedHashMap<String, ICCImportModule>();
	private final List<ICCImportFile> fFiles = new ArrayList<ICCImportFile>();
	private final List<ICCImportTestcase> fTestcases = new ArrayList<ICCImportTestcase>();
	private final Map<String, String> fProperties = new LinkedHashMap<String, String>();
	private int fLastID = 0;

	public CCImportResult(String name)
	{
		fName = name;
	}

	/**
	 * @return the next item number of this result
	 */
	int nextID()
	{
		return ++fLastID;
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public ICCImportModule createModule(String name) throws CCImportException
	{
		ICCImportModule module = getModule(name);
		if (module != null)
		{
			throw new CCDuplicateModuleException(module);
		}
		module = new CCImportModule(name, this);
		fModules.put(name, module);
		return module;
	}

	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException
	{
		ICCImportPart part = module == null ? null : (ICCImportPart) module.getChild(name);
		if (part != null)
		{
			throw new CCDuplicatePartException(part);
		}
		part = new CCImportPart(name, this);
		if (module != null)
		{
			part.setParent(module);
			module.addChild(part);
		}
		return part;
	}

	public ICCImportTestcase createTestcase(String name, String hardware) throws CCImportException
	{
		ICCImportTestcase testcase = new CCImportTestcase(fTestcases.size() + 1, name);
		testcase.setProperty("hardware", hardware); //$NON-NLS-1$
		fTestcases.add(testcase);
		return testcase;
	}

	/**
	 * Adds a source file once; adding it again changes nothing.
	 */
	public void addChild(ICCImportFile file)
	{
		if (!fFiles.contains(file))
		{
			fFiles.add(file);
		}
	}

	/**
	 * @return the module of this name, else the file of this name, else null
	 */
	public ICCTreeItem getChild(String name)
	{
		ICCTreeItem child = getModule(name);
		return child != null ? child : getFile(name);
	}

	public ICCFile getFile(String name)
	{
		for (ICCImportFile file : fFiles)
		{
			if (file.getName() != null && file.getName().equals(name))
			{
				return file;
			}
		}
		return null;
	}

	public ICCFile[] getFiles()
	{
		return fFiles.toArray(new ICCFile[fFiles.size()]);
	}

	public ICCImportModule getModule(String name)
	{
		return fModules.get(name);
	}

	/**
	 * @return the first part of this name in any module, or null
	 */
	public ICCImportPart getPart(String name)
	{
		for (ICCImportModule module : fModules.values())
		{
			ICCTreeItem part = module.getChild(name);
			if (part instanceof ICCImportPart)
			{
				return (ICCImportPart) part;
			}
		}
		return null;
	}

	public ICCTestcase[] getTestcases()
	{
		return fTestcases.toArray(new ICCTestcase[fTestcases.size()]);
	}

	/**
	 * Sets a property; a null value removes it.
	 */
	public void setProperty(String name, String value)
	{
		if (value == null)
		{
			fProperties.remove(name);
		}
		else
		{
			fProperties.put(name, value);
		}
	}

	public Map<String, String> getProperties()
	{
		return fProperties;
	}
}
