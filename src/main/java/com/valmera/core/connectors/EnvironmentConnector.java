/*
 * Reads and updates the environment records of an application held in the AARCENVF1 table, mapping
 * each row's columns onto Environment objects. getEnvironments fills a list for one application
 * through a prepared statement from the shared ArcadConnection. The read methods build literal SQL
 * against the parent connection and qualify the table name through its database metadata. The
 * version-based read finds the environment code in AARMVERF1 and then delegates to the
 * single-environment read. Every public method first checks IsConnected and returns false when not
 * connected, and updateAttributs writes the editable and audit columns through executeArcadSql.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Environments;
import com.valmera.core.model.Version;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class EnvironmentConnector extends ArcadConnector {
    
    /**
     * Program name written into the ENV_JUPDPG audit column by updateAttributs; it is static, so
     * all instances share it.
     */
    private static String PROGRAM = "JVAENVCON"; //$NON-NLS-1$
    
    public EnvironmentConnector() {
        super();
    }

    /**
     * Doubles the single quotes of a value inserted into an SQL literal.
     */
    private static String escapeSql(String value) {
        // Null is returned as is rather than turned into an empty string.
        if (value == null)
            return null;
        // Example: O'Brien becomes O''Brien, which SQL reads back as the single value O'Brien
        // inside the quotes.
        return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Load the environments of the application, preceded by a "*NONE" entry.
     * 
     * @param environments The environments list.
     * @return <code>false</code> in cas of error.
     */
    public boolean getEnvironments(Environments environments) {
        // Returns before touching the list, so nothing is added when disconnected, not even the
        // *NONE entry.
        if (!IsConnected())
            return false;
    	// The *NONE placeholder is added first, so it sits ahead of the queried rows, and it stays
    	// in the list even when the query later fails.
    	Environment env = new Environment(environments.getApplication());
    	env.setId("*NONE"); //$NON-NLS-1$
    	env.setDescription("*NONE"); //$NON-NLS-1$
        env.setType("*NONE"); //$NON-NLS-1$
    	environments.add(env);
        ResultSet rs = null;
        try {
            StringBuilder sql = new StringBuilder("SELECT ENV_CENV, "); //$NON-NLS-1$
            sql.append("ENV_CTXT, ENV_JASPGP, ENV_CENVTY, ENV_JOWNER, "); //$NON-NLS-1$
            sql.append("ENV_JVRLPX "); //$NON-NLS-1$
            sql.append("FROM  AARCENVF1 "); //$NON-NLS-1$
            sql.append("WHERE ENV_CAPP = ? "); //$NON-NLS-1$
            // Rows whose ENV_CDLVSV is '1' are left out; the constant is written as a literal
            // because it never varies.
            sql.append("AND ENV_CDLVSV <> '1' "); //$NON-NLS-1$
            sql.append("ORDER BY ENV_CENV "); //$NON-NLS-1$
            // With ORDER BY ENV_CENV the entries follow *NONE in ascending code order, and the
            // cursor is declared read-only.
            sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
            // The statement is obtained under the key getEnvironments from the default
            // ArcadConnection, not from the parent connection that the read methods use.
            PreparedStatement environment_statement = ArcadConnection.getDefault().prepareStatement(
                    "getEnvironments", sql.toString());
            // The application code is trimmed before binding but not uppercased, unlike in
            // read(Environment).
            environment_statement.setString(1, environments.getApplication().getCode().trim());
            rs = environment_statement.executeQuery();
            while (rs.next()) {
            	// A new Environment is made for each row, so every list entry is a distinct object
            	// tied to the same application.
            	env = new Environment(environments.getApplication());
            	env.setId(nullString(rs.getString("ENV_CENV"))); //$NON-NLS-1$
                env.setDescription(nullString(rs.getString("ENV_CTXT"))); //$NON-NLS-1$
                // ASP group, owner and library prefix go through the CCSID 37 conversion; id,
                // description and type are taken as returned.
                env.setAspGroup(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JASPGP")))); //$NON-NLS-1$
                env.setType(nullString(rs.getString("ENV_CENVTY")));  //$NON-NLS-1$
                env.setOwner(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JOWNER")))); //$NON-NLS-1$
                env.setLibPrefix(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JVRLPX")))); //$NON-NLS-1$
                environments.add(env);
            }
        } catch(SQLException e) {
            // Logs the failure with the trimmed application code as detail; entries added before
            // the error remain in the list.
            MessageManager.addException(e, 4).addDetail(8,
                    environments.getApplication().getCode().trim());
            return false;
        } finally {
        	// Runs on both the success and the failure path, after the return value has been
        	// decided.
        	closeSqlObjects(rs);
        }
        return true;
    }

    /**
     * Read and return on true in case of success, false in case of error occured or data not found.
     * Retrieve all attributes for the specified environment (with given code) and the specified application (with given code).
     * 
     * @param environment The environment with id, and application code set. The rest of the environment object will fill.
     * @return <code>false</code> in case of error and <code>true</code> in case of success.
     */
    public boolean read(Environment environment) {
        if (!IsConnected())
            return false;
        StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        Statement select = null;
        ResultSet rs = null;
        try {
            // The JDBC connection is reached through the parent's connection wrapper, and
            // qualifiedFile uses its metadata to build the table name.
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();
            sql.append("SELECT * "); //$NON-NLS-1$ 
            // AARCENVF1 is passed with a trailing space, and the WHERE text that follows starts
            // without one.
            sql.append("FROM ").append(qualifiedFile(dmd, "AARCENVF1 ")); //$NON-NLS-1$
            sql.append("WHERE ENV_CENV='").append(escapeSql(environment.getId())).append('\''); //$NON-NLS-1$
            // The application code is uppercased but not trimmed, so code abc gives
            // ENV_CAPP='ABC'.
            sql.append(" AND ENV_CAPP='").append(escapeSql(environment.getApplication().getCode().toUpperCase())).append('\''); //$NON-NLS-1$
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
            rs = select.executeQuery(sql.toString());
            // Only the first row is used; when no row is found the method returns false and leaves
            // the environment unchanged.
            if (rs.next()) {
                environment.setType(nullString(rs.getString("ENV_CENVTY"))); //$NON-NLS-1$
                environment.setDescription(nullString(rs.getString("ENV_CTXT"))); //$NON-NLS-1$
                environment.setAspGroup(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JASPGP")))); //$NON-NLS-1$
                // The id is replaced by the value as stored in the row.
                environment.setId(nullString(rs.getString("ENV_CENV"))); //$NON-NLS-1$
                environment.setOwner(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JOWNER")))); //$NON-NLS-1$
                environment.setImplSchema(nullString(rs.getString("ENV_CIMPL"))); //$NON-NLS-1$
                environment.setSite(nullString(rs.getString("ENV_CSITE"))); //$NON-NLS-1$
                environment.setLibPrefix(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JVRLPX")))); //$NON-NLS-1$
                // The two library list ids are set in their own try, so an SQLException from these
                // columns keeps the attributes already set and the method still returns true.
                try {
                   environment.setOnLineLibraryListID(nullString(rs.getString("ENV_ILBL"))); //$NON-NLS-1$
                   environment.setOperationalLibraryListID(nullString(rs.getString("ENV_ILOL"))); //$NON-NLS-1$
                } catch(SQLException e) {
                    // Optional columns: ignored when absent.
                }
            } else
                return false;
            return true;
        } catch (SQLException e) {
            // Any SQL failure, including one while building the statement, gives false without
            // logging a message, unlike readWithException.
            return false;
        } finally {
        	// Closes the result set and then the statement on every path, including the early
        	// return when no row exists.
        	closeSqlObjects(rs);
        	closeSqlObjects(select);
        }
    }

    /**
     * Read and return on true in case of success, false in case of error occured or data not found.
     * Retrieve all attributes for the specified environment (with given code) and the specified application (with given code).
     * The value of the rest of the environment object will probably change after this call.
     * 
     * @param environment The environment with id, and application code set. The rest of the environment object will fill.
     * @return <code>false</code> in case of error and <code>true</code> in case of success.
     * @throws SQLException if the environment could not be read.
     */
    public boolean readWithException(Environment environment) throws SQLException {
        // Returns false rather than throwing when disconnected; the exception only comes from SQL
        // failures.
        if (!IsConnected())
            return false;
        StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        Statement select = null;
        ResultSet rs = null;
        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();
            sql.append("SELECT * "); //$NON-NLS-1$ 
            sql.append("FROM ").append(qualifiedFile(dmd, "AARCENVF1 ")); //$NON-NLS-1$
            sql.append("WHERE ENV_CENV='").append(escapeSql(environment.getId())).append('\''); //$NON-NLS-1$
            sql.append(" AND ENV_CAPP='").append(escapeSql(environment.getApplication().getCode().toUpperCase())).append('\''); //$NON-NLS-1$
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
            rs = select.executeQuery(sql.toString());
            // Uses the same column mapping as read(Environment), so a change to one mapping must
            // be repeated in the other.
            if (rs.next()) {
                environment.setType(nullString(rs.getString("ENV_CENVTY"))); //$NON-NLS-1$
                environment.setDescription(nullString(rs.getString("ENV_CTXT"))); //$NON-NLS-1$
                environment.setAspGroup(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JASPGP")))); //$NON-NLS-1$
                environment.setId(nullString(rs.getString("ENV_CENV"))); //$NON-NLS-1$
                environment.setOwner(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JOWNER")))); //$NON-NLS-1$
                environment.setImplSchema(nullString(rs.getString("ENV_CIMPL"))); //$NON-NLS-1$
                environment.setSite(nullString(rs.getString("ENV_CSITE"))); //$NON-NLS-1$
                environment.setLibPrefix(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ENV_JVRLPX")))); //$NON-NLS-1$
                try {
                   environment.setOnLineLibraryListID(nullString(rs.getString("ENV_ILBL"))); //$NON-NLS-1$
                   environment.setOperationalLibraryListID(nullString(rs.getString("ENV_ILOL"))); //$NON-NLS-1$
                } catch(SQLException e) {
                    // Optional columns: ignored when absent.
                }
            } else
                return false;
        } catch (SQLException e) {
            // Logs the exception with the full SQL text as detail, then throws a new SQLException
            // with no message or cause, so the logged detail is the only record of the reason.
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            throw new SQLException();
        } finally {
        	closeSqlObjects(rs);
        	closeSqlObjects(select);
        }
        // Reached only when a row was found and mapped.
        return true;
    }

    /**
     * Read a environment next of a version.
     * 
     * @param app The application that contains the version and the environment to read.
     * @param version The version that contains the environment to read.
     * @param environment The environment object to fill.
     * @return <code>true</code> if the environment of the version was read, <code>false</code> otherwise.
     */
	public boolean read(Application app, Version version, Environment environment) {
	    if (!IsConnected())
	        return false;
	    StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
	    Statement select = null;
	    ResultSet rs = null;
	    try {
	        Connection ctn = getParent().getConnection().getConnection();
	        DatabaseMetaData dmd = ctn.getMetaData();
	        select = ctn.createStatement();
	        sql.append("SELECT * "); //$NON-NLS-1$
	        // Looks up the version row in AARMVERF1 by application code and version number.
	        sql.append("FROM ").append(qualifiedFile(dmd, "AARMVERF1 ")); //$NON-NLS-1$
	        // Here the application code is both uppercased and trimmed before it is quoted.
	        sql.append("WHERE VER_CAPP='").append(escapeSql(app.getCode().toUpperCase().trim())).append('\''); //$NON-NLS-1$
	        // The version number is turned into text with String.valueOf, so version 3 gives
	        // VER_CVER='3'.
	        sql.append(" AND VER_CVER='").append(escapeSql(String.valueOf(version.getVersionNumber()))).append('\''); //$NON-NLS-1$
	        sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
	        rs = select.executeQuery(sql.toString());
	        if (rs.next()) {
	            // A blank VER_CENV means the version has no environment, and the method then falls
	            // through to return false.
	            if (!(nullString(rs.getString("VER_CENV").trim()).equals(""))) { //$NON-NLS-1$ 
	                environment.setId(nullString(rs.getString("VER_CENV"))); //$NON-NLS-1$
	                // The environment is tied to app before delegating, because read(Environment)
	                // takes the application code from the environment itself.
	                environment.setApplication(app);
	                // The result comes from read(Environment), which opens its own statement; this
	                // method's finally block closes its own result set and statement after that
	                // call returns.
	                return read(environment);
	            }
	        }
	    } catch (SQLException e) {
	        return false;
	    } finally {
	    	closeSqlObjects(rs);
	    	closeSqlObjects(select);
	    }
	    // Reached when no version row exists or its environment code is blank.
	    return false;
	}
	
	/**
	 * Update and return on true in case of success, false in case of error occured.
	 * Update only the attributes values in the specified environment. (DESCRIPTION, ASP GROUP, TYPE, IMPLEMENTATION SCHEMA, SITE, OWNER,
	 * LIB PREFIX).
	 * 
	 * @param environment The environment to update.
	 * @return <code>false</code> in case of error and <code>true</code> in case of success.
	 */
    public boolean updateAttributs(Environment environment) {
    	// The try wraps everything, so a NullPointerException from trimming a null description,
    	// owner or library prefix is also caught and gives false.
    	try {
			if (!IsConnected())
				return false;
			
			StringBuilder sql = new StringBuilder("UPDATE AARCENVF1 "); //$NON-NLS-1$ 
			sql.append("SET "); //$NON-NLS-1$

			sql.append("ENV_CTXT='").append(escapeSql(UnicodeConverter.convertToCCSID37(environment.getDescription().trim()))).append("', "); //$NON-NLS-1$
	        // The ASP group is converted with the extra false argument and is not trimmed, unlike
	        // description, owner and library prefix.
	        sql.append("ENV_JASPGP='").append(escapeSql(UnicodeConverter.convertToCCSID37(environment.getAspGroup(), false))).append("', "); //$NON-NLS-1$
			// Type, implementation schema and site are written without code page conversion.
			sql.append("ENV_CENVTY='").append(escapeSql(environment.getType())).append("', ");  //$NON-NLS-1$
			sql.append("ENV_CIMPL='").append(escapeSql(environment.getImplSchema())).append("', ");
			sql.append("ENV_JOWNER='").append(escapeSql(UnicodeConverter.convertToCCSID37(environment.getOwner().trim()))).append("', ");  //$NON-NLS-1$
			sql.append("ENV_CSITE='").append(escapeSql(environment.getSite())).append("', "); //$NON-NLS-1$
			sql.append("ENV_JVRLPX='").append(escapeSql(UnicodeConverter.convertToCCSID37(environment.getLibPrefix().trim()))).append("' "); //$NON-NLS-1$
			
			// Audit columns follow: the current time formatted by DateFormats.timestampFormat,
			// then the user, the program and the job identity of the parent connection.
			sql.append(", ").append("ENV_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', "); //$NON-NLS-1$
			sql.append("ENV_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', "); //$NON-NLS-1$
            sql.append("ENV_JUPDPG = '").append(PROGRAM).append("', "); //$NON-NLS-1$
            sql.append("ENV_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', "); //$NON-NLS-1$
            sql.append("ENV_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', "); //$NON-NLS-1$
            sql.append("ENV_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' "); //$NON-NLS-1$

			// The application code is used as is, neither trimmed nor uppercased, so it is
			// compared with the stored value exactly as given.
			sql.append(" WHERE ENV_CAPP = '").append(escapeSql(environment.getApplication().getCode())).append("' "); //$NON-NLS-1$
			sql.append(" AND   ENV_CENV = '").append(escapeSql(environment.getId())).append("' "); //$NON-NLS-1$

			// The method's result is whatever executeArcadSql reports for the built statement.
			return executeArcadSql(sql.toString());
		} catch (Exception e) {
			// Failures are printed through MessageManager instead of being added as exceptions as
			// in getEnvironments.
			MessageManager.printStackTrace(e);
			return false;
		}	
    }
}
