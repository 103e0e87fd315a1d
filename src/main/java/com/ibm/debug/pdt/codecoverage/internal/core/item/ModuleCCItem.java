package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportModule;
import com.ibm.debug.pdt.internal.core.model.Module;

/**
 * Contains the additional module specific code coverage data.
 * 
 * 
 */
public class ModuleCCItem extends CCImportModule
{
	/**
	 * Creates a ModuleCCItem object and initializes its values.
	 * 
	 * @param module the module that this module item represents
	 * @param data the CCData for the current results
	 */
	public ModuleCCItem(Module module, CCData data)
	{
		super(module.getName(), data.getCurrentResults());
		// The module is marked debuggable only when it has debug info.
		if (module.hasDebugInfo())
		{
			setDebuggable();
		}
		if (CCUtilities.fLogging)
		{
			CCUtilities.log("ModuleCC :" + getID() + " >" + getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Creates a ModuleCCItem from a name. Does not perform any additional operations. This
	 * constructor is used only when importing code coverage data
	 * 
	 * @param name the name of the module
	 * @param data the CCData for the current results
	 */
	public ModuleCCItem(String name, CCData data)
	{
		// This name-only constructor never marks the module debuggable.
		super(name, data.getCurrentResults());
	}
}
