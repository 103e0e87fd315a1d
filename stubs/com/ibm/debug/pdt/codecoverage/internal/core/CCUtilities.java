// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities (not published).
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.IStatus;

/**
 * Logging and helpers of the code coverage collection. Messages go to the java.util.logging
 * logger "com.ibm.debug.pdt.codecoverage".
 */
public class CCUtilities
{
	/**
	 * Detailed logging of the collection; off unless set.
	 */
	public static boolean fLogging = false;
	/**
	 * Logging of timings; off unless set.
	 */
	public static boolean fTiming = false;

	private static final Logger LOGGER = Logger.getLogger("com.ibm.debug.pdt.codecoverage"); //$NON-NLS-1$

	public static void log(String message)
	{
		log(IStatus.INFO, message, null);
	}

	public static void log(Throwable problem)
	{
		log(IStatus.ERROR, problem.getMessage(), problem);
	}

	/**
	 * @param severity IStatus.INFO, IStatus.WARNING or IStatus.ERROR
	 */
	public static void log(int severity, String message)
	{
		log(severity, message, null);
	}

	public static void log(int severity, String message, Throwable problem)
	{
		Level level = severity == IStatus.ERROR ? Level.SEVERE : severity == IStatus.WARNING ? Level.WARNING : Level.INFO;
		LOGGER.log(level, message, problem);
	}

	/**
	 * Logs the message with the milliseconds since the collection timer started.
	 */
	public static void logTiming(String message, CCData data)
	{
		log(String.format("%s (%d ms)", message, System.currentTimeMillis() - data.fStartTime)); //$NON-NLS-1$
	}

	/**
	 * @return the last segment of a path, e.g. "prog.c" for "/src/prog.c"
	 */
	public static String rootName(String name)
	{
		return FilenameUtils.getName(name);
	}

	/**
	 * Deletes a directory with everything in it.
	 * 
	 * @return whether the directory is gone
	 */
	public static boolean deleteDirectory(File directory)
	{
		return FileUtils.deleteQuietly(directory);
	}

	/**
	 * @return the function item of the function the breakpoint was set on, or null
	 */
	public static FunctionCCItem getFunctionItem(EntryBreakpoint breakpoint, CCData data)
	{
		return data.getFunctionItem(breakpoint.getFunctionId());
	}

	/**
	 * Records the hit of the breakpoint the thread stopped at (the function for an entry
	 * breakpoint, else the line), then lets the thread run on.
	 */
	public static void processStop(CCData data, DebuggeeThread thread, ProcessStopInfo stopInfo)
		throws EngineConnectionException
	{
		Breakpoint breakpoint = data.getBreakpoint(stopInfo.getBreakpointId());
		if (breakpoint instanceof LocationBreakpoint)
		{
			LocationBreakpoint location = (LocationBreakpoint) breakpoint;
			FunctionCCItem functionItem = data.getFunctionItem(location.getFunctionId());
			if (functionItem != null)
			{
				if (location instanceof EntryBreakpoint)
				{
					functionItem.setHit();
				}
				else
				{
					functionItem.setHit(location.getLineNumber(data.getViewInfo()));
				}
			}
		}
		thread.resume();
	}
}
