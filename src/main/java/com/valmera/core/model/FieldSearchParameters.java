package com.valmera.core.model;

/**
 * This class allow to set and save the Predicate parameters for searching fields matching dedicated caracteristics.
 */
public class FieldSearchParameters {

	/**
	 * Every pattern defaults to "*", and each setter maps null back to "*", so a getter never has
	 * to handle null after a setter call.
	 */
	private String namePattern = "*"; //$NON-NLS-1$
	private String textPattern = "*"; //$NON-NLS-1$
	private String typePattern = "*"; //$NON-NLS-1$
	private String lengthPattern = "*"; //$NON-NLS-1$
	private String deciPattern = "*"; //$NON-NLS-1$
	private String cnamePattern = "*"; //$NON-NLS-1$
	private String formatPattern = "*"; //$NON-NLS-1$
	/**
	 * When false, the name, text, companion, format and result-pending getters return upper-cased
	 * patterns.
	 */
	private boolean caseSensitive = false;
	private boolean resultPending = false;
	private boolean fromPosition = false;
	private boolean toPosition = false;

	/**
	 * These two patterns are reset by initialize() but are not set by the full constructor.
	 */
	private String resultPendingNamePattern = "*"; //$NON-NLS-1$
	private String resultPendingCNamePattern = "*"; //$NON-NLS-1$

	/**
	 * Default constructor.
	 */
	public FieldSearchParameters() {
		// Nothing to do
	}
	
	/**
	 * This constructor allows setting all parameters at the same time.
	 * 
	 * @param namePattern the pattern of the field name.
	 * @param textPattern the pattern of the label associated.
	 * @param typePattern the pattern of the field type.
	 * @param lengthPattern the pattern of the length.
	 * @param deciPattern the pattern of the decimals.
	 * @param cNamePattern the pattern associated with the companion name.
	 * @param formatPattern the pattern of the data-format picture.
	 * @param caseSensitive is the criteria case-sensitive ? false by default.
	 * 
	 */
	public FieldSearchParameters(String namePattern, String textPattern,
			String typePattern, String lengthPattern, String deciPattern,
			String cNamePattern, String formatPattern,boolean caseSensitive) {
		super();
		// These values are stored as given, without the null-to-"*" mapping the setters apply.
		this.namePattern = namePattern;
		this.textPattern = textPattern;
		this.typePattern = typePattern;
		this.lengthPattern = lengthPattern;
		this.deciPattern = deciPattern;
		this.cnamePattern = cNamePattern;
		this.formatPattern = formatPattern;
		this.setCaseSensitive(caseSensitive);
	}

	/**
	 * This constructor takes a field as parameter model; all parameters keep
	 * their default values.
	 * 
	 * @param oldField : the field to use as parameter model.
	 */
	public FieldSearchParameters(Field oldField) {
		// The field argument is not read, so every pattern stays "*" and every flag stays false.
		super();
	}

	/**
	 * initialize all parameters for research with the default value.
	 */
	public void initialize() {
		// This resets the patterns and case sensitivity only; resultPending, fromPosition and
		// toPosition keep their current values.
		this.namePattern =  "*"; //$NON-NLS-1$
		this.textPattern =  "*"; //$NON-NLS-1$
		this.typePattern =  "*"; //$NON-NLS-1$
		this.lengthPattern =  "*";
		this.deciPattern =  "*"; //$NON-NLS-1$
		this.cnamePattern =  "*"; //$NON-NLS-1$
		this.formatPattern =  "*"; //$NON-NLS-1$
		this.resultPendingNamePattern =  "*"; //$NON-NLS-1$
		this.resultPendingCNamePattern =  "*"; //$NON-NLS-1$
		this.setCaseSensitive(false);
	}
	
	/**
	 * get the pattern for field name.
	 * 
	 * @return a pattern
	 */
	public String getNamePattern() {
		if (this.isCaseSensitive()) {
			return this.namePattern;
		}
		// Only the returned value is upper-cased; the stored pattern keeps its original case.
		return this.namePattern.toUpperCase();
	}

	/**
	 * get the pattern for text associated with field name.
	 * 
	 * @return a pattern
	 */
	public String getTextPattern() {
		if (this.isCaseSensitive()) {
			return textPattern;
		}
		return this.textPattern.toUpperCase();
	}

	/**
	 * get the result pending criterium for field name search.
	 * 
	 * @return a pattern
	 */
	public String getResultPendingNamePattern() {
		if (this.isCaseSensitive()) {
			return resultPendingNamePattern;
		}
		return this.resultPendingNamePattern.toUpperCase();
	}

	/**
	 * get the result pending criterium for field associated name search.
	 * 
	 * @return a pattern
	 */
	public String getResultPendingCNamePattern() {
		if (this.isCaseSensitive()) {
			return resultPendingCNamePattern;
		}
		return this.resultPendingCNamePattern.toUpperCase();
	}

	/**
	 * get the pattern for field type.
	 * 
	 * @return a pattern
	 */
	public String getTypePattern() {
		// The type, length and decimals getters upper-case their pattern even when the search is
		// case-sensitive.
		return this.typePattern.toUpperCase();
	}

	/**
	 * set the pattern for the filed name.
	 * 
	 * @param namePattern the new pattern.
	 */
	public void setNamePattern(String namePattern) {
		if (namePattern == null) {
			this.namePattern = "*"; //$NON-NLS-1$
		} else {
			this.namePattern = namePattern;
		}
	}

	/**
	 * set the pattern for the text associated with field name.
	 * 
	 * @param textPattern the new pattern.
	 */
	public void setTextPattern(String textPattern) {
		if (textPattern==null) {
			this.textPattern = "*"; //$NON-NLS-1$
		} else{
			this.textPattern = textPattern;
		}
	}

	/**
	 * set the pattern for the filed type.
	 * 
	 * @param typePattern the new pattern.
	 */
	public void setTypePattern(String typePattern) {
		if (typePattern==null) {
			this.typePattern = "*"; //$NON-NLS-1$
		} else {
			this.typePattern = typePattern;
		}
	}

	/**
	 * set the Pattern of result pending field for name search dedicated research.
	 * 
	 * @param resultPendingNamePattern a string result pending pattern.
	 */
	public void setResultPendingNamePattern(String resultPendingNamePattern) {
		if (resultPendingNamePattern==null) {
			this.resultPendingNamePattern = "*"; //$NON-NLS-1$
		} else {
			this.resultPendingNamePattern = resultPendingNamePattern;
		}
	}

	/**
	 * set the Pattern of result pending field for associated name search dedicated research.
	 * 
	 * @param resultPendingCNamePattern a string result pending pattern.
	 */
	public void setResultPendingCNamePattern(String resultPendingCNamePattern) {
		if (resultPendingCNamePattern==null) {
			this.resultPendingCNamePattern = "*"; //$NON-NLS-1$
		} else {
			this.resultPendingCNamePattern = resultPendingCNamePattern;
		}
	}

	/**
	 * get the pattern for length field.
	 * 
	 * @return a pattern
	 */
	public String getLengthPattern() {
		return this.lengthPattern.toUpperCase();
	}
	
	/**
	 * set the pattern for the field length.
	 * 
	 * @param lengthPattern the new pattern.
	 */
	public void setLengthPattern(String lengthPattern) {
		if (lengthPattern == null) {
			this.lengthPattern = "*";
		} else {
			this.lengthPattern = lengthPattern;
		}
	}

	/**
	 * assign all values of other filter parameters.
	 * 
	 * The method copy the values of all FieldSearchParameters in parameter.
	 * 
	 * @param parameters the other filter parameters to be copy.
	 */
	public void assign(FieldSearchParameters parameters) {
		// This copies through the getters, not the fields. If the source is not case-sensitive,
		// the copied patterns arrive upper-cased: a source namePattern "ab*" becomes "AB*" here.
		this.namePattern  = parameters.getNamePattern();
		this.textPattern  = parameters.getTextPattern();
		this.typePattern  = parameters.getTypePattern();
		this.lengthPattern  = parameters.getLengthPattern();
		this.deciPattern  = parameters.getDeciPattern();
		this.cnamePattern  = parameters.getCnamePattern();
		this.formatPattern  = parameters.getFormatPattern();
		this.resultPendingNamePattern = parameters.getResultPendingNamePattern();
		this.resultPendingCNamePattern = parameters.getResultPendingCNamePattern();
		this.fromPosition = parameters.isFromPosition() ;
		this.toPosition = parameters.isToPosition() ;
		// Case sensitivity is copied after the patterns, so it does not change how the patterns
		// above were read.
		this.setCaseSensitive(parameters.isCaseSensitive());
		this.setResultPending(parameters.isResultPending());
	}

	/**
	 * get the pattern for decimals field.
	 * 
	 * @return a string pattern.
	 */
	public String getDeciPattern() {
		return this.deciPattern.toUpperCase();
	}

	/**
	 * set the decimals pattern criterium on the filter.
	 * 
	 * @param deciPattern the new pattern.
	 */
	public void setDeciPattern(String deciPattern) {
		if (deciPattern==null) {
			this.deciPattern = "*"; //$NON-NLS-1$
		} else {
			this.deciPattern = deciPattern;
		}
	}

	/**
	 * get the pattern for companion field.
	 * 
	 * @return the pattern associated with the companion name as a string.
	 */
	public String getCnamePattern() {
		// The companion and format patterns follow caseSensitive, unlike the type, length and
		// decimals patterns.
		return isCaseSensitive() ? cnamePattern: cnamePattern.toUpperCase();
	}
	
	/**
	 * get the pattern for display format picture.
	 * 
	 * @return the data-format picture pattern as a string.
	 */
	public String getFormatPattern() {
		return isCaseSensitive() ? formatPattern: formatPattern.toUpperCase();
	}
	
	/**
	 * change the field companion pattern criteria.
	 * 
	 * @param value  the pattern as a string.
	 */
	public void setCnamePattern(String value) {
		if (value==null) {
			cnamePattern = "*"; //$NON-NLS-1$
		} else {
			cnamePattern = value;
		}
	}
	
	/**
	 * change the display format picture pattern criteria.
	 * 
	 * @param value  the pattern as a string.
	 */
	public void setFormatPattern(String value) {
		if (value==null) {
			formatPattern = "*"; //$NON-NLS-1$
		} else {
			formatPattern = value;
		}
	}

	/**
	 * @return the caseSensitive
	 */
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * @param caseSensitive the caseSensitive to set
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/**
	 * @return the fromPosition flag
	 */
	public boolean isFromPosition() {
		return fromPosition;
	}

	/**
	 * @param fromPosition the fromPosition to set
	 */
	public void setFromPosition(boolean fromPosition) {
		this.fromPosition = fromPosition;
	}

	/**
	 * @return the Result Pending flag
	 */
	public boolean isResultPending() {
		return resultPending;
	}

	/**
	 * @param resultPending the flag to be set
	 */
	public void setResultPending(boolean resultPending) {
		this.resultPending = resultPending;
	}

	/**
	 * @return the toPosition flag
	 */
	public boolean isToPosition() {
		return toPosition;
	}

	/**
	 * @param toPosition the toPosition flag to be set
	 */
	public void setToPosition(boolean toPosition) {
		this.toPosition = toPosition;
	}
	
}
