package com.valmera.core.model;

/**
 * The base for SQL Request filtering Data type<br>
 * This object declare a single SQL filter based on the structure :<br>
 * <br>
 * <b>file_colum" "comparison_operator" "comparison_value" "bool_value <br>
 * <br>
 * where bool_value is AND/OR/NOT/XOR<br>
 * <p>
 * <br>
 */
public class SQLFilter {

	/** the column to compare <br> */
	private String column;
	/** the operator to use in the comparison <br> */
	private String operator;
	/** the value used in the comparison <br> */
	private String value;
	/** if it is not the last element, how the next comparison is chained to this comparison <br> */
	private String clauseChaining;
	/** a commentary associated with this comparison <br> */
	private String comment;
	/** specify if this filter is paramterized <br> */
	private boolean isParameterized;
	/** a description of the parameter in this filter (used to identify the parameter to the user) <br> */
	private String parameterComment;

	/**
	 * Create a empty SQL Filter
	 */
	public SQLFilter() {
		
	}

	/**
	 * Create a filter based on the parameters
	 * @param column the column to compare
	 * @param operator the operator to use in the comparison
	 * @param value the value used in the comparison
	 * @param clauseChaining if it is not the last element, how the next comparison is chained to this comparison
	 * @param comment a commentary associated with this comparison
	 * @param isParameterized true if this filter is parameterized
	 * @param parameterComment a description of the parameter in this filter (used to identify the parameter to the user)
	 */
	public SQLFilter(String column, String operator, String value, String clauseChaining, String comment, boolean isParameterized, String parameterComment) {
		// The filter keeps the references it is given, and any argument may be null.
		this.column = column;
		this.operator = operator;
		this.value = value;
		this.clauseChaining = clauseChaining;
		this.comment = comment;
		this.isParameterized = isParameterized;
		this.parameterComment = parameterComment;
	}


	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Equality is object identity, so SQLFilters.isIn and remove(SQLFilter) match only the
		// same instance, never an equal copy.
		return super.equals(o);
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Null fields print as the text "null". The comment is added in parentheses, e.g. "NAME =
		// 'A' AND (by name)".
		return column+" "+operator+" "+value+" "+clauseChaining+" ("+comment+")";
	}

	/**
	 * get a String that can be added in theQueryString<br>
	 * <br>
	 * ONLY VALID if the filter has all its parameters set<br>
	 * <br>
	 * @return a Query String from the filter parameters
	 * @see #isValid()
	 */
	public String toSQLString() {
		// The comment and parameter fields are left out. A null field shows up as "null", so a
		// filter with only column "A", operator "=" and value "1" gives "A = 1 null".
		return column+" "+operator+" "+value+" "+clauseChaining;
	}

	/**
	 * Details The definition of a valid SQL Filter
	 * @return true if the filter is a valid SQL Filter, false otherwise
	 */
	public boolean isValid() {
		if ((column == null) || (operator == null) || (value == null)) 
			return false;
		if (column.equals("") || (operator.equals("")) || (value.equals("")))
			return false;
		return true;
	}
	
	/**
	 * Copy the value of a other filter
	 * @param source
	 */
	public void assign(SQLFilter source){
		// Copies every field, including the parameter flag and its description. The strings are
		// shared rather than duplicated, which is harmless because String is immutable.
		column = source.column;
		operator = source.operator;
		value = source.value;
		clauseChaining = source.clauseChaining;
		comment = source.comment;
		isParameterized = source.isParameterized;
		parameterComment = source.parameterComment;
	}

	/**
	 * Details
	 * @return the clauseChaining
	 */
	public String getClauseChaining() {
		return clauseChaining;
	}

	/**
	 * Details
	 * @param clauseChaining the clauseChaining to set
	 */
	public void setClauseChaining(String clauseChaining) {
		this.clauseChaining = clauseChaining;
	}

	/**
	 * Details
	 * @return the column
	 */
	public String getColumn() {
		return column;
	}

	/**
	 * Details
	 * @param column the column to set
	 */
	public void setColumn(String column) {
		this.column = column;
	}

	/**
	 * Details
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * Details
	 * @param operator the operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Details
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Details
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Get the comment
	 * Details
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Set the comment
	 * Details
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Details
	 * @return the isParameterized
	 */
	public boolean isParameterized() {
		return isParameterized;
	}

	/**
	 * Details
	 * @param isParameterized the isParameterized to set
	 */
	public void setParameterized(boolean isParameterized) {
		this.isParameterized = isParameterized;
	}

	/**
	 * Details
	 * @return the parameterComment
	 */
	public String getParameterComment() {
		return parameterComment;
	}

	/**
	 * Details
	 * @param parameterComment the parameterComment to set
	 */
	public void setParameterComment(String parameterComment) {
		this.parameterComment = parameterComment;
	}

}
