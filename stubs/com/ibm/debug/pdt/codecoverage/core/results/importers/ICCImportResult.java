// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * A result that modules, parts and test cases can be added to.
 */
public interface ICCImportResult extends ICCResult
{
	/**
	 * @throws CCDuplicateModuleException when the result has a module of this name
	 */
	public ICCImportModule createModule(String name) throws CCImportException;

	/**
	 * @param module the module to add the part to, or null for none
	 * @throws CCDuplicatePartException when the module has a part of this name
	 */
	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException;

	/**
	 * @param name name of the test case
	 * @param hardware description of the hardware the test case ran on
	 */
	public ICCImportTestcase createTestcase(String name, String hardware) throws CCImportException;
}
