/*
 * Holds the state shared by comparison items and bases identity on comparisonId alone, so status
 * and dates can change without altering equality or hashing; each subclass supplies its own
 * ordering.
 */
package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

import java.util.Date;

/**
 * Base of the macro-command comparison items: the comparison id they belong to, the run status
 * and the start and end dates. Two items of the same class are equal when their comparison ids
 * are.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractMaccmdComparisonItem extends CoreEntity implements Comparable {

	protected int comparisonId;
	protected String status;
	protected Date startDate;
	protected Date endDate;

	public int getComparisonId() {
		return comparisonId;
	}

	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public int hashCode() {
		// Uses only comparisonId, matching equals; id 5 hashes to 36.
		return 31 + comparisonId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass instead of using instanceof keeps equality symmetric: items of
		// different subclasses with the same id are never equal.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return comparisonId == ((AbstractMaccmdComparisonItem) obj).comparisonId;
	}

	/**
	 * Because Comparable is raw, the argument arrives as Object and subclasses must cast it.
	 */
	@Override
	public abstract int compareTo(Object obj);
}
