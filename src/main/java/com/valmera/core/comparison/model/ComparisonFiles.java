/*
 * Lists the files of one comparison entity through the comparison connector and returns the
 * connector's boolean. Type 3 uses the constraint-based query; every other type uses the regular
 * one.
 */
package com.valmera.core.comparison.model;

public class ComparisonFiles extends AbstractComparisonCollection {
	ComparisonEntity parentEntity;

	public ComparisonFiles(int comparisonType) {
		super(comparisonType);
	}

	@Override
	public boolean populate() {
		if (comparisonType == 3) {
			return getComparisonConnector().getFilesFromConstraint(this, comparisonType);
		}
		else {
			return getComparisonConnector().getFiles(this, comparisonType);
		}
	}
	public ComparisonEntity getParentEntity() {
		return parentEntity;
	}
	public void setParentEntity(ComparisonEntity parentEntity) {
		this.parentEntity = parentEntity;
	}
}
