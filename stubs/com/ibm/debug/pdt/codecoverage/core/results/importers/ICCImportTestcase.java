// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase (not published).
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

/**
 * A test case whose details can be set on import.
 */
public interface ICCImportTestcase extends ICCTestcase
{
	public void setStartTime(long time);

	public void setElapsedTime(long time);

	public void setTag(String tag);

	public void setLevel(ICCConstants.COVERAGE_LEVEL level);

	public void setEngineKey(String key);

	public void setProperty(String name, String value);
}
