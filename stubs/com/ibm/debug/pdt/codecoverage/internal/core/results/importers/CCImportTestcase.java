// Part of the stand-in for IBM's code coverage result model (com.ibm.debug.pdt.codecoverage.internal.core.results.importers, not published):
// the test case of CCImportResult.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A test case; start time, elapsed time and tag are kept as properties.
 */
public class CCImportTestcase implements ICCImportTestcase
{
	private final int fID;
	private final String fName;
	private String fEngineKey;
	private ICCConstants.COVERAGE_LEVEL fLevel;
	private final Map<String, String> fProperties = new LinkedHashMap<String, String>();

	public CCImportTestcase(int id, String name)
	{
		fID = id;
		fName = name;
	}

	public int getID()
	{
		return fID;
	}

	public String getName()
	{
		return fName;
	}

	public String getEngineKey()
	{
		return fEngineKey;
	}

	public void setEngineKey(String key)
	{
		fEngineKey = key;
	}

	public ICCConstants.COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	public void setLevel(ICCConstants.COVERAGE_LEVEL level)
	{
		fLevel = level;
	}

	public void setStartTime(long time)
	{
		setProperty("startTime", Long.toString(time)); //$NON-NLS-1$
	}

	public void setElapsedTime(long time)
	{
		setProperty("elapsedTime", Long.toString(time)); //$NON-NLS-1$
	}

	public void setTag(String tag)
	{
		setProperty("tag", tag); //$NON-NLS-1$
	}

	/**
	 * Sets a property; a null value removes it.
	 */
	public void setProperty(String name, String value)
	{
		if (value == null)
		{
			fProperties.remove(name);
		}
		else
		{
			fProperties.put(name, value);
		}
	}

	public Map<String, String> getProperties()
	{
		return fProperties;
	}
}
