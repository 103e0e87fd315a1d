package com.valmera.core.maccmdcomparison.model;

/**
 * Management of Macro Command Comparison Differences
 */
public class MaccmdComparisonDifferences extends AbstractMaccmdComparisonCollection
								implements IMaccmdComparisonConsts {


	/**
	 * Package-private parent header, set here or through the setter and never checked for null in
	 * this class.
	 */
	MaccmdComparisonHeader  parentMaccmdComparisonHeader;
	protected int comparisonType;

	/**
	 * Constructor
	 * @param maccmdComparisonHeader MaccmdComparisonHeader parent object
	 * @param comparisonType comparison type to retrieve
	 */
	public MaccmdComparisonDifferences(MaccmdComparisonHeader maccmdComparisonHeader, int comparisonType) {

		super();

		this.comparisonType = comparisonType;
		this.parentMaccmdComparisonHeader = maccmdComparisonHeader;
	}

	/**
	 * Populate Differences sequences or parameters
	 *
	 * <p>The populate() method must be provided with an MaccmdComparisonHeader parent object and a ComparisonType.
	 *
	 *
	 * @return true if succeeded, false if failed
	 */
	@Override
	public boolean populate() {

		// Loads with the comparisonType held at call time, so set it before calling. The
		// connector's result is returned unchanged.
		return getMaccmdComparisonConnector().getMaccmdComparisonDifferences(this, this.comparisonType);

	}

	/**
	 * @return the parentMaccmdComparisonHeader
	 */
	public MaccmdComparisonHeader getParentMaccmdComparisonHeader() {
		return parentMaccmdComparisonHeader;
	}

	/**
	 * @param parentMaccmdComparisonHeader the parentMaccmdComparisonHeader to set
	 */
	public void setParentMaccmdComparisonHeader(
			MaccmdComparisonHeader parentMaccmdComparisonHeader) {
		this.parentMaccmdComparisonHeader = parentMaccmdComparisonHeader;
	}

	/**
	 * @return the comparisonType
	 */
	public int getComparisonType() {
		return comparisonType;
	}

	/**
	 * @param comparisonType the comparisonType to set
	 */
	public void setComparisonType(int comparisonType) {
		this.comparisonType = comparisonType;
	}


}
