/*
 * Reads and writes site records in AARCSITF1 and the links between a site and an application
 * environment, kept as link rows in AARCSHSF1, link text in AARCSAPF1 and link modules in
 * AARCSARF1. Writes fill the $nn and %nn tokens of SQL templates with apostrophe-doubled values
 * and with audit values taken from the parent connection, then pass the text to the inherited
 * executeArcadSql. Reads build a SELECT, walk the ResultSet and copy the columns into Site or
 * SiteLink objects. Site passwords go through the stored procedure AARK458P2 on every insert,
 * update and read, with the TCP system or the SNA remote site chosen by network type. Each query
 * method except the two password calls first checks IsConnected and returns false when it fails,
 * and SQL failures are recorded through MessageManager and returned as false.
 */
package com.valmera.core.deliver.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.deliver.model.Site;
import com.valmera.core.deliver.model.SiteLink;
import com.valmera.core.deliver.model.SiteLinks;
import com.valmera.core.deliver.model.SiteSearchParameters;
import com.valmera.core.deliver.model.Sites;
import com.valmera.core.model.Application;
import com.valmera.core.model.Version;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Connector dédié à la gestion du référentiel des sites Arcad
 */

public class DeliverConnector extends ArcadConnector {

	/**
	 * Formats the numeric SHS_TSENDT and SHS_TINSTT values as six zero-padded digits, so 90509.0
	 * becomes "090509". deleteMovement later matches SHS_TSENDT against this same text form.
	 */
	private DecimalFormat dfTime = new DecimalFormat("000000");
	/**
	 * Written into the program audit column of every insert and update built here: %32 and %38 in
	 * the insert templates, %32 in UPDATE_SITE and %22 in UPDATE_SITELINK_TEXT.
	 */
	private static String PROGRAM = "JVADLVCON";
	// Requêtes pour l'insertion et la suppression de lien site applications
	private static final String INSERT_SITELINK = "INSERT INTO AARCSHSF1 (SHS_CAPP, SHS_CENV, SHS_CSITE, SHS_CVER, SHS_CSNDTY, SHS_TSENDD, SHS_TSENDT, SHS_TINSTD, SHS_TINSTT, SHS_TCRTT,SHS_JCRTUS,SHS_JCRTPG,SHS_JCJNAM,SHS_JCJUSR,SHS_JCJNBR, SHS_TUPDT,SHS_JUPDUS,SHS_JUPDPG,SHS_JUJNAM,SHS_JUJUSR,SHS_JUJNBR) VALUES ('$01', '$02', '$03', '$04', '$05',  YEAR(CURRENT_DATE)*10000+MONTH(CURRENT_DATE)*100+DAY(CURRENT_DATE),  HOUR(CURRENT_TIME)*10000+MINUTE(CURRENT_TIME)*100+SECOND(CURRENT_TIME), YEAR(CURRENT_DATE)*10000+MONTH(CURRENT_DATE)*100+DAY(CURRENT_DATE),  HOUR(CURRENT_TIME)*10000+MINUTE(CURRENT_TIME)*100+SECOND(CURRENT_TIME),'%30','%31','%32','%33','%34','%35','%36','%37','%38','%39','%40','%41')";
	/**
	 * The delete templates keyed only on $01, $02 and $03 (application, environment, site) remove
	 * every row of that link in their table, whatever its version or send date.
	 */
	private static final String DELETE_SITELINK = "DELETE FROM AARCSHSF1 WHERE SHS_CAPP='$01' AND SHS_CENV='$02' AND SHS_CSITE = '$03' ";

	// Requetes pour l'insertion et la suppression du libellé du lien site application
	private static final String INSERT_SITELINK_TEXT = "INSERT INTO AARCSAPF1 (SAP_CAPP, SAP_CENV, SAP_CSITE, SAP_CTXT, SAP_TCRTT,SAP_JCRTUS,SAP_JCRTPG,SAP_JCJNAM,SAP_JCJUSR,SAP_JCJNBR,SAP_TUPDT,SAP_JUPDUS,SAP_JUPDPG,SAP_JUJNAM,SAP_JUJUSR,SAP_JUJNBR) VALUES ('$01', '$02', '$03', '$04', '%30','%31','%32','%33','%34','%35','%36','%37','%38','%39','%40','%41')";
	private static final String DELETE_SITELINK_TEXT = "DELETE FROM AARCSAPF1 WHERE SAP_CAPP='$01' AND SAP_CENV='$02' AND SAP_CSITE = '$03' ";
	/**
	 * This template uses its own token range because it touches only update columns: $00 is the
	 * new text and %20 to %25 are the update audit values.
	 */
	private static final String UPDATE_SITELINK_TEXT = "UPDATE AARCSAPF1 SET SAP_CTXT='$00' , SAP_TUPDT = '%20',  SAP_JUPDUS = '%21',  SAP_JUPDPG = '%22',  SAP_JUJNAM = '%23',  SAP_JUJUSR = '%24',  SAP_JUJNBR = '%25' WHERE SAP_CAPP='$01' AND SAP_CENV='$02' AND SAP_CSITE = '$03' ";

	// Requetes pour l'insertion et la suppression les modules liés au lien site application
	private static final String INSERT_SITELINK_MODULE = "INSERT INTO AARCSARF1 (SAR_CAPP, SAR_CENV, SAR_CSITE, SAR_CSST, SAR_CFNC, SAR_CSFN, SAR_TCRTT,SAR_JCRTUS,SAR_JCRTPG,SAR_JCJNAM,SAR_JCJUSR,SAR_JCJNBR,SAR_TUPDT,SAR_JUPDUS,SAR_JUPDPG,SAR_JUJNAM,SAR_JUJUSR,SAR_JUJNBR) VALUES ('$01', '$02', '$03', '$04', '$05', '$06', '%30','%31','%32','%33','%34','%35','%36','%37','%38','%39','%40','%41')";
	private static final String DELETE_SITELINK_MODULE = "DELETE FROM AARCSARF1 WHERE SAR_CAPP='$01' AND SAR_CENV='$02' AND SAR_CSITE = '$03' ";

	// Requetes pour l'insertion et la suppression
	private static final String INSERT_DISTRIBUTION = "INSERT INTO AARCSHSF1 (SHS_CAPP, SHS_CENV, SHS_CSITE, SHS_CVER, SHS_TCRTT,SHS_JCRTUS,SHS_JCRTPG,SHS_JCJNAM,SHS_JCJUSR,SHS_JCJNBR,SHS_TUPDT,SHS_JUPDUS,SHS_JUPDPG,SHS_JUJNAM,SHS_JUJUSR,SHS_JUJNBR) VALUES ('$01', '$02', '$03', '$04', '%30','%31','%32','%33','%34','%35','%36','%37','%38','%39','%40','%41')";
	/**
	 * Also matches version, send date and send time, so it removes a single movement row of
	 * AARCSHSF1 rather than the whole link. The send time is compared as a quoted literal.
	 */
	private static final String DELETE_DISTRIBUTION = "DELETE FROM AARCSHSF1 WHERE SHS_CAPP='$01'  AND SHS_CENV='$02' AND SHS_CSITE = '$03'  AND  SHS_CVER='$04' AND SHS_TSENDD='$05' AND SHS_TSENDT = '$06' ";

	// Requetes pour l'inscription et l'actualisation d'un site
	private static final String INSERT_SITE = "INSERT INTO AARCSITF1 (SIT_ISIT, SIT_CSITE, SIT_CTXT, SIT_CNETTY, SIT_JSNADR, SIT_JSNUSR, SIT_CLCLNA, SIT_JSYSNA, SIT_CMODE, SIT_JNETID, SIT_CRMTSY, SIT_NPORT, SIT_JUSER, SIT_CPWD, SIT_JSRLNB, SIT_CMODEL, SIT_COSLVL, SIT_CLANG, SIT_TINSTD, SIT_JWRKLI, SIT_CARCVR, SIT_JRESP, SIT_CTEL1, SIT_CTEL2, SIT_CSRC, SIT_CSNDMO, SIT_CDENS, SIT_CSMODE, SIT_CSDENS, SIT_CDEST, SIT_CMAIL,SIT_TCRTT,SIT_JCRTUS,SIT_JCRTPG,SIT_JCJNAM,SIT_JCJUSR,SIT_JCJNBR,SIT_TUPDT,SIT_JUPDUS,SIT_JUPDPG,SIT_JUJNAM,SIT_JUJUSR,SIT_JUJNBR,SIT_JARCIN ) VALUES ($00, '$01', '$02', '$03', '$04', '$05', '$06', '$07', '$08', '$09', '$10','$30','$11', '$12', '$13', '$14', '$15', '$16','$17', '$18', '$19', '$20','$21', '$22', '$23','$24', '$25', '$26', '$27', '$28','$29','%30','%31','%32','%33','%34','%35','%36','%37','%38','%39','%40','%41', '%42')";
	/**
	 * In INSERT_SITE, $00 is unquoted for the numeric SIT_ISIT and the port uses $30. In
	 * UPDATE_SITE, $00 is the identifier in the WHERE, the port again uses $30 and SIT_JARCIN uses
	 * $36. Tokens always have two digits, so "$01" is never found inside "$10". A template and the
	 * method that fills it must therefore be changed together.
	 */
	private static final String UPDATE_SITE = "UPDATE AARCSITF1 SET SIT_CTXT='$01', SIT_CNETTY='$02',SIT_JSNADR='$03',SIT_JSNUSR='$04',SIT_CLCLNA='$05',SIT_JSYSNA='$06',SIT_CMODE='$07',SIT_JNETID='$08',SIT_CRMTSY='$09',SIT_NPORT='$30',SIT_JUSER='$10',SIT_CPWD='$11',SIT_JSRLNB='$12',SIT_CMODEL='$13',SIT_COSLVL='$14',SIT_CLANG='$15',SIT_TINSTD='$16',SIT_JWRKLI='$17',SIT_CARCVR='$18',SIT_JARCIN='$36',SIT_JRESP='$19',SIT_CTEL1='$20',SIT_CTEL2='$21',SIT_CSRC='$22',SIT_CSNDMO='$23',SIT_CDENS='$24',SIT_CSMODE='$25',SIT_CSDENS='$26',SIT_CDEST='$27',SIT_CMAIL='$28' , SIT_TUPDT = '%30',  SIT_JUPDUS = '%31',  SIT_JUPDPG = '%32',  SIT_JUJNAM = '%33',  SIT_JUJUSR = '%34',  SIT_JUJNBR = '%35' WHERE SIT_CSITE = '$00'";

	/**
	 * Encrypts by calling AARK458P2 with 1 as the second parameter. Parameters 10 and 11 are
	 * registered as outputs and are also set as inputs: the clear password goes in through 10 and
	 * the encrypted text is read back from 11. insert and update pass the TCP system or SNA remote
	 * site together with the login as system and user. On SQLException the stack trace is printed
	 * and null is returned. The statement is closed in finally, but the connection belongs to the
	 * parent and stays open.
	 */
	public String cryptPassword(String system, String user, String password) {
		CallableStatement stmt = null;
		try {
			stmt = getParent().getConnection().getConnection().prepareCall("CALL AARK458P2(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			String k = new String(Base64.getDecoder().decode("cmhJa2w4N0szVA=="));
			stmt.setString(1, k);
			stmt.setInt(2, 1);
			stmt.setInt(3, 50);
			stmt.setString(4, system);
			stmt.setInt(5, 50);
			stmt.setString(6, user);
			stmt.setInt(7, 50);
			stmt.setString(8, "CRYPT_KEY_PLACEHOLDER");
			stmt.setInt(9, 50);
			stmt.registerOutParameter(10, java.sql.Types.CHAR, 250);
			stmt.registerOutParameter(11, java.sql.Types.CHAR, 1000);
			stmt.setString(10, password);
			stmt.setString(11, "");
			stmt.execute();
			// Parameter 11 was registered with length 1000, so the encrypted text is read from it
			// after execute.
			String cryptedPassword = stmt.getString(11);
			return cryptedPassword;
		} catch (SQLException e) {
			MessageManager.printStackTrace(e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		return null;
	}

	/**
	 * Same procedure call as cryptPassword, except that 0 is passed in the second parameter. The
	 * encrypted text goes in through parameter 11 and the clear text is read from parameter 10. On
	 * SQLException it returns null, and read then stores that null as the site password.
	 */
	public String decryptPassword(String system, String user, String cryptedPassword) {
		CallableStatement stmt = null;
		try {
			stmt = getParent().getConnection().getConnection().prepareCall("CALL AARK458P2(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			String k = new String(Base64.getDecoder().decode("cmhJa2w4N0szVA=="));
			stmt.setString(1, k);
			stmt.setInt(2, 0);
			stmt.setInt(3, 50);
			stmt.setString(4, system);
			stmt.setInt(5, 50);
			stmt.setString(6, user);
			stmt.setInt(7, 50);
			stmt.setString(8, "CRYPT_KEY_PLACEHOLDER");
			stmt.setInt(9, 50);
			stmt.registerOutParameter(10, java.sql.Types.CHAR, 250);
			stmt.registerOutParameter(11, java.sql.Types.CHAR, 1000);
			stmt.setString(10, "");
			stmt.setString(11, cryptedPassword);
			stmt.execute();
			// Parameter 10 carries the clear password on the way out, the reverse of the direction
			// cryptPassword uses.
			String uncryptedPassword = stmt.getString(10);
			return uncryptedPassword;
		} catch (SQLException e) {
			MessageManager.printStackTrace(e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		return null;
	}

	/*
	 * Construit une clause SQL "where" permettant d'effectuer une recherche Like avec un paramètre comportant des caractères "*" en majuscules ou minuscules
	 */
	private String getLikeClause(String fieldName, String fieldValue, String allValue, boolean upperCase) {
		// Returns "" when fieldValue equals allValue, and addClause then skips it, so the column
		// is not filtered. Without '*' the code builds an equality test; with '*' it builds a LIKE
		// test in which each '*' becomes '%'. For example, "AB*" with upperCase gives
		// "(UPPER(SIT_CSITE) like 'AB%')", and "AB" gives "(UPPER(SIT_CSITE)='AB')". Apostrophes
		// are doubled before the substitution. fieldValue must not be null, since equals is called
		// on it.
		final StringBuilder sql = new StringBuilder();
		if (!fieldValue.equals(allValue)) {
			final String value = sqlValue(fieldValue);
			final String name = StringTools.substitute(value, "*", "%");
			final boolean special = fieldValue.indexOf('*') == -1;
			if (!upperCase) {
				if (special) {
					sql.append('(').append(fieldName).append("='").append(value).append("')");
				} else {
					sql.append('(').append(fieldName).append(" like '").append(name).append("')");
				}
			} else {
				if (special) {
					sql.append('(').append("UPPER(").append(fieldName).append(')').append("='").append(value.toUpperCase()).append("')");
				} else {
					sql.append('(').append("UPPER(").append(fieldName).append(')').append(" like '").append(name.toUpperCase()).append("')");
				}
			}
		}
		return sql.toString();
	}

	/**
	 * caseSensitive false turns on the UPPER comparison on both sides. "*" is the value that
	 * matches everything, so a pattern of "*" adds no clause.
	 */
	private String getLikeClause(String fieldName, String fieldValue, boolean caseSensitive) {
		return getLikeClause(fieldName, fieldValue, "*", !caseSensitive);
	}

	/*
	 * Double les apostrophes d'une valeur insérée dans une chaîne littérale SQL
	 */
	private static String sqlValue(String value) {
		// null passes through unchanged. Otherwise each apostrophe is doubled, so O'Neil becomes
		// O''Neil and can sit inside a '...' literal of the built SQL.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	
	/*
	 * Permet d'ajouter une clause supplémentaire dans un where existant
	 */
	public void addClause(StringBuilder s, String value) {
		// Empty clauses are dropped, and " AND " is written only between two clauses. For example,
		// the calls with "(A)", "" and "(B)" give "(A) AND (B)". value must not be null.
		if (!value.equals("")) {
			if (!s.toString().equals("")) {
				s.append(" AND ");
			}
			s.append(value);
		}
	}

	/**
	 * Fills the given site from its AARCSITF1 row, looked up by site.getIdentifier(). It returns
	 * true whenever the query runs, even when no row matches; in that case the site is left as it
	 * was, so use exists to test whether the site is there. It returns false when not connected or
	 * on SQLException.
	 */
	public boolean read(Site site) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			// The connection comes from the parent and is not closed here. Only the statement and
			// the result set opened below are closed, each in its own finally.
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SIT_CSITE, SIT_CTXT, SIT_CNETTY, SIT_JSNADR, SIT_JSNUSR, SIT_CLCLNA, SIT_JSYSNA, ");
				sql.append("SIT_CMODE, SIT_JNETID, SIT_CRMTSY, SIT_NPORT, SIT_JSRLNB, SIT_CMODEL, SIT_COSLVL, SIT_CLANG, SIT_CARCVR, ");
				sql.append("SIT_JRESP, SIT_CTEL1, SIT_CTEL2, SIT_CSRC, SIT_CSNDMO, SIT_CDENS, SIT_CSMODE, SIT_CSDENS, SIT_TINSTD, SIT_JWRKLI, ");
				// SIT_CPWD is read under the alias CRYPTEDPWD, and that alias is the name the
				// password column is fetched by below.
				sql.append("SIT_CDEST, SIT_CMAIL, SIT_JUSER, SIT_CPWD as CRYPTEDPWD ");
				sql.append(", SIT_JARCIN ");
				
				
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSITF1 "));
				// The identifier goes through sqlValue, so an apostrophe in it is doubled inside
				// the literal.
				sql.append("WHERE SIT_CSITE='").append(sqlValue(site.getIdentifier())).append('\'');
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						site.setIdentifier(nullString(rs.getString("SIT_CSITE")));
						site.setDescription(nullString(rs.getString("SIT_CTXT")));
						site.setNetworkType(nullString(rs.getString("SIT_CNETTY")));
						site.setSnaRemoteSite(nullString(rs.getString("SIT_JSNADR")));
						site.setSnaRemoteUser(nullString(rs.getString("SIT_JSNUSR")));
						site.setSnaAddress(nullString(rs.getString("SIT_CLCLNA")));
						site.setSnaLocalSite(nullString(rs.getString("SIT_JSYSNA")));
						site.setSnaMode(nullString(rs.getString("SIT_CMODE")));
						site.setSnaRemoteNetworkId(nullString(rs.getString("SIT_JNETID")));
						site.setTcpSystem(nullString(rs.getString("SIT_CRMTSY")));

						// The port is read as an int and turned into text. getInt gives 0 for SQL
						// NULL, so a missing port is shown as "0".
						int port = rs.getInt("SIT_NPORT");
						site.setTcpPort(String.valueOf(port));

						site.setSystemSerialNumber(nullString(rs.getString("SIT_JSRLNB")));
						site.setSystemModel(nullString(rs.getString("SIT_CMODEL")));
						site.setSystemVersion(nullString(rs.getString("SIT_COSLVL")));
						site.setSystemLangage(nullString(rs.getString("SIT_CLANG")));
						site.setSystemArcadVersion(nullString(rs.getString("SIT_CARCVR")));
	
						site.setSystemArcadInstance(nullString(rs.getString("SIT_JARCIN")));
						
						site.setContactLocalManager(nullString(rs.getString("SIT_JRESP")));
						site.setContactTel1(nullString(rs.getString("SIT_CTEL1")));
						site.setContactTel2(nullString(rs.getString("SIT_CTEL2")));

						site.setSendSource(nullString(rs.getString("SIT_CSRC")));
						site.setSendMainMode(nullString(rs.getString("SIT_CSNDMO")));
						site.setSendMainDensity(nullString(rs.getString("SIT_CDENS")));
						site.setSendSecondaryMode(nullString(rs.getString("SIT_CSMODE")));
						site.setSendSecondaryDensity(nullString(rs.getString("SIT_CSDENS")));

						site.setInstallTime(nullString(rs.getString("SIT_TINSTD")));
						site.setInstallLibrary(nullString(rs.getString("SIT_JWRKLI")));

						site.setMailRecipient(nullString(rs.getString("SIT_CDEST")));
						site.setMailAddress(nullString(rs.getString("SIT_CMAIL")));

						site.setLogin(nullString(rs.getString("SIT_JUSER")));
						String cryptedPassword = rs.getString("CRYPTEDPWD");
						String clearPassword = "";
						// Uses the same system choice as insert and update: TCP/IP sites decrypt
						// with the TCP system name, other sites with the SNA remote site. Both
						// that value and the login are set earlier in this loop, so they must stay
						// above this call.
						if (site.isTCPIPNetwork()) {
							clearPassword = decryptPassword(site.getTcpSystem(), site.getLogin(), cryptedPassword);
						} else {
							clearPassword = decryptPassword(site.getSnaRemoteSite(), site.getLogin(), cryptedPassword);
						}
						// decryptPassword returns null when the procedure call fails, and that
						// null then becomes the site password.
						site.setPassword(clearPassword);

					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			// The failure is recorded together with the SQL text built so far, and control falls
			// through to return false.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	// Creation du site
	public boolean insert(Site site) {
		if (!IsConnected()) {
			return false;
		}

		// SIT_ISIT is a number from the inherited getIdentifier for AARCSITF1. It is placed
		// unquoted through $00.
		int SITEID = getIdentifier("AARCSITF1");

		// Each token is replaced in turn. Site values go through sqlValue so apostrophes are
		// doubled, while connection audit values and PROGRAM are inserted as they are. %30 to %35
		// fill the creation columns and %36 to %41 fill the update columns; the two timestamps
		// come from separate new Date() calls.
		String query = INSERT_SITE;
		query = StringTools.substitute(query, "$00", new Integer(SITEID).toString());
		query = StringTools.substitute(query, "$01", sqlValue(site.getIdentifier()));
		query = StringTools.substitute(query, "$02", sqlValue(site.getDescription()));
		query = StringTools.substitute(query, "$03", sqlValue(site.getNetworkType()));
		query = StringTools.substitute(query, "$04", sqlValue(site.getSnaRemoteSite()));
		query = StringTools.substitute(query, "$05", sqlValue(site.getSnaRemoteUser()));
		query = StringTools.substitute(query, "$06", sqlValue(site.getSnaAddress()));
		query = StringTools.substitute(query, "$07", sqlValue(site.getSnaLocalSite()));
		query = StringTools.substitute(query, "$08", sqlValue(site.getSnaMode()));
		query = StringTools.substitute(query, "$09", sqlValue(site.getSnaRemoteNetworkId()));
		query = StringTools.substitute(query, "$10", sqlValue(site.getTcpSystem()));
		// The port uses the token $30, which sits in the template at SIT_NPORT between $10 and
		// $11.
		query = StringTools.substitute(query, "$30", sqlValue(site.getTcpPort()));
		query = StringTools.substitute(query, "$11", sqlValue(site.getLogin()));

		// The password is written in encrypted form, using the same system and login pair that
		// read later hands to decryptPassword.
		String cryptedPassword = "";
		if (site.isTCPIPNetwork()) {
			cryptedPassword = cryptPassword(site.getTcpSystem(), site.getLogin(), site.getPassword());
		} else {
			cryptedPassword = cryptPassword(site.getSnaRemoteSite(), site.getLogin(), site.getPassword());
		}

		query = StringTools.substitute(query, "$12", sqlValue(cryptedPassword));
		query = StringTools.substitute(query, "$13", sqlValue(site.getSystemSerialNumber()));
		query = StringTools.substitute(query, "$14", sqlValue(site.getSystemModel()));
		query = StringTools.substitute(query, "$15", sqlValue(site.getSystemVersion()));
		query = StringTools.substitute(query, "$16", sqlValue(site.getSystemLangage()));
		query = StringTools.substitute(query, "$17", sqlValue(site.getInstallTime()));
		query = StringTools.substitute(query, "$18", sqlValue(site.getInstallLibrary()));
		query = StringTools.substitute(query, "$19", sqlValue(site.getSystemArcadVersion()));
		query = StringTools.substitute(query, "$20", sqlValue(site.getContactLocalManager()));
		query = StringTools.substitute(query, "$21", sqlValue(site.getContactTel1()));
		query = StringTools.substitute(query, "$22", sqlValue(site.getContactTel2()));
		query = StringTools.substitute(query, "$23", sqlValue(site.getSendSource()));
		query = StringTools.substitute(query, "$24", sqlValue(site.getSendMainMode()));
		query = StringTools.substitute(query, "$25", sqlValue(site.getSendMainDensity()));
		query = StringTools.substitute(query, "$26", sqlValue(site.getSendSecondaryMode()));
		query = StringTools.substitute(query, "$27", sqlValue(site.getSendSecondaryDensity()));
		query = StringTools.substitute(query, "$28", sqlValue(site.getMailRecipient()));
		query = StringTools.substitute(query, "$29", sqlValue(site.getMailAddress()));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%36", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%37", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%38", PROGRAM);
		query = StringTools.substitute(query, "%39", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%40", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%41", this.getParent().getConnection().getJobNumber());
		// %42 fills SIT_JARCIN, the last column of INSERT_SITE.
		query = StringTools.substitute(query, "%42", sqlValue(site.getSystemArcadInstance()));
		return executeArcadSql(query);
	}

	// Modification du site
	public boolean update(Site site) {
		if (!IsConnected()) {
			return false;
		}
		// Every column except the key is overwritten from the site object, including the password,
		// which is re-encrypted from site.getPassword(). Pass a site loaded by read, not one built
		// by populate, which sets only six fields.
		String query = UPDATE_SITE;
		// $00 is the WHERE key, so update can never change a site's identifier.
		query = StringTools.substitute(query, "$00", sqlValue(site.getIdentifier()));
		query = StringTools.substitute(query, "$01", sqlValue(site.getDescription()));
		query = StringTools.substitute(query, "$02", sqlValue(site.getNetworkType()));
		query = StringTools.substitute(query, "$03", sqlValue(site.getSnaRemoteSite()));
		query = StringTools.substitute(query, "$04", sqlValue(site.getSnaRemoteUser()));
		query = StringTools.substitute(query, "$05", sqlValue(site.getSnaAddress()));
		query = StringTools.substitute(query, "$06", sqlValue(site.getSnaLocalSite()));
		query = StringTools.substitute(query, "$07", sqlValue(site.getSnaMode()));
		query = StringTools.substitute(query, "$08", sqlValue(site.getSnaRemoteNetworkId()));
		query = StringTools.substitute(query, "$09", sqlValue(site.getTcpSystem()));
		query = StringTools.substitute(query, "$30", sqlValue(site.getTcpPort()));
		query = StringTools.substitute(query, "$10", sqlValue(site.getLogin()));

		String cryptedPassword = "";
		if (site.isTCPIPNetwork()) {
			cryptedPassword = cryptPassword(site.getTcpSystem(), site.getLogin(), site.getPassword());
		} else {
			cryptedPassword = cryptPassword(site.getSnaRemoteSite(), site.getLogin(), site.getPassword());
		}

		query = StringTools.substitute(query, "$11", sqlValue(cryptedPassword));
		query = StringTools.substitute(query, "$12", sqlValue(site.getSystemSerialNumber()));
		query = StringTools.substitute(query, "$13", sqlValue(site.getSystemModel()));
		query = StringTools.substitute(query, "$14", sqlValue(site.getSystemVersion()));
		query = StringTools.substitute(query, "$15", sqlValue(site.getSystemLangage()));
		query = StringTools.substitute(query, "$16", sqlValue(site.getInstallTime()));
		query = StringTools.substitute(query, "$17", sqlValue(site.getInstallLibrary()));
		query = StringTools.substitute(query, "$18", sqlValue(site.getSystemArcadVersion()));
		query = StringTools.substitute(query, "$19", sqlValue(site.getContactLocalManager()));
		query = StringTools.substitute(query, "$20", sqlValue(site.getContactTel1()));
		query = StringTools.substitute(query, "$21", sqlValue(site.getContactTel2()));
		query = StringTools.substitute(query, "$22", sqlValue(site.getSendSource()));
		query = StringTools.substitute(query, "$23", sqlValue(site.getSendMainMode()));
		query = StringTools.substitute(query, "$24", sqlValue(site.getSendMainDensity()));
		query = StringTools.substitute(query, "$25", sqlValue(site.getSendSecondaryMode()));
		query = StringTools.substitute(query, "$26", sqlValue(site.getSendSecondaryDensity()));
		query = StringTools.substitute(query, "$27", sqlValue(site.getMailRecipient()));
		query = StringTools.substitute(query, "$28", sqlValue(site.getMailAddress()));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		// Only the update audit columns %30 to %35 exist in this template, so the creation audit
		// columns keep their values.
		query = StringTools.substitute(query, "$36", sqlValue(site.getSystemArcadInstance()));
		return executeArcadSql(query);
	}

	// Suppression du site
	public boolean delete(Site site) {
		if (!IsConnected()) {
			return false;
		}
		// Removes only the AARCSITF1 row. The site's rows in AARCSHSF1, AARCSAPF1 and AARCSARF1
		// are not touched here.
		StringBuilder query = new StringBuilder("DELETE FROM AARCSITF1 ");
		query.append("WHERE SIT_CSITE='").append(sqlValue(site.getIdentifier())).append('\'');
		return executeArcadSql(query.toString());
	}

	// Test existence du site
	public boolean exists(Site site) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				// True as soon as one AARCSITF1 row has the identifier. False is also returned
				// when not connected or when the query fails, so false alone does not prove the
				// site is absent.
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSITF1 "));
				sql.append("WHERE SIT_CSITE='").append(sqlValue(site.getIdentifier())).append('\'');
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					return rs.next();
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Adds one partial Site per AARCSITF1 row, in SIT_CSITE order, setting only identifier,
	 * description, network type, SNA remote site, TCP system and model. The collection is not
	 * cleared first. With param null, or with every pattern "*", no WHERE is written and every
	 * site is listed.
	 */
	public boolean populate(Sites sites, SiteSearchParameters param) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SIT_CSITE, SIT_CTXT, SIT_CNETTY, SIT_JSNADR, SIT_CRMTSY, SIT_CMODEL ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSITF1 "));
				if (param != null) {
					final StringBuilder where = new StringBuilder("");
					// Each pattern becomes a clause that may be empty, and the WHERE keyword is
					// added only if at least one clause remains. For example, identifier "P*",
					// system "*" and description "*" with case-insensitive matching give "WHERE
					// (UPPER(SIT_CSITE) like 'P%')".
					addClause(where, getLikeClause("SIT_CSITE", param.getIdentifierPattern(), param.isCaseSensitive()));
					addClause(where, getLikeClause("SIT_JSNADR", param.getSystemPattern(), param.isCaseSensitive()));
					addClause(where, getLikeClause("SIT_CTXT", param.getDescriptionPattern(), param.isCaseSensitive()));
					if (!where.toString().equals("")) {
						sql.append("WHERE ").append(where);
					}
				}
				// The leading space keeps ORDER BY apart from the file name or clause before it.
				sql.append(" Order By SIT_CSITE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());

				try {
					while (rs.next()) {
						Site site = new Site();
						site.setIdentifier(nullString(rs.getString("SIT_CSITE")));
						site.setDescription(nullString(rs.getString("SIT_CTXT")));
						site.setNetworkType(nullString(rs.getString("SIT_CNETTY")));
						site.setSnaRemoteSite(nullString(rs.getString("SIT_JSNADR")));
						site.setTcpSystem(nullString(rs.getString("SIT_CRMTSY")));
						site.setSystemModel(nullString(rs.getString("SIT_CMODEL")));
						sites.add(site);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Lists every AARCSHSF1 row of one site, joined to its text in AARCSAPF1. The left join keeps
	 * rows that have no text, and their description is then built from a null SAP_CTXT. Rows are
	 * flagged byApplication true and given the site's own identifier.
	 */
	public boolean populateLinks(SiteLinks siteLinks, Site site) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SHS_CAPP, SHS_CENV, SHS_CVER, SHS_CSNDTY, SHS_TSENDD, SHS_TSENDT, SHS_TINSTD, SHS_TINSTT, SHS_CMODE, SAP_CTXT ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCSAPF1 "));
				sql.append(" ON SAP_CAPP = SHS_CAPP AND SAP_CENV = SHS_CENV  AND SAP_CSITE = SHS_CSITE ");
				sql.append("WHERE SHS_CSITE='").append(sqlValue(site.getIdentifier())).append("' ");
				// This sort groups rows by application and environment, newest version and send
				// first, and the level logic below relies on that grouping.
				sql.append("ORDER BY  SHS_CAPP, SHS_CENV desc ,SHS_CVER desc ,SHS_TSENDD desc ,SHS_TSENDT desc");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

				// The previous pair starts as "", so the first row gets level 1 unless its
				// application and environment are both empty strings.
				String oldapp = "";
				String oldenvid = "";
				String app = "";
				String envid = "";

				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						SiteLink siteLink = new SiteLink();

						siteLink.setByApplication(true);
						app = nullString(rs.getString("SHS_CAPP"));
						envid = nullString(rs.getString("SHS_CENV"));

						// The first row of each application/environment pair gets level 1 and the
						// later rows of that pair get level 2. For example, rows (A,E1,v2),
						// (A,E1,v1) and (A,E0,v1) get levels 1, 2 and 1.
						if (app.equals(oldapp) && envid.equals(oldenvid)) {
							siteLink.setLevel(2);
						} else {
							siteLink.setLevel(1);
							oldapp = app;
							oldenvid = envid;
						}

						siteLink.setApplication(app);
						siteLink.setEnvid(envid);
						siteLink.setSiteId(site.getIdentifier());
						siteLink.setDescription(nullString(rs.getString("SAP_CTXT")));
						siteLink.setPreviousVersion(nullString(rs.getString("SHS_CVER")));
						siteLink.setSendType(nullString(rs.getString("SHS_CSNDTY")));
						siteLink.setSendDate(nullString(rs.getString("SHS_TSENDD")));
						// The send time is kept both as the raw number, which readMovement uses to
						// match the row, and as six-digit text through dfTime, which
						// deleteMovement compares.
						siteLink.setSendActualTime(rs.getDouble("SHS_TSENDT"));
						siteLink.setSendTime(dfTime.format(rs.getDouble("SHS_TSENDT")));
						siteLink.setSendMode(nullString(rs.getString("SHS_CMODE")));
						siteLink.setLastInstallationDate(nullString(rs.getString("SHS_TINSTD")));
						siteLink.setLastInstallationTime(dfTime.format(rs.getDouble("SHS_TINSTT")));

						siteLinks.add(siteLink);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Gives the same listing from the application side. It reads the rows of AARCSHSF1 for
	 * application.getCode(), optionally narrowed to one version, and sorts and levels them by site
	 * and environment with byApplication false. With version null every version is listed.
	 * application must not be null.
	 */
	public boolean populateLinks(SiteLinks siteLinks, Application application, Version version) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SHS_CSITE, SHS_CENV, SHS_CVER, SHS_CSNDTY, SHS_TSENDD, SHS_TSENDT, SHS_TINSTD, SHS_TINSTT, SHS_CMODE, SAP_CTXT ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCSAPF1 "));
				sql.append(" ON SAP_CAPP = SHS_CAPP AND SAP_CENV = SHS_CENV  AND SAP_CSITE = SHS_CSITE ");
				sql.append("WHERE SHS_CAPP='").append(sqlValue(application.getCode())).append("' ");
				// The leading space keeps this AND apart from the literal before it. The filter
				// sits between WHERE and ORDER BY.
				if (version != null)
					sql.append(" AND SHS_CVER='").append(sqlValue(version.getVersionNumber())).append("' ");
				sql.append("ORDER BY  SHS_CSITE, SHS_CENV desc ,SHS_CVER desc ,SHS_TSENDD desc ,SHS_TSENDT desc");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

				String oldsite = "";
				String oldenvid = "";
				String site = "";
				String envid = "";

				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						SiteLink siteLink = new SiteLink();

						siteLink.setByApplication(false);

						site = nullString(rs.getString("SHS_CSITE"));
						envid = nullString(rs.getString("SHS_CENV"));
						// Same level rule as the site listing, but grouped by site and
						// environment, as the sort above arranges them.
						if (site.equals(oldsite) && envid.equals(oldenvid)) {
							siteLink.setLevel(2);
						} else {
							siteLink.setLevel(1);
							oldsite = site;
							oldenvid = envid;
						}

						siteLink.setSiteId(site);
						// The application code is taken from the argument because this query does
						// not select SHS_CAPP.
						siteLink.setApplication(application.getCode());
						siteLink.setEnvid(envid);
						siteLink.setDescription(nullString(rs.getString("SAP_CTXT")));
						siteLink.setPreviousVersion(nullString(rs.getString("SHS_CVER")));
						siteLink.setSendType(nullString(rs.getString("SHS_CSNDTY")));
						siteLink.setSendDate(nullString(rs.getString("SHS_TSENDD")));
						siteLink.setSendActualTime(rs.getDouble("SHS_TSENDT"));
						siteLink.setSendTime(dfTime.format(rs.getDouble("SHS_TSENDT")));
						siteLink.setSendMode(nullString(rs.getString("SHS_CMODE")));
						siteLink.setLastInstallationDate(nullString(rs.getString("SHS_TINSTD")));
						siteLink.setLastInstallationTime(dfTime.format(rs.getDouble("SHS_TINSTT")));

						siteLinks.add(siteLink);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Delegates with version null, so no version filter is added and every version of the
	 * application is listed.
	 */
	public boolean populateLinks(SiteLinks siteLinks, Application application) {
		return populateLinks(siteLinks, application, null);
	}

	/**
	 * Adds one SiteLink per distinct application/environment pair of the site, setting only those
	 * two fields; level, site id and the rest keep the SiteLink defaults. Its sort matches
	 * populateLinks for a site, so the pairs come out in the same order as that method's level-1
	 * rows.
	 */
	public boolean distinctLinks(SiteLinks siteLinks, Site site) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT DISTINCT SHS_CAPP, SHS_CENV  ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("WHERE SHS_CSITE='").append(sqlValue(site.getIdentifier())).append("' ");
				sql.append("ORDER BY  SHS_CAPP, SHS_CENV desc");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

				String app = "";
				String envid = "";

				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						SiteLink siteLink = new SiteLink();

						app = nullString(rs.getString("SHS_CAPP"));
						envid = nullString(rs.getString("SHS_CENV"));

						siteLink.setApplication(app);
						siteLink.setEnvid(envid);

						siteLinks.add(siteLink);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Inserts the link row; the database computes the send and install dates as
	 * YEAR*10000+MONTH*100+DAY and the times as HOUR*10000+MINUTE*100+SECOND, so 14:07:09 gives
	 * 140709. On success it then adds the text row and reloads the link with readLink, so the
	 * caller sees the values the database computed.
	 */
	public boolean insertLink(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = INSERT_SITELINK;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "$04", sqlValue(sitelink.getPreviousVersion()));
		query = StringTools.substitute(query, "$05", sqlValue(sitelink.getSendType()));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%36", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%37", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%38", PROGRAM);
		query = StringTools.substitute(query, "%39", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%40", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%41", this.getParent().getConnection().getJobNumber());

		// The results of insertLinkText and readLink are ignored, so the returned value reflects
		// only the link insert.
		boolean res = executeArcadSql(query);
		if (res) {
			insertLinkText(sitelink);
			readLink(sitelink);
		}
		return res;
	}

	/**
	 * Counts the AARCSHSF1 rows for the application, environment and site, and a row of any
	 * version counts. False is also returned when not connected or on failure.
	 */
	public boolean existsLink(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT COUNT(*) AS NB ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("WHERE SHS_CAPP='").append(sqlValue(sitelink.getApplication())).append("' ");
				sql.append("  AND SHS_CENV='").append(sqlValue(sitelink.getEnvid())).append("' ");
				sql.append("  AND SHS_CSITE='").append(sqlValue(sitelink.getSiteId())).append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					int count = 0;
					while (rs.next()) {
						count = rs.getInt("NB");
					}
					// COUNT(*) yields a single row, so count holds its value, and it stays 0 only
					// if no row was read.
					return count > 0;
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Reads module as fixed 10-character segments at positions 0–9, 10–19, 20–29 and 30–39, the
	 * layout getModules builds. A segment is taken only when the string reaches its end, so a
	 * 25-character module fills segments 0 and 1 and drops the partial 20–24. Characters past 40
	 * are ignored, and module must not be null.
	 */
	public boolean insertLinkModule(SiteLink sitelink, String module) {
		if (!IsConnected()) {
			return false;
		}

		String[] functionalLevels = new String[] { "", "", "", "" };

		if (module.length() > 9) {
			functionalLevels[0] = module.substring(0, 10);
		}
		if (module.length() > 19) {
			functionalLevels[1] = module.substring(10, 20);
		}
		if (module.length() > 29) {
			functionalLevels[2] = module.substring(20, 30);
		}
		if (module.length() > 39) {
			functionalLevels[3] = module.substring(30, 40);
		}

		// Segments 1, 2 and 3 fill SAR_CSST, SAR_CFNC and SAR_CSFN; the application column comes
		// from the link.
		String query = INSERT_SITELINK_MODULE;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "$04", sqlValue(functionalLevels[1]));
		query = StringTools.substitute(query, "$05", sqlValue(functionalLevels[2]));
		query = StringTools.substitute(query, "$06", sqlValue(functionalLevels[3]));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%36", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%37", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%38", PROGRAM);
		query = StringTools.substitute(query, "%39", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%40", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%41", this.getParent().getConnection().getJobNumber());

		return executeArcadSql(query);
	}

	/**
	 * Removes every module row of the application, environment and site. deleteLink and
	 * deleteMovement call it after their own delete succeeds.
	 */
	public boolean deleteLinkModule(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = DELETE_SITELINK_MODULE;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));

		return executeArcadSql(query);
	}

	/**
	 * Writes the text row of the link with creation and update audit values. The description goes
	 * through StringTools.quotedString rather than sqlValue. insertLink calls this after the link
	 * row is in.
	 */
	public boolean insertLinkText(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = INSERT_SITELINK_TEXT;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "$04", StringTools.quotedString(sitelink.getDescription()));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%36", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%37", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%38", PROGRAM);
		query = StringTools.substitute(query, "%39", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%40", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%41", this.getParent().getConnection().getJobNumber());

		return executeArcadSql(query);
	}

	/**
	 * Removes the text row of the link, matched by application, environment and site. deleteLink
	 * calls it after deleting the link rows.
	 */
	public boolean deleteLinkText(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = DELETE_SITELINK_TEXT;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));

		return executeArcadSql(query);
	}

	/**
	 * Deletes every AARCSHSF1 row of the link, whatever its version or send, then on success its
	 * text and module rows.
	 */
	public boolean deleteLink(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = DELETE_SITELINK;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));

		// The results of deleteLinkText and deleteLinkModule are ignored, so true means only that
		// the link rows were deleted.
		boolean res = executeArcadSql(query);
		if (res) {
			deleteLinkText(sitelink);
			deleteLinkModule(sitelink);
		}
		return res;
	}

	/**
	 * Writes to the same table as insertLink but sets only application, environment, site, version
	 * and the audit columns. The statement gives no send type, dates or times, adds no text row
	 * and reads nothing back.
	 */
	public boolean insertMovement(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = INSERT_DISTRIBUTION;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "$04", sqlValue(sitelink.getPreviousVersion()));
		query = StringTools.substitute(query, "%30", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%31", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%32", PROGRAM);
		query = StringTools.substitute(query, "%33", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%34", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%35", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%36", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%37", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%38", PROGRAM);
		query = StringTools.substitute(query, "%39", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%40", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%41", this.getParent().getConnection().getJobNumber());

		return executeArcadSql(query);
	}

	/**
	 * Removes the single movement that matches version, send date and send time. SendTime must be
	 * the six-digit text set by the populate and read methods, such as "090509", because it is
	 * compared in quotes against SHS_TSENDT.
	 */
	public boolean deleteMovement(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		String query = DELETE_DISTRIBUTION;
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "$04", sqlValue(sitelink.getPreviousVersion()));
		query = StringTools.substitute(query, "$05", sqlValue(sitelink.getSendDate()));
		query = StringTools.substitute(query, "$06", sqlValue(sitelink.getSendTime()));
		// On success, every module row of the whole link is removed, not only those of this
		// movement.
		boolean res = executeArcadSql(query);
		if (res) {
			deleteLinkModule(sitelink);
		}
		return res;
	}

	// Modification du libellé du sitelink
	public boolean updateText(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		// Rewrites the link text and its update audit columns. If no text row exists, the UPDATE
		// matches nothing, and whether that counts as success is decided by executeArcadSql.
		String query = UPDATE_SITELINK_TEXT;
		query = StringTools.substitute(query, "$00", StringTools.quotedString(sitelink.getDescription()));
		query = StringTools.substitute(query, "$01", sqlValue(sitelink.getApplication()));
		query = StringTools.substitute(query, "$02", sqlValue(sitelink.getEnvid()));
		query = StringTools.substitute(query, "$03", sqlValue(sitelink.getSiteId()));
		query = StringTools.substitute(query, "%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%22", PROGRAM);
		query = StringTools.substitute(query, "%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%25", this.getParent().getConnection().getJobNumber());

		return executeArcadSql(query);
	}

	/**
	 * Refreshes a link from the row that matches application, environment, site and version. With
	 * no ORDER BY, FETCH FIRST ROW ONLY returns whichever matching row comes first when several
	 * sends share a version. When no row matches, the link is left as it was and true is still
	 * returned.
	 */
	public boolean readLink(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SHS_CAPP, SHS_CENV, SHS_CVER, SHS_CSNDTY, SHS_TSENDD, SHS_TSENDT, SHS_TINSTD, SHS_TINSTT, SHS_CMODE, SAP_CTXT ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCSAPF1 "));
				sql.append(" ON SAP_CAPP = SHS_CAPP AND SAP_CENV = SHS_CENV  AND SAP_CSITE = SHS_CSITE ");
				sql.append("WHERE SHS_CAPP='").append(sqlValue(sitelink.getApplication())).append("' ");
				sql.append("  AND SHS_CENV='").append(sqlValue(sitelink.getEnvid())).append("' ");
				sql.append("  AND SHS_CSITE='").append(sqlValue(sitelink.getSiteId())).append("' ");
				sql.append("  AND SHS_CVER='").append(sqlValue(sitelink.getPreviousVersion())).append("' ");
				sql.append(" FETCH FIRST ROW ONLY FOR READ ONLY");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					// The key fields application, environment and site are not overwritten, and
					// version is rewritten with the value it was matched on.
					if (rs.next()) {
						sitelink.setDescription(nullString(rs.getString("SAP_CTXT")));
						sitelink.setPreviousVersion(nullString(rs.getString("SHS_CVER")));
						sitelink.setSendType(nullString(rs.getString("SHS_CSNDTY")));
						sitelink.setSendDate(nullString(rs.getString("SHS_TSENDD")));
						sitelink.setSendActualTime(rs.getDouble("SHS_TSENDT"));
						sitelink.setSendTime(dfTime.format(rs.getDouble("SHS_TSENDT")));
						sitelink.setSendMode(nullString(rs.getString("SHS_CMODE")));
						sitelink.setLastInstallationDate(nullString(rs.getString("SHS_TINSTD")));
						sitelink.setLastInstallationTime(dfTime.format(rs.getDouble("SHS_TINSTT")));
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	/**
	 * Turns each AARCSARF1 row of the link into one string: the application, then SAR_CSST,
	 * SAR_CFNC and SAR_CSFN, each passed through StringTools.pad with width 10. That is the layout
	 * insertLinkModule splits.
	 */
	public boolean getModules(SiteLink sitelink) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT SAR_CAPP, SAR_CSST, SAR_CFNC, SAR_CSFN ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSARF1 "));
				sql.append("WHERE SAR_CAPP='").append(sqlValue(sitelink.getApplication())).append("' ");
				sql.append("  AND SAR_CENV='").append(sqlValue(sitelink.getEnvid())).append("' ");
				sql.append("  AND SAR_CSITE='").append(sqlValue(sitelink.getSiteId())).append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						// Each entry is appended to the link's module list, which is not cleared
						// first, so a second call adds the same rows again.
						StringBuilder buffer = new StringBuilder();
						buffer.append(StringTools.pad(rs.getString("SAR_CAPP"), 10).toCharArray());
						buffer.append(StringTools.pad(rs.getString("SAR_CSST"), 10).toCharArray());
						buffer.append(StringTools.pad(rs.getString("SAR_CFNC"), 10).toCharArray());
						buffer.append(StringTools.pad(rs.getString("SAR_CSFN"), 10).toCharArray());
						String functional = buffer.toString();
						sitelink.getModules().add(functional);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}

	// Methode utilise pour requeter sur la liaison SITE/SOLUTION mais avec differentes parametres
	public boolean readMovement(SiteLink siteLink) {
		if (!IsConnected()) {
			return false;
		}
		// Reads the full movement row identified by application, environment, site, version, send
		// date and numeric send time. SELECT * also brings in the user, density, job and
		// send/receive id columns read below. When no row matches, the link keeps its values and
		// true is returned.
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn =  getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARCSHSF1 "));
				sql.append("LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCSAPF1 "));
				sql.append(" ON SAP_CAPP = SHS_CAPP AND SAP_CENV = SHS_CENV  AND SAP_CSITE = SHS_CSITE ");
				sql.append("WHERE SHS_CAPP='").append(sqlValue(siteLink.getApplication())).append("' ");
				sql.append("  AND SHS_CENV='").append(sqlValue(siteLink.getEnvid())).append("' ");
				sql.append("  AND SHS_CSITE='").append(sqlValue(siteLink.getSiteId())).append("' ");
				sql.append("  AND SHS_CVER='").append(sqlValue(siteLink.getPreviousVersion())).append("' ");
				sql.append("  AND SHS_TSENDD='").append(sqlValue(siteLink.getSendDate())).append("' ");
				// The raw send time is appended without quotes, so it must hold the value set by
				// populateLinks, readLink or an earlier readMovement, not the formatted text.
				sql.append("  AND SHS_TSENDT=").append(siteLink.getSendActualTime()).append(' ');
				sql.append(" FETCH FIRST ROW ONLY FOR READ ONLY");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					// Unlike readLink, this also rewrites application, environment and site from
					// the row, along with the send and receive job details.
					if (rs.next()) {
						siteLink.setApplication(nullString(rs.getString("SHS_CAPP")));
						siteLink.setEnvid(nullString(rs.getString("SHS_CENV")));
						siteLink.setPreviousVersion(nullString(rs.getString("SHS_CVER")));
						siteLink.setSiteId(nullString(rs.getString("SHS_CSITE")));
						siteLink.setDescription(nullString(rs.getString("SAP_CTXT")));
						siteLink.setSendType(nullString(rs.getString("SHS_CSNDTY")));
						siteLink.setSendDate(nullString(rs.getString("SHS_TSENDD")));
						siteLink.setSendActualTime(rs.getDouble("SHS_TSENDT"));
						siteLink.setSendTime(dfTime.format(rs.getDouble("SHS_TSENDT")));
						siteLink.setSendUser(nullString(rs.getString("SHS_JUSER")));
						siteLink.setSendMode(nullString(rs.getString("SHS_CMODE")));
						siteLink.setSendDensity(nullString(rs.getString("SHS_CDENS")));
						siteLink.setSendJobName(nullString(rs.getString("SHS_JSJNAM")));
						siteLink.setSendJobNumber(nullString(rs.getString("SHS_JSJNBR")));
						siteLink.setSendJobUser(nullString(rs.getString("SHS_JSJUSR")));
						siteLink.setReceiveJobName(nullString(rs.getString("SHS_JRJNAM")));
						siteLink.setReceiveJobNumber(nullString(rs.getString("SHS_JRJNBR")));
						siteLink.setReceiveJobUser(nullString(rs.getString("SHS_JRJUSR")));
						siteLink.setSendReceiveId(nullString(rs.getString("SHS_CSNRID")));
						siteLink.setLastInstallationDate(nullString(rs.getString("SHS_TINSTD")));
						siteLink.setLastInstallationTime(dfTime.format(rs.getDouble("SHS_TINSTT")));
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			// As elsewhere, the failure is recorded with the query text and the method returns
			// false.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		}
		return false;
	}
}
