package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.AbstractJob;
import com.ibm.as400.access.Job;

public class MaccmdComparisonJob extends AbstractJob {

	protected String command;
	protected int    maccmdComparisonType;
	protected AbstractMaccmdComparisonItem maccmdComparison;


	/**
	 * Constructor used for MACCMD comparison - the entity is not initialized
	 *
	 * @param job    Job
	 * @param command   command text
	 */
	public MaccmdComparisonJob(Job job, int type, String command, boolean isSilent){
		super(job, isSilent);
		this.command = command;
		// maccmdComparison stays null here. It must be set before getMaccmdComparison is called
		// with type -9 or -8.
		this.maccmdComparisonType = type;
	}

	/**
	 * Constructor used for MACCMD comparison - the entity is a copy of the given comparison
	 *
	 * @param job    Job
	 * @param command   command text
	 */
	public MaccmdComparisonJob(Job job, int type, String command, MaccmdComparison maccmdComparison, boolean isSilent){
		super(job, isSilent);
		this.command = command;
		this.maccmdComparisonType = type;
		// Keeps a copy, so later changes to the caller's comparison do not reach the job.
		this.maccmdComparison = (MaccmdComparison) maccmdComparison.copy();
	}

	public MaccmdComparisonJob(Job job, int type, String command, MaccmdComparisonHeader maccmdComparisonHeader, boolean isSilent){
		super(job, isSilent);
		this.command = command;
		this.maccmdComparisonType = type;
		this.maccmdComparison = (MaccmdComparisonHeader) maccmdComparisonHeader.copy();
	}


	/**
	 * @return the job information
	 */
	@Override
	public String getDisplayName() {
		return job.toString();
	}


	/************************************************************/
	/*				Command requested								*/
	/************************************************************/
	/**
	 * @return the command
	 */
	@Override
	public String getDisplayDetails() {
		return command;
	}


	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}


	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * @return the maccmdComparisonType
	 */
	public int getMaccmdComparisonType() {
		return maccmdComparisonType;
	}


	/**
	 * @param maccmdComparisonType the maccmdComparisonType to set
	 */
	public void setMaccmdComparisonType(int maccmdComparisonType) {
		this.maccmdComparisonType = maccmdComparisonType;
	}


	/**
	 * @return a copy of the maccmdComparison, or null for an unknown type
	 */
	public Object getMaccmdComparison() {
		Object entity = null;
		// Each call returns a new copy. The type must match the stored object's class, or the cast
		// throws ClassCastException. Any other type returns null.
		switch (maccmdComparisonType) {
			case -9 :	// comparison job
				entity = (MaccmdComparison) this.maccmdComparison.copy();
				break;
			case -8 :	// comparison header job
				entity = (MaccmdComparisonHeader) this.maccmdComparison.copy();
				break;
		}
		return entity;
	}


	/**
	 * @param maccmdComparison the maccmdComparison to set
	 */
	public void setMaccmdComparison(AbstractMaccmdComparisonItem maccmdComparison) {
		this.maccmdComparison = maccmdComparison;
	}


}
