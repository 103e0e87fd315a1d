/*
 * Stores and looks up links between a maintenance report, keyed by millesime, chrono and site, and
 * a work item identified by UUID and repository URI, in the AARMMRTF1 table. One shared instance,
 * parented on the default ArcadConnectorContainer, serves all calls, and each method returns false
 * when IsConnected fails. Lookups, inserts and deletes use prepared statements filled by bind,
 * while updateURI and updateLink build literal SQL through escape and hand it to executeArcadSql.
 * addLink and removeLink call existsLink first, so adding a present link or removing an absent one
 * returns true with no write. readFromArcadEntity and readFromUUID cast their argument and forward
 * to the report and work item lookups.
 */
package com.valmera.core.rtc.model.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.rtc.model.AbstractRTCInfo;
import com.valmera.core.rtc.model.RTCMReportInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cette classe fais la liaison entre RTCMReportInfo et sa table correspondante en base de données
 */
public class RTCMReportInfoConnector extends AbstractRTCConnector{
	/**
	 * Built once at class load; getInstance returns it and the private constructor prevents other
	 * instances.
	 */
	private static RTCMReportInfoConnector connector= new  RTCMReportInfoConnector();
	
	private RTCMReportInfoConnector() {
		super();
		setParent(ArcadConnectorContainer.getDefault());
	}
	
	public static RTCMReportInfoConnector getInstance() {
		return connector;
	}

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escape(Object value) {
		// A null becomes the text null through String.valueOf; only the two UPDATE methods use
		// this.
		return String.valueOf(value).replace("'", "''");
	}

	private static void bind(PreparedStatement statement, Object... values) throws SQLException {
		for (int i= 0; i < values.length; i++) {
			// JDBC parameters are numbered from 1, so value i fills placeholder i + 1; for three
			// values the calls are setObject(1, ...), setObject(2, ...), setObject(3, ...). The
			// number of values must equal the number of ? marks in the statement.
			statement.setObject(i + 1, values[i]);
		}
	}

	@Override
	public boolean existsLink(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		boolean result= true;
		RTCMReportInfo mReportInfo= (RTCMReportInfo) info;
		MaintenanceReport mreport= mReportInfo.getMReport();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		PreparedStatement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMMRTF1"));
			query.append(" WHERE ").append("MRT_NMRMIL").append("=? AND ");
			query.append("MRT_NMRCHR").append("=? AND ");
			query.append("MRT_CSITE").append("=? AND ");
			query.append("MRT_CWIUID").append("=? AND ");
			query.append("MRT_CWIURI").append("=?");
			select= connection.prepareStatement(query.toString());
			// Site, UUID and URI go through String.valueOf, so a null is bound as the text null
			// rather than SQL NULL, while millesime and chrono are bound as their own objects.
			bind(select, mreport.getMillesime(), mreport.getChrono(), String.valueOf(mreport.getSite()),
					String.valueOf(info.getRefUUID()), String.valueOf(info.getRepositoryURI()));
			rs= select.executeQuery();
			// True as soon as one matching row exists.
			result= rs.next();
		}catch(SQLException e){
			// The logged query shows ? placeholders, not the bound values; finally still closes
			// both objects after this return.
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
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		RTCMReportInfo mReportInfo= (RTCMReportInfo) info;
		MaintenanceReport mreport= mReportInfo.getMReport();
		// Deletion happens only after existsLink finds the row; otherwise true is returned.
		if (existsLink(info)) {
			Connection connection= getParent().getConnection().getConnection();
			PreparedStatement delete= null;
			try {
				query.append("DELETE FROM ").append(qualifiedFile("AARMMRTF1"));
				query.append(" WHERE ").append("MRT_NMRMIL").append("=? AND ");
				query.append("MRT_NMRCHR").append("=? AND ");
				query.append("MRT_CSITE").append("=? AND ");
				query.append("MRT_CWIUID").append("=? AND ");
				query.append("MRT_CWIURI").append("=?");
				delete= connection.prepareStatement(query.toString());
				bind(delete, mreport.getMillesime(), mreport.getChrono(), String.valueOf(mreport.getSite()),
						String.valueOf(info.getRefUUID()), String.valueOf(info.getRepositoryURI()));
				// The count of deleted rows is not checked; reaching this line counts as success.
				delete.executeUpdate();
				return true;
			}catch(SQLException e){
				MessageManager.addException(e,4).addDetail(8,query.toString());
				return false;
			}finally{
				closeSqlObjects(delete);
			}
		}
		return true;
	}

	@Override
	public boolean addLink(AbstractRTCInfo info) {
		if (!IsConnected())
			return false;
		RTCMReportInfo mReportInfo= (RTCMReportInfo) info;
		MaintenanceReport mreport= mReportInfo.getMReport();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		if (!existsLink(info)) {
			// The MRT_IMRT key is taken before the connection is used, and only when the link is
			// absent.
			int id= getIdentifier("AARMMRTF1");
			Connection connection= getParent().getConnection().getConnection();
			PreparedStatement insert= null;
			try {
				query.append("INSERT INTO ").append(qualifiedFile("AARMMRTF1"));
				query.append(" (").append("MRT_IMRT, MRT_NMRMIL, MRT_NMRCHR, MRT_CSITE, MRT_CWIUID, MRT_CWIURI, MRT_NWIID, MRT_CWIURL").append(')');
				query.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				insert= connection.prepareStatement(query.toString());
				// Eight values in the INSERT's column order: key, the report's three key fields,
				// UUID, URI, work item id and URL.
				bind(insert, id, mreport.getMillesime(), mreport.getChrono(), String.valueOf(mreport.getSite()),
						String.valueOf(mReportInfo.getRefUUID()), String.valueOf(mReportInfo.getRepositoryURI()),
						mReportInfo.getWorkitemID(), String.valueOf(mReportInfo.getWorkitemURL()));
				insert.executeUpdate();
				return true;
			}catch(SQLException e){
				MessageManager.addException(e,4).addDetail(8,query.toString());
				return false;
			}finally{
				closeSqlObjects(insert);
			}
		}
		return true;
	}
	
	public boolean readFromMReport(RTCMReportInfo info) {
		if (!IsConnected())
			return false;
		boolean result= true;
		MaintenanceReport mreport= info.getMReport();
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		PreparedStatement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMMRTF1"));
			query.append(" WHERE ").append("MRT_NMRMIL").append("=? AND ");
			query.append("MRT_NMRCHR").append("=? AND ");
			// Matches on the report alone, so when several work items are linked to one report,
			// only the first returned row is read.
			query.append("MRT_CSITE").append("=?");
			select= connection.prepareStatement(query.toString());
			bind(select, mreport.getMillesime(), mreport.getChrono(), String.valueOf(mreport.getSite()));
			rs= select.executeQuery();
			if (!rs.next())
				return false;
			info.setExists(true);
			info.setRefUUID(nullString(rs.getString("MRT_CWIUID")));
			info.setRepositoryURI(nullString(rs.getString("MRT_CWIURI")));
			// getInt yields 0 for an SQL NULL, so a missing work item id reads as 0.
			info.setWorkitemID(rs.getInt("MRT_NWIID"));
			info.setWorkitemURL(nullString(rs.getString("MRT_CWIURL")));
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
	
	public boolean readFromWorkItemUUID(RTCMReportInfo info) {
		if (!IsConnected())
			return false;
		boolean result= true;
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		Connection connection= getParent().getConnection().getConnection();
		PreparedStatement select= null;
		ResultSet rs= null;
		try {
			DatabaseMetaData dmd= connection.getMetaData();
			query.append("SELECT * ");
			query.append(" FROM ").append(qualifiedFile(dmd, "AARMMRTF1"));
			query.append(" WHERE ").append("MRT_CWIUID").append("=? AND ");
			query.append("MRT_CWIURI").append("=?");
			select= connection.prepareStatement(query.toString());
			// Reverse lookup by work item; the linked report is rebuilt from the row's three key
			// columns.
			bind(select, String.valueOf(info.getRefUUID()), String.valueOf(info.getRepositoryURI()));
			rs= select.executeQuery();
			if (!rs.next())
				return false;
			info.setExists(true);
			// A new MaintenanceReport replaces any report already on info and holds only
			// millesime, chrono and site.
			MaintenanceReport mreport= new MaintenanceReport();
			mreport.setMillesime(nullString(rs.getString("MRT_NMRMIL")));
			mreport.setChrono(nullString(rs.getString("MRT_NMRCHR")));
			mreport.setSite(nullString(rs.getString("MRT_CSITE")));
			info.setMReport(mreport);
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
		if (!IsConnected())
			return false;
		StringBuilder query= new StringBuilder(""); //$NON-NLS-1$
		query.append("UPDATE ").append(qualifiedFile("AARMMRTF1"));
		query.append(" SET ").append("MRT_CWIURI").append("='").append(escape(targetURI)).append("' ");
		query.append(" WHERE ");
		// Changes every row whose URI equals sourceURI, whatever report it belongs to.
		query.append("MRT_CWIURI").append("='").append(escape(sourceURI)).append('\'');
		return executeArcadSql(query.toString());
	}
	
	public boolean updateLink(RTCMReportInfo info) {
		if (!IsConnected())
			return false;
		StringBuilder query=new StringBuilder(""); //$NON-NLS-1$
		query.append("UPDATE ").append(qualifiedFile("AARMMRTF1"));
		// Sets the work item id on every row for the given UUID and URI; the numeric id is written
		// inside quotes as text.
		query.append(" SET ").append("MRT_NWIID").append("='").append(escape(info.getWorkitemID())).append("' ");
		query.append(" WHERE ");
		query.append("MRT_CWIUID").append("='").append(escape(info.getRefUUID())).append("' AND ");
		query.append("MRT_CWIURI").append("='").append(escape(info.getRepositoryURI())).append('\'');
		return executeArcadSql(query.toString());
	}
	
	@Override
	public boolean readFromArcadEntity(AbstractRTCInfo info) {
		// The cast throws ClassCastException if info is not an RTCMReportInfo.
		return readFromMReport((RTCMReportInfo) info);	
	}
	
	@Override
	public boolean readFromUUID(AbstractRTCInfo info) {
		// Same cast as above, forwarding to the work item lookup.
		return readFromWorkItemUUID((RTCMReportInfo) info);
	}
}
