/*
 * Builds SQL filter conditions from history search parameters and reads the matching rows of the
 * AARTHSTF1 history file into a HistoryList. getSqlCommand turns each parameter into an equality
 * or like test through getLikeClause and joins the tests with AND through addClause.
 * getHistoryFromSQLCommand wraps that text in a full select with ordering and maps each row to a
 * HistoryElement. getHistoryFromSQLCommandMinimum runs the same kind of query but fills only the
 * command and two IFS fields. Both readers need the parent connection to be open, and they report
 * SQL failures through MessageManager before returning false.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.HistoryElement;
import com.valmera.core.model.HistoryList;
import com.valmera.core.model.HistorySearchParameters;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Relies on its ArcadConnector ancestry for the connection and for the qualifiedFile, nullString
 * and closeSqlObjects helpers used below.
 */
public class HistoryListConnector extends ArcadConnector {

	/**
	 * Returns an empty string when fieldValue equals allValue, and addClause then drops the
	 * filter. Otherwise it returns an equality test, or a like test when the value holds an
	 * asterisk, with each asterisk turned into the SQL % wildcard. For example, HST_CAPP with AB*
	 * gives (HST_CAPP like 'AB%'), while AB gives (HST_CAPP='AB').
	 */
	private String getLikeClause(String fieldName, String fieldValue, String allValue, boolean upperCase) {
		StringBuilder sql = new StringBuilder();
		if (!fieldValue.equals(allValue)) {
			// Single quotes are doubled so the value cannot end the SQL literal.
			String escaped = fieldValue.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
			// Upper-casing is applied after escaping and is used when the caller picks the ...U
			// IFS columns for case-insensitive searches.
			if (upperCase)
				escaped = escaped.toUpperCase();
			if (escaped.indexOf('*') == -1)
				sql.append('(').append(fieldName).append("='").append(escaped).append("')"); //$NON-NLS-1$//$NON-NLS-2$
			else {
				String name = StringTools.substitute(escaped, "*", "%"); //$NON-NLS-1$ //$NON-NLS-2$
				sql.append('(').append(fieldName).append(" like '").append(name).append("')"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return sql.toString();
	}

	/**
	 * Doubles single quotes for values that getSqlCommand places directly inside quoted literals,
	 * such as dates and actions.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Treats a lone asterisk as match-all and does no upper-casing.
	 */
	private String getLikeClause(String fieldName, String fieldValue) {
		return getLikeClause(fieldName, fieldValue, "*", false); //$NON-NLS-1$
	}

	private String getLikeClause(String fieldName, String fieldValue, boolean upperCase) {
		return getLikeClause(fieldName, fieldValue, "*", upperCase); //$NON-NLS-1$
	}

	/**
	 * Lets a field use its own match-all marker, such as -1 for the job number or *ALL for the
	 * list library.
	 */
	private String getLikeClause(String fieldName, String fieldValue, String allValue) {
		return getLikeClause(fieldName, fieldValue, allValue, false);
	}

	/**
	 * An empty value adds nothing. AND is left out while sql is still empty, so the first
	 * condition has no leading operator.
	 */
	public void addClause(StringBuilder sql, String value) {
		if (!value.equals("")) { //$NON-NLS-1$
			if (!sql.toString().equals("")) //$NON-NLS-1$
				sql.append(" AND "); //$NON-NLS-1$
			sql.append(value);
		}
	}

	/**
	 * Produces only the condition text, without the WHERE keyword. It returns an empty string when
	 * every parameter is at its match-all value, and the reader then selects the whole file.
	 */
	public String getSqlCommand(HistorySearchParameters params) {
		StringBuilder sql = new StringBuilder();
		StringBuilder value = new StringBuilder();
		String di = params.getFormattedStartDate();
		String ti = params.getFormattedStartTime();
		String df = params.getFormattedEndDate();
		String tf = params.getFormattedEndTime();
		// The start time joins the condition only when a start date is given. Date and time are
		// compared as separate columns, so with start date D and time T a row needs date >= D and
		// time >= T, each on its own.
		if (!di.equals("")) { //$NON-NLS-1$
			value.append("HST_TEXECD>='").append(escapeLiteral(di)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			if (!ti.equals("")) //$NON-NLS-1$
				value.append(" AND HST_TEXECT>='").append(escapeLiteral(ti)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append('(').append(value).append(')');
		}
		if (!df.equals("")) { //$NON-NLS-1$
			value = new StringBuilder();
			value.append("HST_TEXECD<='").append(escapeLiteral(df)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			// Unlike the start time, a null end time is accepted here and simply leaves out the
			// end time test.
			if ((tf != null) && !tf.equals("")) //$NON-NLS-1$
				value.append(" AND HST_TEXECT<='").append(escapeLiteral(tf)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			if (!sql.toString().equals("")) //$NON-NLS-1$
				sql.append(" AND "); //$NON-NLS-1$
			sql.append('(').append(value).append(')');
		}
		// An action other than *ALL adds an exact match on HST_CACT here and, further down,
		// another on HST_CTAG using getActualAction.
		if (!params.getAction().equals("*ALL")) { //$NON-NLS-1$
			if (!sql.toString().equals("")) //$NON-NLS-1$
				sql.append(" AND "); //$NON-NLS-1$
			sql.append("(HST_CACT='").append(escapeLiteral(params.getAction())).append("')"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// For type *IFS, the object name and type filters give way to IFS name, source path and
		// target path filters. Case-sensitive searches use the ...X columns with the value as
		// typed; otherwise the ...U columns are used with the value upper-cased.
		if (!params.getType().equals("*IFS")) { //$NON-NLS-1$
			// Name and library values are trimmed and passed through convertToCCSID37 before
			// matching; the reader reverses this with convertFromCCSID37.
			addClause(sql, getLikeClause("HST_JOBJ", UnicodeConverter.convertToCCSID37(params.getName().trim()))); //$NON-NLS-1$
			addClause(sql, getLikeClause("HST_CTYPE", params.getType())); //$NON-NLS-1$
		} else {
			addClause(sql, getLikeClause(params.isIfsCaseSensitive() ? "HST_CIOBJX" : "HST_CIOBJU", params.getIfsName(), !params.isIfsCaseSensitive())); //$NON-NLS-1$ //$NON-NLS-2$
			addClause(sql, getLikeClause(params.isIfsCaseSensitive() ? "HST_CIDIRX" : "HST_CIDIRU", params.getIfsSourcePath(), !params.isIfsCaseSensitive())); //$NON-NLS-1$ //$NON-NLS-2$
			addClause(sql, getLikeClause(params.isIfsCaseSensitive() ? "HST_CTODIX" : "HST_CTODIU", params.getIfsTargetPath(), !params.isIfsCaseSensitive())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		addClause(sql, getLikeClause("HST_CAPP", params.getSourceApplication())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CENV", params.getSourceEnv())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CVER", params.getSourceVersion())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_JLIB", UnicodeConverter.convertToCCSID37(params.getSourceLibrary().trim()))); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CTOAPP", params.getTargetApplication())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CTOENV", params.getTargetEnv())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CTOVER", params.getTargetVersion())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_JTOLIB", UnicodeConverter.convertToCCSID37(params.getTargetLibrary().trim()))); //$NON-NLS-1$
		if (!params.getAction().equals("*ALL")) { //$NON-NLS-1$
			if (!sql.toString().equals("")) //$NON-NLS-1$
				sql.append(" AND "); //$NON-NLS-1$
			sql.append("(HST_CTAG='").append(escapeLiteral(params.getActualAction())).append("')"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		addClause(sql, getLikeClause("HST_JCMD", UnicodeConverter.convertToCCSID37(params.getCommand().trim()))); //$NON-NLS-1$
		// System, job name and user are upper-cased as well as trimmed before conversion.
		addClause(sql, getLikeClause(
				"HST_JSYST", UnicodeConverter.convertToCCSID37(params.getSystem().toUpperCase().trim()))); //$NON-NLS-1$
		addClause(sql, getLikeClause(
				"HST_JJNAM", UnicodeConverter.convertToCCSID37(params.getJobName().toUpperCase().trim()))); //$NON-NLS-1$
		addClause(sql, getLikeClause(
				"HST_JUSER", UnicodeConverter.convertToCCSID37(params.getUser().toUpperCase().trim()))); //$NON-NLS-1$
		// A job number of -1, not *, means no job number filter.
		addClause(sql, getLikeClause("HST_JJNBR", params.getJobNumber(), "-1")); //$NON-NLS-1$ //$NON-NLS-2$
		addClause(sql, getLikeClause("HST_JLST", UnicodeConverter.convertToCCSID37(params.getListName().trim()))); //$NON-NLS-1$
		// *ALL, not *, means any list library.
		addClause(sql, getLikeClause(
				"HST_JLSTL", UnicodeConverter.convertToCCSID37(params.getListLibrary().trim()), "*ALL")); //$NON-NLS-1$ //$NON-NLS-2$
		addClause(sql, getLikeClause("HST_CCMTID", params.getValidationId())); //$NON-NLS-1$
		addClause(sql, getLikeClause("HST_CALS", params.getAliasName())); //$NON-NLS-1$
		return sql.toString();
	}

	/**
	 * Returns true even when no rows match; it returns false when not connected or when the query
	 * fails.
	 */
	public boolean getHistoryFromSQLCommand(HistoryList list, HistorySearchParameters params, int sortOrder) {
		String sql = getSqlCommand(params);
		return getHistoryFromSQLCommand(list, sql, sortOrder);
	}

	// Collects every second byte of the raw column value, starting at index 3.
	private String getValueFromHex(ResultSet rs, String fieldName) {
		String s = ""; //$NON-NLS-1$
		try {
			byte[] b = rs.getBytes(fieldName);
			// The loop bound comes from the length of the column read as a string, not from the
			// byte array. With a string length of 6 the loop runs for i = 2, 4, 6 and reads bytes
			// 3, 5 and 7.
			int size = rs.getString(fieldName).length();
			for (int i = 2; i <= size; i += 2) {
				char c = (char) b[i + 1];
				s = s + c;
			}
			return s;
		} catch (SQLException e) {
			return s;
		}
	}

	/**
	 * Fills list with one HistoryElement per row, ordered by execution date and then time. The
	 * order is ascending when sortOrder is 0 and descending for any other value. A null or empty
	 * sqlCommand selects every row.
	 */
	public boolean getHistoryFromSQLCommand(HistoryList list, String sqlCommand, int sortOrder) {
		// Returns false without touching the list when there is no connection.
		if (!IsConnected())
			return false;
		// Declared outside the try so the catch can attach the query text to the reported
		// exception.
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// The relative record number is selected as HST_RRN and stored below as the element's
			// record number.
			sql.append("Select HST.*, RRN(HST) As HST_RRN From ").append(qualifiedFile(dmd, "AARTHSTF1 HST ")); //$NON-NLS-1$ //$NON-NLS-2$
			if ((sqlCommand != null) && !sqlCommand.equals("")) //$NON-NLS-1$
				sql.append("WHERE ").append(sqlCommand); //$NON-NLS-1$
			if (sortOrder == 0)
				sql.append(" ORDER BY HST_TEXECD, HST_TEXECT"); //$NON-NLS-1$
			else
				sql.append(" ORDER BY HST_TEXECD DESC, HST_TEXECT DESC"); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			HistoryElement he;
			StringBuilder b;
			// Rows are appended to the list in query order; entries already in the list are kept.
			while (rs.next()) {
				he = new HistoryElement();
				he.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JOBJ")))); //$NON-NLS-1$
				he.setOriginLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JLIB")))); //$NON-NLS-1$
				he.setDestinationLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JTOLIB")))); //$NON-NLS-1$
				he.setCompilationType(nullString(rs.getString("HST_CCPLT"))); //$NON-NLS-1$
				he.setType(nullString(rs.getString("HST_CTYPE"))); //$NON-NLS-1$
				he.setAttribut(nullString(rs.getString("HST_CATR"))); //$NON-NLS-1$
				he.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JSRCF")))); //$NON-NLS-1$
				he.setChangeDate(nullString(rs.getString("HST_TUPDT"))); //$NON-NLS-1$
				he.setOrderNumber(rs.getInt("HST_NORD")); //$NON-NLS-1$
				he.setStatus(nullString(rs.getString("HST_CSTS"))); //$NON-NLS-1$
				he.setText(nullString(rs.getString("HST_CTXT"))); //$NON-NLS-1$
				he.setSelectionField(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JZSEL1")))); //$NON-NLS-1$
				b = new StringBuilder();
				// The functional value is HST_CSST, HST_CFNC and HST_CSFN concatenated in that
				// order, with no separator.
				b.append(nullString(rs.getString("HST_CSST"))).append(nullString(rs.getString("HST_CFNC"))) //$NON-NLS-1$
						.append(nullString(rs.getString("HST_CSFN"))); //$NON-NLS-1$
				he.setFunctional(b.toString());
				he.setOriginApplicationCode(nullString(rs.getString("HST_CAPP"))); //$NON-NLS-1$
				he.setOriginEnvironmentId(nullString(rs.getString("HST_CENV"))); //$NON-NLS-1$
				// The origin version goes through nullStringWithoutTriming, unlike the destination
				// version two lines below.
				he.setOriginVersionNumber(nullStringWithoutTriming(rs.getString("HST_CVER"))); //$NON-NLS-1$
				he.setDestinationApplicationCode(nullString(rs.getString("HST_CTOAPP"))); //$NON-NLS-1$
				he.setDestinationEnvironmentId(nullString(rs.getString("HST_CTOENV"))); //$NON-NLS-1$
				he.setDestinationVersionNumber(nullString(rs.getString("HST_CTOVER"))); //$NON-NLS-1$
				he.setAction(nullString(rs.getString("HST_CACT"))); //$NON-NLS-1$
				he.setExecutionDate(nullString(rs.getString("HST_TEXECD"))); //$NON-NLS-1$
				he.setExecutionTime(nullString(rs.getString("HST_TEXECT"))); //$NON-NLS-1$
				he.setSystem(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JSYST")))); //$NON-NLS-1$
				he.setCommand(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JCMD")))); //$NON-NLS-1$
				he.setJob(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JJNAM")))); //$NON-NLS-1$
				he.setUserProfile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JUSER")))); //$NON-NLS-1$
				he.setJobNumber(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JJNBR")))); //$NON-NLS-1$
				he.setExecuted(nullString(rs.getString("HST_CTAG"))); //$NON-NLS-1$
				he.setListName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JLST")))); //$NON-NLS-1$
				he.setListLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JLSTL")))); //$NON-NLS-1$
				he.setValidationBorderId(nullString(rs.getString("HST_CCMTID"))); //$NON-NLS-1$
				he.setReplacementName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JRPLN")))); //$NON-NLS-1$
				he.setRollbackOnOrigin(nullString(rs.getString("HST_CROLBK"))); //$NON-NLS-1$
				he.setRollBackDate(nullString(rs.getString("HST_TRLBKD"))); //$NON-NLS-1$
				// Each IFS column is stored twice: decoded through getValueFromHex for the Lower
				// and Upper setters, and as the plain string for the XName setter.
				he.setIfsObjectXNameLower(nullString(getValueFromHex(rs, "HST_CIOBJX"))); //$NON-NLS-1$
				he.setIfsObjectXNameUpper(nullString(getValueFromHex(rs, "HST_CIOBJU"))); //$NON-NLS-1$
				he.setIfsObjectXName(nullString(rs.getString("HST_CIOBJX"))); //$NON-NLS-1$
				he.setIfsDirectoryXNameLower(nullString(getValueFromHex(rs, "HST_CIDIRX"))); //$NON-NLS-1$
				he.setIfsDirectoryXNameUpper(nullString(getValueFromHex(rs, "HST_CIDIRU"))); //$NON-NLS-1$
				he.setIfsDirectoryXName(nullString(rs.getString("HST_CIDIRX"))); //$NON-NLS-1$
				he.setIfsDestinationDirectoryXNameLower(nullString(getValueFromHex(rs, "HST_CTODIX"))); //$NON-NLS-1$
				he.setIfsDestinationDirectoryXNameUpper(nullString(getValueFromHex(rs, "HST_CTODIU"))); //$NON-NLS-1$
				he.setIfsDestinationDirectoryXName(nullString(rs.getString("HST_CTODIX"))); //$NON-NLS-1$
				he.setRecordNumber(rs.getInt("HST_RRN")); //$NON-NLS-1$
				list.add(he);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// The result set is closed first, then the statement, on both success and failure.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Reads only the command and the IFS object and directory columns and leaves the other element
	 * fields unset. WHERE is always appended, so sqlCommand must be a non-empty condition.
	 */
	public boolean getHistoryFromSQLCommandMinimum(HistoryList list, String sqlCommand, int sortOrder) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT HST_JCMD,HST_CIOBJX,HST_CIDIRX "); //$NON-NLS-1$
			// There is no HST correlation name or RRN column here, since only three named columns
			// are read.
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTHSTF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("WHERE ").append(sqlCommand); //$NON-NLS-1$
			if (sortOrder == 0)
				sql.append(" ORDER BY HST_TEXECD, HST_TEXECT"); //$NON-NLS-1$
			else
				sql.append(" ORDER BY HST_TEXECD DESC, HST_TEXECT DESC"); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			HistoryElement he;
			while (rs.next()) {
				he = new HistoryElement();
				he.setCommand(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JCMD")))); //$NON-NLS-1$
				he.setIfsObjectXName(nullString(rs.getString("HST_CIOBJX"))); //$NON-NLS-1$
				he.setIfsDirectoryXName(nullString(rs.getString("HST_CIDIRX"))); //$NON-NLS-1$
				list.add(he);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

}
