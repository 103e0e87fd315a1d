package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.SQLPKGDefinition;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** SQLPKG connector class, used to create and retrieve SQLPG definition on an AS400 server.
 * 
 */
public class SQLPKGConnector extends ArcadConnector {

	private static final String FILENAME = "ARSQLPKG1";

	/** Doubles single quotes so the value stays inside its SQL string literal. */
	private static String escapeSql(String value) {
		// For example, O'X becomes O''X. A null value becomes the four characters null.
		return String.valueOf(value).replace("'", "''");
	}

	/** Encloses the name in double quotes, doubling any double quote it contains. */
	private static String quoteIdentifier(String name) {
		// For example, A"B becomes "A""B".
		return '"' + String.valueOf(name).replace("\"", "\"\"") + '"';
	}

	/** Set the object type, library and definition of the SQL package from the repository record.<br>
	 *  if an unrecoverable exception occurs the method return false and add an exception to the Arcad Message Manager.
	 * @param def the SQL package definition to fill.
	 * @return true if the repository was read, false otherwise.
	 */
	public boolean read(SQLPKGDefinition def) {
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");

		// Preparation d'execution SQL
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			
			sql.append("SELECT * ");
			sql.append("FROM ").append( qualifiedFile(dmd, def.getFileDefinitionLibrary(), FILENAME) );
			sql.append(" WHERE PROGRAM_NAME='").append(escapeSql(def.getProgramName())).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			// found is reset before the query so that a missing record leaves it false. Only the
			// first matching row is read.
			def.setFound(false);
			rs = select.executeQuery(sql.toString());

			if (rs.next()) {
				def.setObjectType(nullString(rs.getString("OBJECT_TYPE")));
				def.setLibrary(nullString(rs.getString("LIBRARY")));
				def.setDefinition(nullString(rs.getString("MODULE_PACKAGE")));
				def.setFound(true);
			}
		} catch (SQLException e) {
			// The failing SQL text is attached as a detail of the reported exception.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/** Checks whether a record exists for the program of the given definition. */
	private final boolean exists(SQLPKGDefinition def) {
		if (!IsConnected())
			return false;

		boolean result = true;
		StringBuilder query = new StringBuilder("");
		Connection connection = getParent().getConnection().getConnection();
		Statement select = null;
		ResultSet rs = null;
		try {
			DatabaseMetaData dmd = connection.getMetaData();
			select = connection.createStatement();

			query.append("SELECT * ");
			query.append(" FROM ").append( qualifiedFile(dmd, def.getFileDefinitionLibrary(), FILENAME));
			query.append(" WHERE PROGRAM_NAME='").append(escapeSql(def.getProgramName())).append("' ");
			rs = select.executeQuery(query.toString());
			result = rs.next();
			rs.close();
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	/** Add a SQLPKG record in the repository.<br>
	 *  If an unrecoverable exception occurs the method return false and add an exception to the Arcad Message Manager.
	 * @param def the SQLPG definition to create in the repository.
	 */
	public boolean add (SQLPKGDefinition def) {
		if (!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		// Inserts only when no record exists for the program. An existing record is left unchanged
		// and true is returned.
		if (!exists(def)) {
			// The target is written as library/file with the library quoted, whereas read builds
			// the name through qualifiedFile.
			query.append("INSERT INTO ").append(quoteIdentifier(def.getFileDefinitionLibrary())).append('/').append(FILENAME);
			query.append(" (PROGRAM_NAME,OBJECT_TYPE,LIBRARY,MODULE_PACKAGE) ");
			query.append(" VALUES (");
			query.append('\'').append(escapeSql(def.getProgramName())).append("', ");
			query.append('\'').append(escapeSql(def.getObjectType())).append("', ");
			query.append('\'').append(escapeSql(def.getLibrary())).append("', ");
			query.append('\'').append(escapeSql(def.getDefinition())).append("') ");
			return executeArcadSql(query.toString());
		}
		return true;
	}

	/** Update the MODULE_PACKAGE definition of an existing SQLPKG record.<br>
	 *  if an unrecoverable exception occurs the method return false and add an exception to the Arcad Message Manager.
	 * @param def the SQLPKG definition to update in the repository.
	 */
	public final boolean update(SQLPKGDefinition def) {
		if (!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		// Only MODULE_PACKAGE is rewritten. When no record exists, nothing is written and true is
		// returned.
		if (exists(def)) {
			query.append("UPDATE ").append(quoteIdentifier(def.getFileDefinitionLibrary())).append('/').append(FILENAME);
			query.append(" SET MODULE_PACKAGE='").append(escapeSql(def.getDefinition())).append("' ");
			query.append(" WHERE PROGRAM_NAME='").append(escapeSql(def.getProgramName())).append("' "); 
			return executeArcadSql(query.toString());
		}
		return true;
	}
}
