// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Map;

/**
 * One test case run of a code coverage result.
 */
public interface ICCTestcase
{
	public int getID();

	public String getName();

	public String getEngineKey();

	public ICCConstants.COVERAGE_LEVEL getLevel();

	/**
	 * @return the properties of the test case (start time, elapsed time, tag, ...), by name
	 */
	public Map<String, String> getProperties();
}
