/*
 * Builds Instance and Ccsid objects for the session through static methods on a class that cannot
 * be instantiated. An instance is read from its row in AARKINSF1 and then its language libraries
 * in AARKINLF1, both through named statements of the default connection. A CCSID is built from the
 * code itself, the encoding name known to the Toolbox, and the language and country of the
 * instance user command job. Every failure path logs a message before returning.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.Instance;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.NLS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Reads the instance and CCSID descriptions of the session through the default connection. Both
 * answer null when they cannot (not connected, unknown code, error logged).
 */
public class SystemConnector {

	/**
	 * The instance: its description, product library, iASP and iASP database.
	 */
	protected static final String INSTANCE_QUERY = "Select INS_CINST, INS_CTXT, INS_JPRDLB, INS_JIASP, INS_JIASPD From AARKINSF1 Where INS_CINST = ?";
	/**
	 * The language libraries of the instance, one row for each language.
	 */
	protected static final String INSTANCE_LANGUAGES_QUERY = "Select INL_CLANG, INL_JLIB From AARKINLF1 Where INL_CINST = ?";

	private SystemConnector() {
	}

	public static Instance loadInstanceInformations(String code) {
		ArcadConnection arcadConnection = ArcadConnection.getDefault();
		// A null code, no default connection or no JDBC connection gives a warning that carries
		// the code as its detail.
		if (code == null || arcadConnection == null || arcadConnection.getConnection() == null) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, code);
			return null;
		}
		ResultSet rs = null;
		try {
			// The statement is obtained from the connection under a name. clearParameters drops
			// any value bound earlier, before the trimmed code is bound.
			PreparedStatement instanceStatement = arcadConnection.prepareStatement("loadInstanceInformations", INSTANCE_QUERY);
			instanceStatement.clearParameters();
			instanceStatement.setString(1, code.trim());
			rs = instanceStatement.executeQuery();
			// With no row, the language query is never run and an "Unknown instance" error is
			// logged.
			if (!rs.next()) {
				MessageManager.addMessage("Unknown instance", MessageManager.TYPE_ERROR, code);
				return null;
			}
			String description = ArcadConnector.nullString(rs.getString("INS_CTXT"));
			String prodLibrary = ArcadConnector.nullString(rs.getString("INS_JPRDLB"));
			String iASP = ArcadConnector.nullString(rs.getString("INS_JIASP"));
			String iASPDatabase = ArcadConnector.nullString(rs.getString("INS_JIASPD"));
			// The first result is closed here because rs is reused for the language query. The
			// finally block only closes whichever result rs holds last.
			rs.close();

			HashMap<String, String> languageLibraries = new HashMap<String, String>();
			PreparedStatement languageStatement = arcadConnection.prepareStatement("loadInstanceLanguages", INSTANCE_LANGUAGES_QUERY);
			languageStatement.clearParameters();
			languageStatement.setString(1, code.trim());
			rs = languageStatement.executeQuery();
			while (rs.next()) {
				// A language code repeated in the rows keeps the library of its last row, since
				// the map replaces the earlier value.
				languageLibraries.put(ArcadConnector.nullString(rs.getString("INL_CLANG")), ArcadConnector.nullString(rs.getString("INL_JLIB")));
			}
			// Instance.getLanguageLibrary falls back to the first library, so there must be one.
			if (languageLibraries.isEmpty()) {
				languageLibraries.put("", prodLibrary);
			}
			// The Instance receives the code as passed, untrimmed, although both queries were
			// bound with the trimmed code.
			return new Instance(code, description, prodLibrary, iASP, iASPDatabase, languageLibraries);
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, INSTANCE_QUERY);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		// Only reached after an SQLException has been logged.
		return null;
	}

	/**
	 * The CCSID with the language and country of the session's job; its description is the
	 * encoding name of the CCSID.
	 */
	public static Ccsid loadCCSIDInformation(String code) {
		AS400 as400 = ArcadConnection.getAS400();
		if (code == null || as400 == null) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, code);
			return null;
		}
		try {
			// The code must be a number once trimmed: " 37 " gives 37. A code such as "ABC" raises
			// NumberFormatException, which the catch below logs before null is returned.
			String description = NLS.ccsidToEncoding(Integer.parseInt(code.trim()));
			Job job = ArcadConnection.getDefault().getInstanceUserCommandJob();
			// Without an instance user command job, language and country are both empty strings.
			String language = job == null ? "" : job.getLanguageID();
			String country = job == null ? "" : job.getCountryID();
			// Unlike loadInstanceInformations, the Ccsid keeps the trimmed code.
			return new Ccsid(code.trim(), ArcadConnector.nullString(language), ArcadConnector.nullString(country), ArcadConnector.nullString(description));
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "CCSID: " + code);
		}
		return null;
	}
}
