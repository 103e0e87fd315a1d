package com.valmera.core.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The source line data type <br>
 * <p>
 */

public class SourceLine extends CoreEntity {
	private static final DecimalFormat decimalFormat = new DecimalFormat("000000");

	/** The sequence number of the source line */
	private BigDecimal sourceSequence;
	/** The date (as a julian date) */
	private BigDecimal sourceDate;
	/** The code of the source line */
	private String sourceCode = "";
	/** a unique key for this source line */
	private String key;

	/**
	 * Leaves the key and sequence null, so getKey returns null and getSourceSequenceAsString
	 * throws NullPointerException.
	 */
	public SourceLine() {
		super();
	}

	/**
	 * Details
	 * 
	 * @param sourceSequence the sequence of the source line
	 * @param sourceDate the date of the source line (julian date)
	 * @param sourceCode the source code line
	 */
	public SourceLine(BigDecimal sourceSequence, BigDecimal sourceDate, String sourceCode) {
		this();
		this.sourceCode = sourceCode;
		this.sourceSequence = sourceSequence;
		this.sourceDate = sourceDate;
		// The key is the sequence times 100, zero-padded to six digits. For example, 12.5 becomes
		// 1250, giving "001250". It is fixed here and not updated by setSourceSequence.
		this.key = decimalFormat.format(sourceSequence.doubleValue() * 100);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// null by default
		return null;
	}

	/**
	 * Details
	 * 
	 * @return the sourceCode
	 */
	public String getSourceCode() {
		return sourceCode;
	}

	/**
	 * Details
	 * 
	 * @param sourceCode the sourceCode to set
	 */
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	/**
	 * Details
	 * 
	 * @return the sourceDate
	 */
	public BigDecimal getSourceDate() {
		return sourceDate;
	}

	/**
	 * Details
	 * 
	 * @param sourceDate the sourceDate to set
	 */
	public void setSourceDate(BigDecimal sourceDate) {
		this.sourceDate = sourceDate;
	}

	/**
	 * Details
	 * 
	 * @return the sourceSequence
	 */
	public BigDecimal getSourceSequence() {
		return sourceSequence;
	}

	/**
	 * Details
	 * 
	 * @param sourceSequence the sourceSequence to set
	 */
	public void setSourceSequence(BigDecimal sourceSequence) {
		this.sourceSequence = sourceSequence;
	}

	/**
	 * Get the sourceSequence as a String with the format "000000" (with leading 0 if needed)
	 * 
	 * @return the sourceSequence as it appears in a rpgle or ddsphysical file
	 */
	public String getSourceSequenceAsString() {
		// Recomputed from the current sequence, so after setSourceSequence it can differ from
		// getKey.
		return decimalFormat.format(sourceSequence.doubleValue() * 100);
	}

	/**
	 * Get the key of the SourceLine<br>
	 * 
	 * @return the key of the SourceLine
	 */
	public String getKey() {
		return key;
	}

}
