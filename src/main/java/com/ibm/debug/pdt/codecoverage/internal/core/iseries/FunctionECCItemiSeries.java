package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

import org.eclipse.core.runtime.Assert;

public class FunctionECCItemiSeries extends FunctionECCItem {

	public FunctionECCItemiSeries(int id, CCLanguageEntryPoint ep, FileECCItem fileItem,
			ICCImportFlowPointParent parent, ViewFile viewFile, CCData data) throws CCImportFlowPointException {
		super(id, ep, fileItem, parent, viewFile, data);

		// Explicitly add the line number for this entry point to the file
		try {
			// Registers the entry point's own line with the file. A failure is logged, and the
			// item is still built.
			fileItem.addLines(new Integer[] { ep.getLine() });
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}
	}
	
	@Override
	protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException {
		
		// A negative line fails here with IllegalArgumentException.
		Assert.isLegal(getLine()>=0);
		
		//This if statement avoids us putting a breakpoint on the entry point of a RPG or COBOL program.
		//Since the entry point of a RPG or COBOL file is also the function name
		//we have to avoid putting a breakpoint on a function if its name matches the main entry point name
		//of the program.
		if ((fViewFile.getPart().getLanguage().isRPG()
				|| fViewFile.getPart().getLanguage().isCOBOL())
				&& (getEntryName().equalsIgnoreCase(fData.getPgmName()))) {
			// The item is marked hit at once instead of getting a breakpoint; null tells the
			// caller there is no request to send.
			setHit();
			return null;
		}	
		
		try {
			EReqBreakpointLocation breakLocation = fViewFile
					.createBreakpointRequest(true, getLine(), null/*condition*/, CCData.BKPDATA/* user data */, null/* EProperty[] */);
			// Tags the request so that BreakpointFactoryiSeries creates an entry breakpoint rather
			// than a line breakpoint.
			EPDC_Request.EProperty property = new EPDC_Request.EProperty(35705618, Boolean.TRUE);
            breakLocation.putProperty(property);
		
			return breakLocation;
		}
		catch (EngineRequestException e) {
			CCUtilities.log(e);
		}
		
		return null;
	}
	
	private String getEntryName () {
		
		String entryName = getName();	
		// Drops any part from the first '(' on, e.g. "MAIN(X)" gives "MAIN". A '(' at index 0
		// leaves the name whole.
		int iPlace = entryName.indexOf('(');	
	
		if (iPlace > 0)
			entryName = entryName.substring(0, iPlace);
	
		return entryName;
	}	
	
	@Override
	/**
	 * Sets this entry point to be hit
	 */
	public void setHit() {
		super.setHit();
		
		// Also marks the entry point's line as hit.
		this.setHit(getLine());
	}	
	
}
