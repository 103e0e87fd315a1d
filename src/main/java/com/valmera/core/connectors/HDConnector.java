/*
 * Moves help-desk documents between the model objects and the IBM i database: incident reports
 * (document type 1), change requests (type 2) and maintenance reports (type 3), along with their
 * tasks, timesheets, tester notes, test reports, version links, linked files and lookup lists.
 * Reads build SQL on the parent's JDBC connection and turn numeric columns into strings through
 * the shared DecimalFormat fields, so a stored 0 reads back as "0". Creating, changing, deleting
 * or linking one of the three document types builds a UnitaryAPI call to AARM581G1, fills its
 * header and data files by field name, and runs it between beginAPIAction and endAPIAction. The
 * other tables are written from the SQL templates below: StringTools.substitute replaces their %NN
 * markers, then executeArcadSql runs the result.
 */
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
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.ChangeRequest;
import com.valmera.core.model.ChangeRequests;
import com.valmera.core.model.Component;
import com.valmera.core.model.HDActionType;
import com.valmera.core.model.HDActionTypeList;
import com.valmera.core.model.HDKeyword;
import com.valmera.core.model.HDKeywordList;
import com.valmera.core.model.HDLinkedFiles;
import com.valmera.core.model.HDMaintenanceType;
import com.valmera.core.model.HDMaintenanceTypeList;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.HDService;
import com.valmera.core.model.HDServiceList;
import com.valmera.core.model.HDStatus;
import com.valmera.core.model.HDStatusList;
import com.valmera.core.model.IncidentReport;
import com.valmera.core.model.IncidentReports;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.MaintenanceReports;
import com.valmera.core.model.UserDocument;
import com.valmera.core.model.Version;
import com.valmera.core.model.hd.HDTaskType;
import com.valmera.core.model.hd.HDTaskTypeList;
import com.valmera.core.model.hd.HDTimeSheetPosition;
import com.valmera.core.model.hd.HDTimeSheetPositionList;
import com.valmera.core.model.hd.HDTimeSheetType;
import com.valmera.core.model.hd.HDTimeSheetTypeList;
import com.valmera.core.model.hd.Task;
import com.valmera.core.model.hd.Tasks;
import com.valmera.core.model.hd.TestReport;
import com.valmera.core.model.hd.TestReports;
import com.valmera.core.model.hd.TesterNote;
import com.valmera.core.model.hd.TesterNotes;
import com.valmera.core.model.hd.Timesheet;
import com.valmera.core.model.hd.Timesheets;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.BinaryConverter;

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
 * <p>
 * Reads change requests with SQL and writes them by calling AARM581G1, which does create, change,
 * delete, status change and link or unlink depending on the UHI_CACT code. Every public method
 * returns false when not connected or on error; errors are logged through MessageManager.
 * <p>
 * Connecteur d'accès aux données via JDBC.
 */
public class HDConnector extends ArcadConnector {


	// ************************************************************************
	// * Consantes descibant les formats d'interface et options avancées...   *
	// ************************************************************************

	private static String PROGRAM = "JVAHDCON";

	/**
	 * Millesime and chrono come back as doubles and are written without padding, so 42.0 becomes
	 * "42".
	 */
	private DecimalFormat dfMillesime = new DecimalFormat("####");
	/**
	 * Uses the same unpadded style as dfMillesime. Neither pattern caps the number of digits, so
	 * 123456.0 still gives "123456", and the two patterns give identical text for any whole
	 * number. A zero or SQL NULL key reads as "0", which is the same value the fill methods write
	 * for an empty maintenance report key. A round trip through read and save therefore keeps an
	 * unlinked document at 0.
	 */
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
	 * Rounds to a whole number, e.g. 2.6 gives "3".
	 */
	private DecimalFormat df1 = new DecimalFormat("0");
	/**
	 * Keeps one decimal, e.g. 12.34 gives "12.3".
	 */
	private DecimalFormat df11 = new DecimalFormat("0.0");
	

	/**
	 * Public name of the external-id column in the maintenance report layout. ARMMNTF1_FIELDLIST
	 * includes the column through this constant, while maintenanceReportFill and
	 * readMrWithException use the same name as a literal string. A rename has to change all three
	 * places together.
	 */
	public static final String MNT_EXTID_FLD = "MNT_CEXTID";
	
	
	// **************************
	// * Listes de champs  *
	// ***************************

	private static final String[] ARUHISF1_USD_FIELDLIST        =
		{ "UHI_NDISID", "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NICDOT", "UHI_NICMIL",
		  "UHI_NICCHR", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_NMRDOT", "UHI_NMRMIL", "UHI_NMRCHR", "UHI_CICID" };
	
	/**
	 * Header fields for the maintenance report create and change calls. It carries the UHI_NMRxxx
	 * keys and UHI_CVER but none of the incident or change request keys (UHI_NICxxx, UHI_CICID).
	 * It is declared BOTH, which is how maintenanceReport_add reads the assigned UHI_NMRMIL and
	 * UHI_NMRCHR back once the program has run.
	 */
	private static final String[] ARUHISF1_MR_FIELDLIST         = 
		{ "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NMRDOT", "UHI_NMRMIL", 
		  "UHI_NMRCHR", "UHI_CVER", "UHI_ISTSOL", "UHI_ISTSNW" };
	
	/**
	 * Incident report data layout, sent IN by incidentReport_add and incidentReport_update.
	 * incidentReportFill sets these fields by name, so every name the fill uses must appear here,
	 * and a name added to the fill must be added to this list too.
	 */
	private static final String[] ARUFANF1_FIELDLIST      =
		{ "IRP_NMIL", "IRP_NCHR", "IRP_CID", "IRP_TOPND", "IRP_CSNNAM", "IRP_CSNSRV", "IRP_CTEL", "IRP_TINCD", 
		  "IRP_TINCH", "IRP_TINCM", "IRP_TINCS", "IRP_CSITE", "IRP_CAPP", "IRP_CMSG", "IRP_JJNAM", "IRP_JUSER", 
		  "IRP_JJNBR", "IRP_ISTS", "IRP_CTXT", "IRP_NMMIL", "IRP_NMCHR", "IRP_TSNDD", "IRP_TONGD", "IRP_TRTNFD", 
		  "IRP_TPRTD", "IRP_CKWD1", "IRP_CKWD2", "IRP_CKWD3", "IRP_CKWD4", "IRP_CVEROR", "IRP_TUPDT", "IRP_TCRTT" };
	
	/**
	 * Incident text layout. incidentReportFill sets only ITX_CTXT, and the other three fields stay
	 * as initFields leaves them. Reading the text back does not use this layout;
	 * incidentReport_readDescription queries AARMITXF1 with SQL.
	 */
	private static final String[] ARUFTXF1_FIELDLIST  = { "ITX_NMIL", "ITX_NCHR", "ITX_CID", "ITX_CTXT" };
	
	/**
	 * Change request data layout, sent IN by changeRequest_add and changeRequest_update and filled
	 * by changeRequestFill. CRQ_NMIL and CRQ_NCHR stay unset on a create, because only the update
	 * branch of the fill writes them; the program assigns the keys and returns them through the
	 * header.
	 */
	private static final String[] ARUDMOF1_FIELDLIST  =
		{ "CRQ_NMIL", "CRQ_NCHR", "CRQ_ISTS", "CRQ_TOPND", "CRQ_CAPP1", "CRQ_CID", "CRQ_CSITE", "CRQ_CTXT",
		  "CRQ_CSNNAM", "CRQ_CSNSRV", "CRQ_CTEL", "CRQ_CAPP2", "CRQ_CAPP3", "CRQ_JJNAM", "CRQ_JUSER",
		  "CRQ_NMMIL", "CRQ_NMCHR", "CRQ_TPRTD", "CRQ_TONGD", "CRQ_TSNDD", "CRQ_TENDJ", "CRQ_CKWD1", "CRQ_CKWD2",
		  "CRQ_CKWD3", "CRQ_CKWD4", "CRQ_CVEROR", "CRQ_TUPDT", "CRQ_TCRTT" };
	
	/**
	 * Change request text layout. changeRequestFill sets CTX_CTXT from the full description after
	 * removing its line feeds; the other fields are left as initFields creates them.
	 */
	private static final String[] ARUDTXF1_FIELDLIST  = { "CTX_NMIL", "CTX_NCHR", "CTX_CID", "CTX_CTXT" };
	
	/**
	 * Maintenance report data layout for create and change. maintenanceReportFill writes every
	 * field in it except MNT_TCRTT, and it writes MNT_NMIL and MNT_NCHR only on a change.
	 */
	private static final String[] ARMMNTF1_FIELDLIST  =
		{ "MNT_NMIL", "MNT_NCHR", "MNT_ISTS", "MNT_CTXT", "MNT_NELOAD", "MNT_NRLOAD", "MNT_NRCOST", "MNT_NFCOST",
		  "MNT_NGRAV", "MNT_NURGC", "MNT_IMNTTY", "MNT_IACTTY", "MNT_JPGMR", "MNT_JFLWUS", "MNT_TFSTD1",
		  "MNT_TFEND1", "MNT_TFSTD2", "MNT_TFEND2", "MNT_TSTRD", "MNT_TENDD", "MNT_CKWD1", "MNT_CKWD2",
		  "MNT_CKWD3", "MNT_CKWD4", "MNT_CKWD5", "MNT_CSITE", "MNT_CAPP", MNT_EXTID_FLD, "MNT_TCRTT", "MNT_TUPDT" };
	
	/**
	 * Action text layout. The fill sets only MTX_CTXT. On the read side, the action text is taken
	 * from AARMMTXF1 rows whose MTX_CSEQTY is 'A', by maintenanceReport_readAction and by the ACTN
	 * join in readMrWithException.
	 */
	private static final String[] ARMMTXL1_FIELDLIST  = { "MTX_NMIL", "MTX_NCHR", "MTX_CSITE", "MTX_CSEQTY", "MTX_CTXT" };
	
	/**
	 * Cause text layout; every field name ends in 2. The fill puts the cause into MTX_CTXT2, and
	 * the reads take the cause text from AARMMTXF1 rows whose MTX_CSEQTY is 'C'.
	 */
	private static final String[] ARMMTXF2_FIELDLIST  = { "MTX_NMIL2", "MTX_NCHR2", "MTX_CSITE2", "MTX_CSEQT2", "MTX_CTXT2" };
	
	/**
	 * Return-message layout. Every AARM581G1 call in this class adds it as an OUT file, placed
	 * after the files that carry the request.
	 */
	private static final String[] ARCRETF1_FIELDLIST  =
		{ "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };
	

	// ************************
	// * Listes en-têtes  *
	// ************************
	
	private static final String[] USDHEADER_FIELDLIST =
		{ "UHI_CICID", "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NICDOT", "UHI_NICMIL",
		  "UHI_NICCHR", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_NMRDOT", "UHI_NMRMIL", "UHI_NMRCHR" };
	
	/**
	 * Maintenance report header for the delete, status change, version link and component link
	 * calls. Only the component link sets the last three fields, UHI_JOBJ, UHI_CTYPE and
	 * UHI_JUSER; the other calls leave them as initFields creates them.
	 */
	private static final String[] MRHEADER_FIELDLIST = 
		{ "UHI_CSRCSY", "UHI_CACT", "UHI_CENTIT", "UHI_CAPP", "UHI_NMRDOT", "UHI_NMRMIL", 
		  "UHI_NMRCHR", "UHI_CVER", "UHI_ISTSOL", "UHI_ISTSNW", "UHI_JOBJ", "UHI_CTYPE", "UHI_JUSER" };
	
	
	// ******************************
	// * Les différentes instructions...                              *
	// ******************************

	private static String TIMESHEET_TABLE =	"AARMTMSF1";
	
	/**
	 * Placeholders run from %00 to %24. Unquoted markers take numbers or the word null, so
	 * timesheet_add can pass "null" for a missing type or position and the column gets SQL NULL.
	 * Quoted markers take text. Every marker has two digits, so "%01" never matches inside "%10"
	 * or any other marker when substitution runs.
	 */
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

	/**
	 * The numbering skips %13 to %19, so the audit block starts at %20, as in the other UPDATE
	 * templates. Here %11 and %12 set the change date and change user, in the positions where the
	 * INSERT puts the creation values. The creation audit columns are not listed, so they keep
	 * their stored values.
	 */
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

	/**
	 * Deletes by the timesheet id alone. timesheet_delete fills %00 with
	 * String.valueOf(timesheet.getId()), so an id of 0 targets the row whose key is 0.
	 */
	private static String DELETE_TIMESHEET =
		"DELETE FROM " + TIMESHEET_TABLE + " WHERE TMS_ITMS = %00 ";
	
	
	/**
	 * Task table. getTimesheets(Timesheets, String) also joins it, to attach each timesheet to its
	 * task and to that task's maintenance report.
	 */
	private static String TASK_TABLE =	"AARMTSKF1";

	/**
	 * Placeholders run from %00 to %25. %01 and %02 take the parent maintenance report keys
	 * unquoted. %10 takes the task type id or null. %12 takes the opening date, which task_add
	 * writes as 0 when createdThe is empty.
	 */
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

	/**
	 * Only TSK_ITSK in the WHERE clause identifies the row. task_update replaces %00 after every
	 * other marker. The creation columns TSK_TOPND and TSK_COPNUS are not in the SET list, so an
	 * update keeps them.
	 */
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
		+ "     TSK_CCHGUS='%13' "
		+ ", TSK_TUPDT = '%20',"
		+ "  TSK_JUPDUS = '%21',"
		+ "  TSK_JUPDPG = '%22',"
		+ "  TSK_JUJNAM = '%23',"
		+ "  TSK_JUJUSR = '%24',"
		+ "  TSK_JUJNBR = '%25' "
		+ "WHERE TSK_ITSK = %00 ";

	private static String DELETE_TASK =
		"DELETE FROM " + TASK_TABLE + " WHERE TSK_ITSK = %00 ";
	

	/**
	 * Task type table. getTaskTypeList reads it in code order, and task_read maps TSK_ITKT back to
	 * an entry of HDTaskTypeList.getDefault().
	 */
	private static String TASKTYPE_TABLE =	"AARMTKTF1";	
	
	/**
	 * Only %00, the id drawn by tasktype_add, is unquoted. %01 and %02 take the code and name
	 * after sqlLiteral has doubled their quotes. %03 to %14 hold the creation and update audit
	 * values: timestamp, user id, PROGRAM, job name, job user and job number, once for each block.
	 */
	private static String INSERT_TASKTYPE = "INSERT INTO "+TASKTYPE_TABLE+
	" (TKT_ITKT, TKT_CCODE, TKT_CNAME, "+
	"TKT_TCRTT,TKT_JCRTUS,TKT_JCRTPG,TKT_JCJNAM,TKT_JCJUSR,TKT_JCJNBR,"+
	"TKT_TUPDT,TKT_JUPDUS,TKT_JUPDPG,TKT_JUJNAM,TKT_JUJUSR,TKT_JUJNBR"+
	") VALUES ( %00, '%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', '%09', '%10', '%11', '%12', '%13', '%14')";	

	/**
	 * Changes the code and name and refreshes the update audit block, %20 to %25. The creation
	 * audit columns are not in the SET list, so they keep their values.
	 */
	private static String UPDATE_TASKTYPE =	"UPDATE "+TASKTYPE_TABLE+" "+ "set TKT_CCODE = '%01' , TKT_CNAME = '%02'"
	+ ", TKT_TUPDT = '%20',"
	+ "  TKT_JUPDUS = '%21',"
	+ "  TKT_JUPDPG = '%22',"
	+ "  TKT_JUJNAM = '%23',"
	+ "  TKT_JUJUSR = '%24',"
	+ "  TKT_JUJNBR = '%25' "
	+ "WHERE TKT_ITKT=%00";

	private static String DELETE_TASKTYPE = "DELETE FROM "+TASKTYPE_TABLE+" WHERE TKT_ITKT=%00";
	
	/**
	 * Timesheet position table. Its layout and the three statements below mirror the task type
	 * ones column for column, with the TSP_ prefix.
	 */
	private static String TIMESHEETPOSITION_TABLE =	"AARMTSPF1";	
	
	private static String INSERT_TIMESHEETPOSITION = "INSERT INTO "+TIMESHEETPOSITION_TABLE+
	" (TSP_ITSP, TSP_CCODE, TSP_CNAME,"+
	"TSP_TCRTT,TSP_JCRTUS,TSP_JCRTPG,TSP_JCJNAM,TSP_JCJUSR,TSP_JCJNBR,"+
	"TSP_TUPDT,TSP_JUPDUS,TSP_JUPDPG,TSP_JUJNAM,TSP_JUJUSR,TSP_JUJNBR"+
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
	
	/**
	 * Timesheet type table, with the same shape again. timesheet_read maps TMS_ITST back to an
	 * entry of HDTimeSheetTypeList.getDefault(), and getTimeSheetTypeList reads it in code order.
	 */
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
	
	
	/**
	 * Version link table for documents. VDO_NDOCTY holds the document type: incidentReport_read
	 * joins on 1, changeRequest_read joins on 2, and most maintenance report reads filter on 3.
	 * The same table stores the links written by document_notificationVersion_add.
	 */
	private static String NOTIFVERSION_TABLE = "AARMVDOF1";
	
	/**
	 * Numbering starts at %01 here. %04 to %06 are unquoted numbers: the document type passed as
	 * reference, then millesime and chrono. %07 to %18 are the creation and update audit blocks.
	 */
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
	
	/**
	 * Removes the link rows of one document of one type. document_notificationVersion_add runs it
	 * before inserting whenever document_notificationVersion_exists finds a row.
	 */
	private static String DELETE_NOTIFVERSION = "DELETE FROM " + NOTIFVERSION_TABLE
			+ " WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03";
	
	/**
	 * Only the presence of a row matters. document_notificationVersion_exists checks rs.next() and
	 * never reads the selected column.
	 */
	private static String EXISTS_NOTIFVERSION = "SELECT VDO_NCHR FROM " + NOTIFVERSION_TABLE
			+ " WHERE VDO_NDOCTY=%01 and VDO_NMIL = %02 and VDO_NCHR=%03";

	
	
	/**
	 * Tester notes. Each note is tied to a maintenance report by TSN_NMRMIL and TSN_NMRCHR, and
	 * test reports point back to a note through TSR_ITSN.
	 */
	private static String TESTERNOTE_TABLE = "AARMTSNF1";
	
	/**
	 * Unlike the task and timesheet inserts, this one has no audit columns. The opening date %09
	 * and the opening user %10 are the only record of when and by whom the note was created.
	 */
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
		
		/**
		 * %09 and %10 set TSN_TOPND and TSN_COPNUS; testerNote_update fills them with the current
		 * native date and the login. %00 in the WHERE clause is replaced last.
		 */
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
	
	
		/**
		 * Test reports. Each report is tied to a tester note by TSR_ITSN rather than directly to a
		 * maintenance report, so reaching the report takes two hops through the note.
		 */
		private static String TESTREPORT_TABLE = "AARMTSRF1";
		
		/**
		 * %01 is the parent tester note id. %07 takes the tester name quoted by
		 * StringTools.quotedString. %08 takes the duration written with String.valueOf, so 1.5
		 * goes into the SQL as 1.5.
		 */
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
			
			/**
			 * Changes only the text, dates, validation and duration, plus the change stamp.
			 * TSR_ITSN and TSR_CTSTNA are not in the SET list, so this statement cannot move a
			 * report to another note or another tester.
			 */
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

	/**
	 * The outer join on document type 1 keeps incident reports that have no version row; for those
	 * reports VDO_CENV and VDO_CVER read as SQL NULL.
	 */
	private static final String SELECT_FROM_IR = SELECT_IR_FIELDS+",VDO_CENV,VDO_CVER" +
			" FROM AARMIRPF1 LEFT OUTER JOIN AARMVDOF1" +
			" ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY";

	/**
	 * Column set that matches the eight columns fillChangeRequest reads.
	 */
	private static final String SELECT_CR_FIELDS = "SELECT CRQ_NMIL,CRQ_NCHR,CRQ_CTXT,CRQ_ISTS,"+
			"CRQ_CAPP1,CRQ_CID,CRQ_NMMIL,CRQ_NMCHR";

	/**
	 * Column set that matches exactly what fillMaintenanceReport reads, without any version
	 * columns.
	 */
	private static final String SELECT_MR_FIELDS = "SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,"+
			"MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE";


	/**
	 * Fills the help-desk options from status, data-area and document-code lookups. Document type
	 * 1 feeds the IR settings, 2 the CR settings and 3 the MR settings. It returns false at the
	 * first lookup that yields null, and every setter already called keeps its value.
	 */
	public boolean options_read(HDOptions options) {
		String value = null;
		
		// *NEW and *ONG select the waiting and in-progress statuses of a document type. These
		// first two calls use type 3, the maintenance report type, for the generic values.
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
		
		// Data area ARDOCMNT, found through the library list. A null result stops the method here,
		// so setLinkRequired and every setter after it keep their earlier values.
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

		// The document codes of types 1, 2 and 3 become the IR, CR and MR prefixes. getStatusList
		// uses the same getDocumentCode lookup to fill each status's sub-type.
		value = getDocumentCode(1);
		if (value==null) return false;
		options.setIRPrefix(value);

		value = getDocumentCode(2);
		if (value==null) return false;
		options.setCRPrefix(value);

		value = getDocumentCode(3);
		if (value==null) return false;
		options.setMRPrefix(value);
		
		// ARDOCXID is handled like ARDOCMNT: only its first 8 characters count, they are trimmed,
		// and they are compared case-sensitively with *YES.
		value = DataAreaConnector.readDataArea("*LIBL","ARDOCXID");
		if (value==null) return false;
		value = StringUtils.truncate(value, 8).trim();
		options.setUseExternalId(value.trim().equals("*YES"));

		// Reached only when all fourteen lookups above returned a value: eight statuses, three
		// data areas and three document codes.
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
			// The JDBC connection belongs to the parent connector. This method closes only the
			// statement and result set it opened, never the connection.
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT UET_ISTS,UET_NDOCTY,UET_CSTSTY ");
			// qualifiedFileWithLocal builds the qualified table name from the connection metadata,
			// as the other lookup lists do.
			sql.append("FROM ").append(this.qualifiedFileWithLocal(dmd, "AARMUETF1 "));
			// Statuses come out in UET_IXSTS order, not by id.
			sql.append(" ORDER BY UET_IXSTS");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			r = select.executeQuery(sql.toString());
			while (r.next()) {
				HDStatus s = new HDStatus();
				// The status id drives three lookups: the code, the text, and (through UET_NDOCTY)
				// the document code stored as the sub-type. Each status therefore costs several
				// calls beyond the row read.
				int i = r.getInt("UET_ISTS");
				s.setId(i);
				s.setCode(this.getStatusCode(i));
				s.setText(this.getStatusText(i).trim());
				s.setSubType(this.getDocumentCode(r.getInt("UET_NDOCTY")));
				// UET_CSTSTY passes through nullString before setClosed, so the closed flag holds
				// whatever text that column contains.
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
				// Each id costs one more lookup through readParamFromId in the connection
				// language, so the list holds the entries as they read in that language.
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
	 * Lists maintenance types from parameter group MX, appending to list. maintenanceReportFill
	 * turns a type code back into its MX id with readParamIdFromCode, and readMrWithException maps
	 * a stored id to a code through HDMaintenanceTypeList.getDefault(). An id that readParamFromId
	 * cannot load in the connection language is left out.
	 */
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

	
	/**
	 * Lists keywords from parameter group KY in id order, appending to list. Ids that
	 * readParamFromId cannot load in the connection language are left out of the list.
	 */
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
		if (!this.IsConnected())
			return false;
		// Looks the keyword up by code in group KY, in the connection language. Not being
		// connected also yields false, so a false result alone does not prove the keyword is
		// missing.
		int i = this.readParamIdFromCode(keyword, "KY", this.getLangue());
		if (i>-1)
			return true;
		else
			return false;
	}

	
	public boolean keyword_add(String keyword) {
		return true;
	}

	
	/**
	 * Lists action types from group AC in id order. maintenanceReportFill stores an action type as
	 * its AC id, and fillMaintenanceReport and readMrWithException map the id back to a code
	 * through HDActionTypeList.getDefault().
	 */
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

	
	/**
	 * Returns the open ODO link rows for one component, document type and version; callers read
	 * ODO_NMIL and ODO_NCHR from each row. When not connected it returns null instead of a result
	 * set.
	 */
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
			// A null version and a null version number both leave v2 empty.
			if ((v!=null)&&(v.getVersionNumber()!=null))
				v2 = v.getVersionNumber().trim();

			// The version is bound twice. An empty version makes "? = ''" true, so every version
			// matches.
			sql = "SELECT * FROM AARMODOF1 Where ODO_CAPP = ? And ODO_JOBJ = ? And ODO_CTYPE = ? And ODO_NDOCTY = ? And (ODO_CVER = ? Or ? = '') FOR READ ONLY OPTIMIZE FOR ALL ROWS";
			// The statement comes from ArcadConnection.getDefault(), prepared under the name
			// getComponentDocumentLinks, rather than from the parent's JDBC connection that most
			// reads in this class use.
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
			// SQL errors are rethrown unchanged, so each caller logs them with its own context.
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
		// When the API has no AARMIRPF1 file, this whole block is skipped; the text file below is
		// handled on its own.
		APIFile faFile = api.getFileByName("AARMIRPF1");
		if (faFile != null) {
			switch (actionType) {
			case 0:
				// A create always records the connection user as the identifier, whatever
				// ir.getIdentifier() holds at that point.
				faFile.getFieldByName("IRP_CID").setValue(
						this.getParent().getConnection().getUserName());
				faFile.getFieldByName("IRP_CSITE").setValue(HDOptions.getDefault().getLocalSite().trim());
				// createdThe is stamped on ir itself, so after a create the caller's object
				// carries the same opening date that IRP_TOPND receives below.
				ir.setCreatedThe(DateFormats.nativeFormat(new Date()));
				break;
			case 1:
				// On a change, the keys, identifier and site are taken from ir unchanged. This
				// repeats the keys that incidentReport_update has already set in the AARMUHIF1
				// header.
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
			// The notify date and time parts go out as the strings ir holds, in the shape
			// incidentReport_read produced them: eight-digit date, two-digit parts.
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
			// getStatusId with type 1 turns the code into the incident status id, which is sent as
			// a decimal string; a code whose id is 4 goes out as "4".
			faFile.getFieldByName("IRP_ISTS").setValue(
					new Integer(this.getStatusId(1,
							ir.getStatusCode())).toString());
			// IRP_CTXT takes the short description; the full description goes to the text file
			// below.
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
			// IRP_TPRTD takes modifiedThe, which only the change branch refreshes. On a create it
			// keeps whatever value ir already held.
			faFile.getFieldByName("IRP_TPRTD").setValue(
					ir.getModifiedThe());
		}
		// Filled only when the API includes the incident text file. The add and update calls
		// include it; the delete, status and link calls do not.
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
			// Millesime and chrono are bound as strings, and the database compares them with the
			// numeric key columns, so ir must hold numeric text such as "42".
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
			// The full description is replaced even when no text row exists, so it then becomes
			// empty rather than keeping an old value.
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
			// The lookup uses the maintenance report keys, not the incident keys. An incident with
			// no linked report, as read by fillIncindentReport, therefore searches with keys "0".
			select.setString(1, ir.getMaintenanceReportMillesime());
			select.setString(2, ir.getMaintenanceReportChrono());
			r = select.executeQuery();
			if (r.next()) {
				// The application, environment and version of the linked report replace the values
				// already on ir.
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
			// The version row is joined on document type 1, so the version read here is the
			// incident's own rather than the linked maintenance report's.
			sql.append(" ON IRP_NMIL = VDO_NMIL AND IRP_NCHR=VDO_NCHR AND VDO_NDOCTY=1 ");
			sql.append("WHERE IRP_NMIL=?");
			sql.append(" AND IRP_NCHR=?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, ir.getMillesime());
			select.setString(2, ir.getChrono());
			r = select.executeQuery();
			if (r.next()) {
				// The identifier and site come from the row; incidentReport_update later sends
				// both back unchanged through the fill.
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
				// The login, job name and job number are stored in CCSID 37 and are converted back
				// before nullString.
				ir.setLogin(this.nullString(UnicodeConverter.convertFromCCSID37(r
						.getString("IRP_JUSER"))));
				ir.setJobName(this.nullString(UnicodeConverter
						.convertFromCCSID37(r.getString("IRP_JJNAM"))));
				ir.setJobNumber(this.nullString(UnicodeConverter
						.convertFromCCSID37(r.getString("IRP_JJNBR"))));
				ir.setJobMessage(this.nullString(r.getString("IRP_CMSG")));
				// The stored status id is turned into a code through getStatusCode;
				// incidentReportFill maps it back with getStatusId(1, ...).
				ir.setStatusCode(this.getStatusCode(r.getInt("IRP_ISTS")));
				ir.setDescription(this.nullString(r.getString("IRP_CTXT")));
				// A report with no link holds 0 in IRP_NMMIL, which dfMillesime turns into "0",
				// the same value incidentReportFill writes for an empty key.
				ir.setMaintenanceReportMillesime(dfMillesime.format(r
						.getDouble("IRP_NMMIL")));
				ir.setMaintenanceReportChrono(dfChrono.format(r
						.getDouble("IRP_NMCHR")));
				ir.setSendDate(dfDate.format(r.getDouble("IRP_TSNDD")));
				ir.setAccountDate(dfDate.format(r.getDouble("IRP_TONGD")));
				ir.setIssueDate(dfDate.format(r.getDouble("IRP_TRTNFD")));
				// IRP_TPRTD comes back as editedThe, while the fill writes the same column from
				// modifiedThe.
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



	// ------------------------- Incident Reports -------------------------

	/**
	 * Adds a new incident report
	 * @param ir Incident report to add
	 * @return true if incident report added otherwise false
     */

	public boolean incidentReport_add(IncidentReport ir) {
		if (!IsConnected())
			return false;
		// The host system object comes from the shared ArcadConnection, while the SQL reads use
		// the parent's JDBC connection.
		AS400 iSeries = ArcadConnection.getAS400();

		try {
			beginAPIAction();

			API api = new UnitaryAPI("AARM581G1");
			// The header is BOTH, so the program can return the new keys in it. The data and text
			// files are IN only, and AARKRETF1 is OUT.
			api.addFiles(initFields("AARMUHIF1",APIFile.Usage.BOTH, ARUHISF1_USD_FIELDLIST),
					initFields("AARMIRPF1",APIFile.Usage.IN,ARUFANF1_FIELDLIST),
					initFields("AARMITXF1",APIFile.Usage.IN,ARUFTXF1_FIELDLIST),
					initFields("AARKRETF1",APIFile.Usage.OUT,ARCRETF1_FIELDLIST));

			APIParameter[] paramList = new APIParameter[1];
			paramList[0] = new APIParameter("TRT","MAJ"); // action Create
			api.addParameters(paramList);

			// Only this call sets a prefix on the API object; no other program call in this class
			// does.
			api.setPrefix(1);
			APIFile file = api.getFileByName("AARMUHIF1");
			if (file != null) {
				// UHI_CSRCSY is "O" in every header this class sends to AARM581G1.
				file.getFieldByName("UHI_CSRCSY").setValue("O");
				file.getFieldByName("UHI_CACT").setValue("CRT");
				file.getFieldByName("UHI_CAPP").setValue(ir.getApplication1());
				file.getFieldByName("UHI_CENTIT").setValue("IR");
				// Document type 1 marks an incident report, and UHI_CENTIT carries the entity code
				// IR alongside it.
				file.getFieldByName("UHI_NICDOT").setValueInt(1);
			}
			// The header setup and this fill must both happen before program.execute, which sends
			// whatever the files hold at that moment.
			incidentReportFill(ir, api, 0);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			if (!rs.next())
				return true;	// No information message come back.
			// The keys and identifier assigned by the program are copied into ir before the error
			// check, so ir has them even when monitorErrorMessage returns false.
			ir.setMillesime(nullString(rs.getValue("AARMUHIF1.UHI_NICMIL")));
			ir.setChrono(nullString(rs.getValue("AARMUHIF1.UHI_NICCHR")));
			ir.setIdentifier(nullString(rs.getValue("AARMUHIF1.UHI_CICID")));
			// The final result comes from monitorErrorMessage over the returned rows; the label
			// identifies this action in the logged messages.
			return monitorErrorMessage("INCIDENT REPORT - Add", rs);

		} catch (Exception e) {
			// Any exception, including one thrown by a field lookup or the program call, is logged
			// with the method name and turned into false.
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

				// The existing keys and identifier tell the program which report to change, so
				// they must come from an earlier read or add.
				file.getFieldByName("UHI_NICMIL").setValue(ir.getMillesime());
				file.getFieldByName("UHI_NICCHR").setValue(ir.getChrono());
				file.getFieldByName("UHI_CICID").setValue(ir.getIdentifier());
			}
			// Mode 1 sends the keys, identifier and site from ir and stamps modifiedThe, which
			// then goes out as IRP_TPRTD.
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
			// Only the header and return files are sent, so a delete fills no incident data or
			// text.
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
				// The new status goes out as the code text from ir, not through getStatusId;
				// maintenanceReport_changeStatus sends a numeric id in the same field.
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
		// Shared by the link and unlink wrappers. Only the UHI_CACT code and the message label
		// depend on link; the header content is otherwise the same.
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

				// The target document type 3 is set here as the string "3", while the header's own
				// type uses setValueInt.
				file.getFieldByName("UHI_NMRDOT").setValue("3");
				// The maintenance report keys come from ir, so they must be set before either
				// wrapper is called.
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


	/**
	 * Copies the columns the list queries select. The result set must contain IRP_NMIL, IRP_NCHR,
	 * IRP_CTXT, IRP_ISTS, IRP_CAPP, IRP_CID, IRP_NMMIL and IRP_NMCHR, or the getters throw
	 * SQLException.
	 */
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

			// A null or empty code drops the application filter rather than matching an empty
			// code.
			boolean hasApplication = applicationCode!=null && !applicationCode.equals("");
			if (hasApplication) {
				whereClause.append(" IRP_CAPP=?");
			}
			// Any linkMR other than 1 or 2 adds no condition, which is how 0 lists every report.
			switch (linkMR) {
			case 1: // Not linked documents
					// Each condition gets " AND " only when something comes before it. With code
					// ABC and linkMR 1 the clause becomes " IRP_CAPP=? AND IRP_NMMIL=0"; with no
					// code it is just "IRP_NMMIL=0".
					whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("IRP_NMMIL=0");
					break;
			case 2: // Linked documents
					whereClause.append(whereClause.toString().equals("") ? "" : " AND ").append("IRP_NMMIL<>0");
					break;
			}
			// WHERE is added only when at least one condition was built.
			sql.append(whereClause.toString().equals("") ? "" : " WHERE ").append(whereClause.toString());
			sql.append(" ORDER BY IRP_NMIL DESC,IRP_NCHR DESC");
			// The application code is the only bound parameter. It sits at index 1, and only when
			// hasApplication added its marker.
			PreparedStatement stmt = ctn.prepareStatement(sql.toString());
			// Kept in select so that the finally block closes the statement.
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
			// The list must carry a linked maintenance report. Its keys select the incidents whose
			// IRP_NMMIL and IRP_NMCHR point to that report.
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
		// Both resources are declared outside the outer try so that the finally closes them on
		// every return, including the not-connected one.
		Statement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected())
				return false;
			StringBuilder sql = new StringBuilder("");
			try {
				Connection ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				// IRP_CSITE, IRP_TOPND, IRP_CVEROR and IRP_CSNNAM are selected beyond the columns
				// fillIncindentReport needs, for the extra setters in the loop.
				sql.append("SELECT IRP_NMIL,IRP_NCHR,IRP_CTXT,IRP_ISTS,IRP_CAPP,IRP_CID,IRP_NMMIL,IRP_NMCHR,IRP_CSITE,IRP_TOPND,IRP_CVEROR,IRP_CSNNAM");
				// The version columns and their join are added together; without withVersion, the
				// loop never asks for VDO_CENV or VDO_CVER.
				if (withVersion)
					sql.append(",VDO_CENV,VDO_CVER");
				sql.append(" FROM AARMIRPF1");
				if (withVersion)
					sql.append(" LEFT OUTER JOIN AARMVDOF1 ON IRP_NMIL=VDO_NMIL AND IRP_NCHR=VDO_NCHR AND 1=VDO_NDOCTY");
				sql.append(" LEFT OUTER JOIN AARMITXF1 ON IRP_NMIL = ITX_NMIL AND IRP_NCHR=ITX_NCHR");
				if (!StringTools.isEmpty(sqlCommand)) {
					// A leading AND is stripped so that a filter written for appending still works
					// after WHERE; " AND IRP_ISTS=2" becomes " IRP_ISTS=2".
					if (sqlCommand.trim().substring(0,3).equalsIgnoreCase("AND"))
						sqlCommand = sqlCommand.trim().substring(3);
					// sqlCommand is placed into the statement as written, so it must be valid SQL
					// over the joined IRP, ITX and, with withVersion, VDO columns.
					sql.append(" WHERE ").append(sqlCommand);
				}
				sql.append(" ORDER BY IRP_NMIL DESC,IRP_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");

				rs = select.executeQuery(sql.toString());

				while (rs.next()) {
					IncidentReport ir = new IncidentReport();
					ir.setSite(nullString(rs.getString("IRP_CSITE")));
					// The opening date is read as the column's string, not padded through dfDate
					// as incidentReport_read does.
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
			// dfMillesime and dfChrono never return an empty string, so this check passes for
			// every row, and each incident gets its own version query.
			if (!ir.getMaintenanceReportMillesime().equals("") && !ir.getMaintenanceReportChrono().equals(""))
				incidentReport_readVersionInfos(ir);
			list.add(ir);
		}
		// The result set is closed here as well; callers still pass it to closeSqlObjects in their
		// finally blocks.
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
			// An empty version number lists every incident report. Otherwise only the reports
			// whose type 1 version row carries that VDO_CVER are listed.
			if (!versionNumber.equals(""))
				sql.append(" WHERE VDO_CVER=?");
			// Reports without a version row have NULL VDO keys, so they sort together at one end
			// of the list.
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
			// Document type "1" restricts the links to incident reports. The list's version
			// narrows them further unless it is null or empty.
			linksRs = getComponentDocumentLinks(c,"1",list.getVersion());
			while(linksRs.next()) {
				String millesime = linksRs.getString("ODO_NMIL");
				String chrono = linksRs.getString("ODO_NCHR");
				// Each link gets its own prepared statement and query, and the reports are
				// appended in link order.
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

	
	//************************ CHANGE REQUEST SECTION ***********************//
	
	private void changeRequestFill(ChangeRequest cr, API api, int actionType){
		// One timestamp is used for both the creation and the modification date, so on a create
		// the two are equal.
		Date createdDate = new Date();
    	// Without the CR data file, only the text file below is filled.
    	APIFile dmFile = api.getFileByName("AARMCRQF1");
    	if (dmFile != null){
    		// Mode 0 is a create and 1 is a change. Any other value falls through to default, and
    		// only the shared fields after the switch are written.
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
					
				// On a change, the keys, identifier and site go out exactly as cr holds them, so
				// they must come from an earlier read.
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
			// The second and third applications are written on every save, with whatever values cr
			// holds.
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
			// The empty-to-"0" defaults are stored back into cr, so after a save its maintenance
			// report keys read "0" instead of empty.
			if (cr.getMaintenanceReportChrono().equals("")) cr.setMaintenanceReportChrono("0");
	    	dmFile.getFieldByName("CRQ_NMMIL").setValue(cr.getMaintenanceReportMillesime());
	    	dmFile.getFieldByName("CRQ_NMCHR").setValue(cr.getMaintenanceReportChrono());
    	}
    	APIFile dtxFile = api.getFileByName("AARMCTXF1");
    	if (dtxFile != null){
    		// Line feeds are removed before sending. Carriage returns are kept and turned back
    		// into line feeds on read, so "a\r\nb" is stored as "a\rb" and read back as "a\nb".
    		String s = StringTools.substitute(cr.getFullDescription(), new Character('\n').toString(), "");
    		// The text goes out as one field value; changeRequest_readDescription joins however
    		// many CTX rows come back for the request.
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
			// The keys are bound as strings taken from cr, so cr must already hold its millesime
			// and chrono.
			select.setString(1, cr.getMillesime());
			select.setString(2, cr.getChrono());
			rs = select.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()){
				sb.append(StringTools.substitute(nullString(rs.getString("CTX_CTXT")),"\r","\n")); //$NON-NLS-1$
			}
			// Set even when no row matched, which leaves an empty full description.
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
			// Appending the char '3' writes the literal 3 into the SQL text; the document type is
			// not a bound parameter.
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
			// SELECT * brings back both CRQ and VDO columns. Their names differ by prefix, so each
			// getString call by name refers to a single column.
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
				
				// The login and job name come back from CCSID 37, the reverse of the conversion
				// changeRequestFill applies.
				cr.setLogin(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CRQ_JUSER"))));
				cr.setJobName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CRQ_JJNAM"))));
				
				// The stored status id is turned into a code; changeRequestFill maps it back with
				// getStatusId(2, ...).
				cr.setStatusCode(getStatusCode(rs.getInt("CRQ_ISTS")));
				
				cr.setDescription(nullString(rs.getString("CRQ_CTXT")));
				// An unlinked request holds 0 here, which becomes "0", the same value
				// changeRequestFill sends for an empty key.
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
        	
        	// A null file here skips the header setup below, but the call is still built and run.
        	APIFile file = api.getFileByName("AARMUHIF1"); //$NON-NLS-1$
        	if (file != null){
        		file.getFieldByName("UHI_CSRCSY").setValue("O"); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CACT").setValue("CRT"); //$NON-NLS-1$		        	 	
        	 	file.getFieldByName("UHI_CAPP").setValue(cr.getApplication1()); //$NON-NLS-1$
        	 	file.getFieldByName("UHI_CENTIT").setValue("CR"); //$NON-NLS-1$
        	 	// Document type 2 identifies a change request, and UHI_CENTIT carries the entity
        	 	// code CR alongside it.
        	 	file.getFieldByName("UHI_NICDOT").setValueInt(2); //$NON-NLS-1$
        	}
        	
        	// Mode 0 sets the connection user as the identifier, and stamps the local site and a
        	// fresh opening date on both the API fields and cr.
        	changeRequestFill(cr,api,0);

        	//	Appel du programme grâce aux paramètres mis à jour		        	
        	Program program = new Program(iSeries, api);
        	// execute runs AARM581G1 with the filled files and returns the program's result rows.
        	APIResultSet rs = program.execute();
        	
        	if(rs.next()){				
				cr.setMillesime(nullString(rs.getValue("AARMUHIF1.UHI_NICMIL"))); //$NON-NLS-1$
				cr.setChrono(nullString(rs.getValue("AARMUHIF1.UHI_NICCHR"))); //$NON-NLS-1$
				cr.setIdentifier(nullString(rs.getValue("AARMUHIF1.UHI_CICID"))); //$NON-NLS-1$
				return monitorErrorMessage("CHANGE REQUEST - Add", rs); //$NON-NLS-1$
			}
			// No result row counts as success, and cr keeps the keys it already had.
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
        	 	
        	 	// These three values pick the record on the host, so cr must hold them from an
        	 	// earlier read or add.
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
        	 	// CHGSTS uses the same key triple as update and delete, plus the new status.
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
        	 	// The target report keys come from cr's maintenance report fields, which must be
        	 	// set before the call.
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

	
	/**
	 * Creates the link between cr and the maintenance report named by cr's maintenance report
	 * keys.
	 */
	public boolean changeRequest_LinkToMR(ChangeRequest cr){
		return changeRequest_manageLinkToMR(cr,true);
	}

	
	/**
	 * Removes that link through the same call, with ULKDOC.
	 */
	public boolean changeRequest_UnLinkToMR(ChangeRequest cr){
		return changeRequest_manageLinkToMR(cr,false);
	}


	/**
	 * Copies the eight columns that every change request list query selects. The keys and
	 * maintenance report keys are formatted without padding.
	 */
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
				// dfMillesime and dfChrono never return an empty string, so this runs for every
				// row and needs the VDO columns in the result set. It also replaces application1
				// with VDO_CAPP.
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
			// A plain Statement is used here because the application code is written into the SQL
			// text as a literal.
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
				// Quotes are doubled so the code stays inside the literal; O'K becomes 'O''K'.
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
			// Kept in select for the finally block. The two keys come from the linked maintenance
			// report that the list carries.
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


	/**
	 * Appends sqlCommand after WHERE as given; unlike getIncidentReports, a leading AND is not
	 * removed. withVersion adds the type 2 version join to the FROM clause.
	 */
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
				// Joining the text table makes CTX columns available to sqlCommand.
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
					// The opening date is taken as the column's raw string here, where
					// changeRequest_read pads it with dfDate.
					cr.setCreatedThe(nullString(rs.getString("CRQ_TOPND")));
					fillChangeRequest(rs, cr);
					if (withVersion) {
						fillVersionInfos(rs, cr);
					}
					// A failure while reading CRQ_CVEROR is ignored, so the rest of the row still
					// loads.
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
				sql.append(" WHERE VDO_CVER='").append(list.getVersion().getVersionNumber().replace("'", "''")).append('\'');
			}
			// Creation du tri
			sql.append(" ORDER BY VDO_NMIL DESC,VDO_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ChangeRequest cr = new ChangeRequest();
				fillChangeRequest(rs, cr);
				cr.setSite(nullString(rs.getString("CRQ_CSITE")));
				// This list pads the opening date through dfDate, unlike getChangeRequests.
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
		// Returns an open result set for one request. The caller reads it with fillChangeRequests,
		// which also closes it.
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
				// The link keys go through nullString before they are bound as strings.
				String millesime = nullString(linksRs.getString("ODO_NMIL"));
				String chrono = nullString(linksRs.getString("ODO_NCHR"));
				// One query runs per link, and each result is appended in link order.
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
				// A create stamps createdThe in timestamp format, where the incident and change
				// request fills use nativeFormat. The value is not sent, because the layout's
				// MNT_TCRTT is never set.
				mr.setCreatedThe(DateFormats.timestampFormat(new java.util.Date()));
				break;
			case 1:
				mrFile.getFieldByName("MNT_NMIL").setValue(mr.getMillesime());
				mrFile.getFieldByName("MNT_NCHR").setValue(mr.getChrono());
				mr.setModifiedThe(DateFormats.timestampFormat(new java.util.Date()));
				break;
			}
			// MNT_TUPDT is written from modifiedThe on both paths. On a create it holds whatever
			// mr already had, because only the change branch refreshes it.
			mrFile.getFieldByName("MNT_TUPDT").setValue(mr.getModifiedThe());
			// An empty site is replaced by the local site from the default options and stored back
			// into mr.
			if (mr.getSite().equalsIgnoreCase("")) {
				mr.setSite(HDOptions.getDefault().getLocalSite().trim());
			}
			mrFile.getFieldByName("MNT_CSITE").setValue(mr.getSite());
			// An empty status becomes the waiting MR status, stored back into mr, and is then sent
			// as its type 3 status id.
			if (mr.getStatusCode().equals("")) {
				mr.setStatusCode(HDOptions.getDefault().getWaitingMRStatus());
			}
			mrFile.getFieldByName("MNT_ISTS").setValue(new Integer(getStatusId(3, mr.getStatusCode())).toString());
			mrFile.getFieldByName("MNT_CTXT").setValue(mr.getDescription());
			mrFile.getFieldByName("MNT_CAPP").setValue(mr.getApplication1());
			// Hours are multiplied by ten and rounded to a whole number: 2.5 gives "25", and 0.26
			// gives "3" through 2.6.
			mrFile.getFieldByName("MNT_NELOAD").setValue(df1.format(mr.getEstimatedTime() * 10.0));
			mrFile.getFieldByName("MNT_NRLOAD").setValue(df1.format(mr.getActualTime() * 10.0));
			mrFile.getFieldByName("MNT_NRCOST").setValue(mr.getActualCost());
			mrFile.getFieldByName("MNT_NFCOST").setValue(mr.getEstimatedCost());
			mrFile.getFieldByName("MNT_NGRAV").setValue(mr.getSeverity());
			// Maintenance and action types are sent as their parameter ids from groups MX and AC,
			// in the connection language. A code that is not found gives the negative id that
			// keyword_exists also treats as absent, and that id is sent as is.
			int id = readParamIdFromCode(mr.getMaintenanceTypeCode(), "MX", getLangue());
			mrFile.getFieldByName("MNT_IMNTTY").setValue(String.valueOf(id));
			id = readParamIdFromCode(mr.getActionTypeCode(), "AC", getLangue());
			mrFile.getFieldByName("MNT_IACTTY").setValue(String.valueOf(id));
			// The leaders are upper-cased, trimmed and converted to CCSID 37. The reads convert
			// them back but leave the case as stored.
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
			// Same column as MNT_EXTID_FLD, written here by its literal name.
			mrFile.getFieldByName("MNT_CEXTID").setValue(mr.getExternalId());
		}
		APIFile mtxl1File = api.getFileByName("AARMMTXL1");
		if (mtxl1File != null) {
			// Line feeds are dropped from the action text. getMrText later turns carriage returns
			// into line feeds, so "a\r\nb" reads back as "a\nb".
			String s = StringTools.substitute(mr.getAction(), "\n", "");
			mtxl1File.getFieldByName("MTX_CTXT").setValue(s);
		}
		APIFile mtxf2File = api.getFileByName("AARM580F2");
		if (mtxf2File != null) {
			// The cause follows the same rule but goes into the second text layout's MTX_CTXT2.
			String s = StringTools.substitute(mr.getCause(), "\n", "");
			mtxf2File.getFieldByName("MTX_CTXT2").setValue(s);
		}
	}


	/**
	 * Applies nullString first, then turns each carriage return into a line feed. Every action and
	 * cause text read in this class goes through it.
	 */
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
			// No trailing space is needed after the table name, because the WHERE text below
			// begins with a space.
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMMTXF1"));
			// Sequence type 'A' selects the action rows; maintenanceReport_readCause uses 'C' for
			// the cause.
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
				// Rows are concatenated without a separator, in the order the query returns them,
				// since there is no ORDER BY.
				sb.append(getMrText(rs.getString("MTX_CTXT")));
			}
			// Set even when there are no rows, which leaves an empty action.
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
			// Set even when no row matched, which leaves an empty cause.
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
		// Needs VER_ISTS in the result set as well as the three VDO columns. readMrWithException
		// selects it only with withVersion, which is also the only time it calls this method.
		mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
		mr.setEnvId(nullString(rs.getString("VDO_CENV")));
		mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
		// A null VER_ISTS, as when the version join found nothing, leaves the version status
		// unchanged.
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
				// The version table is joined only to get the version status. The join matches
				// application, version and environment together.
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
				// Unlike the other version reads, this one returns false when no link row exists,
				// and in that case nothing is logged.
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
			// String.valueOf turns a null key into the text "null", which is then bound like any
			// other value.
			select.setString(1, String.valueOf(mr.getMillesime()));
			select.setString(2, String.valueOf(mr.getChrono()));
			rs = select.executeQuery();
			// Only the first row is used. With no row, mr is left unchanged and the method still
			// returns true.
			if (rs.next()) {
				mr.setApplication1(nullString(rs.getString("VDO_CAPP")));
				mr.setEnvId(nullString(rs.getString("VDO_CENV")));
				mr.setVersion(nullStringWithoutTriming(rs.getString("VDO_CVER")));
				BigDecimal statusDecimal = rs.getBigDecimal("VER_ISTS");
				if (statusDecimal != null)
					mr.setVersionStatus(nullString(getStatusCode(statusDecimal.intValue())));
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


	/**
	 * Reads the status of the version named by mr's application, environment and version. All
	 * three go into the SQL as quoted literals with their quotes doubled, so those fields must
	 * already be set on mr.
	 */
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
				// VER_ISTS is read as text and parsed with Integer.valueOf here, where the other
				// reads use getBigDecimal.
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


	/**
	 * Fills only envId, from mr's type 3 link row for the application and version already on mr.
	 * When no row matches, envId is unchanged and the method still returns true.
	 */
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
			// Reads with the version joins, then runs the separate version status lookup only when
			// the joined row gave no status.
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
			// The action and cause texts come from the two aliased joins, as ACTION_CTXT and
			// CAUSE_CTXT.
			sql.append("SELECT MNT_CSITE,MNT_ISTS,MNT_CTXT,MNT_NELOAD,MNT_NRLOAD,MNT_IMNTTY,MNT_IACTTY,MNT_JPGMR,MNT_JFLWUS,MNT_NRCOST,MNT_NFCOST,MNT_TSTRD,MNT_TENDD,MNT_TFSTD1,MNT_TFEND1,MNT_TFSTD2,MNT_TFEND2,MNT_NGRAV,MNT_NURGC,MNT_CKWD1,MNT_CKWD2,MNT_CKWD3,MNT_CKWD4,MNT_CKWD5,MNT_TCRTT,MNT_TUPDT,MNT_CEXTID,ACTN.MTX_CTXT AS ACTION_CTXT,CAUSE.MTX_CTXT AS CAUSE_CTXT");
			if (withVersion)
				sql.append(",VDO_CAPP,VDO_CENV,VDO_CVER,VER_ISTS");
			sql.append(" FROM AARMMNTF1 LEFT OUTER JOIN AARMMTXF1 ACTN On MNT_NMIL=ACTN.MTX_NMIL And MNT_NCHR=ACTN.MTX_NCHR AND 'A'=ACTN.MTX_CSEQTY LEFT OUTER JOIN AARMMTXF1 CAUSE On MNT_NMIL=CAUSE.MTX_NMIL And MNT_NCHR=CAUSE.MTX_NCHR AND 'C'=CAUSE.MTX_CSEQTY");
			// The version join takes the VDO rows for the report keys, and AARMVERF1 adds their
			// status.
			if (withVersion)
				sql.append(" LEFT OUTER JOIN AARMVDOF1 ON MNT_NMIL=VDO_NMIL AND MNT_NCHR=VDO_NCHR LEFT OUTER JOIN AARMVERF1 ON VDO_CAPP=VER_CAPP AND VDO_CVER=VER_CVER AND VDO_CENV=VER_CENV");

			sql.append(" WHERE MNT_NMIL=?");
			sql.append(" AND MNT_NCHR=?");
			// A single report is expected, so the query is tuned for one row.
			sql.append(" FOR READ ONLY OPTIMIZE FOR 1 ROWS");
			select = ctn.prepareStatement(sql.toString());
			// String.valueOf turns a null key into "null" instead of passing a null reference to
			// setString.
			select.setString(1, String.valueOf(mr.getMillesime()));
			select.setString(2, String.valueOf(mr.getChrono()));
			rs = select.executeQuery();
			boolean result = rs.next();
			if (result) {
				
				mr.setSite(nullString(rs.getString("MNT_CSITE")));				
				// The status id is read as a BigDecimal and turned into a code with getStatusCode.
				mr.setStatusCode(getStatusCode(rs.getBigDecimal("MNT_ISTS").intValue()));
				mr.setDescription(nullString(rs.getString("MNT_CTXT")));				
				mr.setEstimatedTime(rs.getDouble("MNT_NELOAD"));
				mr.setActualTime(rs.getDouble("MNT_NRLOAD"));				
				// Stored type ids become codes through the default MX and AC lists, and nullString
				// is applied to the result.
				int id = rs.getBigDecimal("MNT_IMNTTY").intValue();
				String code = HDMaintenanceTypeList.getDefault().idToCode(id);
				mr.setMaintenanceTypeCode(nullString(code));
				id = rs.getBigDecimal("MNT_IACTTY").intValue();
				code = HDActionTypeList.getDefault().idToCode(id);
				mr.setActionTypeCode(nullString(code));
				mr.setProjectLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JPGMR"))));
				mr.setTestLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JFLWUS"))));
				// Costs keep one decimal, so 1250.456 reads as "1250.5".
				mr.setEstimatedCost(df11.format(rs.getDouble("MNT_NFCOST")));				
				mr.setActualCost(df11.format(rs.getDouble("MNT_NRCOST")));				
				mr.setActualStartDate(dfDate.format(rs.getDouble("MNT_TSTRD")));
				mr.setActualEndDate(dfDate.format(rs.getDouble("MNT_TENDD")));
				mr.setEarliestStartDate(dfDate.format(rs.getDouble("MNT_TFSTD1")));
				mr.setEarliestEndDate(dfDate.format(rs.getDouble("MNT_TFEND1")));
				mr.setLatestStartDate(dfDate.format(rs.getDouble("MNT_TFSTD2")));
				mr.setLatestEndDate(dfDate.format(rs.getDouble("MNT_TFEND2")));				
				// Severity and urgency are rounded to whole numbers, so 4.4 reads as "4".
				mr.setSeverity(df1.format(rs.getDouble("MNT_NGRAV")));
				mr.setUrgence(df1.format(rs.getDouble("MNT_NURGC")));				
				mr.setKeyword1(nullString(rs.getString("MNT_CKWD1")));
				mr.setKeyword2(nullString(rs.getString("MNT_CKWD2")));
				mr.setKeyword3(nullString(rs.getString("MNT_CKWD3")));
				mr.setKeyword4(nullString(rs.getString("MNT_CKWD4")));
				mr.setKeyword5(nullString(rs.getString("MNT_CKWD5")));
				// The creation and update timestamps pass through timestampFormat, the same format
				// maintenanceReportFill stamps with.
				mr.setCreatedThe(DateFormats.timestampFormat(rs.getTimestamp("MNT_TCRTT")));
				mr.setModifiedThe(DateFormats.timestampFormat(rs.getTimestamp("MNT_TUPDT")));
				mr.setExternalId(nullString(rs.getString("MNT_CEXTID")));
				mr.setAction(getMrText(rs.getString("ACTION_CTXT")));
				mr.setCause(getMrText(rs.getString("CAUSE_CTXT")));
				if (withVersion)
					fillVersionInfos(rs,mr);
			}
			// false means that no report matched; an SQL error throws instead.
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
				// Five files: the MR header as BOTH, the report data and both text layouts as IN,
				// and the return file as OUT.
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
					// Document type 3 goes into UHI_NMRDOT together with the entity MR, where the
					// incident and change request calls use UHI_NICDOT.
					file.getFieldByName("UHI_NMRDOT").setValueInt(3);
				} 
	
				// Mode 0 stamps createdThe, fills the site and status defaults into mr, and sends
				// no keys.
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
		// Creates the report by running a command built by ArcadCommands from mr's current keys
		// and description, instead of calling AARM581G1.
		String command = ArcadCommands.mreport_create(mr.getMillesime(),mr.getChrono(),mr.getDescription());
		AS400Message[] messages = ArcadConnection.executeCommandWithMessages(command.toString(), false);
		for(int i = 0; i < messages.length; i++) {
			AS400Message msg = messages[i];
			// The loop stops at the first MSG0743. Messages after it are not logged.
			if (msg.getID().equals("MSG0743")) {
				// The substitution data holds the new year and chrono as binary integers
				byte[] data = msg.getSubstitutionData();
		        if (data != null) {
		        	// Bytes 0 to 3 and 4 to 7 are read as two big-endian integers; 00 00 00 2A at
		        	// offset 4 gives a chrono of "42".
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
	
				// Mode 1 also sends the keys in MNT_NMIL and MNT_NCHR, and refreshes modifiedThe
				// before it is written to MNT_TUPDT.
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
				// The keys alone name the report to delete; the application and entity complete
				// the header.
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


	/**
	 * Shared by the two version wrappers. It sends LNKVER or ULKVER with the report keys and mr's
	 * version number, and an empty result counts as success.
	 */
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
				// UHI_CVER carries the version, which must be set on mr beforehand.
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


	/**
	 * Links or unlinks a component. On top of what the version call sends, it sends the connection
	 * user and the component name and type, and it logs a trace message before the program runs.
	 */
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
				// The component name is converted to CCSID 37, like the user name above; the
				// component type is sent as is.
				file.getFieldByName("UHI_JOBJ").setValue(UnicodeConverter.convertToCCSID37(mr.getComponentName()));
				file.getFieldByName("UHI_CTYPE").setValue(mr.getComponentType());
			}
			// A level 2 message with one detail line per value, written before the program runs,
			// so it appears whether or not the call succeeds.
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
			// The remaining rows are read and discarded after the first one has been checked.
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


	/**
	 * Copies the columns the list queries select. The chrono goes through dfMillesime, which gives
	 * the same text as dfChrono for whole numbers.
	 */
	private void fillMaintenanceReport(ResultSet rs, MaintenanceReport mr) throws SQLException {
		mr.setMillesime(dfMillesime.format(rs.getDouble("MNT_NMIL")));
		mr.setChrono(dfMillesime.format(rs.getDouble("MNT_NCHR")));
		mr.setDescription(nullString(rs.getString("MNT_CTXT")));
		mr.setProjectLeader(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MNT_JPGMR"))));
		int statusId = rs.getInt("MNT_ISTS");
		// The code and the text both come from the same status id.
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
				// Filtering on VDO_CAPP drops reports that have no version row, because their NULL
				// VDO_CAPP matches no literal.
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
		// Opens a level 2 trace message. Each step below adds a detail line to it, including the
		// full SQL and one line per report.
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
			// The application code comes from the version's environment, so list.getVersion()
			// needs an environment with an application.
			sql.append(" WHERE VDO_CAPP='").append(String.valueOf(list.getVersion().getEnvironment().getApplication().getCode()).replace("'", "''")).append('\'');
			// The version number *NONE drops the version condition and lists every report of the
			// application.
			if (!list.getVersion().getVersionNumber().equals("*NONE")) {
				sql.append(" AND VDO_CVER='").append(list.getVersion().getVersionNumber().replace("'", "''")).append('\'');
			}
			// Version rows of document type 3 and of type 0 are both accepted.
			sql.append(" AND (VDO_NDOCTY=3 OR VDO_NDOCTY=0)");
			if ((!list.getVersion().getVersionNumber().equals("")) && !list.getVersion().getVersionNumber().equals("*NONE")) {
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
				// VER_ISTS and VDO_CENV are selected so that each row can carry its version status
				// and environment without further queries.
				sql.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,"
						+ "MNT_TCRTT,MNT_NURGC,MNT_CSITE,MNT_JFLWUS,MNT_CEXTID,VDO_CAPP,VDO_CENV,VDO_CVER,VER_ISTS FROM AARMMNTF1 ");
				sql.append("LEFT OUTER JOIN AARMVDOF1 ");
				// Only type 3 version rows are joined, and AARMVERF1 is joined to them for their
				// status.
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
					// A report with no version row has a NULL VER_ISTS and keeps its default
					// version status.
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
				// No joins are made, so sqlCommand can refer only to AARMMNTF1 columns.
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
					.append("SELECT MNT_NMIL,MNT_NCHR,MNT_CTXT,MNT_JPGMR,MNT_ISTS,MNT_IACTTY,MNT_TCRTT,MNT_NURGC,MNT_CSITE,MNT_CAPP FROM AARMMNTF1");
			// The waiting MR status code becomes its type 3 id in the SQL text; if that id were 7,
			// the clause would read "MNT_ISTS=7".
			sql.append(" WHERE MNT_ISTS=").append(getStatusId(3,HDOptions.getDefault().getWaitingMRStatus()));
			sql.append(" ORDER BY MNT_NMIL DESC,MNT_NCHR DESC FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MaintenanceReport mr = new MaintenanceReport();
				fillMaintenanceReport(rs, mr);
				// MNT_CAPP from the report itself becomes application 1, because this query has no
				// version join.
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
			// Uses the component's own version, where the incident and change request variants use
			// the list's version.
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
				// Prepared by name through ArcadConnection.getDefault(), once for each link.
				PreparedStatement select = ArcadConnection.getDefault().prepareStatement("getMaintenanceReportsFromComponent",sql.toString());
				// The keys are bound as BigDecimal values parsed from the link row's strings.
				select.setBigDecimal(1,new BigDecimal(millesime));
				select.setBigDecimal(2,new BigDecimal(chrono));
				rs = select.executeQuery();
				while (rs.next()) {
					MaintenanceReport mr = new MaintenanceReport();
					fillMaintenanceReport(rs, mr);
					// The application and version come from the component, not from a version row.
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
			// The document type is an int, so it goes directly into the SQL text.
			sql.append(" WHERE LKF_NTYPE=").append(documentType);
			boolean hasMillesime = !StringTools.isEmpty(millesime);
			boolean hasChrono = !StringTools.isEmpty(chrono);
			// Millesime and chrono each add a condition only when not empty, and index keeps the
			// bind positions in step; with an empty millesime, chrono binds at position 1.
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


	/**
	 * Turns a key into a plain decimal literal for SQL text: " 007 " gives "7" and "1E3" gives
	 * "1000". Null or non-numeric input throws NumberFormatException.
	 */
	private static String numericLiteral(String value) {
		if (value == null) {
			throw new NumberFormatException("null");
		}
		return new BigDecimal(value.trim()).toPlainString();
	}


	/**
	 * Deletes every link row of one document and type. Both keys are checked as numbers first, and
	 * a bad key is logged and gives false without running any SQL.
	 */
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



	/**
	 * Replaces the document's links: it deletes the old rows, then inserts one row per entry of
	 * linkedFiles. If the delete fails, nothing is inserted and the method returns false.
	 */
	public boolean saveLinkedFiles(HDLinkedFiles linkedFiles, String millesime, String chrono, int documentType) {
		if (!IsConnected()) return false;

		StringBuilder sqlDelete = new StringBuilder("DELETE FROM AARMLKFF1 WHERE ");
		sqlDelete.append("LKF_NMRMIL=").append(millesime).append(" AND LKF_NMRCHR=").append(chrono).append(" AND LKF_NTYPE=").append(documentType);
		boolean ok=executeArcadSql(sqlDelete.toString());

		if (ok) {
			//Crée un insert pour chaque ligne
			boolean result=true;
			// The part shared by every insert is built once: the keys, the document type and both
			// audit blocks, with PROGRAM as the program name.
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
				// A new id is drawn for each row from getIdentifier on AARMLKFF1.
				int id=getIdentifier("AARMLKFF1");
				StringBuilder cmd=new StringBuilder(sql2.toString());
				//Ajoute les valeurs spécifiques à la ligne
				cmd.append(", ").append(id);
				// Each link text goes through StringTools.quotedString before being wrapped in
				// quotes.
				cmd.append(", '").append(StringTools.quotedString(linkedFiles.get(i))).append("')");
				// &= keeps running the remaining inserts after a failure, but makes the overall
				// result false.
				result &= executeArcadSql(cmd.toString());
			}

			// With an empty list, this returns true after only the delete.
			return result;
		}
		return false;
	}


	/**
	 * Appends task types in code order, with id, code and name read from the locally qualified
	 * table.
	 */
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
				HDTaskType taskType = new HDTaskType();
				taskType.setId(rs.getInt("TKT_ITKT"));
				taskType.setCode(nullString(rs.getString("TKT_CCODE")));
				taskType.setText(nullString(rs.getString("TKT_CNAME")));
				list.add(taskType);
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


	/**
	 * Reads the tasks of the maintenance report that tasks holds. The keys are appended as bare
	 * numbers into the SQL text. Only the id, code, label and dates are loaded; task_read loads
	 * the rest.
	 */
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
				// Latest start date first, then latest end date.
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

		// The id is drawn and stored on task before the insert runs, so task keeps it even when
		// the insert fails.
		int id = getIdentifier(TASK_TABLE);
		task.setId(id);
		String query = INSERT_TASK;
		MaintenanceReport mreport=task.getParentMaintenanceReport();
		query = StringTools.substitute(query, "%00", String.valueOf(id));
		query = StringTools.substitute(query, "%01", mreport.getMillesime());
		query = StringTools.substitute(query, "%02", mreport.getChrono());
		query = StringTools.substitute(query, "%03", task.getCode());
		// The label and description pass through StringTools.quotedString, while the code in %03
		// goes in as is.
		query = StringTools.substitute(query, "%04", StringTools.quotedString(task.getText()));
		query = StringTools.substitute(query, "%05", StringTools.quotedString(task.getDescription()));
		query = StringTools.substitute(query, "%06", task.getStartDate());
		query = StringTools.substitute(query, "%07", task.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(task.getWorkload()));
		query = StringTools.substitute(query, "%09", String.valueOf(task.getPercentComplete()));
		// Without a type, the marker becomes an unquoted null, so TSK_ITKT gets SQL NULL.
		if (task.getType() != null) query = StringTools.substitute(query, "%10", String.valueOf(task.getType().getId()));
		else query = StringTools.substitute(query, "%10", "null");
		// A null developer becomes an empty string inside its quotes.
		if (task.getDeveloper() != null) query = StringTools.substitute(query, "%11", task.getDeveloper());
		else query = StringTools.substitute(query, "%11", "");
		// An empty opening date goes in as 0.
		if (task.getCreatedThe().equals("")) query = StringTools.substitute(query, "%12", "0");
		else query = StringTools.substitute(query, "%12", task.getCreatedThe());
		// The opening user is the ArcadConnection login, while the audit user columns take the
		// parent connection's user id.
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
		// %01 to %11 get the same substitutions as in task_add; here %12 and %13 fill the change
		// date and the change user.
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
		if (task.getModifiedThe().equals("")) query = StringTools.substitute(query, "%12", "0");
		else query = StringTools.substitute(query, "%12", task.getModifiedThe());
		query = StringTools.substitute(query, "%13", ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%12",  ArcadConnection.getLogin());
		query = StringTools.substitute(query, "%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query, "%21", getParent().getConnection().getUserId());
		query = StringTools.substitute(query, "%22", PROGRAM);
		query = StringTools.substitute(query, "%23", getParent().getConnection().getJobName());
		query = StringTools.substitute(query, "%24", getParent().getConnection().getJobUser());
		query = StringTools.substitute(query, "%25", getParent().getConnection().getJobNumber());
		// %00 appears only in the WHERE clause and is replaced after all the other markers.
		query = StringTools.substitute(query, "%00", String.valueOf(task.getId()));
		insertOk = executeArcadSql(query);
		return insertOk;
	}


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
					// The change date and user come from TSK_TCHGD and TSK_CCHGUS, the columns
					// task_update sets.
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



	/**
	 * Reads the timesheets of one task, selected by the task id appended into the SQL and ordered
	 * by developer and then action date, both descending.
	 */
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
					// Time spent keeps the column's double value, with no formatting.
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



	/**
	 * Reads timesheets across tasks, each with a bare Task and MaintenanceReport attached from the
	 * outer joins. A timesheet whose task row is missing gets task id 0 and report keys "0".
	 */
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
				// The outer joins keep every timesheet, and sqlCommand can filter on TMS, TSK or
				// MNT columns.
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
		
		// As in task_add, the id is set on timesheet before the insert runs.
		int id = getIdentifier(TIMESHEET_TABLE);
		timesheet.setId(id);
		
		String query = INSERT_TIMESHEET;
		Task task = timesheet.getParentTask();
		query = StringTools.substitute(query,"%00", String.valueOf(id));
		query = StringTools.substitute(query,"%01", String.valueOf(task.getId()));
		// Application, version and developer have their quotes doubled by sqlLiteral; the label
		// and description go through StringTools.quotedString.
		query = StringTools.substitute(query,"%02", sqlLiteral(timesheet.getApplicationCode()));
		query = StringTools.substitute(query,"%03", sqlLiteral(timesheet.getVersionNumber()));
		query = StringTools.substitute(query,"%04", timesheet.getActionDate());
		query = StringTools.substitute(query,"%05", sqlLiteral(timesheet.getDeveloper()));
		// Time spent goes in through String.valueOf, so 1.5 is written as 1.5.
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
		
		// %12 is the opening user taken from the ArcadConnection login; %13 to %24 are the two
		// audit blocks.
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
		// Markers %13 to %19 do not occur in UPDATE_TIMESHEET, so the update fills only %00 to %12
		// and %20 to %25.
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
		
		// An empty change date goes in as 0.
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
					
					// The type and position ids are mapped to entries of the default lists; an
					// unknown id leaves the current value in place.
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
		// Finds the report currently assigned to a programmer for one application version. It
		// returns null when not connected, on an SQL error, or when no row matches.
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
				// The chrono goes through dfMillesime, which gives the same text as dfChrono for
				// whole numbers.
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

	
	public boolean tasktype_add(HDTaskType taskType) {
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		
		// As with the other adds, the new id is stored on taskType before the insert runs.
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
		// Only the update audit markers %20 to %25 are filled; the creation audit columns keep
		// their values.
		query = StringTools.substitute(query,"%20", DateFormats.timestampFormat(new Date()));
		query = StringTools.substitute(query,"%21", this.getParent().getConnection().getUserId());
		query = StringTools.substitute(query,"%22", PROGRAM);
		query = StringTools.substitute(query,"%23", this.getParent().getConnection().getJobName());
		query = StringTools.substitute(query,"%24", this.getParent().getConnection().getJobUser());
		query = StringTools.substitute(query,"%25", this.getParent().getConnection().getJobNumber());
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

	
	/**
	 * Same steps as tasktype_add, for the position table: draw an id, store it on tsPosition, fill
	 * the template and run it.
	 */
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

	
	/**
	 * Same steps as tasktype_add, for the timesheet type table.
	 */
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

	
	/**
	 * Same steps as tasktype_update, for the timesheet type table; only code, name and the update
	 * audit block change.
	 */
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
		// follow stays true when no row exists. When one exists, follow takes the delete's result,
		// and a failed delete skips the insert and returns false.
		boolean follow = true;
		if (document_notificationVersion_exists(d, reference))
			follow = document_notificationVersion_delete(d, reference);
		
		if (follow)
		{
			// Without an application or version, nothing is inserted, yet the method returns true.
			// So an empty version on a document that had a link ends with no link and a true
			// result.
			if (!d.getApplication1().equals("") && !d.getVersion().equals("")) {
				String query = INSERT_NOTIFVERSION;
				query = StringTools.substitute(query,"%01",sqlLiteral(d.getApplication1()));
				query = StringTools.substitute(query,"%02",sqlLiteral(d.getVersion()));
				query = StringTools.substitute(query,"%03",sqlLiteral(d.getEnvId()));				
				// The reference is the document type: 1 for incident reports and 2 for change
				// requests, as the wrappers below pass it.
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

		// An SQL error is logged and counts as "no row", so document_notificationVersion_add then
		// goes straight to the insert.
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


	/**
	 * Type 1 marks incident reports in the version link table.
	 */
	public boolean incidentReport_notificationVersion_add(IncidentReport ir) {
		return document_notificationVersion_add(ir, 1);
	}

	public boolean incidentReport_notificationVersion_delete(IncidentReport ir) {
		return document_notificationVersion_delete(ir, 1);
	}

	/**
	 * Type 2 marks change requests in the version link table.
	 */
	public boolean changeRequest_notificationVersion_add(ChangeRequest cr) {
		return document_notificationVersion_add(cr, 2);
	}

	public boolean changeRequest_notificationVersion_delete(ChangeRequest cr) {
		return document_notificationVersion_delete(cr, 2);
	}


	public boolean testerNote_add(TesterNote testerNote){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		// The id is drawn and stored on testerNote before the insert runs.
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
		// Empty start or end dates go in as 0.
		query = StringTools.substitute(query, "%06", testerNote.getStartDate().equals("") ? "0" : testerNote.getStartDate());
		query = StringTools.substitute(query, "%07", testerNote.getEndDate().equals("")?"0":testerNote.getEndDate());
		query = StringTools.substitute(query, "%08", String.valueOf(testerNote.getValidated()));
		// An empty opening date is set on testerNote to today's date in native format before it is
		// written.
		if (testerNote.getCreatedThe().equals("")) testerNote.setCreatedThe(DateFormats.nativeFormat(new Date()));
		query = StringTools.substitute(query, "%09", testerNote.getCreatedThe());
		// The creating user is always the current login, and it is stored on testerNote as well.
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
		// The current native date and the login fill the TSN_TOPND and TSN_COPNUS markers, and the
		// login is also stored on the note as modifiedBy.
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
  					testerNote.setValidated(rs.getInt("TSN_NVALID"));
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


	/**
	 * Reads the notes of the maintenance report that testerNotes holds, earliest start first. Each
	 * note is given that same report object as its parent.
	 */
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
  				.append("TSN_NVALID ");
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
  					tsn.setValidated(rs.getInt("TSN_NVALID"));
  					// Dates are read here as the raw column strings, while testerNote_read pads
  					// them through dfDate.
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
  				.append("TSN_NVALID, ")
  				.append("MNT_NMIL, MNT_NCHR, MNT_CTXT  ");
  				sql.append("FROM ").append(qualifiedFile(dmd, TESTERNOTE_TABLE));
  				sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARMMNTF1")).append(" ON TSN_NMRMIL = MNT_NMIL and TSN_NMRCHR = MNT_NCHR");
  				if (sqlCommand != null && ! sqlCommand.equals("")) {
  					sql.append(" WHERE ").append(sqlCommand);
  					// When the list holds a report, its keys are added after sqlCommand with AND,
  					// so both filters apply.
  					if (mreport != null) sql.append("   AND TSN_NMRMIL =").append(mreport.getMillesime()).append("   AND TSN_NMRCHR =").append(mreport.getChrono());
  				} else {
  					// Without sqlCommand, the report keys (when there is a report) form the whole
  					// WHERE clause; with neither, every note is listed.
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
  					tsn.setValidated(rs.getInt("TSN_NVALID"));
  					tsn.setStartDate(nullString(rs.getString("TSN_TSTRD")));
  					tsn.setEndDate(nullString(rs.getString("TSN_TENDD")));
  					MaintenanceReport mr = new MaintenanceReport();
  					mr.setMillesime(dfMillesime.format(rs.getDouble("MNT_NMIL")));
  					mr.setChrono(dfChrono.format(rs.getDouble("MNT_NCHR")));
  					mr.setDescription(nullString(rs.getString("MNT_CTXT")));
  					// Replaces the parent set above with a report built from the joined row, which
  					// holds only its keys and description.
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


	public boolean testReport_add(TestReport testReport){
		boolean insertOk = false;
		if (!IsConnected())
			return false;
		// The id is drawn and stored on testReport before the insert runs.
		int id = getIdentifier(TESTREPORT_TABLE);
		testReport.setId(id);
		String query = INSERT_TESTREPORT;
		query = StringTools.substitute(query, "%00", String.valueOf(id));
		// %01 is the parent tester note's id, so the note must already be stored and carry its id.
		query = StringTools.substitute(query, "%01", String.valueOf(testReport.getParentTestterNote().getId()));
		query = StringTools.substitute(query, "%02", StringTools.quotedString(testReport.getText()));
		query = StringTools.substitute(query, "%03", StringTools.quotedString(testReport.getDescription()));
		query = StringTools.substitute(query, "%04", testReport.getStartDate().equals("") ? "0" : testReport.getStartDate());
		query = StringTools.substitute(query, "%05", testReport.getEndDate().equals("")?"0":testReport.getEndDate());
		query = StringTools.substitute(query, "%06", String.valueOf(testReport.getValidated()));
		// The tester name goes in through quotedString, like the label and the comment.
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
		// %07 and %08 set the change date and the change user; the creating user and date are not
		// touched.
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
  					testReport.setDescription(nullString(rs.getString("TSR_CCMT")));
  					testReport.setStartDate(dfDate.format(rs.getDouble("TSR_TSTRD")));
  					testReport.setEndDate(dfDate.format(rs.getDouble("TSR_TENDD")));
  					testReport.setValidated(rs.getInt("TSR_NVALID"));
  					testReport.setTester(nullString(rs.getString("TSR_CTSTNA")));
  					testReport.setTimeSpent(rs.getDouble("TSR_NDURAT"));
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


	/**
	 * Reads the reports of the tester note that testReports holds, by the note's id, earliest
	 * start first, and gives each report that note as its parent. Duration and audit fields are
	 * not loaded here.
	 */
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
  				sql.append("SELECT TSR_ITSR, TSR_CLABEL, TSR_CCMT, ")
  				.append("TSR_TSTRD, TSR_TENDD, ")
  				.append("TSR_CTSTNA, ")
  				.append("TSR_NVALID ");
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
  					testReport.setDescription(nullString(rs.getString("TSR_CCMT")));
  					testReport.setStartDate(dfDate.format(rs.getDouble("TSR_TSTRD")));
  					testReport.setEndDate(dfDate.format(rs.getDouble("TSR_TENDD")));
  					testReport.setValidated(rs.getInt("TSR_NVALID"));
  					testReport.setTester(nullString(rs.getString("TSR_CTSTNA")));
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
