/*
 * Builds SQL WHERE fragments from search values in which exactly "*" means no filter and an
 * embedded "*" is a wildcard, either as literal text or as "?" placeholders paired with
 * getParameterValueForPreparedStatement. caseSensitive shapes both the column expression and the
 * value. The stored result set and pending flag let a search keep its cursor between calls, and
 * clearing the flag closes it.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractSearchParameter
{
	private boolean caseSensitive = false;
	private boolean resultPending = false;
	private boolean fromPosition = false;
	private boolean toPosition = false;
	private ResultSet resultSet = null;

	public String addLikeCriteriaPreparedStatement(String whereClause, String value, String columnName)
	{
		return addLikeCriteriaPreparedStatement(whereClause, value, columnName, 0);
	}

	// operator: 0 joins with AND, 1 joins with OR
	public String addLikeCriteriaPreparedStatement(String whereClause, String value, String columnName, int operator)
	{
		StringBuilder sWhere = new StringBuilder("");
		// A value of exactly "*" yields an empty fragment. whereClause is tested only for
		// emptiness to choose a connector; its text is not included in the returned fragment.
		if (!value.equals("*"))
		{
			if (!whereClause.equals(""))
			{
				// An operator other than 0 or 1 adds no connector.
				switch (operator)
				{
					case 0:
						sWhere.append(" AND ");
						break;
					case 1:
						sWhere.append(" OR ");
						break;
				}
			}
			// For a case-insensitive value "AB*" on column NAME this builds "TRIM(UCASE(NAME))
			// like ?", bound to "AB%"; the value "AB" builds "UCASE(NAME) = ?" instead.
			if (value.indexOf('*') > -1)
			{
				if (!caseSensitive)
					sWhere.append("TRIM(UCASE(").append(columnName).append("))");
				else
					sWhere.append("TRIM(").append(columnName).append(')');
				sWhere.append(" like ?");
			}
			else
			{
				if (!caseSensitive)
					sWhere.append("UCASE(").append(columnName).append(')');
				else
					sWhere.append(columnName);
				sWhere.append(" = ?");
			}
		}
		return sWhere.toString();
	}

	/**
	 * Pass the same value as to addLikeCriteriaPreparedStatement: it returns null for "*",
	 * matching the empty fragment, so no parameter is bound in that case.
	 */
	public String getParameterValueForPreparedStatement(String value)
	{
		StringBuilder sWhere = new StringBuilder("");
		if (!value.equals("*"))
		{
			if (!caseSensitive)
				sWhere.append(value.toUpperCase().replaceAll("\\*", "%"));
			else
				sWhere.append(value.replaceAll("\\*", "%"));
			return sWhere.toString();
		}
		else
			return null;
	}

	public String addLikeCriteria(String whereClause, String value, String columnName)
	{
		return addLikeCriteria(whereClause, value, columnName, 0);
	}

	// operator: 0 joins with AND, 1 joins with OR
	public String addLikeCriteria(String whereClause, String value, String columnName, int operator)
	{
		StringBuilder sWhere = new StringBuilder("");
		if (!value.equals("*"))
		{
			if (!whereClause.equals(""))
			{
				switch (operator)
				{
					case 0:
						sWhere.append(" AND ");
						break;
					case 1:
						sWhere.append(" OR ");
						break;
				}
			}
			if (value.indexOf('*') > -1)
			{
				if (!caseSensitive)
					sWhere.append("TRIM(UCASE(").append(columnName).append("))");
				else
					sWhere.append("TRIM(").append(columnName).append(')');
				// For a case-insensitive value, "ab*" becomes "AB%", and StringTools.quotedString
				// is applied before the value is wrapped in quotes.
				value = (caseSensitive ? value : value.toUpperCase()).replace('*', '%');
				sWhere.append(" like '").append(StringTools.quotedString(value)).append('\'');
			}
			else
			{
				if (!caseSensitive)
					sWhere.append("UCASE(").append(columnName).append(')');
				else
					sWhere.append(columnName);
				sWhere.append(" = '").append(StringTools.quotedString(caseSensitive ? value : value.toUpperCase())).append('\'');
			}
		}
		return sWhere.toString();
	}

	/**
	 * Always joins with AND and matches exactly, even when the value contains "*".
	 */
	public String addEqualsCriteria(String whereClause, String value, String columnName)
	{
		StringBuilder sWhere = new StringBuilder("");
		if (!value.equals("*"))
		{
			if (!whereClause.equals(""))
				sWhere.append(" AND ");
			if (!caseSensitive)
				sWhere.append("UCASE(").append(columnName).append(')');
			else
				sWhere.append(columnName);
			sWhere.append(" = '").append(StringTools.quotedString(caseSensitive ? value : value.toUpperCase())).append('\'');
		}
		return sWhere.toString();
	}

	public String addNumEqualCriteria(String whereClause, String value, String columnName)
	{
		StringBuilder sWhere = new StringBuilder("");
		if (!value.equals("*"))
		{
			if (!whereClause.equals(""))
				sWhere.append(" AND ");
			// The value is parsed as a BigDecimal, so non-numeric text throws
			// NumberFormatException; "0012.50" renders as 12.50.
			sWhere.append(columnName).append(" = ").append(new BigDecimal(value.trim()).toPlainString());
		}
		return sWhere.toString();
	}

	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}

	public void setCaseSensitive(boolean b)
	{
		caseSensitive = b;
	}

	public boolean isResultPending()
	{
		return resultPending;
	}

	public void setResultPending(boolean b)
	{
		resultPending = b;
		// Clearing the flag closes and drops any stored result set; a failure to close is only
		// logged.
		if (!b && resultSet != null)
		{
			try
			{
				resultSet.close();
			}
			catch (SQLException e)
			{
				MessageManager.printStackTrace(e);
			}
			resultSet = null;
		}
	}

	public ResultSet getResultSet()
	{
		return resultSet;
	}

	public void setResultSet(ResultSet set)
	{
		resultSet = set;
	}

	public boolean isFromPosition()
	{
		return fromPosition;
	}

	public void setFromPosition(boolean fromPosition)
	{
		this.fromPosition = fromPosition;
	}

	public boolean isToPosition()
	{
		return toPosition;
	}

	public void setToPosition(boolean toPosition)
	{
		this.toPosition = toPosition;
	}

}
