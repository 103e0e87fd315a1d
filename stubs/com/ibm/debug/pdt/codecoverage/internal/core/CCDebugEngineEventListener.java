// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.CCDebugEngineEventListener (not published).
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;

/**
 * Listens to a debug engine for a collection; supplies the process listener.
 */
public class CCDebugEngineEventListener
{
	protected CCData fData;

	public CCDebugEngineEventListener(CCData data)
	{
		fData = data;
	}

	/**
	 * @return a new listener for the process of the engine
	 */
	protected IProcessEventListener getProcessEventListener()
	{
		return new CCProcessEventListener(fData);
	}
}
