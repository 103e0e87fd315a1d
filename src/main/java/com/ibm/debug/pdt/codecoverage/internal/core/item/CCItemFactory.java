/*
 * Builds the coverage tree items for modules, parts, files and functions, choosing enhanced
 * subclasses when the coverage data reports enhanced support. Part and file creation check CCData
 * on each call. The entry-point function overload follows the type of the file item it receives
 * instead, so an enhanced file yields enhanced functions.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

public class CCItemFactory
{
	public ModuleCCItem createModule(Module module, CCData data)
	{
		return new ModuleCCItem(module, data);
	}

	public PartCCItem createPart(Part part, CCData data) throws EngineConnectionException
	{
		if (data.supportsEnhancedCC())
		{
			return new PartECCItem(part, data);
		}
		return new PartCCItem(part, data);
	}

	public FileCCItem createFile(ViewFile file, PartCCItem part, CCData data) throws EngineConnectionException
	{
		if (data.supportsEnhancedCC())
		{
			return new FileECCItem(file, part, data);
		}
		return new FileCCItem(file, part, data);
	}

	public FunctionCCItem createFunction(Function function, ICCImportFlowPointParent parent, CCData data) throws EngineConnectionException, CCImportFlowPointException 
	{
		return new FunctionCCItem(function, parent, data);
	}

	public FunctionCCItem createFunction(int id, CCLanguageEntryPoint ep, FileCCItem fileItem, ICCImportFlowPointParent parent, ViewFile viewFile, CCData data) throws CCImportFlowPointException 
	{
		// Deciding by the file item rather than by CCData keeps each function the same variant as
		// its file, even if the data's setting differs.
		if (fileItem instanceof FileECCItem)
		{
			return new FunctionECCItem(id, ep, (FileECCItem) fileItem, parent, viewFile, data);
		}
		return new FunctionCCItem(id, ep, fileItem, parent, viewFile, data);
	}

	public FunctionCCItem createFunction(int startLine, int endLine, ViewFile viewFile, ICCImportFlowPointParent parent,
			CCData data) throws EngineConnectionException, CCImportFlowPointException 
	{
		// Holds a bare line range with no engine function, such as the executable lines before a
		// file's first function.
		return new FunctionCCExtraLineHolder(startLine, endLine, viewFile, parent, data);
	}
}
