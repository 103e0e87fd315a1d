package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;

/**
 * Thread listener that processes the stop information when a thread stops.
 */
public class CCThreadEventListener implements IThreadEventListener
{

	protected CCData fData;

	/**
	 * Constructor.
	 * 
	 * @param data
	 */
	CCThreadEventListener(CCData data)
	{
		fData = data;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IThreadEventListener#threadStopped(com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent)
	 */
	public void threadStopped(ThreadStoppedEvent event)
	{
		if (CCUtilities.fLogging)
		{
			CCUtilities.log("Thread stopped"); //$NON-NLS-1$
		}
		try
		{
			// If the engine connection is lost during stop processing, it is swallowed. The stop
			// is not reported and no error reaches the caller.
			CCUtilities.processStop(fData, event.getThread(), event.getStopInfo());
		}
		catch (EngineConnectionException e)
		{
			// nothing to do, connection lost, not notifying result
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IThreadEventListener#threadEnded(com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent)
	 */
	public void threadEnded(ThreadEndedEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IThreadEventListener#threadChanged(com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent)
	 */
	public void threadChanged(ThreadChangedEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IThreadEventListener#expressionLocalAdded(com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent)
	 */
	public void expressionLocalAdded(ExpressionAddedEvent event)
	{
	}
}
