/*
 * Process listener that defers stop handling to the shared coverage data. In synchronous mode a
 * process stop only marks the data runnable with its stop info. In async mode each new thread gets
 * an enhanced thread listener that does the same. Breakpoint additions are dropped, so entry
 * breakpoints never update function items here.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;

/**
 * Listener to engine events. Marks the data runnable on stop events instead of processing them.
 */
public class CCEnhancedProcessEventListener extends CCProcessEventListener
{

	public CCEnhancedProcessEventListener(CCData data)
	{
		super(data);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#breakpointAdded(com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent)
	 */
	@Override
	public void breakpointAdded(BreakpointAddedEvent event)
	{
		// breakpoint additions are ignored
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#processStopped(com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent)
	 */
	@Override
	public void processStopped(ProcessStoppedEvent event)
	{
		// Async sessions handle stops per thread, so process stops are skipped for them.
		if (!fData.isAsync())
		{
			fData.setRunnable(event.getProcessStopInfo());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#threadAdded(com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent)
	 */
	@Override
	public void threadAdded(ThreadAddedEvent event)
	{
		// Only async sessions attach per-thread listeners, mirroring processStopped, which then
		// ignores the event.
		if (fData.isAsync())
		{
			DebuggeeThread thread = event.getThread();
			thread.addEventListener(new CCEnhancedThreadEventListener(fData));
		}
	}
}
