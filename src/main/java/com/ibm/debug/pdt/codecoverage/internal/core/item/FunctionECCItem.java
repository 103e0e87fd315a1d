package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * A kind of {@link FunctionCCItem} which keeps extra information about ECC.
 * 
 * 
 */
public class FunctionECCItem extends FunctionCCItem
{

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
	public FunctionECCItem(int id, CCLanguageEntryPoint ep, FileECCItem fileItem, ICCImportFlowPointParent parent, ViewFile viewFile, CCData data)
			throws CCImportFlowPointException
	{
		// Only delegates. The class itself matters because FunctionCCItem.setHit() skips recording
		// the first line as hit for this type.
		super(id, ep, fileItem, parent, viewFile, data);
	}
}
