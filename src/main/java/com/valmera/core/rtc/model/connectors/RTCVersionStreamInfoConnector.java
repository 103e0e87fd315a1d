/*
 * Stores and reads links between an application version (application code, environment, version
 * number) and a stream UUID plus repository URI in the AARMVRTF1 table. Every SQL string this
 * class builds writes or filters VRT_ITYP 2. Each operation first checks IsConnected and then
 * builds plain SQL text whose quoted values go through escapeSql. Inserts and deletes go to
 * executeArcadSql, while reads open a Statement on the parent's JDBC connection. addLink and
 * removeLink call existsLink first, so inserting an existing link or deleting a missing one both
 * report success without touching the table. The read methods fill the passed info object from the
 * first matching row, and getLinks builds a new info object for each match.
 */
package com.valmera.core.rtc.model.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Version;
import com.valmera.core.rtc.model.AbstractRTCInfo;
import com.valmera.core.rtc.model.RTCVersionStreamInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RTCVersionStreamInfoConnector extends AbstractRTCConnector {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and all callers
	 * share this one instance.
	 */
	private static RTCVersionStreamInfoConnector connector = new RTCVersionStreamInfoConnector();

	/**
	 * Singleton.
	 */
	public static RTCVersionStreamInfoConnector getInstance(){
		return connector;
	}

	/**
	 * Doubles the single quotes of a value so that it can be written inside an SQL string literal.
	 */
	private static String escapeSql(Object value) {
		// String.valueOf turns a null value into the word null, so a missing field is written and
		// matched as that literal text. Each single quote is doubled, for example it's becomes
		// it''s, so the value cannot end the surrounding SQL literal early.
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public boolean addLink(AbstractRTCInfo info) {
		if (! IsConnected())
			return false;
		if (info instanceof RTCVersionStreamInfo) {
			// An identical existing link counts as success, so repeated calls never insert a
			// duplicate row and never call getIdentifier.
			if (existsLink(info))
				return true;
			RTCVersionStreamInfo verInfo = (RTCVersionStreamInfo) info;
			// The key is fetched only after the existence check passes. The column order below
			// must match the order of the values appended after VALUES.
			int id = getIdentifier("AARMVRTF1");
			StringBuilder query = new StringBuilder("INSERT INTO ");
			query.append(qualifiedFile("AARMVRTF1"));
			query.append(" (");
			query.append("VRT_IVRT");
			query.append(", ");
			query.append("VRT_CAPP");
			query.append(", ");
			query.append("VRT_CENV");
			query.append(", ");
			query.append("VRT_CVER");
			query.append(", ");
			query.append("VRT_CSSUID");
			query.append(", ");
			query.append("VRT_CURI");
			query.append(", ");
			query.append("VRT_ITYP");
			query.append(") VALUES (");
			query.append(id);
			query.append(", '");
			query.append(escapeSql(verInfo.getApplication().getCode()));
			query.append("', '");
			query.append(escapeSql(verInfo.getEnvironment().getId()));
			query.append("', '");
			query.append(escapeSql(verInfo.getVersionNumber()));
			query.append("', '");
			query.append(escapeSql(verInfo.getRefUUID()));
			query.append("', '");
			query.append(escapeSql(info.getRepositoryURI()));
			query.append("', ");
			// The same value is filtered on by the other queries here, so rows with any other
			// VRT_ITYP stay invisible to them.
			query.append("2");
			query.append(')');
			return executeArcadSql(query.toString());
		}
		return false;
	}

	@Override
	public boolean existsLink(AbstractRTCInfo info) {
		if (! IsConnected())
			return false;
		if (info instanceof RTCVersionStreamInfo) {
			RTCVersionStreamInfo verInfo = (RTCVersionStreamInfo) info;
			StringBuilder query = new StringBuilder();
			Statement select = null;
			ResultSet rs = null;
			try {
				// The connection comes from the parent and stays open; only the result set and
				// statement are closed in finally, result set first.
				Connection connection = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = connection.getMetaData();
				select = connection.createStatement();
				query.append("SELECT * FROM ");
				query.append(qualifiedFile(dmd, "AARMVRTF1"));
				query.append(" WHERE ");
				query.append("VRT_CAPP");
				query.append("='");
				query.append(escapeSql(verInfo.getApplication().getCode()));
				query.append("' AND ");
				query.append("VRT_CENV");
				query.append("='");
				query.append(escapeSql(verInfo.getEnvironment().getId()));
				query.append("' AND ");
				query.append("VRT_CVER");
				query.append("='");
				query.append(escapeSql(verInfo.getVersionNumber()));
				query.append("' AND ");
				query.append("VRT_CSSUID");
				query.append("='");
				query.append(escapeSql(verInfo.getRefUUID()));
				query.append("' AND ");
				query.append("VRT_ITYP");
				query.append("= ");
				query.append("2");
				query.append(" AND ");
				query.append("VRT_CURI");
				query.append("='");
				query.append(escapeSql(info.getRepositoryURI()));
				query.append('\'');
				rs = select.executeQuery(query.toString());
				// True as soon as one row matches; no column of the row is read.
				return rs.next();
			} catch (SQLException e) {
				// The failing query text is logged as a detail, and control then falls to the
				// final return false. So false means either that no link exists or that the lookup
				// failed.
				MessageManager.addException(e, 4).addDetail(8, query
						.toString());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		} 
		return false;
	}

	@Override
	public boolean removeLink(AbstractRTCInfo info) {
		if (! IsConnected())
			return false;
		if (info instanceof RTCVersionStreamInfo) {
			RTCVersionStreamInfo verInfo = (RTCVersionStreamInfo) info;
			// When no link exists this returns true, since there is nothing to delete.
			if (existsLink(info)) {
				StringBuilder query = new StringBuilder("DELETE FROM ");
				query.append(qualifiedFile("AARMVRTF1"));
				query.append(" WHERE ");
				query.append("VRT_CAPP");
				query.append("='");
				query.append(escapeSql(verInfo.getApplication().getCode()));
				query.append("' AND ");
				query.append("VRT_CENV");
				query.append("='");
				query.append(escapeSql(verInfo.getEnvironment().getId()));
				query.append("' AND ");
				query.append("VRT_CVER");
				query.append("='");
				query.append(escapeSql(verInfo.getVersionNumber()));
				query.append("' AND ");
				query.append("VRT_CSSUID");
				query.append("='");
				query.append(escapeSql(verInfo.getRefUUID()));
				query.append("' AND ");
				query.append("VRT_ITYP");
				query.append("= ");
				query.append("2");
				query.append(" AND ");
				query.append("VRT_CURI");
				query.append("='");
				query.append(escapeSql(info.getRepositoryURI()));
				query.append('\'');
				return executeArcadSql(query.toString());
			} else
				return true;
		} 
		return false;
	}

	@Override
	public boolean readFromArcadEntity(AbstractRTCInfo info) {
		if (! IsConnected())
			return false;
		if (info instanceof RTCVersionStreamInfo) {
			RTCVersionStreamInfo verInfo = (RTCVersionStreamInfo) info;
			StringBuilder query = new StringBuilder();
			Statement select = null;
			ResultSet rs = null;
			try {
				Connection connection = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = connection.getMetaData();
				select = connection.createStatement();
				query.append("SELECT * FROM ");
				query.append(qualifiedFile(dmd, "AARMVRTF1"));
				query.append(" WHERE ");
				// Unlike existsLink, this lookup ignores the UUID and URI, because those are the
				// values it fills in. When several rows match, only the first row read is used.
				query.append("VRT_CAPP");
				query.append("='");
				query.append(escapeSql(verInfo.getApplication().getCode()));
				query.append("' AND ");
				query.append("VRT_CENV");
				query.append("='");
				query.append(escapeSql(verInfo.getEnvironment().getId()));
				query.append("' AND ");
				query.append("VRT_CVER");
				query.append("='");
				query.append(escapeSql(verInfo.getVersionNumber()));
				query.append("' AND ");
				query.append("VRT_ITYP");
				query.append("= ");
				query.append("2");
				rs = select.executeQuery(query.toString());
				if (rs.next()){
					verInfo.setExists(true);
					verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
					verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
					return true;
				} 
				// With no matching row, verInfo is left unchanged, including its exists flag.
				return false;
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, query
						.toString());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		} 
		return false;
	}

	@Override
	public boolean readFromUUID(AbstractRTCInfo info) {
		if (! IsConnected())
			return false;
		if (info instanceof RTCVersionStreamInfo) {
			RTCVersionStreamInfo verInfo = (RTCVersionStreamInfo) info;
			StringBuilder query = new StringBuilder();
			Statement select = null;
			ResultSet rs = null;
			try {
				Connection connection = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = connection.getMetaData();
				select = connection.createStatement();
				query.append("SELECT * FROM ");
				query.append(qualifiedFile(dmd, "AARMVRTF1"));
				query.append(" WHERE ");
				// This is the reverse lookup: the UUID and repository URI identify the row. The
				// application, environment and version are then read back into a new Version set
				// on verInfo.
				query.append("VRT_CSSUID");
				query.append("='");
				query.append(escapeSql(info.getRefUUID()));
				query.append("' AND ");
				query.append("VRT_ITYP");
				query.append("= ");
				query.append("2");
				query.append(" AND ");
				query.append("VRT_CURI");
				query.append("='");
				query.append(escapeSql(info.getRepositoryURI()));
				query.append('\'');
				rs = select.executeQuery(query.toString());
				if (rs.next()){
					info.setExists(true);
					verInfo.setVersion(new Version(
							nullString(rs.getString("VRT_CAPP")),
							nullString(rs.getString("VRT_CENV")),
							nullString(rs.getString("VRT_CVER"))
						));
					return true;
				} 
				return false;
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, query
						.toString());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		} 
		return false;
	}

	@Override
	public boolean updateURI(String sourceURI, String targetURI) {
		// Rewrites repository URIs through the parent's shared updateURIOperation, given this
		// table and its URI column.
		return updateURIOperation("AARMVRTF1", "VRT_CURI", sourceURI, targetURI);
	}

	public List<RTCVersionStreamInfo> getLinks(String uri) {
		// A null URI or no connection returns null rather than an empty list, and so does an SQL
		// failure below. An empty list means the query ran and found nothing.
		if ((uri == null) || (!IsConnected()))
			return null;
		StringBuilder query = new StringBuilder();
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection connection = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = connection.getMetaData();
			select = connection.createStatement();
			query.append("SELECT * FROM ");
			query.append(qualifiedFile(dmd, "AARMVRTF1"));
			// Rows whose environment or version holds the *NONE marker, or whose stream UUID is
			// null, are left out. So each result has a full version and a UUID.
			query.append(" WHERE (NOT (");
			query.append("VRT_CENV");
			query.append(" = '*NONE')) AND (NOT (");
			query.append("VRT_CVER");
			query.append(" = '*NONE')) AND ");
			query.append("VRT_CURI");
			query.append("= '");
			query.append(escapeSql(uri));
			query.append("' AND ");
			query.append("VRT_CSSUID");
			query.append(" IS NOT NULL AND ");
			query.append("VRT_ITYP");
			query.append("= ");
			query.append("2");
			rs = select.executeQuery(query.toString());
			List<RTCVersionStreamInfo> result = new ArrayList<RTCVersionStreamInfo>();
			while (rs.next()) {
				// Each row becomes a new info object marked as existing, built from its version
				// columns, UUID and URI.
				RTCVersionStreamInfo verInfo = new RTCVersionStreamInfo(new Version(
						nullString(rs.getString("VRT_CAPP")),
						nullString(rs.getString("VRT_CENV")),
						nullString(rs.getString("VRT_CVER"))
					));
				verInfo.setExists(true);
				verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
				verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
				result.add(verInfo);
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query
					.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return null;
	}

	public List<RTCVersionStreamInfo> getLinks(String repoURI, String streamUUID) {
		if ((repoURI == null) || (!IsConnected()))
			return null;
		// Without a stream UUID this falls back to the single-argument form, which matches the URI
		// with = and returns null on failure.
		if (streamUUID == null)
			return getLinks(repoURI);
		StringBuilder query = new StringBuilder();
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection connection = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = connection.getMetaData();
			select = connection.createStatement();
			query.append("SELECT * FROM ");
			query.append(qualifiedFile(dmd, "AARMVRTF1"));
			query.append(" WHERE (NOT (");
			query.append("VRT_CENV");
			query.append(" = '*NONE')) AND (NOT (");
			query.append("VRT_CVER");
			query.append(" = '*NONE')) AND ");
			query.append("VRT_CURI");
			// LIKE is used instead of =, so a % or _ inside repoURI acts as a wildcard over the
			// stored URIs.
			query.append(" like '");
			query.append(escapeSql(repoURI));
			query.append("' AND ");
			query.append("VRT_CSSUID");
			query.append("= '");
			query.append(escapeSql(streamUUID));
			query.append("' AND ");		
			query.append("VRT_CSSUID");
			query.append(" IS NOT NULL AND ");
			query.append("VRT_ITYP");
			query.append("= ");
			query.append("2");
			rs = select.executeQuery(query.toString());			
			List<RTCVersionStreamInfo> result = new ArrayList<RTCVersionStreamInfo>();
			while (rs.next()) {
				RTCVersionStreamInfo verInfo = new RTCVersionStreamInfo(new Version(
						nullString(rs.getString("VRT_CAPP")),
						nullString(rs.getString("VRT_CENV")),
						nullString(rs.getString("VRT_CVER"))
					));
				verInfo.setExists(true);
				verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
				verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
				result.add(verInfo);
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, query
					.toString());
			// Unlike the single-argument form, a failed query here yields an empty list. Callers
			// therefore get the same result as for no match.
			return new ArrayList<RTCVersionStreamInfo>();
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

}
