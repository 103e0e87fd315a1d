package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple;
import com.ibm.debug.pdt.internal.epdc.EReqMultiRequest;
import com.ibm.debug.pdt.internal.epdc.IMultiRequest;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

/**
 * Contains the additional function specific code coverage data.
 * 
 * 
 */
public class FunctionCCItem extends CCImportFlowPoint implements ICCCoreConstants
{
	/**
	 * Key of the request property that carries the function item setting the breakpoints.
	 */
	public static final int PROP_FUNC = 20120417;

	/**
	 * Public key constant for getting the {@link CCLanguageEntryPoint} from a flow point.
	 */
	public static final int PROP_ENTRY = 35705618;

	/**
	 * This is the property key under which the import constructor stores the entry point.
	 */
	protected static final String ENTRYPOINT = "T_ENTRYPOINT"; //$NON-NLS-1$

	protected ViewFile fViewFile;

	/** The function that contains this function item */
	protected Function fFunction;

	protected CCData fData;

	private int fFunctionID;
	
	/**
	 * Creates a FunctionCCItem object and initializes its values.
	 * 
	 * @param function the function that this function item represents
	 * @param data the CCData for the current results
	 * @throws EngineConnectionException thrown when the engine connection has gone down
	 * @throws CCImportFlowPointException see super's constructor
	 */
	public FunctionCCItem(Function function, ICCImportFlowPointParent parent, CCData data) throws EngineConnectionException, CCImportFlowPointException
	{
		super(function.getName(), parent, function.getLineNumber(), data.getCurrentResults());
		fData = data;
		fFunction = function;
		fViewFile = function.getViewFile();
		fFunctionID = function.getId();

		if (CCUtilities.fLogging)
		{
			CCUtilities.log(String.format("Function %s (%d) @ %d / original %s", getName(), getID(), getLine(), function.getName())); //$NON-NLS-1$
		}
		// When the file has no executable lines, the range collapses to line 1 and a message is
		// added instead of using the function's lines.
		if (getCCFile().getLines(false).length == 0)
		{
			setFirstLine(1);
			setLastLine(1);
			addMessage(Messages.CRRDG7116);
		}
		else
		{
			setFirstLine(function.getLineNumber());
			setLastLine(function.getLastLineNumber());
		}
	}

	/**
	 * This constructor is for use when importing code coverage data. This constructor does not call
	 * any other core debug constructors, which means it does not contact the Remote Debug Services
	 * or talk to the Engine
	 * 
	 * @param name name of this function coverage
	 * @param parent parent of this function coverage. This is usually the file coverage
	 * @param data currently active code coverage data
	 * @param startLine first line of the function coverage
	 * @throws CCImportFlowPointException
	 */
	protected FunctionCCItem(String name, ICCImportFlowPointParent parent, CCData data, int startLine) throws CCImportFlowPointException
	{
		// Leaves fFunction and fViewFile unset; callers fill in what they need.
		super(name, parent, startLine, data.getCurrentResults());
		fData = data;
	}

	/**
	 * This constructor is for use when importing code coverage data that was exported from the IBM
	 * Debugger from within the IDE. This constructor is created to handle the parsing of the
	 * imported code coverage data in the IDE.
	 * 
	 * @param id the function ID assigned to this flow point.
	 * @param ep an entry point that contains information needed to create this flow point.
	 * @param fileItem the file coverage for this flow point.
	 * @param parent the parent of this flow point. This is usually the file coverage
	 * @param viewFile the viewfile for this flow point
	 * @param data currently active code coverage data
	 * @throws CCImportFlowPointException
	 */
	public FunctionCCItem(int id, CCLanguageEntryPoint ep, FileCCItem fileItem, ICCImportFlowPointParent parent, ViewFile viewFile, CCData data)
			throws CCImportFlowPointException
	{
		this(ep.getEntryPoint(false, fileItem.getLanguage() == 6), parent, data, ep.getLine());
		// This is the ID from the exported data. updateFunction replaces it once the live function
		// is known.
		fFunctionID = id;
		fViewFile = viewFile;
		setFirstLine(ep.getLine());
		setLastLine(ep.getLastLine());
		setProperty(ENTRYPOINT, ep);
	}

	/**
	 * Override the breakpoint set method in the item so that we can check for the case where the
	 * bkpt set in the function doesn't match the line in the function (which would be the function
	 * first line.. there is no other case in which a breakpoint would not be set on the function
	 * line unless it was set in the engine)
	 * 
	 * @param lineNumber
	 * @throws EngineConnectionException
	 */
	public void breakpointSet(int lineNumber) throws EngineConnectionException
	{
		// A breakpoint on another line moves the first line there and drops the old one from the
		// file's executable lines. For example, a function at 10 with a breakpoint at 12 gets
		// first line 12. Nothing changes if the file has no executable lines.
		if (lineNumber != getLine())
		{
			if (getCCFile().getLines(false).length > 0)
			{
				((FileCCItem) fCCFile).removeExecutable(getLine());
				setFirstLine(lineNumber);
			}
		}
	}

	/**
	 * Factory method called root wants to set a breakpoint to determine if this function item is
	 * valid or not
	 */
	protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException
	{
		// Items created without a Function request no breakpoint.
		if (fFunction == null) { return null; }

		return Function.createBreakpointRequest(fFunction.getId(), true, CCData.BKPDATA, fFunction.getDebugEngine());
	}

	/**
	 * Sets the hit given the hit line. The line is only recorded as hit if it is one of this
	 * function's lines; the function itself is always set to hit.
	 * 
	 * @param lineNumber the hit line that was hit.
	 */
	public void setHit(int lineNumber)
	{
		// A line outside this function is not recorded as hit, but the function is still marked
		// hit.
		List<Integer> lines = Arrays.asList(getLines(false));
		if (lines.contains(lineNumber))
		{
			((FileCCItem) fCCFile).addHitLines(fData.getTestCaseID(), new Integer[] { lineNumber });
		}
		super.setHit();
	}

	/**
	 * Add break points to all the executable lines in this function
	 * 
	 * @throws EngineConnectionException thrown when the engine connection has gone down
	 */
	public void addLineBreakpoints() throws EngineConnectionException
	{
		if (CCUtilities.fLogging)
		{
			CCUtilities.log(String.format("Request to add line breakpoints to function %s", getName())); //$NON-NLS-1$
		}
		long startTime = 0;
		if (CCUtilities.fTiming)
		{
			startTime = System.currentTimeMillis();
		}

		// if there aren't any lines executable none will be set
		if (getCCFile().getLines(false).length == 0 || getLines(false).length == 0)
		{
			// Only report the missing lines when the view file was verified.
			if (fViewFile != null && fViewFile.isVerified()) {
				addMessage(Messages.CRRDG7119);
				CCUtilities.log(2, "No executable lines could be found in " + fViewFile.getBaseFileName() + "<" + getName() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ "> Skipping function"); //$NON-NLS-1$
			}
			// Returns without setting any breakpoint. When the view file is not verified, this
			// happens silently.
			return;
		}

		DebugEngine engine = fViewFile.getDebugEngine();
		boolean bkptMultiple = fData.supportsMultipleBreakpointRequests();
		boolean genericMultiple = fData.supportsMultipleRequests();
		// When both kinds are supported, the generic multi-request replaces the
		// breakpoint-multiple one.
		boolean multiple = bkptMultiple || genericMultiple;
		IMultiRequest multiRequest = null;

		if (bkptMultiple && !genericMultiple)
		{
			multiRequest = new EReqBreakpointMultiple(fViewFile.getEngineSession());
		}
		if (genericMultiple)
		{
			multiRequest = new EReqMultiRequest(fViewFile.getEngineSession());
		}

		for (Integer lineNum : getLines(false))
		{
			try
			{
				// Lines already hit need no breakpoint.
				if (!isHit(lineNum))
				{
					if (CCUtilities.fLogging)
					{
						PartCCItem partItem = getPart();
						CCUtilities.log(String.format("Setting bkpt @ Part:%s File: %s Function: %s Line: %d", //$NON-NLS-1$
								partItem.getName(), fViewFile.getFileName(), getName(), lineNum));
					}

					String statementNumber = null;
					if (fData.supportsStatementBreakpoints())
					{
						statementNumber = ((FileCCItem) fCCFile).getStatementNumber(lineNum);
					}
					EReqBreakpointLocation request = fViewFile.createBreakpointRequest(true, lineNum, statementNumber, CCData.BKPDATA, null);
					if (multiple)
					{
						multiRequest.addRequest(request);
						// send max number
						if (multiRequest.getNumRequests() == 1024)
						{
							((EPDC_Request) multiRequest).putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));
							// Batches are flushed every 1024 requests, tagged with this item under
							// PROP_FUNC.
							engine.processRequest(((EPDC_Request) multiRequest));
							multiRequest.clearRequests();
						}
					}
					else
					{
						request.putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));
						engine.processRequest(request);
					}
				}
				else
				{
					if (CCUtilities.fLogging)
					{
						CCUtilities.log(String.format("Line %d already hit, no breakpoint set", Math.abs(lineNum))); //$NON-NLS-1$
					}
				}
			}
			catch (EngineConnectionException ece)
			{
				// Connection loss aborts the whole method. Request errors below are handled per
				// line.
				throw ece;
			}
			catch (EngineRequestException ere)
			{
				if (multiple)
				{
					// A failing request drops the whole pending batch, not just this line.
					multiRequest.clearRequests();
				}
				if (isAssemblerErrorAndHandled(ere))
				{
					// A handled assembler error stops setting breakpoints for the rest of this
					// function.
					break;
				}
				CCUtilities.log(ere);
			}
		}
		// Any leftover batch smaller than 1024 is sent here.
		if (multiple && !multiRequest.isEmpty())
		{
			try
			{
				((EPDC_Request) multiRequest).putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));
				engine.processRequest(((EPDC_Request) multiRequest));
			}
			catch (EngineRequestException ere)
			{
				// Non-assembler errors from the final batch are logged only when logging is
				// enabled.
				if (!isAssemblerErrorAndHandled(ere))
				{
					if (CCUtilities.fLogging)
					{
						CCUtilities.log(ere);
					}
				}
			}
		}

		if (CCUtilities.fTiming)
		{
			fData.getTimingLog().addTime((byte) 2, System.currentTimeMillis() - startTime);
		}
	}

	/**
	 * Finds and returns the part item associated with this flow point by climbing up the code
	 * coverage tree.
	 * 
	 * @return the part item, or null if there is none
	 */
	private PartCCItem getPart()
	{
		// The search starts at the parent. The result is null when no PartCCItem ancestor exists.
		ICCTreeItem item = getParent();
		// look for the part item
		while (item != null)
		{
			if (item instanceof PartCCItem) { return (PartCCItem) item; }
			item = item.getParent();
		}
		// Shouldn't get here
		return null;
	}

	/**
	 * Removes an assembler part from code coverage when the engine reports it is no longer valid.
	 * 
	 * @param e
	 * @return true if we were able to handle the error by removing assembler, false otherwise
	 */
	private boolean isAssemblerErrorAndHandled(EngineRequestException e)
	{
		boolean isAssembler = fFunction != null && fFunction.getPart() != null && fFunction.getPart().getLanguage().isASM();
		// True only for an assembler part whose error message starts with this code. This method
		// itself only logs.
		if (isAssembler && e.getMessage().startsWith("EQA2322E"))
		{ //$NON-NLS-1$
			PartCCItem partItem = getPart();
			CCUtilities.log(
					1,
					NLS.bind("Assembler part {0} removed from code coverage due to error: {1}", new String[]
					{ partItem.getName(), e.getMessage() }));
			return true;
		}
		return false;
	}

	/**
	 * Adds an additional name to this function item. Each name not yet contained in the comma
	 * separated name of this item is appended to it.
	 * 
	 * @param name the additional function name.
	 */
	public void updateAdditionalName(String name)
	{
		// Matches whole tokens exactly. For name "A,B", adding "B" changes nothing and adding "C"
		// gives "A,B,C".
		StringTokenizer st = new StringTokenizer(getName(), ","); //$NON-NLS-1$
		boolean notFound = true;
		while (st.hasMoreTokens() && notFound)
		{
			notFound = !st.nextToken().equals(name);
		}
		if (notFound)
		{
			setName(getName() + ',' + name);
		}
	}

	/**
	 * Updates the function ID of this function item. Typically after loading a function from a code
	 * coverage item, the function ID that was created during the code coverage export is no longer
	 * valid and must be replaced with the new function ID. This method will update the function ID
	 * and the ViewFile if necessary.
	 * 
	 * @param function the function object that represents this function item.
	 */
	public void updateFunction(Function function)
	{
		fFunctionID = function.getId();
		fViewFile = function.getViewFile();
		// The item is registered in the data under the new ID.
		fData.add(fFunctionID, this);
		fFunction = function;
	}

	/**
	 * Gets the function ID of this function.
	 * @return the function ID
	 */
	public int getFunctionID()
	{
		return fFunctionID;
	}

	/**
	 * Sets whole function in this function to hit.
	 */
	@Override
	public void setHit()
	{
		super.setHit();

		// A FunctionECCItem only marks the function hit. Other items also record their first line
		// as a hit line.
		if (!(this instanceof FunctionECCItem))
		{
			setHit(getLine());
		}
	}
}
