/*
 * Listens for parts added to a debugged module and creates matching coverage parts in the current
 * results. Parts excluded by the session's include filter are skipped. Engine request failures and
 * duplicate parts are swallowed, any other import error is logged, and deletions and unloads are
 * ignored.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;

/**
 * Module listener that creates coverage parts for included parts as they are added.
 */
public class CCModuleEventListener implements IModuleEventListener
{

	/**
	 * Shared session data that supplies the include filter, the module items and the current
	 * results.
	 */
	protected CCData fData;

	/**
	 * Constructor requires data instance
	 * 
	 * @param data
	 */
	public CCModuleEventListener(CCData data)
	{
		fData = data;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IModuleEventListener#partAdded(com.ibm.debug.pdt.internal.core.model.PartAddedEvent)
	 */
	public void partAdded(PartAddedEvent event)
	{
		Part part = event.getPart();
		if (!CCData.isPartIncluded(part.getName(), fData))
		{
			return;
		}

		// The event source is cast to Module so that its name can find the coverage module item
		// created when the module was added.
		Module module = (Module) event.getSource();
		ModuleCCItem ccModuleItem = fData.getModuleItem(module.getName());
		try
		{
			fData.getCurrentResults().createPart(part, ccModuleItem);
		}
		catch (CCImportException e)
		{
			// The cause is checked first, so a duplicate-part exception caused by an engine
			// request failure is also dropped silently. Only the remaining import errors reach the
			// log.
			if (e.getCause() instanceof EngineRequestException)
			{
				// engine request failures are ignored
			}
			else if (e instanceof CCDuplicatePartException)
			{
				// duplicate parts are ignored
			}
			else
			{
				CCUtilities.log(e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IModuleEventListener#partDeleted(com.ibm.debug.pdt.internal.core.model.PartDeletedEvent)
	 */
	public void partDeleted(PartDeletedEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IModuleEventListener#moduleUnloaded(com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent)
	 */
	public void moduleUnloaded(ModuleUnloadedEvent event)
	{
	}
}
