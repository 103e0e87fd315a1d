// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCModule (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A module (program or service program) of a code coverage result.
 */
public interface ICCModule extends ICCTreeItem
{
}
