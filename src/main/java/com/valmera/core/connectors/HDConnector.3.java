package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Component;
import com.valmera.core.model.IncidentReport;
import com.valmera.core.model.IncidentReports;
import com.ibm.as400.access.AS400;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

public class HDConnector extends ArcadConnector {

	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");

	private static final String[] ARUFTXF1_FIELDLIST = {"ITX_NMIL","ITX_NCHR","ITX_CID","ITX_CTXT"};

	private static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA",
		"RET_CMSLV1", "RET_CMSLV2"};


	// ------------------------- Incident Reports -------------------------

	/**
	 * Adds a new incident report
	 * @param ir Incident report to add
	 * @return true if incident report added otherwise false
     */

	public boolean incidentReport_add(IncidentReport ir) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(initFields("AARMUHIF1",APIFile.Usage.BOTH, ARUHISF1_USD_FIELDLIST),
					initFields("AARMIRPF1",APIFile.Usage.IN,ARUFANF1_FIELDLIST),
					initFields("AARMITXF1",APIFile.Usage.IN,ARUFTXF1_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST));

			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ"); // action Create
			api.addParameters(paramList);

			api.setPrefix(1);
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("CRT");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				file.getFieldByName("UHI_NICDOT").setValueInt(1);
			}
			incidentReportFill(ir, api, 0);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			ir.setMillesime(nullString(rs.getValue("AARMUHIF1.UHI_NICMIL")));
			ir.setChrono(nullString(rs.getValue("AARMUHIF1.UHI_NICCHR")));
			ir.setIdentifier(nullString(rs.getValue("AARMUHIF1.UHI_CICID")));
			return monitorErrorMessage("INCIDENT REPORT - Add", rs);

		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "incidentReport_add");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Updates an existing incident report
	 * @param ir Incident report to update
	 * @return true if the incident report has been updated otherwise false
     */
	public boolean incidentReport_update(IncidentReport ir) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(initFields("AARMUHIF1",APIFile.Usage.BOTH, ARUHISF1_USD_FIELDLIST),
					initFields("AARMIRPF1",APIFile.Usage.IN,ARUFANF1_FIELDLIST),
					initFields("AARMITXF1",APIFile.Usage.IN,ARUFTXF1_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST)
					);
			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ"); // action Update
			api.addParameters(paramList);

			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("CHG");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				file.getFieldByName("UHI_NICDOT").setValueInt(1);

				file.getFieldByName("UHI_NICMIL").setValue(ir.getMillesime());
				file.getFieldByName("UHI_NICCHR").setValue(ir.getChrono());
				file.getFieldByName("UHI_CICID").setValue(ir.getIdentifier());
			}
			incidentReportFill(ir, api, 1);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			return monitorErrorMessage("INCIDENT PAR_CGRPT - Update", rs);
		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "incidentReport_update");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Removes the incident report given in parameter.
	 * @param ir Incident to remove
	 * @return true if the incident has been removed
     */
	public boolean incidentReport_remove(IncidentReport ir) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(
					initFields("AARMUHIF1",APIFile.Usage.BOTH, USDHEADER_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST)
			);
			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ"); // action Remove
			api.addParameters(paramList);

			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("DLT");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				file.getFieldByName("UHI_NICDOT").setValueInt(1);

				file.getFieldByName("UHI_NICMIL").setValue(ir.getMillesime());
				file.getFieldByName("UHI_NICCHR").setValue(ir.getChrono());
				file.getFieldByName("UHI_CICID").setValue(ir.getIdentifier());
			}
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			return monitorErrorMessage("INCIDENT REPORT - Remove", rs);
		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "incidentReport_remove");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Changes the status code to the incident report given in parameters.
	 * @param ir Incident to update with the new status code
	 * @return true if the incident report status has been changed otherwise false.
     */
	public boolean incidentReport_changeStatus(IncidentReport ir) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(
					initFields("AARMUHIF1",APIFile.Usage.BOTH, USDHEADER_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST)
			);
			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ"); // action Modify Status
			api.addParameters(paramList);
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("CHGSTS");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				file.getFieldByName("UHI_NICDOT").setValueInt(1);

				file.getFieldByName("UHI_NICMIL").setValue(ir.getMillesime());
				file.getFieldByName("UHI_NICCHR").setValue(ir.getChrono());
				file.getFieldByName("UHI_CICID").setValue(ir.getIdentifier());
				file.getFieldByName("UHI_ISTSNW").setValue(ir.getStatusCode());
			}
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			return monitorErrorMessage("INCIDENT REPORT - Change Status", rs);
		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "incidentReport_changeStatus");
			return false;
		} finally {
			endAPIAction();
		}
	}

	// Link/unlink an incident report to/from a maintenance report

	private boolean incidentReport_manageLinkToMR(IncidentReport ir,boolean link) {
		if (!IsConnected())
			return false;
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			api.addFiles(
					initFields("AARMUHIF1",APIFile.Usage.BOTH, USDHEADER_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST)
			);
			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ");
			api.addParameters(paramList);
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				if (link)
					file.getFieldByName("UHI_CACT").setValue("LNKDOC");
				else
					file.getFieldByName("UHI_CACT").setValue("ULKDOC");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				file.getFieldByName("UHI_NICDOT").setValueInt(1);

				file.getFieldByName("UHI_NICMIL").setValue(ir.getMillesime());
				file.getFieldByName("UHI_NICCHR").setValue(ir.getChrono());
				file.getFieldByName("UHI_CICID").setValue(ir.getIdentifier());

				file.getFieldByName("UHI_NMRDOT").setValue("3");
				file.getFieldByName("UHI_NMRMIL").setValue(ir.getMaintenanceReportMillesime());
				file.getFieldByName("UHI_NMRCHR").setValue(ir.getMaintenanceReportChrono());
			}

			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			if (link)
				return monitorErrorMessage("INCIDENT REPORT - Link", rs);
			else
				return monitorErrorMessage("INCIDENT REPORT - UnLink", rs);
		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "incidentReport_manageLinkToMR");
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Creates a link between the incident report and the maintenance report it refers to
	 * @param ir Incident report
	 * @return true if the link has been created.
     */
	public boolean incidentReport_LinkToMR(IncidentReport ir) {
		return incidentReport_manageLinkToMR(ir,true);
	}

	/**
	 * Deletes a link between the incident report and the maintenance report it refers to
	 * @param ir Incident report
	 * @return true if the maintenance report has been unlinked.
     */
	public boolean incidentReport_UnLinkToMR(IncidentReport ir) {
		return incidentReport_manageLinkToMR(ir,false);
	}

	private void fillIncindentReport(ResultSet rs, IncidentReport ir) throws SQLException {
		ir.setMillesime(dfMillesime.format(rs.getDouble("IRP_NMIL")));
		ir.setChrono(dfChrono.format(rs.getDouble("IRP_NCHR")));
		ir.setDescription(nullString(rs.getString("IRP_CTXT")));
		ir.setStatusCode(getStatusCode(rs.getInt("IRP_ISTS")));
		ir.setApplication1(nullString(rs.getString("IRP_CAPP")));
		ir.setIdentifier(nullString(rs.getString("IRP_CID")));
		ir.setMaintenanceReportMillesime(dfMillesime.format(rs.getDouble("IRP_NMMIL")));
		ir.setMaintenanceReportChrono(dfChrono.format(rs.getDouble("IRP_NMCHR")));
	}

	/**
	 * Fills a collection of incident reports linked to the application given in parameter
	 * @param list Collection of incident reports
	 * @param applicationCode Application code
	 * @param linkMR Type incident
	 * 	0: Incident reports
	 *	1: No linked to a maintenance report
	 *	2: Linked to a maintenance report
	 * @return true if the collection was filled otherwise false
     */
	public boolean getIncidentReportsFromApplication(IncidentReports list, String applicationCode, int linkMR) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		StringBuilder whereClause = new StringBuilder("");

		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			sql.append("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,IRP_NMMIL,IRP_NMCHR,"+
					"VDO_CENV,VDO_CVER FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR "+
					"AND 1=VDO_NDOCTY");

			boolean hasApplication = applicationCode!=null && !applicationCode.equals("");
			if (hasApplication) {
				whereClause.append(" IRP_CAPP=?");
			}
			switch (linkMR) {
			case 1: // Not linked documents
					whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("IRP_NMMIL=0");
					break;
			case 2: // Linked documents
					whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("IRP_NMMIL<>0");
					break;
			}
			sql.append(whereClause.toString().equals("") ? "" : " WHERE ").append(whereClause.toString());
			sql.append(" ORDER BY IRP_NMIL DESC,IRP_NCHR DESC");
			PreparedStatement stmt = ctn.prepareStatement(sql.toString());
			select = stmt;
			if (hasApplication)
				stmt.setString(1, applicationCode);
			rs = stmt.executeQuery();

			// Get result set and populate the Incident Report list
			fillIncindentReports(rs, list);
		} catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Fills a collection of incident reports linked to the maintenance report given in parameter
	 * @param list Collection of incident reports
	 * @return true if the collection was filled otherwise false
     */
	public boolean getIncidentReportsFromMaintenanceReport(IncidentReports list) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			String millesime = list.getLinkedMR().getMillesime();
			String chrono = list.getLinkedMR().getChrono();

			PreparedStatement stmt = ctn.prepareStatement("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,"+
					"IRP_NMMIL,IRP_NMCHR,VDO_CENV,VDO_CVER FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL "+
					"AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY WHERE IRP_NMMIL=? AND IRP_NMCHR=? "+
				"FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			stmt.setString(1, millesime);
			stmt.setString(2, chrono);
			rs = stmt.executeQuery();

			// Get result set and populate the Incident Report list
			fillIncindentReports(rs, list);
		} catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Fills a collection of incident reports given a command SQL.
	 * Fill directly the list of incidents report without read versions
	 * @param list List of incident reports
	 * @param sqlCommand SQL command to get a collection of incident reports.
	 * @return true if the list has been filled otherwise false.
     */
	public boolean getIncidentReports(IncidentReports list, String sqlCommand) {
		return getIncidentReports(list,sqlCommand,false);
	}

	/**
	 * Fills a collection of incident reports given a command SQL
	 * @param list List of incident reports
	 * @param sqlCommand SQL command to get a collection of incident reports.
	 * @return true if the list has been filled otherwise false.
     */

	public boolean getIncidentReports(IncidentReports list, String sqlCommand, boolean withVersion) {
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected())
				return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				sql.append("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,IRP_NMMIL,IRP_NMCHR,IRP_CSITE,IRP_TOPND,IRP_CVEROR,IRP_CSNNAM");
				if (withVersion)
					sql.append(",VDO_CENV,VDO_CVER");
				sql.append(" FROM AARMIRPF1");
				if (withVersion)
					sql.append(" LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY");
				sql.append(" LEFT OUTER JOIN AARMITXF1 ON IRP_NMIL = ITX_NMIL AND IRP_NCHR=ITX_NCHR");
				if (!StringTools.isEmpty(sqlCommand)) {
					if (sqlCommand.trim().substring(0,3).equalsIgnoreCase("AND"))
						sqlCommand = sqlCommand.trim().substring(3);
					sql.append(" WHERE ").append(sqlCommand);
				}
				sql.append(" ORDER BY IRP_NMIL DESC,IRP_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");

				rs = select.executeQuery(sql.toString());

				while (rs.next()) {
					IncidentReport ir = new IncidentReport();
					ir.setSite(nullString(rs.getString("IRP_CSITE")));
					ir.setCreatedThe(nullString(rs.getString("IRP_TOPND")));
					fillIncindentReport(rs, ir);
					if (withVersion) {
						ir.setEnvId(nullString(rs.getString("VDO_CENV")));
						ir.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
					}
					try {
						ir.setOriginVersion(nullStringWithoutTriming(rs.getString("IRP_CVEROR")));
					}
					catch (SQLException e) {
						// ignored: the field may not exist in the file
					}
					ir.setUserName(nullString(rs.getString("IRP_CSNNAM")));
					list.add(ir);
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

	private void fillIncindentReports(ResultSet rs, IncidentReports list) throws SQLException {
		while (rs.next()) {
			IncidentReport ir = new IncidentReport();
			fillIncindentReport(rs, ir);
			if (!ir.getMaintenanceReportMillesime().equals("") && !ir.getMaintenanceReportChrono().equals(""))
				incidentReport_readVersionInfos(ir);
			list.add(ir);
		}
		rs.close();
	}

	/**
	 * Fills a collection of incident reports linked to the version given inside the collection.
	 * @param list List of incident reports
	 * @return true if the list has been filled otherwise false.
     */
	public boolean getIncidentReportsFromVersion(IncidentReports list) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			sql.append("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,IRP_NMMIL,IRP_NMCHR");
			sql.append(" FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY");

			String versionNumber = list.getVersion().getVersionNumber();
			if (!versionNumber.equals(""))
				sql.append(" WHERE VDO_CVER=?");
			sql.append(" ORDER BY VDO_NMIL DESC,VDO_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement stmt = ctn.prepareStatement(sql.toString());
			select = stmt;
			if (!versionNumber.equals(""))
				stmt.setString(1, versionNumber);
			rs = stmt.executeQuery();

			// Get result set and populate the Incident Report list
			fillIncindentReports(rs, list);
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
	 * Fills a collection of incidents report linked to a given component.
	 * @param list List of incident reports to fill
	 * @return true if list has been filled otherwise false
     */
	public boolean getIncidentReportsFromComponent(IncidentReports list) {
		if (!IsConnected())
			return false;
		String currentSql = "";
		Statement select = null;
		ResultSet rs = null, linksRs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			/* Get the document list linked with the component */
			Component c = list.getComponent();
			linksRs = getComponentDocumentLinks(c,"1",list.getVersion());
			while(linksRs.next()) {
				String millesime = linksRs.getString("ODO_NMIL");
				String chrono = linksRs.getString("ODO_NCHR");
				PreparedStatement stmt = ctn.prepareStatement("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,"+
						"IRP_NMMIL,IRP_NMCHR,VDO_CENV,VDO_CVER FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL "+
						"AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY WHERE IRP_NMIL=? AND IRP_NCHR=? "+
						"FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				stmt.setString(1, millesime);
				stmt.setString(2, chrono);
				rs = stmt.executeQuery();
				// Get result set and populate the Incident Report list
				fillIncindentReports(rs, list);
			}
		} catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, currentSql);
			return false;
		} finally {
			closeSqlObjects(linksRs);
			closeSqlObjects(select);
		}
		return true;
	}
}
