package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;

/**
 * Debug engine listener that supplies an enhanced process event listener.
 */
public class CCEnhancedDebugEngineEventListener extends CCDebugEngineEventListener
{

	public CCEnhancedDebugEngineEventListener(CCData data)
	{
		super(data);
	}

	/**
	 * Swaps in the enhanced process listener, so stops mark the data runnable instead of being
	 * processed here.
	 */
	@Override
	protected IProcessEventListener getProcessEventListener()
	{
		return new CCEnhancedProcessEventListener(fData);
	}
}
