/*
 * Moves application settings between the repository tables and Application model objects. Reads
 * select a fixed column list of AARCAPPF1, built by buildBasicSql, and loadFromResultSet copies
 * each row into an Application. Writes are built as SQL text and passed to executeArcadSql. Each
 * write targets the row whose APP_CAPP is the application's code and, except the SCM update,
 * stamps audit columns with the current timestamp, PROGRAM and the user and job identity of the
 * parent connection. Other methods read links between applications (AARCINTF1, AARMINVF1),
 * creation-library settings (AARCTLCF1), the functional tree (AARCNOMF1) and component types
 * (AARDREPF1). They also call host programs and the RTV_LNKVER procedure. Failures are logged
 * through MessageManager and reported as false, -1, null or "", never thrown; readWithException is
 * the one method that rethrows.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Applications;
import com.valmera.core.model.Component;
import com.valmera.core.model.CreationLibraryOption;
import com.valmera.core.model.Document;
import com.valmera.core.model.Environment;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.OrderedItem;
import com.valmera.core.model.OrderedItems;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionIdentifier;
import com.valmera.core.model.Versions;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Connector pour la classe de modèle Application
 */
public class ApplicationConnector extends ArcadConnector {

	/**
	 * Holds only the code and text column names of the application file, unlike
	 * APPLICATION_FIELDS, which lists every column loadFromResultSet needs.
	 */
	protected static final String[] ARCAPPF1_FIELDLIST = { "APP_CAPP", "APP_CTXT" };
	/**
	 * Written into every *_JCRTPG and *_JUPDPG audit column that this class inserts or updates.
	 * The field is static and not final, so changing it changes the stamp for all instances.
	 */
	private static String PROGRAM = "JVAAPPCON";
	/**
	 * Every name read by getString in loadFromResultSet must appear here, or that lookup fails
	 * with an SQLException. Administrator columns come in groups of five (APP_JRESP to APP_JRESP5,
	 * APP_JDBADM then APP_JDBAD2 to APP_JDBAD5), and readAdmins derives these names.
	 */
	public static final String APPLICATION_FIELDS = "APP_CAPP,APP_CTXT,APP_JRESP,APP_JRESP2,APP_JRESP3,APP_JRESP4,APP_JRESP5,"
			+ "APP_JDBADM,APP_JDBAD2,APP_JDBAD3,APP_JDBAD4,APP_JDBAD5,APP_JASPGP,APP_JOWNER,"
			+ "APP_JOUTQ,APP_JOUTQL,APP_JJOBD,APP_JJOBDL,APP_JJRN,APP_JJRNL,APP_CAGL,APP_CVER,APP_CLBCTL,"
			+ "APP_JMSG1F,APP_JMSG2F,APP_JMSG3F,APP_JMSG1L,APP_JMSG2L,APP_JMSG3L,"
			+ "APP_CLG1,APP_CLG2,APP_CLG3,APP_CDRCF,APP_CDOCTY,APP_CDOC,APP_CNOMC,"
			+ "APP_COMTJ,APP_CIMAG,APP_CSTS,APP_CMSGD,APP_ILBL,APP_ILOL,APP_CNOMM,"
			+ "APP_JLSTL,APP_CCTVEL,APP_CCTVED,APP_CCTAPL,APP_CCTAPD,"
			+ "APP_CCHKIN,APP_CTFTST,"
			+ "APP_CCSTD,APP_CLKLVL,APP_CMAJTR,APP_CMVERT,APP_CCTCDF,APP_CCPR,APP_CARCH,"
			+ "APP_CDVSTF,APP_CTSSTF,"
			+ "APP_CJRNOP,APP_JPRFX,APP_CXSCM,APP_CURI,APP_CKPDAT";

	/**
	 * Table name used by the update methods and by existingAppWithPrefix. The read queries and
	 * updateScmInformation write AARCAPPF1 literally, so overriding this method does not redirect
	 * them.
	 */
	public String getApplicationFile() {
		return "AARCAPPF1";
	}

	/**
	 * Key column used in the WHERE clause that limits each update to a single application row.
	 */
	public String getApplicationCode() {
		return "APP_CAPP";
	}

	/**
	 * Charge les informations de l'application passée en paramètre
	 * 
	 * @param application
	 */
	public boolean readWithException(Application application) throws SQLException {
		// False covers two cases here: no connection and no matching row. Only an SQL failure
		// reaches the caller as an exception.
		if (!IsConnected()) {
			return false;
		}
		ResultSet rs = null;
		try {
			final StringBuilder sql = buildBasicSql();
			sql.append("WHERE APP_CAPP = ? ");
			// FETCH FIRST ROW ONLY keeps the read to a single row even if the code is not unique.
			sql.append("FETCH FIRST ROW ONLY FOR READ ONLY");
			// The statement is obtained from the default ArcadConnection under a key name and is
			// not closed here; only the ResultSet goes to closeSqlObjects.
			PreparedStatement read_application_statement = ArcadConnection
					.getDefault().prepareStatement("readApplicationsWithException", sql.toString());
			// The code is upper-cased before binding, so "abc" finds the row stored as ABC. A null
			// code throws a NullPointerException before any query runs.
			read_application_statement.setString(1, application.getCode().toUpperCase());
			rs = read_application_statement.executeQuery();
			if (!rs.next()) {
				// L'application n'existe pas
				return false;
			}
			loadFromResultSet(application, rs);
			return true;
		} catch (final SQLException e) {
			// Logs the failure and then rethrows it, so the caller gets the exception and the
			// message list holds it as well.
			MessageManager.addAndPrintException(e);
			throw e;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * Builds the shared SELECT with table alias A. HAS_INF is a scalar subquery that returns the
	 * application's own code when at least one AARCINFF1 line exists and null otherwise. The
	 * builder ends with a space after the alias, so callers can append a WHERE or JOIN clause
	 * directly.
	 */
	private StringBuilder buildBasicSql() {
		final StringBuilder sql = new StringBuilder();
		sql.append("SELECT ").append(APPLICATION_FIELDS);
		sql.append(",(SELECT DISTINCT INF_CAPP FROM AARCINFF1 H")
				.append(" WHERE H.INF_CAPP=A.APP_CAPP) AS HAS_INF ");
		sql.append(" FROM AARCAPPF1 A ");
		return sql;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; for example O'X
	 * becomes O''X. String.valueOf turns a null value into the text "null".
	 */
	private static String escapeQuotes(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Charge toutes les applications du repository
	 * 
	 * @param applications
	 * @return true si la lecture s'est bien passée
	 */
	public boolean getApplications(Applications applications, String applicationFilter) {
		if (!IsConnected()) {
			return false;
		}
		// The list is cleared before the query runs, so when this method returns false it may hold
		// nothing or only the rows read before the failure.
		applications.clear();
		ResultSet rs = null;
		try {
			final StringBuilder sql = buildBasicSql();
			// The filter is used as a LIKE pattern, so % and _ work as wildcards; for example AB%
			// matches ABC. The comparison is made against TRIM(APP_CAPP), so trailing padding in
			// the stored code does not stop a pattern without a trailing %. Quotes in the filter
			// are doubled.
			if (!StringTools.isBlank(applicationFilter)){
				sql.append(new StringBuilder("WHERE TRIM(APP_CAPP) LIKE '"+applicationFilter.replace("'", "''")+"' ").toString());
			}
			sql.append("Order by APP_CAPP ");
			sql.append("FOR READ ONLY");
			// With no filter the SQL text never changes, so a named prepared statement is used. A
			// filtered query embeds the pattern in the text and runs through a plain Statement.
			if (StringTools.isBlank(applicationFilter)){
				PreparedStatement applications_list = ArcadConnection.getDefault().prepareStatement("getApplications",sql.toString());
				rs = applications_list.executeQuery();
			}else{
				ArcadConnection.getDefault();
				rs = ArcadConnection.createStatement().executeQuery(sql.toString());
			}
			// Each row becomes a new, fully loaded Application, in APP_CAPP order.
			while (rs.next()) {
				final Application application = new Application();
				loadFromResultSet(application, rs);
				applications.add(application);
			}
			return true;
		} catch (final SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * A null filter selects every application.
	 */
	public boolean getApplications(Applications applications) {
		return getApplications(applications, null);
	}
	/**
	 * Charge toutes les applications du repository ayant des composants
	 * rattachés du type passé en paramètre.
	 * 
	 * @param applications
	 * @param component
	 * @return
	 */
	public boolean getComponentApplications(Applications applications,
			Component component) {
		if (!IsConnected()) {
			return false;
		}
		// Cleared first, as in getApplications, so a failed read can leave the collection empty.
		applications.clear();
		ResultSet rs = null;
		try {
			final StringBuilder sql = buildBasicSql();
			// The inner join keeps only applications that have an AARDREPF1 row whose object name,
			// source type and object type all equal the component's. The name is converted through
			// UnicodeConverter before its quotes are doubled.
			sql.append(new StringBuilder(
					"Inner Join AARDREPF1 On A.APP_CAPP = AARDREPF1.REP_CAPP WHERE ")
					.append("REP_JOBJ='")
					.append(escapeQuotes(UnicodeConverter.convertToCCSID37(component
							.getName()))).append("'")
					.append(" AND REP_CTYPE='").append(escapeQuotes(component.getSourceType()))
					.append("'").append(" AND REP_CXTYPE='")
					.append(escapeQuotes(component.getObjectType())).append("' ").toString());
			sql.append("Order by APP_CAPP ");
			sql.append("FOR READ ONLY");
			final PreparedStatement applications_list = ArcadConnection
					.getDefault().prepareStatement("getApplications",
							sql.toString());
			rs = applications_list.executeQuery();
			while (rs.next()) {
				final Application application = new Application();
				loadFromResultSet(application, rs);
				applications.add(application);
			}
			return true;
		} catch (final SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * Charge les données de la base dans l'objet de la classe modèle
	 *
	 * @param application
	 * @param resultSet
	 * @throws SQLException
	 */
	protected void loadFromResultSet(Application application, ResultSet resultSet) throws SQLException {
		int i;
		String docTypeAttach;
		// Copies one result-set row into the model. The row must come from a query built by
		// buildBasicSql, because both the APPLICATION_FIELDS columns and the HAS_INF alias are
		// read by name.
		application.setCode(resultSet.getString("APP_CAPP"));
		application.setLibelle(resultSet.getString("APP_CTXT"));
		// les administrateurs
		application.setManager(readAdmins(resultSet, "APP_JRESP"));
		application.setDBA(readAdmins(resultSet, "APP_JDBADM"));
		// Object and library names go through convertFromCCSID37 on load; the update methods apply
		// convertToCCSID37 to the same columns when saving.
		application.setAspGroup(UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JASPGP")));
		application.setOwner(UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JOWNER")));
		application.setOutQ(UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JOUTQ")));
		application.setOutQLibrary(UnicodeConverter.convertFromCCSID37(resultSet
				.getString("APP_JOUTQL")));
		application.setJobD(UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JJOBD")));
		application.setJobDLibrary(UnicodeConverter.convertFromCCSID37(resultSet
				.getString("APP_JJOBDL")));
		application.setLogFile(UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JJRN")));
		application.setLogFileLibrary(UnicodeConverter.convertFromCCSID37(resultSet
				.getString("APP_JJRNL")));
		application.setUsedAGL(resultSet.getString("APP_CAGL"));
		application.setCurrentVersionNumber(resultSet.getString("APP_CVER"));
		application.setVerifyLibraryAttachment(resultSet.getString("APP_CLBCTL"));
		String[] messageFiles = new String[3];
		String[]  messageFileLibraries = new String[3];
		String[] language = new String[3];
		// There are three slots. For i=0 the code reads APP_JMSG1F, APP_JMSG1L and APP_CLG1, and
		// for i=2 it reads APP_JMSG3F, APP_JMSG3L and APP_CLG3. The language column is trimmed
		// directly, so a null APP_CLGn throws a NullPointerException.
		for (i = 0; i < 3; i++) {
			messageFiles[i] = UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JMSG" + (i + 1) + "F"),true);
			messageFileLibraries[i] = UnicodeConverter.convertFromCCSID37(resultSet.getString("APP_JMSG" + (i + 1) + "L"),true);
			language[i] = resultSet.getString("APP_CLG" + (i + 1)).trim();
		}
		application.setMsgFiles(messageFiles);
		application.setMsgFilesLibraries(messageFileLibraries);
		application.setUsedLangages(language);
		// Each of these flags is true only when the stored value equals "Y"; any other value,
		// including blank, gives false.
		application.setDocumentRequired(nullString(
				resultSet.getString("APP_CDRCF")).equals("Y"));
		docTypeAttach = resultSet.getString("APP_CDOCTY");
		// The stored code is translated by Document.getDocumentCodeAttached;
		// updateDocumentSettings applies the reverse translation, getDocumentTypeAttached, when
		// saving.
		application.setDocumentType(Document.getDocumentCodeAttached(docTypeAttach));
		application.setDocumentAutoLink(nullString(
				resultSet.getString("APP_CDOC")).equals("Y"));
		application.setFunctionalTreeRequired(nullString(
				resultSet.getString("APP_CNOMC")).equals("Y"));
		application.setLogEntryToOmit(nullString(
				resultSet.getString("APP_COMTJ")));
		application.setRecordImage(nullString(
				resultSet.getString("APP_CIMAG")));
		application.setStatus(nullString(resultSet
				.getString("APP_CSTS")));
		application.setMessageManagementActivated(nullString(
				resultSet.getString("APP_CMSGD")).equals("Y"));
		application.setOnLineLibraryListID(nullString(resultSet.getString("APP_ILBL")));
		application.setOperationalLibraryListID(nullString(resultSet.getString("APP_ILOL")));
		application.setFunctionalTreeMultiple(nullString(
				resultSet.getString("APP_CNOMM")).equals("Y"));
		application.setListStorageLibrary(UnicodeConverter.convertFromCCSID37(
				resultSet.getString("APP_JLSTL"), true));
		application.setAllowVersionManagementToLibrarian(nullString(resultSet
				.getString("APP_CCTVEL")));
		application.setAllowVersionManagementToDeveloppers(nullString(resultSet
				.getString("APP_CCTVED")));
		application.setAllowApplicationManagementToLibrarian(nullString(resultSet
				.getString("APP_CCTAPL")));
		application.setAllowApplicationManagementToDeveloppers(nullString(resultSet
				.getString("APP_CCTAPD")));
		application.setAllowCheckinToManager(nullString(
				resultSet.getString("APP_CCHKIN")));
		application.setAllowTransferToTestToManager(nullString(
				resultSet.getString("APP_CTFTST")));
		application.setUpdateHeaderMethod(nullString(
				resultSet.getString("APP_CCSTD")));
		application.setSourceMemberLockLevel(nullString(
				resultSet.getString("APP_CLKLVL")));
		application.setSourceMemberInsertTree(nullString(
				resultSet.getString("APP_CMAJTR")));
		application.setSourceMemberInsertVersion(nullString
				(resultSet.getString("APP_CMVERT")));
		application.setSourceMemberCheckCodification(nullString(
				resultSet.getString("APP_CCTCDF")));
		application.setSourceCompressionOptions(nullString(
				resultSet.getString("APP_CCPR")));
		application.setSourceArchiveOptions(nullString(
				resultSet.getString("APP_CARCH")));
		application.setTeamAutoLinkDevelopers(nullString(
				resultSet.getString("APP_CDVSTF")));
		application.setTeamAutoLinkTesters(nullString(
				resultSet.getString("APP_CTSSTF")));
		application.setLogOptions(nullString(resultSet.getString("APP_CJRNOP")));
		application.setPrefix(nullString(UnicodeConverter.convertFromCCSID37(
				resultSet.getString("APP_JPRFX"), true)));
		application.setScmProductName(nullString(resultSet.getString("APP_CXSCM")));
		application.setScmRepositoryUri(nullString(resultSet.getString("APP_CURI")));
		// "Y" gives true; anything else gives false. updateScmInformation writes the column back
		// as Y or N.
		final String keepLineDate = nullString(resultSet.getString("APP_CKPDAT"));
		application.setScmKeepLineDate("Y".equals(keepLineDate));

		// Si l'application n'a pas de description fonctionnelle (INF_CAPP null)
		if (com.valmera.aev.core.tools.StringTools.isEmpty(resultSet.getString("HAS_INF"))) {
			application.setFunctionalDescription("");
		}

		// Marks the object as loaded and links it back to this connector.
		application.setRead(true);
		application.setConnector(this);
	}

	/**
	 * readWithException has already logged any SQLException, so this method only converts it to
	 * false. False therefore covers no connection, an unknown code and a query failure alike.
	 */
	public boolean read(Application application) {
		try {
			return readWithException(application);
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Remplit la liste des applications guides liées à l'application parente
	 * 
	 * @param applications
	 * @return vrai si l'action s'est bien passée
	 */
	public boolean getLinkedApplications(Applications applications) {
		// Appends to the collection without clearing it first. applications.getParentApplication()
		// must be set, because its code selects the INT_CAPP1 rows.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				// Uses the raw JDBC connection of the parent connector. The table name is
				// qualified through qualifiedFile with the connection's metadata rather than
				// relying on the default library resolution used by the prepared-statement paths.
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARCINTF1 "));
				sql.append("WHERE INT_CAPP1='")
						.append(escapeQuotes(applications.getParentApplication().getCode()))
						.append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					// Each link row produces an Application that carries only its code and the
					// link attributes. Its other fields are not read from AARCAPPF1.
					final String applicationName = nullString(rs.getString("INT_CAPP2"));
					final Application app = new Application(applicationName);
					app.setLinkType(nullString(rs.getString("INT_CLKTYP")));
					app.setLinkOrder(rs.getInt("INT_NORD"));
					app.setLinkStatus(rs.getString("INT_CLKSTS"));
					app.setLinkIsMultiAppTransfer(CoreStringTools.stringToBoolean(rs.getString("INT_CCCM")));
					applications.add(app);
				}
				return true;
			} catch (final SQLException e) {
				// The failing SQL text is attached to the logged message as a detail.
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			// Errors while closing are ignored so that they cannot replace the method's result.
			try {
				if (select != null) {
					select.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * Remplit la liste des applications guides liées à l'application parente
	 * sauf celles déjà liées à la nouvelle version <b>version</b>
	 * 
	 * @param applications
	 * @param version
	 * @return vrai si l'action s'est bien passée
	 */
	public boolean getLinkedApplicationsNotLinkedToVersion(
			Applications applications, Version version) {
		// Like getLinkedApplications, but each linked application is added only if it has no
		// AARMINVF1 row for the target version.
		Statement select = null;
		ResultSet rs = null;
		Statement select2 = null;
		ResultSet rs2 = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARCINTF1 "));
				sql.append("WHERE INT_CAPP1='")
						.append(escapeQuotes(applications.getParentApplication().getCode()))
						.append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					final String applicationName = nullString(rs
							.getString("INT_CAPP2"));
					// Creation du Linked based on the App
					final Application app = new Application(applicationName);
					app.setLinkType(nullString(rs.getString("INT_CLKTYP")));
					app.setLinkOrder(rs.getInt("INT_NORD"));
					app.setLinkStatus(rs.getString("INT_CLKSTS"));
					app.setLinkIsMultiAppTransfer(CoreStringTools
							.stringToBoolean(rs.getString("INT_CCCM")));

					// Liens existants vers la version cible
					final StringBuilder sql2 = new StringBuilder("");
					// Closing the previous statement also closes its ResultSet under JDBC rules,
					// so only one rs2 is open at a time.
					if (select2 != null) {
						select2.close();
					}
					select2 = ctn.createStatement();
					sql2.append("SELECT * ");
					sql2.append("FROM ")
							.append(qualifiedFile(dmd, "AARMINVF1 "));
					// This query selects the version's AARMINVF1 rows (INV_CAPP2 and INV_CVER2).
					// Its text does not depend on the current link row, so the same rows are
					// scanned for every link.
					sql2.append("WHERE INV_CAPP2='")
							.append(escapeQuotes(version.getEnvironment().getApplication()
									.getCode())).append("' ");
					sql2.append(" AND INV_CVER2='")
							.append(escapeQuotes(version.getVersionNumber())).append('\'');
					sql2.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

					rs2 = select2.executeQuery(sql2.toString());
					boolean alreadyLinked = false;
					while (rs2.next()) {
						final String appLinkedName = nullString(rs2
								.getString("INV_CAPP1"));
						// The match trims the stored INV_CAPP1 and ignores case. Once one row
						// matches, the flag stays true for the rest of the scan.
						if (appLinkedName.trim().equalsIgnoreCase(
								applicationName)) {
							alreadyLinked = true;
						}
					}
					// For example, with links to B and C and an AARMINVF1 row for the target
					// version whose INV_CAPP1 is B, only C is added.
					if (!alreadyLinked) {
						applications.add(app);
					}
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (select != null) {
					select.close();
				}
				if (select2 != null) {
					select2.close();
				}
				if (rs != null) {
					rs.close();
				}
				if (rs2 != null) {
					rs2.close();
				}
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * L'objet <b>versions</b> devra être associé à un objet environnement lui
	 * même associé à une application
	 * 
	 * @param versions
	 * @return vrai si l'action c'est bien passée
	 */
	public boolean getLinkedVersions(Versions versions) {
		// versions.getEnvironment().getApplication() must not be null, because its code selects
		// the INV_CAPP1 rows. The collection is appended to, not cleared.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARMINVF1 "));
				sql.append("WHERE INV_CAPP1='")
						.append(escapeQuotes(versions.getEnvironment().getApplication()
								.getCode())).append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					final String applicationName = nullString(rs
							.getString("INV_CAPP2"));
					final String version2Number = nullString(rs
							.getString("INV_CVER2"));
					// Creation du Linked based on the App
					final Application app = new Application(applicationName);
					// Each row builds a new Application, Environment and Version chain from
					// INV_CAPP2 and INV_CVER2 without reading those objects from the database.
					final Environment env = new Environment(app);
					final Version ver = new Version(env, version2Number);
					versions.add(ver);
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (select != null) {
					select.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * Ajoute un lien entre l'application passée en paramètre et une autre
	 * 
	 * @param application
	 * @param appToLink
	 * @return vrai si l'action c'est bien passée
	 */
	public boolean addLink(Application application, Application appToLink) {
		if (!IsConnected()) {
			return false;
		}
		// Inserts only the application-to-appToLink row. removeLink deletes both directions, and
		// updateLink updates both directions.
		final StringBuilder sql = new StringBuilder(
				"INSERT INTO AARCINTF1 (INT_CAPP1,INT_NORD,INT_CAPP2,INT_CLKTYP,INT_CLKSTS,INT_CCCM,");
		sql.append("INT_TCRTT,INT_JCRTUS,INT_JCRTPG,INT_JCJNAM,INT_JCJUSR,INT_JCJNBR,").append(
				"INT_TUPDT,INT_JUPDUS,INT_JUPDPG,INT_JUJNAM,INT_JUJUSR,INT_JUJNBR");
		sql.append(") VALUES (");
		sql.append('\'').append(escapeQuotes(application.getCode())).append("', ");
		// The link order is inserted as an unquoted number; every other value is a quoted literal.
		sql.append(String.valueOf(appToLink.getLinkOrder())).append(", ");
		sql.append('\'').append(escapeQuotes(appToLink.getCode())).append("', ");
		sql.append('\'').append(escapeQuotes(appToLink.getLinkType())).append("', ");
		sql.append('\'').append(escapeQuotes(appToLink.getLinkStatus())).append("', ");
		// The flag is stored as *YES or *NO; the getLinked* methods read it back through
		// CoreStringTools.stringToBoolean.
		sql.append('\'')
				.append(appToLink.isLinkMultiAppTransfer() ? "*YES" : "*NO")
				.append("', ");
		// The creation audit columns and the update audit columns get the same kind of values.
		// Each timestamp comes from its own new Date() call, so the two timestamps can differ
		// slightly.
		sql.append('\'')
				.append(DateFormats.timestampFormat(new Date()))
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId())
				.append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName())
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser())
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber())
				.append("', ");
		sql.append('\'')
				.append(DateFormats.timestampFormat(new Date()))
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId())
				.append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName())
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser())
				.append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber())
				.append('\'');
		sql.append(')');
		// The result of executeArcadSql is the method's result; no check is made that a row was
		// added.
		return executeArcadSql(sql.toString());
	}

	/**
	 * suppression d'un lien entre deux application
	 * 
	 * @param application
	 * @param appToLink
	 * @return vrai si l'action c'est bien passée
	 */
	public boolean removeLink(Application application, Application appToLink) {
		if (!IsConnected()) {
			return false;
		}
		// The steps run in order and each runs only if the previous one succeeded: delete the
		// A-to-B row, delete the B-to-A row, then delete the AARMINVF1 row for the pair.
		boolean result = false;
		String sql = "Delete From AARCINTF1 Where INT_CAPP1 = '%1$S' And INT_CAPP2 = '%2$s'";
		final String app1 = application.getCode();
		final String app2 = appToLink.getCode();
		result = executeArcadSql(String.format(sql, escapeQuotes(app1), escapeQuotes(app2)));
		if (result) {
			result = executeArcadSql(String.format(sql, escapeQuotes(app2), escapeQuotes(app1)));
			if (result) {
				sql = "Delete From AARMINVF1 Where INV_CAPP1 = '%1$S' And INV_CAPP2 = '%2$s'";
				// In AARMINVF1 the pair is keyed with the lexicographically smaller code first.
				// With app1 = ZETA and app2 = ALPHA, ALPHA fills INV_CAPP1 and ZETA fills
				// INV_CAPP2.
				if (app1.compareTo(app2) < 0) {
					sql = String.format(sql, escapeQuotes(app1), escapeQuotes(app2));
				} else {
					sql = String.format(sql, escapeQuotes(app2), escapeQuotes(app1));
				}
				result = executeArcadSql(String.format(sql, app2, app1));
			}
		}
		return result;
	}

	/**
	 * mise à jour d'un lien entre deux application
	 * 
	 * @param application
	 * @param appToUpdate
	 * @return
	 */
	public boolean updateLink(Application application, Application appToUpdate) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("Update AARCINTF1 Set ");
		sql.append("INT_CLKSTS = '%3$s', ");
		sql.append("INT_CLKTYP = '%4$s', ");
		sql.append("INT_CCCM = '%5$s' ");
		// %6$s comes before the audit list, so a non-empty value must start with a comma, as ",
		// INT_NORD = n" does.
		sql.append("%6$s ");
		sql.append(", ").append("INT_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("INT_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("INT_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("INT_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("INT_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("INT_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append("WHERE ");
		sql.append("INT_CAPP1 = '%1$s' And INT_CAPP2 = '%2$s'");
		// The forward row (application, appToUpdate) takes appToUpdate's status, type, flag and
		// order. For example, order 3 makes %6 ", INT_NORD = 3".
		final String update1 = String.format(sql.toString(), escapeQuotes(application.getCode()),
				escapeQuotes(appToUpdate.getCode()), escapeQuotes(appToUpdate.getLinkStatus()),
				escapeQuotes(appToUpdate.getLinkType()),
				appToUpdate.isLinkMultiAppTransfer() ? "*YES" : "*NO",
				new StringBuilder(", INT_NORD = ").append(
						appToUpdate.getLinkOrder()).toString());
		// The reverse row takes the attributes of application, and %6 is "", so the reverse row's
		// INT_NORD is left unchanged.
		final String update2 = String.format(sql.toString(), escapeQuotes(appToUpdate.getCode()),
				escapeQuotes(application.getCode()), escapeQuotes(application.getLinkStatus()),
				escapeQuotes(application.getLinkType()),
				application.isLinkMultiAppTransfer() ? "*YES" : "*NO", "");
		// The reverse update runs only if the forward update reported success; a failure of either
		// gives false.
		if (executeArcadSql(update1)) {
			if (executeArcadSql(update2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Met à jour les autorisations de l'application passée en paramètre.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateAuthorizations(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// Each authorization value is written exactly as its getter returns it. These are the same
		// six columns that loadFromResultSet reads through nullString.
		sql.append("SET APP_CCTVEL='")
				.append(application.getAllowVersionManagementToLibrarian())
				.append("', ");
		sql.append("APP_CCTVED='")
				.append(application.getAllowVersionManagementToDeveloppers())
				.append("', ");
		sql.append("APP_CCTAPL='")
				.append(application
						.getAllowApplicationManagementToLibrarian())
				.append("', ");
		sql.append("APP_CCTAPD='")
				.append(application
						.getAllowApplicationManagementToDeveloppers())
				.append("', ");
		sql.append("APP_CCHKIN='")
				.append(application.getAllowCheckinToManager()).append("', ");
		sql.append("APP_CTFTST='")
				.append(application.getAllowTransferToTestToManager()).append('\'');
		// Every update in this class except updateScmInformation ends with these six audit
		// assignments: timestamp, user, PROGRAM, job name, job user and job number. All of them
		// come from the parent connection at the time the statement is built.
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		// Restricts the update to the one row whose key equals the application's code.
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	public boolean updateSourceMemberSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		sql.append("SET APP_CLKLVL='")
				.append(application.getSourceMemberLockLevel()).append("', ");
		// Turns the header-update text into its stored code: *FIRST gives F, *ANY gives Y, and
		// anything else gives N. Surrounding spaces are trimmed first, so " *ANY " still gives Y.
		if (application.getUpdateHeaderMethodText().trim().equals("*FIRST"))
			sql.append("APP_CCSTD=").append("'F', ");
		else if (application.getUpdateHeaderMethodText().trim().equals("*ANY"))
			sql.append("APP_CCSTD=").append("'Y', ");
		else
			sql.append("APP_CCSTD=").append("'N', ");

		sql.append("APP_CMAJTR='")
				.append(application.getSourceMemberInsertTree()).append("', ");
		sql.append("APP_CMVERT='")
				.append(application.getSourceMemberInsertVersion())
				.append("', ");
		sql.append("APP_CCTCDF='")
				.append(application.getSourceMemberCheckCodification())
				.append('\'');
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	public boolean updateSourceSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// Writes only the compression and archive options, plus the audit columns.
		sql.append("SET APP_CCPR='")
				.append(application.getSourceCompressionOptions()).append("', ");
		sql.append("APP_CARCH='")
				.append(application.getSourceArchiveOptions()).append('\'');
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Met à jour les propriétés du nomenclaturé de l'application passée en
	 * paramètre.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateFunctionalTreeSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// The two booleans are stored as Y and N, which matches the "Y" test used in
		// loadFromResultSet.
		sql.append("SET APP_CNOMC='")
				.append(application.isFunctionalTreeRequired() ? "Y" : "N")
				.append("', ");
		sql
				.append("APP_CNOMM=")
				.append(
						application.isFunctionalTreeMultiple() ? "'Y'" : "'N'");
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Met à jour la gestion des équipes d'un développement de l'application
	 * passée en paramètre.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateTeamSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// Writes the developer and tester auto-link settings exactly as their getters return them.
		sql.append("SET APP_CDVSTF='")
				.append(application.getTeamAutoLinkDevelopers()).append("', ");
		sql.append("APP_CTSSTF='")
				.append(application.getTeamAutoLinkTesters()).append('\'');
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Met à jour le mode de gestion des messages de l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateMessageManagementSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// The value comes from getWorkWithMsgdAsComponent, while loadFromResultSet reads the same
		// APP_CMSGD column as the boolean setMessageManagementActivated.
		sql.append("SET APP_CMSGD='")
				.append(application.getWorkWithMsgdAsComponent()).append('\'');
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Met à jour les propriétés générales de l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateMainSettings(Application application) {
		// Runs two separate updates: languages and AGL first, then the current version number. The
		// second update runs even if the first fails, and the method returns true only if both
		// succeed.
		boolean res1;
		boolean res2;
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// Language slots 0 to 2 map to APP_CLG1 to APP_CLG3, the reverse of the loop in
		// loadFromResultSet.
		sql.append("SET APP_CLG1='").append(application.getUsedLangage(0))
				.append("', ");
		sql.append(" APP_CLG2='").append(application.getUsedLangage(1))
				.append("', ");
		sql.append(" APP_CLG3='").append(application.getUsedLangage(2))
				.append("', ");
		sql.append(" APP_CAGL='").append(application.getUsedAGL()).append("' ");
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");

		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		res1 = executeArcadSql(sql.toString());

		// A new builder is used for the second statement, so none of the first statement's text
		// carries over.
		sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		sql.append("SET APP_CVER='").append(application.getCurrentVersionNumber())
				.append("' ");

		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");

		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		res2 = executeArcadSql(sql.toString());
		if (res1) {
			if (res2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Met à jour les propriétés de gestion de la documentation de
	 * l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateDocumentSettings(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		sql.append("SET APP_CDRCF='")
				.append(application.isDocumentRequired() ? "Y" : "N")
				.append("', ");
		// Translates the document type back into its stored code, the reverse of
		// getDocumentCodeAttached in loadFromResultSet.
		final String docTypeAttach = Document.getDocumentTypeAttached(application.getDocumentType());
		sql.append("APP_CDOCTY='").append(docTypeAttach).append("', ");
		sql.append("APP_CDOC='")
				.append(application.isDocumentAutoLink() ? "Y" : "N")
				.append("' ");
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Reads up to five administrator columns, starting at adminField. It stops at the first empty
	 * value and joins the values with System.lineSeparator().
	 */
	private String readAdmins(ResultSet resultSet, String adminField) {
		int i;
		String adminValue;
		final StringBuilder admins = new StringBuilder();
		String separator = "";
		// The first nine characters give the base for the following column names. "APP_JRESP"
		// leads to APP_JRESP2 to APP_JRESP5. "APP_JDBADM" is cut to "APP_JDBAD", which leads to
		// APP_JDBAD2 to APP_JDBAD5, matching APPLICATION_FIELDS.
		final String fieldPrefix = adminField.substring(0, 9);
		for (i = 0; i < 5; i++) {
			try {
				adminValue = UnicodeConverter.convertFromCCSID37(resultSet.getString(adminField), true);
			} catch (SQLException e) {
				// A column that cannot be read is treated as empty, which ends the list.
				adminValue = null;
			}
			// Stops at the first gap, so a value in slot 3 after an empty slot 2 is never read.
			// For example, U1, U2 and then a blank gives "U1", a line separator and "U2".
			if (StringTools.isEmpty(adminValue)) {
				return admins.toString();
			}
			admins.append(separator).append(adminValue);
			adminField = fieldPrefix + Integer.toString(i + 2);
			separator = System.lineSeparator();
		}
		return admins.toString();
	}

	private void appendAdmins(StringBuilder sql, String admin,
			String adminField) {
		int i;
		String adminValue;
		// Splitting on \r?\n accepts both \n and \r\n, so either line separator that readAdmins
		// may have produced is split correctly.
		final String[] admins = admin.split("\\r?\\n");
		// Uses the same nine-character prefix rule as readAdmins, so the columns written here are
		// the ones read there.
		final String fieldPrefix = adminField.substring(0, 9);
		// Always writes all five columns. Slots past the last line are set to '', and lines beyond
		// the fifth are ignored. For example, "U1\r\nU2" gives APP_JRESP='U1', APP_JRESP2='U2' and
		// three empty columns.
		for (i = 0; i < 5; i++) {
			if (i < admins.length) {
				adminValue = admins[i].trim();
			} else {
				adminValue = "";
			}
			// Each assignment ends with ", ", so the caller must append another assignment
			// afterwards, as updateOperationalAttributes does.
			sql.append(adminField).append("='").append(escapeQuotes(adminValue)).append("', ");
			adminField = fieldPrefix + Integer.toString(i + 2);
		}
	}

	/**
	 * Returns the code of another application that uses the same prefix, or null when none does.
	 * It returns " " when there is no connection or the query fails. Callers must tell the three
	 * results apart. With several matches, the first row returned is used, and there is no ORDER
	 * BY.
	 */
	public String existingAppWithPrefix(Application application, String prefix) {
		String result = " ";
		if (!IsConnected()) {
			return result;
		}
		StringBuilder sql = new StringBuilder("SELECT APP_CAPP");
		sql.append(" FROM ").append(getApplicationFile());
		sql.append(" WHERE ").append(getApplicationCode()).append("<>'")
				.append(application.getCode()).append("' ");
		// The prefix is compared exactly as given, with quotes doubled. The application's own row
		// is excluded by the <> condition on its code.
		sql.append(" AND ").append("APP_JPRFX='").append(prefix.replace("'", "''")).append('\'');
		try {
			// try-with-resources closes both the statement and the result set, even when the query
			// throws.
			try (Statement statement = ArcadConnection.createStatement(); ResultSet rs = statement.executeQuery(sql.toString());) {
				if (rs.next()) {
					result = rs.getString(1);
				} else {
					result = null;
				}
			}
		} catch (final SQLException e) {
			MessageManager.addAndPrintException(e);
		}
		return result;
	}

	/**
	 * Met à jour les attributs opérationnels de l'application passée en
	 * paramètre.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateOperationalAttributes(Application application) {
		// Runs two separate updates: operational attributes and administrators first, then the
		// label and status. Both run whatever the first result, and the method returns true only
		// if both succeed.
		boolean res1;
		boolean res2;
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(" SET ");
		// Each name is trimmed and then converted through convertToCCSID37. A null getter value
		// throws a NullPointerException before any SQL runs.
		sql
				.append("APP_JASPGP='")
				.append(
						UnicodeConverter.convertToCCSID37(application
								.getAspGroup().trim())).append("', ");
		sql
				.append("APP_JOWNER='")
				.append(
						UnicodeConverter.convertToCCSID37(application
								.getOwner().trim())).append("', ");
		// Adds ten assignments: five manager columns and five DBA columns. Each ends with a comma,
		// which leads into APP_JLSTL.
		appendAdmins(sql, application.getManager(), "APP_JRESP");
		appendAdmins(sql, application.getDBA(), "APP_JDBADM");
		sql
				.append("APP_JLSTL='")
				.append(
						UnicodeConverter.convertToCCSID37(application
								.getListStorageLibrary().trim())).append("', ");
		sql
				.append("APP_JPRFX='")
				.append(
						UnicodeConverter.convertToCCSID37(application
								.getPrefix().trim())).append("', ");
		sql.append("APP_CLBCTL='")
				.append(application.getVerifyLibraryAttachment()).append("' ");

		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");

		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		res1 = executeArcadSql(sql.toString());

		sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// The label goes through StringTools.quotedString, while the status is appended as it is.
		sql.append("SET APP_CTXT='")
				.append(StringTools.quotedString(application.getLibelle()))
				.append("', ");
		sql.append("APP_CSTS='").append(application.getStatus()).append("' ");

		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");

		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		res2 = executeArcadSql(sql.toString());

		if (res1) {
			if (res2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Met à jour les paramètres de gestion des composants spécifiques (MSGF,
	 * OUTQ, JOBD) de l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateSpecialComponents(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		sql.append("SET ");
		// Message file slots 0 to 2 are written to APP_JMSG1F to APP_JMSG3F and APP_JMSG1L to
		// APP_JMSG3L. This mirrors the three-slot loop in loadFromResultSet, and each value is
		// trimmed and converted.
		sql.append(" APP_JMSG1F='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileName(0)
								.trim())).append("', ");
		sql.append(" APP_JMSG2F='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileName(1)
								.trim())).append("', ");
		sql.append(" APP_JMSG3F='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileName(2)
								.trim())).append("', ");
		sql.append(" APP_JMSG1L='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileLib(0)
								.trim())).append("', ");
		sql.append(" APP_JMSG2L='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileLib(1)
								.trim())).append("', ");
		sql.append(" APP_JMSG3L='").append(
				UnicodeConverter
						.convertToCCSID37(application.getMessageFileLib(2)
								.trim())).append("', ");
		sql.append(" APP_JOUTQ='").append(
				UnicodeConverter.convertToCCSID37(application.getOutQ().trim()))
				.append("', ");
		sql.append(" APP_JOUTQL='").append(
				UnicodeConverter.convertToCCSID37(application
						.getOutQLibrary().trim())).append("', ");
		sql.append(" APP_JJOBD='").append(
				UnicodeConverter.convertToCCSID37(application.getJobD().trim()))
				.append("', ");
		sql.append(" APP_JJOBDL='").append(
				UnicodeConverter.convertToCCSID37(application
						.getJobDLibrary().trim())).append("' ");
		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");

		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Met à jour les informations de gestion du journal de l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateJournalInformation(Application application) {
		if (!IsConnected()) {
			return false;
		}
		final StringBuilder sql = new StringBuilder("UPDATE ");
		sql.append(getApplicationFile()).append(' ');
		// The journal name and library are trimmed and converted. The image, omit and option codes
		// are written as their getters return them.
		sql.append("SET APP_JJRN='")
				.append(UnicodeConverter.convertToCCSID37(application.getLogFile().trim()))
				.append("', ");
		sql.append(" APP_JJRNL='")
				.append(UnicodeConverter.convertToCCSID37(application.getLogFileLibrary().trim()))
				.append("', ");
		sql.append(" APP_CIMAG='").append(application.getRecordImage())
				.append("', ");
		sql.append(" APP_COMTJ='").append(application.getLogEntryToOmit())
				.append("', ");
		sql.append(" APP_CJRNOP='").append(application.getLogOptions()).append("' ");

		sql.append(", ").append("APP_TUPDT = '").append(
				DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("APP_JUPDUS = '").append(
				getParent().getConnection().getUserId()).append("', ");
		sql.append("APP_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("APP_JUJNAM = '").append(
				getParent().getConnection().getJobName()).append("', ");
		sql.append("APP_JUJUSR = '").append(
				getParent().getConnection().getJobUser()).append("', ");
		sql.append("APP_JUJNBR = '").append(
				getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE ").append(getApplicationCode()).append("='")
				.append(application.getCode()).append("' ");
		return executeArcadSql(sql.toString());
	}

	/**
	 * Enregistre les informations de gestion du produit SCM de l'application.
	 * 
	 * @param application
	 * @return
	 */
	public boolean updateScmInformation(Application application) {
		if (!IsConnected()) {
			return false;
		}
		// Unlike the other updates, this one names AARCAPPF1 directly, doubles the quotes in every
		// value and sets no audit columns.
		final StringBuilder sql = new StringBuilder("UPDATE AARCAPPF1 SET");
		sql.append(" APP_CXSCM='").append(escapeQuotes(application.getScmProductName())).append("',");
		sql.append(" APP_CURI='").append(escapeQuotes(application.getScmRepositoryUri())).append("',");
		sql.append(" APP_CKPDAT='").append(application.isScmKeepLineDate() ? 'Y' : 'N').append('\'');
		sql.append(" WHERE APP_CAPP='").append(escapeQuotes(application.getCode())).append('\'');
		return executeArcadSql(sql.toString());
	}

	/**
	 * Lecture des informations des lignes descriptives fonctionnelles rattachées à l'application. 
	 * 
	 * @param application
	 */
	public boolean readFunctionalDescription(Application application) {
		ResultSet rs = null;
		final StringBuilder sql = new StringBuilder("");
		try {
			if (!IsConnected()) {
				return false;
			}
			sql.append("SELECT INF_CTXT ");
			sql.append("FROM  AARCINFF1 ");
			sql.append("Where INF_CAPP = ? ");
			// The lines come back in INF_NSEQ order, the sequence that updateFunctionalDescription
			// assigns starting at 1.
			sql.append("ORDER BY INF_NSEQ ");
			sql.append("For fetch only optimize for all rows");
			final PreparedStatement functional_description_statement = ArcadConnection
					.getDefault().prepareStatement(
							"readFunctionalDescription", sql.toString());
			// The code is bound as given, not upper-cased as in readWithException.
			functional_description_statement.setString(1, application
					.getCode());
			rs = functional_description_statement.executeQuery();
			final StringBuilder value = new StringBuilder("");
			while (rs.next()) {
				final String line = nullString(rs.getString("INF_CTXT"));
				// Lines are joined with \r\n. While the builder is still empty, a line is added
				// with no separator, so leading empty lines vanish. For example, lines "", "A" and
				// "B" give "A\r\nB". With no rows the description becomes "".
				if (value.toString().equals("")) {
					value.append(line);
				} else {
					value.append("\r\n").append(line);
				}
			}
			application.setFunctionalDescription(value.toString());
			return true;
		} catch (final SQLException e) {
			MessageManager.addException(e, 4).addDetail(
					8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * Mise à jour des lignes de description fonctionnelle.
	 * 
	 * Les lignes actuelles sont supprimées, puis les lignes passées en
	 * paramètre sont ajoutées.
	 * 
	 * @param application
	 * @param description
	 */
	public boolean updateFunctionalDescription(Application application,
			String description) {
		// Replaces the whole description: all existing lines are deleted, then one row is inserted
		// for each element of the split text.
		if (!IsConnected()) {
			return false;
		}
		// Suppression préalable des lignes fonctionnelles de l'application
		StringBuilder sql = new StringBuilder(
				"DELETE FROM AARCINFF1 WHERE INF_CAPP='");
		sql.append(application.getCode()).append("' ");
		final boolean ok = executeArcadSql(sql.toString());
		// If the delete fails, nothing is inserted and the method returns false.
		if (ok) {
			boolean result = true;
			// Insertion des lignes fonctionnelles
			final StringBuilder sql2 = new StringBuilder(
					"INSERT INTO AARCINFF1 (INF_CAPP,");
			sql2.append(
					"INF_TCRTT,INF_JCRTUS,INF_JCRTPG,INF_JCJNAM,INF_JCJUSR,INF_JCJNBR,").append(
					"INF_TUPDT,INF_JUPDUS,INF_JUPDPG,INF_JUJNAM,INF_JUJUSR,INF_JUJNBR,");
			sql2.append("INF_CTXT,INF_NSEQ");
			sql2.append(") VALUES ('");
			sql2.append(application.getCode()).append("', ");
			sql2.append('\'').append(
					DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(PROGRAM).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobNumber()).append("', ");
			sql2.append('\'').append(
					DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(PROGRAM).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(
					getParent().getConnection().getJobNumber()).append("', ");
			// Each element of the array returned by StringTools.split(description, 60) becomes one
			// AARCINFF1 row.
			final String[] lines = com.valmera.aev.core.tools.StringTools
					.split(description, 60);
			for (int i = 0; i < lines.length; i++) {
				// Copies the shared prefix so that each line's values do not pile up in sql2.
				final StringBuilder cmd = new StringBuilder(sql2);
				cmd.append('\'').append(StringTools.quotedString(lines[i])).append(
						"', ");
				// Sequence numbers start at 1, so three lines are stored with INF_NSEQ 1, 2 and 3.
				cmd.append(i + 1);
				cmd.append(')');
				// The &= keeps inserting after a failed line but makes the result false. The old
				// lines are already deleted at that point.
				result &= executeArcadSql(cmd.toString());
			}
			return result;
		} else {
			return false;
		}
	}

	/**
	 * Methode permettant de remplir le tableau avec le nombre de sources lié à une application.
	 * @param application
	 * @param sourceType
	 * @param includApplication
	 * @param sourceWithoutObject
	 * @param id
	 * @return
	 */
	public int getMatchedSourceFileCount(Application application,
			String sourceType, boolean includApplication,
			boolean sourceWithoutObject, int id) {
		// Returns the number of matching AARCTLCF1 rows, or -1 when there is no connection or an
		// SQL failure. As a side effect, it replaces the application's matched source files with
		// one OrderedItem per distinct source file.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return -1;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT TLC_JSRCF, TLC_NXORD FROM ")
						.append(qualifiedFile(dmd, "AARCTLCF1 "));
				// When includApplication is false, only rows with an empty TLC_CAPP are read,
				// which are the settings not tied to any application. The source type is trimmed
				// and upper-cased in both cases.
				if (includApplication) {
					sql.append("WHERE TLC_CAPP='")
							.append(application.getCode())
							.append("' AND");
					sql.append(" TLC_CTYPE='")
							.append(sourceType.trim().toUpperCase())
							.append("' AND");
				} else {
					sql.append("WHERE TLC_CAPP='' AND ");
					sql.append(" TLC_CTYPE='")
							.append(sourceType.trim().toUpperCase())
							.append("' AND ");
				}
				// When sourceWithoutObject is true, the method keeps rows whose object library is
				// '*NONE' or blank; otherwise it keeps rows whose object library is not '*NONE'.
				if (sourceWithoutObject) {
					sql.append(" TLC_CXLCL IN ('*NONE',' ') ");
				} else {
					sql.append(" TLC_CXLCL<>'*NONE' ");
				}
				// An id of -1 means no filter on TLC_NXORD.
				if (id != -1) {
					sql.append("AND TLC_NXORD=").append(id);
				}
				// Sorting by file and then by TLC_NXORD in descending order puts the highest order
				// of each file first, which the loop below relies on.
				sql.append(" ORDER BY TLC_JSRCF, TLC_NXORD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());

				final OrderedItems orderedItems = new OrderedItems();
				String oldVal = "";
				int count = 0; // On compte ligne à ligne
				while (rs.next()) {
					count++;
					final String val = nullString(UnicodeConverter.convertFromCCSID37(rs.getString("TLC_JSRCF")));
					// Only a change from the previous file starts a new item, so each file keeps
					// the TLC_NXORD of its first row, the highest one. For example, rows
					// (QRPGSRC,2), (QRPGSRC,1) and (QCLSRC,0) arrive sorted as QCLSRC/0,
					// QRPGSRC/2, QRPGSRC/1. That gives the items QCLSRC/0 and QRPGSRC/2, and the
					// method returns 3.
					if (!val.equals("") && !val.equals(oldVal)) {
						oldVal = val;
						final int order = rs.getInt("TLC_NXORD");
						final OrderedItem i = new OrderedItem(new Integer(
								order).intValue(), val);
						orderedItems.add(i);
					}
				}
				application.setMatchedSourceFiles(orderedItems);
				return count;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return -1;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Runs the count method only for its side effect. It returns true even when no rows match,
	 * because 0 is not negative.
	 */
	public boolean getMatchedSourceFile(Application application,
			String sourceType, boolean includApplication,
			boolean sourceWithoutObject, int id) {
		if (getMatchedSourceFileCount(application, sourceType, includApplication, sourceWithoutObject, id) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Methode permettant de remplir le tableau avec les types de source lié à une application.
	 * @param application
	 * @return
	 */
	public boolean getSourceType(Application application) {
		// Fills the application's source types with the distinct non-blank TLC_CTYPE values for
		// its code, upper-cased and in TLC_CTYPE order. No connection or a failure returns false
		// and leaves the types unchanged.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT DISTINCT(TLC_CTYPE) AS SRCTYPE ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARCTLCF1 "));
				sql.append("WHERE TLC_CAPP='")
						.append(application.getCode()).append('\'');
				sql.append(" ORDER BY TLC_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				final ArrayList<String> sourceTypes = new ArrayList<>();
				while (rs.next()) {
					final String val = nullString(rs.getString("SRCTYPE"));
					if (!val.equals("")) {
						sourceTypes.add(val);
					}
				}
				final String[] res = new String[sourceTypes.size()];
				for (int i = 0; i < sourceTypes.size(); i++) {
					res[i] = sourceTypes.get(i).toUpperCase();
				}
				application.setSourceTypes(res);
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Methode permettant de remplir le tableau avec des objets de type CreationLibraryOptions.
	 * @param application
	 * @param sourceType
	 * @param sourceFile
	 * @param id
	 * @param includApplication
	 * @return
	 */
	public boolean getCreationLibraryOptions(Application application,
			String sourceType, String sourceFile, int id,
			boolean includApplication) {
		// Replaces the application's creation library options with the pairs (TLC_CLCL, TLC_CXLCL)
		// for one source type and source file. The type is trimmed and upper-cased, and the file
		// is also converted.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARCTLCF1 "));
				sql.append("WHERE");
				if (includApplication) {
					sql.append(" TLC_CAPP='").append(application.getCode()).append("' AND");
				} else {
					sql.append(" TLC_CAPP=''").append(" AND");
				}
				sql.append(" TLC_CTYPE='")
						.append(sourceType.trim().toUpperCase()).append("' AND ");
				sql.append(" TLC_JSRCF='")
						.append(
								UnicodeConverter.convertToCCSID37(sourceFile
										.trim().toUpperCase(), false)).append(
								"' AND ");
				// An id of -1 selects the TLC_NXORD 0 row, unlike getMatchedSourceFileCount, where
				// -1 removes the filter.
				if (id == -1) {
					sql.append(" TLC_NXORD=0");
				} else {
					sql.append(" TLC_NXORD=").append(id);
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				final ArrayList<CreationLibraryOption> options = new ArrayList<>();
				while (rs.next()) {
					final String sLib = nullString(rs.getString("TLC_CLCL"));
					final String oLib = nullString(rs.getString("TLC_CXLCL"));
					// A row is kept only when both the source library and the object library are
					// non-empty.
					if (!sLib.equals("") && !oLib.equals("")) {
						options.add(new CreationLibraryOption(sLib, oLib));
					}
				}
				final CreationLibraryOption[] res = new CreationLibraryOption[options
						.size()];
				for (int i = 0; i < options.size(); i++) {
					res[i] = options.get(i);
				}
				application.setCreationLibraryOptions(res);
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Methode permettant de remplir le tableau avec des objets de type FunctionalItem.
	 * @param application
	 * @return
	 */
	public boolean getFunctionalTreeFromApplication(Application application) {
		// Builds a new FunctionalItems in subsystem, function, level and sub-function order, and
		// replaces the application's tree with it. The items carry the application but no version.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ")
						.append(qualifiedFile(dmd, "AARCNOMF1 "));
				sql.append("WHERE NOM_CAPP='")
						.append(application.getCode()).append("' ");
				sql
						.append(" ORDER BY NOM_CAPP, NOM_CSST, NOM_CFNC asc,NOM_NLVL asc,NOM_CSFN");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				final FunctionalItems res = new FunctionalItems(application);
				while (rs.next()) {
					final FunctionalItem f = new FunctionalItem(application);
					f.setLevel(rs.getInt("NOM_NLVL"));
					f.setSubSystemName(nullString(rs.getString("NOM_CSST")));
					f.setFunctionName(nullString(rs.getString("NOM_CFNC")));
					f.setSubFunctionName(nullString(rs.getString("NOM_CSFN")));
					f.setDescription(nullString(rs.getString("NOM_CTXT")));
					res.add(f);
				}
				application.setFunctionnalTree(res);
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Appends to the given collection rather than replacing it. A bare level-0 item that carries
	 * only the application is always added first, before the rows. The row items also carry
	 * functionals.getVersion().
	 */
	public boolean getFunctionalTreeFromApplication(
			FunctionalItems functionals) {
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			try {
				final StringBuilder sql = new StringBuilder("");
				sql
						.append("SELECT NOM_CAPP, NOM_CSST, NOM_CFNC, NOM_NLVL, NOM_CSFN, NOM_CTXT ");
				sql.append("FROM AARCNOMF1 ");
				sql.append("WHERE NOM_CAPP = ? ");
				sql
						.append("ORDER BY NOM_CAPP, NOM_CSST, NOM_CFNC asc, NOM_NLVL asc, NOM_CSFN ");
				sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				final PreparedStatement functional_tree_statement = ArcadConnection
						.getDefault().prepareStatement(
								"getFunctionalTreeFromApplication",
								sql.toString());
				functional_tree_statement.setString(1, functionals
						.getApplication().getCode());
				rs = functional_tree_statement.executeQuery();
				FunctionalItem f = new FunctionalItem(functionals
						.getApplication());
				f.setLevel(0);
				functionals.add(f);
				while (rs.next()) {
					f = new FunctionalItem(functionals.getApplication(),
							functionals.getVersion());
					f.setLevel(rs.getInt("NOM_NLVL"));
					f.setSubSystemName(nullString(rs.getString("NOM_CSST")));
					f.setFunctionName(nullString(rs.getString("NOM_CFNC")));
					f.setSubFunctionName(nullString(rs.getString("NOM_CSFN")));
					f.setDescription(nullString(rs.getString("NOM_CTXT")));
					functionals.add(f);
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * Retourne l'identifiant de la version basic de l'application passée en
	 * paramètre.
	 * 
	 * @param application
	 * @return
	 */
	public VersionIdentifier getBasicVersionID(Application application) {
		// Returns the identifier of the application's version row whose VER_CENV is '*NONE'. If no
		// row exists, the identifier still comes back with all three fields null. null is returned
		// only when there is no connection or an SQL failure.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return null;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection()
						.getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT VER_CVER, VER_CVERTY, VER_CTXT ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARMVERF1 "));
				sql.append("WHERE VER_CAPP='")
						.append(application.getCode()).append("' ");
				sql.append(" AND VER_CENV='*NONE' ");
				sql.append("FETCH FIRST ROW ONLY FOR READ ONLY ");
				rs = select.executeQuery(sql.toString());
				String versionNumber = null;
				String verType = null;
				String versionText = null;
				if (rs.next()) {
					// The version number is read through nullStringWithoutTriming, while the type
					// and text use nullString.
					versionNumber = nullStringWithoutTriming(rs.getString("VER_CVER"));
					verType = nullString(rs.getString("VER_CVERTY"));
					versionText = nullString(rs.getString("VER_CTXT"));
				}
				final VersionIdentifier identifier = new VersionIdentifier(
						versionNumber, verType, versionText);
				return identifier;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(
						8, sql.toString());
				return null;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * Méthode qui permet de retourner la dernière version en production
	 * 
	 * @param application
	 * @return un objet de type version
	 */
	public Version getLastProductionVersion(Application application) {
		// Even when the program call fails and returns "", a Version is still built in a "*NOENV"
		// environment and read() is called on it.
		String versionNumber = getLastProduction(application);
		Environment env = new Environment(application, "*NOENV");
		Version v = new Version(env, versionNumber);
		v.read();
		return v;
	}

	/**
	 * Same as getLastProductionVersion, but the version number comes from
	 * getLastProductionForIncremental using the given interrogation level.
	 */
	public Version getLastProductionVersionForIncremental(Application application, String interrogationLevel) {
		String versionNumber = getLastProductionForIncremental(application, interrogationLevel);
		Environment env = new Environment(application, "*NOENV");
		Version v = new Version(env, versionNumber);
		v.read();
		return v;
	}

	/**
	 * Methode qui permet de retourner la dernière version en production
	 * 
	 * @param application
	 * @return
	 */
	public String getLastProduction(Application application) {
		// Calls AARC012R1 through the library list with three parameters: code, version and
		// library. Returns the version number it writes back. Returns "" when there is no AS400
		// connection, when the run reports failure, or when an exception is caught.
		final AS400 system = ArcadConnection.getAS400();
		final ProgramParameter[] paramList = new ProgramParameter[3];
		if (system != null) {
			final ProgramCall programCall = new ProgramCall(system);
			try {
				// Initialisation des parametres
				final String path = QSYSObjectPathName.toPath("*LIBL",
						"AARC012R1", "PGM");

				// The values are padded to fixed widths of 10, 8 and 10 characters. Each AS400Text
				// buffer uses two bytes per character with CCSID 13488. So the 10-character code
				// takes 20 bytes, matching the declared output length of 20, and the 8-character
				// version takes 16.
				final String appName = StringTools.pad(application.getCode(), 10);
				final String versionNumber = StringTools.pad("", 8);
				final String versionLib = StringTools.pad("", 10);

				final AS400Text pAppCode = new AS400Text(appName.length() * 2, 13488);
				final AS400Text pVersionNumber = new AS400Text(versionNumber.length() * 2, 13488);
				final AS400Text pVersionLibrary = new AS400Text(versionLib.length() * 2, 13488);

				paramList[0] = new ProgramParameter(pAppCode.toBytes(appName), 20);
				paramList[1] = new ProgramParameter(pVersionNumber.toBytes(versionNumber), 16);
				paramList[2] = new ProgramParameter(pVersionLibrary.toBytes(versionLib), 20);
				programCall.setProgram(path, paramList);

				// Execution du programme
				if (!programCall.run()) {
					final Message msg = MessageManager.addMessage("CALL AARC012R1", 2, 4, "Source localization");
					final AS400Message[] messageList = programCall.getMessageList();
					for (int i = 0; i < messageList.length; i++) {
						final AS400Message as400message = messageList[i];
						final StringBuilder sb = new StringBuilder();
						sb.append(as400message.getID()).append(" : ");
						sb.append(as400message.getText());
						msg.addDetail(IBMiTools.getMessageDetailType(as400message), sb.toString());
					}
					return "";
				}

				// Récupération des données retournées par le programme
				final AS400Text resVersionNumber = new AS400Text(16, 13488);
				final String lastProcutionNumber = resVersionNumber.toObject(paramList[1].getOutputData(), 0).toString();

				return lastProcutionNumber;
			} catch (final PropertyVetoException pve) {
				MessageManager.addException(pve, 4).addDetail(8, "getSourceLocalization");
			} catch (final ObjectDoesNotExistException odne) {
				MessageManager.addException(odne, 4).addDetail(8, "getSourceLocalization");
			} catch (final InterruptedException ie) {
				MessageManager.addException(ie, 4).addDetail(8, "getSourceLocalization");
			} catch (final IOException ioe) {
				MessageManager.addException(ioe, 4).addDetail(8, "getSourceLocalization");
			} catch (final AS400SecurityException ase) {
				MessageManager.addException(ase, 4).addDetail(8, "getSourceLocalization");
			} catch (final ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre, 4).addDetail(8, "getSourceLocalization");
			}
		}
		return "";
	}


	/**
	 * Methode qui permet de retourner la dernière version en production selon un niveau d'interrogation
	 *
	 * @param application
	 * @param interrogationLevel
	 * @return
	 */
	public String getLastProductionForIncremental(
			Application application, String interrogationLevel) {
		// Calls AARC012R2. The second parameter is the interrogation level, padded to 8 characters
		// (16 bytes), and the third receives the version number, so the result is read from
		// paramList[2]. The "" results follow the same rules as getLastProduction.
		final AS400 system = ArcadConnection.getAS400();
		final ProgramParameter[] paramList = new ProgramParameter[3];
		if (system != null) {
			final ProgramCall programCall = new ProgramCall(system);
			try {
				// Initialisation des parametres
				final String path = QSYSObjectPathName.toPath("*LIBL",
						"AARC012R2", "PGM");

				final String appName = StringTools.pad(application.getCode(), 10);
				// Reassigns the parameter to its padded form; for example, "1" becomes "1"
				// followed by seven spaces.
				interrogationLevel = StringTools.pad(interrogationLevel, 8);

				final String lastProdVersionNumber = StringTools.pad("", 8);

				final AS400Text pAppCode = new AS400Text(appName.length() * 2, 13488);
				final AS400Text pInterrogationLevel = new AS400Text(interrogationLevel.length() * 2, 13488);
				final AS400Text pVersionNumber = new AS400Text(lastProdVersionNumber.length() * 2, 13488);

				paramList[0] = new ProgramParameter(pAppCode.toBytes(appName), 20);
				paramList[1] = new ProgramParameter(pInterrogationLevel.toBytes(interrogationLevel), 16);
				paramList[2] = new ProgramParameter(pVersionNumber.toBytes(lastProdVersionNumber), 16);

				programCall.setProgram(path, paramList);

				// Execution du programme
				if (!programCall.run()) {
					final Message msg = MessageManager.addMessage("CALL AARC012R2", 2, 4, "Source localisation");
					final AS400Message[] messageList = programCall.getMessageList();
					for (int i = 0; i < messageList.length; i++) {
						final AS400Message as400message = messageList[i];
						final StringBuilder sb = new StringBuilder();
						sb.append(as400message.getID()).append(" : ");
						sb.append(as400message.getText());
						msg.addDetail(IBMiTools.getMessageDetailType(as400message), sb.toString());
					}
					return "";
				}

				// Récupération des données retournées par le programme
				final AS400Text resVersionNumber = new AS400Text(16, 13488);
				final String lastProcutionNumber = resVersionNumber.toObject(paramList[2].getOutputData(), 0).toString();

				return lastProcutionNumber;
			} catch (final PropertyVetoException pve) {
				MessageManager.addException(pve, 4).addDetail(8, "getSourceLocalization");
			} catch (final ObjectDoesNotExistException odne) {
				MessageManager.addException(odne, 4).addDetail(8, "getSourceLocalization");
			} catch (final InterruptedException ie) {
				MessageManager.addException(ie, 4).addDetail(8, "getSourceLocalization");
			} catch (final IOException ioe) {
				MessageManager.addException(ioe, 4).addDetail(8, "getSourceLocalization");
			} catch (final AS400SecurityException ase) {
				MessageManager.addException(ase, 4).addDetail(8, "getSourceLocalization");
			} catch (final ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre, 4).addDetail(8, "getSourceLocalization");
			}
		}
		return "";
	}

	/**
	 * Pour une version d'une application, retourne un objet Versions contenant les versions liées à celle de l'application passée en paramètre.
	 * @param versionNumber
	 * @param application
	 * @return
	 */
	public Versions getLinkedVersion(String versionNumber,
			Application application) {
		// Runs RTV_LNKVER with seven inputs and four registered outputs. It uses output 9 (packed
		// application codes), output 10 (packed version numbers) and output 11 (the count).
		// Returns null on an SQLException, after closing the statement.
		final StringBuilder sb = new StringBuilder();
		sb.append("CALL RTV_LNKVER(? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ?)");
		CallableStatement cstm = null;
		try {
			final Connection ctn = getParent().getConnection().getConnection();
			cstm = ctn.prepareCall(sb.toString());

			cstm.setString(1, application.getCode());
			cstm.setString(2, versionNumber);
			cstm.setString(3, "0");
			cstm.setString(4, "1");
			cstm.setString(5, "*YES");
			cstm.setString(6, "*NO");
			cstm.setString(7, "*YES");
			cstm.registerOutParameter(8, java.sql.Types.CHAR);
			cstm.registerOutParameter(9, java.sql.Types.CHAR);
			cstm.registerOutParameter(10, java.sql.Types.CHAR);
			cstm.registerOutParameter(11, java.sql.Types.INTEGER);

			cstm.execute();

			final String lstApp = cstm.getString(9);
			final String lstVer = cstm.getString(10);
			final Integer nbApp = cstm.getInt(11);

			final Versions versions = new Versions();
			// Slot i of the codes covers characters [10i, 10i+10) and slot i of the versions
			// covers [8i, 8i+8). For example, with a count of 2 the codes come from 0-10 and 10-20
			// and the versions from 0-8 and 8-16. The output strings must hold at least that many
			// slots. The slices keep any padding spaces.
			for (int i = 0; i < nbApp.intValue(); i++) {
				final String linkedVersionNumber = lstVer.substring(8 * i, 8 * (i+1));
				final String linkedAppCode = lstApp.substring(10 * i, 10 * (i+1));
				final Version linkedVersion = new Version(linkedAppCode, "*NONE", linkedVersionNumber);

				final EnvironmentConnector envConn = new EnvironmentConnector();

				final Application linkedApp = new Application(linkedAppCode);

				final Environment linkedEnv = new Environment();

				// The environment is attached only when EnvironmentConnector.read succeeds;
				// otherwise the version keeps the environment given to its constructor.
				if (envConn.read(linkedApp,linkedVersion,linkedEnv)) {linkedVersion.setEnvironment(linkedEnv);}

				versions.add(linkedVersion);
			}
			cstm.close();
			return versions;
		} catch (final SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sb.toString());
			try {
				if (cstm != null) {
					cstm.close();
				}
			} catch (final SQLException e1) { }
			return null;
		}
	}

	/**
	 * Pour une liste de profils utilisateur donné, détermine si tous les profils
	 * sont des profils de programmeur.
	 *
	 * @param profileNames
	 * @param keyLevel
	 * @return
	 */

	public boolean areProgrammerProfilesAuthorized(String profileNames, String keyLevel){

		// "*NONE" counts as authorized before the connection is checked, so it returns true even
		// with no connection.
		if ("*NONE".equalsIgnoreCase(profileNames.trim())){
			return true;
		}
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection().getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT COUNT(*) ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARKUSRF1"));
				sql.append(" WHERE USR_CPGMR = '1'");
				// The key level is compared as text against USR_CKYLVL, and only rows with
				// USR_CPGMR = '1' are counted.
				sql.append(" AND USR_CKYLVL >= '").append(keyLevel).append("'");
				sql.append(" AND USR_JUSER IN (");

				String comma = "";
				// The profiles are upper-cased and split into one list entry per line. Java's
				// split drops trailing empty strings, but a blank line in the middle stays as an
				// entry.
				final String[] profiles = profileNames.toUpperCase().split("\\r?\\n");
				for (int i=0; i<profiles.length; i++){
					sql.append(comma).append("'").append(profiles[i].replace("'", "''")).append("'");
					comma = ",";
				}
				sql.append(')');
				rs = select.executeQuery(sql.toString());
				// COUNT(*) always returns exactly one row, so next() is not tested.
				rs.next();
				// All profiles must match, so the count must equal the number of lines. A repeated
				// name lowers the count: "U1\nU1" finds one row against a length of 2, which gives
				// false.
				return rs.getInt(1) == profiles.length;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		}finally {
			try {
				if (rs!=null) {rs.close();}
				if (select!=null) {select.close();}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}

	}

	/**
	 * Pour une liste de profils utilisateur donné, détermine si tous les profils
	 * existent en tant que profils de programmeur.
	 * La variable keyLevel est initialisé à Zéro pour cette methode.
	 *
	 * @param profil
	 * @return
	 */
	public boolean isProgrammerProfilExist(String profil){
		// A key level of "0" means any stored level at or above '0' as text qualifies, so the
		// check reduces to the profile existing as a programmer.
		return areProgrammerProfilesAuthorized(profil, "0");
	}

	/**
	 * Créé la liste des types de sources contenus dans une application par objet de type AARDREPF1 (Composants).
	 * @param application
	 * @param list
	 * @return
	 */
	public boolean getDistinctUsedSourceTypes(Application application, List<String> list) {
		// Appends to the caller's list the distinct non-blank REP_CTYPE values of the
		// application's components, in type order. The list is not cleared.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection().getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT DISTINCT(REP_CTYPE) AS SRCTYPE ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDREPF1 "));
				sql.append("WHERE REP_CAPP='").append(application.getCode()).append('\'');
				sql.append(" ORDER BY REP_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					final String val = nullString(rs.getString("SRCTYPE"));
					if (!val.trim().equals("")) {
						list.add(val);
					}
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Créé la liste des types d'objets contenus dans une application par l'appel de AARDREPF1 (Composants).
	 * @param application
	 * @param list
	 * @return
	 */
	public boolean getDistinctUsedComponentTypes(Application application, List<String> list) {
		// Same as getDistinctUsedSourceTypes, but it collects distinct object types (REP_CXTYPE).
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection().getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT DISTINCT(REP_CXTYPE) AS OBJTYPE ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDREPF1 "));
				sql.append("WHERE REP_CAPP='").append(application.getCode()).append('\'');
				sql.append(" ORDER BY REP_CXTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					final String val = nullString(rs.getString("OBJTYPE"));
					if (!val.trim().equals("")) {
						list.add(val);
					}
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Créé la liste des fichiers source utilisés dans une application par l'appel de AARDREPF1.
	 * @param application
	 * @param list
	 * @return
	 */
	public boolean getDistinctUsedSourceFiles(Application application, List<String> list) {
		// Same pattern, collecting the distinct non-blank source file names (REP_JSRCF).
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {return false;}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection().getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT DISTINCT(REP_JSRCF) AS SRCFILE ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDREPF1 "));
				sql.append("WHERE REP_CAPP='").append(application.getCode()).append('\'');
				sql.append(" ORDER BY REP_JSRCF");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					final String val = nullString(rs.getString("SRCFILE"));
					if (!val.trim().equals("")) {
						list.add(val);
					}
				}
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			try {
				if (rs!=null) {rs.close();}
				if (select!=null) {select.close();}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Remplit la liste des différentes bibliothèques d'objet depuis les bibliothèques trouvées sur les sources associés.
	 * @param application
	 * @param objectType
	 * @param includeApplication
	 * @return un boolean à true si la méthode c'est bien passé.
	 */
	public boolean getCreationObjectLibraryOptions(Application application, String objectType, boolean includeApplication) {
		// Replaces the application's creation object library options with one option per non-empty
		// TLC_CLCL of the given type. It reads either the application's rows or, when
		// includeApplication is false, the rows with an empty TLC_CAPP.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			final StringBuilder sql = new StringBuilder("");
			try {
				final Connection ctn = getParent().getConnection().getConnection();
				final DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
				sql.append("WHERE");
				if (includeApplication) {
					sql.append("  TLC_CAPP='").append(application.getCode()).append("' AND");
				} else {
					sql.append(" TLC_CAPP=''").append(" AND");
				}
				sql.append(" TLC_CTYPE='").append(objectType.trim().toUpperCase()).append("' ");

				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				final ArrayList<CreationLibraryOption> options = new ArrayList<>();
				while (rs.next()) {
					final String oLib = nullString(rs.getString("TLC_CLCL"));
					if (!oLib.equals("")) {
						// Only the second argument is filled; the first is always "".
						options.add(new CreationLibraryOption("", oLib));
					}
				}
				final CreationLibraryOption[] res = new CreationLibraryOption[options.size()];
				for (int i = 0; i < options.size(); i++){
					res[i] = options.get(i);
				}
				application.setCreationObjectLibraryOptions(res);
				return true;
			} catch (final SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (select != null) {
					select.close();
				}
			} catch (final SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Indique si une codification existe déjà dans le repository.
	 * @param application
	 * @return
	 */
	public boolean codificationExistsForApplication(Application application) {
		// True when at least one AARCATCF1 row for the application has a non-empty ATC_CCDF. Stops
		// after the first row. No connection or a failure gives false.
		if (!IsConnected()) return false;
		ResultSet rs = null;
		try {
			final StringBuilder sql = new StringBuilder("");
			sql.append("Select ATC_CCDF From AARCATCF1 ")
			.append("Where ATC_CAPP = ? And ATC_CCDF <> '' ")
			.append("Fetch first row only");
			final PreparedStatement codification_exists = ArcadConnection.getDefault().prepareStatement("codificationExistsForApplication", sql.toString());
			codification_exists.setString(1, application.getCode());
			rs = codification_exists.executeQuery();
			return rs.next();
		} catch (final SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally{
			closeSqlObjects(rs);
		}
	}

}
