package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Base class for all code coverage events.
 */
public abstract class CCEvent {
	
	/**
	 * Every accessor reads through this field, so a null here makes getProgramName, getId and
	 * getDebugTarget throw NullPointerException.
	 */
	private CCData fData;
	
	/**
	 * Creates a Code Coverage event instance using from given data
	 * 
	 * @param data
	 */
	public CCEvent(CCData data) {
		fData = data;
	}
	
	/** Returns the program name the event refers to */
	public String getProgramName() {
		return fData.getPgmName();
	}
	
	/** Returns the unique Code Coverage ID the event refers to */
	public int getId() {
		return fData.getId();
	}
	
	/** Returns the Code Coverage data the event refers to */
	public CCData getData() {
		return fData;
	}
	
	public String toString() {
		return this.getClass().getSimpleName();
	}
	
	/** Returns the debug target the event originated from */
	public IDebugTarget getDebugTarget() {
		// The cast expects the data's debug target to be an IDebugTarget; any other type throws
		// ClassCastException.
		return (IDebugTarget)getData().getDebugTarget();
	}
}
