package com.valmera.core.connectors;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.HDActionTypeList;
import com.valmera.core.model.HDLinkedFiles;
import com.valmera.core.model.HDMaintenanceTypeList;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.MaintenanceReports;
import com.ibm.as400.access.AS400;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

public class HDConnector extends ArcadConnector {
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat df1 = new DecimalFormat("0");

	private static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD", "RET_CMSGID",
		"RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };

	private boolean maintenanceReport_managelinkToVersion(MaintenanceReport mr, boolean link) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH, MRHEADER_FIELDLIST), initFields("AARKRETF1", APIFile.Usage.OUT,
					ARCRETF1_FIELDLIST));
			api.addParameters(new APIParameter[] { new APIParameter("TRT", "MAJ") });
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				if (link) {
					file.getFieldByName("UHI_CACT").setValue("LNKVER");
				} else {
					file.getFieldByName("UHI_CACT").setValue("ULKVER");
				}
				file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("MR");
				file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				file.getFieldByName("UHI_NMRMIL").setValue(mr.getMillesime());
				file.getFieldByName("UHI_NMRCHR").setValue(mr.getChrono());
				file.getFieldByName("UHI_CVER").setValue(mr.getVersion());
			}
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next()) {
				return true;
			}
			if (link) {
				return monitorErrorMessage("MAINTENANCE REPORT - LINK VERSION", rs);
			} else {
				return monitorErrorMessage("MAINTENANCE REPORT - UNLINK VERSION", rs);
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "maintenanceReport_managelinkToVersion");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Link a maintenance report to a version
	 */
	public boolean maintenanceReport_linkToVersion(MaintenanceReport mr) {
		return maintenanceReport_managelinkToVersion(mr, true);
	}

	/**
	 * Remove a maintenance report from a version
	 */
	public boolean maintenanceReport_unlinkToVersion(MaintenanceReport mr) {
		return maintenanceReport_managelinkToVersion(mr, false);
	}

	private boolean maintenanceReport_managelinkToComponent(MaintenanceReport mr, boolean link) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH, MRHEADER_FIELDLIST), initFields("AARKRETF1", APIFile.Usage.OUT,
					ARCRETF1_FIELDLIST));
			api.addParameters(new APIParameter[] { new APIParameter("TRT", "MAJ") });
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				if (link) {
					file.getFieldByName("UHI_CACT").setValue("LNKCPS");
				} else {
					file.getFieldByName("UHI_CACT").setValue("ULKCPS");
				}
				file.getFieldByName("UHI_CAPP").setValue(mr.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("MR");
				file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				file.getFieldByName("UHI_NMRMIL").setValue(mr.getMillesime());
				file.getFieldByName("UHI_NMRCHR").setValue(mr.getChrono());
				file.getFieldByName("UHI_CVER").setValue(mr.getVersion());
				file.getFieldByName("UHI_JUSER").setValue(UnicodeConverter.convertToCCSID37(getParent().getConnection()
						.getUserName()));
				file.getFieldByName("UHI_JOBJ").setValue(UnicodeConverter.convertToCCSID37(mr.getComponentName()));
				file.getFieldByName("UHI_CTYPE").setValue(mr.getComponentType());
			}
			Message msg = MessageManager.addMessage(link ? "LINK COMPONENT" : "UNLINK COMPONENT", 2, "MR             : "
					+ mr.getMillesime() + "/" + mr.getChrono());
			msg.addDetail(2, "Version        : " + mr.getVersion());
			msg.addDetail(2, "User           : " + getParent().getConnection().getUserName());
			msg.addDetail(2, "Component Name : " + mr.getComponentName());
			msg.addDetail(2, "Component Type : " + mr.getComponentType());
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next()) {
				return true;
			}
			boolean ok = false;
			if (link) {
				ok = monitorErrorMessage("MAINTENANCE REPORT - LINK COMPONENT", rs);
			} else {
				ok = monitorErrorMessage("MAINTENANCE REPORT - UNLINK COMPONENT", rs);
			}
			while (rs.next()) {}
			return ok;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "maintenanceReport_managelinkToComponent");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Link a maintenance report to a component
	 */
	public boolean maintenanceReport_linkToComponent(MaintenanceReport mr) {
		return maintenanceReport_managelinkToComponent(mr, true);
	}

	/**
	 * Remove a maintenance report from a component
	 */
	public boolean maintenanceReport_unlinkToComponent(MaintenanceReport mr) {
		return maintenanceReport_managelinkToComponent(mr, false);
	}

	private void fillMaintenanceReport(ResultSet rs, MaintenanceReport mr) throws SQLException {
		mr.setMillesime(dfMillesime.format(rs.getDouble("MNT_NMIL")));
		mr.setChrono(dfMillesime.format(rs.getDouble("MNT_NCHR")));
		mr.setDescription(nullString(rs.getString("MNT_CTXT")));
		mr.setProjectLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JPGMR"))));
		int statusId = rs.getInt("MNT_ISTS");
		mr.setStatusCodeAndText(getStatusCode(statusId),getStatusText(statusId));
		int id = rs.getInt("MNT_IACTTY");
		String code = HDActionTypeList.getDefault().idToCode(id);
		mr.setActionTypeCode(nullString(code));
		mr.setCreatedThe(DateFormats.nativeFormat(rs.getDate("MNT_TCRTT")));
		mr.setUrgence(df1.format(rs.getDouble("MNT_NURGC")));
		mr.setSite(nullString(rs.getString("MNT_CSITE")));
	}

	/**
	 * Retrieve all maintenance report linked to an Application.
	 */
	public boolean getMaintenanceReportsFromApplication(MaintenanceReports list, String applicationCode) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql
					.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE,VDO_CAPP,VDO_CVER FROM AARMMNTF1 LEFT OUTER JOIN AARMVDOF1 ON MNT_NMIL=VDO_NMIL AND MNT_NCHR=VDO_NCHR ");
			if ((applicationCode != null) && !applicationCode.equals("")) {
				sql.append("WHERE VDO_CAPP='").append(applicationCode.replace("'", "''")).append('\'');
			}
			sql.append(" ORDER BY MNT_NMIL DESC,MNT_NCHR DESC");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MaintenanceReport mr = new MaintenanceReport();
				fillMaintenanceReport(rs, mr);
				mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
				mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				list.addItem(mr);
			}
			return true;
		} catch (java.sql.SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Retrieve all maintenance report linked to a version
	 * Prerequisite : The VERSION must be filled.
	 */
	public boolean getMaintenanceReportsFromVersion(MaintenanceReports list) {
		Message msg = MessageManager.addMessage("getMaintenanceReportsFromVersion", 2, "[BEGIN]");
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			msg.addDetail(2,"SQL Statement Creation");
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE,MNT_IMNTTY,VDO_CAPP,VDO_CVER FROM AARMMNTF1 LEFT OUTER JOIN AARMVDOF1 ON MNT_NMIL=VDO_NMIL AND MNT_NCHR=VDO_NCHR");
			sql.append(" WHERE VDO_CAPP='").append(String.valueOf(list.getVersion().getEnvironment().getApplication().getCode()).replace("'", "''")).append('\'');
			if (!list.getVersion().getVersionNumber().equals("*NONE")) {
				sql.append(" AND VDO_CVER='").append(list.getVersion().getVersionNumber().replace("'", "''")).append('\'');
			}
			sql.append(" AND (VDO_NDOCTY=3 OR VDO_NDOCTY=0)");
			if ((!list.getVersion().getVersionNumber().equals(""))) {
				sql.append(" AND VDO_CVER='").append(list.getVersion().getVersionNumber().replace("'", "''")).append('\'');
			}
			sql.append(" ORDER BY VDO_NMIL DESC,VDO_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			msg.addDetail(2,"SQL Statement :" + sql.toString());
			msg.addDetail(2,"SQL Statement Execution");
			rs = select.executeQuery(sql.toString());
			msg.addDetail(2,"Retrieving data");
			while (rs.next()) {
				MaintenanceReport mr = new MaintenanceReport();
				fillMaintenanceReport(rs, mr);
				int id = rs.getInt("MNT_IMNTTY");
				String code = HDMaintenanceTypeList.getDefault().idToCode(id);
				mr.setMaintenanceTypeCode(nullString(code));
				mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
				mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				msg.addDetail(2,"Data : " + mr.getMillesime() + "/" + mr.getChrono());
				list.addItem(mr);
			}
			msg.addDetail(2,"Closing objects");
			msg.addDetail(2,"[END]");
			return true;
		} catch (java.sql.SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Retrieve all maintenance report based on sqlCommand.
	 */
	public boolean getMaintenanceReports(MaintenanceReports list, String sqlCommand) {
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				sql.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,"
						+ "MNT_TCRTT,MNT_NURGC,MNT_CSITE,MNT_JFLWUS,MNT_CEXTID,VDO_CAPP,VDO_CENV,VDO_CVER,VER_ISTS FROM AARMMNTF1 ");
				sql.append("LEFT OUTER JOIN AARMVDOF1 ");
				sql.append("ON MNT_NMIL = VDO_NMIL AND MNT_NCHR=VDO_NCHR AND VDO_NDOCTY=3");
				sql.append(" LEFT OUTER JOIN AARMVERF1 ON VDO_CAPP=VER_CAPP AND VDO_CVER=VER_CVER AND VDO_CENV=VER_CENV");
				if ((sqlCommand != null) && !sqlCommand.equals("")) {
					sql.append(" WHERE ").append(sqlCommand);
				}
				sql.append(" ORDER BY MNT_NMIL DESC,MNT_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					MaintenanceReport mr = new MaintenanceReport();
					fillMaintenanceReport(rs, mr);
					mr.setTestLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JFLWUS"), false)));
					mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
					mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
					mr.setExternalId(nullString(rs.getString("MNT_CEXTID")));
					mr.setEnvId(nullString(rs.getString("VDO_CENV")));
					BigDecimal statusDecimal = rs.getBigDecimal("VER_ISTS");
					if (statusDecimal != null) {
						mr.setVersionStatus(getStatusCode(statusDecimal.intValue()));
					}
					list.addItem(mr);
				}
				return true;
			} catch (java.sql.SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Retrieve all maintenance report based on sqlCommand.
	 */
	public boolean getMaintenanceReportsWithoutVersion(MaintenanceReports list, String sqlCommand) {
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				sql
						.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE FROM AARMMNTF1");
				if ((sqlCommand != null) && !sqlCommand.equals("")) {
					sql.append(" WHERE ").append(sqlCommand);
				}
				sql.append(" ORDER BY MNT_NMIL DESC,MNT_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					MaintenanceReport mr = new MaintenanceReport();
					fillMaintenanceReport(rs, mr);
					list.addItem(mr);
				}
				return true;
			} catch (java.sql.SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Retrieve all maintenance report in waiting status.
	 */
	public boolean getMaintenanceReportsInWaiting(MaintenanceReports list) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql
					.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE FROM AARMMNTF1");
			sql.append(" WHERE MNT_ISTS=").append(getStatusId(3,HDOptions.getDefault().getWaitingMRStatus()));
			sql.append(" ORDER BY MNT_NMIL DESC,MNT_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MaintenanceReport mr = new MaintenanceReport();
				fillMaintenanceReport(rs, mr);
				mr.setApplication1(nullString(rs.getString("MNT_CAPP")));
				list.addItem(mr);
			}
			return true;
		} catch (java.sql.SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Retrieve all maintenance report linked to a component.
	 */
	public boolean getMaintenanceReportsFromComponent(MaintenanceReports list) {
		if (!IsConnected()) {
			return false;
		}
		String currentSql = "";
		ResultSet rs = null;
		ResultSet linksRs = null;
		try {
			Component c = list.getComponent();
			linksRs = getComponentDocumentLinks(c, "3", c.getVersion());
			while (linksRs.next()) {
				String millesime = linksRs.getString("ODO_NMIL");
				String chrono = linksRs.getString("ODO_NCHR");
				StringBuilder sql = new StringBuilder("");
				sql.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE"
						+ " FROM AARMMNTF1 ");
				sql.append(" WHERE MNT_NMIL = ?");
				sql.append(" AND MNT_NCHR = ?");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				PreparedStatement select = ArcadConnection.getDefault().prepareStatement("getMaintenanceReportsFromComponent",sql.toString());
				select.setBigDecimal(1,new BigDecimal(millesime));
				select.setBigDecimal(2,new BigDecimal(chrono));
				rs = select.executeQuery();
				while (rs.next()) {
					MaintenanceReport mr = new MaintenanceReport();
					fillMaintenanceReport(rs, mr);
					mr.setApplication1(nullString(c.getApplicationCode()));
					mr.setVersion(c.getVersion().getVersionNumber());
					list.addItem(mr);
				}
			}
			return true;
		} catch (java.sql.SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, currentSql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(linksRs);
		}
	}

	/**
	 * Retrieve linked files to a document.
	 */
	public boolean getLinkedFiles(HDLinkedFiles list, String millesime, String chrono, int documentType) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT LKF_CLNK ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMLKFF1 "));
			sql.append(" WHERE LKF_NTYPE=").append(documentType);
			boolean hasMillesime = !StringTools.isEmpty(millesime);
			boolean hasChrono = !StringTools.isEmpty(chrono);
			if (hasMillesime)
				sql.append(" And LKF_NMRMIL = ?");//$NON-NLS-1$
			if (hasChrono)
				sql.append(" And LKF_NMRCHR = ?"); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			int index = 1;
			if (hasMillesime)
				select.setBigDecimal(index++, new BigDecimal(millesime.trim()));
			if (hasChrono)
				select.setBigDecimal(index++, new BigDecimal(chrono.trim()));
			rs = select.executeQuery();
			while (rs.next()) {
				String link = nullString(rs.getString("LKF_CLNK"));
				list.add(link);
			}
			return true;
		} catch (java.sql.SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} catch (NumberFormatException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	private static String numericLiteral(String value) {
		if (value == null) {
			throw new NumberFormatException("null");
		}
		return new BigDecimal(value.trim()).toPlainString();
	}

	public boolean removeLinkedFiles(String millesime, String chrono, int documentType) {
		if (!IsConnected()) {
			return false;
		}
		String millesimeValue;
		String chronoValue;
		try {
			millesimeValue = numericLiteral(millesime);
			chronoValue = numericLiteral(chrono);
		} catch (NumberFormatException e) {
			MessageManager.addException(e, 4).addDetail(8, "removeLinkedFiles");
			return false;
		}
		StringBuilder sqlDelete = new StringBuilder("DELETE FROM AARMLKFF1 WHERE ");
		sqlDelete.append("LKF_NMRMIL=").append(millesimeValue).append(" AND LKF_NMRCHR=").append(chronoValue)
				.append(" AND LKF_NTYPE=").append(documentType);
		boolean ok = executeArcadSql(sqlDelete.toString());
		return ok;
	}
}
