/*
 * Holds comparison headers fetched through the comparison connector, either by a where clause, by
 * library, list name and description patterns, or by a single comparison id.
 */
package com.valmera.core.comparison.model;

public class ComparisonHeaders extends AbstractComparisonCollection {

	public ComparisonHeaders(int comparisonType) {
		super(comparisonType);
	}

	@Override
	public boolean populate() {
		// Runs the where-clause query with a null clause.
		return populate((String) null);
	}
	
	public boolean populate(String listLirabryPattern, String listnamePattern, String descriptionPattern) {
		return getComparisonConnector().getHeaders(this, this.comparisonType,
				listLirabryPattern, listnamePattern, descriptionPattern);
	}

	public boolean populate(String additionalWhereClause) {
		return getComparisonConnector().getHeaders(this, this.comparisonType, additionalWhereClause);
	}

	public boolean read(int comparisonId) {
		return getComparisonConnector().readComparisonId(this, comparisonId);
	}

	/**
	 * A changed type affects only later populate calls.
	 */
	public void setComparisonType(int comparisonType) {
		this.comparisonType = comparisonType;
	}

	public int getComparisonType() {
		return comparisonType;
	}
}
