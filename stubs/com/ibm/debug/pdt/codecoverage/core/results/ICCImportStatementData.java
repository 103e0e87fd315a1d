// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatementData (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Marks an item that takes statement (line) data on import.
 */
public interface ICCImportStatementData
{
}
