package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ChangeRequest;
import com.valmera.core.model.IncidentReport;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.UserDocument;
import com.valmera.core.model.hd.TestReport;
import com.valmera.core.model.hd.TestReports;
import com.valmera.core.model.hd.TesterNote;
import com.valmera.core.model.hd.TesterNotes;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

public class HDConnector extends ArcadConnector {
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	private DecimalFormat dfDate = new DecimalFormat("00000000");

	private static String DELETE_NOTIFVERSION = new StringBuilder("DELETE FROM ").append(NOTIFVERSION_TABLE).append(" WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03").toString();
	private static String EXISTS_NOTIFVERSION = new StringBuilder("SELECT VDO_NCHR FROM ").append(NOTIFVERSION_TABLE).append(" WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03").toString();

	
	public boolean document_notificationVersion_delete(UserDocument d, int reference) {
		boolean insertOk = false;

		if (!IsConnected())
			return false;

		String query = DELETE_NOTIFVERSION;

		query = StringTools.substitute(query, "%01", String.valueOf(reference));
		query = StringTools.substitute(query, "%02", String.valueOf(d.getMillesime()));
		query = StringTools.substitute(query, "%03", String.valueOf(d.getChrono()));

		insertOk = executeArcadSql(query); 
		return insertOk;
	}

	public boolean document_notificationVersion_exists(UserDocument d, int reference) {
		if (!IsConnected())
			return false;

		boolean result = true;
		String query = EXISTS_NOTIFVERSION;

		query = StringTools.substitute(query, "%01", String.valueOf(reference));
		query = StringTools.substitute(query, "%02", String.valueOf(d.getMillesime()));
		query = StringTools.substitute(query, "%03", String.valueOf(d.getChrono()));

		Connection connection = getParent().getConnection().getConnection();
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			connection.getMetaData();

  			select = connection.createStatement();
  			rs = select.executeQuery(query.toString());
  			result =  rs.next();
  			rs.close();
  		} catch (SQLException e) {
  			MessageManager.addException(e, 4).addDetail(8, query.toString());
  			result = false;
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
  		return result;
	}

	public boolean incidentReport_notificationVersion_add(IncidentReport ir) {
		return document_notificationVersion_add(ir, 1);
	}
	public boolean incidentReport_notificationVersion_delete(IncidentReport ir) {
		return document_notificationVersion_delete(ir, 1);
	}
	public boolean changeRequest_notificationVersion_add(ChangeRequest cr) {
		return document_notificationVersion_add(cr, 2);
	}
	public boolean changeRequest_notificationVersion_delete(ChangeRequest cr) {
		return document_notificationVersion_delete(cr, 2);
	}

	private static String TESTERNOTE_TABLE = "AARMTSNF1";
	private static String DELETE_TESTERNOTE = new StringBuilder("DELETE FROM ").append(TESTERNOTE_TABLE).append(" WHERE TSN_ITSN = %00 ").toString();

	public boolean testerNote_add(TesterNote testerNote){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		int id = getIdentifier(TESTERNOTE_TABLE);
		testerNote.setId(id);
		String query = INSERT_TESTERNOTE;
		MaintenanceReport mreport = testerNote.getParentMaintenanceReport();
		query = StringTools.substitute(query, "%00", String.valueOf(id));
		query = StringTools.substitute(query, "%01", mreport.getMillesime());
		query = StringTools.substitute(query, "%02", mreport.getChrono());
		query = StringTools.substitute(query, "%03", testerNote.getCode());
		query = StringTools.substitute(query, "%04", StringTools.quotedString(testerNote.getText()));
		query = StringTools.substitute(query, "%05", StringTools.quotedString(testerNote.getDescription()));
		query = StringTools.substitute(query, "%06", testerNote.getStartDate().equals("") ? "0" : testerNote.getStartDate());
		query = StringTools.substitute(query, "%07", testerNote.getEndDate().equals("")?"0":testerNote.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(testerNote.getValidated()));
		if (testerNote.getCreatedThe().equals("")) testerNote.setCreatedThe(DateFormats.nativeFormat(new Date()));
		query = StringTools.substitute(query, "%09", testerNote.getCreatedThe());
		testerNote.setCreatedBy(ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%10", testerNote.getCreatedBy());
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testerNote_update(TesterNote testerNote){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = UPDATE_TESTERNOTE;
		MaintenanceReport mreport = testerNote.getParentMaintenanceReport();
		query = StringTools.substitute(query, "%01", mreport.getMillesime());
		query = StringTools.substitute(query, "%02", mreport.getChrono());
		query = StringTools.substitute(query, "%03", testerNote.getCode());
		query = StringTools.substitute(query, "%04", StringTools.quotedString(testerNote.getText()));
		query = StringTools.substitute(query, "%05", StringTools.quotedString(testerNote.getDescription()));
		query = StringTools.substitute(query, "%06", testerNote.getStartDate().equals("") ? "0" : testerNote.getStartDate());
		query = StringTools.substitute(query, "%07", testerNote.getEndDate().equals("")?"0":testerNote.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(testerNote.getValidated()));
		query = StringTools.substitute(query, "%09", DateFormats.nativeFormat(new Date()));
		testerNote.setModifiedBy(ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%10", testerNote.getModifiedBy());
		query = StringTools.substitute(query, "%00", String.valueOf(testerNote.getId()));
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testerNote_delete(TesterNote testerNote){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = DELETE_TESTERNOTE;
  		query = StringTools.substitute(query, "%00", String.valueOf(testerNote.getId()));
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testerNote_read(TesterNote testerNote){
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			if (!IsConnected()) return false;
  			StringBuilder sql= new StringBuilder("");
  			try	{
  				Connection ctn = getParent().getConnection().getConnection();
  				DatabaseMetaData dmd = ctn.getMetaData();
  				select = ctn.createStatement();
  				sql.append("SELECT * ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTERNOTE_TABLE));
  				sql.append(" WHERE TSN_ITSN=").append(String.valueOf(testerNote.getId()));
  				sql.append(" ORDER BY TSN_TSTRD DESC,TSN_TENDD DESC");
  				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
  				rs = select.executeQuery(sql.toString());
  				if (rs.next()) {
  					testerNote.setId(rs.getInt("TSN_ITSN"));
  					testerNote.setCode(nullString(rs.getString("TSN_CCODE")));
  					testerNote.setText(nullString(rs.getString("TSN_CLABEL")));
  					testerNote.setDescription(nullString(rs.getString("TSN_CTXT")));
  					testerNote.setStartDate(dfDate.format(rs.getDouble("TSN_TSTRD")));
  					testerNote.setEndDate(dfDate.format(rs.getDouble("TSN_TENDD")));
  					testerNote.setValidated(rs.getInt("TSN_NVALIDATED"));
  					testerNote.setCreatedThe(dfDate.format(rs.getDouble("TSN_TOPND")));
  					testerNote.setCreatedBy(nullString(rs.getString("TSN_COPNUS")));
  					testerNote.setModifiedThe(dfDate.format(rs.getDouble("TSN_TCHGD")));
  					testerNote.setModifiedBy(nullString(rs.getString("TSN_CCHGUS")));
  				} 
  			} catch (SQLException e) {
  				MessageManager.addException(e, 4).addDetail(8, sql.toString());
  				return false;
  			}
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
  		return true;
	}

	public boolean getTesterNotes(TesterNotes testerNotes){
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			if (!IsConnected()) return false;
  			StringBuilder sql= new StringBuilder("");
  			try	{
  				Connection ctn = getParent().getConnection().getConnection();
  				DatabaseMetaData dmd = ctn.getMetaData();
  				select = ctn.createStatement();
  				MaintenanceReport mreport = testerNotes.getMaintenanceReport();
  				sql.append("SELECT TSN_ITSN, TSN_CCODE, TSN_CLABEL, TSN_CTXT, ")
  				.append("TSN_TSTRD, TSN_TENDD, ")
  				.append("TSN_NVALIDATED ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTERNOTE_TABLE));
  				sql.append(" WHERE TSN_NMRMIL =").append(mreport.getMillesime()).append("   AND TSN_NMRCHR =").append(mreport.getChrono());
  				sql.append(" ORDER BY TSN_TSTRD ASC,TSN_TENDD DESC");
  				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
  				rs = select.executeQuery(sql.toString());
  				TesterNote tsn;
  				while (rs.next()) {
  					tsn = new TesterNote();
  					tsn.setParentMaintenanceReport(mreport);
  					tsn.setId(rs.getInt("TSN_ITSN"));
  					tsn.setCode(nullString(rs.getString("TSN_CCODE")));
  					tsn.setText(nullString(rs.getString("TSN_CLABEL")));
  					tsn.setDescription(nullString(rs.getString("TSN_CTXT")));
  					tsn.setValidated(rs.getInt("TSN_NVALIDATED"));
  					tsn.setStartDate(nullString(rs.getString("TSN_TSTRD")));
  					tsn.setEndDate(nullString(rs.getString("TSN_TENDD")));
  					testerNotes.add(tsn);
  				}
  				return true;
  			} catch (SQLException e) {
  				MessageManager.addException(e, 4).addDetail(8, sql.toString());
  				return false;
  			}
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
	}

	public boolean getTesterNotes(TesterNotes testerNotes, String sqlCommand){
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			if (!IsConnected()) return false;
  			StringBuilder sql= new StringBuilder("");
  			try	{
  				Connection ctn = getParent().getConnection().getConnection();
  				DatabaseMetaData dmd = ctn.getMetaData();
  				select = ctn.createStatement();
  				MaintenanceReport mreport = testerNotes.getMaintenanceReport();
  				sql.append("SELECT TSN_ITSN, TSN_CCODE, TSN_CLABEL, TSN_CTXT, ")
  				.append("TSN_TSTRD, TSN_TENDD, ")
  				.append("TSN_NVALIDATED, ")
  				.append("MNT_NMIL, MNT_NCHR, MNT_CTXT  ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTERNOTE_TABLE));
  				sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARMMNTF1")).append(" ON TSN_NMRMIL = MNT_NMIL and TSN_NMRCHR = MNT_NCHR");
  				if (sqlCommand != null && ! sqlCommand.equals("")) {
  					sql.append(" WHERE ").append(sqlCommand);
  					if (mreport != null) sql.append("   AND TSN_NMRMIL =").append(mreport.getMillesime()).append("   AND TSN_NMRCHR =").append(mreport.getChrono());
  				} else {
  					if (mreport != null) sql.append(" WHERE TSN_NMRMIL =").append(mreport.getMillesime()).append("   AND TSN_NMRCHR =").append(mreport.getChrono());
  				}
  				sql.append(" ORDER BY TSN_TSTRD ASC,TSN_TENDD DESC");
  				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
  				rs = select.executeQuery(sql.toString());
  				TesterNote tsn;
  				while (rs.next()) {
  					tsn = new TesterNote();
  					tsn.setParentMaintenanceReport(mreport);
  					tsn.setId(rs.getInt("TSN_ITSN"));
  					tsn.setCode(nullString(rs.getString("TSN_CCODE")));
  					tsn.setText(nullString(rs.getString("TSN_CLABEL")));
  					tsn.setDescription(nullString(rs.getString("TSN_CTXT")));
  					tsn.setValidated(rs.getInt("TSN_NVALIDATED"));
  					tsn.setStartDate(nullString(rs.getString("TSN_TSTRD")));
  					tsn.setEndDate(nullString(rs.getString("TSN_TENDD")));
  					MaintenanceReport mr = new MaintenanceReport();
  					mr.setMillesime(dfMillesime.format(rs.getDouble("MNT_NMIL")));
  					mr.setChrono(dfChrono.format(rs.getDouble("MNT_NCHR")));
  					mr.setDescription(nullString(rs.getString("MNT_CTXT")));
  					tsn.setParentMaintenanceReport(mr);
  					testerNotes.add(tsn);
  				}
  				return true;
  			} catch (SQLException e) {
  				MessageManager.addException(e, 4).addDetail(8, sql.toString());
  				return false;
  			}
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
	}

	private static String TESTREPORT_TABLE = "AARMTSRF1";
	private static String DELETE_TESTREPORT = new StringBuilder("DELETE FROM ").append(TESTREPORT_TABLE).append(" WHERE TSR_ITSR = %00 ").toString();

	public boolean testReport_add(TestReport testReport){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		int id = getIdentifier(TESTREPORT_TABLE);
		testReport.setId(id);
		String query = INSERT_TESTREPORT;
		query = StringTools.substitute(query, "%00", String.valueOf(id));
		query = StringTools.substitute(query, "%01", String.valueOf(testReport.getParentTestterNote().getId()));
		query = StringTools.substitute(query, "%02", StringTools.quotedString(testReport.getText()));
		query = StringTools.substitute(query, "%03", StringTools.quotedString(testReport.getDescription()));
		query = StringTools.substitute(query, "%04", testReport.getStartDate().equals("") ? "0" : testReport.getStartDate());
		query = StringTools.substitute(query, "%05", testReport.getEndDate().equals("")?"0":testReport.getEndDate());
		query = StringTools.substitute(query, "%06", String.valueOf(testReport.getValidated()));
		query = StringTools.substitute(query, "%07", StringTools.quotedString(testReport.getTester()));
		query = StringTools.substitute(query, "%08", String.valueOf(testReport.getTimeSpent()));
		if (testReport.getCreatedThe().equals("")) testReport.setCreatedThe(DateFormats.nativeFormat(new Date()));
		query = StringTools.substitute(query, "%09", testReport.getCreatedThe());
		testReport.setCreatedBy(ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%10", testReport.getCreatedBy());
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testReport_update(TestReport testReport){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = UPDATE_TESTREPORT;
		query = StringTools.substitute(query, "%01", StringTools.quotedString(testReport.getText()));
		query = StringTools.substitute(query, "%02", StringTools.quotedString(testReport.getDescription()));
		query = StringTools.substitute(query, "%03", testReport.getStartDate().equals("") ? "0" : testReport.getStartDate());
		query = StringTools.substitute(query, "%04", testReport.getEndDate().equals("")?"0":testReport.getEndDate());
		query = StringTools.substitute(query, "%05", String.valueOf(testReport.getValidated()));
		query = StringTools.substitute(query, "%06", String.valueOf(testReport.getTimeSpent()));
		query = StringTools.substitute(query, "%07", DateFormats.nativeFormat(new Date()));
		testReport.setModifiedBy(ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%08", testReport.getModifiedBy());
		query = StringTools.substitute(query, "%00", String.valueOf(testReport.getId()));
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testReport_delete(TestReport testReport){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		String query = DELETE_TESTREPORT;
		query = StringTools.substitute(query, "%00", String.valueOf(testReport.getId()));
		insertOk = executeArcadSql(query); 		
		return insertOk;
	}

	public boolean testReport_read(TestReport testReport){
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			if (!IsConnected()) return false;
  			StringBuilder sql= new StringBuilder("");
  			try	{
  				Connection ctn = getParent().getConnection().getConnection();
  				DatabaseMetaData dmd = ctn.getMetaData();
  				select = ctn.createStatement();
  				sql.append("SELECT * ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTREPORT_TABLE));
  				sql.append(" WHERE TSR_ITSR=").append(String.valueOf(testReport.getId()));
  				sql.append(" ORDER BY TSR_TSTRD DESC,TSR_TENDD DESC");
  				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
  				rs = select.executeQuery(sql.toString());
  				if (rs.next()) {
  					testReport.setId(rs.getInt("TSR_ITSR"));
  					testReport.setText(nullString(rs.getString("TSR_CLABEL")));
  					testReport.setDescription(nullString(rs.getString("TSR_CCOMMENT")));
  					testReport.setStartDate(dfDate.format(rs.getDouble("TSR_TSTRD")));
  					testReport.setEndDate(dfDate.format(rs.getDouble("TSR_TENDD")));
  					testReport.setValidated(rs.getInt("TSR_NVALIDATED"));
  					testReport.setTester(nullString(rs.getString("TSR_CTSTNAME")));
  					testReport.setTimeSpent(rs.getDouble("TSR_NDURATION"));
  					testReport.setCreatedThe(dfDate.format(rs.getDouble("TSR_TOPND")));
  					testReport.setCreatedBy(nullString(rs.getString("TSR_COPNUS")));
  					testReport.setModifiedThe(dfDate.format(rs.getDouble("TSR_TCHGD")));
  					testReport.setModifiedBy(nullString(rs.getString("TSR_CCHGUS")));
  				} 
  			} catch (SQLException e) {
  				MessageManager.addException(e, 4).addDetail(8, sql.toString());
  				return false;
  			}
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
  		return true;
	}

	public boolean getTestReports(TestReports testReports){
  		Statement select = null;
  		ResultSet rs = null;
  		try	{
  			if (!IsConnected()) return false;
  			StringBuilder sql= new StringBuilder("");
  			try	{
  				Connection ctn = getParent().getConnection().getConnection();
  				DatabaseMetaData dmd = ctn.getMetaData();
  				select = ctn.createStatement();
  				TesterNote tsn = testReports.getTesterNote();
  				sql.append("SELECT TSR_ITSR, TSR_CLABEL, TSR_CCOMMENT, ")
  				.append("TSR_TSTRD, TSR_TENDD, ")
  				.append("TSR_CTSTNAME, ")
  				.append("TSR_NVALIDATED ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTREPORT_TABLE));
  				sql.append(" WHERE TSR_ITSN =").append(tsn.getId());
  				sql.append(" ORDER BY TSR_TSTRD ASC,TSR_TENDD DESC");
  				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
  				rs = select.executeQuery(sql.toString());
  				TestReport testReport;
  				while (rs.next()) {
  					testReport = new TestReport();
  					testReport.setParentTesterNote(tsn);
  					testReport.setId(rs.getInt("TSR_ITSR"));
  					testReport.setText(nullString(rs.getString("TSR_CLABEL")));
  					testReport.setDescription(nullString(rs.getString("TSR_CCOMMENT")));
  					testReport.setStartDate(dfDate.format(rs.getDouble("TSR_TSTRD")));
  					testReport.setEndDate(dfDate.format(rs.getDouble("TSR_TENDD")));
  					testReport.setValidated(rs.getInt("TSR_NVALIDATED"));
  					testReport.setTester(nullString(rs.getString("TSR_CTSTNAME")));
  					testReports.add(testReport);
  				}
  				return true;
  			} catch (SQLException e) {
  				MessageManager.addException(e, 4).addDetail(8, sql.toString());
  				return false;
  			}
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
	}

}
