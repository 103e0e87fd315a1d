/*
 * Holds the filters for a database-link search and turns them into SQL conditions and an
 * identifier string. Each table, application and relevance pattern defaults to "*", which means no
 * filter, and the setters map null back to "*". The getters upper-case the patterns unless the
 * inherited case-sensitive flag is set. The addLikeCriteria and createLikeCriteria methods use the
 * same flag to wrap the column in UCASE, which matches the upper-cased values the getters return.
 * getParametersId reports which filters are active and whether they use wildcards, without the
 * pattern values themselves.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.model.AbstractSearchParameter;

public class DatabaseLinksSearchParameters extends AbstractSearchParameter {
	/**
	 * The wildcard character. A pattern equal to it adds no SQL condition and no part to the
	 * parameters id, and any pattern that contains it becomes a LIKE match.
	 */
	public static final String ASTERIX = "*";
	private String tablePattern = "*";
	private String sourceTableApplicationPattern = "*";
	private String referencedTablePattern = "*";
	private String referencedTableApplicationPattern = "*";
	private String relevancePattern = "*";
	/**
	 * Unlike the other patterns, this one defaults to an empty string and is returned without
	 * upper-casing. initialize, assign and getParametersId do not touch it.
	 */
	private String linkNamePattern = "";

	private boolean bothReferencedAndSourceTable = false;
	private boolean holdedLinks = false;

	/**
	 * Tokens that getParametersId concatenates. The variants ending in "*" mark a pattern that
	 * contains a wildcard rather than an exact value.
	 */
	private static final String SOURCE_TABLE_PATTERN = "sourceTablePattern";
	private static final String REFERENCED_TABLE_PATTERN = "referencedTablePattern";
	private static final String SOURCE_APPLICATION_PATTERN = "sourceApplicationPattern";
	private static final String REFERENCED_APPLICATION_PATTERN = "referencedApplicationPattern";

	private static final String SOURCE_TABLE_PATTERN_ASTERISC = "sourceTablePattern*";
	private static final String REFERENCED_TABLE_PATTERN_ASTERISC = "referencedTablePattern*";
	private static final String SOURCE_APPLICATION_PATTERN_ASTERISC = "sourceApplicationPattern*";
	private static final String REFERENCED_APPLICATION_PATTERN_ASTERISC = "referencedApplicationPattern*";

	/**
	 * Tokens for the relevance filter and the two boolean flags. Relevance has no wildcard
	 * variant.
	 */
	private static final String HOLDED_LINKS_PATTERN = "holdedLinksPattern";
	private static final String RELEVANCE_PATTERN = "relevancePattern";
	private static final String BOTH_REFERENCED_AND_SOURCE_TABLE_PATTERN = "bothReferencedAndSourceTablePattern";

	/**
	 * Rebuilt from scratch on every getParametersId call.
	 */
	private String parameterId = new String();

	public DatabaseLinksSearchParameters() {
		super();
	}

	/**
	 * Stores the patterns as given, without the null-to-"*" mapping the setters do. Callers must
	 * therefore pass non-null patterns, because the getters and getParametersId call methods on
	 * them. The argument order differs from the field order: the source application pattern comes
	 * after relevance.
	 */
	public DatabaseLinksSearchParameters(String pTablePattern, String pReferencedTablePattern, String pReferencedApplicationPattern, String pRelevancePattern, String pSourceTableApplicationPattern,
			boolean pHoldedLinks, boolean pBothReferencedAndSourceTable, boolean pCaseSensitive) {
		super();
		tablePattern = pTablePattern;
		sourceTableApplicationPattern = pSourceTableApplicationPattern;
		referencedTablePattern = pReferencedTablePattern;
		referencedTableApplicationPattern = pReferencedApplicationPattern;
		relevancePattern = pRelevancePattern;
		bothReferencedAndSourceTable = pBothReferencedAndSourceTable;
		holdedLinks = pHoldedLinks;
		setCaseSensitive(pCaseSensitive);
	}

	/**
	 * Restores every default except linkNamePattern, and also turns case sensitivity off.
	 */
	public void initialize() {
		tablePattern = "*";
		sourceTableApplicationPattern = "*";
		referencedTablePattern = "*";
		referencedTableApplicationPattern = "*";
		relevancePattern = "*";
		bothReferencedAndSourceTable = false;
		holdedLinks = false;
		setCaseSensitive(false);
	}

	/**
	 * When case-insensitive, returns an upper-cased copy, so "cust*" comes back as "CUST*" while
	 * the stored value stays "cust*". The four getters below follow the same rule.
	 */
	public String getTablePattern() {
		if (isCaseSensitive())
			return tablePattern;
		return tablePattern.toUpperCase();
	}

	public String getSourceTableApplicationPattern() {
		if (isCaseSensitive())
			return sourceTableApplicationPattern;
		return sourceTableApplicationPattern.toUpperCase();
	}

	public String getReferencedTablePattern() {
		if (isCaseSensitive())
			return referencedTablePattern;
		return referencedTablePattern.toUpperCase();
	}

	public String getReferencedTableApplicationPattern() {
		if (isCaseSensitive())
			return referencedTableApplicationPattern;
		return referencedTableApplicationPattern.toUpperCase();
	}

	public String getRelevancePattern() {
		if (isCaseSensitive())
			return relevancePattern;
		return relevancePattern.toUpperCase();
	}

	public String getLinkNamePattern() {
		return linkNamePattern;
	}

	public void setLinkNamePattern(String pLinkNamePattern) {
		linkNamePattern = pLinkNamePattern;
	}


	/**
	 * A null pattern is stored as "*", which clears this filter. The other pattern setters do the
	 * same.
	 */
	public void setTablePattern(String tablePattern) {
		if (tablePattern == null) {
			this.tablePattern = ASTERIX;
		} else {
			this.tablePattern = tablePattern;
		}
	}

	public void setSourceTableApplicationPattern(String pSourceTableApplicationPattern) {
		if (pSourceTableApplicationPattern == null) {
			sourceTableApplicationPattern = ASTERIX;
		} else {
			sourceTableApplicationPattern = pSourceTableApplicationPattern;
		}
	}

	public void setReferencedTablePattern(String pReferencedTablePattern) {
		if (pReferencedTablePattern == null) {
			referencedTablePattern = ASTERIX;
		} else {
			referencedTablePattern = pReferencedTablePattern;
		}
	}

	public void setReferencedTableApplicationPattern(String pReferencedTableApplicationPattern) {
		if (pReferencedTableApplicationPattern == null) {
			referencedTableApplicationPattern = ASTERIX;
		} else {
			referencedTableApplicationPattern = pReferencedTableApplicationPattern;
		}
	}

	public void setRelevancePattern(String pRelevancePattern) {
		if (pRelevancePattern == null) {
			relevancePattern = ASTERIX;
		} else {
			relevancePattern = pRelevancePattern;
		}
	}

	public boolean isHoldedLinksWeigh() {
		return holdedLinks;
	}

	public void setHoldedLinks(boolean pHoldedLinks) {
		holdedLinks = pHoldedLinks;
	}

	public boolean isBothReferencedAndSourceTable() {
		return bothReferencedAndSourceTable;
	}

	public void setBothReferencedAndSourceTable(boolean pBothReferencedAndSourceTable) {
		bothReferencedAndSourceTable = pBothReferencedAndSourceTable;
	}

	/**
	 * Copies through the getters, so when pParam is case-insensitive the copied patterns arrive
	 * upper-cased and stay that way. The result-pending state from the base class is copied as
	 * well.
	 */
	public void assign(DatabaseLinksSearchParameters pParam) {
		tablePattern = pParam.getTablePattern();
		sourceTableApplicationPattern = pParam.getSourceTableApplicationPattern();
		referencedTablePattern = pParam.getReferencedTablePattern();
		referencedTableApplicationPattern = pParam.getReferencedTableApplicationPattern();
		relevancePattern = pParam.getRelevancePattern();
		holdedLinks = pParam.isHoldedLinksWeigh();
		bothReferencedAndSourceTable = pParam.isBothReferencedAndSourceTable();
		setCaseSensitive(pParam.isCaseSensitive());
		setResultPending(pParam.isResultPending());
	}

	/**
	 * Appends one condition on pField to pSQL and returns the new text; a pattern of exactly "*"
	 * returns pSQL unchanged. A non-empty pSQL is joined with " AND ". With pIsparameter false the
	 * value is inlined: for example, pattern "AB*" on field NAME, case-insensitive, gives
	 * TRIM(UCASE(NAME)) like '…' with AB% passed through StringTools.quotedString. With
	 * pIsparameter true a "?" placeholder is emitted for the caller to bind.
	 */
	public String addLikeCriteria(String pSQL, String pPattern, String pField, boolean pIsparameter) {
		StringBuilder sql = new StringBuilder(pSQL);
		String pattern = pPattern;
		if (!pattern.equals(ASTERIX)) {
			if (!pSQL.equals("")) {
				sql.append(" AND ");
			}

			boolean islike = false;
			if (pattern.indexOf('*') > -1) {
				islike = true;
			}

			if (!pIsparameter) {
				if (!isCaseSensitive())
					sql.append("TRIM(UCASE(").append(pField).append("))");
				else
					sql.append("TRIM(").append(pField).append(')');

				if (islike) {
					pattern = pattern.replace('*', '%');
					sql.append(" like '").append(StringTools.quotedString(pattern)).append('\'');
				} else {
					sql.append(" = '").append(StringTools.quotedString(pattern)).append('\'');
				}
			} else {
				// The placeholder form has no TRIM, so the bound value is compared against the
				// untrimmed column.
				if (!isCaseSensitive())
					sql.append("UCASE(").append(pField).append(')');
				else
					sql.append(pField);

				if (islike) {
					pattern = pattern.replace('*', '%');
					sql.append(" like ?");
				} else {
					sql.append(" = ?");
				}
			}
		}

		return sql.toString();
	}

	/**
	 * Same inline form as the String version with pIsparameter false, but it appends straight into
	 * the caller's builder. An empty builder gets no leading " AND ".
	 */
	public void addLikeCriteria(StringBuilder sql, String pPattern, String pField) {
		String pattern = pPattern;
		if (!pattern.equals(ASTERIX)) {
			if (sql.length() != 0)
				sql.append(" AND ");

			boolean islike = false;
			if (pattern.indexOf('*') > -1) {
				islike = true;
			}

			if (!isCaseSensitive()) {
				sql.append("TRIM(UCASE(").append(pField).append("))");
			} else {
				sql.append("TRIM(").append(pField).append(')');
			}

			if (islike) {
				pattern = pattern.replace('*', '%');
				sql.append(" like '").append(StringTools.quotedString(pattern)).append('\'');
			} else {
				sql.append(" = '").append(StringTools.quotedString(pattern)).append('\'');
			}

		}
	}


	/**
	 * Builds a standalone condition with no AND joining. It returns an empty string when pPattern
	 * is "*", so a caller that joins clauses has to check for that.
	 */
	public String createLikeCriteria(String pPattern, String pField) {
		StringBuilder clause = new StringBuilder("");
		if (!pPattern.equals(ASTERIX)) {

			boolean islike = false;
			if (pPattern.indexOf('*') > -1) {
				islike = true;
			}

			if (!isCaseSensitive()) {
				clause.append("TRIM(UCASE(").append(pField).append("))");
			} else {
				clause.append("TRIM(").append(pField).append(')');
			}

			if (islike) {
				pPattern = pPattern.replace('*', '%');
				clause.append(" like '").append(StringTools.quotedString(pPattern)).append('\'');
			} else {
				clause.append(" = '").append(StringTools.quotedString(pPattern)).append('\'');
			}

		}
		return clause.toString();
	}

	/**
	 * Built from the raw fields, so case sensitivity has no effect on it. For example,
	 * tablePattern "CUST*", referencedTablePattern "ORD" and holdedLinks true give
	 * "sourceTablePattern*referencedTablePatternholdedLinksPattern". All defaults give "".
	 */
	public String getParametersId() {
		parameterId = "";
		if (!tablePattern.equalsIgnoreCase(ASTERIX)) {
			if (tablePattern.indexOf(ASTERIX) > -1)
				parameterId = parameterId.concat(SOURCE_TABLE_PATTERN_ASTERISC);
			else
				parameterId = parameterId.concat(SOURCE_TABLE_PATTERN);
		}
		if (!sourceTableApplicationPattern.equalsIgnoreCase(ASTERIX)) {
			if (sourceTableApplicationPattern.indexOf(ASTERIX) > -1)
				parameterId = parameterId.concat(SOURCE_APPLICATION_PATTERN_ASTERISC);
			else
				parameterId = parameterId.concat(SOURCE_APPLICATION_PATTERN);
		}
		if (!referencedTablePattern.equalsIgnoreCase(ASTERIX)) {
			if (referencedTablePattern.indexOf(ASTERIX) > -1)
				parameterId = parameterId.concat(REFERENCED_TABLE_PATTERN_ASTERISC);
			else
				parameterId = parameterId.concat(REFERENCED_TABLE_PATTERN);
		}
		if (!referencedTableApplicationPattern.equalsIgnoreCase(ASTERIX)) {
			if (referencedTableApplicationPattern.indexOf(ASTERIX) > -1)
				parameterId = parameterId.concat(REFERENCED_APPLICATION_PATTERN_ASTERISC);
			else
				parameterId = parameterId.concat(REFERENCED_APPLICATION_PATTERN);
		}
		if (!relevancePattern.equalsIgnoreCase(ASTERIX))
			parameterId = parameterId.concat(RELEVANCE_PATTERN);
		if (bothReferencedAndSourceTable)
			parameterId = parameterId.concat(BOTH_REFERENCED_AND_SOURCE_TABLE_PATTERN);
		if (holdedLinks)
			parameterId = parameterId.concat(HOLDED_LINKS_PATTERN);
		return parameterId;
	}

}
