// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCResult (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Map;

/**
 * A code coverage result: its files and the test cases that were run.
 */
public interface ICCResult
{
	public String getName();

	public ICCFile[] getFiles();

	public ICCTestcase[] getTestcases();

	/**
	 * @return the properties of the result, by name
	 */
	public Map<String, String> getProperties();
}
