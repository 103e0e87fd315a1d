package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.UserDocument;
import com.valmera.core.model.Version;
import com.valmera.core.model.hd.HDTaskType;
import com.valmera.core.model.hd.HDTimeSheetPosition;
import com.valmera.core.model.hd.HDTimeSheetPositionList;
import com.valmera.core.model.hd.HDTimeSheetType;
import com.valmera.core.model.hd.HDTimeSheetTypeList;
import com.valmera.core.model.hd.Task;
import com.valmera.core.model.hd.Timesheet;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

public class HDConnector extends ArcadConnector {
	private static String PROGRAM = "JVAHDCON";
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	private static String TIMESHEET_TABLE = "AARMTMSF1";
	
	private static String DELETE_TIMESHEET = new StringBuilder("DELETE FROM ")
		.append(TIMESHEET_TABLE)
		.append(" WHERE TMS_ITMS = %00 ").toString();

	/**
	 * Permet d'ajouter une nouvelle feuille de temps dans la base de donnees.
	 * 
	 * @param timesheet
	 * @return
	 */
	public boolean timesheet_add(Timesheet timesheet) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		
		int id = getIdentifier(TIMESHEET_TABLE);
		timesheet.setId(id);
		
		String query = INSERT_TIMESHEET;
		Task task = timesheet.getParentTask();
		query = StringTools.substitute(query,"%00", String.valueOf(id));
		query = StringTools.substitute(query,"%01", String.valueOf(task.getId()));
		query = StringTools.substitute(query,"%02", sqlLiteral(timesheet.getApplicationCode()));
		query = StringTools.substitute(query,"%03", sqlLiteral(timesheet.getVersionNumber()));
		query = StringTools.substitute(query,"%04", timesheet.getActionDate());
		query = StringTools.substitute(query,"%05", sqlLiteral(timesheet.getDeveloper()));
		query = StringTools.substitute(query,"%06", String.valueOf(timesheet.getTimeSpent()));
		query = StringTools.substitute(query,"%07", StringTools.quotedString(timesheet.getText()));
		query = StringTools.substitute(query,"%08", StringTools.quotedString(timesheet.getDescription()));
		if (timesheet.getType() != null)
			query = StringTools.substitute(query,"%09", String.valueOf(timesheet.getType().getId()));
		else
			query = StringTools.substitute(query,"%09", "null");
		
		if (timesheet.getPosition() != null)
			query = StringTools.substitute(query,"%10", String.valueOf(timesheet.getPosition().getId()));
		else
			query = StringTools.substitute(query,"%10", "null");
		
		if (timesheet.getCreatedThe().equals(""))
			query = StringTools.substitute(query,"%11", "0");
		else
			query = StringTools.substitute(query,"%11", timesheet.getCreatedThe());
		
		query = StringTools.substitute(query,"%12", ArcadConnection.getLogin());
		query = StringTools.substitute(query,"%13", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%14", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%15", PROGRAM);
		query = StringTools.substitute(query,"%16", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%17", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%18", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query,"%19", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%20", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%21", PROGRAM);
		query = StringTools.substitute(query,"%22", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	/**
	 * Permet de mettre a jour une feuille de temps.
	 * 
	 * @param timesheet
	 * @return
	 */
	public boolean timesheet_update(Timesheet timesheet) {
		boolean insertOk = false;
		
		if (!IsConnected())
			return false;
		
		String query = UPDATE_TIMESHEET;
		Task task = timesheet.getParentTask();
		query = StringTools.substitute(query,"%00", String.valueOf(timesheet.getId()));
		query = StringTools.substitute(query,"%01", String.valueOf(task.getId()));
		query = StringTools.substitute(query,"%02", sqlLiteral(timesheet.getApplicationCode()));
		query = StringTools.substitute(query,"%03", sqlLiteral(timesheet.getVersionNumber()));
		query = StringTools.substitute(query,"%04", timesheet.getActionDate());
		query = StringTools.substitute(query,"%05", sqlLiteral(timesheet.getDeveloper()));
		query = StringTools.substitute(query,"%06", String.valueOf(timesheet.getTimeSpent()));
		query = StringTools.substitute(query,"%07", StringTools.quotedString(timesheet.getText()));
		query = StringTools.substitute(query,"%08", StringTools.quotedString(timesheet.getDescription()));
		if (timesheet.getType() != null)
			query = StringTools.substitute(query,"%09", String.valueOf(timesheet.getType().getId()));
		else
			query = StringTools.substitute(query,"%09", "null");
		
		if (timesheet.getPosition() != null)
			query = StringTools.substitute(query,"%10", String.valueOf(timesheet.getPosition().getId()));
		else
			query = StringTools.substitute(query,"%10", "null");
		
		if (timesheet.getModifiedThe().equals(""))
			query = StringTools.substitute(query,"%11", "0");
		else
			query = StringTools.substitute(query,"%11", timesheet.getModifiedThe());
		
		query = StringTools.substitute(query,"%12", ArcadConnection.getLogin());
		query = StringTools.substitute(query,"%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%22", PROGRAM);
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%25", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	/**
	 * Permet de supprimer une feuille de temps.
	 * 
	 * @param timesheet
	 * @return
	 */
	public boolean timesheet_delete(Timesheet timesheet) {
		boolean insertOk = false;
		
		if (!IsConnected())
			return false;
		
		String query = DELETE_TIMESHEET;
		query = StringTools.substitute(query,"%00", String.valueOf(timesheet.getId()));
		
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	/**
	 * Permet de lire une feuille de temps dans la base de donnees.
	 * 
	 * @param timesheet
	 * @return
	 */
	public boolean timesheet_read(Timesheet timesheet) {
		Statement select = null;
		ResultSet rs = null;
		try{
			if (!IsConnected())
				return false;
			StringBuilder sql = new StringBuilder("");
			try{
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd, TIMESHEET_TABLE));
				sql.append(" WHERE TMS_ITMS=").append(String.valueOf(timesheet.getId()));
				sql.append(" ORDER BY TMS_CDVNAM DESC,TMS_TACTD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				if (rs.next()){
					timesheet.setId(rs.getInt("TMS_ITMS"));
					timesheet.setApplicationCode(nullString(rs.getString("TMS_CAPP")));
					timesheet.setVersionNumber(nullStringWithoutTriming(rs.getString("TMS_CVER")));
					timesheet.setActionDate(dfDate.format(rs.getDouble("TMS_TACTD")));
					timesheet.setDeveloper(nullString(rs.getString("TMS_CDVNAM")));
					timesheet.setTimeSpent(rs.getDouble("TMS_NTIME"));
					timesheet.setText(nullString(rs.getString("TMS_CLABEL")));
					timesheet.setDescription(nullString(rs.getString("TMS_CTXT")));
					
					int typeId = rs.getInt("TMS_ITST");
					HDTimeSheetType type =  HDTimeSheetTypeList.getDefault().getFromId(typeId);
					if (type != null)
						timesheet.setType(type);
					int positionId = rs.getInt("TMS_ITSP");
					HDTimeSheetPosition position =  HDTimeSheetPositionList.getDefault().getFromId(positionId);
					if (position != null)
						timesheet.setPosition(position);
					timesheet.setCreatedThe(dfDate.format(rs.getDouble("TMS_TOPND")));
					timesheet.setCreatedBy(nullString(rs.getString("TMS_COPNUS")));
					timesheet.setModifiedThe(dfDate.format(rs.getDouble("TMS_TCHGD")));
					timesheet.setModifiedBy(nullString(rs.getString("TMS_CCHGUS")));
				}
			}catch(SQLException e){
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}			
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Permet d'obtenir le maintenance report (millesime et chrono courant),
	 * en fonction de l'utilisateur (programmer) ainsi que de la version.
	 * 
	 * @param version
	 * @param programmer
	 * @return
	 */
	public MaintenanceReport getCurrentMaintenanceReport(Version version, String programmer){
		if (!IsConnected())
			return null;
		
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT MNC_NMRMIL,MNC_NMRCHR ");
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd,"AARMMNCF1 "));
			// Quotes are doubled so that the values stay inside the SQL literals
			sql.append("WHERE MNC_JPGMR='").append(UnicodeConverter.convertToCCSID37(programmer.trim().toUpperCase()).replace("'", "''")).append('\'');
			sql.append(" AND MNC_CAPP='").append(String.valueOf(version.getLinkedApplication().getCode()).replace("'", "''")).append('\'');
			sql.append(" AND MNC_CVER='").append(String.valueOf(version.getVersionNumber()).replace("'", "''")).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());			
			if (rs.next()){
				MaintenanceReport mReport = new MaintenanceReport();
				mReport.setMillesime(dfMillesime.format(rs.getDouble("MNC_NMRMIL")));
				mReport.setChrono(dfMillesime.format(rs.getDouble("MNC_NMRCHR")));
				return mReport;
			}
		}catch(SQLException e){
			MessageManager.addException(e,4).addDetail(8,sql.toString());
			return null;
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
		return null;
	}
	
	private static String TASKTYPE_TABLE = "AARMTKTF1";
	
	private static String DELETE_TASKTYPE = new StringBuilder("DELETE FROM ")
		.append(TASKTYPE_TABLE)
		.append(" WHERE TKT_ITKT=%00").toString();
	
	public boolean tasktype_add(HDTaskType taskType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		
		int id = getIdentifier(TASKTYPE_TABLE);
		taskType.setId(id);
		
		String query = INSERT_TASKTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(id));
		query = StringTools.substitute(query,"%01", sqlLiteral(taskType.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(taskType.getText()));
		query = StringTools.substitute(query,"%03", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%04", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%05", PROGRAM);
		query = StringTools.substitute(query,"%06", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%07", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%08", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query,"%09", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%10", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%11", PROGRAM);
		query = StringTools.substitute(query,"%12", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%13", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%14", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	public boolean tasktype_update(HDTaskType taskType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = UPDATE_TASKTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(taskType.getId()));
		query = StringTools.substitute(query,"%01", sqlLiteral(taskType.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(taskType.getText()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	public boolean tasktype_delete(HDTaskType taskType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = DELETE_TASKTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(taskType.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}
	private static String TIMESHEETPOSITION_TABLE = "AARMTSPF1";
	
	private static String DELETE_TIMESHEETPOSITION = new StringBuilder("DELETE FROM ")
		.append(TIMESHEETPOSITION_TABLE)
		.append(" WHERE TSP_ITSP=%00").toString();
	
	public boolean timesheetPosition_add(HDTimeSheetPosition tsPosition) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		
		int id = getIdentifier(TIMESHEETPOSITION_TABLE);
		tsPosition.setId(id);
		
		String query = INSERT_TIMESHEETPOSITION;
		query = StringTools.substitute(query,"%00", String.valueOf(id));
		query = StringTools.substitute(query,"%01", sqlLiteral(tsPosition.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(tsPosition.getText()));
		query = StringTools.substitute(query,"%03", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%04", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%05", PROGRAM);
		query = StringTools.substitute(query,"%06", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%07", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%08", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query,"%09", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%10", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%11", PROGRAM);
		query = StringTools.substitute(query,"%12", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%13", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%14", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query,"%12", ArcadConnection.getLogin());
		query = StringTools.substitute(query,"%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%22", PROGRAM);
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%25", this.getParent().getConnection().getJobNumber());
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	public boolean timesheetPosition_update(HDTimeSheetPosition tsPosition) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = UPDATE_TIMESHEETPOSITION;
		query = StringTools.substitute(query,"%00", String.valueOf(tsPosition.getId()));
		query = StringTools.substitute(query,"%01", sqlLiteral(tsPosition.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(tsPosition.getText()));
		
		
		query = StringTools.substitute(query,"%12", ArcadConnection.getLogin());
		query = StringTools.substitute(query,"%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%22", PROGRAM);
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%25", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	public boolean timesheetPosition_delete(HDTimeSheetPosition tsPosition) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = DELETE_TIMESHEETPOSITION;
		query = StringTools.substitute(query,"%00", String.valueOf(tsPosition.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	private static String TIMESHEETTYPE_TABLE = "AARMTSTF1";
	
	private static String DELETE_TIMESHEETTYPE = new StringBuilder("DELETE FROM ")
		.append(TIMESHEETTYPE_TABLE)
		.append(" WHERE TST_ITST=%00").toString();
	
	public boolean timesheetType_add(HDTimeSheetType tsType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		
		int id = getIdentifier(TIMESHEETTYPE_TABLE);
		tsType.setId(id);
		
		String query = INSERT_TIMESHEETTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(id));
		query = StringTools.substitute(query,"%01", sqlLiteral(tsType.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(tsType.getText()));
		query = StringTools.substitute(query,"%03", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%04", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%05", PROGRAM);
		query = StringTools.substitute(query,"%06", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%07", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%08", this.getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query,"%09", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%10", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%11", PROGRAM);
		query = StringTools.substitute(query,"%12", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%13", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%14", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		
		return insertOk;
	}
	
	public boolean timesheetType_update(HDTimeSheetType tsType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = UPDATE_TIMESHEETTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(tsType.getId()));
		query = StringTools.substitute(query,"%01", sqlLiteral(tsType.getCode()));
		query = StringTools.substitute(query,"%02", sqlLiteral(tsType.getText()));
		
		query = StringTools.substitute(query,"%12", ArcadConnection.getLogin());
		query = StringTools.substitute(query,"%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%22", PROGRAM);
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%25", this.getParent().getConnection().getJobNumber());
		
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	public boolean timesheetType_delete(HDTimeSheetType tsType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = DELETE_TIMESHEETTYPE;
		query = StringTools.substitute(query,"%00", String.valueOf(tsType.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}		
	
	/**
	 * Replaces any existing notification version entry for the document and
	 * reference, then inserts a new one.
	 * 
	 * @param d
	 * @param reference
	 * @return
	 */
	public boolean document_notificationVersion_add(UserDocument d, int reference) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		boolean follow = true;
		if (document_notificationVersion_exists(d, reference))
			follow = document_notificationVersion_delete(d, reference);
		
		if (follow)
		{
			if (!d.getApplication1().equals("") && !d.getVersion().equals("")) {
				String query = INSERT_NOTIFVERSION;
				query = StringTools.substitute(query,"%01",sqlLiteral(d.getApplication1()));
				query = StringTools.substitute(query,"%02",sqlLiteral(d.getVersion()));
				query = StringTools.substitute(query,"%03",sqlLiteral(d.getEnvId()));				
				query = StringTools.substitute(query,"%04",String.valueOf(reference));
				query = StringTools.substitute(query,"%05",String.valueOf(d.getMillesime()));
				query = StringTools.substitute(query,"%06",String.valueOf(d.getChrono()));
				
				query = StringTools.substitute(query,"%07",DateFormats.timestampFormat(new Date()));
				query = StringTools.substitute(query,"%08",this.getParent().getConnection().getUserId());
				query = StringTools.substitute(query,"%09", PROGRAM);
				query = StringTools.substitute(query,"%10",this.getParent().getConnection().getJobName());
				query = StringTools.substitute(query,"%11",this.getParent().getConnection().getJobUser());
				query = StringTools.substitute(query,"%12",this.getParent().getConnection().getJobNumber());
				query = StringTools.substitute(query,"%13",DateFormats.timestampFormat(new Date()));
				query = StringTools.substitute(query,"%14",this.getParent().getConnection().getUserId());
				query = StringTools.substitute(query,"%15", PROGRAM);
				query = StringTools.substitute(query,"%16",this.getParent().getConnection().getJobName());
				query = StringTools.substitute(query,"%17",this.getParent().getConnection().getJobUser());
				query = StringTools.substitute(query,"%18",this.getParent().getConnection().getJobNumber());
				
				insertOk = executeArcadSql(query);
			}
			else
				insertOk = true;
		}
		
		return insertOk;
	}
	
	/**
	 * Doubles the quotes of a value placed inside an SQL string literal.
	 */
	private static String sqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	
}
