/*
 * Reads and writes links between two tables, each version level being its own row of AARDDBRF1,
 * with the linked fields in AARDDBLF1 keyed by the row id DBR_IDBR. Every query is built as SQL
 * text plus a list of values that prepare binds in order, so the values must be added in the same
 * order as the placeholders appear. Reads go through selectLinks, which turns rows into
 * DatabaseLink objects with fillLink and reports whether rows remain, allowing paged searches.
 * Changes depend on whether the link's row was read at the query level: if so it is updated or
 * deleted in place, otherwise a new row is inserted at that level. Field rows are always rewritten
 * as a whole, after the link row.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkField;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.db.arcad.DatabaseLinksSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Connecteur des liens entre tables (table AARDDBRF1, champs liés AARDDBLF1).
 * <br><br>
 * A link goes from a source table (side 2: DBR_CAPP2, DBR_JTAB2) to a referenced table (side 1:
 * DBR_CAPP1, DBR_JTAB1) and is identified across versions by both tables and its number
 * (DBR_NLINK). Each version level of a link is a row of its own, at the version DBR_CVER2; at a
 * query level the row read is the one at the highest version not above it, as for the indexes
 * (ArcadIndexConnector). Table and field names are stored in CCSID 37.
 */
public class DatabaseLinkConnector extends ArcadConnector {

	/** Stored in the *JCRTPG and *JUPDPG audit columns. */
	private static final String PROGRAM = "JVADBRCON";

	/** Keeps, for each link, the level at the highest version not above the bound version. */
	private static final String LEVEL_CLAUSE = "R.DBR_CVER2 = (SELECT MAX(L.DBR_CVER2) FROM AARDDBRF1 L WHERE L.DBR_CAPP2 = R.DBR_CAPP2 AND L.DBR_JTAB2 = R.DBR_JTAB2"
			+ " AND L.DBR_CAPP1 = R.DBR_CAPP1 AND L.DBR_JTAB1 = R.DBR_JTAB1 AND L.DBR_NLINK = R.DBR_NLINK AND L.DBR_CVER2 <= ?)";

	/** Identity of a link: both tables and its number. */
	private static final String IDENTITY_CLAUSE = "R.DBR_CAPP2 = ? AND R.DBR_JTAB2 = ? AND R.DBR_CAPP1 = ? AND R.DBR_JTAB1 = ? AND R.DBR_NLINK = ?";

	public DatabaseLinkConnector() {
		super();
	}

	/**
	 * Version level of a query: the interrogation level for *NONE, the last production version
	 * for *LASTPRD, otherwise the version number.
	 */
	protected String getLevel(Version queryLevel) {
		// *NONE is compared ignoring case and *LASTPRD exactly; since both tests run in turn, an
		// interrogation level of *LASTPRD is also resolved to the last production version.
		String level = queryLevel.getVersionNumber();
		if (level.equalsIgnoreCase("*NONE"))
			level = queryLevel.getInterrogationLevel();
		if (level.equals("*LASTPRD"))
			level = queryLevel.getLinkedApplication().getLastProductionVersion().getVersionNumber();
		return nullString(level);
	}

	/** Table name as stored. */
	protected static String tableName(ArcadTable table) {
		// The name is trimmed before conversion, so table names are bound without trailing blanks.
		return nullString(UnicodeConverter.convertToCCSID37(table.getName().trim()));
	}

	/** The quotes doubled by DatabaseLink.setName/setText are single again in a bound value. */
	protected static String unquoted(String value) {
		// E.g. "it''s" is bound as "it's".
		return StringTools.substitute(nullStringWithoutTriming(value), "''", "'");
	}

	/** Binds the values from index 1, in order; the only values that can be null are timestamps. */
	protected PreparedStatement prepare(String sql, List<Object> values) throws SQLException {
		// Values are bound by position, index i of the list going to parameter i + 1.
		PreparedStatement statement = getParent().getConnection().getConnection().prepareStatement(sql);
		try {
			for (int i = 0; i < values.size(); i++) {
				// Every null is sent as a null TIMESTAMP, whatever the column.
				if (values.get(i) == null)
					statement.setNull(i + 1, Types.TIMESTAMP);
				else
					statement.setObject(i + 1, values.get(i));
			}
		} catch (SQLException e) {
			// Closed here because the caller's variable is still null when binding fails, so its
			// finally block could not close the statement.
			statement.close();
			throw e;
		}
		return statement;
	}

	/** Parameters of IDENTITY_CLAUSE for a link. */
	protected List<Object> identity(DatabaseLink link) {
		// The order follows IDENTITY_CLAUSE; insert also takes the first four values alone to find
		// the next link number between the same tables.
		List<Object> values = new ArrayList<Object>();
		values.add(link.getSourceTable().getApplicationCode());
		values.add(tableName(link.getSourceTable()));
		values.add(link.getReferencedTable().getApplicationCode());
		values.add(tableName(link.getReferencedTable()));
		values.add(link.getNumber());
		return values;
	}

	/** A table of a link, in the query environment when it belongs to the queried application. */
	protected ArcadTable createTable(String applicationCode, String name, String versionNumber, Version queryLevel) {
		// Only a table of the queried application gets the query environment; for other
		// applications the environment id is empty.
		String environmentId = applicationCode.equals(queryLevel.getLinkedApplication().getCode()) ? queryLevel.getEnvironment().getId() : "";
		ArcadTable table = new ArcadTable(new Version(applicationCode, environmentId, versionNumber), name, "", "");
		table.setApplicationCode(applicationCode);
		return table;
	}

	/** Fills a link from a row of AARDDBRF1. */
	protected void fillLink(ResultSet rs, DatabaseLink link, Version queryLevel) throws SQLException {
		link.setId(rs.getInt("DBR_IDBR"));
		link.setNumber(rs.getInt("DBR_NLINK"));
		// The source table is side 2, and its version is the row's level DBR_CVER2, which
		// isAtLevel later compares with the query level.
		ArcadTable source = createTable(nullString(rs.getString("DBR_CAPP2")), nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DBR_JTAB2"))), nullString(rs.getString("DBR_CVER2")), queryLevel);
		link.setSourceTable(source);
		link.setSourceTableVersion(source.getVersion());
		link.setSourceTableApplication(source.getVersion().getLinkedApplication());
		// The referenced table is side 1, with its own version DBR_CVER1.
		ArcadTable referenced = createTable(nullString(rs.getString("DBR_CAPP1")), nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DBR_JTAB1"))), nullString(rs.getString("DBR_CVER1")), queryLevel);
		link.setReferencedTable(referenced);
		link.setReferencedTableVersion(referenced.getVersion());
		link.setReferencedTableApplication(referenced.getVersion().getLinkedApplication());
		link.setName(nullString(rs.getString("DBR_CNAME")));
		link.setText(nullString(rs.getString("DBR_CTXT")));
		link.setCondition(nullString(rs.getString("DBR_CCOND")));
		// Relevance is stored as text; addLinkValues writes it back with String.valueOf.
		link.setRelevance(getEndingInt(nullString(rs.getString("DBR_CRELEV"))));
		link.setCardinality(nullString(rs.getString("DBR_CCARD")));
		link.setStatus(nullString(rs.getString("DBR_CSTS")));
		link.setOrigin(nullString(rs.getString("DBR_CORIG")));
		link.setAutoUpdateDate(rs.getTimestamp("DBR_TAUTOT"));
		link.setManualUpdateDate(rs.getTimestamp("DBR_TMANUT"));
		link.setLinkExists(true);
		link.setRead(true);
	}

	/**
	 * Runs a select on AARDDBRF1 (alias R) and adds one link per row, up to maxResult (-1: all).
	 * @return true when rows remain after maxResult, false otherwise; null on an SQL error
	 */
	protected Boolean selectLinks(String where, List<Object> values, DatabaseLinks links, int maxResult, Version queryLevel) {
		// The where text is placed before FOR READ ONLY, so it may end with its own ORDER BY.
		String sql = "SELECT R.* FROM AARDDBRF1 R WHERE " + where + " FOR READ ONLY OPTIMIZE FOR ALL ROWS";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, values);
			rs = select.executeQuery();
			int count = 0;
			// One row is read beyond maxResult to learn whether more remain: with maxResult 2 and
			// five rows, two links are added and true is returned; with maxResult 0 nothing is
			// added and the result tells whether any row matched.
			boolean notEof = rs.next();
			while (notEof && (maxResult == -1 || count < maxResult)) {
				DatabaseLink link = new DatabaseLink();
				fillLink(rs, link, queryLevel);
				links.add(link);
				count++;
				notEof = rs.next();
			}
			return notEof;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			// Null, not false, so callers can tell an SQL error from a complete read.
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Reads the level of the link at the query level, found by its tables and number.
	 * @return true when the link exists at that level
	 */
	public boolean read(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		List<Object> values = identity(link);
		// The level goes last, binding the placeholder of LEVEL_CLAUSE that follows the identity.
		values.add(getLevel(queryLevel));
		DatabaseLinks found = new DatabaseLinks();
		// At most one row is taken; with IDENTITY_CLAUSE and LEVEL_CLAUSE there is one per link.
		Boolean result = selectLinks(IDENTITY_CLAUSE + " AND " + LEVEL_CLAUSE, values, found, 1, queryLevel);
		// An SQL error is reported the same way as a link that does not exist at that level.
		if (result == null || found.count() == 0) {
			link.setLinkExists(false);
			return false;
		}
		((DatabaseLink) found.items(0)).assign(link);
		link.setRead(true);
		return true;
	}

	/**
	 * Links of the table (as source or as referenced table) at the query level.
	 * @param withExcluded false to leave out the held links (status H)
	 */
	public boolean getDatabaseLinks(ArcadTable table, DatabaseLinks links, Version queryLevel, boolean withExcluded) {
		if (!IsConnected())
			return false;
		// The same table is matched on either side, so its application and name are bound twice.
		StringBuilder where = new StringBuilder("((R.DBR_CAPP2 = ? AND R.DBR_JTAB2 = ?) OR (R.DBR_CAPP1 = ? AND R.DBR_JTAB1 = ?)) AND ");
		where.append(LEVEL_CLAUSE);
		if (!withExcluded)
			where.append(" AND R.DBR_CSTS <> 'H'");
		where.append(" ORDER BY R.DBR_IDBR");
		List<Object> values = new ArrayList<Object>();
		values.add(table.getApplicationCode());
		values.add(tableName(table));
		values.add(table.getApplicationCode());
		values.add(tableName(table));
		values.add(getLevel(queryLevel));
		// True even when the table has no links; false only when not connected or on an SQL error.
		return selectLinks(where.toString(), values, links, -1, queryLevel) != null;
	}

	/**
	 * Links of the query level's application matching the search parameters of the collection.
	 * When a previous call left results pending, reading goes on after the last link held.
	 * @param maxResult -1 for all the links
	 * @param withExcluded false to leave out the held links (status H)
	 * @param allLevels true for every level up to the query level, not only the last one
	 */
	public boolean getDatabaseLinks(DatabaseLinks links, int maxResult, Version queryLevel, boolean withExcluded, boolean allLevels) {
		if (!IsConnected())
			return false;
		DatabaseLinksSearchParameters param = links.getSearchParameters();
		List<Object> values = new ArrayList<Object>();
		// Both placeholders take the query application's code, so links are kept when either table
		// belongs to it.
		StringBuilder where = new StringBuilder("(R.DBR_CAPP2 = ? OR R.DBR_CAPP1 = ?)");
		values.add(queryLevel.getLinkedApplication().getCode());
		values.add(queryLevel.getLinkedApplication().getCode());
		// With a both-sides search and a pattern other than "*", the table pattern may match
		// either column and its value is bound twice; otherwise it only filters the source table.
		if (param.isBothReferencedAndSourceTable() && !param.getTablePattern().equals(DatabaseLinksSearchParameters.ASTERIX)) {
			where.append(" AND (").append(param.addLikeCriteria("", param.getTablePattern(), "R.DBR_JTAB2", true));
			where.append(" OR ").append(param.addLikeCriteria("", param.getTablePattern(), "R.DBR_JTAB1", true)).append(')');
			values.add(patternValue(param.getTablePattern(), true));
			values.add(patternValue(param.getTablePattern(), true));
		} else {
			addCriteria(where, values, param, param.getTablePattern(), "R.DBR_JTAB2", true);
		}
		addCriteria(where, values, param, param.getSourceTableApplicationPattern(), "R.DBR_CAPP2", false);
		addCriteria(where, values, param, param.getReferencedTablePattern(), "R.DBR_JTAB1", true);
		addCriteria(where, values, param, param.getReferencedTableApplicationPattern(), "R.DBR_CAPP1", false);
		addCriteria(where, values, param, param.getRelevancePattern(), "R.DBR_CRELEV", false);
		if (!StringTools.isBlank(param.getLinkNamePattern()))
			addCriteria(where, values, param, param.getLinkNamePattern(), "R.DBR_CNAME", false);
		if (allLevels)
			where.append(" AND R.DBR_CVER2 <= ?");
		else
			where.append(" AND ").append(LEVEL_CLAUSE);
		// Bound in both branches, since each ends with exactly one level placeholder.
		values.add(getLevel(queryLevel));
		if (!withExcluded)
			where.append(" AND R.DBR_CSTS <> 'H'");
		// Paging: with links up to id 120 already held, this call reads ids above 120 and appends
		// them; it relies on the ORDER BY on DBR_IDBR below.
		if (param.isResultPending() && links.count() > 0) {
			where.append(" AND R.DBR_IDBR > ?");
			values.add(((DatabaseLink) links.items(links.count() - 1)).getId());
		}
		where.append(" ORDER BY R.DBR_IDBR");
		Boolean pending = selectLinks(where.toString(), values, links, maxResult, queryLevel);
		if (pending == null)
			return false;
		// Stored on the search parameters so that the next call knows whether to continue.
		param.setResultPending(pending.booleanValue());
		return true;
	}

	/** Appends " AND criteria" for a pattern other than "*" and its bound value. */
	private void addCriteria(StringBuilder where, List<Object> values, DatabaseLinksSearchParameters param, String pattern, String column, boolean isName) {
		// "*" adds no condition and no value.
		if (!pattern.equals(DatabaseLinksSearchParameters.ASTERIX)) {
			where.append(param.addLikeCriteria(" ", pattern, column, true));
			values.add(patternValue(pattern, isName));
		}
	}

	/** Value bound to a criteria: names in CCSID 37, "*" as the SQL wildcard. */
	private static String patternValue(String pattern, boolean isName) {
		String value = isName ? UnicodeConverter.convertToCCSID37(pattern) : pattern;
		// Only '*' is replaced, e.g. "CUST*" becomes "CUST%"; names are converted to CCSID 37
		// before that.
		return value.replace('*', '%');
	}

	/**
	 * The levels of the link below the query level, the most recent first.
	 * @return null when not connected or on an SQL error
	 */
	public DatabaseLinks getOldLinks(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return null;
		List<Object> values = identity(link);
		values.add(getLevel(queryLevel));
		DatabaseLinks oldLinks = new DatabaseLinks();
		// Strictly below the level and in descending version, so the first item is the level just
		// before the query level.
		if (selectLinks(IDENTITY_CLAUSE + " AND R.DBR_CVER2 < ? ORDER BY R.DBR_CVER2 DESC", values, oldLinks, -1, queryLevel) == null)
			return null;
		return oldLinks;
	}

	/**
	 * Fields of the link (AARDDBLF1), by sequence: referenced field on side 1, source field on side 2.
	 */
	public boolean getDatabaseLinkFields(DatabaseLink link, DatabaseLinkFields fields) {
		if (!IsConnected())
			return false;
		String sql = "SELECT * FROM AARDDBLF1 WHERE DBL_IDBR = ? ORDER BY DBL_NSEQ FOR READ ONLY OPTIMIZE FOR ALL ROWS";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			List<Object> values = new ArrayList<Object>();
			// Fields are keyed by the row id, so they belong to one level of the link.
			values.add(link.getId());
			select = prepare(sql, values);
			rs = select.executeQuery();
			while (rs.next()) {
				DatabaseLinkField field = new DatabaseLinkField(link);
				field.setSequence(rs.getInt("DBL_NSEQ"));
				// Side 1 fields belong to the referenced table and side 2 fields to the source
				// table, matching the sides of the link row.
				field.setPkField(new ArcadField(link.getReferencedTable(), nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DBL_JFLD1")))));
				field.setPkBeginPosition(rs.getInt("DBL_NPOS1"));
				field.setPkLenght(rs.getInt("DBL_NLEN1"));
				field.setFkField(new ArcadField(link.getSourceTable(), nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DBL_JFLD2")))));
				field.setFkBeginPosition(rs.getInt("DBL_NPOS2"));
				field.setFkLenght(rs.getInt("DBL_NLEN2"));
				fields.add(field);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Inserts the link as a new level at the query level, with its fields. A link without number
	 * takes the next one between its two tables.
	 */
	public boolean insert(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
		// The new row id is taken before anything is written; a negative id stops the insert.
		int id = getIdentifier("AARDDBRF1");
		if (id < 0)
			return false;
		String sql = "";
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			// Numbers are counted over every level between the same two tables: existing numbers 1
			// and 3 give 4, and no row gives COALESCE 0, so 1.
			if (link.getNumber() <= 0) {
				sql = "SELECT COALESCE(MAX(R.DBR_NLINK), 0) FROM AARDDBRF1 R WHERE R.DBR_CAPP2 = ? AND R.DBR_JTAB2 = ? AND R.DBR_CAPP1 = ? AND R.DBR_JTAB1 = ?";
				statement = prepare(sql, identity(link).subList(0, 4));
				rs = statement.executeQuery();
				link.setNumber(rs.next() ? rs.getInt(1) + 1 : 1);
				closeSqlObjects(rs);
				// Set to null so that the finally block does not close this result set a second
				// time.
				rs = null;
				closeSqlObjects(statement);
			}
			// The link's own referenced version is preferred; the referenced table's version is
			// used when it is unset.
			String referencedVersion = link.getReferencedTableVersion() != null ? link.getReferencedTableVersion().getVersionNumber() : link.getReferencedTable().getVersion().getVersionNumber();
			List<Object> values = identity(link);
			// The id goes first and the two versions after the link number, following the column
			// list DBR_IDBR to DBR_CVER1.
			values.add(0, id);
			values.add(getLevel(queryLevel));
			values.add(nullString(referencedVersion));
			addLinkValues(values, link);
			// Called twice to fill both the creation and the update columns, each call taking its
			// own current time.
			addAudit(values);
			addAudit(values);
			sql = "INSERT INTO AARDDBRF1 (DBR_IDBR, DBR_CAPP2, DBR_JTAB2, DBR_CAPP1, DBR_JTAB1, DBR_NLINK, DBR_CVER2, DBR_CVER1, DBR_CNAME, DBR_CTXT, DBR_CCOND,"
					+ " DBR_CRELEV, DBR_CCARD, DBR_CSTS, DBR_CORIG, DBR_TAUTOT, DBR_TMANUT,"
					+ " DBR_TCRTT, DBR_JCRTUS, DBR_JCRTPG, DBR_JCJNAM, DBR_JCJUSR, DBR_JCJNBR, DBR_TUPDT, DBR_JUPDUS, DBR_JUPDPG, DBR_JUJNAM, DBR_JUJUSR, DBR_JUJNBR)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			statement = prepare(sql, values);
			if (statement.executeUpdate() != 1)
				return false;
			// The id and existence flag are set only after the row is written.
			link.setId(id);
			link.setLinkExists(true);
			// Uses the fields taken before the insert; a null field list writes no fields and
			// still returns true.
			return insertFields(link, linkFields);
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(statement);
		}
	}

	/** Values of the columns DBR_CNAME to DBR_TMANUT, in that order. */
	private void addLinkValues(List<Object> values, DatabaseLink link) {
		values.add(unquoted(link.getName()));
		values.add(unquoted(link.getText()));
		values.add(nullStringWithoutTriming(link.getCondition()));
		values.add(String.valueOf(link.getRelevance()));
		values.add(link.getStringCardinality());
		values.add(link.getStringStatus());
		values.add(link.getStringOrigin());
		// A missing date stays null and is bound by prepare as a null timestamp.
		values.add(link.getAutoUpdateDate() == null ? null : new Timestamp(link.getAutoUpdateDate().getTime()));
		values.add(link.getManualUpdateDate() == null ? null : new Timestamp(link.getManualUpdateDate().getTime()));
	}

	/** Audit values of a creation or an update: time, user, program, job name, job user, job number. */
	private void addAudit(List<Object> values) {
		// Six values in the same order as both the creation (*CRT) and update (*UPD) column
		// groups.
		values.add(new Timestamp(System.currentTimeMillis()));
		values.add(getParent().getConnection().getUserId());
		values.add(PROGRAM);
		values.add(getParent().getConnection().getJobName());
		values.add(getParent().getConnection().getJobUser());
		values.add(getParent().getConnection().getJobNumber());
	}

	/** Writes the fields of the link under its id, numbering those without sequence after the others. */
	protected boolean insertFields(DatabaseLink link, DatabaseLinkFields fields) throws SQLException {
		if (fields == null)
			return true;
		String sql = "INSERT INTO AARDDBLF1 (DBL_IDBR, DBL_NSEQ, DBL_JFLD1, DBL_NPOS1, DBL_NLEN1, DBL_JFLD2, DBL_NPOS2, DBL_NLEN2,"
				+ " DBL_TCRTT, DBL_JCRTUS, DBL_JCRTPG, DBL_JCJNAM, DBL_JCJUSR, DBL_JCJNBR) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// The highest sequence is found first, so fields with a negative sequence are numbered
		// after it: sequences 2, -1, 5, -1 become 2, 6, 5, 7. A sequence of 0 is kept as it is.
		int sequence = 0;
		for (int i = 0; i < fields.count(); i++)
			sequence = Math.max(sequence, ((DatabaseLinkField) fields.items(i)).getSequence());
		for (int i = 0; i < fields.count(); i++) {
			DatabaseLinkField field = (DatabaseLinkField) fields.items(i);
			if (field.getSequence() < 0)
				field.setSequence(++sequence);
			List<Object> values = new ArrayList<Object>();
			values.add(link.getId());
			values.add(field.getSequence());
			values.add(nullString(UnicodeConverter.convertToCCSID37(field.getPkField().getName().trim())));
			values.add(field.getPkBeginPosition());
			values.add(field.getPkLenght());
			values.add(nullString(UnicodeConverter.convertToCCSID37(field.getFkField().getName().trim())));
			values.add(field.getFkBeginPosition());
			values.add(field.getFkLenght());
			addAudit(values);
			// One statement per field, closed before the next one.
			PreparedStatement statement = prepare(sql, values);
			try {
				// Stops at the first row not written; the rows written before it stay.
				if (statement.executeUpdate() != 1)
					return false;
			} finally {
				closeSqlObjects(statement);
			}
		}
		return true;
	}

	/** Runs an update or a delete with its values. */
	protected boolean executeUpdate(String sql, List<Object> values) {
		PreparedStatement statement = null;
		try {
			statement = prepare(sql, values);
			// The row count is ignored, so true is returned even when nothing matched.
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(statement);
		}
	}

	/** True when the link was read at exactly the query level, so its row can be changed in place. */
	protected boolean isAtLevel(DatabaseLink link, Version queryLevel) {
		// The row can only be changed in place when it was read from storage (positive id) at the
		// same version number as the query level; a link read at a lower level fails this test.
		return link.getId() > 0 && link.getSourceTableVersion() != null
				&& link.getSourceTableVersion().getVersionNumber().equals(getLevel(queryLevel));
	}

	/**
	 * Updates the link: in place when it is at the query level, otherwise as a new level there.
	 */
	public boolean update(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		// The older level row stays as it is, and the changed link becomes a new row at the query
		// level.
		if (!isAtLevel(link, queryLevel))
			return insert(link, queryLevel);
		DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
		// Fields that could not be read would be deleted and not written back.
		if (linkFields == null)
			return false;
		List<Object> values = new ArrayList<Object>();
		// Values follow the SET clause, then the audit columns, with the id for the WHERE clause
		// last.
		addLinkValues(values, link);
		addAudit(values);
		values.add(link.getId());
		String sql = "UPDATE AARDDBRF1 SET DBR_CNAME = ?, DBR_CTXT = ?, DBR_CCOND = ?, DBR_CRELEV = ?, DBR_CCARD = ?, DBR_CSTS = ?, DBR_CORIG = ?, DBR_TAUTOT = ?, DBR_TMANUT = ?,"
				+ " DBR_TUPDT = ?, DBR_JUPDUS = ?, DBR_JUPDPG = ?, DBR_JUJNAM = ?, DBR_JUJUSR = ?, DBR_JUJNBR = ? WHERE DBR_IDBR = ?";
		// The link row is updated, then all its fields are deleted and written again, so the field
		// list fully replaces what was stored.
		if (!executeUpdate(sql, values) || !deleteFields(link))
			return false;
		try {
			return insertFields(link, linkFields);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Removes every field row of this link row id.
	 */
	protected boolean deleteFields(DatabaseLink link) {
		List<Object> values = new ArrayList<Object>();
		values.add(link.getId());
		return executeUpdate("DELETE FROM AARDDBLF1 WHERE DBL_IDBR = ?", values);
	}

	/**
	 * Deletes the link: its row and fields when it is at the query level, otherwise a new level
	 * with the status S (deleted) is written there.
	 */
	public boolean delete(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		if (!isAtLevel(link, queryLevel)) {
			// The status is changed on the caller's link object before it is written as a new
			// level.
			link.setStatus(DatabaseLink.STATUS_S);
			return insert(link, queryLevel);
		}
		List<Object> values = new ArrayList<Object>();
		values.add(link.getId());
		// Fields go first; if deleting them fails, the link row is not deleted.
		if (deleteFields(link) && executeUpdate("DELETE FROM AARDDBRF1 WHERE DBR_IDBR = ?", values)) {
			link.setLinkExists(false);
			return true;
		}
		return false;
	}
}
