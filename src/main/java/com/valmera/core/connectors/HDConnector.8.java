package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.HDLinkedFiles;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.hd.HDTaskType;
import com.valmera.core.model.hd.HDTaskTypeList;
import com.valmera.core.model.hd.HDTimeSheetPosition;
import com.valmera.core.model.hd.HDTimeSheetPositionList;
import com.valmera.core.model.hd.HDTimeSheetType;
import com.valmera.core.model.hd.HDTimeSheetTypeList;
import com.valmera.core.model.hd.Task;
import com.valmera.core.model.hd.Tasks;
import com.valmera.core.model.hd.Timesheet;
import com.valmera.core.model.hd.Timesheets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

public class HDConnector extends ArcadConnector {
	private static String PROGRAM="JVAHDCON";
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	private DecimalFormat dfDate = new DecimalFormat("00000000");


	public boolean saveLinkedFiles(HDLinkedFiles linkedFiles, String millesime, String chrono, int documentType) {
		if (!IsConnected()) return false;

		StringBuilder sqlDelete = new StringBuilder("DELETE FROM AARMLKFF1 WHERE ");
		sqlDelete.append("LKF_NMRMIL=").append(millesime).append(" AND LKF_NMRCHR=").append(chrono).append(" AND LKF_NTYPE=").append(documentType);
		boolean ok=executeArcadSql(sqlDelete.toString());

		if (ok) {
			//Crée un insert pour chaque ligne
			boolean result=true;
			StringBuilder sql2 = new StringBuilder("INSERT INTO AARMLKFF1 (LKF_NMRMIL, LKF_NMRCHR, LKF_NTYPE, ");
			sql2.append("LKF_TCRTT,LKF_JCRTUS,LKF_JCRTPG,LKF_JCJNAM,LKF_JCJUSR,LKF_JCJNBR,");
			sql2.append("LKF_TUPDT,LKF_JUPDUS,LKF_JUPDPG,LKF_JUJNAM,LKF_JUJUSR,LKF_JUJNBR,");
			sql2.append("LKF_ILKF, LKF_CLNK");
			sql2.append(") VALUES (");
			sql2.append(millesime);
			sql2.append(", ").append(chrono);
			sql2.append(", ").append(documentType).append(", ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date()))		.append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId())    	.append("', ");
			sql2.append('\'').append(PROGRAM)                                   	.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()) 		.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()) 		.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()) 	.append("', ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date()))    	.append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId())      	.append("', ");
			sql2.append('\'').append(PROGRAM)                                    	.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName())   	.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser())   	.append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			for (int i=0;i<linkedFiles.size();i++) {
				int id=getIdentifier("AARMLKFF1");
				StringBuilder cmd=new StringBuilder(sql2.toString());
				//Ajoute les valeurs spécifiques à la ligne
				cmd.append(", ").append(id);
				cmd.append(", '").append(StringTools.quotedString(linkedFiles.get(i))).append("')");
				result &= executeArcadSql(cmd.toString());
			}

			return result;
		}
		return false;
	}

	public boolean getTaskTypeList(HDTaskTypeList list){
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT TKT_ITKT,TKT_CCODE,TKT_CNAME ");
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd, "AARMTKTF1 "));
			sql.append(" ORDER BY TKT_CCODE");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				HDTaskType status = new HDTaskType();
				status.setId(rs.getInt("TKT_ITKT"));
				status.setCode(nullString(rs.getString("TKT_CCODE")));
				status.setText(nullString(rs.getString("TKT_CNAME")));
				list.add(status);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	public boolean getTasks(Tasks tasks) {
		Statement select = null;
		ResultSet rs = null;
		try{
			if (!IsConnected()) return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				MaintenanceReport mreport=tasks.getMreport();
				sql.append("SELECT TSK_ITSK, TSK_CCODE, TSK_CLABEL, TSK_TSTRD, TSK_TENDD ");

				sql.append("FROM ").      append(qualifiedFile(dmd, TASK_TABLE));
				sql.append(" WHERE TSK_NMRMIL=").      append(mreport.getMillesime());
				sql.append(" AND TSK_NMRCHR=").      append(mreport.getChrono());
				sql.append(" ORDER BY TSK_TSTRD DESC,TSK_TENDD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					Task task = new Task();
					task.setId(rs.getInt("TSK_ITSK"));
					task.setCode(nullString(rs.getString("TSK_CCODE")));
					task.setText(nullString(rs.getString("TSK_CLABEL")));
					task.setStartDate(dfDate.format(rs.getDouble("TSK_TSTRD")));
					task.setEndDate(dfDate.format(rs.getDouble("TSK_TENDD")));
					tasks.add(task);
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
				return false;
			}
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Ajoute une nouvelle tache
	 * @param task tache à ajouter en bd
	 * @return vrai si reussit faux dans les autres cas
	 */
	public boolean task_add(Task task) {
		boolean insertOk = false;
		if (!IsConnected()) return false;

		int id = getIdentifier(TASK_TABLE);
		task.setId(id);
		String query = INSERT_TASK;
		MaintenanceReport mreport=task.getParentMaintenanceReport();
		query = StringTools.substitute(query, "%00", String.valueOf(id));
		query = StringTools.substitute(query, "%01", mreport.getMillesime());
		query = StringTools.substitute(query, "%02", mreport.getChrono());
		query = StringTools.substitute(query, "%03", task.getCode());
		query = StringTools.substitute(query, "%04", StringTools.quotedString(task.getText()));
		query = StringTools.substitute(query, "%05", StringTools.quotedString(task.getDescription()));
		query = StringTools.substitute(query, "%06", task.getStartDate());
		query = StringTools.substitute(query, "%07", task.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(task.getWorkload()));
		query = StringTools.substitute(query, "%09", String.valueOf(task.getPercentComplete()));
		if (task.getType() != null) query = StringTools.substitute(query, "%10", String.valueOf(task.getType().getId()));
		else query = StringTools.substitute(query, "%10", "null");
		if (task.getDeveloper() != null) query = StringTools.substitute(query, "%11", task.getDeveloper());
		else query = StringTools.substitute(query, "%11", "");
		if (task.getCreatedThe().equals("")) query = StringTools.substitute(query, "%12", "0");
		else query = StringTools.substitute(query, "%12", task.getCreatedThe());
		query = StringTools.substitute(query, "%13", ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%14", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%15", getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%16", PROGRAM);
		query = StringTools.substitute(query, "%17", getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%18", getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%19", getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%21", getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%22", PROGRAM);
		query = StringTools.substitute(query, "%23", getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%24", getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%25", getParent().getConnection().getJobNumber());
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	public boolean task_update(Task task) {
		boolean insertOk = false;
		if (!IsConnected()) return false;
		String query = UPDATE_TASK;
		MaintenanceReport mreport=task.getParentMaintenanceReport();
		query = StringTools.substitute(query, "%01", mreport.getMillesime());
		query = StringTools.substitute(query, "%02", mreport.getChrono());
		query = StringTools.substitute(query, "%03", task.getCode());
		query = StringTools.substitute(query, "%04", StringTools.quotedString(task.getText()));
		query = StringTools.substitute(query, "%05", StringTools.quotedString(task.getDescription()));
		query = StringTools.substitute(query, "%06", task.getStartDate());
		query = StringTools.substitute(query, "%07", task.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(task.getWorkload()));
		query = StringTools.substitute(query, "%09", String.valueOf(task.getPercentComplete()));
		if (task.getType() != null) query = StringTools.substitute(query, "%10", String.valueOf(task.getType().getId()));
		else query = StringTools.substitute(query, "%10", "null");
		if (task.getDeveloper() != null) query = StringTools.substitute(query, "%11", task.getDeveloper());
		else query = StringTools.substitute(query, "%11", "");
		if (task.getCreatedThe().equals("")) query = StringTools.substitute(query, "%12", "0");
		else query = StringTools.substitute(query, "%12", task.getCreatedThe());
		query = StringTools.substitute(query, "%13", ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%12",  ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%21", getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%22", PROGRAM);
		query = StringTools.substitute(query, "%23", getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%24", getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%25", getParent().getConnection().getJobNumber());
		query = StringTools.substitute(query, "%00", String.valueOf(task.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}

	private static String DELETE_TASK="DELETE FROM AARMTSKF1 WHERE TSK_ITSK = %00 ";

	/**
	 * Supprime une tache
	 * @param task la tache à supprimer
	 * @return true si reussit, false dans les autres cas
	 */
	public boolean task_delete(Task task) {
		boolean insertOk = false;
		if (!IsConnected()) return false;
		String query = DELETE_TASK;
		query = StringTools.substitute(query, "%00", String.valueOf(task.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;

	}

	public boolean task_read(Task task) {
		Statement select = null;
		ResultSet rs = null;
		try{
			if (!IsConnected()) return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");

				sql.append("FROM ").      append(qualifiedFile(dmd, TASK_TABLE));
				sql.append(" WHERE TSK_ITSK=").      append(String.valueOf(task.getId()));
				sql.append(" ORDER BY TSK_TSTRD DESC,TSK_TENDD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				if (rs.next()) {
					task.setId(rs.getInt("TSK_ITSK"));
					task.setCode(nullString(rs.getString("TSK_CCODE")));
					task.setText(nullString(rs.getString("TSK_CLABEL")));
					task.setDescription(nullString(rs.getString("TSK_CTXT")));
					task.setStartDate(dfDate.format(rs.getDouble("TSK_TSTRD")));
					task.setEndDate(dfDate.format(rs.getDouble("TSK_TENDD")));
					task.setWorkload(rs.getDouble("TSK_NWRKLD"));
					task.setPercentComplete(rs.getInt("TSK_NPRCEN"));
					// recuperer le type de tache
					int typeId =rs.getInt("TSK_ITKT");
					HDTaskType taskType=HDTaskTypeList.getDefault().getFromId(typeId);
					if (taskType!=null) task.setType(taskType);
					task.setPercentComplete(rs.getInt("TSK_NPRCEN"));
					task.setDeveloper(nullString(rs.getString("TSK_CDVNAM")));
					task.setCreatedThe(dfDate.format(rs.getDouble("TSK_TOPND")));
					task.setCreatedBy(nullString(rs.getString("TSK_COPNUS")));
					task.setModifiedThe(dfDate.format(rs.getDouble("TSK_TCHGD")));
					task.setModifiedBy(nullString(rs.getString("TSK_CCHGUS")));
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
				return false;
			}
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	public boolean getTimeSheetTypeList(HDTimeSheetTypeList list){
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT TST_ITST,TST_CCODE,TST_CNAME ");
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd, "AARMTSTF1 "));
			sql.append(" ORDER BY TST_CCODE");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				HDTimeSheetType type = new HDTimeSheetType();
				type.setId(rs.getInt("TST_ITST"));
				type.setCode(nullString(rs.getString("TST_CCODE")));
				type.setText(nullString(rs.getString("TST_CNAME")));
				list.add(type);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	public boolean getTimeSheetPositionList(HDTimeSheetPositionList list){
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT TSP_ITSP,TSP_CCODE,TSP_CNAME ");
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd, "AARMTSPF1 "));
			sql.append(" ORDER BY TSP_CCODE");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				HDTimeSheetPosition position = new HDTimeSheetPosition();
				position.setId(rs.getInt("TSP_ITSP"));
				position.setCode(nullString(rs.getString("TSP_CCODE")));
				position.setText(nullString(rs.getString("TSP_CNAME")));
				list.add(position);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	private static String TIMESHEET_TABLE="AARMTMSF1";
	private static String TASK_TABLE="AARMTSKF1";


	public boolean getTimesheets(Timesheets timesheets) {
		Statement select = null;
		ResultSet rs = null;
		try{
			if (!IsConnected()) return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				Task task=timesheets.getTask();
				sql.append("SELECT TMS_ITMS, TMS_CAPP, TMS_CVER, ");
				sql.append("TMS_CLABEL, TMS_TACTD, TMS_CDVNAM, TMS_NTIME ");
				sql.append("FROM ").      append(qualifiedFile(dmd, TIMESHEET_TABLE));
				sql.append(" WHERE TMS_ITSK =").      append(task.getId());
				sql.append(" ORDER BY TMS_CDVNAM DESC,TMS_TACTD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					Timesheet ts = new Timesheet();
					ts.setId(rs.getInt("TMS_ITMS"));
					ts.setApplicationCode(nullString(rs.getString("TMS_CAPP")));
					ts.setVersionNumber(nullStringWithoutTriming(rs.getString("TMS_CVER")));
					ts.setText(nullString(rs.getString("TMS_CLABEL")));
					ts.setActionDate(dfDate.format(rs.getDouble("TMS_TACTD")));
					ts.setDeveloper(nullString(rs.getString("TMS_CDVNAM")));
					ts.setTimeSpent(rs.getDouble("TMS_NTIME"));
					timesheets.add(ts);
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
				return false;
			}
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}


	public boolean getTimesheets(Timesheets timesheets, String sqlCommand) {
		Statement select = null;
		ResultSet rs = null;
		try{
			if (!IsConnected()) return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				timesheets.getTask();
				sql.append("SELECT TMS_ITMS, TMS_CAPP, TMS_CVER, ");
				sql.append("TMS_CLABEL, TMS_TACTD, TMS_CDVNAM, TMS_NTIME, ");
				sql.append("TSK_ITSK, TSK_CCODE, TSK_CLABEL, ");
				sql.append("MNT_NMIL, MNT_NCHR, MNT_CTXT ");
				sql.append("FROM ").      append(qualifiedFile(dmd, TIMESHEET_TABLE));
				sql.append(" LEFT OUTER JOIN ").      append(qualifiedFile(dmd, TASK_TABLE)).append(" ON TSK_ITSK = TMS_ITSK");
				sql.append(" LEFT OUTER JOIN ").      append(qualifiedFile(dmd, "AARMMNTF1")).append(" ON TSK_NMRMIL = MNT_NMIL and TSK_NMRCHR = MNT_NCHR" );
				if(sqlCommand != null && !sqlCommand.equals("")){
					sql.append(" WHERE ").append(sqlCommand);
				}

				sql.append(" ORDER BY TMS_CDVNAM DESC,TMS_TACTD DESC");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());

				while (rs.next()) {
					Timesheet ts = new Timesheet();
					ts.setId(rs.getInt("TMS_ITMS"));
					ts.setApplicationCode(nullString(rs.getString("TMS_CAPP")));
					ts.setVersionNumber(nullStringWithoutTriming(rs.getString("TMS_CVER")));
					ts.setText(nullString(rs.getString("TMS_CLABEL")));
					ts.setActionDate(dfDate.format(rs.getDouble("TMS_TACTD")));
					ts.setDeveloper(nullString(rs.getString("TMS_CDVNAM")));
					ts.setTimeSpent(rs.getDouble("TMS_NTIME"));
					Task t = new Task();
					t.setId(rs.getInt("TSK_ITSK"));
					t.setCode(nullString(rs.getString("TSK_CCODE")));
					MaintenanceReport mr = new MaintenanceReport();
					mr.setMillesime(dfMillesime.format(rs.getDouble("MNT_NMIL")));
					mr.setChrono(dfChrono.format(rs.getDouble("MNT_NCHR")));
					mr.setDescription(nullString(rs.getString("MNT_CTXT")));
					t.setParentMaintenanceReport(mr);
					ts.setParentTask(t);
					timesheets.add(ts);
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString()) ;
				return false;
			}
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

}
