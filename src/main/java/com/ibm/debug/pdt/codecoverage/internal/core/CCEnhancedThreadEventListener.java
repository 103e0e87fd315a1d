package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;

/**
 * Thread event listener that only marks the data runnable when a thread stops.
 */
public class CCEnhancedThreadEventListener extends CCThreadEventListener
{

	public CCEnhancedThreadEventListener(CCData data)
	{
		super(data);
	}

	@Override
	public void threadStopped(ThreadStoppedEvent event)
	{
		// Unlike the base listener, nothing here calls the engine, so no EngineConnectionException
		// needs catching.
		fData.setRunnable(event.getStopInfo());
	}
}
