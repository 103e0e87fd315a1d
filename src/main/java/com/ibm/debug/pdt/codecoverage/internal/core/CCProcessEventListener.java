/*
 * Receives debug engine process events and coverage callbacks for one collection session and feeds
 * them into the shared CCData. Included modules get module items, and entry breakpoints mark their
 * function item. Stops are processed for the whole process in synchronous mode, or by thread
 * listeners attached to each new thread in async mode. Engine callbacks load executable lines, hit
 * lines, flow points and function hits into part, file and function items. On process end or
 * detach the engine is terminated, then the results are either discarded with an error event or
 * exported, followed by a collection end event.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterTypes;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ICCEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.EStdTraceEntry;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * Listener to engine events. Process ended is the primary driver to fetch coverage results from the engine.
 */
public class CCProcessEventListener implements IProcessEventListener, ICCEventListener
{

	/**
	 * Session data, also handed to the thread listeners this class creates.
	 */
	protected CCData fData;

	/**
	 * Constructor requires a data instance
	 * @param data
	 */
	public CCProcessEventListener(CCData data)
	{
		fData = data;

		// Each instance raises the start event on construction. handleProcessEnded later raises
		// the matching end or error event.
		CCEventCollectionStart sevent = new CCEventCollectionStart(fData);
		CCEventManager.getInstance().notify(sevent);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#moduleAdded(com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent)
	 */
	public void moduleAdded(ModuleAddedEvent event)
	{
		String moduleName = event.getModule().getName();
		// Modules outside the session's include filter get no module item.
		if (!CCData.isModuleIncluded(moduleName, fData))
		{
			return;
		}

		fData.addModuleItem(event.getModule());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#breakpointAdded(com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent)
	 */
	public void breakpointAdded(BreakpointAddedEvent event)
	{
		// Breakpoints reported while the program is terminating are ignored, so no function item
		// changes during shutdown.
		if (event.getBreakpoint().getDebugEngine().isProgramTerminating())
		{
			return;
		}

		Breakpoint bkpt = event.getBreakpoint();
		if (bkpt instanceof LocationBreakpoint)
		{
			// The line number is resolved against the session's view info and is used both to mark
			// the function item and in the log text.
			int lineNumber = ((LocationBreakpoint) bkpt).getLineNumber(fData.getViewInfo());
			FunctionCCItem ccfItem = null;
			if (bkpt instanceof EntryBreakpoint)
			{
				// An entry breakpoint maps to a function item, which records the breakpoint line.
				// A lost engine connection abandons the event without logging.
				ccfItem = CCUtilities.getFunctionItem((EntryBreakpoint) bkpt, fData);

				try
				{
					ccfItem.breakpointSet(lineNumber);
				}
				catch (EngineConnectionException e)
				{
					return;
				}

				if (CCUtilities.fLogging)
				{
					CCUtilities.log(String.format("Added %1$s id:%2$d line=%3$d function=%4$s", bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber, //$NON-NLS-1$ 
							ccfItem.getName()));
				}
			} else {
				if (CCUtilities.fLogging)
				{
					CCUtilities.log(String.format("Added %1$s id:%2$d line=%3$d", bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber)); //$NON-NLS-1$
				}
			}

			
		}
		else if (bkpt instanceof ModuleLoadBreakpoint)
		{
			// Not collecting information for this breakpoint
		}
		else
		{
			// Any breakpoint other than a location or module-load breakpoint only produces a
			// warning.
			CCUtilities.log(IStatus.WARNING, "Unexpected breakpoint type added: " + bkpt.getClass().getSimpleName());
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#processStopped(com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent)
	 */
	public void processStopped(ProcessStoppedEvent event)
	{
		// In synchronous mode the stop is handled here for the stopping thread. A lost connection
		// drops that stop silently.
		if (!fData.isAsync())
		{
			DebuggeeThread thread = event.getProcess().getThread(event.getStoppingThreadId());
			try
			{
				CCUtilities.processStop(fData, thread, event.getProcessStopInfo());
			}
			catch (EngineConnectionException e)
			{
				// nothing to do, not notifying the results
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#processEnded(com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent)
	 */
	public void processEnded(ProcessEndedEvent event)
	{
		handleProcessEnded(event);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#threadAdded(com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent)
	 */
	public void threadAdded(ThreadAddedEvent event)
	{
		// Each new thread gets its own stop listener only in async mode, which is exactly when
		// processStopped does nothing.
		if (fData.isAsync())
		{
			DebuggeeThread thread = event.getThread();
			thread.addEventListener(new CCThreadEventListener(fData));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#expressionAdded(com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent)
	 */
	public void expressionAdded(ExpressionAddedEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#processDetached(com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent)
	 */
	public void processDetached(ProcessDetachedEvent event)
	{
		// Detaching ends collection the same way as a normal process end.
		handleProcessEnded(event);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#programOutput(com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput)
	 */
	public void programOutput(ProcessPgmOutput event)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IProcessEventListener#programError(com.ibm.debug.pdt.internal.core.model.ProcessPgmError)
	 */
	public void programError(ProcessPgmError event)
	{
	}

	/**
	 * Process the results and save to extended export
	 * 
	 * @param event
	 */
	protected void handleProcessEnded(ProcessEvent event)
	{
		if (CCUtilities.fTiming)
		{
			CCUtilities.logTiming("Code coverage from engine ended.", fData); //$NON-NLS-1$
		}

		// terminate the process and its debug engine
		try
		{
			// The process and engine are terminated before the results are checked. A failure here
			// is only logged, and only when logging is on, so the checks and export still proceed.
			event.getProcess().fireTerminateEvent();
			DebugEngine engine = event.getProcess().getDebugEngine();
			engine.terminate();
		}
		catch (EngineConnectionException e)
		{
			if (CCUtilities.fLogging)
			{
				// A connection failure logs just its message at info level, while a request
				// failure logs the full exception.
				CCUtilities.log(IStatus.INFO, e.getMessage());
			}
		}
		catch (EngineRequestException e)
		{
			if (CCUtilities.fLogging)
			{
				CCUtilities.log(e);
			}
		}

		// if the session has been aborted
		if (fData.isSessionError())
		{
			// An aborted session sends its own message as an error and deletes the results
			// directory. No collection end event follows.
			CCEventManager.getInstance().notify(new CCEventError(fData, fData.getSessionMessage()));
			removeResultDirectory(fData.getResultsPath(false));
			return;
		}

		// ensure we have data otherwise remove and notify caller that results will not be available
		if (fData.getCurrentResults().getFiles().length == 0)
		{
			// With no files collected, the message goes both to standard output and to an error
			// event, and the results directory is removed before returning.
			System.out.println(Messages.CRRDG7033);
			removeResultDirectory(fData.getResultsPath(false));
			CCEventManager.getInstance().notify(new CCEventError(fData, Messages.CRRDG7033));
			return;
		}
		
		// Stays null unless the export succeeds, so the end event carries no file on failure.
		File file = null;
		// attempt to save the results, notify callers that the process is about to complete and export results
		try
		{
			if (CCUtilities.fTiming)
			{
				CCUtilities.logTiming("Export results started.", fData); //$NON-NLS-1$
			}

			// Elapsed time and the module list are updated before the exporter reads the results.
			fData.updateTestcaseElapsedTime();
			fData.getCurrentResults().processModuleList(fData);
			ICCExporter exporter = CCExporterFactory.getInstance().getExporter(ICCExporterTypes.CCRESULT);
			// The destination replaces the last segment of the results path with the results name.
			// For example, /tmp/cc/run1 with name resultA gives /tmp/cc/resultA.
			ICCExporterInfo info = exporter.exportResult(fData.getCurrentResults(), null, fData.getResultsPath(false).removeLastSegments(1)
					.append(fData.getResultsName()).toOSString(), false);
			if (!info.isSuccessful())
			{
				// A failed export logs each decoded message and leaves file null.
				String[] messages = info.getDecodedMessages();
				for (String message : messages)
				{
					CCUtilities.log(message);
				}
			}
			else
			{
				file = new File(info.getDestination());
			}

			if (CCUtilities.fTiming)
			{
				CCUtilities.logTiming("Export results complete.", fData); //$NON-NLS-1$
			}
		}
		catch (Exception e)
		{
			// Any exception during export is logged rather than thrown, so the collection end
			// event is still sent.
			CCUtilities.log(e);
		}
		if (CCUtilities.fTiming)
		{
			CCUtilities.logTiming("Code coverage complete.", fData); //$NON-NLS-1$
		}

		// Sent whether or not the export succeeded.
		CCEventCollectionEnd cevent = new CCEventCollectionEnd(fData, file);
		CCEventManager.getInstance().notify(cevent);
	}

	/**
	 * The engine is no longer able to return data, remove from file system
	 * 
	 * @param resultsPath {@link IPath}
	 */
	private void removeResultDirectory(IPath resultsPath)
	{
		// A null path means there is no directory to remove.
		if (resultsPath != null)
		{
			File resultDirectory = resultsPath.toFile();
			if (resultDirectory.exists())
			{
				CCUtilities.deleteDirectory(resultDirectory);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.ICCEventListener#addExecutableLines(com.ibm.debug.pdt.internal.epdc.EStdNumberList [])
	 */
	public void addExecutableLines(EStdNumberList[] numberList)
	{
		// Entries whose part ID has no part item are skipped. For a known part, the view file ID
		// selects the file item that loads the line list.
		for (EStdNumberList num : numberList)
		{
			PartCCItem cci = fData.getPartItem(num.getPartId());
			if (cci != null)
			{
				FileECCItem ccFile = (FileECCItem) cci.getFileItem(num.getViewFileId());
				ccFile.loadLines(num.getLinesAttribute());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.ICCEventListener#addHitLines(com.ibm.debug.pdt.internal.epdc.EStdNumberList[])
	 */
	public void addHitLines(EStdNumberList[] numberList)
	{
		// Same part and file lookup as addExecutableLines, but the lines are recorded as hit.
		for (EStdNumberList num : numberList)
		{
			PartCCItem cci = fData.getPartItem(num.getPartId());
			if (cci != null)
			{
				FileECCItem ccFile = (FileECCItem) cci.getFileItem(num.getViewFileId());
				ccFile.loadHitLines(num.getLinesAttribute());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.ICCEventListener#addFlowPoints(com.ibm.debug.pdt.internal.epdc.EStdFlowPoints[])
	 */
	public void addFlowPoints(EStdFlowPoints[] flowPoints)
	{
		// Same lookup again, with the part item passed along to the file item's flow point load.
		for (EStdFlowPoints entry : flowPoints)
		{
			PartCCItem cci = fData.getPartItem(entry.getPartId());
			if (cci != null)
			{
				FileECCItem ccFile = (FileECCItem) cci.getFileItem(entry.getViewFileId());
				ccFile.loadFlowPoints(entry.getFlowPoints(), cci);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.ICCEventListener#addFlowPointsHit(com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit[])
	 */
	public void addFlowPointsHit(EStdFlowPointsHit[] entries)
	{
		// flow point hits currently handles function lines hit only
		for (EStdFlowPointsHit entry : entries)
		{
			// Each hit flow point ID is looked up as a function item ID, and IDs without a
			// function item are ignored.
			for (int id : entry.getFlowPointsHit())
			{
				if (fData.getFunctionItem(id) != null)
				{
					fData.getFunctionItem(id).setHit();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.ICCEventListener#addTraceEntries(com.ibm.debug.pdt.internal.epdc.EStdTraceEntry[])
	 */
	public void addTraceEntries(EStdTraceEntry[] entries)
	{
		// trace entries are not handled
	}
}
