package com.valmera.core.connectors;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ChangeRequest;
import com.valmera.core.model.ChangeRequests;
import com.valmera.core.model.Component;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.MaintenanceReport;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Connecteur d'accès aux données via JDBC.
 */
public class HDConnector extends ArcadConnector {

	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	private DecimalFormat df1 = new DecimalFormat("0");

	private void fillChangeRequest(ResultSet rs, ChangeRequest cr) throws SQLException {
		cr.setMillesime(dfMillesime.format(rs.getDouble("CRQ_NMIL")));
		cr.setChrono(dfChrono.format(rs.getDouble("CRQ_NCHR")));
		cr.setDescription(nullString(rs.getString("CRQ_CTXT")));
		cr.setStatusCode(getStatusCode(rs.getInt("CRQ_ISTS")));
		cr.setApplication1(nullString(rs.getString("CRQ_CAPP1")));
		cr.setIdentifier(nullString(rs.getString("CRQ_CID")));
		cr.setMaintenanceReportMillesime(dfMillesime.format(rs.getDouble("CRQ_NMMIL")));
		cr.setMaintenanceReportChrono(dfChrono.format(rs.getDouble("CRQ_NMCHR")));
	}

	/**
	 * Remplit la liste avec toutes les lignes du ResultSet, puis ferme celui-ci.
	 */
	private void fillChangeRequests(ResultSet rs, ChangeRequests list) throws SQLException {
		while (rs.next()) {
			ChangeRequest cr = new ChangeRequest();
			fillChangeRequest(rs, cr);
			// recherche des infos sur l'objet version
			if (!cr.getMaintenanceReportMillesime().equals("") && !cr.getMaintenanceReportChrono().equals("")) {
				fillVersionInfos(rs, cr);
			}
			list.add(cr);
		}
		rs.close();
	}

	/**
	 * Gets the change requests from application.
	 *
	 * @param list the list
	 * @param applicationCode the application code
	 * @param linkMR 1: demandes sans FE liee, 2: demandes liees a une FE, autre: toutes
	 * @return true, if successful
	 */
	public boolean getChangeRequestsFromApplication(ChangeRequests list, String applicationCode, int linkMR) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		StringBuilder whereClause = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR,");
			sql.append("VDO_CAPP,VDO_CENV,VDO_CVER");
			sql.append(" FROM  AARMCRQF1");
			sql.append(" LEFT OUTER JOIN AARMVDOF1");
			sql.append(" ON CRQ_NMIL=VDO_NMIL");
			sql.append(" AND CRQ_NCHR=VDO_NCHR");
			sql.append(" AND 3=VDO_NDOCTY");
			// les parametres
			if ((applicationCode != null) && !applicationCode.equals("")) {
				whereClause.append(" CRQ_CAPP1='").append(applicationCode.replace("'", "''")).append('\'');
			}
			switch (linkMR) {
			case 1: // Aucune demande liee à une FE
				whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("CRQ_NMMIL=0");
				break;
			case 2: // Au moins une demande liee à une FE
				whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("CRQ_NMMIL<>0");
				break;
			default: // Toutes les demandes
				break;
			}
			sql.append(whereClause.toString().equals("") ? "" : " WHERE ").append(whereClause.toString());
			// Creation du tri
			sql.append(" ORDER BY CRQ_NMIL DESC,CRQ_NCHR DESC");
			rs = select.executeQuery(sql.toString());
			fillChangeRequests(rs, list);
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
	 * Lecture des demandes de modification liees a une fiche d'evolution.
	 * 
	 * @param list
	 * @return
	 */
	public boolean getChangeRequestsFromMaintenanceReport(ChangeRequests list) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			sql.append("SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR,");
			sql.append("VDO_CAPP,VDO_CENV,VDO_CVER");
			sql.append(" FROM AARMCRQF1");
			sql.append(" LEFT OUTER JOIN AARMVDOF1");
			sql.append(" ON CRQ_NMIL=VDO_NMIL");
			sql.append(" AND CRQ_NCHR=VDO_NCHR");
			sql.append(" AND 3=VDO_NDOCTY");
			// Les parametres
			sql.append(" WHERE CRQ_NMMIL=?");
			sql.append(" AND CRQ_NMCHR=?");
			// Creation du tri
			sql.append(" ORDER BY CRQ_NMIL DESC,CRQ_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement ps = ctn.prepareStatement(sql.toString());
			select = ps;
			ps.setString(1, list.getLinkedMR().getMillesime());
			ps.setString(2, list.getLinkedMR().getChrono());
			rs = ps.executeQuery();
			fillChangeRequests(rs, list);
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
	 * Lecture de demandes selon un filtre SQL.
	 * 
	 * @param list
	 * @param sqlCommand
	 * @return
	 */
	public boolean getChangeRequests(ChangeRequests list, String sqlCommand) {
		return getChangeRequests(list, sqlCommand, false);
	}

	public boolean getChangeRequests(ChangeRequests list, String sqlCommand, boolean withVersion) {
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
				sql.append("SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR,");
				sql.append("CRQ_CID,CRQ_CSITE,CRQ_TOPND,");
				sql.append("CRQ_CVEROR,CRQ_CSNNAM");
				sql.append(" FROM AARMCRQF1");
				if (withVersion) {
					sql.append(" LEFT OUTER JOIN AARMVDOF1 ON CRQ_NMIL=VDO_NMIL AND CRQ_NCHR=VDO_NCHR AND VDO_NDOCTY=2");
				}
				sql.append(" LEFT OUTER JOIN AARMCTXF1 ON CRQ_NMIL=CTX_NMIL AND CRQ_NCHR=CTX_NCHR");
				if ((sqlCommand != null) && !sqlCommand.equals("")) {
					sql.append(" WHERE ").append(sqlCommand);
				}
				// Creation du tri
				sql.append(" ORDER BY CRQ_NMIL DESC,CRQ_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					ChangeRequest cr = new ChangeRequest();
					cr.setIdentifier(nullString(rs.getString("CRQ_CID")));
					cr.setSite(nullString(rs.getString("CRQ_CSITE")));
					cr.setCreatedThe(nullString(rs.getString("CRQ_TOPND")));
					fillChangeRequest(rs, cr);
					if (withVersion) {
						fillVersionInfos(rs, cr);
					}
					try {
						cr.setOriginVersion(nullStringWithoutTriming(rs.getString("CRQ_CVEROR")));
					} catch (SQLException e) {
					}
					cr.setUserName(nullString(rs.getString("CRQ_CSNNAM")));
					list.add(cr);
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

	/**
	 * Lecture des DM liees a une version.
	 * 
	 * @param list
	 * @return
	 */
	public boolean getChangeRequestsFromVersion(ChangeRequests list) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR");
			sql.append(",CRQ_CSITE,CRQ_TOPND,VDO_CENV,VDO_CVER");
			sql.append(" FROM AARMCRQF1");
			sql.append(" LEFT OUTER JOIN AARMVDOF1");
			sql.append(" ON CRQ_NMIL=VDO_NMIL");
			sql.append(" AND CRQ_NCHR=VDO_NCHR");
			sql.append(" AND 3=VDO_NDOCTY");
			// Les parametres
			if (!list.getVersion().getVersionNumber().equals("")) {
				sql.append(" AND VDO_CVER='").append(list.getVersion().getVersionNumber().replace("'", "''")).append('\'');
			}
			// Creation du tri
			sql.append(" ORDER BY VDO_NMIL DESC,VDO_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ChangeRequest cr = new ChangeRequest();
				cr.setSite(nullString(rs.getString("CRQ_CSITE")));
				cr.setCreatedThe(dfDate.format(rs.getDouble("CRQ_TOPND")));
				cr.setEnvId(nullString(rs.getString("VDO_CENV")));
				cr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				list.add(cr);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Lecture d'une DM et de sa version par millesime et chrono.
	 */
	private ResultSet executeCrQuery(Connection ctn, String millesime, String chrono) throws SQLException {
		PreparedStatement select = ctn.prepareStatement(
				"SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,CRQ_CAPP1,CRQ_CID," + "CRQ_NMMIL,CRQ_NMCHR,"
						+ "VDO_CAPP,VDO_CENV,VDO_CVER"
						+ " FROM  AARMCRQF1 LEFT OUTER JOIN AARMVDOF1 ON CRQ_NMIL=VDO_NMIL AND CRQ_NCHR=VDO_NCHR AND 3=VDO_NDOCTY"
						+ " WHERE CRQ_NMIL=? AND CRQ_NCHR=?" + " ORDER BY CRQ_NMIL DESC,CRQ_NCHR DESC"
						+ " FOR READ ONLY OPTIMIZE FOR ALL ROWS");
		select.setString(1, millesime);
		select.setString(2, chrono);
		return select.executeQuery();

	}

	/**
	 * Lecture des DM liees a un composant (dans l'historique).
	 * 
	 * @param list
	 * @return
	 */
	public boolean getChangeRequestsFromComponent(ChangeRequests list) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder currentSql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		ResultSet linksRs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			Component c = list.getComponent();
			// Lecture des liens le DM / Composant
			// remonter uniquement les liens de type DM
			linksRs = getComponentDocumentLinks(c, "2", list.getVersion());
			while (linksRs.next()) {
				String millesime = nullString(linksRs.getString("ODO_NMIL"));
				String chrono = nullString(linksRs.getString("ODO_NCHR"));
				rs = executeCrQuery(ctn, millesime, chrono);
				fillChangeRequests(rs, list);
			}
			linksRs.close();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, currentSql.toString());
			return false;
		} finally {
			closeSqlObjects(select);
		}
	}

	/**
	 * Remplit les fichiers de l'API avec les informations d'une FE.
	 * 
	 * @param mr
	 *            Objet source
	 * @param api
	 *            Unité a remplir
	 * @param actionType
	 *            0 : creation, 1 : modification
	 */
	private void maintenanceReportFill(MaintenanceReport mr, API api, int actionType) {
		APIFile mrFile = api.getFileByName("AARMMNTF1");
		if (mrFile != null) {
			switch (actionType) {
			case 0:
				mr.setCreatedThe(DateFormats.timestampFormat(new java.util.Date()));
				break;
			case 1:
				mrFile.getFieldByName("MNT_NMIL").setValue(mr.getMillesime());
				mrFile.getFieldByName("MNT_NCHR").setValue(mr.getChrono());
				mr.setModifiedThe(DateFormats.timestampFormat(new java.util.Date()));
				break;
			}
			mrFile.getFieldByName("MNT_TUPDT").setValue(mr.getModifiedThe());
			if (mr.getSite().equalsIgnoreCase("")) {
				mr.setSite(HDOptions.getDefault().getLocalSite().trim());
			}
			mrFile.getFieldByName("MNT_CSITE").setValue(mr.getSite());
			if (mr.getStatusCode().equals("")) {
				mr.setStatusCode(HDOptions.getDefault().getWaitingMRStatus());
			}
			mrFile.getFieldByName("MNT_ISTS").setValue(new Integer(getStatusId(3, mr.getStatusCode())).toString());
			mrFile.getFieldByName("MNT_CTXT").setValue(mr.getDescription());
			mrFile.getFieldByName("MNT_CAPP").setValue(mr.getApplication1());
			mrFile.getFieldByName("MNT_NELOAD").setValue(df1.format(mr.getEstimatedTime() * 10.0));
			mrFile.getFieldByName("MNT_NRLOAD").setValue(df1.format(mr.getActualTime() * 10.0));
			mrFile.getFieldByName("MNT_NRCOST").setValue(mr.getActualCost());
			mrFile.getFieldByName("MNT_NFCOST").setValue(mr.getEstimatedCost());
			mrFile.getFieldByName("MNT_NGRAV").setValue(mr.getSeverity());
			int id = readParamIdFromCode(mr.getMaintenanceTypeCode(), "MX", getLangue());
			mrFile.getFieldByName("MNT_IMNTTY").setValue(String.valueOf(id));
			id = readParamIdFromCode(mr.getActionTypeCode(), "AC", getLangue());
			mrFile.getFieldByName("MNT_IACTTY").setValue(String.valueOf(id));
			mrFile.getFieldByName("MNT_JPGMR").setValue(UnicodeConverter.convertToCCSID37(mr.getProjectLeader().toUpperCase().trim()));
			mrFile.getFieldByName("MNT_JFLWUS").setValue(UnicodeConverter.convertToCCSID37(mr.getTestLeader().toUpperCase().trim()));
			mrFile.getFieldByName("MNT_TSTRD").setValue(mr.getActualStartDate());
			mrFile.getFieldByName("MNT_TENDD").setValue(mr.getActualEndDate());
			mrFile.getFieldByName("MNT_TFSTD1").setValue(mr.getEarliestStartDate());
			mrFile.getFieldByName("MNT_TFEND1").setValue(mr.getEarliestEndDate());
			mrFile.getFieldByName("MNT_TFSTD2").setValue(mr.getLatestStartDate());
			mrFile.getFieldByName("MNT_TFEND2").setValue(mr.getLatestEndDate());
			mrFile.getFieldByName("MNT_NURGC").setValue(mr.getUrgence());
			mrFile.getFieldByName("MNT_CKWD1").setValue(mr.getKeyword1());
			mrFile.getFieldByName("MNT_CKWD2").setValue(mr.getKeyword2());
			mrFile.getFieldByName("MNT_CKWD3").setValue(mr.getKeyword3());
			mrFile.getFieldByName("MNT_CKWD4").setValue(mr.getKeyword4());
			mrFile.getFieldByName("MNT_CKWD5").setValue(mr.getKeyword5());
			mrFile.getFieldByName("MNT_CEXTID").setValue(mr.getExternalId());
		}
		APIFile mtxl1File = api.getFileByName("AARMMTXL1");
		if (mtxl1File != null) {
			String s = StringTools.substitute(mr.getAction(), "\n", "");
			mtxl1File.getFieldByName("MTX_CTXT").setValue(s);
		}
		APIFile mtxf2File = api.getFileByName("AARM580F2");
		if (mtxf2File != null) {
			String s = StringTools.substitute(mr.getCause(), "\n", "");
			mtxf2File.getFieldByName("MTX_CTXT2").setValue(s);
		}
	}

	public String getMrText(String s) throws SQLException {
		return StringTools.substitute(nullString(s), "\r", "\n");
	}

	public boolean maintenanceReport_readAction(MaintenanceReport mr) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT MTX_CTXT ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMMTXF1"));
			sql.append(" WHERE MTX_CSEQTY='A'");
			sql.append(" AND MTX_NMIL=?");
			sql.append(" AND MTX_NCHR=?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement ps = ctn.prepareStatement(sql.toString());
			select = ps;
			ps.setString(1, mr.getMillesime());
			ps.setString(2, mr.getChrono());
			rs = ps.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				sb.append(getMrText(rs.getString("MTX_CTXT")));
			}
			mr.setAction(sb.toString());
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	public boolean maintenanceReport_readCause(MaintenanceReport mr) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT MTX_CTXT ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMMTXF1"));
			sql.append(" WHERE MTX_CSEQTY='C'");
			sql.append(" AND MTX_NMIL=?");
			sql.append(" AND MTX_NCHR=?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement ps = ctn.prepareStatement(sql.toString());
			select = ps;
			ps.setString(1, mr.getMillesime());
			ps.setString(2, mr.getChrono());
			rs = ps.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				sb.append(getMrText(rs.getString("MTX_CTXT")));
			}
			mr.setCause(sb.toString());
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Remplie un objet FE avec les information venant d'un fichier de base
	 * (JDBC).
	 * 
	 * @param rs
	 * @param mr
	 * @throws SQLException
	 */
	private void fillVersionInfos(ResultSet rs, MaintenanceReport mr) throws SQLException {
		mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
		mr.setEnvId(nullString(rs.getString("VDO_CENV")));
		mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
		BigDecimal statusDecimal = rs.getBigDecimal("VER_ISTS");
		if (statusDecimal != null) {
			mr.setVersionStatus(getStatusCode(statusDecimal.intValue()));
		}
	}

	/**
	 * Recherche de la version d'une FE.
	 * 
	 * @param mr
	 *            Objet a remplir
	 * @return Vrai si l'objet a bien ete rempli.
	 */
	public boolean maintenanceReport_readVersionInfos(MaintenanceReport mr) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			try {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				sql.append("SELECT VDO_CAPP, VDO_CENV, VDO_CVER, VER_ISTS ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARMVDOF1 ")).append("LEFT OUTER JOIN AARMVERF1").append(" ON VDO_CAPP = VER_CAPP AND").append(" VDO_CVER = VER_CVER AND").append(" VDO_CENV = VER_CENV ");
				sql.append("WHERE VDO_NMIL=?");
				sql.append(" AND VDO_NCHR=?");
				sql.append(" AND VDO_NDOCTY=").append('3');
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1, mr.getMillesime());
				ps.setString(2, mr.getChrono());
				rs = ps.executeQuery();
				boolean result = rs.next();
				if (result) {
					fillVersionInfos(rs, mr);
				}
				return result;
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
