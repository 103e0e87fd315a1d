/*
 * Item factory that picks enhanced coverage item types when the coverage data reports enhanced
 * support. Function items built from an engine Function are always plain FunctionCCItem. Function
 * items built from a parsed language entry point, and file items, become the iSeries enhanced
 * classes when data.supportsEnhancedCC() is true, and the plain base types otherwise.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

public class CCItemFactoryiSeries extends CCItemFactory {

	@Override
	public FunctionCCItem createFunction(Function function, ICCImportFlowPointParent parent, CCData data)
			throws EngineConnectionException, CCImportFlowPointException {
		return new FunctionCCItem(function, parent, data);
	}

	@Override	
	public FunctionCCItem createFunction(int id, CCLanguageEntryPoint ep, FileCCItem fileItem, 
		ICCImportFlowPointParent parent, ViewFile viewFile, CCData data) throws CCImportFlowPointException {
		// The cast needs fileItem to be a FileECCItem, which holds when it came from createFile
		// with the same data, since both methods test the same flag.
		if (data.supportsEnhancedCC())
			return new FunctionECCItemiSeries(id, ep, (FileECCItem)fileItem, parent, viewFile, data);
		else
			return new FunctionCCItem(id, ep, fileItem, parent, viewFile, data);
	}

	@Override	
	public FileCCItem createFile(ViewFile file, PartCCItem part, CCData data) throws EngineConnectionException {
		if (data.supportsEnhancedCC())
			return new FileECCItemiSeries(file, part, data);
		else
			return new FileCCItem(file, part, data);
	}
}
