/*
 * Populates by passing itself to getMaccmdComparisonConnector().getMaccmdComparisons and returning
 * that boolean.
 */
package com.valmera.core.maccmdcomparison.model;

public class MaccmdComparisons extends AbstractMaccmdComparisonCollection{
	
	@Override
	public boolean populate() {
		return getMaccmdComparisonConnector().getMaccmdComparisons(this);
	}
}
