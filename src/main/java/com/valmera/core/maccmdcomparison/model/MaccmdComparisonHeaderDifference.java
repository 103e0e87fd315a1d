/*
 * Holds one header-level difference between two macro commands, identified by comparisonId,
 * headerId and differenceId, with each remaining field holding one differing header attribute as a
 * String. The three ids form the identity used by equals and hashCode. Two records with the same
 * ids but different attribute texts are therefore equal and hash alike. It extends CoreEntity and
 * reports a null label.
 */
package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

/**
 * Macro Command Comparison Header Difference object
 */
public class MaccmdComparisonHeaderDifference extends CoreEntity{


	/**
	 * Together with headerId and differenceId, this id is the only state that equals and hashCode
	 * read; the diff text fields below never affect equality.
	 */
	protected int comparisonId;
	protected int headerId;
	protected int differenceId;
	protected String diffMacroText;
	protected String diffMacroType;
	protected String diffMaxLog;
	protected String diffCommandInJoblog;
	protected String diffRunConfirmation;
	protected String diffMaxNumberOfSimulActInst;
	protected String diffSimulActivInstControlType;

	public int getComparisonId() {
		return comparisonId;
	}

	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}

	public int getHeaderId() {
		return headerId;
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	public int getDifferenceId() {
		return differenceId;
	}

	public void setDifferenceId(int differenceId) {
		this.differenceId = differenceId;
	}

	public String getDiffMacroText() {
		return diffMacroText;
	}

	public void setDiffMacroText(String diffMacroText) {
		this.diffMacroText = diffMacroText;
	}

	public String getDiffMacroType() {
		return diffMacroType;
	}

	public void setDiffMacroType(String diffMacroType) {
		this.diffMacroType = diffMacroType;
	}

	public String getDiffMaxLog() {
		return diffMaxLog;
	}

	public void setDiffMaxLog(String diffMaxLog) {
		this.diffMaxLog = diffMaxLog;
	}

	public String getDiffCommandInJoblog() {
		return diffCommandInJoblog;
	}

	public void setDiffCommandInJoblog(String diffCommandInJoblog) {
		this.diffCommandInJoblog = diffCommandInJoblog;
	}

	public String getDiffRunConfirmation() {
		return diffRunConfirmation;
	}

	public void setDiffRunConfirmation(String diffRunConfirmation) {
		this.diffRunConfirmation = diffRunConfirmation;
	}

	public String getDiffMaxNumberOfSimulActInst() {
		return diffMaxNumberOfSimulActInst;
	}

	public void setDiffMaxNumberOfSimulActInst(String diffMaxNumberOfSimulActInst) {
		this.diffMaxNumberOfSimulActInst = diffMaxNumberOfSimulActInst;
	}

	public String getDiffSimulActivInstControlType() {
		return diffSimulActivInstControlType;
	}

	public void setDiffSimulActivInstControlType(
			String diffSimulActivInstControlType) {
		this.diffSimulActivInstControlType = diffSimulActivInstControlType;
	}

	/*----------------------------------------------------------*/
	/*     - - H E L P E R   M E T H O D S -                    */
	/*----------------------------------------------------------*/
	@Override
	public String getLabel() {
		return null;
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Mixes the same three ids that equals compares, so equal records always share a hash. It
		// starts from 1, not super.hashCode(), which keeps CoreEntity state out. Example:
		// comparisonId 1, differenceId 2, headerId 3 gives 31*1+1=32, then 31*32+2=994, then
		// 31*994+3=30817.
		final int prime = 31;
		int result = 1;
		result = prime * result + comparisonId;
		result = prime * result + differenceId;
		result = prime * result + headerId;
		return result;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		// Subclass instances also pass this test, so a subclass with equal ids compares equal to a
		// base record.
		if (!(obj instanceof MaccmdComparisonHeaderDifference)){
			return false;
		}
		MaccmdComparisonHeaderDifference other = (MaccmdComparisonHeaderDifference) obj;
		// super.equals is never called, so CoreEntity state plays no part; only the three ids
		// decide.
		if (comparisonId != other.comparisonId){
			return false;
		}
		if (differenceId != other.differenceId){
			return false;
		}
		if (headerId != other.headerId){
			return false;
		}
		return true;
	}




}
