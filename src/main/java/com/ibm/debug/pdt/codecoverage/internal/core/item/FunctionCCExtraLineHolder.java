package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

/**
 * Represents a function holder for extra lines. This represents extra code coverage in a function
 * that should not be marked as executable, but should still show up in the code coverage results.
 * 
 * 
 */
public class FunctionCCExtraLineHolder extends FunctionCCItem
{
	/**
	 * The name is taken from the parent. No Function is attached, so fFunction stays null.
	 */
	public FunctionCCExtraLineHolder(int startLine, int endLine, ViewFile viewFile, ICCImportFlowPointParent parent, CCData data)
			throws EngineConnectionException, CCImportFlowPointException
	{
		super(parent.getName(), parent, data, startLine);
		setFirstLine(startLine);
		setLastLine(endLine);
		fViewFile = viewFile;
		if (CCUtilities.fLogging)
		{
			CCUtilities.log(String.format("Function %s (%d) @ %d / original %s", getName(), getID(), getLine(), parent.getName()));
		}
		// In line-level mode a holder without executable lines still gets created, but carries a
		// message.
		if (data.isLineLevel() && getNumExecutableLines() == 0)
		{
			addMessage(Messages.CRRDG7116);
		}
	}

	/**
	 * This method does not apply to extra line holders
	 */
	@Override
	protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException
	{
		// Returning null means no function-entry breakpoint is requested for a holder.
		return null;
	}
}
