/*
 * Lists Arcad applications according to whether they have an RTC project-area link. The two
 * application listers first read the linked application codes with a SQL query on the RTC info
 * table. They then run the host program AARC090G1 between beginAPIAction and endAPIAction, filter
 * its AARCAPPF1 records against those codes, and keep either the matches or the non-matches.
 * getRTCLinkedProjectAreas runs the same query but returns the project-area UUIDs. One shared
 * instance is built when the class loads and is handed out by getConnector.
 */
package com.valmera.core.rtc.model.connectors;

import static com.valmera.core.rtc.model.connectors.IRTCInfoConsts.*;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ApplicationConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.Applications;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class RTCApplicationConnector.
 */
public class RTCApplicationConnector extends ApplicationConnector {
	
	/** The instance. */
	private static RTCApplicationConnector instance = new RTCApplicationConnector();

	/**
	 * Gets the connector.
	 *
	 * @return the connector
	 */
	public static RTCApplicationConnector getConnector() {
		// The same instance is returned on every call; it is created once by the static field
		// initializer.
		return instance;
	}
	
	/**
	 * Fills the Arcad applications linked to RTC project areas.
	 * 
	 * @param associated
	 *            the applications to fill
	 * 
	 * @return the short command status
	 */
	@Override
	public boolean getApplications(Applications associated) {
		if (!IsConnected())
			return false;

		AS400 iSeries = ArcadConnection.getAS400();
		
		// This is read before the host program runs. A null result (not connected or SQL error)
		// means the loop below adds nothing, so the method can still return true with an untouched
		// collection.
		List<String> filteredApplications = getRTCLinkedApplications();
		
		beginAPIAction();

		try {
			API WS_API = new API("AARC090G1");
			WS_API.addFiles(initFields("AARCAPPF1", ARCAPPF1_FIELDLIST));
			WS_API.addParameters();
			Program WS_Program = new Program(iSeries, WS_API);
			// Each record carries the AARCAPPF1 fields requested through ARCAPPF1_FIELDLIST,
			// addressed below as "AARCAPPF1.<field>".
			APIResultSet records = WS_Program.execute();

			// A null result set falls through to the final return false; a non-null one yields
			// true even when no record matched.
			if (records != null) {
				while (records.next()) {
					String appCode = records
							.getValue("AARCAPPF1.APP_CAPP");
					if (filteredApplications != null) {
						if (filteredApplications.contains(appCode)) {
							Application application = new Application();

							application.setCode(appCode);
							application.setLibelle(nullString(records.getValue("AARCAPPF1.APP_CTXT")));
							application.setConnector(this);

							associated.add(application);
						}
					}
				}
				return true;
			}

		} catch (Exception e) {
			// Any exception is logged with the class and method name and reported as false; the
			// finally block still ends the API action.
			MessageManager.addException(e, 4).addDetail(8,
					getClass() + "::+getApplications");
			return false;
		} finally {
			endAPIAction();
		}
		return false;
	}

	/**
	 * Gets the RTC linked applications.
	 *
	 * @return the RTC linked applications
	 */
	protected List<String> getRTCLinkedApplications() {
		if (!IsConnected())
			return null;

		List<String> result = new ArrayList<String>();
		StringBuilder query = new StringBuilder("");
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		Statement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();
			select = connection.createStatement();

			// Project-area link rows are those with environment and version '*NONE', a non-null
			// UUID and type 1, which is appended unquoted as a number.
			query.append("SELECT * FROM ").append(
					qualifiedFile(dmd, RTCINFO_TABLE));

			query.append(" WHERE ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_SSUUID).append(" IS NOT NULL AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(AbstractRTCConnector.UUIDTYPE_RTCProjectArea);

			rs = select.executeQuery(query.toString());

			while (rs.next()) {
				// One code is added per matching row, so an application linked to two project
				// areas appears twice; the callers only test membership.
				result.add(nullString(rs.getString(RTCINFO_FLD_APPID)));
			}

		} catch (SQLException e) {
			// On SQL failure the query text is logged and null is returned instead of a partial
			// list.
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			return null;
		} finally {
			// The result set is closed before the statement that produced it; this runs on both
			// the normal and the error path.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Gets the RTC linked project areas.
	 *
	 * @return the RTC linked project areas
	 */
	public List<String> getRTCLinkedProjectAreas() {
		if (!IsConnected())
			return null;

		List<String> result = new ArrayList<String>();
		StringBuilder query = new StringBuilder();
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		Statement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();
			select = connection.createStatement();

			// The filter is identical to getRTCLinkedApplications, but the UUID column is
			// collected, giving the linked project-area identifiers.
			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));

			query.append(" WHERE ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_SSUUID).append(" IS NOT NULL AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(AbstractRTCConnector.UUIDTYPE_RTCProjectArea);

			rs = select.executeQuery(query.toString());

			while (rs.next()) {
				result.add(nullString(rs.getString(RTCINFO_FLD_SSUUID)));
			}

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}
	
	/**
	 * Fills the Arcad applications not linked to RTC project areas.
	 *
	 * @param associated
	 *            the applications to fill
	 * @return the short command status
	 */
	public boolean getNotLinkedApplications(Applications associated) {
		if (!IsConnected())
			return false;

		AS400 iSeries = ArcadConnection.getAS400();
		
		// Here a null list means no filtering, so every application returned by the host program
		// is added.
		List<String> filteredApplications = getRTCLinkedApplications();
		
		beginAPIAction();

		try {
			API WS_API = new API("AARC090G1");
			WS_API.addFiles(initFields("AARCAPPF1", ARCAPPF1_FIELDLIST));
			WS_API.addParameters();
			Program WS_Program = new Program(iSeries, WS_API);
			APIResultSet records = WS_Program.execute();

			if (records != null) {
				while (records.next()) {
					String appCode = records
							.getValue("AARCAPPF1.APP_CAPP");
					if (filteredApplications != null) {
						if (filteredApplications.contains(appCode)) {
							continue;
						}
					}
					
					Application theApplication = new Application();

					theApplication.setCode(appCode);
					theApplication.setLibelle(nullString(records.getValue("AARCAPPF1.APP_CTXT")));
					theApplication.setConnector(this);

					associated.add(theApplication);
				}
				// True once the records were read, whether or not any unlinked application was
				// found.
				return true;
			}

		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,
					getClass() + "::+getNotLinkedApplications");
			return false;
		} finally {
			endAPIAction();
		}
		return false;
	}

}
