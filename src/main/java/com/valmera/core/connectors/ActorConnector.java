/*
 * Reads and maintains the actor records: user rows in AARKUSRF1, developer-to-version links in
 * AARMSTFF1 and tester-to-version links in AARMSTTF1. Every public method first checks IsConnected
 * and returns false at once when there is no connection. The read methods build SQL text, run it
 * on the parent's JDBC connection and map each row into a model object, which they append to the
 * collection the caller passes in. On SQLException they report the error through MessageManager
 * with the SQL text attached and return false. The write methods first ask a private existence
 * check, then build an INSERT, UPDATE or DELETE that also fills audit columns (timestamp, user,
 * program, job name, job user, job number) and hand it to executeArcadSql.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Developper;
import com.valmera.core.model.Developpers;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Tester;
import com.valmera.core.model.Testers;
import com.valmera.core.model.User;
import com.valmera.core.model.Users;
import com.valmera.core.model.Version;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Obtention de données liées aux acteurs (utilisateurs en TPGMR, chef de projets
 * et testeurs)
 * 
 */
public class ActorConnector extends ArcadConnector {
    /** Nom du programme */
    private static String PROGRAM = "JVAACTCON";

    /**
     * Contenu d'un littéral SQL, apostrophes doublées
     * 
     * @param value
     * @return la valeur à placer entre apostrophes
     */
    private static String sqlString(Object value) {
        // Each apostrophe is doubled so that the value stays inside a quoted SQL literal; for
        // example O'Neil becomes O''Neil. String.valueOf turns a null argument into the four
        // letters null, so a null key is matched as that text rather than failing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Récupération de tous les utilisateurs
     * 
     * @param users
     *            résultat
     * @return le résultat a été obtenu
     * @category Users & Developpers
     */
    public boolean getAllUsers(Users users) {
        // The connection test comes before anything else, so a disconnected call returns false and
        // leaves users untouched.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        Statement select = null;
        ResultSet rs = null;

        try {
            // Each query runs on the JDBC Connection held by the parent's connection wrapper; its
            // metadata is passed to qualifiedFile to build the file reference.
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();
            
            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
            // Only rows whose USR_CPGMR flag is '1' are returned, sorted by user name.
            sql.append(" WHERE USR_CPGMR = '1'");
            sql.append(" ORDER BY USR_CUSRNA ASC");
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                User user = new User();

                // Only the login column goes through convertFromCCSID37; the name, service, phone
                // and mail columns are read as the driver returns them.
                user.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))));
                user.setName(nullString(rs.getString("USR_CUSRNA")));
                user.setServiceCode(nullString(rs.getString("USR_CSERV")));
                user.setPhoneNumber(nullString(rs.getString("USR_CTEL1")));
                user.setEmail(nullString(rs.getString("USR_CMAIL")));

                // The collection is not cleared first, so rows are appended after whatever the
                // caller already put in it.
                users.add(user);
            }

            return true;
        } catch (SQLException e) {
            // The SQL text built so far is attached as a detail, so the reported error shows the
            // exact statement; it is empty if the failure came before the first append.
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        } finally {
            // Runs on both the success and the failure path, closing the result set before the
            // statement that produced it.
            closeSqlObjects(rs);
            closeSqlObjects(select);
        }
    }

    /**
     * Récupération de tous les chefs de projets
     * 
     * @param developpers
     *            résultat
     * @return le résultat a été obtenu
     * @category Users & Developpers
     */
    public boolean getAllDeveloppers(Developpers developpers) {
        // Same guard as the other readers: no connection means false and an unchanged collection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        Statement select = null;
        ResultSet rs = null;

        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();

            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
            sql.append(" WHERE USR_CPGMR='1'");
            // USR_CKYLVL is compared as text, so the test is a character comparison against '3'
            // rather than a numeric one.
            sql.append(" AND USR_CKYLVL>='3'");
            sql.append(" AND USR_CPGMR<>'0'");
            sql.append(" ORDER BY USR_CUSRNA");
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                Developper developper = new Developper();

                // Login and development library both go through convertFromCCSID37; the name
                // column is read as is.
                developper.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))));
                developper.setName(nullString(rs.getString("USR_CUSRNA")));
                developper.setDevelopmentLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSLIB"))));
                // AARKUSRF1 holds no per-version function, so the function name is set to an empty
                // string here; getDeveloppersFromVersion fills it from STF_CFONC instead.
                developper.setFunctionName("");

                developpers.add(developper);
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

    /**
     * Récupération de tous les développeurs liés à la versions
     * 
     * @param developpers
     *            résultat
     * @return le résultat a été obtenu
     * @category Users & Developpers
     */
    public boolean getDeveloppersFromVersion(Developpers developpers) {
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        // The version that selects the rows comes from the collection itself, so the caller must
        // attach it to developpers before the call.
        Version version = developpers.getVersion();
        Statement select = null;
        ResultSet rs = null;

        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();

            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARMSTFF1 "));
            sql.append(',').append(qualifiedFile(dmd, "AARKUSRF1"));
            // The two files are joined by matching the user login to the version link's STF_JPGMR.
            sql.append(" WHERE USR_JUSER= STF_JPGMR");
            // Application, environment and version number form the key of the link rows; each
            // value passes through sqlString before being quoted.
            sql.append(" AND STF_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append('\'');
            sql.append(" AND STF_CENV='").append(sqlString(version.getEnvironment().getId())).append("' ");
            sql.append(" AND STF_CVER='").append(sqlString(version.getVersionNumber())).append("' ");
            sql.append(" ORDER BY STF_JPGMR");
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                // Each developer is built with the collection's version, which the write methods
                // later read back to build their keys.
                Developper developper = new Developper(developpers.getVersion());

                developper.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("STF_JPGMR"))));
                developper.setName(nullString(rs.getString("USR_CUSRNA")));
                developper.setFunctionName(nullString(rs.getString("STF_CFONC")));
                // STF_NPERC is read as an int; a SQL NULL comes back from getInt as 0.
                developper.setPercentage(rs.getInt("STF_NPERC"));

                // Project managers are inserted at index 0 and others appended, so a later manager
                // lands ahead of an earlier one. With rows A (manager), B, C (manager) in login
                // order the list grows [A], then [A, B], then [C, A, B].
                if (developper.isProjectManager()) {
                    developpers.insert(0, developper);
                } else {
                    developpers.add(developper);
                }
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

    /**
     * Récupération de tous les testeurs
     * 
     * @param testers
     *            résultat
     * @return le résultat a été obtenu
     * @category Users & Testers
     */
    public boolean getAllTesters(Testers testers) {
        // Returns false without running a query when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        Statement select = null;
        ResultSet rs = null;

        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();

            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
            sql.append(" WHERE USR_CPGMR='1'");
            // Keeps only users whose USR_CTST flag is not '0', on top of the USR_CPGMR = '1'
            // filter.
            sql.append(" AND USR_CTST<>'0'");
            sql.append(" ORDER BY USR_CUSRNA");
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                Tester tester = new Tester();

                tester.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))));
                tester.setName(nullString(rs.getString("USR_CUSRNA")));
                // The tester rows have no library or function columns, so both fields are set to
                // empty strings.
                tester.setDevelopmentLibrary("");
                tester.setFunctionName("");

                testers.add(tester);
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

    /**
     * Récupération des testeurs liés à la version
     * 
     * @param testers
     *            résultat
     * @return le résultat a été obtenu
     * @category Users & Testers
     */
    public boolean getTestersFromVersion(Testers testers) {
        if (!IsConnected()) {
            return false;
        }
        // As with developers, the filtering version is read from the collection, which must carry
        // one.
        Version version = testers.getVersion();
        ResultSet rs = null;

        StringBuilder sql = new StringBuilder("");

        try {
            sql.append("SELECT STT_CSIGN, STT_JPGMR, STT_CVALID, USR_CUSRNA, ENV_CENV, ENV_CENVTY ");
            // The file names in this query are written bare instead of through qualifiedFile,
            // unlike the other readers.
            sql.append("FROM AARMSTTF1 ");
            sql.append("INNER JOIN AARKUSRF1 On USR_JUSER=STT_JPGMR ");
            // The join on AARCENVF1 supplies the environment code and type of each link row, which
            // become the tester's own Environment below.
            sql.append("Inner Join AARCENVF1 On ENV_CAPP = STT_CAPP And ENV_CENV = STT_CENV ");
            sql.append("WHERE STT_CAPP = ? And ");
            sql.append("STT_CVER = ? And ");
            // The third parameter switches the environment filter off: when it is 1 the OR is
            // already true and rows of every environment of the version match; otherwise only
            // STT_CENV equal to the fourth parameter match.
            sql.append("(? = 1 Or STT_CENV = ?) ");
            // Sorting STT_CSIGN descending puts signed rows ('Y') before unsigned ones (a blank),
            // then login order within each group.
            sql.append("ORDER BY STT_CSIGN Desc, STT_JPGMR ");
            sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            // The statement is obtained under the name getTestersFromVersion from the default
            // ArcadConnection, not from the parent's connection that the other methods use.
            PreparedStatement version_testers = ArcadConnection.getDefault().prepareStatement("getTestersFromVersion", sql.toString());
            version_testers.setString(1, version.getEnvironment().getApplication().getCode());
            version_testers.setString(2, version.getVersionNumber());

			// A version whose environment type is *DEV lists testers from all its environments.
			// For example, a *DEV version gets parameter 3 true and parameter 4 empty, so every
			// environment matches; any other type gets false and its own environment id, so only
			// that environment's rows are returned.
			if (version.getEnvironment().getType().equals("*DEV")) {
				version_testers.setBoolean(3, true);
				version_testers.setString(4, "");
			} else {
				version_testers.setBoolean(3, false);
				version_testers.setString(4, version.getEnvironment().getId());
			}
            // Only the result set is closed in the finally block below; the prepared statement
            // comes from the default connection.
            rs = version_testers.executeQuery();

            while (rs.next()) {
                Tester tester = new Tester(testers.getVersion());

                tester.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("STT_JPGMR"))));
                tester.setName(nullString(rs.getString("USR_CUSRNA")));
                tester.setDevelopmentLibrary("");
                tester.setFunctionName("");
                // Signature and validation are true only when the column text equals "Y"; any
                // other value, such as a blank, gives false.
                tester.setSignature(rs.getString(nullString("STT_CSIGN")).equals("Y"));
                tester.setHasValidated(rs.getString(nullString("STT_CVALID")).equals("Y"));
                // Each tester carries the environment of its own row, with the type trimmed, so
                // testerEnvironmentId later keys updates and deletes on that environment rather
                // than on the version's.
                Environment e = new Environment(version.getLinkedApplication(), nullString(rs.getString("ENV_CENV")));
                e.setType(rs.getString("ENV_CENVTY").trim());
                tester.setEnvironment(e);
                
                testers.add(tester);
            }

            // Testers are appended in the query's order, so signed ones come first without any
            // reordering here.
            return true;
        } catch (SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        } finally {
            closeSqlObjects(rs);
        }
    }

    /**
     * Vérifie l'existence du développeur dans la version
     * 
     * @param developper
     * @return l'utilisateur existe
     */
    private final boolean developperExistsInVersion(Developper developper) {
        // Without a connection the developer is reported as absent.
        if (!IsConnected()) {
            return false;
        }

        boolean result = true;
        Version version = developper.getVersion();
        StringBuilder query = new StringBuilder("");

        // The connection is fetched outside the try block, so only the SQL calls below are covered
        // by the catch.
        Connection connection = getParent().getConnection().getConnection();

        Statement select = null;
        ResultSet rs = null;

        try {
            DatabaseMetaData dmd = connection.getMetaData();
            select = connection.createStatement();

            query.append("SELECT * ");
            query.append(" FROM ").append(qualifiedFile(dmd, "AARMSTFF1"));
            // The key uses the version's own environment; developers, unlike testers, have no
            // environment of their own here.
            query.append(" WHERE STF_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode()));
            query.append("' AND ");

            query.append(" STF_CENV='").append(sqlString(version.getEnvironment().getId())).append("' AND ");
            query.append(" STF_CVER='").append(sqlString(version.getVersionNumber())).append("' AND ");
            // The login is trimmed and converted with convertToCCSID37 before the comparison, the
            // reverse of the conversion applied when rows are read.
            query.append(" STF_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(developper.getLoginName().trim()))).append('\'');

            rs = select.executeQuery(query.toString());
            
            // Any row at all means the developer is present; the row's contents are not looked at.
            result = rs.next();

            return result;
        } catch (SQLException e) {
            // On error the check answers false, so callers act as if the row were absent:
            // addDevelopper then tries an insert, while removeDevelopper and updateDevelopper do
            // nothing and return true.
            MessageManager.addException(e, 4).addDetail(8, query.toString());
            result = false;
            return result;
        } finally {
            closeSqlObjects(rs);
            closeSqlObjects(select);
        }
    }

    /**
     * Vérifie l'existence du testeur dans la version
     * 
     * @param tester
     * @return l'utilisateur existe
     */
    private final boolean testerExistsInVersion(Tester tester) {
        // Without a connection the tester is reported as absent.
        if (!IsConnected()) {
            return false;
        }

        boolean result = true;
        Version version = tester.getVersion();
        StringBuilder query = new StringBuilder("");

        Connection connection = getParent().getConnection().getConnection();

        Statement select = null;
        ResultSet rs = null;

        try {
            DatabaseMetaData dmd = connection.getMetaData();
            select = connection.createStatement();

            query.append("SELECT * ");
            query.append(" FROM ").append(qualifiedFile(dmd, "AARMSTTF1"));
            query.append(" WHERE STT_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode()));
            query.append("' AND ");

            // The environment part of the key comes from testerEnvironmentId, the same value the
            // insert, update and delete use, so all four match one row.
            query.append(" STT_CENV='").append(sqlString(testerEnvironmentId(tester))).append("' AND ");
            query.append(" STT_CVER='").append(sqlString(version.getVersionNumber())).append("' AND ");
            // Same trimming and convertToCCSID37 conversion as the insert, so a login stored by
            // addTester is found again.
            query.append(" STT_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(tester.getLoginName().trim()))).append('\'');

            rs = select.executeQuery(query.toString());

            result = rs.next();
            rs.close();

            return result;
        } catch (SQLException e) {
            // A failed lookup answers false, so addTester would try an insert, while removeTester
            // and updateTester skip their statement and return true.
            MessageManager.addException(e, 4).addDetail(8, query.toString());
            result = false;
            return result;
        } finally {
            closeSqlObjects(rs);
            closeSqlObjects(select);
        }
    }

    /**
     * The tester's own environment, or the version's when the tester has none: the key of the
     * tester's row, for its insert, lookup, update and delete alike.
     */
    private static String testerEnvironmentId(Tester tester) {
        // A tester loaded by getTestersFromVersion carries the environment of its row; a tester
        // built without one falls back to its version's environment, so both paths reach the same
        // row key.
        Environment environment = tester.getEnvironment();
        return (environment != null ? environment : tester.getVersion().getEnvironment()).getId();
    }

    /**
     * Ajout d'un testeur à une version
     * 
     * @param tester
     * @return l'opération s'est déroulée sans incident
     * @category Users & Testers
     */
    public boolean addTester(Tester tester) {
        // Returns false without any lookup or write when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        Version version = tester.getVersion();
        StringBuilder query = new StringBuilder("");

        // N'ajouter le testeur que s'il n'est pas déjà dans la version
        if (!testerExistsInVersion(tester)) {
            // This insert and the other writes use the qualifiedFile overload without metadata,
            // since they build text for executeArcadSql and open no statement of their own.
            query.append("INSERT INTO ").append(qualifiedFile("AARMSTTF1"));
            query.append(" (STT_CAPP,STT_CENV,STT_CVER,STT_JPGMR,STT_CSIGN, ");
            query.append("STT_TCRTT,STT_JCRTUS,STT_JCRTPG,STT_JCJNAM,STT_JCJUSR,STT_JCJNBR,");
            query.append("STT_TUPDT,STT_JUPDUS,STT_JUPDPG,STT_JUJNAM,STT_JUJUSR,STT_JUJNBR");
            query.append(") VALUES (");

            // The first four values are the row key: application, environment from
            // testerEnvironmentId, version number and converted login.
            query.append('\'').append(sqlString(version.getEnvironment().getApplication().getCode())).append("', ");
            query.append('\'').append(sqlString(testerEnvironmentId(tester))).append("', ");
            query.append('\'').append(sqlString(version.getVersionNumber())).append("', ");
            query.append('\'').append(sqlString(UnicodeConverter.convertToCCSID37(tester.getLoginName().trim()))).append("', ");
            // The signature is stored as 'Y' when set and as a single blank otherwise, matching
            // the "Y" test made when the rows are read.
            query.append('\'').append(tester.isSignature() ? "Y" : " ").append("', ");

            // Creation and update audit columns receive the same kind of values; each group calls
            // new Date() on its own, so the two timestamps come from two separate clock reads.
            query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
            // The program column gets PROGRAM, and the job columns take name, user and number from
            // the parent's connection.
            query.append('\'').append(PROGRAM).append("', ");
            query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");

            query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
            query.append('\'').append(PROGRAM).append("', ");
            query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');

            query.append(')');

            // The result is whatever executeArcadSql reports for the insert.
            return executeArcadSql(query.toString());
        }

        // An existing row counts as success and is left unchanged; changing its signature is the
        // job of updateTester.
        return true;
    }

    /**
     * Supprimer un testeur à une version
     * 
     * @param tester
     * @return l'opération s'est déroulée sans incident
     * @category Users & Testers
     */
    public boolean removeTester(Tester tester) {
        // Returns false without any lookup or delete when there is no connection.
        if (!IsConnected()) {
            return false;
        }
        StringBuilder query = new StringBuilder("");
        Version version = tester.getVersion();

        // Deleting a tester that is not in the version is treated as success with no statement
        // run.
        if (testerExistsInVersion(tester)) {
            query.append("DELETE FROM ").append(qualifiedFile("AARMSTTF1"));
            query.append(" WHERE");
            query.append(" STT_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND");
            // Deletes by the same four-part key the existence check used, including the
            // tester-specific environment.
            query.append(" STT_CENV='").append(sqlString(testerEnvironmentId(tester))).append("' AND");
            query.append(" STT_CVER='").append(sqlString(version.getVersionNumber())).append("' AND");
            query.append(" STT_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(tester.getLoginName().trim()))).append('\'');

            return executeArcadSql(query.toString());
        }

        return true;
    }

    /**
     * Mise à jour de la signature d'un testeur dans une version
     *
     * @param tester
     * @return l'opération s'est déroulée sans incident
     * @category Users & Testers
     */
    public final boolean updateTester(Tester tester) {
        // Returns false without any lookup or update when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder query = new StringBuilder("");
        Version version = tester.getVersion();

        // Nothing is written for a tester that has no row; the method still returns true.
        if (testerExistsInVersion(tester)) {
            query.append("UPDATE ").append(qualifiedFile("AARMSTTF1"));
            // Only the signature and the update audit columns are rewritten; the creation columns
            // and STT_CVALID are left as they are.
            query.append(" SET STT_CSIGN='").append(tester.isSignature() ? "Y" : " ").append('\'');
            query.append(", ").append("STT_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append("STT_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
            query.append("STT_JUPDPG = '").append(PROGRAM).append("', ");
            query.append("STT_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
            query.append("STT_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
            query.append("STT_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
            query.append(" WHERE");
            query.append(" STT_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND");
            query.append(" STT_CENV='").append(sqlString(testerEnvironmentId(tester))).append("' AND");
            query.append(" STT_CVER='").append(sqlString(version.getVersionNumber())).append("' AND");
            query.append(" STT_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(tester.getLoginName().trim()))).append('\'');

            return executeArcadSql(query.toString());
        }

        return true;
    }

  /**
     * Ajouter un utilisateur à une version
     * 
     * @param developper
     * @return l'opération s'est déroulée sans incident
     * @category Users & Developpers
     */
    public final boolean addDevelopper(Developper developper) {
        // Returns false without any lookup or write when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        Version version = developper.getVersion();
        StringBuilder query = new StringBuilder("");

        // Unlike addTester, a developer already in the version is not skipped but handed to
        // updateDevelopper at the end.
        if (!developperExistsInVersion(developper)) {
            query.append("INSERT INTO ").append(qualifiedFile("AARMSTFF1"));
            query.append(" (STF_CAPP,STF_CENV,STF_CVER,STF_JPGMR,STF_CFONC, STF_NPERC, ");
            query.append("STF_TCRTT,STF_JCRTUS,STF_JCRTPG,STF_JCJNAM,STF_JCJUSR,STF_JCJNBR,");
            query.append("STF_TUPDT,STF_JUPDUS,STF_JUPDPG,STF_JUJNAM,STF_JUJUSR,STF_JUJNBR");
            query.append(") VALUES (");

            query.append('\'').append(sqlString(version.getEnvironment().getApplication().getCode())).append("', ");
            query.append('\'').append(sqlString(version.getEnvironment().getId())).append("', ");
            query.append('\'').append(sqlString(version.getVersionNumber())).append("', ");
            query.append('\'').append(sqlString(UnicodeConverter.convertToCCSID37(developper.getLoginName().trim()))).append("', ");
            query.append('\'').append(sqlString(developper.getFunctionName())).append("', ");
            // The percentage is written as an unquoted number, while the function name goes
            // through sqlString inside quotes.
            query.append(developper.getPercentage()).append(", ");

            query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
            query.append('\'').append(PROGRAM).append("', ");
            query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");

            query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
            query.append('\'').append(PROGRAM).append("', ");
            query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
            query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');

            query.append(')');

            return executeArcadSql(query.toString());
        }

        // For an existing row the call ends in updateDevelopper, which runs the existence query a
        // second time before updating function and percentage.
        return updateDevelopper(developper);
    }

   /**
     * Supprimer un utilisateur d'une version
     * 
     * @param developper
     * @return l'opération s'est déroulée sans incident
     * @category Users & Developpers
     */
    public final boolean removeDevelopper(Developper developper) {
        // Returns false without any lookup or delete when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        Version version = developper.getVersion();
        StringBuilder query = new StringBuilder("");

        // A developer not found in the version counts as removed and true is returned without a
        // statement.
        if (developperExistsInVersion(developper)) {
            query.append("DELETE FROM ").append(qualifiedFile("AARMSTFF1"));
            query.append(" WHERE");
            query.append(" STF_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND");
            // The key uses the version's environment, the same value developperExistsInVersion and
            // the insert use.
            query.append(" STF_CENV='").append(sqlString(version.getEnvironment().getId())).append("' AND");
            query.append(" STF_CVER='").append(sqlString(version.getVersionNumber())).append("' AND");
            query.append(" STF_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(developper.getLoginName().trim()))).append('\'');

            return executeArcadSql(query.toString());
        }

        return true;
    }

   /**
     * Mise à jour de la fonction et du pourcentage d'un utilisateur dans une version
     *
     * @param developper
     * @return l'opération s'est déroulée sans incident
     * @category Users & Developpers
     */
    public final boolean updateDevelopper(Developper developper) {
        // Returns false without any lookup or update when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder query = new StringBuilder("");
        Version version = developper.getVersion();

        // Nothing is written for a developer that has no row; the method still returns true.
        if (developperExistsInVersion(developper)) {
            query.append("UPDATE ").append(qualifiedFile("AARMSTFF1"));
            // Function name and percentage are the only business columns changed, together with
            // the update audit columns; creation data stays as inserted.
            query.append(" SET STF_CFONC='").append(sqlString(developper.getFunctionName())).append("', ");
            query.append(" STF_NPERC=").append(developper.getPercentage());
            query.append(", ").append("STF_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
            query.append("STF_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
            query.append("STF_JUPDPG = '").append(PROGRAM).append("', ");
            query.append("STF_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
            query.append("STF_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
            query.append("STF_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
            query.append(" WHERE");
            query.append(" STF_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND");
            query.append(" STF_CENV='").append(sqlString(version.getEnvironment().getId())).append("' AND");
            query.append(" STF_CVER='").append(sqlString(version.getVersionNumber())).append("' AND");
            query.append(" STF_JPGMR='").append(sqlString(UnicodeConverter.convertToCCSID37(developper.getLoginName().trim()))).append('\'');

            return executeArcadSql(query.toString());
        }

        return true;
    }

    /**
     * Pour le champ de recherche : obtenir la liste des utilisateurs ayant
     * le login name en paramètre.
     * 
     * @param users
     *            résultat
     * @param loginName
     *            le nom.
     * @return boolean.
     * @category Users & Developpers
     */
    public boolean getUserFromLoginName(Users users, String loginName) {
        // Returns false with users unchanged when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        Statement select = null;
        ResultSet rs = null;

        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();

            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
            sql.append(" WHERE USR_CPGMR='1'");

            // Apostrophes doublées pour ne pas sortir du littéral SQL
            sql.append(" AND USR_JUSER='").append(String.valueOf(UnicodeConverter.convertToCCSID37(loginName.trim())).replace("'", "''")).append("' ");

            // No ORDER BY is given, so matching rows come back in whatever order the database
            // returns them.
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                User user = new User();

                // Rows are mapped exactly as in getAllUsers, so both searches fill the same User
                // fields.
                user.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))));
                user.setName(nullString(rs.getString("USR_CUSRNA")));
                user.setServiceCode(nullString(rs.getString("USR_CSERV")));
                user.setPhoneNumber(nullString(rs.getString("USR_CTEL1")));
                user.setEmail(nullString(rs.getString("USR_CMAIL")));

                users.add(user);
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

    /**
     * Pour le champ de recherche : obtenir la liste des utilisateurs ayant
     * le nom en paramètre.
     * 
     * @param users
     *            résultat
     * @param Name
     *            le nom.
     * @return boolean.
     * @category Users & Developpers
     */

    public boolean getUserFromName(Users users, String Name) {
        // Returns false with users unchanged when there is no connection.
        if (!IsConnected()) {
            return false;
        }

        StringBuilder sql = new StringBuilder("");
        Statement select = null;
        ResultSet rs = null;

        try {
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            select = ctn.createStatement();

            sql.append("SELECT * ");
            sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
            sql.append(" WHERE USR_CPGMR='1'");

            // Apostrophes doublées pour ne pas sortir du littéral SQL
            sql.append(" AND USR_CUSRNA='").append(String.valueOf(Name).replace("'", "''")).append("' ");

            // As in the login search, no ORDER BY is given, so matching rows come back in the
            // order the database returns them.
            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

            rs = select.executeQuery(sql.toString());

            while (rs.next()) {
                User user = new User();

                // The login column goes through convertFromCCSID37 as in the other user readers;
                // the remaining columns are read as is.
                user.setLoginName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))));
                user.setName(nullString(rs.getString("USR_CUSRNA")));
                user.setServiceCode(nullString(rs.getString("USR_CSERV")));
                user.setPhoneNumber(nullString(rs.getString("USR_CTEL1")));
                user.setEmail(nullString(rs.getString("USR_CMAIL")));

                users.add(user);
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
