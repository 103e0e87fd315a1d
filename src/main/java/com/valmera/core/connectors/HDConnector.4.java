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
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ChangeRequest;
import com.valmera.core.model.HDOptions;
import com.ibm.as400.access.AS400;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Reads change requests with SQL and writes them by calling AARM581G1, which does create, change,
 * delete, status change and link or unlink depending on the UHI_CACT code. Every public method
 * returns false when not connected or on error; errors are logged through MessageManager.
 */
public class HDConnector extends ArcadConnector{
	
	/**
	 * Millesime and chrono come back as doubles and are written without padding, so 42.0 becomes
	 * "42".
	 */
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	/**
	 * Dates are padded to eight digits, so 123456.0 becomes "00123456" and a zero column becomes
	 * "00000000".
	 */
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	
	private static final String[] ARUDTXF1_FIELDLIST = new String[] {"CTX_NMIL","CTX_NCHR","CTX_CID","CTX_CTXT"};
	private static final String[] ARCRETF1_FIELDLIST = new String[] {"RET_NCOD","RET_CMSGID","RET_WMSDTA","RET_JFLD","RET_JPRCNA","RET_CMSLV1","RET_CMSLV2"};
	
	//************************ CHANGE REQUEST SECTION ***********************//
	
	private void changeRequestFill(ChangeRequest cr, API api, int actionType){
		// One timestamp is used for both the creation and the modification date, so on a create
		// the two are equal.
		Date createdDate = new Date();
    	APIFile dmFile = api.getFileByName("AARMCRQF1");
    	if (dmFile != null){
    		switch (actionType) {
				case 0 :
					// On a create, the identifier is the connection user name and not
					// cr.getIdentifier().
					dmFile.getFieldByName("CRQ_CID").setValue(getParent().getConnection().getUserName());
	    			// Site
	    			cr.setSite(HDOptions.getDefault().getLocalSite().trim());
	    			dmFile.getFieldByName("CRQ_CSITE").setValue(cr.getSite());
	    			//Creation date
	    			cr.setCreatedThe(DateFormats.nativeFormat(createdDate));
					break;
					
				case 1 :
					dmFile.getFieldByName("CRQ_NMIL").setValue(cr.getMillesime());
		    		dmFile.getFieldByName("CRQ_NCHR").setValue(cr.getChrono());
		    		dmFile.getFieldByName("CRQ_CID").setValue(cr.getIdentifier());
		    		dmFile.getFieldByName("CRQ_CSITE").setValue(cr.getSite());
					break;

				default :
					break;
			}
    		// Creation date
			dmFile.getFieldByName("CRQ_TOPND").setValue(cr.getCreatedThe());
			//App
			dmFile.getFieldByName("CRQ_CAPP1").setValue(cr.getApplication1());
			// User name
			dmFile.getFieldByName("CRQ_CSNNAM").setValue(cr.getUserName());
			// Service code.
			dmFile.getFieldByName("CRQ_CSNSRV").setValue(cr.getServiceCode());
			// Phone number
			dmFile.getFieldByName("CRQ_CTEL").setValue(cr.getUserPhoneNumber());
			// App
			dmFile.getFieldByName("CRQ_CAPP2").setValue(cr.getApplication2());
			dmFile.getFieldByName("CRQ_CAPP3").setValue(cr.getApplication3());
			// Job name
			dmFile.getFieldByName("CRQ_JJNAM").setValue(UnicodeConverter.convertToCCSID37(cr.getJobName().trim()));
			// Job user
			dmFile.getFieldByName("CRQ_JUSER").setValue(UnicodeConverter.convertToCCSID37(cr.getLogin().trim()));
			// Status code
			if (cr.getStatusCode().equals("")) cr.setStatusCode(HDOptions.getDefault().getWaitingCRStatus());
			// The status code is stored as its numeric id, written as a string.
			dmFile.getFieldByName("CRQ_ISTS").setValue(new Integer(getStatusId(2,cr.getStatusCode())).toString());
			// Description
	    	dmFile.getFieldByName("CRQ_CTXT").setValue(cr.getDescription());
	    	// Record editing date
	    	cr.setModifiedThe(DateFormats.nativeFormat(createdDate));
	    	// Account date
	    	dmFile.getFieldByName("CRQ_TONGD").setValue(cr.getAccountDate());
	    	// sent date
	    	dmFile.getFieldByName("CRQ_TSNDD").setValue(cr.getSendDate());
			// Issue date
	    	dmFile.getFieldByName("CRQ_TENDJ").setValue(cr.getIssueDate());
	    	// Modified the
	    	dmFile.getFieldByName("CRQ_TPRTD").setValue(cr.getModifiedThe());
	    	// Keywords
	    	dmFile.getFieldByName("CRQ_CKWD1").setValue(cr.getKeyword1());
    		dmFile.getFieldByName("CRQ_CKWD2").setValue(cr.getKeyword2());
			dmFile.getFieldByName("CRQ_CKWD3").setValue(cr.getKeyword3());
			dmFile.getFieldByName("CRQ_CKWD4").setValue(cr.getKeyword4());
			// Origine Version.
			dmFile.getFieldByName("CRQ_CVEROR").setValue(cr.getOriginVersion());
			// Maintenance Report.
			if (cr.getMaintenanceReportMillesime().equals("")) cr.setMaintenanceReportMillesime("0");
			if (cr.getMaintenanceReportChrono().equals("")) cr.setMaintenanceReportChrono("0");
	    	dmFile.getFieldByName("CRQ_NMMIL").setValue(cr.getMaintenanceReportMillesime());
	    	dmFile.getFieldByName("CRQ_NMCHR").setValue(cr.getMaintenanceReportChrono());
    	}
    	APIFile dtxFile = api.getFileByName("AARMCTXF1");
    	if (dtxFile != null){
    		// Line feeds are removed before sending. Carriage returns are kept and turned back
    		// into line feeds on read, so "a\r\nb" is stored as "a\rb" and read back as "a\nb".
    		String s = StringTools.substitute(cr.getFullDescription(), new Character('\n').toString(), "");
    		dtxFile.getFieldByName("CTX_CTXT").setValue(s);
    	}	
	}
	
	/**
	 * Read the change request full description. (set in the change request).
	 * @param cr - The change request to fill.
	 * @return true if the description has been read, false if the 
	 * reading has failed.
	 */
	public boolean changeRequest_readDescription(ChangeRequest cr){
		if (!IsConnected()) return false;
		
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn =getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			sql.append("SELECT CTX_CTXT ");
			// The trailing space in the file name keeps it apart from the WHERE keyword that
			// follows.
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMCTXF1 "));
			sql.append("WHERE CTX_NMIL=?");
			sql.append(" AND CTX_NCHR=?");
			
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, cr.getMillesime());
			select.setString(2, cr.getChrono());
			rs = select.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()){
				sb.append(StringTools.substitute(nullString(rs.getString("CTX_CTXT")),"\r","\n")); //$NON-NLS-1$
			}
			cr.setFullDescription(sb.toString());
			return true;
		}catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}finally{
			closeSqlObjects(rs);			
			closeSqlObjects(select);
		}
	}
	
	/**
	 * Overwrites application1, which later add, update, remove and link calls send as UHI_CAPP.
	 * The version keeps its padding.
	 */
	private void fillVersionInfos(ResultSet rs, ChangeRequest cr) throws SQLException {
		cr.setApplication1(nullString(rs.getString("VDO_CAPP")));
		cr.setEnvId(nullString(rs.getString("VDO_CENV")));
		cr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
	}
	
	/**
	 * Looks up version data by the maintenance report keys, not the change request keys. Document
	 * type 3 is the one the link call sends for maintenance reports. Only the first row is used.
	 * When no row is found, cr is unchanged and the method still returns true.
	 */
	public boolean changeRequest_readVersionInfos(ChangeRequest cr){
		if (!IsConnected()) return false;
		
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn =getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			sql.append("SELECT VDO_CAPP,VDO_CENV,VDO_CVER ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMVDOF1 "));
			sql.append("WHERE VDO_NMIL=?");
			sql.append(" AND VDO_NCHR=?");
			sql.append(" AND VDO_NDOCTY=").append('3');
			
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, cr.getMaintenanceReportMillesime());
			select.setString(2, cr.getMaintenanceReportChrono());
			rs = select.executeQuery();
			if (rs.next()) fillVersionInfos(rs, cr);
		}catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}finally{
			closeSqlObjects(rs);			
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Loads one change request by millesime and chrono. When no row matches, cr is unchanged and
	 * the method returns true.
	 */
	public boolean changeRequest_read(ChangeRequest cr){
		if (!IsConnected()) return false;
		
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		
		try{
			Connection ctn =getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMCRQF1 "));
			// Retreive version infos.
			sql.append("LEFT OUTER JOIN ").append(qualifiedFile(dmd,"AARMVDOF1 "));
			// Document type 2 is the same value the write calls send in UHI_NICDOT.
			sql.append(" ON CRQ_NMIL = VDO_NMIL AND CRQ_NCHR=VDO_NCHR AND VDO_NDOCTY=").append(2).append(" ");
			
			sql.append("WHERE CRQ_NMIL=?");
			sql.append(" AND CRQ_NCHR=?");
			
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, cr.getMillesime());
			select.setString(2, cr.getChrono());
			rs = select.executeQuery();
			if (rs.next()){
				cr.setIdentifier(nullString(rs.getString("CRQ_CID"))); //$NON-NLS-1$

				cr.setSite(nullString(rs.getString("CRQ_CSITE")));				
				// Numeric columns are read as doubles, so a null column reads as 0 and formats as
				// zeros.
				cr.setCreatedThe(dfDate.format(rs.getDouble("CRQ_TOPND")));
				cr.setUserName(nullString(rs.getString("CRQ_CSNNAM"))); //$NON-NLS-1$
				cr.setUserPhoneNumber(nullString(rs.getString("CRQ_CTEL"))); //$NON-NLS-1$
				cr.setServiceCode(nullString(rs.getString("CRQ_CSNSRV")));
				
				cr.setLogin(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CRQ_JUSER"))));
				cr.setJobName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CRQ_JJNAM"))));
				
				cr.setStatusCode(getStatusCode(rs.getInt("CRQ_ISTS")));
				
				cr.setDescription(nullString(rs.getString("CRQ_CTXT")));
				cr.setMaintenanceReportMillesime(dfMillesime.format(rs.getDouble("CRQ_NMMIL")));
				cr.setMaintenanceReportChrono(dfChrono.format(rs.getDouble("CRQ_NMCHR")));
				cr.setSendDate(dfDate.format(rs.getDouble("CRQ_TSNDD")));
				// Account date
				cr.setAccountDate(dfDate.format(rs.getDouble("CRQ_TONGD")));
				// Issue date
				cr.setIssueDate(dfDate.format(rs.getDouble("CRQ_TENDJ")));
				// Edition date
				cr.setEditedThe(dfDate.format(rs.getDouble("CRQ_TPRTD")));
				// Keywords
				
				cr.setKeyword1(nullString(rs.getString("CRQ_CKWD1")));
				cr.setKeyword2(nullString(rs.getString("CRQ_CKWD2")));
				cr.setKeyword3(nullString(rs.getString("CRQ_CKWD3")));
				cr.setKeyword4(nullString(rs.getString("CRQ_CKWD4")));
				// App
				cr.setApplication1(nullString(rs.getString("CRQ_CAPP1")));
				cr.setApplication2(nullString(rs.getString("CRQ_CAPP2")));
				cr.setApplication3(nullString(rs.getString("CRQ_CAPP3")));
				// A failure on this column alone is ignored so the rest of the record still loads.
				try {
					cr.setOriginVersion(nullStringWithoutTriming(rs.getString("CRQ_CVEROR")));
				} catch (SQLException e) {
					// Ignore error
				}
				cr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				// The result of this call is not checked, so a failed description read still lets
				// this method return true.
				changeRequest_readDescription(cr);
			}
		}catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Creates the change request. The host returns the new millesime, chrono and identifier in the
	 * first result row, and they are stored in cr. With no result row, true is returned and cr
	 * gets no keys.
	 */
	public boolean changeRequest_add(ChangeRequest cr){
		if (!IsConnected()) return false;
		
    	AS400 iSeries = ArcadConnection.getAS400();
        
        try {
        	// beginAPIAction sits inside the try so that endAPIAction in finally always runs after
        	// it.
        	beginAPIAction();
        	        	
        	// Construction du Programme
        	API api = new UnitaryAPI("AARM581G1");
        	// AARMUHIF1 is BOTH because it carries the request and brings back the assigned keys.
        	// AARKRETF1 is OUT and holds the return messages that monitorErrorMessage checks.
        	api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH,ARUHISF1_USD_FIELDLIST), //$NON-NLS-1$
        				 initFields("AARMCRQF1", APIFile.Usage.IN,ARUDMOF1_FIELDLIST),		 //$NON-NLS-1$
        				 initFields("AARMCTXF1", APIFile.Usage.IN,ARUDTXF1_FIELDLIST),		 //$NON-NLS-1$
        				 initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));	 //$NON-NLS-1$
        	
        	APIParameter[] paramList = new APIParameter[1];
        	// Every action sends TRT=MAJ. The action itself is chosen by UHI_CACT.
        	paramList[0] = new APIParameter("TRT","MAJ"); //$NON-NLS-1$
        	api.addParameters(paramList);
        	
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CACT").setValue("CRT"); //$NON-NLS-1$		        	 	
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	}
        	
        	changeRequestFill(cr,api,0);

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
				cr.setMillesime(nullString(rs.getValue("AARMUHIF1.UHI_NICMIL"))); //$NON-NLS-1$
				cr.setChrono(nullString(rs.getValue("AARMUHIF1.UHI_NICCHR"))); //$NON-NLS-1$
				cr.setIdentifier(nullString(rs.getValue("AARMUHIF1.UHI_CICID"))); //$NON-NLS-1$
				return monitorErrorMessage("CHANGE REQUEST - Add", rs); //$NON-NLS-1$
			}
			return true;
        } catch (Exception e) {
        	MessageManager.addException(e, 4).addDetail(8, "changeRequest_add"); //$NON-NLS-1$
            return false;
        } finally{
        	endAPIAction();
        }        
    }
	
	/**
	 * Same call as add with action CHG. The existing keys identify the record, and the data is
	 * filled in update mode.
	 */
	public boolean changeRequest_update(ChangeRequest cr){
		if (!IsConnected()) return false;
		
    	AS400 iSeries = ArcadConnection.getAS400();
        
        try {
        	beginAPIAction();
        	        	
        	// Construction du Programme
        	API api = new UnitaryAPI("AARM581G1");
        	api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH,ARUHISF1_USD_FIELDLIST), //$NON-NLS-1$
        				 initFields("AARMCRQF1", APIFile.Usage.IN,ARUDMOF1_FIELDLIST),		 //$NON-NLS-1$
        				 initFields("AARMCTXF1", APIFile.Usage.IN,ARUDTXF1_FIELDLIST),		 //$NON-NLS-1$
        				 initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));	 //$NON-NLS-1$
        	
        	APIParameter[] paramList = new APIParameter[1];
        	paramList[0] = new APIParameter("TRT","MAJ"); //$NON-NLS-1$
        	api.addParameters(paramList);
        	
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CACT").setValue("CHG"); //$NON-NLS-1$		        	 	
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	 	
        	 	file.getFieldByName("UHI_NICMIL").setValue(cr.getMillesime());
        	 	file.getFieldByName("UHI_NICCHR").setValue(cr.getChrono());
        	 	file.getFieldByName("UHI_CICID").setValue(cr.getIdentifier());
        	}
        	
        	// actionType 1 sends the keys already in cr instead of creating new ones.
        	changeRequestFill(cr,api,1);

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
				return monitorErrorMessage("CHANGE REQUEST - Update", rs); //$NON-NLS-1$
			}
			return true;
        } catch (Exception e) {
        	MessageManager.addException(e, 4).addDetail(8, "changeRequest_update"); //$NON-NLS-1$
            return false;
        } finally{
        	endAPIAction();
        }        
    }
	
	/**
	 * A delete sends only the header and return files, so no change request data is filled.
	 */
	public boolean changeRequest_remove(ChangeRequest cr){
		if (!IsConnected()) return false;
		
    	AS400 iSeries = ArcadConnection.getAS400();
        
        try {
        	beginAPIAction();
        	        	
        	// Construction du Programme
        	API api = new UnitaryAPI("AARM581G1");
        	api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH,USDHEADER_FIELDLIST), //$NON-NLS-1$
        				 initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));	 //$NON-NLS-1$
        	
        	APIParameter[] paramList = new APIParameter[1];
        	paramList[0] = new APIParameter("TRT","MAJ"); //$NON-NLS-1$
        	api.addParameters(paramList);
        	
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CACT").setValue("DLT"); //$NON-NLS-1$		        	 	
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	 	
        	 	file.getFieldByName("UHI_NICMIL").setValue(cr.getMillesime());
        	 	file.getFieldByName("UHI_NICCHR").setValue(cr.getChrono());
        	 	file.getFieldByName("UHI_CICID").setValue(cr.getIdentifier());
        	}

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
				return monitorErrorMessage("CHANGE REQUEST - Remove", rs); //$NON-NLS-1$
			}
			return true;
        } catch (Exception e) {
        	MessageManager.addException(e, 4).addDetail(8, "changeRequest_remove"); //$NON-NLS-1$
            return false;
        } finally{
        	endAPIAction();
        }        
    }
	
	/**
	 * Sends the new status from cr.getStatusCode() in UHI_ISTSNW, together with the keys.
	 */
	public boolean changeRequest_changeStatus(ChangeRequest cr){
		if (!IsConnected()) return false;
		
    	AS400 iSeries = ArcadConnection.getAS400();
        
        try {
        	beginAPIAction();
        	        	
        	// Construction du Programme
        	API api = new UnitaryAPI("AARM581G1");
        	api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH,USDHEADER_FIELDLIST), //$NON-NLS-1$
        				 initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));	 //$NON-NLS-1$
        	
        	APIParameter[] paramList = new APIParameter[1];
        	paramList[0] = new APIParameter("TRT","MAJ"); //$NON-NLS-1$
        	api.addParameters(paramList);
        	
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CACT").setValue("CHGSTS"); //$NON-NLS-1$		        	 	
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	 	
        	 	file.getFieldByName("UHI_NICMIL").setValue(cr.getMillesime());
        	 	file.getFieldByName("UHI_NICCHR").setValue(cr.getChrono());
        	 	file.getFieldByName("UHI_CICID").setValue(cr.getIdentifier());
        	 	
        	 	file.getFieldByName("UHI_ISTSNW").setValue(cr.getStatusCode());
        	}

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
				return monitorErrorMessage("CHANGE REQUEST - Change Status", rs); //$NON-NLS-1$
			}
			return true;
        } catch (Exception e) {
        	MessageManager.addException(e, 4).addDetail(8, "changeRequest_changeStatus"); //$NON-NLS-1$
            return false;
        } finally{
        	endAPIAction();
        }        
    }
	
	/**
	 * link true sends LNKDOC and false sends ULKDOC, each with the maintenance report keys from
	 * cr. The action name also picks the label used in error messages.
	 */
	private boolean changeRequest_manageLinkToMR(ChangeRequest cr,boolean link){
		if (!IsConnected()) return false;
		
    	AS400 iSeries = ArcadConnection.getAS400();
        
        try {
        	beginAPIAction();
        	        	
        	// Construction du Programme
        	API api = new UnitaryAPI("AARM581G1");
        	api.addFiles(initFields("AARMUHIF1", APIFile.Usage.BOTH,USDHEADER_FIELDLIST), //$NON-NLS-1$
        				 initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));	 //$NON-NLS-1$
        	
        	APIParameter[] paramList = new APIParameter[1];
        	paramList[0] = new APIParameter("TRT","MAJ"); //$NON-NLS-1$
        	api.addParameters(paramList);
        	
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        		if (link) file.getFieldByName("UHI_CACT").setValue("LNKDOC"); //$NON-NLS-1$		        	 	
        		else file.getFieldByName("UHI_CACT").setValue("ULKDOC"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	 	
        	 	file.getFieldByName("UHI_NICMIL").setValue(cr.getMillesime());
        	 	file.getFieldByName("UHI_NICCHR").setValue(cr.getChrono());
        	 	file.getFieldByName("UHI_CICID").setValue(cr.getIdentifier());
        	 	
        	 	file.getFieldByName("UHI_NMRDOT").setValue("3"); // For Maintenance Report //$NON-NLS-1$
        	 	file.getFieldByName("UHI_NMRMIL").setValue(cr.getMaintenanceReportMillesime());
        	 	file.getFieldByName("UHI_NMRCHR").setValue(cr.getMaintenanceReportChrono());
        	}

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
        		if (link) return monitorErrorMessage("CHANGE REQUEST - Link", rs); //$NON-NLS-1$
				return monitorErrorMessage("CHANGE REQUEST - UnLink", rs); //$NON-NLS-1$
			}
			return true;
        } catch (Exception e) {
        	MessageManager.addException(e, 4).addDetail(8, "changeRequest_manageLinkToMR"); //$NON-NLS-1$
            return false;
        } finally{
        	endAPIAction();
        }        
    }
	
	public boolean changeRequest_LinkToMR(ChangeRequest cr){
		return changeRequest_manageLinkToMR(cr,true);
	}
	
	public boolean changeRequest_UnLinkToMR(ChangeRequest cr){
		return changeRequest_manageLinkToMR(cr,false);
	}
}
