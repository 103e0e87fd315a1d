package com.valmera.core.connectors;

import com.valmera.aev.core.collections.IArcadCollectionBasic;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.ArcadAPIEntity;
import com.valmera.core.model.Environment;
import com.valmera.core.model.HDParameter;
import com.valmera.core.model.Version;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Arcad Connector.
 * Base connector sharing helpers to call host programs, SQL and APIs,
 * used by the more specific connectors.
 *
 */

public class ArcadConnector {
	protected static final String LIB_OBJ_FORMAT = "%1$s/%2$s";
	
	//---------------------------------------------------------------
	//------------------- CLEARCLOB FUNCTIONS -----------------------
	//---------------------------------------------------------------
	
	protected static final String TYPE_BLOB = "BLOB";
	protected static final String TYPE_CLOB = "CLOB";
	
	protected static final int ACTION_ADD = 0; 
	protected static final int ACTION_UPDATE = 1;
	
	/** Arcadlnglib : HOST LIBRARY*/
	private static final String ARCADLNGLIB = "";

	/** Prefix of the temporary library containing the temporary tables used to insert / update LOB values.*/	
	protected static String BINARY_STREAM_PREFIX = "ZLOB";
	/** Binary stream file used (Temporary table) in order to insert / update BLOB, statel_log_text, and params. */
	protected static String BINARY_STREAM_FILE = "LOBPROCESS";
	/** Binary stream field in the temporary files. */
	protected static String BINARY_STREAM_FIELD = "TMP_BLOB";
	
	private static ArcadConnectorContainer parent = ArcadConnectorContainer.getDefault();
	
	/** 
	 *  Fields of the ARCRETF1 return file:
	 *  RET_CMSGID : Error Message ID
	 *	RET_CMSLV1 : 1st level of text
	 *	RET_CMSLV2 : 2nd level of text
	 */
	protected static final String[] ARCRETF1_FIELDLIST = new String[] {"RET_CMSGID", "RET_CMSLV1", "RET_CMSLV2"};
	protected static final String[] AARKRETF1_FIELDLIST = new String[] {"RET_CMSLV1"};

	/**
	 * ArrayList containing all the cached arrays 
	 */
	protected static ArrayList<HashMap<?,?>> cachedArrays = new ArrayList<HashMap<?,?>>();
	
	/**
	 * Adds a cached array 
	 * @param cachedArray
	 */
	protected static void addCachedArray(HashMap<?,?> cachedArray) {
		cachedArrays.add(cachedArray);
	}
	
	/**
	 * Clears all cached arrays;
	 */
	public static void clearCachedArrays() {
		for (HashMap<?,?> array: cachedArrays) {
			array.clear();
		}
	}
	
	/**
	 * Clears the cache of temporary LOB files and forgets the temporary library.
	 */
	public static void clearLobArray() {
		//Empty the Blob Fields list 
		lobFiles.clear();
		// The cached lengths and the library are forgotten together, so the next getLOBFile call
		// runs the library creation and the Create Table again.
		temporaryLobLibrary = null;
	}
	
	protected static HashMap<Integer, String> statusCodeCache = new HashMap<Integer, String>();
	protected static HashMap<Integer, String> statusTextCache = new HashMap<Integer, String>();
	protected static HashMap<Integer, String> statusTypeCache = new HashMap<Integer, String>();
	protected static HashMap<Integer, Integer> docTypeIDCache = new HashMap<Integer, Integer>();
	 protected static HashMap<String, String> objectTypeCompilation = new HashMap<String, String>();
	protected static HashMap<Integer, String> docTypeCache = new HashMap<Integer, String>();

	
	static {
		// Every cache registered here is emptied by clearCachedArrays. lobFiles is not registered
		// and is cleared only by clearLobArray.
		addCachedArray(statusCodeCache);
		addCachedArray(statusTextCache);
		addCachedArray(statusTypeCache);
		addCachedArray(docTypeIDCache);
		addCachedArray(objectTypeCompilation);
		addCachedArray(docTypeCache);
	}
	
	//---------------------------------------------------------------
	//------------------- WRITE WITH LOB (API) ----------------------
	//---------------------------------------------------------------

	protected static String temporaryLobLibrary;
	protected static HashMap<String, Integer> lobFiles = new HashMap<String, Integer>();
	/**
	 * Returns the File used for BLOB / Statel_log_text
	 * @param - Type - BLOB or CLOB
	 * @param - Size of field (Cannot decrease)
	 * @return - The name of the created file (specified in the BLOB field of the table), null if creating or clearing it did not succeed 
	 */
	public static String getLOBFile(String type, int length) {
		// -1 means no CCSID, so the table key is the type alone.
		return getLOBFile(type, length, -1);
	}
	
	/**
	 * Returns the File used for BLOB / Statel_log_text
	 * @param - Type - BLOB or CLOB
	 * @param - Size of field (Cannot decrease)
	 * @return - The name of the created file (specified in the BLOB field of the table), null if creating or clearing it did not succeed 
	 */
	public static String getLOBFile(String type, int length, int ccsid) {
		String jobNumber;
		if (temporaryLobLibrary == null) {
			jobNumber = ArcadConnection.getDefault().getJobNumber().trim();
			// There is one temporary library per host job, named after the prefix and the trimmed
			// job number. For example, job number "123456" gives ZLOB123456. It is created only
			// once until clearLobArray forgets it.
			String tempLibrary = BINARY_STREAM_PREFIX+jobNumber;
			if (ArcadConnection.executeCommand(ArcadCommands.createTemporaryLibrary(tempLibrary), false))
				temporaryLobLibrary = tempLibrary;		
		}
		// The key decides the table name. For example, type "CLOB" with ccsid 1208 gives the table
		// CLOB1208 in the job library. A ccsid of -1 gives the bare type name with no CCSID
		// clause, so each type/CCSID pair gets its own table.
		String key = type+(ccsid > -1 ? ccsid : ""); 
		String tempBlobFile = String.format(LIB_OBJ_FORMAT, temporaryLobLibrary, key);
		Integer cachedLength = lobFiles.get(key);
		Statement statement = null;
		
		try {
			// A table is only re-created when the requested length is larger than the cached one.
			// A smaller request reuses the larger table and just deletes its rows, so the column
			// size never shrinks while the table is cached.
			if (cachedLength == null || cachedLength < length) {
				statement = ArcadConnection.getDefault().getConnection().createStatement();
				// The table is dropped only when it exists but is too short. On the first request
				// for a key there is nothing to drop, and the batch holds only the Create.
				if (cachedLength != null && cachedLength < length)
					statement.addBatch(String.format("Drop Table %1$s", tempBlobFile));

				statement.addBatch(String.format("Create Table %1$s (%2$s %3$s (%4$s) %5$s Default NULL)",
													tempBlobFile, BINARY_STREAM_FIELD, type, length, (ccsid > -1 ? "CCSID "+ccsid : "")));
				int[] batchResult = statement.executeBatch();
				boolean ok = true;
				for (int result: batchResult) {
					// only a failed command (-3) is counted as an error
					ok &= (result > -3);
				}
				// The new length is cached only when every batch step succeeded. Otherwise null
				// tells the caller that no usable table exists.
				if (ok)
					lobFiles.put(key, length);
				else
					tempBlobFile = null;
				
			} else {
				PreparedStatement stm;
				// The Delete keeps the table and its column size but removes the previous value,
				// which the single-row rule in updateTargetTable needs.
				stm = ArcadConnection.getDefault().prepareStatement("ClearLobFile_"+tempBlobFile, new StringBuilder("Delete From ").append(tempBlobFile).toString());
				if (stm.executeUpdate() < 0)
					tempBlobFile = null;
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		return tempBlobFile;
	}


	//---------------------------------------------------------------
	//---------------------- DEFINITIONS ALLOWING TO CALL ARCAD -
	//---------------------------------------------------------------
	
	/**
	 * Run the AART554G1 API that allows to carry out commands of type Arcad from an external program
	 * @param 	command				command to be executed
	 * @param 	useUserConnection 	whether the program is run through the user connection
	 * @return 	true if the call has been successfully terminated without error.
	 */
	public static boolean executeCommandWithArcad(String command, boolean useUserConnection)
	{
		boolean status = false;
		// An empty command is never sent and returns false.
		if(!StringTools.isEmpty(command)) {
			// AART554G1 type ARCAD API (PC_PSWD, PC_CMD) - Command Execution Interface
			ProgramParameter[] parameters = new ProgramParameter[2];
			String pswd = new String(Base64.getDecoder().decode("MTQ1Z0hra2N4NXg4cXVoZw=="));
			
			parameters[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(pswd));
			parameters[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(command, 10000));
			status = ArcadConnection.executeProgram(useUserConnection, "*LIBL", "AART554G1", parameters);
		}
		return status;
	}

	//---------------------------------------------------------------
	//------------------- DEFINITIONS API ---------------------------
	//---------------------------------------------------------------
	
	protected static ReentrantLock apiLock = new ReentrantLock(true);
	
	/**
	 * This function is to be called at the beginning of the function run by the call to the API.
	 */
	public void beginAPIAction(){
		apiLock.lock();
	}

	/**
	 * This function is to be called at the end of the task performed following a call to the API.
	 */
	public void endAPIAction(){
		apiLock.unlock();
	}

	/**
	 * This function obtains the trimmed string value of a field.
	 * @param 	rs 	matrix
	 * @param 	id 	identifier of the field.
	 * @return 	the value of the field, blank if null. 
	 */
	public String getAPIStringValue(APIResultSet rs, String id) {
		// The result is trimmed and blank when the field is null.
		return nullString(rs.getString(id));
	}
	
	/**
	 * This function obtains the integer value of a field.
	 * @param 	rs 	matrix
	 * @param 	id 	identifier of the field.
	 * @return 	the integer value of the field. 
	 */
	public int getAPIIntValue(APIResultSet rs, String id) {
		return rs.getInteger(id);
	}
	
	
	private boolean isInt(char charr)
	{
		// Only ASCII digits count, not other Unicode digits.
		if(charr >= '0' && charr <= '9')
			return true;
		else
		return false;
	}

	
	/**
	 * This function returns the first number found in a string. 
	 * It is common for a value to be represented by a string ending in a number.
	 * @param 	source 	String of which the integer is to be recovered.
	 * @return	the number, 0 if there is none.
	 */	
	protected int getEndingInt(String source){
		// This returns the first run of digits, not the last. For example, "AB12C34" gives 12 and
		// "ABC" gives 0. A run longer than int range throws NumberFormatException.
		if (StringTools.isEmpty(source)) return 0;
		int pos1 = 0;
		while(pos1 < source.length() && ! isInt(source.charAt(pos1)))
			pos1++;
		if (pos1 == source.length()) return 0;
		int pos2 = pos1+1;
		while(pos2 < source.length() && isInt(source.charAt(pos2)))
			pos2++;
		return Integer.parseInt(source.substring(pos1,pos2));
	}
	
	/**
	 * This function allows the initialization of a APIFile having only OUT fields.
	 * @param 	libraryObject
	 * @param 	fieldList 	List of parameters
	 * @return 	New APIFlile containing the fields in entry. Possible exception.
	 */	
	public static APIFile initFields(String libraryObject, String[] fieldList) throws Exception {
		return initFields(libraryObject, APIFile.Usage.OUT, fieldList);
	}

	/**
	 * This function allows the initialization of a APIFile with the given usage.
	 * @param 	libraryObject
	 * @param 	usage 		entry or exit
	 * @param 	fieldList 	List of parameters
	 * @return 	New APIFlile containing the fields in entry. Possible exception.
	 */	
	public static APIFile initFields(String libraryObject, APIFile.Usage usage, String[] fieldList) throws Exception {
		APIField[] fields = new APIField[fieldList.length];
		// The field order follows fieldList.
		for (int i=0; i<fieldList.length; i++) fields[i] = new APIField(fieldList[i]);
		return new APIFile(libraryObject, usage, fields);
	}

	/**
	 * This function transforms a null string into blank without performing a Trim.
	 * @param 	value 	String to be transformed.
	 * @return 	Associated String, blank if the value is null. 
	 */
	public static String nullStringWithoutTriming(String value){
		return value == null ? "" : value;
	}

	/**
	 * This function transforms a null string into blank.
	 * @param 	value 	String to be transformed.
	 * @return 	Associated trimmed String, blank if the value is null. 
	 */	
	public static String nullString(String value){
		return nullStringWithoutTriming(value).trim();
	}
	
	/**
	 * This function returns the character string of the File passed as a parameter (without being transformed).
	 * @param 	dbMeta  Not used.
	 * @param 	fileName The file name.
	 * @return 	The name of the file. 
	 */	
	public static final String qualifiedFile(DatabaseMetaData dbMeta, String fileName) throws SQLException{
		return fileName;
	}

	/**
	 * This function returns the character string of the File based on several elements.
	 * @param 	dbMeta Used for the catalog separator.
	 * @param 	libraryName
	 * @param 	fileName
	 * @return	The name of the file. 
	 */		
	public static final String qualifiedFile(DatabaseMetaData dbMeta, String libraryName, String fileName) throws SQLException{
		StringBuilder result = new StringBuilder();
		//When the Library has a character "." in his name one surrounds it of double quotation marks.
		if (libraryName.indexOf(".")>0){
			libraryName = "\"".concat(libraryName).concat("\"");
		}
		
		// An empty library gives the bare file name with no separator.
		result.append(libraryName.equals("") ? "" : libraryName.concat(dbMeta.getCatalogSeparator()));
		result.append(fileName);
		return result.toString();
	}

	/**
	 * This function returns the character string of the File based on several elements, including if necessary the local library.
	 * @param 	dbMeta Used for the catalog separator.
	 * @param 	fileName
	 * @return	The name of the file. 
	 */
	public static final String qualifiedFileWithLocal(DatabaseMetaData dbMeta, String fileName) throws SQLException{
		StringBuilder result = new StringBuilder();
		
		// ARCADLNGLIB is the empty constant, so this always returns fileName unchanged.
		result.append(ARCADLNGLIB.equals("") ? "" : ARCADLNGLIB.concat(dbMeta.getCatalogSeparator()));
		result.append(fileName);
		return result.toString();
	}

	/**
	 * This function returns the character string of the File, without being transformed.
	 * @param 	fileName The file name.
	 * @return	The name of the file. 
	 */	
	public static final String qualifiedFile(String fileName){
		return fileName;
	}
	
	/**
	 * This function returns the identifier of the table passed in parameter.
	 * @param 	tableName File name.
	 * @return 	The Number of the file. (-1 if it did not succeed).
	 */
	public int getIdentifier(String tableName) {
		int identity = -1; 
		ProgramParameter[] paramList = new ProgramParameter[2];
		
		if (ArcadConnection.isValid()) {
			// CCSID 13488 is UCS-2, two bytes per character. This 20-byte field therefore holds 10
			// characters, and every byte length below is twice the character count.
			AS400Text pTableName = new AS400Text(20, 13488); 
			AS400Bin4 pResult = new AS400Bin4();
			
			paramList[0] = new ProgramParameter(pTableName.toBytes(UnicodeConverter.convertToCCSID37(tableName.trim())),20);
			paramList[1] = new ProgramParameter(pResult.toBytes(0),pResult.getByteLength());

			if (ArcadConnection.executeProgram(false, "*LIBL", "AARK320G1", paramList)){
				AS400Bin4 cv = new AS400Bin4();
				// The identity stays -1 when the connection is invalid or the program call fails.
				identity=cv.toInt(paramList[1].getOutputData());
			}
		}
		return identity;
	}
	
	/**
	 * This function returns the information of the application.
	 * @param 	libraryName
	 * @return 	Current version of the application, null if it could not be read.
	 */
	public Version getApplicationInfos(String libraryName) {
		Version version = null;
		if (ArcadConnection.isValid()) {

			String aspgrp = "*";
			String application = "";
			String envId = "";
			String version2 = "";
			String libTyp = "";
			String rtnaspgrp = "";
			
			libraryName=StringTools.pad(libraryName,10);
			aspgrp=StringTools.pad(aspgrp,10);
			application=StringTools.pad(application,10);
			envId=StringTools.pad(envId,10);
			version2=StringTools.pad(version2,8);
			libTyp=StringTools.pad(libTyp,4);
			// rtnaspgrp starts from the padded aspgrp value "*", not from its own empty value.
			rtnaspgrp=StringTools.pad(aspgrp,10);
			
			// Each buffer is sized from the padded text. For example, a library padded to 10
			// characters needs 20 bytes, and a version padded to 8 needs 16.
			AS400Text pTableName = new AS400Text(libraryName.length()*2, 13488);
			AS400Text pAspgrp = new AS400Text(aspgrp.length()*2, 13488);
			AS400Text pApplication = new AS400Text(application.length()*2, 13488);
			AS400Text pEnvId = new AS400Text(envId.length()*2, 13488);
			AS400Text pVersion = new AS400Text(version2.length()*2, 13488);
			AS400Text pLibTyp = new AS400Text(libTyp.length()*2, 13488);
			AS400Text pRtnaspgrp = new AS400Text(rtnaspgrp.length()*2, 13488);
			
			ProgramParameter[] paramList = new ProgramParameter[7];
	
			paramList[0] = new ProgramParameter(pTableName.toBytes(UnicodeConverter.convertToCCSID37(libraryName.trim())),20);
			paramList[1] = new ProgramParameter(pAspgrp.toBytes(aspgrp),20);
			paramList[2] = new ProgramParameter(pApplication.toBytes(application),20);
			paramList[3] = new ProgramParameter(pEnvId.toBytes(envId),20);
			paramList[4] = new ProgramParameter(pVersion.toBytes(version2),16);
			paramList[5] = new ProgramParameter(pLibTyp.toBytes(libTyp),8);
			paramList[6] = new ProgramParameter(pRtnaspgrp.toBytes(rtnaspgrp),20);
	
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARC163C0", paramList)){
				AS400Text cvASPGroup = new AS400Text(20,13488);
				aspgrp = cvASPGroup.toObject(paramList[1].getOutputData(),0).toString();
				
				AS400Text cvAPP = new AS400Text(20,13488);
				application = cvAPP.toObject(paramList[2].getOutputData(),0).toString();
				
				AS400Text cvENVID = new AS400Text(20,13488);
				envId = cvENVID.toObject(paramList[3].getOutputData(),0).toString();
				
				AS400Text cvVERSION = new AS400Text(16,13488);
				version2 = cvVERSION.toObject(paramList[4].getOutputData(),0).toString();
				
				AS400Text cvLIBTYP = new AS400Text(8,13488);
				libTyp = cvLIBTYP.toObject(paramList[5].getOutputData(),0).toString();
				
				AS400Text cvRtnASPGroup = new AS400Text(20,13488);
				rtnaspgrp = cvRtnASPGroup.toObject(paramList[6].getOutputData(),0).toString();
				// The Version is built only from the application, environment and version fields,
				// as returned with their host padding.
				Application app = new Application(application);
				Environment env = new Environment(app,envId);
				version = new Version(env, version2);
			}
		}
		return version;
	}
	
	/**
	 * This function allows to obtain the IFS Key according to an Internal name and to its environment.
	 * @param 	internalName
	 * @param 	application
	 * @param 	environmentId
	 * @param 	versionNumber
	 * @return 	The existing IFS Key.
	 */
	public String getIfsNameFromInternalName(String internalName,String application,String environmentId,String versionNumber) {
		String ifsname = "";
		if (ArcadConnection.isValid()) {
			// A 9-character internal name gets a leading space so it fills the 10-character host
			// field.
			if (internalName.length()==9)
				internalName = " "+internalName;
			AS400Text pNAMTYP = new AS400Text(2, 13488);
			AS400Text pAPPID = new AS400Text(20, 13488);
			AS400Text pTSTID = new AS400Text(20, 13488);
			AS400Text pVERNUM = new AS400Text(16, 13488);
			AS400Text pIFSCODE = new AS400Text(20, 13488);
			AS400Text pFILENAME = new AS400Text(1510, 13488);
			AS400PackedDecimal pSIZE = new AS400PackedDecimal(5, 0);

			ProgramParameter[] paramList = new ProgramParameter[7];

			paramList[0] = new ProgramParameter(pNAMTYP.toBytes("L"),2);
			paramList[1] = new ProgramParameter(pAPPID.toBytes(application),20);
			paramList[2] = new ProgramParameter(pTSTID.toBytes(environmentId),20);
			paramList[3] = new ProgramParameter(pVERNUM.toBytes(versionNumber),16);
			paramList[4] = new ProgramParameter(pIFSCODE.toBytes(internalName),20);
			paramList[5] = new ProgramParameter(pFILENAME.toBytes(""),1510);
			paramList[6] = new ProgramParameter(pSIZE.toBytes(0),pSIZE.getByteLength());

			pIFSCODE.toBytes(internalName);
			
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARC155G5", paramList)){
				AS400PackedDecimal cv = new AS400PackedDecimal(5,0);
				AS400Text cvFILENAME = new AS400Text(1510,13488);
				// Packed decimal (5,0) holds at most 99999.
				int size = ((BigDecimal)cv.toObject(paramList[6].getOutputData(),0)).intValue();
				ifsname = cvFILENAME.toObject(paramList[5].getOutputData(),0).toString();
				// The host returns the useful length separately. The 1510-byte field holds 755
				// characters, so a size above that throws StringIndexOutOfBoundsException.
				ifsname = ifsname.substring(0, size);
			}
		}
		return ifsname;
	}
	
	/**
	 * This function obtains the IFS Key of the file according to the Key of the File.
	 * @param 	ifsName IFS Key of File.
	 * @return 	Key of file (ex: AARRANE1).
	 */
	public String getInternalNameFromIfsName(String ifsName){
		String internalName = "";

		if (!ifsName.equals("") && ArcadConnection.isValid())
		{
				AS400Text pIFSNAME = new AS400Text(1510, 13488);
				AS400PackedDecimal pSIZE = new AS400PackedDecimal(5, 0);
				AS400Text pIFSCODE = new AS400Text(20, 13488);
				

				ProgramParameter[] paramList = new ProgramParameter[3];
				
				paramList[0] = new ProgramParameter(pIFSNAME.toBytes(ifsName),1510);
				paramList[1] = new ProgramParameter(pSIZE.toBytes(ifsName.length()),4);
				paramList[2] = new ProgramParameter(pIFSCODE.toBytes(StringTools.pad("",10)),20);
				
				if (ArcadConnection.executeProgram(false, "*LIBL", "AARD060G2", paramList)){
					AS400Text cvIFSCODE = new AS400Text(20,13488);
					internalName = cvIFSCODE.toObject(paramList[2].getOutputData(),0).toString();
				}

		}
		return internalName;
	}

	/**
	 * This function allows to carry out, by application program of <em>the SQL</em> type order.
	 * @param 	command 	OF TYPE SQL (UPDATE, DELETE, ...)
	 * @return 	<b>true</b> if it succeeded. 
	 */
	public boolean executeArcadSql(String command) {
		String pwd = new String(Base64.getDecoder().decode("VEVaTEtQTVNTQQ=="));
		String code = null;
		boolean ok = false;
		
		if(ArcadConnection.isValid()) {
			// AAR250G1 type ARCAD API (PC_PSWD, PC_SQLL, PC_SQLD) - Interface de modification - Executing a SQL Order
			int commandLength = command.length();
			// The real length is taken before padding, so the host gets the SQL length while the
			// buffer is always 5000 characters. In UCS-2 that is 10000 bytes.
			command = StringTools.pad(command,5000);
			pwd = StringTools.pad(pwd,10);
			ProgramParameter[] paramList = new ProgramParameter[6];

			AS400Text pPassword = new AS400Text(pwd.length()*2, 13488);
			AS400PackedDecimal pTotalSize = new AS400PackedDecimal(5, 0);
			AS400PackedDecimal pQuerySize = new AS400PackedDecimal(5, 0);
			AS400Text pCommand = new AS400Text(command.length()*2, 13488);
			AS400Text pCode = new AS400Text(14, 13488);
			AS400PackedDecimal pAffectedRows = new AS400PackedDecimal(9, 0);

			
			// Password Assignment
			paramList[0] = new ProgramParameter(pPassword.toBytes(pwd),20);
			// PC_SQLL(RPK4) :Command Length of the SQL Request
			paramList[1] = new ProgramParameter(pTotalSize.toBytes(commandLength),4);
			// PC_SQLD(RPK4) :Size of the SQL Request (identical to PC_SQLL)
			paramList[2] = new ProgramParameter(pQuerySize.toBytes(commandLength),4);
			// PC_CMDE : SQL Request
			paramList[3] = new ProgramParameter(pCommand.toBytes(command),10000);
			// PC_SQLC: SQLCODE OF THE ORDER
			paramList[4] = new ProgramParameter(pCode.toBytes(""),14);
			// NUMBER OF LINES AFFECTED BY THE SQL UPDATE
			paramList[5] = new ProgramParameter(pAffectedRows.toBytes(0),4);
			
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARK250G1", paramList))
			{
				code = (String)pCode.toObject(paramList[4].getOutputData());
				//used in the event of SQL error
				ok = code.trim().equals("");
				if(!ok) {
					MessageManager.logDiagnostic(new StringBuilder("[AARK250G1] SQL Error : ").append(code).toString());
					MessageManager.addMessage("AARK250G1", 8, 4, //
							new StringBuilder("[AARK250G1] SQL Error : ").append(code).append("\n").append(command).toString());
				}
			}
		}
		return ok;
	}
	
	
	/**
	 * This function displays the first error message during an execution of API.
	 * @param apiName, name of the tested API
	 * @param rs, results of the API
	 * @return	true if no error message
	 */
	protected boolean monitorErrorMessage(String apiName, APIResultSet rs){
		String field = rs.getString("AARKRETF1.RET_JFLD");
		String proc = rs.getString("AARKRETF1.RET_JPRCNA");
		String msgid = rs.getString("AARKRETF1.RET_CMSGID");			
		String level1 = rs.getString("AARKRETF1.RET_CMSLV1");			
		String level2 = rs.getString("AARKRETF1.RET_CMSLV2");
		
		
		// An empty message ID means success, whatever the other return fields hold.
		if(StringTools.isEmpty(msgid)) 
			return true;
		else{
			Message aMessage = MessageManager.addMessage(apiName, 8, msgid + ": "+level1);
			if(!StringTools.isEmpty(level2)){
				// Host formatting characters in the second-level text are replaced before it is
				// shown.
				aMessage.addDetail(8, (MessageFile.substituteFormattingCharacters(level2)).trim());
			}
			if(!StringTools.isEmpty(field))
				aMessage.addDetail(8, "Field: "+field);
			if(!StringTools.isEmpty(proc))
				aMessage.addDetail(8, "Procedure: "+proc);
			return false;		
		}
	}
	
	/**
	 * Is the container connected
	 */
	public boolean IsConnected(){
		ArcadConnectorContainer connectorContainer = getParent();
		ArcadConnection arcadConnection;
		if (connectorContainer != null && (arcadConnection = connectorContainer.getConnection()) != null) {
			String testDroppedConn = arcadConnection.getTestDroppedConnection();
			// With "always" the connection is probed on every call. With "only_after" it is probed
			// only after a drop has been seen. Any other value skips the probe.
			if (("always".equals(testDroppedConn) || (arcadConnection.hasDropped() && "only_after".equals(testDroppedConn))) &&
					!arcadConnection.isConnectionAlive()) {
				// A dead connection is only recorded as an exception (SQLState 08001). The
				// returned value still comes from ArcadConnection.isValid().
				SQLException e = new SQLException("Connection death", "08001");
				MessageManager.addException(e);
			}
			return ArcadConnection.isValid();
		}else {
			return false;
		}		
	}
	
	public List<APIResult> executeAPI(API api) {
		List<APIResult> results = null;
		if (IsConnected()) {
			// The lock is released in the finally block, so a failing program call never leaves
			// the API blocked. The result stays null when not connected or when the call throws.
			beginAPIAction();
			try {
				Program program = new Program(api);
				results = program.executeForAll();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			} finally {
				endAPIAction();
			}
		}
			
		return results;
	}
	
	public ArcadConnectorContainer getParent() {
		return parent;
	}

	public void setParent(ArcadConnectorContainer parent){
		// parent is static, so this changes the container for every connector instance.
		ArcadConnector.parent = parent;
	}

	/**
	 * This function turns the type of document into the associated Key
	 * @param 	docTypeID ID of file type (0 is read as 3).
	 * @return 	Key of the file type.
	 */
	public String getDocumentCode(int docTypeID){
		// Document type 0 is read as type 3. Packed decimal (1,0) holds only one digit, so IDs
		// above 9 cannot be converted.
		if (docTypeID == 0)
			docTypeID = 3;
		String docCode = docTypeCache.get(docTypeID);
		// A blank cached code counts as missing, so the host program is called again for it.
		if (StringTools.isEmpty(docCode) && ArcadConnection.isValid()) {
			AS400PackedDecimal pDocType = new AS400PackedDecimal(1, 0);
			AS400Text pDocCode = new AS400Text(4, 13488);
			
			ProgramParameter[] paramList = new ProgramParameter[2];
	
			paramList[0] = new ProgramParameter(pDocType.toBytes(docTypeID));
			// This is an output-only 4-byte field, which holds 2 characters in UCS-2.
			paramList[1] = new ProgramParameter(4);
	
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARM401R5", paramList)){
				docCode = pDocCode.toObject(paramList[1].getOutputData(),0).toString();
				docTypeCache.put(docTypeID,docCode);
			}
		}
		return docCode;
	}
	
	/**
	 * This function allows to recover the code of the state of an integer number
	 * @param 	statusId Identifier Key of the status
	 * @return	Code associated with the state sent in entry
	 */
	public String getStatusCode(int statusId){
		 // Status 0 returns blank without calling the host.
		 if(statusId == 0)
			 return "";
		 Integer key = statusId;
		 String code = statusCodeCache.get(key);
		 if (code == null) {
			 // One loadStatusInfos call fills all four status caches. A failed load caches
			 // nothing, so the next request retries the host.
			 if (loadStatusInfos(statusId))
				 code = statusCodeCache.get(key);
			 else code = "";
		 }
		 return code;
	}

	/**
	 * This function allows to obtain the comment associated to the state Key in parameter.
	 * @param 	statusId 	Key of the desired status.
	 * @return	Comment associated with the state sent in entry.
	 */
	public String getStatusText(int statusId){
		if(statusId == 0)
			return "";
		Integer key = statusId;
		String code = statusTextCache.get(key);
		if (code == null) {
			if (loadStatusInfos(statusId))
				code = statusTextCache.get(key);
			else code = "";
		}
		return code;
	}

	/**
	 * This function allows to obtain the type of the desired state by the unique key of the state.
	 * @param 	statusId  Key of the state desired
	 * @return	Type type of the desired state.
	 */
	public String getStatusType(int statusId){
		if(statusId == 0)
			return "";
		Integer key = statusId;
		String code = statusTypeCache.get(key);
		if (code == null) {
			if (loadStatusInfos(statusId))
				code = statusTypeCache.get(key);
			else code = "";
		}
		return code;
	}

	/**
	 * This function returns the document type ID associated with the unique state key sent in parameter.
	 * @param 	statusId Key of the desired state.
	 * @return 	The document type ID, 0 if it could not be read.
	 */
	public int getDocTypeID(int statusId){
		// Unlike the other status getters, 0 is not short-circuited here and is looked up on the
		// host.
		Integer key = statusId;
		Integer code = docTypeIDCache.get(key);
		if (code == null) {
			if (loadStatusInfos(statusId))
				code = docTypeIDCache.get(key);
			else code = 0;
		}
		return code;
	}
	
	/**
	 * This function loads the state information corresponding to the unique state key sent in parameter.
	 * @param 	statusId Key of the desired state.
	 * @return 	true if the reading succeeds
	 */
	protected boolean loadStatusInfos(int statusId){
		boolean ok = false;
		
		if (ArcadConnection.isValid()) {
			String docTypText = "";
			String statusCode = "";
			String statusTyp  = "";
			int docTypId = 0;
			
			AS400PackedDecimal pStatusId = new AS400PackedDecimal(9, 0);
			AS400Text pStatusCode = new AS400Text(12, 13488);
			AS400Text pDocTypText = new AS400Text(60, 13488);
			AS400Text pStatusTyp  = new AS400Text(2, 13488);
			AS400PackedDecimal pDocTypId = new AS400PackedDecimal(1, 0);
			
			ProgramParameter[] paramList = new ProgramParameter[5];

			paramList[0] = new ProgramParameter(pStatusId.toBytes(statusId),pStatusId.getByteLength());
			paramList[1] = new ProgramParameter(12);
			paramList[2] = new ProgramParameter(60);
			paramList[3] = new ProgramParameter(2);
			paramList[4] = new ProgramParameter(pDocTypId.toBytes(docTypId),pDocTypId.getByteLength());
	
			// The caches are written only after a successful call. Every value except the document
			// type ID is trimmed before caching.
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARM401R3", paramList)){
				statusCode = pStatusCode.toObject(paramList[1].getOutputData(),0).toString();
				statusCode = statusCode.trim();
				Integer key = statusId;
				statusCodeCache.put(key,statusCode);
				docTypText = pDocTypText.toObject(paramList[2].getOutputData(),0).toString();
				docTypText = docTypText.trim();
				statusTextCache.put(key,docTypText);
				statusTyp = pStatusTyp.toObject(paramList[3].getOutputData(),0).toString();
				statusTyp = statusTyp.trim();
				statusTypeCache.put(key,statusTyp);
				docTypId = ((BigDecimal)pDocTypId.toObject(paramList[4].getOutputData(),0)).intValue();
				docTypeIDCache.put(key,docTypId);
				ok = true;
			}
		}
		return ok;
	}
	
	/**
	 * This function loads the state Key according to its type and its state code.
	 * @param 	docTypeID The document type ID
	 * @param 	statusCode The status code
	 * @return the integer value of this status
	 */
	public int getStatusId(int docTypeID, String statusCode){
		int statusId = 0;
		if (ArcadConnection.isValid()) {
			AS400PackedDecimal pDocType = new AS400PackedDecimal(1, 0);
			AS400Text pStatusCode = new AS400Text(12, 13488);
			AS400PackedDecimal pStatusId = new AS400PackedDecimal(9, 0);
			
			ProgramParameter[] paramList = new ProgramParameter[3];

			paramList[0] = new ProgramParameter(pDocType.toBytes(docTypeID));
			// The status code is padded to 6 characters, which is 12 bytes in UCS-2. It returns 0
			// when the connection is invalid or the call fails.
			paramList[1] = new ProgramParameter(pStatusCode.toBytes(StringTools.pad(statusCode,6)),12);
			paramList[2] = new ProgramParameter(pStatusId.toBytes(0),pStatusId.getByteLength());
	
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARM401R2", paramList)){
				statusId = ((BigDecimal)pStatusId.toObject(paramList[2].getOutputData(),0)).intValue();
			}
		}
		return statusId;
	}
	
	/**
	 * This function allows to recover the status of a step for a document type.
	 * @param 	docTypeID
	 * @param 	statusStep The step code. 
	 * @return The status corresponding to the TYPE and the step entered in parameters   
	 */
	public String getDocumentStatus(int docTypeID, String statusStep){
		String statusValue = "";
		if (ArcadConnection.isValid()) {
			AS400PackedDecimal pDocType = new AS400PackedDecimal(1, 0);
			AS400Text pStatusStep = new AS400Text(8, 13488);
			AS400Text pStatusValue = new AS400Text(12, 13488);
	
			ProgramParameter[] paramList = new ProgramParameter[3];

			paramList[0] = new ProgramParameter(pDocType.toBytes(docTypeID));
			// The step is padded to 4 characters, which is 8 bytes.
			paramList[1] = new ProgramParameter(pStatusStep.toBytes(StringTools.pad(statusStep,4)),8);
			paramList[2] = new ProgramParameter(12);
	
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARM401R6", paramList)){
				statusValue = pStatusValue.toObject(paramList[2].getOutputData(),0).toString();
				statusValue = statusValue.trim();
			}
		}
		return statusValue;
	}
	
	/**
	 * This function allows to read the Identification Key of a file according to its Type, its Code and its Language.
	 * @param 	code 	code of the searched element.
	 * @param 	type 	type of the desired element.
	 * @param 	language,
	 * @return 	The ID of the matrix element in parameter. 
	 */
	public int readParamIdFromCode(String code, String type, String langue)
	{
		int id = -1;
		ProgramParameter[] paramList = new ProgramParameter[4];
		if(ArcadConnection.isValid()) {
			AS400Text pType = new AS400Text(4, 13488);
			AS400Text pCode = new AS400Text(20, 13488);
			AS400Text pLangue = new AS400Text(6, 13488);
			AS400Bin4 pId= new AS400Bin4();
			
			// Type, code and language are padded to 2, 10 and 3 characters to fill their 4, 20 and
			// 6-byte fields. It returns -1 on failure.
			paramList[0] = new ProgramParameter(pType.toBytes(StringTools.pad(type,2)),4);
			paramList[1] = new ProgramParameter(pCode.toBytes(StringTools.pad(code,10)),20);
			paramList[2] = new ProgramParameter(pLangue.toBytes(StringTools.pad(langue,3)),6);
			paramList[3] = new ProgramParameter(pId.toBytes(0),pId.getByteLength());
			
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARK050R4", paramList)){
				AS400Bin4 cv = new AS400Bin4();
				id=cv.toInt(paramList[3].getOutputData());
			}
		}			
		return id;
	}
	
	public boolean readParamFromId(HDParameter parameter, int id, String langue)
	{
		String code="";
		String text="";
		String type="";
		ProgramParameter[] paramList = new ProgramParameter[5];

		if(ArcadConnection.isValid()) {
			AS400Bin4 pId= new AS400Bin4();
			AS400Text pLangue = new AS400Text(6, 13488);
			AS400Text pCode = new AS400Text(20, 13488);
			AS400Text pText = new AS400Text(80, 13488);
			AS400Text pType = new AS400Text(4, 13488);
			
			paramList[0] = new ProgramParameter(pId.toBytes(id),pId.getByteLength());
			paramList[1] = new ProgramParameter(pLangue.toBytes(StringTools.pad(langue,3)),6);
			paramList[2] = new ProgramParameter(20);
			paramList[3] = new ProgramParameter(80);
			paramList[4] = new ProgramParameter(4);
			
			// The parameter object is changed only when the call succeeds. Otherwise it is left as
			// it was and false is returned.
			if (ArcadConnection.executeProgram(false, "*LIBL", "AARK050R5", paramList)){
				code=pCode.toObject(paramList[2].getOutputData(),0).toString();
				text=pText.toObject(paramList[3].getOutputData(),0).toString();
				type=pType.toObject(paramList[4].getOutputData(),0).toString();
				parameter.setId(id);
				parameter.setCode(code.trim());
				parameter.setText(text.trim());
				parameter.setSubType(type.trim());
				return true;
			}
		}			
		return false;
	}
	
	/**
	 * This function reads the data area passed in parameter.
	 * @param library 	File containing the Data Area to be read. Allows to enter an object entirely.
	 * @param dataaraName 	Name of the Data Area to be read.  Allows to enter an object entirely.
	 * @param offset 			Start position in Data Area.
	 * @param length 			Size of Data to be read.
	 * @param nature 			Type of data to be processed (Character, Numerical,...)
	 * @return 	The data of the DTAARA to be read
	 */
	@Deprecated
	public String getDataareaStringValue(String library, String dataaraName, int offset, int length, String nature)
	{
		String dtaaraValue = "";
		// A negative length is sent as 0.
		if (length<0){
			length=0;
		}
		if (ArcadConnection.isValid()) 
		{
			AS400Text pDataaraName = new AS400Text(20, 13488);
			AS400Text pLibrary = new AS400Text(20, 13488);
			AS400Text pArcParam = new AS400Text(8, 13488);
			AS400Text pNature = new AS400Text(2, 13488);
			AS400Text pCreateInf = new AS400Text(2, 13488);
			AS400PackedDecimal pCreateLength = new AS400PackedDecimal(5, 0);
			AS400Text pCreateText = new AS400Text(100, 13488);
			AS400PackedDecimal pStart = new AS400PackedDecimal(5, 0);
			AS400PackedDecimal pLength = new AS400PackedDecimal(5, 0);
			AS400Text pDataaraValue = new AS400Text(8000, 13488);
	
			ProgramParameter[] paramList = new ProgramParameter[10];

			// Name and library are trimmed, converted, then padded to the 10-character host field.
			paramList[0] = new ProgramParameter(pDataaraName.toBytes(StringTools.pad(UnicodeConverter.convertToCCSID37(dataaraName.trim()),10)),20);
			paramList[1] = new ProgramParameter(pLibrary.toBytes(StringTools.pad(UnicodeConverter.convertToCCSID37(library.trim()),10)),20);
			paramList[2] = new ProgramParameter(pArcParam.toBytes(StringTools.pad("",4)),8);
			paramList[3] = new ProgramParameter(pNature.toBytes(nature),2);
			paramList[4] = new ProgramParameter(pCreateInf.toBytes("0"),2);
			paramList[5] = new ProgramParameter(pCreateLength.toBytes(0),4);
			paramList[6] = new ProgramParameter(pCreateText.toBytes(StringTools.pad("",50)),100);
			paramList[7] = new ProgramParameter(pStart.toBytes(offset),4);
			paramList[8] = new ProgramParameter(pLength.toBytes(length),4);
			paramList[9] = new ProgramParameter(8000);
	
			if (ArcadConnection.executeProgram(false,"*LIBL", "AARK340R4", paramList))
			{
				// The result is the whole 8000-byte area (4000 characters), untrimmed.
				dtaaraValue = pDataaraValue.toObject(paramList[9].getOutputData(),0).toString();
			}
		}			
		return dtaaraValue;
	}
		
	/**
	 * This uses the same parameter layout as the read variant but calls AARK340R5. It returns the
	 * 8000-byte result area as text, or blank when the call fails.
	 */
	public String changeDataareaStringValue(String library, String dataaraName, int offset, int length, String nature, String value)
	{
		String dtaaraValue = "";
		if (length<0){
			length=0;
		}
		if (ArcadConnection.isValid()) 
		{
			AS400Text pDataaraName = new AS400Text(20, 13488);
			AS400Text pLibrary = new AS400Text(20, 13488);
			AS400Text pArcParam = new AS400Text(8, 13488);
			AS400Text pNature = new AS400Text(2, 13488);
			AS400Text pCreateInf = new AS400Text(2, 13488);
			AS400PackedDecimal pCreateLength = new AS400PackedDecimal(5, 0);
			AS400Text pCreateText = new AS400Text(100, 13488);
			AS400PackedDecimal pStart = new AS400PackedDecimal(5, 0);
			AS400PackedDecimal pLength = new AS400PackedDecimal(5, 0);
			AS400Text pDataaraValue = new AS400Text(8000, 13488);
	
			ProgramParameter[] paramList = new ProgramParameter[10];

			paramList[0] = new ProgramParameter(pDataaraName.toBytes(StringTools.pad(UnicodeConverter.convertToCCSID37(dataaraName.trim()),10)),20);
			paramList[1] = new ProgramParameter(pLibrary.toBytes(StringTools.pad(UnicodeConverter.convertToCCSID37(library.trim()),10)),20);
			paramList[2] = new ProgramParameter(pArcParam.toBytes(StringTools.pad("",4)),8);
			paramList[3] = new ProgramParameter(pNature.toBytes(nature),2);
			paramList[4] = new ProgramParameter(pCreateInf.toBytes("0"),2);
			paramList[5] = new ProgramParameter(pCreateLength.toBytes(0),4);
			paramList[6] = new ProgramParameter(pCreateText.toBytes(StringTools.pad("",50)),100);
			paramList[7] = new ProgramParameter(pStart.toBytes(offset),4);
			paramList[8] = new ProgramParameter(pLength.toBytes(length),4);
			paramList[9] = new ProgramParameter(8000);
	
			if (ArcadConnection.executeProgram(false,"*LIBL", "AARK340R5", paramList))
			{
				dtaaraValue = pDataaraValue.toObject(paramList[9].getOutputData(),0).toString();
			}
		}			
		return dtaaraValue;
	}

	
	/**
	 * This function reads the data area passed in parameter.
	 * @param 	library 	File containing the Data Area to be read. Allows to enter an object entirely.
	 * @param 	DataaraName Name of the Data Area to be read.  Allows to enter an object entirely.
	 * @param 	offset 		Start position in Data Area.
	 * @param 	length 		Size of Data to be read (-1 reads the whole Data Area).
	 * @return 	The data of the Data Area to be read, null if it could not be read. 
	 */
	@Deprecated
	public String getDataareaStringValue(String library, String DataaraName, int offset, int length)
	{
		String value = null;

		AS400 system = ArcadConnection.getAS400();
		// This builds the IFS path of the object in the library, with type DTAARA.
		QSYSObjectPathName path = new QSYSObjectPathName(UnicodeConverter.convertToCCSID37(library.trim()), UnicodeConverter.convertToCCSID37(DataaraName.trim()), "DTAARA");

		CharacterDataArea dataArea = new CharacterDataArea(system, path.getPath());

		try{
			// A length of -1 reads the whole data area. Otherwise the offset and length select
			// part of it.
			if (length==-1)	{
				value = dataArea.read();
			}else
			{
				value = dataArea.read(offset, length);
			}
		}catch(AS400SecurityException e){
			// Every read failure is reported as a severity-16 message and leaves the result null.
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		}catch(ErrorCompletingRequestException e){
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		}catch(IllegalObjectTypeException e){
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		}catch(InterruptedException e){
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		}catch (IOException e) {
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addMessage("READ DATAAREA : ".concat(library).concat("/").concat(DataaraName), 16, e.getMessage());
		}
		return value;
	}
	
	
	/** Listeners confirmation processing */
	private IConfirmationProcess confirmationListener = null;
	
	/**
	 * Both getter/setter pairs share the same single listener field.
	 */
	public IConfirmationProcess getConfirmationListeners() {
		return confirmationListener;
	}

	public void setConfirmationListeners(IConfirmationProcess listener) {
		this.confirmationListener = listener;
	}

	public IConfirmationProcess getConfirmationListener() {
		return confirmationListener;
	}

	public void setConfirmationListener(IConfirmationProcess confirmationListener) {
		this.confirmationListener = confirmationListener;
	}
	
	/**
	* Executes a host command through a call to QCMDEXC.
	* @param 	command 	command to be executed.
	* @return 	true if the call succeeded.
	*/
    public boolean executeCommandInSQL(String command)
    {
        // Single quotes are doubled so the command stays one SQL string literal. The length passed
        // is that of the unescaped trimmed command, which is what QCMDEXC executes.
        String quotedCommand = command.replaceAll("'" ,"''").trim();
        StringBuilder sb = new StringBuilder();
        String commandSize = String.valueOf(command.trim().length());
        // The length is zero-filled to 10 digits and given 5 decimals to match QCMDEXC's
        // DECIMAL(15,5) length parameter. For example, "DSPLIB X" has 8 characters and becomes
        // 0000000008.00000.
        commandSize = CoreStringTools.completion(commandSize,'0', 10,true);
        sb.append("CALL QCMDEXC(") ;
        sb.append('\'').append(quotedCommand).append('\'') ;
        sb.append(", ").append(commandSize).append(".00000");
        sb.append(')') ;

        try
        {
            MessageManager.addMessage(Labels.resString("ArcadConnector.SQL.execute", command), 1, sb.toString());
            Connection ctn = getParent().getConnection().getConnection();
            CallableStatement cstm = ctn.prepareCall(sb.toString());
            cstm.executeUpdate();
            cstm.close();
            return true;
        }
        catch(SQLException e)
        {
            MessageManager.addException(e, 4).addDetail(8, sb.toString());
            return false;
        }
    }

    public String getTimestamp(final String data) {
    	SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try {
			// Only the first 23 characters are parsed. Shorter input throws
			// StringIndexOutOfBoundsException, which is not caught. The result is in
			// Date.toString() form, not the input pattern.
			return dateFormatter.parse(data.substring(0, 23)).toString();
		} catch (ParseException ex) {
			MessageManager.addException(ex, 4).addException(ex);
		};
		// A value that cannot be parsed gives blank.
		return "";
    }
    
	/**
	 * This function returns a table of elements from a list. 
	 * @param 	lst The list of APIParameter elements.
	 * @return 	The parameter table containing all the elements of the previous list
	 */
	protected APIParameter[] getParameterFromList(ArrayList<?> lst)
	{
		APIParameter result[] = new APIParameter[lst.size()];
		for(int i=0;i<lst.size();i++)
			result[i] = (APIParameter)lst.get(i);
		return result;
	}
	
	/**
	 * Prepares the statement on the session's JDBC connection and binds the values from index 1.
	 */
	protected PreparedStatement prepare(String sql, Object... values) throws SQLException {
		Connection ctn = getParent().getConnection().getConnection();
		PreparedStatement ps = ctn.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
		return ps;
	}

	/**
	 * Runs an insert, update or delete with its values; an SQL error is logged and gives false.
	 */
	protected boolean executeUpdate(String sql, Object... values) {
		PreparedStatement stm = null;
		try {
			stm = prepare(sql, values);
			stm.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(stm);
		}
	}

	/**
	 * The creation and update audit columns of a table, in the order of auditMarkers' values.
	 */
	protected static String auditColumns(String prefix) {
		return prefix + "_TCRTT, " + prefix + "_JCRTUS, " + prefix + "_JCRTPG, " + prefix + "_JCJNAM, " + prefix + "_JCJUSR, " + prefix + "_JCJNBR, "
				+ prefix + "_TUPDT, " + prefix + "_JUPDUS, " + prefix + "_JUPDPG, " + prefix + "_JUJNAM, " + prefix + "_JUJUSR, " + prefix + "_JUJNBR";
	}

	protected static String auditMarkers() {
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
	}

	/**
	 * The stored rows of a text read back as its rows joined by CRLF: each line in pieces of at most
	 * 60 characters, an empty line as one empty row.
	 */
	protected static List<String> textRows(String text) {
		List<String> rows = new ArrayList<String>();
		for (String line : text.replace("\r\n", "\n").split("\n")) {
			String[] pieces = StringTools.split(line, 60);
			if (pieces.length == 0)
				rows.add(line);
			for (String piece : pieces)
				rows.add(piece);
		}
		return rows;
	}

	/**
	 * This function closes the object passed as a parameter (Interface API).
	 * @param 	obj
	 */	
	protected void closeSqlObjects(Object obj){
		try{
			// Null is ignored, and a close error is logged rather than thrown.
			if (obj != null)
			{
				if (obj instanceof Statement)
				{
					((Statement)obj).close();
				}
				else if (obj instanceof ResultSet)
				{
					((ResultSet)obj).close();
				}
				else if (obj instanceof PreparedStatement)
				{
					((PreparedStatement)obj).close();
				}
			}
		}catch(SQLException e)
		{
			MessageManager.addAndPrintException(e, 1);
		}
	}
	
	protected boolean updateBinaryStream(StringReader reader, int cursorSize, String table, String field, String ID, int value, String type, int size)
	{
		// DBCLOB is stored as UCS-2 (13488). Any other type uses UTF-8 (1208).
		int ccsid = type.equals("DBCLOB") ? 13488 : 1208;
		return updateBinaryStream(reader, cursorSize, table, field, ID, value, type, size, ccsid);
	}

	
	protected boolean updateBinaryStream(StringReader inputStream, int cursorSize, String table, String field, String ID, int value, String type, int size, int ccsid)
	{		
		boolean ok = false;
		
		if (inputStream != null)
		{
			// There are three steps: get or empty the temporary table, insert the value as one
			// row, then copy it into the target row. A failure at any step stops the chain and
			// returns false.
			String tempBlobFile = getLOBFile(type, size, ccsid);
			if(!StringTools.isEmpty(tempBlobFile) && fillTemporaryCLOBFile(tempBlobFile, inputStream, cursorSize))
				ok = updateTargetTable(tempBlobFile, table, field, ID, value);
		}
		return ok;
	}
	
	/**
	 * Inserts the content of the reader into the temporary LOB file; the reader is closed afterwards.
	 * @param temporaryFile
	 * @param inputStream
	 * @param cursorSize
	 * @return true if exactly one row was inserted
	 */
	protected boolean fillTemporaryCLOBFile(String temporaryFile, StringReader inputStream, int cursorSize) {
		boolean ok = false;
		PreparedStatement stmInsertLobProcess = null;
		String readRequest = new StringBuilder("Insert Into ").append(temporaryFile).append("(").append(BINARY_STREAM_FIELD).append(") VALUES(?)").toString();
		try {
			stmInsertLobProcess = ArcadConnection.getDefault().prepareStatement(readRequest);
			stmInsertLobProcess.setCharacterStream(1, inputStream);
			// Success requires exactly one inserted row, matching the single-row rule of
			// updateTargetTable.
			ok = stmInsertLobProcess.executeUpdate() == 1;
		} catch (Exception ex) {
			MessageManager.addAndPrintException(ex);
			return ok;
		} finally {
			// The reader is closed in all cases, so the caller cannot reuse it.
			inputStream.close();
		}

		return ok;
	}
	
	/**
	 * Copies the value of the temporary LOB file into the target field of the row with the given ID.
	 * @param tempBlobFile
	 * @param targetTable
	 * @param targetField
	 * @param targetIDField
	 * @param targetID
	 * @return true if the update succeeded
	 */
	protected boolean updateTargetTable(String tempBlobFile, String targetTable, String targetField, String targetIDField, int targetID) {
		StringBuilder sql = new StringBuilder("Update ").append(targetTable).append(" Set ");
		// The sub-select must return exactly one row, so the temporary table has to hold a single
		// value here. getLOBFile empties it before reuse and fillTemporaryCLOBFile inserts exactly
		// one row, which keeps this rule.
		sql.append(targetField).append(" = (Select ").append(BINARY_STREAM_FIELD).append(" From ").append(tempBlobFile).append(")");
		// The ID is numeric and written unquoted. The statement runs through executeArcadSql, so
		// it is limited to its 5000-character buffer.
		sql.append(" Where ").append(targetIDField).append(" = ").append(targetID);
		
		// This returns false when the host reports a non-blank SQLCODE.
		return executeArcadSql(sql.toString());
	}
	
	
	/**
	 * This function creates a temporary file from a SQL call.
	 * @param 	tempTableName name of the temporary
	 * @param 	length of Lines
	 * @return 	TRUE if the temporary table has been successfully created
	 */	
	public boolean createTemporarySQLFile(String tempTableName, int length)
	{
		boolean result = false;
		StringBuilder sql = new StringBuilder("Create Table QTEMP/");
		// The single column has the same name as the table. Creating it in QTEMP makes it private
		// to the job, and an existing table with that name makes the Create fail.
		sql.append(tempTableName).append(" ( ").append(tempTableName).append(" Char(").append(length).append(") )");
		
		Statement stm = null;
		try
		{
			stm = ArcadConnection.createStatement();
			// execute() returns false for DDL, so reaching the next line means success
			stm.execute(sql.toString());
			result = true;
		}catch(SQLException e)
		{
			MessageManager.addAndPrintException(e);
		}
		finally
		{
			closeSqlObjects(stm);
		}
		return result;
	}

	protected <T extends ArcadAPIEntity> boolean loadFromAPIResults(List<APIResult> apiResults,IArcadCollectionBasic collection, Class<T> aClass) {
		boolean ok = false;
		try{
			for(APIResult apiResult : apiResults)
			{
				T instance = aClass.newInstance();
				instance.mapAPIResult(apiResult);
				collection.add(instance);
			}
			// This is true only when every result was mapped, including for an empty list.
			ok = true;
		}catch(Exception e)
		{
			MessageManager.addAndPrintException(e);
		}
		return ok; 
	}


	/**
	 * D<u>éterminer la compilation possible d'un Type d'un objet<b> API AART398G1</b></u>
	 * @param objectType - The Type of the object that will be checked
	 * @return true if the Type ot object is valid, false if the Type is not valid
	 */
    public static boolean isObjectTypeValid(String objectType) {
    	ProgramParameter[] paramList = new ProgramParameter[2];
		boolean objectTypeValidity = false;
		// The type is uppercased and sent as a 10-character Unicode field.
		paramList[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(objectType.toUpperCase(),10));
		paramList[1] = new ProgramParameter(4);
		if (ArcadConnection.executeProgram(false, "*libl", "AART398G1", paramList)) {
			byte[] binResp = paramList[1].getOutputData();
			// Only the first two bytes of the 4-byte answer are read, as a short. Only 0 means the
			// type is valid, and a failed call also gives false.
			int result = BinaryConverter.byteArrayToShort(binResp, 0); 
			objectTypeValidity = (result == 0);
		 }
		return objectTypeValidity;
	}

}
