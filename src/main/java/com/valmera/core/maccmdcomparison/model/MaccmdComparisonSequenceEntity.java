/*
 * Pairs a reference-side and a compared-side MacroSequence with the difference row that links
 * them, or with null when no difference row applies. The sequence collection builds these with
 * MacroSequence.newMacroSequence() on the side that has no sequence, sorts them with compareTo and
 * reads hasChanged directly. compareTo handles a reference sequence number of 0 separately and
 * places such a row by its compared number against the other row's numbers.
 */
package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.macros.MacroSequence;

public class MaccmdComparisonSequenceEntity extends CoreEntity implements Comparable<MaccmdComparisonSequenceEntity>{
	
	protected MacroSequence reference;
	
	protected MacroSequence compared;
	
	protected MaccmdComparisonSequenceDifference difference;
	
	/**
	 * Starts false in both constructors, explicitly in one and by default in the other. The
	 * collection's isHasChanged reads this field together with getCompared().isNew().
	 */
	protected boolean hasChanged;

	public MaccmdComparisonSequenceEntity(MacroSequence referenceSeq, MacroSequence comparedSeq, 
			MaccmdComparisonSequenceDifference difference) {
		super();
		this.reference = referenceSeq;
		this.compared = comparedSeq;
		this.difference = difference;
		this.hasChanged = false;
	}

	public MaccmdComparisonSequenceEntity() {
		super();
		this.reference = MacroSequence.newMacroSequence();
		this.compared = MacroSequence.newMacroSequence();
		this.difference = null;
	}
	
	public static MaccmdComparisonSequenceEntity newMaccmdComparisonSequenceEntity(){
		return new MaccmdComparisonSequenceEntity();
	}

	/**
	 * @return the hasChanged
	 */
	public boolean hasChanged() {
		return hasChanged;
	}

	public MacroSequence getReference() {
		return reference;
	}

	public void setReference(MacroSequence reference) {
		this.reference = reference;
	}

	public MacroSequence getCompared() {
		return compared;
	}

	public void setCompared(MacroSequence compared) {
		this.compared = compared;
	}

	public MaccmdComparisonSequenceDifference getDifference() {
		return difference;
	}

	public void setDifference(MaccmdComparisonSequenceDifference difference) {
		this.difference = difference;
	}

	
	@Override
	public int compareTo(MaccmdComparisonSequenceEntity o) {
		if (this == o) {
			return 0;
		}
		if (this.reference.getNewSequence() == 0) {
			if (o.getReference().getNewSequence() == 0) {
				// * * ==> compare the compared sequences
				if (this.compared.getNewSequence() == o.getCompared().getNewSequence()) {
					// Two zero-reference rows with the same compared number are ordered as equal.
					return 0;
				}
				if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) {
					return -1;
				} else if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) {
					return 1;
				}
			} else {// * x ==> compare this.compared with o.reference
				// This row sits at the other row's reference position, so the other row's compared
				// number breaks the tie.
				if (this.compared.getNewSequence() == o.getReference().getNewSequence()) {
					if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) {
						return -1;
					} else if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) {
						return 1;
					}
				} else {
					if (this.compared.getNewSequence() < o.getReference().getNewSequence()) {
						return -1;
					} else if (this.compared.getNewSequence() > o.getReference().getNewSequence()) {
						return 1;
					}
				}
			}
		} else {// x ? x * ==> compare this.reference with o.compared
			if (o.getReference().getNewSequence() == 0) {
				if (this.reference.getNewSequence() == o.getCompared().getNewSequence()) {
					if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) {
						return -1;
					} else if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) {
						return 1;
					}
					return 0;
				}
				if (this.reference.getNewSequence() < o.getCompared().getNewSequence()) {
					return -1;
				} else if (this.reference.getNewSequence() > o.getCompared().getNewSequence()) {
					return 1;
				}
			} else {// we compare only referenced ==> x ? x == x ? x
				// When both rows have reference numbers, equal reference numbers give 0 whatever
				// their compared sides hold.
				if (this.reference.getNewSequence() < o.getReference().getNewSequence()) {
					return -1;
				} else if (this.reference.getNewSequence() > o.getReference().getNewSequence()) {
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public String getLabel() {
		return null;
	}

	/**
	 * difference.hashCode() depends only on the difference's three ids, and null parts count as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((compared == null) ? 0 : compared.hashCode());
		result = prime * result + ((difference == null) ? 0 : difference.hashCode());
		result = prime * result + ((reference == null) ? 0 : reference.hashCode());
		return result;
	}

	/**
	 * Rows are equal when reference, compared and difference are each both null or equal by their
	 * own equals. For the difference, that means the same three ids.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof MaccmdComparisonSequenceEntity)) {
			return false;
		}
		MaccmdComparisonSequenceEntity other = (MaccmdComparisonSequenceEntity) obj;
		if (compared == null) {
			if (other.compared != null) {
				return false;
			}
		} else if (!compared.equals(other.compared)) {
			return false;
		}
		if (difference == null) {
			if (other.difference != null) {
				return false;
			}
		} else if (!difference.equals(other.difference)) {
			return false;
		}
		if (reference == null) {
			if (other.reference != null) {
				return false;
			}
		} else if (!reference.equals(other.reference)) {
			return false;
		}
		return true;
	}

	

}
