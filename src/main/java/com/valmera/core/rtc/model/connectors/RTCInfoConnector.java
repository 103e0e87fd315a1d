/*
 * Stores and looks up links between an application version and a reference UUID plus repository
 * URI in the AARMVRTF1 table. All calls go through one shared instance whose parent is the default
 * ArcadConnectorContainer. Each query first checks IsConnected and returns false without a
 * connection. Lookups run on the parent's JDBC connection with values inlined through escape,
 * while deletes and inserts are passed to executeArcadSql as text. addLink and removeLink call
 * existsLink first, so adding a present link or removing an absent one returns true with no write,
 * and every row inserted, deleted or selected here carries VRT_ITYP 0.
 */
package com.valmera.core.rtc.model.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.valmera.core.rtc.model.AbstractRTCInfo;
import com.valmera.core.rtc.model.RTCInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connecteur entre RTCInfo et la table correspondante
 */
public class RTCInfoConnector extends AbstractRTCConnector{
	/**
	 * Created eagerly when the class loads; getInstance hands out this single object, and the
	 * private constructor keeps others from being made.
	 */
	private static RTCInfoConnector connector= new RTCInfoConnector();
	
	private RTCInfoConnector() {
		super();
		// The parent supplies the connection and SQL helpers used by every method below, so it is
		// set once here before any call can happen.
		setParent(ArcadConnectorContainer.getDefault());
	}
	
	public static RTCInfoConnector getInstance() {
		return connector;
	}

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escape(Object value) {
		// String.valueOf turns null into the text null, so a missing value is matched as that word
		// rather than as SQL NULL; for example O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public boolean existsLink(AbstractRTCInfo info) {
		// Without a connection the link is reported as absent.
		if (!IsConnected()) {
			return false;
		}
		boolean result= true;
		RTCInfo rtcInfo= (RTCInfo) info;
		Version version= rtcInfo.getVersion();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		Statement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			select= connection.createStatement();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMVRTF1"));
			query.append(" WHERE ").append("VRT_CAPP").append("='").append(escape(rtcInfo.getVersion().getEnvironment().getApplication().getCode())).append("' AND ");
			query.append("VRT_CENV").append("='").append(escape(version.getEnvironment().getId())).append("' AND ");
			query.append("VRT_CVER").append("='").append(escape(version.getVersionNumber())).append("' AND ");
			// A link matches only when all six columns agree, the reference UUID and repository
			// URI included, not just the version.
			query.append("VRT_CSSUID").append("='").append(escape(info.getRefUUID())).append("' AND ");
			query.append("VRT_ITYP").append("= 0 AND ");
			query.append("VRT_CURI").append("='").append(escape(info.getRepositoryURI())).append('\'');
			rs= select.executeQuery(query.toString());
			
			// One row is enough; duplicate rows do not change the answer.
			result= rs.next();
		}catch(SQLException e){
			// The failing SQL text is attached to the message, and the finally block still closes
			// the result set and statement after this return.
			MessageManager.addException(e,4).addDetail(8,query.toString());
			result= false;
			return result;
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}
	
	@Override
	public boolean removeLink(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		RTCInfo rtcInfo= (RTCInfo) info;
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Version version= rtcInfo.getVersion();
		// Deletes only when existsLink finds the row; when it returns false the method reports
		// success without deleting.
		if (existsLink(info)) {		
			query.append("DELETE FROM ").append(qualifiedFile("AARMVRTF1"));
			query.append(" WHERE ").append("VRT_CAPP").append("='").append(escape(rtcInfo.getVersion().getEnvironment().getApplication().getCode())).append("' AND ");
			query.append("VRT_CENV").append("='").append(escape(version.getEnvironment().getId())).append("' AND ");
			query.append("VRT_CVER").append("='").append(escape(version.getVersionNumber())).append("' AND ");
			query.append("VRT_CSSUID").append("='").append(escape(info.getRefUUID())).append("' AND ");
			query.append("VRT_ITYP").append("= 0 AND ");
			query.append("VRT_CURI").append("='").append(escape(info.getRepositoryURI())).append('\'');
			return executeArcadSql(query.toString());
		}
		return true;
	}

	@Override
	public boolean addLink(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		RTCInfo rtcInfo= (RTCInfo) info;
		Version version= rtcInfo.getVersion();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		if (!existsLink(info)){
			// A new key for VRT_IVRT is taken from getIdentifier before the INSERT is built, and
			// only when the link is absent.
			int id= getIdentifier("AARMVRTF1");
			query.append("INSERT INTO ").append(qualifiedFile("AARMVRTF1"));
			query.append(" (").append("VRT_IVRT, VRT_CAPP, VRT_CENV, VRT_CVER, VRT_CSSUID, VRT_CURI, VRT_ITYP").append(')');
			query.append(" VALUES (");
			query.append(id).append(", "); //$NON-NLS-1$
			query.append('\'').append(escape(version.getEnvironment().getApplication().getCode())).append("', ");
			query.append('\'').append(escape(version.getEnvironment().getId())).append("', ");
			query.append('\'').append(escape(version.getVersionNumber())).append("', ");
			query.append('\'').append(escape(rtcInfo.getRefUUID())).append("', ");
			query.append('\'').append(escape(info.getRepositoryURI())).append("', ");
			// Type 0 matches the VRT_ITYP = 0 filter used by every lookup in this class.
			query.append('0');
			query.append(')');
			return executeArcadSql(query.toString());
		}
		return true;
	}

	@Override
	public boolean readFromArcadEntity(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		RTCInfo rtcInfo= (RTCInfo) info;
		boolean result= true;
		Version version= rtcInfo.getVersion();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		Statement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			select= connection.createStatement();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMVRTF1"));
			query.append(" WHERE ").append("VRT_CAPP").append("='").append(escape(rtcInfo.getVersion().getEnvironment().getApplication().getCode())).append("' AND ");
			query.append("VRT_CENV").append("='").append(escape(version.getEnvironment().getId())).append("' AND ");
			query.append("VRT_CVER").append("='").append(escape(version.getVersionNumber())).append("' AND ");
			// Filters by version only, so if several rows exist for that version, the first one
			// returned is the one read.
			query.append("VRT_ITYP").append("= 0");
			rs= select.executeQuery(query.toString());
			// No row leaves info unchanged, its exists flag included, and returns false.
			if (!rs.next())
				return false;
			rtcInfo.setExists(true);
			
			rtcInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
			rtcInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
		}catch(SQLException e){
			MessageManager.addException(e,4).addDetail(8,query.toString());
			result= false;
			return result;
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	@Override
	public boolean readFromUUID(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		RTCInfo rtcInfo= (RTCInfo) info;
		boolean result= true;
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		Statement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			select= connection.createStatement();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMVRTF1"));
			query.append(" WHERE ").append("VRT_CSSUID").append("='").append(escape(rtcInfo.getRefUUID())).append("' AND ");
			query.append("VRT_ITYP").append("= 0 AND ");
			// Reverse lookup: the UUID and repository URI pick the row, and the version it points
			// to is rebuilt from it.
			query.append("VRT_CURI").append("='").append(escape(info.getRepositoryURI())).append('\'');
			rs= select.executeQuery(query.toString());
			if (!rs.next())
				return false;
			info.setExists(true);
			// Fresh Application, Environment and Version objects are built from the row's codes
			// and replace info's version, so fields of the old version object are not carried
			// over.
			Application app= new Application(nullString(rs.getString("VRT_CAPP")));
			Environment env= new Environment(app, nullString(rs.getString("VRT_CENV")));
			Version version= new Version(env, nullString(rs.getString("VRT_CVER")));
			rtcInfo.setVersion(version);
			
		}catch(SQLException e){
			MessageManager.addException(e,4).addDetail(8,query.toString());
			result= false;
			return result;
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	@Override
	public boolean updateURI(String sourceURI, String targetURI) {
		// Rewrites VRT_CURI from sourceURI to targetURI in this class's table through the parent's
		// updateURIOperation.
		return updateURIOperation("AARMVRTF1", "VRT_CURI", sourceURI, targetURI);
	}
	
	@Deprecated
	public boolean readFromVersion(RTCInfo info) {
		// Kept as an alias of readFromArcadEntity.
		return readFromArcadEntity(info);
	}
	
	@Deprecated
	public boolean readFromSnapshotUUID(RTCInfo info){
		// Kept as an alias of readFromUUID.
		return readFromUUID(info);
	}
}
