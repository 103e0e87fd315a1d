package com.valmera.core.connectors;

import java.text.DecimalFormat;

public class HDConnector extends ArcadConnector {


	// ************************************************************************
	// * Consantes descibant les formats d'interface et options avancées...   *
	// ************************************************************************

	private static String PROGRAM = "JVAHDCON";

	private DecimalFormat dfMillesime = new DecimalFormat("####");
	private DecimalFormat dfChrono = new DecimalFormat("#####");
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	private DecimalFormat dfTime = new DecimalFormat("00");
	private DecimalFormat df1 = new DecimalFormat("0");
	private DecimalFormat df11 = new DecimalFormat("0.0");
	

	public static final String MNT_EXTID_FLD = "MNT_CEXTID";
	
	
	// **************************
	// * Listes de champs  *
	// ***************************

	private static final String[] ARUHISF1_USD_FIELDLIST        =
		{ "UHI_NDISID", "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NICDOT", "UHI_NICMIL",
		  "UHI_NICCHR", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_NMRDOT", "UHI_NMRMIL", "UHI_NMRCHR", "UHI_CICID" };
	
	private static final String[] ARUHISF1_MR_FIELDLIST         = 
		{ "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NMRDOT", "UHI_NMRMIL", 
		  "UHI_NMRCHR", "UHI_CVER", "UHI_ISTSOL", "UHI_ISTSNW" };
	
	private static final String[] ARUFANF1_FIELDLIST      =
		{ "IRP_NMIL", "IRP_NCHR", "IRP_CID", "IRP_TOPND", "IRP_CSNNAM", "IRP_CSNSRV", "IRP_CTEL", "IRP_TINCD", 
		  "IRP_TINCH", "IRP_TINCM", "IRP_TINCS", "IRP_CSITE", "IRP_CAPP", "IRP_CMSG", "IRP_JJNAM", "IRP_JUSER", 
		  "IRP_JJNBR", "IRP_ISTS", "IRP_CTXT", "IRP_NMMIL", "IRP_NMCHR", "IRP_TSNDD", "IRP_TONGD", "IRP_TRTNFD", 
		  "IRP_TPRTD", "IRP_CKWD1", "IRP_CKWD2", "IRP_CKWD3", "IRP_CKWD4", "IRP_CVEROR", "IRP_TUPDT", "IRP_TCRTT" };
	
	private static final String[] ARUFTXF1_FIELDLIST  = { "ITX_NMIL", "ITX_NCHR", "ITX_CID", "ITX_CTXT" };
	
	private static final String[] ARUDMOF1_FIELDLIST  =
		{ "CRQ_NMIL", "CRQ_NCHR", "CRQ_ISTS", "CRQ_TOPND", "CRQ_CAPP1", "CRQ_CID", "CRQ_CSITE", "CRQ_CTXT",
		  "CRQ_CSNNAM", "CRQ_CSNSRV", "CRQ_CTEL", "CRQ_CAPP2", "CRQ_CAPP3", "CRQ_JJNAM", "CRQ_JUSER",
		  "CRQ_NMMIL", "CRQ_NMCHR", "CRQ_TPRTD", "CRQ_TONGD", "CRQ_TSNDD", "CRQ_TENDJ", "CRQ_CKWD1", "CRQ_CKWD2",
		  "CRQ_CKWD3", "CRQ_CKWD4", "CRQ_CVEROR", "CRQ_TUPDT", "CRQ_TCRTT" };
	
	private static final String[] ARUDTXF1_FIELDLIST  = { "CTX_NMIL", "CTX_NCHR", "CTX_CID", "CTX_CTXT" };
	
	private static final String[] ARMMNTF1_FIELDLIST  =
		{ "MNT_NMIL", "MNT_NCHR", "MNT_ISTS", "MNT_CTXT", "MNT_NELOAD", "MNT_NRLOAD", "MNT_NRCOST", "MNT_NFCOST",
		  "MNT_NGRAV", "MNT_NURGC", "MNT_IMNTTY", "MNT_IACTTY", "MNT_JPGMR", "MNT_JFLWUS", "MNT_TFSTD1",
		  "MNT_TFEND1", "MNT_TFSTD2", "MNT_TFEND2", "MNT_TSTRD", "MNT_TENDD", "MNT_CKWD1", "MNT_CKWD2",
		  "MNT_CKWD3", "MNT_CKWD4", "MNT_CKWD5", "MNT_CSITE", "MNT_CAPP", MNT_EXTID_FLD, "MNT_TCRTT", "MNT_TUPDT" };
	
	private static final String[] ARMMTXL1_FIELDLIST  = { "MTX_NMIL", "MTX_NCHR", "MTX_CSITE", "MTX_CSEQTY", "MTX_CTXT" };
	
	private static final String[] ARMMTXF2_FIELDLIST  = { "MTX_NMIL2", "MTX_NCHR2", "MTX_CSITE2", "MTX_CSEQT2", "MTX_CTXT2" };
	
	private static final String[] ARCRETF1_FIELDLIST  =
		{ "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };
	

	// ************************
	// * Listes en-têtes  *
	// ************************
	
	private static final String[] USDHEADER_FIELDLIST =
		{ "UHI_CICID", "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NICDOT", "UHI_NICMIL",
		  "UHI_NICCHR", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_NMRDOT", "UHI_NMRMIL", "UHI_NMRCHR" };
	
	private static final String[] MRHEADER_FIELDLIST = 
		{ "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NMRDOT", "UHI_NMRMIL", 
		  "UHI_NMRCHR", "UHI_CVER", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_JOBJ", "UHI_CTYPE", "UHI_JUSER" };
	
	
	// ******************************
	// * Les différentes instructions...                              *
	// ******************************

	private static String TIMESHEET_TABLE =	"AARMTMSF1";
	
	private static String INSERT_TIMESHEET =
		"INSERT INTO " + TIMESHEET_TABLE + " (TMS_ITMS, TMS_ITSK,  "
		+ "  TMS_CAPP, TMS_CVER,  "						
		+ "  TMS_TACTD, TMS_CDVNAM, TMS_NTIME,  "
		+ "  TMS_CLABEL, TMS_CTXT, "
		+ "TMS_ITST, TMS_ITSP, "
		+ "TMS_TOPND, TMS_COPNUS, "
		+ "TMS_TCRTT,TMS_JCRTUS,TMS_JCRTPG,TMS_JCJNAM,TMS_JCJUSR,TMS_JCJNBR,"
		+ "TMS_TUPDT,TMS_JUPDUS,TMS_JUPDPG,TMS_JUJNAM,TMS_JUJUSR,TMS_JUJNBR"
		+ ") VALUES ( "
		+ "%00, %01, "
		+ "'%02', '%03', "
		+ "%04, '%05', %06, "
		+ "'%07', '%08', "
		+ "%09, %10, "
		+ "%11, '%12', "
		+ "'%13','%14','%15','%16','%17','%18','%19','%20','%21','%22','%23','%24'"	
		+ ") ";

	private static String UPDATE_TIMESHEET =
		"UPDATE " + TIMESHEET_TABLE + " SET TMS_ITSK=%01, "
		+ "     TMS_CAPP='%02', "
		+ "     TMS_CVER = '%03',"
		+ "     TMS_TACTD=%04, "
		+ "     TMS_CDVNAM='%05', "
		+ "     TMS_NTIME=%06,"
		+ "     TMS_CLABEL='%07', "
		+ "     TMS_CTXT='%08',"
		+ "     TMS_ITST=%09, "
		+ "     TMS_ITSP=%10,"
		+ "     TMS_TCHGD=%11,"
		+ "     TMS_CCHGUS='%12' "
		+ ", TMS_TUPDT = '%20',"
		+ "  TMS_JUPDUS = '%21',"
		+ "  TMS_JUPDPG = '%22',"
		+ "  TMS_JUJNAM = '%23',"
		+ "  TMS_JUJUSR = '%24',"
		+ "  TMS_JUJNBR = '%25' "
		+ "WHERE TMS_ITMS = %00 ";

	private static String DELETE_TIMESHEET =
		"DELETE FROM " + TIMESHEET_TABLE + " WHERE TMS_ITMS = %00 ";
	
	
	private static String TASK_TABLE =	"AARMTSKF1";

	private static String INSERT_TASK =
		"INSERT INTO " + TASK_TABLE + " (TSK_ITSK, TSK_NMRMIL, TSK_NMRCHR, "
		+ "TSK_CCODE, TSK_CLABEL, TSK_CTXT, "
		+ "TSK_TSTRD, TSK_TENDD, "
		+ "TSK_NWRKLD, TSK_NPRCEN, "
		+ "TSK_ITKT, TSK_CDVNAM, "
		+ "TSK_TOPND, TSK_COPNUS, "
		+ "TSK_TCRTT,TSK_JCRTUS,TSK_JCRTPG,TSK_JCJNAM,TSK_JCJUSR,TSK_JCJNBR,"
		+ "TSK_TUPDT,TSK_JUPDUS,TSK_JUPDPG,TSK_JUJNAM,TSK_JUJUSR,TSK_JUJNBR"
		+ ") VALUES ( "
		+ "%00, %01, %02, "
		+ "'%03', '%04', '%05', "
		+ "%06, %07, "
		+ "%08, %09, "
		+ "%10, '%11', "
		+ "%12, '%13', "
		+ "'%14','%15','%16','%17','%18','%19','%20','%21','%22','%23','%24','%25'"
		+ ") ";

	private static String UPDATE_TASK =
		"UPDATE " + TASK_TABLE + " SET TSK_NMRMIL=%01, "
		+ "     TSK_NMRCHR=%02, "
		+ "     TSK_CCODE = '%03',"
		+ "     TSK_CLABEL='%04', "
		+ "     TSK_CTXT='%05', "
		+ "     TSK_TSTRD=%06, "
		+ "     TSK_TENDD=%07, "
		+ "     TSK_NWRKLD=%08, "
		+ "     TSK_NPRCEN=%09, "
		+ "     TSK_ITKT=%10,"
		+ "     TSK_CDVNAM='%11', "		
		+ "     TSK_TCHGD=%12,"
		+ "     TSK_TCHGUS='%13' "
		+ ", TSK_TUPDT = '%20',"
		+ "  TSK_JUPDUS = '%21',"
		+ "  TSK_JUPDPG = '%22',"
		+ "  TSK_JUJNAM = '%23',"
		+ "  TSK_JUJUSR = '%24',"
		+ "  TSK_JUJNBR = '%25' "
		+ "WHERE TSK_ITSK = %00 ";

	private static String DELETE_TASK =
		"DELETE FROM " + TASK_TABLE + " WHERE TSK_ITSK = %00 ";
	

	private static String TASKTYPE_TABLE =	"AARMTKTF1";	
	
	private static String INSERT_TASKTYPE = "INSERT INTO "+TASKTYPE_TABLE+
	" (TKT_ITKT, TKT_CCODE, TKT_CNAME, "+
	"TKT_TCRTT,TKT_JCRTUS,TKT_JCRTPG,TKT_JCJNAM,TKT_JCJUSR,TKT_JCJNBR,"+
	"TKT_TUPDT,TKT_JUPDUS,TKT_JUPDPG,TKT_JUJNAM,TKT_JUJUSR,TKT_JUJNBR"+
	") VALUES ( %00, '%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', '%09', '%10', '%11', '%12', '%13', '%14')";	

	private static String UPDATE_TASKTYPE =	"UPDATE "+TASKTYPE_TABLE+" "+ "set TKT_CCODE = '%01' , TKT_CNAME = '%02'"
	+ ", TKT_TUPDT = '%20',"
	+ "  TKT_JUPDUS = '%21',"
	+ "  TKT_JUPDPG = '%22',"
	+ "  TKT_JUJNAM = '%23',"
	+ "  TKT_JUJUSR = '%24',"
	+ "  TKT_JUJNBR = '%25' "
	+ "WHERE TKT_ITKT=%00";

	private static String DELETE_TASKTYPE = "DELETE FROM "+TASKTYPE_TABLE+" WHERE TKT_ITKT=%00";
	
	private static String TIMESHEETPOSITION_TABLE =	"AARMTSPF1";	
	
	private static String INSERT_TIMESHEETPOSITION = "INSERT INTO "+TIMESHEETPOSITION_TABLE+
	" (TSP_ITSP, TSP_CCODE, TSP_CNAME,"+
	"TST_TCRTT,TST_JCRTUS,TST_JCRTPG,TST_JCJNAM,TST_JCJUSR,TST_JCJNBR,"+
	"TST_TUPDT,TST_JUPDUS,TST_JUPDPG,TST_JUJNAM,TST_JUJUSR,TST_JUJNBR"+
	") VALUES ( %00, '%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', '%09', '%10', '%11', '%12', '%13', '%14')";	

	private static String UPDATE_TIMESHEETPOSITION = "UPDATE "+TIMESHEETPOSITION_TABLE+" "+ 
	"set TSP_CCODE = '%01' , TSP_CNAME = '%02'"
	+ ", TSP_TUPDT = '%20',"
	+ "  TSP_JUPDUS = '%21',"
	+ "  TSP_JUPDPG = '%22',"
	+ "  TSP_JUJNAM = '%23',"
	+ "  TSP_JUJUSR = '%24',"
	+ "  TSP_JUJNBR = '%25' "
	+ "WHERE TSP_ITSP=%00";

	private static String DELETE_TIMESHEETPOSITION = "DELETE FROM "+TIMESHEETPOSITION_TABLE+" WHERE TSP_ITSP=%00";	
	
	private static String TIMESHEETTYPE_TABLE =	"AARMTSTF1";	
	
	private static String INSERT_TIMESHEETTYPE = "INSERT INTO "+TIMESHEETTYPE_TABLE+
	" (TST_ITST, TST_CCODE, TST_CNAME, "+
	"TST_TCRTT,TST_JCRTUS,TST_JCRTPG,TST_JCJNAM,TST_JCJUSR,TST_JCJNBR,"+
	"TST_TUPDT,TST_JUPDUS,TST_JUPDPG,TST_JUJNAM,TST_JUJUSR,TST_JUJNBR"+
	") VALUES ( %00, '%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', '%09', '%10', '%11', '%12', '%13', '%14' )";	

	private static String UPDATE_TIMESHEETTYPE = "UPDATE "+TIMESHEETTYPE_TABLE+" "+ 
	"set TST_CCODE = '%01' , TST_CNAME = '%02'"
	+ ", TST_TUPDT = '%20',"
	+ "  TST_JUPDUS = '%21',"
	+ "  TST_JUPDPG = '%22',"
	+ "  TST_JUJNAM = '%23',"
	+ "  TST_JUJUSR = '%24',"
	+ "  TST_JUJNBR = '%25' "
	+ "WHERE TST_ITST=%00";

	private static String DELETE_TIMESHEETTYPE = "DELETE FROM "+TIMESHEETTYPE_TABLE+" WHERE TST_ITST=%00";	
	
	
	private static String NOTIFVERSION_TABLE = "AARMVDOF1";
	
	private static String INSERT_NOTIFVERSION =
		"INSERT INTO " + NOTIFVERSION_TABLE
		+ " (VDO_CAPP, VDO_CVER, VDO_CENV, VDO_NDOCTY, VDO_NMIL, VDO_NCHR, "
		+ "VDO_TCRTT,VDO_JCRTUS,VDO_JCRTPG,VDO_JCJNAM,VDO_JCJUSR,VDO_JCJNBR,"
		+ "VDO_TUPDT,VDO_JUPDUS,VDO_JUPDPG,VDO_JUJNAM,VDO_JUJUSR,VDO_JUJNBR"
		+ ") VALUES ( "
		+ "'%01', '%02', '%03', %04, %05, %06, "
		+ "'%07', '%08', '%09', '%10', '%11', '%12', "
		+ "'%13', '%14', '%15', '%16', '%17', '%18' "
		+ ")";
	
	private static String DELETE_NOTIFVERSION = "DELETE FROM " + NOTIFVERSION_TABLE
			+ " WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03";
	
	private static String EXISTS_NOTIFVERSION = "SELECT VDO_NCHR FROM " + NOTIFVERSION_TABLE
			+ " WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03";

	
	
	private static String TESTERNOTE_TABLE = "AARMTSNF1";
	
	private static String INSERT_TESTERNOTE =
		"INSERT INTO " + TESTERNOTE_TABLE
		+ " (TSN_ITSN, TSN_NMRMIL, TSN_NMRCHR, "
		+ "TSN_CCODE, TSN_CLABEL, TSN_CTXT, "
		+ "TSN_TSTRD, TSN_TENDD, "
		+ "TSN_NVALID, "
		+ "TSN_TOPND, TSN_COPNUS) "
		+ "VALUES ( "
		+ "%00, %01, %02, "
		+ "'%03', '%04', '%05', "
		+ "%06, %07, "
		+ "%08, "
		+ "%09, '%10' "
		+ ") ";
		
		private static String UPDATE_TESTERNOTE =
				"UPDATE " + TESTERNOTE_TABLE + " SET TSN_NMRMIL=%01, "
				+ "     TSN_NMRCHR=%02, "
				+ "     TSN_CCODE = '%03',"
				+ "     TSN_CLABEL='%04', "
				+ "     TSN_CTXT='%05', "
				+ "     TSN_TSTRD=%06, "
				+ "     TSN_TENDD=%07, "
				+ "     TSN_NVALID=%08, "				
				+ "     TSN_TOPND=%09,"
				+ "     TSN_COPNUS='%10' "
				+ "WHERE TSN_ITSN = %00 ";
		
		private static String DELETE_TESTERNOTE =
				"DELETE FROM " + TESTERNOTE_TABLE + " WHERE TSN_ITSN = %00 ";
	
	
		private static String TESTREPORT_TABLE = "AARMTSRF1";
		
		private static String INSERT_TESTREPORT =
			"INSERT INTO " + TESTREPORT_TABLE
			+ " (TSR_ITSR, TSR_ITSN, "
			+ "TSR_CLABEL, TSR_CCMT, "
			+ "TSR_TSTRD, TSR_TENDD, "
			+ "TSR_NVALID, "
			+ "TSR_CTSTNA, "
			+ "TSR_NDURAT, "
			+ "TSR_TOPND, TSR_COPNUS) "
			+ "VALUES ( "
			+ "%00, %01, "
			+ "'%02', '%03', "
			+ "%04, %05, "
			+ "%06, "
			+ "'%07', "
			+ "%08, "
			+ "%09, '%10' "
			+ ") ";
			
			private static String UPDATE_TESTREPORT =
			"UPDATE " + TESTREPORT_TABLE + " SET TSR_CLABEL='%01', "
			+ "     TSR_CCMT='%02', "
			+ "     TSR_TSTRD=%03, "
			+ "     TSR_TENDD=%04, "
			+ "     TSR_NVALID=%05, "				
			+ "     TSR_NDURAT=%06, "
			+ "     TSR_TCHGD=%07,"
			+ "     TSR_CCHGUS='%08' "
			+ "WHERE TSR_ITSR = %00 ";
		
		private static String DELETE_TESTREPORT =			
			"DELETE FROM " + TESTREPORT_TABLE + " WHERE TSR_ITSR = %00 ";
	
	
	// **************************
	// * Divers liens...                     *
	// **************************

	private static final String SELECT_IR_FIELDS = "SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS," +
			"IRP_CAPP,IRP_CID,IRP_NMMIL,IRP_NMCHR";

	private static final String SELECT_FROM_IR = SELECT_IR_FIELDS+",VDO_CENV,VDO_CVER" +
			" FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1" +
			" ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY";

	private static final String SELECT_CR_FIELDS = "SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,"+
			"CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR";

	private static final String SELECT_MR_FIELDS = "SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,"+
			"MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE";

	

}
