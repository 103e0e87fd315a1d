package com.valmera.core.connectors;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.HDActionType;
import com.valmera.core.model.HDActionTypeList;
import com.valmera.core.model.HDKeyword;
import com.valmera.core.model.HDKeywordList;
import com.valmera.core.model.HDMaintenanceType;
import com.valmera.core.model.HDMaintenanceTypeList;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.HDService;
import com.valmera.core.model.HDServiceList;
import com.valmera.core.model.HDStatus;
import com.valmera.core.model.HDStatusList;
import com.valmera.core.model.IncidentReport;
import com.valmera.core.model.Version;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/** 
 * Description of a connection with the Help-desk (Issue reports, Correction Request and Maintenance Report).
 */
public class HDConnector extends ArcadConnector {
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	/**
	 * Pads to 8 digits, for example 1234 becomes "00001234". The read side relies on this width
	 * for every date field.
	 */
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	/**
	 * Pads to 2 digits, for example 7 becomes "07". Used for the notify hour, minute and second.
	 */
	private DecimalFormat dfTime = new DecimalFormat("00");

	/**
	 * Fills the help-desk options from status, data-area and document-code lookups. Document type
	 * 1 feeds the IR settings, 2 the CR settings and 3 the MR settings. It returns false at the
	 * first lookup that yields null, and every setter already called keeps its value.
	 */
	public boolean options_read(HDOptions options) {
		String value = null;
		
		value = getDocumentStatus(3, "*NEW");
		if (value==null) return false;
		options.setWaitingStatus(value);
		value = getDocumentStatus(3, "*ONG");
		if (value==null) return false;
		options.setProgressStatus(value);
		
		// Same lookup as above, so the generic waiting status and the MR waiting status always
		// hold the same value; the same holds for the progress statuses.
		value = getDocumentStatus(3, "*NEW");
		if (value==null) return false;
		options.setWaitingMRStatus(value);
		value = getDocumentStatus(3, "*ONG");
		if (value==null) return false;
		options.setProgressMRStatus(value);
		
		value = getDocumentStatus(1, "*NEW");
		if (value==null) return false;
		options.setWaitingIRStatus(value);
		value = getDocumentStatus(1, "*ONG");
		if (value==null) return false;
		options.setProgressIRStatus(value);
		
		value = getDocumentStatus(2, "*NEW");
		if (value==null) return false;
		options.setWaitingCRStatus(value);
		value = getDocumentStatus(2, "*ONG");
		if (value==null) return false;
		options.setProgressCRStatus(value);
		
		value = DataAreaConnector.readDataArea("*LIBL","ARDOCMNT");
		if (value==null) return false;
		// Only the first 8 characters count, trimmed, and the match with "*YES" is case-sensitive,
		// so "*yes" reads as false.
		value = StringUtils.truncate(value, 8).trim();
		options.setLinkRequired(value.equals("*YES"));

		value = DataAreaConnector.readDataArea("*LIBL","ARDOCSIT");
		if (value==null) return false;
		// The site name is capped at 30 characters before trimming.
		value = StringUtils.truncate(value, 30).trim();
		options.setLocalSite(value);

		value = getDocumentCode(1);
		if (value==null) return false;
		options.setIRPrefix(value);

		value = getDocumentCode(2);
		if (value==null) return false;
		options.setCRPrefix(value);

		value = getDocumentCode(3);
		if (value==null) return false;
		options.setMRPrefix(value);
		
		value = DataAreaConnector.readDataArea("*LIBL","ARDOCXID");
		if (value==null) return false;
		value = StringUtils.truncate(value, 8).trim();
		options.setUseExternalId(value.trim().equals("*YES"));

		return true;
	}

	/**
	 * Appends to list without clearing it. On an SQL error it returns false, and the rows added so
	 * far remain.
	 */
	public boolean getStatusList(HDStatusList list) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT UET_ISTS,UET_NDOCTY,UET_CSTSTY ");
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARMUETF1 "));
			// Statuses come out in UET_IXSTS order, not by id.
			sql.append(" ORDER BY UET_IXSTS");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDStatus s = new HDStatus();
				int i = r.getInt("UET_ISTS");
				s.setId(i);
				s.setCode(this.getStatusCode(i));
				s.setText(this.getStatusText(i).trim());
				s.setSubType(this.getDocumentCode(r.getInt("UET_NDOCTY")));
				s.setClosed(this.nullString(r.getString("UET_CSTSTY")));
				list.add(s);
			}
		} catch (SQLException e) {
			// The failing SQL text is attached as a detail to the reported exception.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Get the language of the current connection.
	 * @return the language code.
	 */
	private String getLangue() {
		return ArcadConnection.getConnectionLanguage().getLanguage().trim();
	}

	/**
	 * Group 'SV' has no ORDER BY, so the order of services is not fixed. Ids for which
	 * readParamFromId fails are skipped, not reported.
	 */
	public boolean getServiceList(HDServiceList list) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT PAR_IPAR ");
			// WHERE is appended with no leading space, so the trailing space passed with the file
			// name is what separates the two.
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARKPARF1 "));
			sql.append("WHERE PAR_CGRP='SV'");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDService s = new HDService();
				int i = r.getInt("PAR_IPAR");
				if (this.readParamFromId(s, i, this.getLangue())) 
					list.add(s);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
	
	public boolean getMaintenanceTypeList(HDMaintenanceTypeList list) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT PAR_IPAR ");
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARKPARF1 "));
			// Group 'MX' has no ORDER BY either, so the order is not fixed.
			sql.append("WHERE PAR_CGRP='MX'");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDMaintenanceType s = new HDMaintenanceType();
				int i = r.getInt("PAR_IPAR");
				if (this.readParamFromId(s, i, this.getLangue())) 
					list.add(s);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
	
	public boolean getKeywordList(HDKeywordList list) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT PAR_IPAR ");
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARKPARF1 "));
			sql.append("WHERE PAR_CGRP='KY'");
			sql.append(" ORDER BY PAR_IPAR");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDKeyword s = new HDKeyword();
				int i = r.getInt("PAR_IPAR");
				if (this.readParamFromId(s, i, this.getLangue())) 
					list.add(s);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Any negative id means the keyword is absent; 0 counts as present.
	 */
	public boolean keyword_exists(String keyword) {
		int i = this.readParamIdFromCode(keyword, "KY", this.getLangue());
		if (i>-1)
			return true;
		else
			return false;
	}
	
	public boolean keyword_add(String keyword) {
		return true;
	}
	
	public boolean getActionTypeList(HDActionTypeList list) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT PAR_IPAR ");
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARKPARF1 "));
			sql.append("WHERE PAR_CGRP='AC'");
			sql.append(" ORDER BY PAR_IPAR");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDActionType s = new HDActionType();
				int i = r.getInt("PAR_IPAR");
				if (this.readParamFromId(s, i, this.getLangue())) 
					list.add(s);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
	
	@SuppressWarnings("unused")
	private ResultSet getComponentDocumentLinks(Component c,String docType, Version v)
			throws SQLException {
		if (!this.IsConnected())
			return null;
		String sql = "";
		try {
			String s;
			// For stream files the internal name is loaded on first use when it is still empty.
			if (c.getSourceType().equals("_STMF")) {
				if (c.getInternalName().equals(""))
					c.readIFSInfos();
				s = c.getInternalName();
			} else
				s = UnicodeConverter.convertToCCSID37(c.getName());
			String v2 = "";
			if ((v!=null)&&(v.getVersionNumber()!=null))
				v2 = v.getVersionNumber().trim();

			// The version is bound twice. An empty version makes "? = ''" true, so every version
			// matches.
			sql = "SELECT * FROM AARMODOF1 Where ODO_CAPP = ? And ODO_JOBJ = ? And ODO_CTYPE = ? And ODO_NDOCTY = ? And (ODO_CVER = ? Or ? = '') FOR READ ONLY OPTIMIZE FOR ALL ROWS";
			PreparedStatement select = ArcadConnection.getDefault()
					.prepareStatement("getComponentDocumentLinks", sql);
			select.setString(1, c.getApplicationCode());
			select.setString(2, s);
			select.setString(3, c.getSourceType());
			// docType must be a numeric string; anything else throws NumberFormatException here.
			select.setBigDecimal(4, new BigDecimal(docType));
			select.setString(5, v2);
			select.setString(6, v2);
			// The caller owns the returned ResultSet and must close it.
			return select.executeQuery();
		} catch (SQLException e) {
			throw e;
		}
	}
	
	/**
	 * actionType 0 stamps the current user, the local site and the creation date. 1 copies the key
	 * and identity fields from ir and stamps the modification date. Any other value skips both
	 * branches, but the shared fields below are still written. This mutates ir as well as the API
	 * fields.
	 */
	private void incidentReportFill(IncidentReport ir, API api, int actionType) {
		APIFile faFile = api.getFileByName("AARMIRPF1");
		if (faFile != null) {
			switch (actionType) {
			case 0:
				faFile.getFieldByName("IRP_CID").setValue(
						this.getParent().getConnection().getUserName());
				faFile.getFieldByName("IRP_CSITE").setValue(HDOptions.getDefault().getLocalSite().trim());
				ir.setCreatedThe(DateFormats.nativeFormat(new Date()));
				break;
			case 1:
				faFile.getFieldByName("IRP_NMIL").setValue(ir.getMillesime());
				faFile.getFieldByName("IRP_NCHR").setValue(ir.getChrono());
				faFile.getFieldByName("IRP_CID").setValue(ir.getIdentifier());
				faFile.getFieldByName("IRP_CSITE").setValue(ir.getSite());
				ir.setModifiedThe(DateFormats.nativeFormat(new Date()));
				break;
			}
			// Must come after the switch, because case 0 sets createdThe just above; the same goes
			// for modifiedThe and IRP_TPRTD below.
			faFile.getFieldByName("IRP_TOPND").setValue(ir.getCreatedThe());
			faFile.getFieldByName("IRP_CSNNAM").setValue(ir.getUserName());
			faFile.getFieldByName("IRP_CSNSRV").setValue(ir.getServiceCode());
			faFile.getFieldByName("IRP_CTEL").setValue(ir.getUserPhoneNumber());
			faFile.getFieldByName("IRP_TINCD").setValue(ir.getNotifyDate());
			faFile.getFieldByName("IRP_TINCH").setValue(ir.getNotifyHour());
			faFile.getFieldByName("IRP_TINCM")
					.setValue(ir.getNotifyMinute());
			faFile.getFieldByName("IRP_TINCS")
					.setValue(ir.getNotifySecond());
			faFile.getFieldByName("IRP_CAPP").setValue(ir.getApplication1());
			faFile.getFieldByName("IRP_CMSG").setValue(ir.getJobMessage());
			faFile.getFieldByName("IRP_JJNAM").setValue(
					UnicodeConverter.convertToCCSID37(ir.getJobName().trim()));
			faFile.getFieldByName("IRP_JUSER").setValue(
					UnicodeConverter.convertToCCSID37(ir.getLogin().trim()));
			faFile.getFieldByName("IRP_JJNBR")
					.setValue(ir.getJobNumber());
			// An empty status falls back to the waiting IR status before it is turned into a type
			// 1 status id.
			if (ir.getStatusCode().equals(""))
				ir.setStatusCode(HDOptions.getDefault()
						.getWaitingIRStatus().trim());
			faFile.getFieldByName("IRP_ISTS").setValue(
					new Integer(this.getStatusId(1,
							ir.getStatusCode())).toString());
			faFile.getFieldByName("IRP_CTXT").setValue(
					ir.getDescription());
			faFile.getFieldByName("IRP_TONGD").setValue(
					ir.getAccountDate());
			faFile.getFieldByName("IRP_TSNDD").setValue(
					ir.getSendDate());
			faFile.getFieldByName("IRP_TRTNFD").setValue(
					ir.getIssueDate());
			faFile.getFieldByName("IRP_CKWD1").setValue(ir.getKeyword1());
			faFile.getFieldByName("IRP_CKWD2").setValue(ir.getKeyword2());
			faFile.getFieldByName("IRP_CKWD3").setValue(ir.getKeyword3());
			faFile.getFieldByName("IRP_CKWD4").setValue(ir.getKeyword4());
			faFile.getFieldByName("IRP_CVEROR").setValue(
					ir.getOriginVersion());
			// Empty maintenance-report keys are stored back into ir as "0" so the numeric fields
			// get a number.
			if (ir.getMaintenanceReportMillesime().equals(""))
				ir.setMaintenanceReportMillesime("0");
			if (ir.getMaintenanceReportChrono().equals(""))
				ir.setMaintenanceReportChrono("0");
			faFile.getFieldByName("IRP_NMMIL").setValue(
					ir.getMaintenanceReportMillesime());
			faFile.getFieldByName("IRP_NMCHR").setValue(
					ir.getMaintenanceReportChrono());
			faFile.getFieldByName("IRP_TPRTD").setValue(
					ir.getModifiedThe());
		}
		faFile = api.getFileByName("AARMITXF1");
		if (faFile != null) {
			// Line feeds are dropped before storing. The read side turns each carriage return into
			// a line feed, so a stored "\r\n" comes back as a single "\n".
			String s = StringTools.substitute(ir.getFullDescription(), Character
					.valueOf('\n').toString(), "");
			faFile.getFieldByName("ITX_CTXT").setValue(s);
		}
	}

	public boolean incidentReport_readDescription(IncidentReport ir) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT ITX_CTXT ");
			sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMITXF1 "));
			sql.append("WHERE ITX_NMIL=?");
			sql.append(" AND ITX_NCHR=?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, ir.getMillesime());
			select.setString(2, ir.getChrono());
			r = select.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (r.next()) {
				// Rows are joined with no separator, in whatever order the query returns them,
				// since there is no ORDER BY.
				sb.append(StringTools.substitute(this.nullString(r
						.getString("ITX_CTXT")),"\r","\n"));
			}
			ir.setFullDescription(sb.toString());
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Looks up version data by the linked maintenance report key, with document type 3. Only the
	 * first row is used; with no row, ir is left unchanged and true is returned.
	 */
	public boolean incidentReport_readVersionInfos(IncidentReport ir) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT VDO_CAPP,VDO_CENV,VDO_CVER ");
			sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMVDOF1 "));
			sql.append("WHERE VDO_NMIL=?");
			sql.append(" AND VDO_NCHR=?");
			sql.append(" AND VDO_NDOCTY=").append('3');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, ir.getMaintenanceReportMillesime());
			select.setString(2, ir.getMaintenanceReportChrono());
			r = select.executeQuery();
			if (r.next()) {
				ir.setApplication1(this.nullString(r.getString("VDO_CAPP")));
				ir.setEnvId(this.nullString(r.getString("VDO_CENV")));
				ir.setVersion(this.nullStringWithoutTriming(r
						.getString("VDO_CVER")));
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * The outer join keeps the report even when it has no type 1 version row, in which case
	 * VDO_CVER reads as SQL NULL. Only the first row is used; with no match, ir is left unchanged
	 * and true is returned.
	 */
	public boolean incidentReport_read(IncidentReport ir) {
		if (!this.IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet r = null;
		try {
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT * ");
			sql.append("FROM ").append(this.qualifiedFile(dmd, "AARMIRPF1 "));
			sql.append("LEFT OUTER JOIN ").append(this.qualifiedFile(dmd, "AARMVDOF1 "));
			sql.append(" ON IRP_NMIL = VDO_NMIL AND IRP_NCHR=VDO_NCHR AND VDO_NDOCTY=1 ");
			sql.append("WHERE IRP_NMIL=?");
			sql.append(" AND IRP_NCHR=?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, ir.getMillesime());
			select.setString(2, ir.getChrono());
			r = select.executeQuery();
			if (r.next()) {
				ir.setIdentifier(this.nullString(r.getString("IRP_CID")));
				ir.setSite(this.nullString(r.getString("IRP_CSITE")));
				ir.setApplication1(this.nullString(r.getString("IRP_CAPP")));
				// getDouble returns 0 for a SQL NULL, so an empty date comes back as "00000000",
				// and 1234 as "00001234".
				ir.setCreatedThe(dfDate.format(r.getDouble("IRP_TOPND")));
				ir.setUserName(this.nullString(r.getString("IRP_CSNNAM")));
				ir.setUserPhoneNumber(this.nullString(r.getString("IRP_CTEL")));
				ir.setServiceCode(this.nullString(r.getString("IRP_CSNSRV")));
				ir.setNotifyDate(dfDate.format(r.getDouble("IRP_TINCD")));
				ir.setNotifyHour(dfTime.format(r.getDouble("IRP_TINCH")));
				ir.setNotifyMinute(dfTime.format(r.getDouble("IRP_TINCM")));
				ir.setNotifySecond(dfTime.format(r.getDouble("IRP_TINCS")));
				ir.setLogin(this.nullString(UnicodeConverter.convertFromCCSID37(r
						.getString("IRP_JUSER"))));
				ir.setJobName(this.nullString(UnicodeConverter
						.convertFromCCSID37(r.getString("IRP_JJNAM"))));
				ir.setJobNumber(this.nullString(UnicodeConverter
						.convertFromCCSID37(r.getString("IRP_JJNBR"))));
				ir.setJobMessage(this.nullString(r.getString("IRP_CMSG")));
				ir.setStatusCode(this.getStatusCode(r.getInt("IRP_ISTS")));
				ir.setDescription(this.nullString(r.getString("IRP_CTXT")));
				ir.setMaintenanceReportMillesime(dfMillesime.format(r
						.getDouble("IRP_NMMIL")));
				ir.setMaintenanceReportChrono(dfChrono.format(r
						.getDouble("IRP_NMCHR")));
				ir.setSendDate(dfDate.format(r.getDouble("IRP_TSNDD")));
				ir.setAccountDate(dfDate.format(r.getDouble("IRP_TONGD")));
				ir.setIssueDate(dfDate.format(r.getDouble("IRP_TRTNFD")));
				ir.setEditedThe(dfDate.format(r.getDouble("IRP_TPRTD")));
				ir.setKeyword1(this.nullString(r.getString("IRP_CKWD1")));
				ir.setKeyword2(this.nullString(r.getString("IRP_CKWD2")));
				ir.setKeyword3(this.nullString(r.getString("IRP_CKWD3")));
				ir.setKeyword4(this.nullString(r.getString("IRP_CKWD4")));
				try {
					ir.setOriginVersion(this.nullStringWithoutTriming(r
							.getString("IRP_CVEROR")));
				} catch (SQLException e) {
				}// Tolère l'absence de la colonne IRP_CVEROR
				ir.setVersion(this.nullStringWithoutTriming(r.getString("VDO_CVER")));
				// Runs a second statement while r is still open, keyed by the same millesime and
				// chrono.
				this.incidentReport_readDescription(ir);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			this.closeSqlObjects(r);
			this.closeSqlObjects(select);
		}
		return true;
	}
}
