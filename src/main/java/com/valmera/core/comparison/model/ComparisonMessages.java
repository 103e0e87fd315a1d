/*
 * Lists the messages of one comparison file, filled through the comparison connector's getMessages
 * for the stored type; the owning file sets parentFile in its constructor.
 */
package com.valmera.core.comparison.model;

public class ComparisonMessages extends AbstractComparisonCollection {

	ComparisonFile parentFile;

	public ComparisonMessages(int comparisonType) {
		super(comparisonType);
	}

	@Override
	public boolean populate() {
		return getComparisonConnector().getMessages(this, comparisonType);
	}

	public ComparisonFile getParentFile() {
		return parentFile;
	}

	public void setParentFile(ComparisonFile parentFile) {
		this.parentFile = parentFile;
	}
}
