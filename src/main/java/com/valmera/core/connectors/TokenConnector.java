package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.APITools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Token;
import com.valmera.core.model.Tokens;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Provides read / write access to the token table for the database.
 */
public class TokenConnector extends ArcadConnector {
	
	/**
	 * Written into both the creation and the update program columns, so each row records which
	 * program last wrote it.
	 */
	private static String PROGRAM = "JVATKNCON";
	
	/**
	 * insert() appends its VALUES in exactly this column order (23 columns), so any change here
	 * needs the same change there.
	 */
	private static final String INSERT_TOKEN = "INSERT INTO " +
	"AARMTKNF1 (" +
	"TKN_ITKN," +
	"TKN_CAPP," +
	"TKN_CVER," +
	"TKN_CIOBJX," +
	"TKN_JSRV," +
	"TKN_JUSER," +
	"TKN_JSTN," +
	"TKN_THLDD," +
	"TKN_TRLSD," +
	"TKN_CCMT," +
	"TKN_NACT," +
	"TKN_TCRTT," +
	"TKN_JCRTUS," +
	"TKN_JCRTPG," +
	"TKN_JCJNAM," +
	"TKN_JCJUSR," +
	"TKN_JCJNBR," +
	"TKN_TUPDT," +
	"TKN_JUPDUS," +
	"TKN_JUPDPG," +
	"TKN_JUJNAM," +
	"TKN_JUJUSR," +
	"TKN_JUJNBR)";

	/**
	 * Build the where clause for all select statement 
	 * with the key attributes from a Token object.
	 * 
	 * @param	token	the Token object to build the select statement.
	 * @return	The where clause as a String.
	 */
	private String getWhereClause(Token  token) {
		// Joins one predicate per key flag set on the token, with " AND " only between predicates.
		// For example, id 5 plus application "abc" gives "TKN_IID=5 AND TKN_CAPPLICATION='ABC' ".
		// With no flag set the result is empty, and each caller checks for that.
		StringBuilder where = new StringBuilder("");

		// Set the where clause with the key attributes values
		if (token.isIdKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_IID=").append(String.valueOf(token.getId()));
		}
		// UCASE on the column and toUpperCase on the value make the file name match regardless of
		// case.
		if (token.isFileNameKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("UCASE(TKN_CFILENAME)='").append(StringTools.quotedString(token.getFileName().toUpperCase())).append("' ");
		}
		// Name keys are trimmed, upper-cased and converted to CCSID 37 before quoting. read()
		// converts the stored column back with convertFromCCSID37.
		if (token.isServerNameKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_JSERVERNAME='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getServerName().toUpperCase().trim()))).append("' ");
		}
		if (token.isApplicationKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_CAPPLICATION='").append(StringTools.quotedString(token.getApplication().toUpperCase())).append("' ");
		}
		if (token.isVersionKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_CVERSION='").append(StringTools.quotedString(token.getVersion().toUpperCase())).append("' ");
		}
		if (token.isUserNameKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_JUSERNAME='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getUserName().toUpperCase().trim()))).append("' ");
		}
		if (token.isStationNameKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_JSTATIONNAME='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getStationName().toUpperCase().trim()))).append("' ");
		}
		if (token.isHoldDateKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_THOLDDATE='").append(StringTools.quotedString(token.getHoldDate().toUpperCase())).append("' ");
		}
		if (token.isReleaseDateKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_TRELEASEDATE='").append(StringTools.quotedString(token.getReleaseDate().toUpperCase())).append("' ");
		}
		// The numeric keys, id and action type, are appended without quotes.
		if (token.isActionTypeKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("TKN_NACTION=").append(String.valueOf(token.getActionType()));
		}

		return where.toString();
	}		
		
	/**
	 * Read all the token informations for the current object.
	 * 
	 * @param	token		the Token object to read.
	 * @return	true if the operation succeed.
	 */
	public boolean read(Token token) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		// Declared outside the try so the catch can log the statement text that failed.
		StringBuilder sql = new StringBuilder("");
		try {
			// Create a statement with the current connection.
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT * ");
				sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMTKNF1 "));
				String where = getWhereClause(token);
				// With no key flag set, the token's id alone selects the row.
				if (where.equals(""))
					sql.append("WHERE TKN_IID = ").append(String.valueOf(token.getId()));
				else
					sql.append("WHERE ").append(where);
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					// Each matching row overwrites the token's fields, so the last row wins. When
					// nothing matches, the token keeps its values.
					while (rs.next()) {
						token.setId(rs.getInt("TKN_IID"));
						token.setApplication(nullString(rs.getString("TKN_CAPPLICATION")));
						token.setVersion(nullStringWithoutTriming(rs.getString("TKN_CVERSION")));
						token.setFileName(nullString(APITools.unicodeToString(rs.getString("TKN_CFILENAME"))));
						token.setServerName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JSERVERNAME"))));
						token.setUserName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JUSERNAME"))));
						token.setStationName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JSTATIONNAME"))));
						token.setHoldDate(nullString(rs.getString("TKN_THOLDDATE")));
						token.setReleaseDate(nullString(rs.getString("TKN_TRELEASEDATE")));
						token.setComment(nullString(rs.getString("TKN_CCOMMENT")));
						token.setActionType(rs.getInt("TKN_NACTION"));
					}
				}
				finally {
					// Closing in finally releases the result set and statement even on error. The
					// connection belongs to the parent and stays open.
					rs.close();
				}
			}
			finally {
				select.close();
			}
			// True means the query ran, not that a row was found. Use exists() for that.
			return true;
		} catch (SQLException e) {
			// SQL errors are logged with the statement text and turned into false instead of being
			// thrown.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
	}

	/**
	 * Insert current token into the database.
	 * 
	 * @param token		token to insert.
	 * @return	true if the operation succeed.
	 */
	public boolean insert(Token token) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		// Values follow INSERT_TOKEN's column order, one per column.
		StringBuilder query = new StringBuilder(INSERT_TOKEN);
		query.append(" VALUES (");
		query.append(String.valueOf(token.getId())).append(", ");
		query.append('\'').append(StringTools.quotedString(token.getApplication())).append("', ");
		query.append('\'').append(StringTools.quotedString(token.getVersion())).append("', ");
		// The file name is stored upper-cased and trimmed. Server, user and station names are
		// trimmed and converted to CCSID 37 but keep their case.
		query.append('\'').append(StringTools.quotedString(token.getFileName().toUpperCase().trim())).append("', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getServerName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getUserName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(token.getStationName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(token.getHoldDate())).append("', ");
		query.append('\'').append(StringTools.quotedString(token.getReleaseDate())).append("', ");
		query.append('\'').append(StringTools.quotedString(token.getComment())).append("', ");
		query.append(String.valueOf(token.getActionType())).append(", ");
		// Creation and update audit columns get the same user, program and job values. Each
		// timestamp comes from its own new Date().
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(this.getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(this.getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(this.getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(this.getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(this.getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(this.getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(this.getParent().getConnection().getJobUser()).append("', ");
		// The last value has no trailing comma before the closing parenthesis.
		query.append('\'').append(this.getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		
		return executeArcadSql(query.toString());
	}

	
	/**
	 * Update the release date, the comment, and the action type
	 * of the token in the database.
	 * 
	 * @param token		token to update.
	 * @return	true if the operation succeed.
	 */
	public boolean update(Token token) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		// Only the release date, comment, action type and update audit columns change. Creation
		// audit columns are left as inserted.
		StringBuilder query = new StringBuilder("UPDATE AARMTKNF1 SET ");
		query.append("TKN_TRLSD = '").append(StringTools.quotedString(token.getReleaseDate())).append("', ");
		query.append("TKN_CCMT = '").append(StringTools.quotedString(token.getComment())).append("', ");
		query.append("TKN_NACT = ").append(String.valueOf(token.getActionType())).append(", ");
		query.append("TKN_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append("TKN_JUPDUS = '").append(this.getParent().getConnection().getUserId()).append("', ");
		query.append("TKN_JUPDPG = '").append(PROGRAM).append("', ");
		query.append("TKN_JUJNAM = '").append(this.getParent().getConnection().getJobName()).append("', ");
		query.append("TKN_JUJUSR = '").append(this.getParent().getConnection().getJobUser()).append("', ");
		query.append("TKN_JUJNBR = '").append(this.getParent().getConnection().getJobNumber()).append("' ");
		// The row is chosen by token id alone. Key flags are ignored here.
		query.append(" WHERE TKN_ITKN =").append(String.valueOf(token.getId()));
		
		return executeArcadSql(query.toString());
	}

	/**
	 * Generate an integer for the token long index.
	 * 
	 * @return integer for the token long index.
	 */
	public int generateId() {
		
		return getIdentifier("AARMTKNF1");
	}

	/**
	 * delete the token in the database.
	 * 
	 * @param token		token to delete.
	 * @return	true if the operation succeed.
	 */
	public boolean delete(Token token) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		StringBuilder query = new StringBuilder("DELETE FROM AARMTKNF1 ");
		// The row is chosen by token id alone. Key flags are ignored.
		query.append(" WHERE TKN_ITKN =").append(String.valueOf(token.getId()));

		return executeArcadSql(query.toString());
	}

	/**
	 * Test if token exists depending of key(s) defined in the token object.
	 * 
	 * @param	token	the Token object to check against.
	 * @return	true if token exists in database.
	 */
	public boolean exists(Token token) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder("");
		try {
			// Create a statement with the current connection.
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT * ");
				sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMTKNF1 "));
				String where = getWhereClause(token);
				// With no key flag set there is no WHERE, so any row in the table makes this true.
				if (!where.equals(""))
					sql.append("WHERE ").append(where);
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					// True as soon as one row matches. Further rows are not read.
					return rs.next();
				}
				finally {
					rs.close();
				}
			}
			finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			// A SQL error also gives false, the same result as no match.
			return false;
		}
	}
	
	/**
	 * Lists the tokens.
	 * 
	 * @param tokens	the list to feed.
	 * @return if the operation succeed.
	 */
	public boolean populate(Tokens tokens) {
		// Function is not working if disconnected.
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder("");
		try {
			// Create a statement with the current connection.
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT * ");
				sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMTKNF1 "));
				// The filter comes from the list's key token. With no key flag set, every row is
				// listed.
				String where = getWhereClause(tokens.getKey());
				if (!where.equals(""))
					sql.append("WHERE ").append(where);
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						// A new Token is built per row and appended. Entries already in the list
						// are not removed here.
						Token token = new Token();
						token.setApplication(nullString(rs.getString("TKN_CAPPLICATION")));
						token.setId(rs.getInt("TKN_IID"));
						token.setVersion(nullStringWithoutTriming(rs.getString("TKN_CVERSION")));
						token.setFileName(nullString(APITools.unicodeToString(rs.getString("TKN_CFILENAME"))));
						token.setServerName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JSERVERNAME"))));
						token.setUserName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JUSERNAME"))));
						token.setStationName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TKN_JSTATIONNAME"))));
						token.setHoldDate(nullString(rs.getString("TKN_THOLDDATE")));
						token.setReleaseDate(nullString(rs.getString("TKN_TRELEASEDATE")));
						token.setComment(nullString(rs.getString("TKN_CCOMMENT")));
						token.setActionType(rs.getInt("TKN_NACTION"));
						tokens.add(token);
					}
				}
				finally {
					rs.close();
				}
			}
			finally {
				select.close();
			}
			// True even when no row was added.
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
	}
}
