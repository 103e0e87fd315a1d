package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.HDActionTypeList;
import com.valmera.core.model.HDMaintenanceTypeList;
import com.valmera.core.model.MaintenanceReport;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.BinaryConverter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

public class HDConnector extends ArcadConnector {
	/**
	 * Pads a numeric column to eight digits, e.g. 123 gives "00000123" and 0 gives "00000000".
	 */
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	/**
	 * Rounds to a whole number, e.g. 2.6 gives "3".
	 */
	private DecimalFormat df1 = new DecimalFormat("0");
	/**
	 * Keeps one decimal, e.g. 12.34 gives "12.3".
	 */
	private DecimalFormat df11 = new DecimalFormat("0.0");

	private static final String[] ARUHISF1_MR_FIELDLIST = { "UHI_CSRCSY",
			"UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NMRDOT", "UHI_NMRMIL",
			"UHI_NMRCHR", "UHI_CVER", "UHI_ISTSOL", "UHI_ISTSNW" };

	private static final String[] ARMMTXL1_FIELDLIST = { "MTX_NMIL",
			"MTX_NCHR", "MTX_CSITE", "MTX_CSEQTY", "MTX_CTXT" };
	
	private static final String[] ARMMTXF2_FIELDLIST = { "MTX_NMIL2",
		"MTX_NCHR2", "MTX_CSITE2", "MTX_CSEQT2", "MTX_CTXT2" };

	private static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD",
			"RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1",
			"RET_CMSLV2" };

	public boolean maintenanceReport_readVersionInfos(MaintenanceReport mr,
			Application app) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT VDO_CAPP, VDO_CENV, VDO_CVER, VER_ISTS ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMVDOF1 "))
					.append("LEFT OUTER JOIN AARMVERF1"). 
					append(" ON VDO_CAPP = VER_CAPP AND").
					append(" VDO_CVER = VER_CVER AND").
					append(" VDO_CENV = VER_CENV ");
			sql.append("WHERE VDO_NMIL=?");
			sql.append(" AND VDO_NCHR=?");
			sql.append(" AND VDO_NDOCTY=").append('3');
			// The code is embedded as a literal with single quotes doubled. A null code becomes
			// the text "null" through String.valueOf and is matched as such.
			sql.append(" AND VDO_CAPP='").append(String.valueOf(app.getCode()).replace("'", "''")).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, String.valueOf(mr.getMillesime()));
			select.setString(2, String.valueOf(mr.getChrono()));
			rs = select.executeQuery();
			// Only the first row is used. With no row, mr is left unchanged and the method still
			// returns true.
			if (rs.next()) {
				mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
				mr.setEnvId(nullString(rs.getString("VDO_CENV")));
				mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				mr.setVersionStatus(nullString(getStatusCode(Integer.valueOf(rs.getString("VER_ISTS")))));
			}
		} catch (SQLException e) {
			// The failing statement text is attached to the logged error, and the caller sees only
			// false.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// The result set is closed before its statement.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	public boolean maintenanceReport_readVersionStatus(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT VER_ISTS ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMVERF1 "));
			sql.append("WHERE VER_CAPP='").append(String.valueOf(mr.getApplication1()).replace("'", "''")).append('\'');
			sql.append(" AND VER_CENV='").append(String.valueOf(mr.getEnvId()).replace("'", "''")).append('\'');
			sql.append(" AND VER_CVER='").append(String.valueOf(mr.getVersion()).replace("'", "''")).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				mr.setVersionStatus(nullString(getStatusCode(Integer.valueOf(rs.getString("VER_ISTS")))));
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	public boolean maintenanceReport_readEnvironmentInfos(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT VDO_CENV ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMVDOF1 "));
			sql.append("WHERE VDO_NMIL=?");
			sql.append(" AND VDO_NCHR=?");
			sql.append(" AND VDO_NDOCTY=").append('3');
			sql.append(" AND VDO_CAPP='").append(String.valueOf(mr.getApplication1()).replace("'", "''")).append('\'');
			sql.append(" AND VDO_CVER='").append(String.valueOf(mr.getVersion()).replace("'", "''")).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, String.valueOf(mr.getMillesime()));
			select.setString(2, String.valueOf(mr.getChrono()));
			rs = select.executeQuery();
			if (rs.next()) {
				mr.setEnvId(nullString(rs.getString("VDO_CENV")));
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * The SQL error has already been recorded by the read, so here it is reduced to false.
	 */
	public boolean maintenanceReport_read(MaintenanceReport mr) {
		try {
			return maintenanceReport_readWithException(mr);
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Builds one query for a report keyed by year and chrono. AARMMTXF1 is joined twice under the
	 * aliases ACTN and CAUSE, picking rows with MTX_CSEQTY 'A' and 'C'. The aliases let both texts
	 * be read as ACTION_CTXT and CAUSE_CTXT. With withVersion the version tables are joined too,
	 * and only the first returned row is used.
	 */
	private boolean readMrWithException(MaintenanceReport mr,
			boolean withVersion) throws SQLException {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			sql.append("SELECT MNT_CSITE,MNT_ISTS,MNT_CTXT,MNT_NELOAD,MNT_NRLOAD,MNT_IMNTTY,MNT_IACTTY,MNT_JPGMR,MNT_JFLWUS,MNT_NRCOST,MNT_TSTRD,MNT_TENDD,MNT_TFSTD1,MNT_TFEND1,MNT_TFSTD2,MNT_TFEND2,MNT_NGRAV,MNT_NURGC,MNT_CKWD1,MNT_CKWD2,MNT_CKWD3,MNT_CKWD4,MNT_CKWD5,MNT_TCRTT,MNT_TUPDT,MNT_CEXTID,ACTN.MTX_CTXT AS ACTION_CTXT,CAUSE.MTX_CTXT AS CAUSE_CTXT");
			if (withVersion)
				sql.append(",VDO_CAPP,VDO_CENV,VDO_CVER,VER_ISTS");
			sql.append(" FROM AARMMNTF1 LEFT OUTER JOIN AARMMTXF1 ACTN On MNT_NMIL=ACTN.MTX_NMIL And MNT_NCHR=ACTN.MTX_NCHR AND 'A'=ACTN.MTX_CSEQTY LEFT OUTER JOIN AARMMTXF1 CAUSE On MNT_NMIL=CAUSE.MTX_NMIL And MNT_NCHR=CAUSE.MTX_NCHR AND 'C'=CAUSE.MTX_CSEQTY");
			if (withVersion)
				sql.append(" LEFT OUTER JOIN AARMVDOF1 ON MNT_NMIL=VDO_NMIL AND MNT_NCHR=VDO_NCHR LEFT OUTER JOIN AARMVERF1 ON VDO_CAPP=VER_CAPP AND VDO_CVER=VER_CVER AND VDO_CENV=VER_CENV");

			sql.append(" WHERE MNT_NMIL=?");
			sql.append(" AND MNT_NCHR=?");
			// A single report is expected, so the query is tuned for one row.
			sql.append(" FOR READ ONLY OPTIMIZE FOR 1 ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, String.valueOf(mr.getMillesime()));
			select.setString(2, String.valueOf(mr.getChrono()));
			rs = select.executeQuery();
			boolean result = rs.next();
			if (result) {
				
				mr.setSite(nullString(rs.getString("MNT_CSITE")));				
				mr.setStatusCode(getStatusCode(rs.getBigDecimal("MNT_ISTS").intValue()));
				mr.setDescription(nullString(rs.getString("MNT_CTXT")));				
				mr.setEstimatedTime(rs.getDouble("MNT_NELOAD"));
				mr.setActualTime(rs.getDouble("MNT_NRLOAD"));				
				int id = rs.getBigDecimal("MNT_IMNTTY").intValue();
				String code = HDMaintenanceTypeList.getDefault().idToCode(id);
				mr.setMaintenanceTypeCode(nullString(code));
				id = rs.getBigDecimal("MNT_IACTTY").intValue();
				code = HDActionTypeList.getDefault().idToCode(id);
				mr.setActionTypeCode(nullString(code));
				mr.setProjectLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JPGMR"))));
				mr.setTestLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JFLWUS"))));
				mr.setEstimatedCost(df11.format(rs.getDouble("MNT_NRCOST")));				
				mr.setActualCost(df11.format(rs.getDouble("MNT_NRCOST")));				
				mr.setActualStartDate(dfDate.format(rs.getDouble("MNT_TSTRD")));
				mr.setActualEndDate(dfDate.format(rs.getDouble("MNT_TENDD")));
				mr.setEarliestStartDate(dfDate.format(rs.getDouble("MNT_TFSTD1")));
				mr.setEarliestEndDate(dfDate.format(rs.getDouble("MNT_TFEND1")));
				mr.setLatestStartDate(dfDate.format(rs.getDouble("MNT_TFSTD2")));
				mr.setLatestEndDate(dfDate.format(rs.getDouble("MNT_TFEND2")));				
				mr.setSeverity(df1.format(rs.getDouble("MNT_NGRAV")));
				mr.setUrgence(df1.format(rs.getDouble("MNT_NURGC")));				
				mr.setKeyword1(nullString(rs.getString("MNT_CKWD1")));
				mr.setKeyword2(nullString(rs.getString("MNT_CKWD2")));
				mr.setKeyword3(nullString(rs.getString("MNT_CKWD3")));
				mr.setKeyword4(nullString(rs.getString("MNT_CKWD4")));
				mr.setKeyword5(nullString(rs.getString("MNT_CKWD5")));
				mr.setCreatedThe(DateFormats.timestampFormat(rs.getTimestamp("MNT_TCRTT")));
				mr.setModifiedThe(DateFormats.timestampFormat(rs.getTimestamp("MNT_TUPDT")));
				mr.setExternalId(nullString(rs.getString("MNT_CEXTID")));
				mr.setAction(getMrText(rs.getString("ACTION_CTXT")));
				mr.setCause(getMrText(rs.getString("CAUSE_CTXT")));
				if (withVersion)
					fillVersionInfos(rs,mr);
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			// The original error and the SQL text are recorded just above. Callers only receive a
			// new SQLException with no message or cause.
			throw new SQLException();			
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * The second status lookup runs only when the joined row gave no version status. It uses the
	 * application, environment and version that the joined row just filled in. Its own result is
	 * ignored, so the return value reflects only the main read.
	 */
	public boolean maintenanceReport_readWithException(MaintenanceReport mr) throws SQLException {
		boolean result = readMrWithException(mr, true);
		if (result && StringTools.isEmpty(mr.getVersionStatus()))
			maintenanceReport_readVersionStatus(mr);
		return result;
	}
	
	/**
	 * Without the version joins the environment is looked up separately. That lookup uses
	 * mr.getApplication1() and mr.getVersion(), which this read does not set, so the caller must
	 * have set them beforehand.
	 */
	public boolean maintenanceReport_readWithoutVersion(MaintenanceReport mr) throws SQLException {
		boolean result = readMrWithException(mr, false);
		if (result)
			maintenanceReport_readEnvironmentInfos(mr);
		return result;
	}
	

	/**
	 * Creation sends no year or chrono. The program assigns them, and they are read back from
	 * AARMUHIF1 once it has run.
	 */
	public boolean maintenanceReport_add(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				// Every beginAPIAction is matched by endAPIAction in the outer finally. That
				// pairing holds even when the inner catch returns false.
				beginAPIAction();
				API api = new UnitaryAPI("AARM581G1");
				api.addFiles(
							initFields("AARMUHIF1", APIFile.Usage.BOTH, ARUHISF1_MR_FIELDLIST),
							initFields("AARMMNTF1", APIFile.Usage.IN, ARMMNTF1_FIELDLIST),
							initFields("AARMMTXL1", APIFile.Usage.IN, ARMMTXL1_FIELDLIST),
							initFields("AARM580F2", APIFile.Usage.IN, ARMMTXF2_FIELDLIST),
							initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
				// Add, update, remove and status change all send TRT=MAJ. Which action runs is
				// chosen only by UHI_CACT.
				APIParameter[] paramList = { new APIParameter("TRT", "MAJ") };
				api.addParameters(paramList);
				
				APIFile file = api.getFileByName("AARMUHIF1");
				// If the header file is not found, the action fields are not set, but the program
				// still runs.
				if (file != null) {
					file.getFieldByName("UHI_CSRCSY").setValue("O");
					file.getFieldByName("UHI_CACT").setValue("CRT");
					file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());
					file.getFieldByName("UHI_CENTIT").setValue("MR");
					file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				} 
	
				maintenanceReportFill(mr, api, 0);
				
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next()) {
					// The keys are copied before the error check, so mr takes the returned values
					// even when the program reports an error.
					mr.setMillesime(nullString(rs.getValue("AARMUHIF1.UHI_NMRMIL")));
					mr.setChrono(nullString(rs.getValue("AARMUHIF1.UHI_NMRCHR")));
					result = monitorErrorMessage("MAINTENANCE REPORT - Add",rs);
				}
				else 
					result = true;
				// Keywords are stored only after the program has reported success.
				if (result && mr.isSaveKeywords()) {
					keyword_add(mr.getKeyword1());
					keyword_add(mr.getKeyword2());
					keyword_add(mr.getKeyword3());
					keyword_add(mr.getKeyword4());
					keyword_add(mr.getKeyword5());
				}
				return result;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8,"maintenanceReport_add");
				return false;
			}
		} finally {
			// Runs on every exit, including after a logged exception.
			endAPIAction();
		}
	}
	
	public boolean maintenanceReport_addByCommand(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		String command = ArcadCommands.mreport_create(mr.getMillesime(),mr.getChrono(),mr.getDescription());
		AS400Message[] messages = ArcadConnection.executeCommandWithMessages(command.toString(), false);
		for(int i = 0; i < messages.length; i++) {
			AS400Message msg = messages[i];
			// The loop stops at the first MSG0743. Messages after it are not logged.
			if (msg.getID().equals("MSG0743")) {
				// The substitution data holds the new year and chrono as binary integers
				byte[] data = msg.getSubstitutionData();
		        if (data != null) {
		        	String returnedYear = String.valueOf(BinaryConverter.byteArrayToInt(data, 0));
		        	String returnedChrono = String.valueOf(BinaryConverter.byteArrayToInt(data, 4));
		        	mr.setMillesime(returnedYear);
		        	mr.setChrono(returnedChrono);
		        }
		        // This still counts as success when the message has no substitution data, and mr
		        // keeps its previous keys.
		        return true;
			} else 
				MessageManager.addMessage("ADD MREPORT",8,msg.getID()+": "+msg.getText()).addDetail(8,"maintenanceReport_add");
		}
		// Reached when no MSG0743 came back. Every message seen has already been logged.
		return false;
	}

	@SuppressWarnings("deprecation")
	public boolean maintenanceReport_update(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				beginAPIAction();
				API api = new UnitaryAPI("AARM581G1");
				api.addFiles(
						initFields("AARMUHIF1", APIFile.Usage.BOTH, ARUHISF1_MR_FIELDLIST),
						initFields("AARMMNTF1", APIFile.Usage.IN, ARMMNTF1_FIELDLIST),
						initFields("AARMMTXL1", APIFile.Usage.IN, ARMMTXL1_FIELDLIST),
						initFields("AARM580F2", APIFile.Usage.IN, ARMMTXF2_FIELDLIST),
						initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			

				APIParameter[] paramList = { new APIParameter("TRT", "MAJ") };
				api.addParameters(paramList);
				
				APIFile file = api.getFileByName("AARMUHIF1");
				if (file != null) {
					file.getFieldByName("UHI_CSRCSY").setValue("O");
					file.getFieldByName("UHI_CACT").setValue("CHG");
					file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());
					file.getFieldByName("UHI_CENTIT").setValue("MR");
					file.getFieldByName("UHI_NMRDOT").setValueInt(3);				
					// Update sends the existing keys so the program changes that same report. Mode
					// 1 is passed to maintenanceReportFill here, where creation passes 0.
					file.getFieldByName("UHI_NMRMIL").setValue(mr.getMillesime());
					file.getFieldByName("UHI_NMRCHR").setValue(mr.getChrono());
				} 
	
				maintenanceReportFill(mr, api, 1);
	
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
					result =  monitorErrorMessage("MAINTENANCE REPORT - Update",rs);
				else 
					result =  true;
				if (result && mr.isSaveKeywords()) {
					keyword_add(mr.getKeyword1());
					keyword_add(mr.getKeyword2());
					keyword_add(mr.getKeyword3());
					keyword_add(mr.getKeyword4());
					keyword_add(mr.getKeyword5());
				}
				return result;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8,"maintenanceReport_update");
				return false;
			}
		} finally {
			endAPIAction();
		}
	}	
	
	public boolean maintenanceReport_remove(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AARM581G1");
			// Remove only needs the header and return files; no report or text data is sent.
			api.addFiles(
								initFields("AARMUHIF1", APIFile.Usage.BOTH, MRHEADER_FIELDLIST),
								initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			APIParameter[] paramList = { new APIParameter("TRT", "MAJ") };
			api.addParameters(paramList);
						
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("DLT");
				file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());	
				file.getFieldByName("UHI_CENTIT").setValue("MR");
				file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				file.getFieldByName("UHI_NMRMIL").setValue(mr.getMillesime());
				file.getFieldByName("UHI_NMRCHR").setValue(mr.getChrono());
			} 
				
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// An empty result set is treated as success.
			if (rs.next())
				return monitorErrorMessage("MAINTENANCE REPORT - Remove",rs);
			else 
				return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,"maintenanceReport_remove");
			return false;
		} finally {
			endAPIAction();
		}
	}

	public boolean maintenanceReport_changeStatus(MaintenanceReport mr) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(
								initFields("AARMUHIF1", APIFile.Usage.BOTH, MRHEADER_FIELDLIST),
								initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			APIParameter[] paramList = { new APIParameter("TRT", "MAJ") };
			api.addParameters(paramList);
						
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("CHGSTS");
				file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("MR");
				file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				file.getFieldByName("UHI_NMRMIL").setValue(mr.getMillesime());
				file.getFieldByName("UHI_NMRCHR").setValue(mr.getChrono());
				// The new status id goes out as a decimal string. The deprecated Integer
				// constructor here is why the method carries the deprecation suppression.
				file.getFieldByName("UHI_ISTSNW").setValue(new Integer(getStatusId(3,mr.getStatusCode())).toString()); //$NON-NLS-1$
			} 
				
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (rs.next())
				return monitorErrorMessage("MAINTENANCE REPORT - Change Status",rs);
			else 
				return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,"maintenanceReport_changeStatus");
			return false;
		} finally {
			endAPIAction();
		}
	}

}
