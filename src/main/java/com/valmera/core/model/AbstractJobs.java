/*
 * Job collection whose clearFinishedJobs deletes inactive jobs while iterating over a snapshot
 * array, so the deletions do not disturb the traversal.
 */
package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

public class AbstractJobs extends CoreCollection
{

	public void clearFinishedJobs()
	{
		Object[] duplicatedList = getList().toArray();
		for (Object object : duplicatedList)
		{
			AbstractJob abstractJob = (AbstractJob)object;
			if (!abstractJob.isActive())
				delete(abstractJob);
		}
	}

}
