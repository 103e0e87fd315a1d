package com.ibm.debug.pdt.codecoverage.internal.core;

import java.util.HashMap;

/**
 * Collects code coverage timing information.
 */
public class CCTimingLog
{
	/**
	 * Load of executable lines.
	 */
	public static final byte LOADEXECUTABLELINES = 1;
	/**
	 * Breakpoint set requests.
	 */
	public static final byte ADDLINEBREAKPOINTS = 2;
	/**
	 * Source file save.
	 */
	public static final byte SAVESOURCE = 3;
	/**
	 * Parsing of entries.
	 */
	public static final byte PARSEENTRIES = 4;

	/**
	 * Only the four type constants have entries. For any other byte, get returns null, and
	 * unboxing that in addTime or getTime throws NullPointerException.
	 */
	private HashMap<Byte, Long> fTimings = new HashMap<Byte, Long>();

	/**
	 * Constructor.
	 */
	public CCTimingLog()
	{
		fTimings.put(LOADEXECUTABLELINES, Long.valueOf(0));
		fTimings.put(ADDLINEBREAKPOINTS, Long.valueOf(0));
		fTimings.put(SAVESOURCE, Long.valueOf(0));
		fTimings.put(PARSEENTRIES, Long.valueOf(0));
	}

	/**
	 * Add accumulate timing information to an action.
	 * 
	 * @param type
	 * @param internval
	 */
	public void addTime(byte type, long internval)
	{
		Long time = fTimings.get(type);
		fTimings.put(type, time + internval);
	}

	/**
	 * Provide the timing value for a specific code coverage timing type.
	 * 
	 * @param type
	 * @return long
	 */
	public long getTime(byte type)
	{
		return fTimings.get(type);
	}

	/**
	 * Reset the timer for a specific code coverage timing type.
	 * 
	 * @param type
	 * @return long
	 */
	public long resetTime(byte type)
	{
		// Returns the accumulated value before zeroing it. For example, after addTime of 5 and 7
		// it returns 12, and getTime then returns 0.
		long value = getTime(type);
		fTimings.put(type, 0L);
		return value;
	}
}
