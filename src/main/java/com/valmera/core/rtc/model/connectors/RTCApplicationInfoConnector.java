/*
 * Stores, looks up and deletes links between an Arcad application and an RTC project area, stream
 * or component in the RTC info table. Each link row holds an id, the application code, '*NONE' for
 * environment and version, the RTC UUID, the repository URI and a numeric type that getType
 * derives from the entity's class. addLink and removeLink call existsLink first, so they only
 * write when the row is absent or present respectively. Lookups use prepared statements, while
 * inserts and deletes build literal SQL, quoting values through sqlString. Every public method
 * casts its entity to RTCApplicationInfo.
 */
package com.valmera.core.rtc.model.connectors;

import static com.valmera.core.rtc.model.connectors.IRTCInfoConsts.*;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Application;
import com.valmera.core.rtc.model.AbstractRTCInfo;
import com.valmera.core.rtc.model.RTCApplicationComponentInfo;
import com.valmera.core.rtc.model.RTCApplicationInfo;
import com.valmera.core.rtc.model.RTCApplicationStreamInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class RTCApplicationInfoConnector.
 */
public class RTCApplicationInfoConnector extends AbstractRTCConnector {

	/** The connector. */
	private static RTCApplicationInfoConnector connector = new RTCApplicationInfoConnector();

	/**
	 * Gets the single instance of RTCApplicationInfoConnector.
	 *
	 * @return single instance of RTCApplicationInfoConnector
	 */
	public static RTCApplicationInfoConnector getInstance() {
		return connector;
	}

	/**
	 * Gets the type.
	 *
	 * @param entity the entity
	 * @return the type
	 */
	private static String sqlString(String value) {
		// Single quotes are doubled so the value can sit inside a quoted SQL literal, for example
		// O'Neil becomes O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A component entity gives type "3" and a stream entity gives "2"; any other entity, including
	 * a plain application info, falls back to project area "1". The component test comes first.
	 */
	private String getType(AbstractRTCInfo entity) {
		if (entity instanceof RTCApplicationComponentInfo) {
			return UUIDTYPE_RTCComponent;
		} else if (entity instanceof RTCApplicationStreamInfo) {
			return UUIDTYPE_RTCStream;
		}
		return UUIDTYPE_RTCProjectArea;
	}

	/**
	 * Adds the link between Arcad and RTC entities for processing actions.
	 *
	 * @param entity the AbstractRTCInfo entity
	 * @return success flag
	 */
	public boolean addLink(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		// The cast throws ClassCastException for any entity that is not an RTCApplicationInfo.
		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		int id;
		boolean result = true;

		// Checking first keeps a second insert from duplicating a link with the same application,
		// UUID, type and URI.
		if (!existsLink(entity)) {
			id = getIdentifier(RTCINFO_TABLE);

			query.append("INSERT INTO ").append(qualifiedFile(RTCINFO_TABLE));
			query.append(" (").append(RTCINFO_INSERT_CLAUSE).append(')');
			query.append(" VALUES (");
			// The value order must match RTCINFO_INSERT_CLAUSE: id, application code, environment,
			// version, UUID, URI, type.
			query.append(id).append(", ");
			query.append('\'').append(sqlString(applicationInfo.getApplication().getCode()))
					.append("', ");
			query.append("'*NONE', ");
			query.append("'*NONE', ");
			query.append('\'').append(sqlString(applicationInfo.getRefUUID())).append("', ");
			query.append('\'').append(sqlString(entity.getRepositoryURI())).append("', ");
			// The type is written without quotes, as in every WHERE clause of this class.
			query.append(getType(entity));
			query.append(')');

			result = executeArcadSql(query.toString());
		}

		// Stays true when the link already existed, so an existing link counts as success.
		return result;
	}

	/**
	 * Checks whether the link between Arcad and RTC entities exists.
	 *
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return true if the link exists
	 */
	@Override
	public boolean existsLink(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		boolean result = true;
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		PreparedStatement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();

			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));

			// The application code, UUID and URI are bound as parameters in positions 1 to 3; the
			// type is inlined because it comes from getType.
			query.append(" WHERE ").append(RTCINFO_FLD_APPID).append("=? AND ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_SSUUID).append("=? AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(getType(entity));
			query.append(" AND ");
			query.append(RTCINFO_FLD_URI).append("=?");

			select = connection.prepareStatement(query.toString());
			select.setString(1, applicationInfo.getApplication().getCode());
			select.setString(2, entity.getRefUUID());
			select.setString(3, entity.getRepositoryURI());
			rs = select.executeQuery();

			// The link exists if at least one row matches; the row content is not read.
			result = rs.next();

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			// An SQL error is reported as false, the same as a missing link.
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Removes the link between Arcad and RTC entities for processing actions.
	 *
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public boolean removeLink(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		boolean result = true;

		// Nothing is deleted when existsLink finds no row, and the method then returns true.
		if (existsLink(entity)) {
			query.append("DELETE FROM ").append(qualifiedFile(RTCINFO_TABLE));
			query.append(" WHERE ").append(RTCINFO_FLD_APPID).append("='")
					.append(sqlString(applicationInfo.getApplication().getCode()))
					.append("' AND ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_SSUUID).append("='")
					.append(sqlString(entity.getRefUUID())).append("' AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(getType(entity));
			query.append(" AND ");
			query.append(RTCINFO_FLD_URI).append("='")
					.append(sqlString(entity.getRepositoryURI())).append('\'');

			// The WHERE clause repeats the criteria of existsLink as literals, so only that exact
			// link row is removed.
			result = executeArcadSql(query.toString());
		}

		return result;
	}

	/**
	 * Removes all the links of the entity application for its repository URI.
	 *
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public boolean removeAllLinks(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		boolean result = true;

		// The entity's own link must exist; otherwise nothing is deleted and the result is true.
		if (existsLink(entity)) {
			query.append("DELETE FROM ").append(qualifiedFile(RTCINFO_TABLE));
			query.append(" WHERE ").append(RTCINFO_FLD_APPID).append("='")
					.append(sqlString(applicationInfo.getApplication().getCode()))
					.append("' AND ");

			// Types 1 to 5 are deleted, but type 0 (snapshot) rows are kept. Environment and
			// version are not filtered, so rows of any environment or version for this application
			// and URI go too.
			query.append("(").append(RTCINFO_FLD_TYPE).append(" = ").append(UUIDTYPE_RTCProjectArea)
					.append(" OR ");
			query.append(RTCINFO_FLD_TYPE).append(" = ").append(UUIDTYPE_RTCStream)
					.append(" OR ");
			query.append(RTCINFO_FLD_TYPE).append(" = ")
					.append(UUIDTYPE_RTCComponent).append(" OR ");
			query.append(RTCINFO_FLD_TYPE).append(" = ")
					.append(UUIDTYPE_RTCBuildDef).append(" OR ");
			query.append(RTCINFO_FLD_TYPE).append(" = ")
					.append(UUIDTYPE_RTCWorkspace).append(")");

			query.append(" AND ");
			query.append(RTCINFO_FLD_URI).append("='")
					.append(sqlString(entity.getRepositoryURI())).append('\'');

			result = executeArcadSql(query.toString());
		}

		return result;
	}

	/**
	 * Read the entity information base from AS400 database.
	 *
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public boolean readFromArcadEntity(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		boolean result = true;
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		PreparedStatement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();
			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));
			query.append(" WHERE ").append(RTCINFO_FLD_APPID).append("=? AND ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			// Only the application code and type are matched, without UUID or URI.
			query.append(RTCINFO_FLD_TYPE).append("= ").append(getType(entity));

			select = connection.prepareStatement(query.toString());
			select.setString(1, applicationInfo.getApplication().getCode());
			rs = select.executeQuery();

			// Returning here leaves the entity untouched; the finally block still closes the SQL
			// objects.
			if (!rs.next()) {
				return false;
			}

			entity.setExists(true);
			// Only the first matching row is used to fill the UUID and URI.
			applicationInfo.setRefUUID(nullString(rs
					.getString(RTCINFO_FLD_SSUUID)));
			entity.setRepositoryURI(nullString(rs.getString(RTCINFO_FLD_URI)));

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Read the entity information base from AS400 database.
	 *
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public boolean readFromUUID(AbstractRTCInfo entity) {
		if (!IsConnected())
			return false;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		StringBuilder query = new StringBuilder("");
		boolean result = true;
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		PreparedStatement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();

			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));

			// This is the reverse lookup of readFromArcadEntity: the UUID, type and URI identify
			// the row, and the application code is read from it.
			query.append(" WHERE ").append(RTCINFO_FLD_SSUUID).append("=? AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(getType(entity));
			query.append(" AND ").append(RTCINFO_FLD_URI).append("=?");

			select = connection.prepareStatement(query.toString());
			select.setString(1, entity.getRefUUID());
			select.setString(2, entity.getRepositoryURI());
			rs = select.executeQuery();

			if (!rs.next()) {
				return false;
			}

			entity.setExists(true);
			// The new Application carries only the code read from the row.
			Application application = new Application(
					nullString(rs.getString(RTCINFO_FLD_APPID)));
			applicationInfo.setApplication(application);

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Update the entity URI.
	 *
	 * @param srcURI
	 *            the current URI
	 * @param destURI
	 *            the target URI
	 * @return the short command status
	 */
	public boolean updateURI(String srcURI, String destURI) {
		// Every row of the table whose URI equals srcURI is rewritten, whatever its application or
		// type.
		return updateURIOperation(RTCINFO_TABLE, RTCINFO_FLD_URI, srcURI,
				destURI);
	}

	/**
	 * Gets the links.
	 *
	 * @param repositoryURI the repository uri
	 * @return the links
	 */
	public List<RTCApplicationInfo> getLinks(String repositoryURI) {
		if (!IsConnected())
			return null;

		List<RTCApplicationInfo> result = new ArrayList<RTCApplicationInfo>();
		StringBuilder query = new StringBuilder("");
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		PreparedStatement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();

			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));

			query.append(" WHERE ");
			query.append(RTCINFO_FLD_ENVID).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_VERSION).append("='*NONE' AND ");
			query.append(RTCINFO_FLD_URI).append("= ? AND ");
			query.append(RTCINFO_FLD_SSUUID).append(" IS NOT NULL AND ");
			// Only project-area links at environment and version '*NONE' are returned; the type is
			// fixed and not taken from any entity.
			query.append(RTCINFO_FLD_TYPE).append("= ").append(UUIDTYPE_RTCProjectArea);

			select = connection.prepareStatement(query.toString());
			select.setString(1, repositoryURI);
			rs = select.executeQuery();

			// Each row becomes a new RTCApplicationInfo marked as existing, with its UUID, URI and
			// an Application holding only the code.
			while (rs.next()) {
				RTCApplicationInfo info = new RTCApplicationInfo();

				info.setExists(true);
				info.setRefUUID(nullString(rs.getString(RTCINFO_FLD_SSUUID)));
				info.setRepositoryURI(nullString(rs.getString(RTCINFO_FLD_URI)));

				Application application = new Application(
						nullString(rs.getString(RTCINFO_FLD_APPID)));

				info.setApplication(application);

				result.add(info);
			}

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query.toString());
			// Null signals either no connection or an SQL error; a URI without links gives an
			// empty list.
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Gets the links.
	 *
	 * @param entity the entity
	 * @return the list
	 */
	public List<String> getLinks(AbstractRTCInfo entity) {
		if (!IsConnected())
			return null;

		RTCApplicationInfo applicationInfo = (RTCApplicationInfo) entity;
		List<String> result = new ArrayList<String>();
		StringBuilder query = new StringBuilder();
		DatabaseMetaData dmd;
		Connection connection = this.getParent().getConnection()
				.getConnection();
		PreparedStatement select = null;
		ResultSet rs = null;

		try {
			dmd = connection.getMetaData();

			query.append("SELECT * FROM ").append(qualifiedFile(dmd, RTCINFO_TABLE));

			query.append(" WHERE ").append(RTCINFO_FLD_APPID).append("=? AND ");
			query.append(RTCINFO_FLD_URI).append("=?");
			query.append(" AND ");
			// Unlike the other lookups, the version only has to be non-null, so rows with any
			// version value, including '*NONE', match.
			query.append(RTCINFO_FLD_VERSION).append(" IS NOT NULL AND ");
			query.append(RTCINFO_FLD_SSUUID).append(" IS NOT NULL AND ");
			query.append(RTCINFO_FLD_TYPE).append("= ").append(getType(applicationInfo));

			select = connection.prepareStatement(query.toString());
			select.setString(1, applicationInfo.getApplication().getCode());
			select.setString(2, entity.getRepositoryURI());
			rs = select.executeQuery();

			while (rs.next()) {
				// Only the UUIDs are returned; a UUID appears once per matching row.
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
}
