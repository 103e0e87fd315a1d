/*
 * Reads and maintains IBM i macro definitions, their sequences, parameters, variables, running
 * instances and instance logs, either through direct SQL against the macro files or through server
 * API programs wrapped in API or UnitaryAPI objects. Most public methods build an API request with
 * a named program, output or bidirectional files and keyword parameters, send it through
 * executeAPI, and map the returned APIResult rows into the model object or collection passed in.
 * Updates follow a check, write, then reorder path, and every reorder that succeeds reloads the
 * affected collection from the server. Every API call made through executeAPI ends by running a
 * server program that closes the macro files, whether the call succeeded or threw. Jobs can also
 * be added to or removed from a server-side job list through a direct program call keyed by one
 * identifier shared across the class.
 */
package com.valmera.core.connectors.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIFilesCatalog;
import com.valmera.core.api.model.APIReturnMessage;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroCommands;
import com.valmera.core.model.macros.MacroContentCheckMessage;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroInstances;
import com.valmera.core.model.macros.MacroLogItem;
import com.valmera.core.model.macros.MacroLogItems;
import com.valmera.core.model.macros.MacroParameter;
import com.valmera.core.model.macros.MacroParameters;
import com.valmera.core.model.macros.MacroSequence;
import com.valmera.core.model.macros.MacroSequences;
import com.valmera.core.model.macros.MacroVariable;
import com.valmera.core.model.macros.MacroVariables;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Connector for macro data; all SQL methods first require IsConnected and use the parent's JDBC
 * connection, while the API methods rely on the inherited executeAPI and loadFromAPIResults.
 */
public class MacroConnector extends ArcadConnector {
	
	/**
	 * Serves both as the macro name that asks for every header, which switches
	 * api_listMacroHeaders to the light header file, and as the macro type filter when one named
	 * macro is read.
	 */
	protected static final String ALL = "*ALL";
	
	/**
	 * Generated once when the class loads, so every connector in the JVM sends the same key to
	 * AART158G1 when registering or unregistering jobs.
	 */
	protected static final String macroConnectorUUID = UUID.randomUUID().toString();
	
	/** Charger les étapes de macros */
	public boolean getSequences(MacroSequences sequences) {
		// Without a connection nothing is read and the collection is left untouched.
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		MacroCommand macro = sequences.getMacroCommand();
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT * ");
			// *LIBL means an unqualified file name so the library list resolves it; any other
			// value qualifies the file with the library.
			if (!macro.getFilesLibrary().equalsIgnoreCase("*LIBL")) {
				sql.append("FROM ").append(qualifiedFile(dmd, macro.getFilesLibrary(), macro.getName()));
			} else {
				sql.append("FROM ").append(qualifiedFile(dmd, macro.getName()));
			}
			sql.append(" ORDER BY MMS_NSEQ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			// The macro's own name is used as the sequence file name; rows come back in ascending
			// MMS_NSEQ order and are appended in that order.
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MacroSequence seq = new MacroSequence();
				seq.setSequence(rs.getInt("MMS_NSEQ"));
				seq.setExecMode(rs.getString("MMS_CMMODE"));
				seq.setAbnormalAction(rs.getString("MMS_CABACT"));
				seq.setDependendentSequences(rs.getInt("MMS_NDPSQ1"),rs.getInt("MMS_NDPSQ2"),rs.getInt("MMS_NDPSQ3"));
				// A hold flag of exactly "X" marks the step as held; any other value, including
				// blank, means not held.
				seq.hold(rs.getString("MMS_CHLD").equals("X"));
				seq.setCompletionflag(rs.getString("MMS_CCOMP"));
				seq.setCommandXML(rs.getString("MMS_UCMD"));
				seq.setText(rs.getString("MMS_CTXT"));
				// Job description name and library are converted from CCSID 37 and then passed
				// through nullString before being stored.
				seq.setJobDName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MMS_JJOBD"),false)));
				seq.setJobDLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("MMS_JJOBDL"),false)));
				seq.setSubmissionParameters(rs.getString("MMS_USBMPA"));
				seq.setStep(rs.getString("MMS_CSTEP"));
				seq.setNextStep(rs.getString("MMS_CRSTEP"));
				seq.setSubroutine(rs.getString("MMS_CRSBR"));
				seq.setMessagesToMonitor(rs.getString("MMS_CMSG1"), 
						   				 rs.getString("MMS_CMSG2"), 
						   				 rs.getString("MMS_CMSG3"), 
						   				 rs.getString("MMS_CMSG4"), 
						   				 rs.getString("MMS_CMSG5"), 
						   				 rs.getString("MMS_CMSG6"));
				// Only "*" marks the step as forced; every other value leaves it unforced.
				seq.setForceSequence(rs.getString("MMS_CFORC").equals("*"));
				sequences.addItem(seq);
			}
		} catch (SQLException e) {
		    // The failing SQL text is attached to the exception so the exact statement can be seen
		    // in the message log; the collection may already hold the rows read before the error.
		    MessageManager.addException(e, 4).addDetail(8, sql.toString());
		    return false;
		} finally {
			// Result set is closed before the statement; both are closed on success and on error.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Lists every instance, not only completed ones, through the API path.
	 */
	public boolean getMacroInstances(MacroInstances instances) {
		return getMacroInstances(instances, false);
	}
	
	public boolean getMacroInstanceFromJob(MacroInstance instance) {
		// "*JOB" asks the instance API to find the instance running in the given job; -1 keeps the
		// instance number out of the request.
		List<APIResult> results = api_listMacroInstances(instance, "*JOB", -1, instance.getInstanceJob());
		if (results != null && !results.isEmpty()) {
			// Only the first returned row is mapped; the result is true whenever at least one row
			// came back, and false for a null or empty list.
			instance.mapAPIResult(results.get(0));
			MessageManager.logDiagnostic(new StringBuilder("Instance found for job ").append(instance.getInstanceJob()).append(": ").append(instance.getInstance()).toString());
		}
		if (results != null && !results.isEmpty())
			return true;
		return false;
	}
	
	public boolean reloadMacroInstance(MacroInstance instance) {
		// "*ONLY" with the instance's own number refreshes just that instance; no job is sent.
		List<APIResult> results = api_listMacroInstances(instance, "*ONLY", instance.getInstance(), null);
		if (results != null && !results.isEmpty()) {
			instance.mapAPIResult(results.get(0));
		}
		if (results != null && !results.isEmpty())
			return true;
		return false;
	}
	
	public boolean getMacroInstances(MacroInstances instances, boolean completedOnly) {
		// completedOnly sends "*END"; otherwise null is passed, which api_listMacroInstances
		// treats as empty and so sends no select parameter at all.
		List<APIResult> apiResults = api_listMacroInstances(instances.getParentMacroCommand(), completedOnly ? "*END" : null, -1, null);
		
		if (apiResults != null) {
			for (APIResult apiResult : apiResults) {
				// Each row becomes a new instance bound to the same parent macro and is appended
				// in the order the API returned.
				MacroInstance instance = new MacroInstance(instances.getParentMacroCommand());
				instance.mapAPIResult(apiResult);
				instances.addItem(instance);
			}
			// A non-null list, even an empty one, counts as success; only a null result from
			// executeAPI returns false.
			return true;
		}
		return false;
	}
	
	public boolean getMacroInstanceBySQL(MacroInstances instances) {
		return getMacroInstanceBySQL(instances, false);
	}

	public boolean getMacroInstanceBySQL(MacroInstances instances , boolean completedOnly) {
		MessageManager.logDiagnostic("getMacroInstanceBySQL:start");
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		MacroCommand macro = instances.getParentMacroCommand();
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			String macroName = macro.getName().trim();
			String macroLibrary = macro.getFilesLibrary();
			// The instance file name is derived from the trimmed macro name passed through
			// CoreStringTools.completion with '_' and 9, then suffixed with "I".
			macroName = CoreStringTools.completion(macroName,'_',9,false) + "I";
			MessageManager.logDiagnostic("getMacroInstanceBySQL:"+macroLibrary+"/"+macroName);
			sql.append("SELECT * ");
			if (!macroLibrary.equalsIgnoreCase("*LIBL")) {
				sql.append("FROM ").append(qualifiedFile(dmd,macroLibrary,macroName));
			} else {
				sql.append("FROM ").append(qualifiedFile(dmd,macroName));
			}
			if (completedOnly)
				sql.append(" WHERE MMI_CLCK = 0 ");
			sql.append(" ORDER BY MMI_IMMI");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MacroInstance macroInstance = new MacroInstance(macro);
				macroInstance.setInstance(rs.getInt("MMI_IMMI"));
				// The job identity is rebuilt from the name, user and number columns, each
				// converted from CCSID 37, against the shared AS400 object.
				Job macroJob = new Job(ArcadConnection.getAS400(), String.valueOf(UnicodeConverter.convertFromCCSID37(rs.getString("MMI_JJNAM"))) ,String.valueOf(UnicodeConverter.convertFromCCSID37(rs.getString("MMI_JJUSR"))),String.valueOf(UnicodeConverter.convertFromCCSID37(rs.getString("MMI_JJNBR"))));
				macroInstance.setInstanceJob(macroJob);
				macroInstance.setUserProfile(UnicodeConverter.convertFromCCSID37(rs.getString("MMI_JUSER")));
				macroInstance.setStatus(rs.getString("MMI_CSTS"));
				macroInstance.setExecutionLevel(rs.getInt("MMI_NLVL"));
				macroInstance.setStart(rs.getTimestamp("MMI_TSTRT"));
				macroInstance.setRestart(rs.getTimestamp("MMI_TRAAT"));
				macroInstance.setEnd(rs.getTimestamp("MMI_TENDT"));
				macroInstance.setCurrentSequence(rs.getInt("MMI_NSEQ"));
				macroInstance.setSequenceStatus(rs.getString("MMI_CSQSTS"));
				instances.addItem(macroInstance);
				// Logs number, user and name of the instance job for each row read, in that order.
				MessageManager.logDiagnostic(new StringBuilder("getMacroInstanceBySQL: GET -> ").append(macroInstance.getInstance()).append(" - ").append(macroInstance.getInstanceJob().getNumber()).append("/").append(macroInstance.getInstanceJob().getUser()).append("/").append(macroInstance.getInstanceJob().getName()).toString());
			}
		} catch (SQLException e) {
			MessageManager.logDiagnostic(new StringBuilder("getMacroInstanceBySQL:ERROR ").append(e.getLocalizedMessage()).toString());
		    MessageManager.addException(e, 4).addDetail(8, sql.toString());
		    // Any SQL error ends the read with false; rows read before the error stay in the
		    // collection.
		    return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
			MessageManager.logDiagnostic("getMacroInstanceBySQL:end");
		}
		return true;	
	}

	public boolean getMacroLogBySQL(MacroLogItems items) {
		MessageManager.logDiagnostic("getMacroLogBySQL:start");
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		MacroInstance macroInstance = items.getMacroInstance();
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// The log file name and library come from the instance itself, not from a derived name
			// as for the instance file.
			String macroLogFile = macroInstance.getLogFileName();
			String macroLibrary = macroInstance.getFilesLibrary();
			int instanceId = macroInstance.getInstance();
			MessageManager.logDiagnostic("getMacroLogBySQL:"+macroLibrary+"/"+macroLogFile+"("+instanceId+")");
			sql.append("SELECT * ");
			if (!macroLibrary.equalsIgnoreCase("*LIBL")) {
				sql.append("FROM ").append(qualifiedFile(dmd,macroLibrary,macroLogFile));
			} else {
				sql.append("FROM ").append(qualifiedFile(dmd,macroLogFile));
			}
			// The instance number is written straight into the SQL text, so only that instance's
			// log rows are read, ordered by MML_NSEQ.
			sql.append(new StringBuilder(" WHERE MML_IMMI=").append(instanceId).toString());
			sql.append(" ORDER BY MML_NSEQ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				MacroLogItem msg = new MacroLogItem();
				// A date that cannot be read is reported and left unset, so one bad row does not
				// stop the rest of the log from loading.
				try{
					msg.setSent(rs.getDate("MML_TSNDT"));
				} catch (Exception e) {
					MessageManager.printStackTrace(e);
				}
				msg.setSequence(rs.getInt("MML_NSEQ"));
				msg.setMessageId(rs.getString("MML_CMSGID"));
				msg.setMessageType(rs.getString("MML_CMSTYP"));
				msg.setSeverity(rs.getString("MML_CMSSEV"));
				msg.setTextLevel1(rs.getString("MML_CMSG1"));
				msg.setTextLevel2(rs.getString("MML_CMSG2"));
				// Unlike the other loaders, items are added with add rather than addItem.
				items.add(msg);
			}
		} catch (SQLException e) {
			MessageManager.logDiagnostic(new StringBuilder("getMacroLogBySQL:ERROR ").append(e.getLocalizedMessage()).toString());
		    MessageManager.addException(e, 4).addDetail(8, sql.toString());
		    return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
			MessageManager.logDiagnostic("getMacroLogBySQL:end");
		}
		return true;
	}
	
	public boolean getMacroLogs(MacroLogItems items){
		// The last log id already held is sent as the start position, so the API is asked for log
		// rows from that point.
		List<APIResult> results = api_listMacroLogs(items.getMacroInstance(), items.getLastLogId());
		return loadFromAPIResults(results, items, MacroLogItem.class);
	}
	
	public boolean getMacroSequences(MacroSequences sequences){
		List<APIResult> results = api_ListMacroSequences(sequences.getMacroCommand());
		// A null API result means the call failed, and the collection is not touched.
		if(results == null)
			return false;
		return loadFromAPIResults(results, sequences, MacroSequence.class);
	}
	
	/**
	 * Runs AART106R1 from the production library with no parameters; executeAPI calls this after
	 * every API request.
	 */
	protected void closeMacroFiles() {
		try {
			String program = QSYSObjectPathName.toPath(ArcadConnection.getConnectionInstance().getProdLibrary(), "AART106R1", "PGM");
			AS400 ibmI = ArcadConnection.getAS400();
			ProgramCall programCall = new ProgramCall(ibmI);
			programCall.setProgram(program);
			// When the program call reports failure, each returned AS400 message is added at
			// severity 8 under the program path.
			if(! programCall.run()){
				for (AS400Message message : programCall.getMessageList())
					MessageManager.addMessage(program, 8,message.getText());
			}
		}catch(Exception e){
			MessageManager.addException(e, 4).addDetail(8, "MacroConnector: closeMacroFiles");
		}
	}
	
	public boolean readMacroCommand(MacroCommand macro) {
		if (!IsConnected())
			return false;
		// The macro's own name with type *ALL asks for the full header of that single macro in the
		// connection language.
		List<APIResult> apiResults = api_listMacroHeaders(macro.getName(), macro.getFilesLibrary(), ALL, macro.isReference(), ArcadConnection.getConnectionLanguage().getLanguage());
		if (apiResults != null && !apiResults.isEmpty()) {
			// Only the first header row is mapped, and the result of that mapping becomes the
			// return value.
			return macro.mapAPIResult(apiResults.get(0));
		}
		return false;
	}

	/**
	 * Adds the job to the server list with the interactive flag given.
	 */
	public void registerRDiMacroJob(Job macroJob, boolean isInteractive) {
		manageRDiMacroJob(macroJob, isInteractive, true);
	}

	/**
	 * Removal always sends the interactive flag as "0", since only the job identity and key matter
	 * there.
	 */
	public void unregisterRDiMacroJob(Job macroJob) {
		manageRDiMacroJob(macroJob, false, false);
	}
	
	/**
	 * Does nothing when not connected or when no AS400 object is available, and reports no error
	 * in either case.
	 */
	protected void manageRDiMacroJob(Job macroJob, boolean isInteractive, boolean addJob) {
		if (IsConnected()) {
			AS400 ibmI = ArcadConnection.getAS400();
			ProgramParameter[] paramList = new ProgramParameter[6];

			if (ibmI != null) {
				try {
					// AART158G1 is resolved through the library list, unlike AART106R1 which is
					// taken from the production library.
					String path = QSYSObjectPathName.toPath("*LIBL", "AART158G1", "PGM");
					// Nom de la tâche
					paramList[0] = new ProgramParameter(IBMiTools.stringToByteArray(macroJob.getName(), 10, 13488));
					// Nom de l'utilisateur
					paramList[1] = new ProgramParameter(IBMiTools.stringToByteArray(macroJob.getUser(), 10, 13488));
					// Numéro de job
					paramList[2] = new ProgramParameter(IBMiTools.stringToByteArray(macroJob.getNumber(), 6, 13488));
					// Clé d'enregistrement { GUID }
					paramList[3] = new ProgramParameter(IBMiTools.stringToByteArray(macroConnectorUUID, 34, 37));
					// Ajouter (1) ou supprimer (0) le job de la liste des job RDi
					paramList[4] = new ProgramParameter((new AS400Text(1)).toBytes(addJob ? "1" : "0"));
					// indique (1) si le job est intéractif ou non (0)
					paramList[5] = new ProgramParameter((new AS400Text(1)).toBytes(isInteractive ? "1" : "0"));

					// The six parameters are passed in the order job name, user, number, key, add
					// flag, interactive flag; the called program reads them by position.
					ProgramCall programCall = new ProgramCall(ibmI, path, paramList);
					if (!programCall.run()) {
						// A failed run is only logged as a diagnostic, so callers cannot tell that
						// registration did not happen.
						MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
					}

				} catch (Exception e) {
					// Exceptions are recorded at severity 8 with the program name, and the method
					// still returns normally.
					MessageManager.addException(e, 4).addDetail(8, "AART158G1");
				}
			}
		}
	}
	
	/** Vérifie si le nombre de lignes du fichier log de l'instance diffère du nombre d'éléments de log chargés */
	public boolean checkInstanceLogCount(MacroInstance macroInstance) {
		// Stays false when not connected, so a disconnected session always reports no change.
		boolean logCountChanged = false;
		if (IsConnected()) {
			String sqlStatement ="";
			ResultSet resultSet = null;
			try {
				StringBuilder sb = new StringBuilder("Select Count(*) From ");
				String fileLibrary= macroInstance.getFilesLibrary().trim();
				// The library prefix with '/' is added only when it is not *LIBL; otherwise the
				// unqualified log file name is resolved by the library list.
				if ( ! "*LIBL".equalsIgnoreCase(fileLibrary) )
					sb.append(fileLibrary).append('/');
				sb.append(macroInstance.getLogFileName()).append(" Where MML_IMMI = ? For fetch only");
				sqlStatement = sb.toString();
				// The statement is obtained from the default connection under the key
				// "checkInstanceLogCount"; only the result set is closed here.
				PreparedStatement instance_log_count = ArcadConnection.getDefault().prepareStatement("checkInstanceLogCount", sqlStatement);
				// Counts items already loaded in the instance; for example 12 loaded and 15 rows
				// in the file makes the result true, while 12 and 12 gives false.
				int currentLogCount = macroInstance.getLogItems().count();
				instance_log_count.setInt(1, macroInstance.getInstance());
				resultSet = instance_log_count.executeQuery();
				if (resultSet.next()) {
					int newLogCount = resultSet.getInt(1);
					logCountChanged = (currentLogCount != newLogCount);
				}
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, sqlStatement);
				// Any failure returns false, the same answer as no change, with the SQL text
				// attached to the recorded exception.
				return false;
			} finally {
				closeSqlObjects(resultSet);
			}
		}
		return logCountChanged;
	}

	public boolean getMacroInstanceVariables(MacroVariables variables) {
		MacroCommand macroCommand = variables.getMacroCommand();
		List<APIResult> results;
		// An instance reads its runtime variables through AART149G3; a plain macro reads its
		// declared variables through AART124G3.
		if(macroCommand instanceof MacroInstance) {
			results = api_listMacroInstanceVariables((MacroInstance)macroCommand);
		} else {
			results = api_listMacroCommandVariables(macroCommand);
		}
		return loadFromAPIResults(results, variables, MacroVariable.class);
	}
	
	/** Vérifie l'intégrité de la macro. Les messages retournés par le contrôle sont remontés via
	 * l'objet MacroContentCheckMessage.
	 *  */
	public List<MacroContentCheckMessage> checkMacroContent(MacroCommand macroCommand) {
		List<MacroContentCheckMessage> messagesList = new ArrayList<>();
		// -- Appel api pour vérifier l'intégrité de la macro.
		List<APIResult> checkResult = api_chekcMacroContent(macroCommand);
		// -- Exploite les résultats donnés par le programme de vérification (null : pas d'appel)
		if (checkResult != null)
			for (APIResult result : checkResult)
				messagesList.add(new MacroContentCheckMessage(result));
		// Returns an empty list when the API call gave null, so callers cannot tell a failed call
		// from a macro with no messages.
		return messagesList; 
	}

	public boolean getMacroParameters(MacroParameters parameters) {
		List<APIResult> results = api_listMacroParameters(parameters.getMacroCommand());
		return loadFromAPIResults(results, parameters, MacroParameter.class);
	}

	public boolean checkMacroParameters(MacroParameters macroParameters) {
		boolean checkOK = true;
		
		// Only live, changed parameters are sent for checking; deleted and unchanged ones keep
		// their previous return message.
		for (MacroParameter macroParameter : macroParameters) {
			if (!macroParameter.isDeleted() && macroParameter.hasChanged()) {
				APIResult result = api_checkMacroParameter(macroParameters.getMacroCommand(), macroParameter);
				macroParameter.setReturnMessage(new APIReturnMessage(result));
				// &= keeps checking every parameter after a failure so each one gets its own
				// message, while the overall result stays false.
				checkOK &= !macroParameter.hasError();
			}
		}
		
		return checkOK;
	}

	public boolean updateMacroParameters(boolean forceUpdate, MacroParameters macroParameters) {
		boolean updateOk = true;
		boolean needToReorderAll = false;
		ArrayList<MacroParameter> deletedSequenceParameters = new ArrayList<>();
		ArrayList<MacroParameter> changedSequenceParameters = new ArrayList<>();
		
		for (MacroParameter macroParameter : macroParameters) {
			// Any new or deleted parameter means the numbering has gaps or overlaps, so a full
			// renumber is queued for after the updates.
			needToReorderAll = needToReorderAll || macroParameter.isNew() || macroParameter.isDeleted();
			if (forceUpdate || macroParameter.hasChanged() || macroParameter.isNew()) {
				// Uses & rather than && so the API update is still sent for every remaining
				// parameter after an earlier one fails.
				updateOk = updateOk & (macroParameter.mapAPIResult(api_updateMacroParameter(macroParameters.getMacroCommand(), macroParameter)) && !macroParameter.hasError()); 
			}
			if (macroParameter.sequenceNumberChanged())
				changedSequenceParameters.add(macroParameter);
			if (macroParameter.isDeleted())
				deletedSequenceParameters.add(macroParameter);
		}
		// Deleted parameters are removed after the loop, since removing them while iterating the
		// same collection would break the iteration.
		macroParameters.removeAll(deletedSequenceParameters);
		// Reordering only runs when every update succeeded: first the partial move of changed
		// sequence numbers, then the full renumber if anything was added or deleted.
		if (updateOk) {
			if( !changedSequenceParameters.isEmpty())
				updateOk = api_reorderMacroParameters(macroParameters, changedSequenceParameters);
			if (updateOk && needToReorderAll)
				updateOk = reorderAllMacroParameters(macroParameters);
		}
		return updateOk;
	}

	
	/**
	 * A deleted sequence is not checked and counts as valid.
	 */
	public boolean checkMacroSequence(MacroCommand macroCommand, MacroSequence macroSequence) {
		boolean checkOK = true;
		if (!macroSequence.isDeleted()) {
			APIResult result = api_checkMacroSequence(macroCommand, macroSequence);
			macroSequence.setReturnMessage(new APIReturnMessage(result));
			checkOK &= !macroSequence.hasError();
		}
		return checkOK;
	}

	public boolean checkMacroSequences(MacroSequences macroSequences) {
		boolean checkOK = true;
		
		// Same rule as for parameters: only changed, live sequences are checked, and each one
		// keeps its own return message.
		for (MacroSequence macroSequence : macroSequences) {
			if (!macroSequence.isDeleted() && macroSequence.hasChanged()) {
				APIResult result = api_checkMacroSequence(macroSequences.getMacroCommand(), macroSequence);
				macroSequence.setReturnMessage(new APIReturnMessage(result));
				checkOK &= !macroSequence.hasError();
			}
		}
		
		return checkOK;
	}

	public boolean updateMacroSequences(boolean forceUpdate, MacroSequences macroSequences) {
		boolean updateOk = true;
		boolean needToReorderAll = false;
		ArrayList<MacroSequence> deletedSequenceParameters = new ArrayList<>();
		ArrayList<MacroSequence> changedSequenceParameters = new ArrayList<>();
		
		for (MacroSequence macroSequence : macroSequences) {
			// Any insertion or deletion queues a full renumber of the sequences once the
			// individual updates are done.
			needToReorderAll = needToReorderAll || macroSequence.isNew() || macroSequence.isDeleted();
			if (forceUpdate || macroSequence.hasChanged() || macroSequence.isNew()) {
				// Non-short-circuit & keeps sending updates for all sequences even after one
				// fails.
				updateOk = updateOk & (macroSequence.mapAPIResult(api_updateMacroSequence(macroSequences.getMacroCommand(), macroSequence)) && !macroSequence.hasError()); 
			}
			if (macroSequence.sequenceNumberChanged())
				changedSequenceParameters.add(macroSequence);
			if (macroSequence.isDeleted())
				deletedSequenceParameters.add(macroSequence);
		}
		// Deleted sequences leave the collection only after the loop has finished walking it.
		macroSequences.removeAll(deletedSequenceParameters);
		if (updateOk) {
			// The partial reorder runs before the full renumber, and a failure in the first skips
			// the second.
			if( !changedSequenceParameters.isEmpty())
				updateOk = api_reorderMacroSequences(macroSequences, changedSequenceParameters);
			if (updateOk && needToReorderAll)
				updateOk = reorderAllMacroSequences(macroSequences);
		}
		return updateOk;
	}

	public boolean listMacroCommands(MacroCommands macroCommands) {
		// *ALL as name lists every macro of the requested type and library, which also selects the
		// light header file.
		List<APIResult> results = api_listMacroHeaders(ALL, macroCommands.getFilesLibrary(), macroCommands.getType(), macroCommands.doListReference(), ArcadConnection.getConnectionLanguage().getLanguage());
		return loadFromAPIResults(results, macroCommands, MacroCommand.class);
	}

	public boolean updateMacroHeader(MacroCommand macroCommand) {
		// True only when the update result maps and the macro has no error; a null result from the
		// API is passed to mapAPIResult as is.
		if (macroCommand.mapAPIResult(api_updateMacroHeader(macroCommand)) && !macroCommand.hasError())
			return true;
		return false;
	}

	
	protected List<APIResult> api_listMacroHeaders(String macroName, String macroLibrary, String macroType, boolean isReference, String language) {
		// Only the exact string *ALL selects the light header file; any other name, including a
		// generic one, gets the full header file.
		boolean isPartial = macroName.equals(ALL);
		API api = new API("AART110G3");
		if (isPartial) {
			api.addFiles(APIFilesCatalog.AARTMMHF1_LIGHT.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AART107F1.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AART110F1.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		} else {
			api.addFiles(APIFilesCatalog.AARTMMHF1_FULL.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AART107F1.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AART110F1.toAPIFile(APIFile.Usage.OUT),
						 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		}
		api.addParameter("MACRO", macroName);
		api.addParameter("MACLIB", macroLibrary);
		// The reference flag is sent as "1" or "0".
		api.addParameter("REF", BooleanUtils.toString(isReference, "1", "0"));
		api.addParameter("LANG", language);
		api.addParameter("mac_type", macroType);
		return executeAPI(api);
	}
	
	/**
	 * Appel API pour la liste des variables
	 */
	protected List<APIResult> api_listMacroCommandVariables(MacroCommand macroCommand) {
		return api_listMacroCommandVariables(macroCommand, false); 
	}

	/**
	 * Appel API pour le contrôle du contenu de la macro
	 */
	protected List<APIResult> api_chekcMacroContent(MacroCommand macroCommand) {
		return api_listMacroCommandVariables(macroCommand, true); 
	}
	
	/**
	 * Appel API pour la liste des variables, ou pour le contrôle du contenu de la macro si doCheck est vrai
	 */
	protected List<APIResult> api_listMacroCommandVariables(MacroCommand macroCommand, boolean doCheck) {
		API api = new API("AART124G3");
		api.addFiles(APIFilesCatalog.AART124F1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		addMacroAPIParameters(api, macroCommand);
		// CHECK returns content check messages; LIST_VAR returns the variable list; the files and
		// macro parameters are the same for both.
		api.addParameter("ACT", doCheck ? "CHECK" : "LIST_VAR");
		return executeAPI(api);
	}

	protected List<APIResult> api_listMacroInstanceVariables(MacroInstance macroInstance) {
		API api = new API("AART149G3");
		api.addFiles(APIFilesCatalog.AARTMMVF1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		// Instance and macro identity are sent, but no language.
		addMacroAPIParameters(api, macroInstance, true, false);
		return executeAPI(api);
	}
	
	protected List<APIResult> api_ListMacroSequences(MacroCommand macroCommand) {
		API api = new API("AART108G3");
		api.addFiles(APIFilesCatalog.AARTMMSF1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AART108F1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		addMacroAPIParameters(api, macroCommand);
		return executeAPI(api);
	}

	protected List<APIResult> api_listMacroLogs(MacroInstance macroInstance, int position) {
		API api = new API("AART180G3");
		api.addFiles(APIFilesCatalog.AARTMMLF1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		addMacroAPIParameters(api, macroInstance, true, false);
		// The position is sent as posit_id so the server can return log rows from that point.
		api.addParameter("posit_id", position);
		return executeAPI(api);
	}

	protected List<APIResult> api_listMacroInstances(MacroCommand macroCommand, String select, int instance, Job job) {
		API api = new API("AART147G3");
		api.addFiles(APIFilesCatalog.AARTMMIF1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AART108F1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AART148F1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		// Sends the macro identity and language but not the instance; the instance number is added
		// below only when one is wanted.
		addMacroAPIParameters(api, macroCommand, false, true);
		// A null or empty select adds no filter; "*END", "*JOB" and "*ONLY" come from the callers
		// in this class.
		if (!StringUtils.isEmpty(select))
			api.addParameter("select", select);
		// Negative instance numbers, such as the -1 used by the listing callers, leave the
		// instance parameter out.
		if (instance > -1)
			api.addParameter("instance", instance);
		if (job != null) {
			// The job key is the job number followed by the user and then the name, each of the
			// last two passed through StringTools.pad with width 10.
			String jobID = new StringBuilder(String.valueOf(job.getNumber())).append(StringTools.pad(job.getUser(), 10)).append(StringTools.pad(job.getName(), 10)).toString();
			api.addParameter("job", jobID);
		}
		return executeAPI(api);
	}
	
	protected List<APIResult> api_listMacroParameters(MacroCommand macroCommand) {
		API api = new API("AART121G3");
		api.addFiles(APIFilesCatalog.AARTMMPF1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AART121F1.toAPIFile(APIFile.Usage.OUT),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.OUT));
		addMacroAPIParameters(api, macroCommand);
		return executeAPI(api);
	}

	protected APIResult api_updateMacroHeader(MacroCommand macroCommand) {
		// UnitaryAPI is used for single-record writes; the macro's own mapped files carry the
		// header data to the server.
		API api = new UnitaryAPI("AART107G4");
		api.addParameter("ACT", "UPD");
		addMacroAPIParameters(api, macroCommand, false, true);
		api.addFiles(macroCommand.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		// Only the first result is returned; a null API result gives null.
		return result != null ? result.get(0) : null;
	}
	
	protected APIResult api_updateMacroSequence(MacroCommand macroCommand, MacroSequence macroSequence){
		int sequence = macroSequence.getSequence();
		String action;

		// New sequences are written at their new number minus 5; for example a new sequence
		// numbered 30 is sent as SEQ 25, while updates and deletes use the stored number.
		if (macroSequence.isNew()) {
			action = "WRI";
			sequence = macroSequence.getNewSequence() - 5;
		} else if (macroSequence.isDeleted()) {
			action = "DLT";
		} else {
			action = "UPD";
		}

		API api = new UnitaryAPI("AART108G4");
		api.addParameter("ACT", action);
		addMacroAPIParameters(api, macroCommand);
		api.addParameter("SEQ", sequence);
		// chg_kwd is always sent as "1" on every sequence write, update and delete.
		api.addParameter("chg_kwd", "1");
		api.addFiles(macroSequence.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		return result != null ? result.get(0) : null;
	
	}

	protected APIResult api_checkMacroSequence(MacroCommand macroCommand, MacroSequence macroSequence) {
		API api = new UnitaryAPI("AART108G4");
		api.addParameter("ACT", "CTL");
		addMacroAPIParameters(api, macroCommand);
		// SEQ and ctl follow the same rule as api_updateMacroSequence, so the check addresses the
		// same number and action the later write will use.
		api.addParameter("SEQ", macroSequence.isNew() ? macroSequence.getNewSequence() - 5 : macroSequence.getSequence());
		api.addParameter("ctl", macroSequence.isNew() ? "WRI" : "UPD");
		api.addFiles(macroSequence.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		return result != null ? result.get(0) : null;
	}
	
	/**
	 * A null change list makes api_reorderMacroSequences send RENUM instead of SEQNUM.
	 */
	protected boolean reorderAllMacroSequences(MacroSequences macroSequences) {
		return api_reorderMacroSequences(macroSequences, null);
	}
	
	protected boolean api_reorderMacroSequences(MacroSequences macroSequences, ArrayList<MacroSequence> changedSequences) {
		boolean result = false;
		// Partial reordering needs at least one changed sequence; a null or empty list gives a
		// full RENUM.
		boolean partialReordering = changedSequences != null && !changedSequences.isEmpty();
		MacroCommand macroCommand = macroSequences.getMacroCommand();
		API api = new UnitaryAPI("AART108G4");

		api.addParameter("ACT", partialReordering ? "SEQNUM" : "RENUM");
		addMacroAPIParameters(api, macroCommand);
		// SEQ is fixed at "0" for both reorder actions because the numbers travel in oldseq and
		// newseq instead.
		api.addParameter("SEQ", "0");
		if (partialReordering) {
			StringBuilder oldSeqs = new StringBuilder();
			StringBuilder newSeqs = new StringBuilder();
			String sep = "";
			// Old and new numbers are joined in the same order with ';', so position pairs them;
			// for example moving 10 to 30 and 20 to 10 sends oldseq "10;20" and newseq "30;10".
			for (MacroSequence sequences : changedSequences) {
				oldSeqs.append(sep).append(sequences.getSequence());
				newSeqs.append(sep).append(sequences.getNewSequence());
				sep = ";";
			}
			api.addParameter("oldseq", oldSeqs.toString());
			api.addParameter("newseq", newSeqs.toString());
		}

		// The sequence files are named directly rather than taken from the catalog, while the
		// return file is sent in both directions.
		api.addFiles(new APIFile("AARTMMSF1"),
					 new APIFile("AART108F1"),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> apiResult = executeAPI(api);
		if (apiResult != null && !apiResult.isEmpty()) {
			APIReturnMessage returnMessage = new APIReturnMessage(apiResult.get(0));
			// Success means the first returned message has a blank id; a null or empty result
			// stays false.
			result = StringUtils.isBlank(returnMessage.getMessageId());
		}
		// On success the whole collection is reloaded, so the in-memory objects are replaced with
		// server numbering.
		if (result)
			macroSequences.load();
		return result;
	}
	
	protected APIResult api_updateMacroParameter(MacroCommand macroCommand, MacroParameter parameter){
		int sequence = parameter.getSequence();
		String action;

		// Same numbering rule as sequences: a new parameter is written at its new number minus 5,
		// and others keep their stored number.
		if (parameter.isNew()) {
			action = "WRI";
			sequence = parameter.getNewSequence() - 5;
		} else if (parameter.isDeleted()) {
			action = "DLT";
		} else {
			action = "UPD";
		}

		API api = new UnitaryAPI("AART121G4");
		api.addParameter("ACT", action);
		addMacroAPIParameters(api, macroCommand);
		api.addParameter("SEQ", sequence);
		api.addFiles(parameter.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		return result != null ? result.get(0) : null;
	
	}

	protected APIResult api_checkMacroParameter(MacroCommand macroCommand, MacroParameter parameter) {
		API api = new UnitaryAPI("AART121G4");
		api.addParameter("ACT", "CTL");
		addMacroAPIParameters(api, macroCommand);
		// Mirrors api_updateMacroParameter so a checked parameter is checked at the number and
		// action it will be written with.
		api.addParameter("SEQ", parameter.isNew() ? parameter.getNewSequence() - 5 : parameter.getSequence());
		api.addParameter("ctl", parameter.isNew() ? "WRI" : "UPD");
		api.addFiles(parameter.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		return result != null ? result.get(0) : null;
	}
	
	/**
	 * Passing null forces a full RENUM of the parameters.
	 */
	protected boolean reorderAllMacroParameters(MacroParameters macroParameters) {
		return api_reorderMacroParameters(macroParameters, null);
	}
	
	protected boolean api_reorderMacroParameters(MacroParameters macroParameters, ArrayList<MacroParameter> changedParameters) {
		boolean result = false;
		boolean partialReordering = changedParameters != null && !changedParameters.isEmpty();
		MacroCommand macroCommand = macroParameters.getMacroCommand();
		API api = new UnitaryAPI("AART121G4");

		api.addParameter("ACT", partialReordering ? "SEQNUM" : "RENUM");
		addMacroAPIParameters(api, macroCommand);
		// As for sequences, the numbers are not sent in SEQ but in the semicolon lists below.
		api.addParameter("SEQ", "0");
		if (partialReordering) {
			StringBuilder oldSeqs = new StringBuilder();
			StringBuilder newSeqs = new StringBuilder();
			String sep = "";
			// Pairs old and new numbers by position in two ';'-joined lists.
			for (MacroParameter parameter : changedParameters) {
				oldSeqs.append(sep).append(parameter.getSequence());
				newSeqs.append(sep).append(parameter.getNewSequence());
				sep = ";";
			}
			api.addParameter("oldseq", oldSeqs.toString());
			api.addParameter("newseq", newSeqs.toString());
		}

		api.addFiles(new APIFile("AARTMMPF1"),
					 new APIFile("AART121F1"),
					 APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> apiResult = executeAPI(api);
		if (apiResult != null && !apiResult.isEmpty()) {
			APIReturnMessage returnMessage = new APIReturnMessage(apiResult.get(0));
			// Only a blank message id in the first returned row counts as success, which then
			// triggers a reload of the parameters.
			result = StringUtils.isBlank(returnMessage.getMessageId());
		}
		if (result)
			macroParameters.load();
		return result;
	}

	protected APIResult api_updateMacroInstanceVariable(MacroInstance macroCommand, MacroVariable variable){
		API api = new UnitaryAPI("AART149G4");
		api.addParameter("ACT", "UPD");
		addMacroAPIParameters(api, macroCommand);
		// For instance variables SEQ carries the variable name rather than a number.
		api.addParameter("SEQ", variable.getName());
		api.addFiles(variable.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		List<APIResult> result = executeAPI(api);
		return result != null ? result.get(0) : null;
	}
	
	public void api_holdParameter(MacroCommand macroCommand, MacroParameter parameter) {
		API api = new UnitaryAPI("AART121G4");
		api.addParameter("ACT", "CHG_HLD");
		addMacroAPIParameters(api, macroCommand);
		api.addParameter("SEQ", parameter.getSequence());
		// "X" holds and a single blank releases, matching the "X" value read back as held in
		// getSequences.
		api.addParameter("hld", parameter.isHeld() ? "X" : " ");
		api.addFiles(parameter.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		// The API result is discarded, so the caller gets no indication of failure.
		executeAPI(api);
	}
	
	public void api_holdSequence(MacroCommand macroCommand, MacroSequence macroSequence) {
		API api = new UnitaryAPI("AART108G4");
		api.addParameter("ACT", "CHG_HLD");
		addMacroAPIParameters(api, macroCommand);
		api.addParameter("SEQ", macroSequence.getSequence());
		// Same hold encoding as for parameters; the stored sequence number identifies the step.
		api.addParameter("hld", macroSequence.isHeld() ? "X" : " ");
		api.addFiles(macroSequence.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		executeAPI(api);
	}
	
	public void api_setSequenceBreakpoint(MacroCommand macroCommand, MacroSequence macroSequence) {
		API api = new UnitaryAPI("AART108G4");
		api.addParameter("ACT", "CHG_BKP");
		addMacroAPIParameters(api, macroCommand);
		api.addParameter("SEQ", macroSequence.getSequence());
		// Sends both the breakpoint status and its condition as given by the sequence; the result
		// is not returned.
		api.addParameter("bkp", macroSequence.getBreakPointStatus());
		api.addParameter("bkp_cdt", macroSequence.getBreakPointCondition());
		api.addFiles(macroSequence.getMappedAPIFiles());
		api.addFiles(APIFilesCatalog.AARKRETF1.toAPIFile(APIFile.Usage.BOTH));
		executeAPI(api);
	}
	
	/**
	 * Default form sends macro name, library, language and instance.
	 */
	protected void addMacroAPIParameters(API api, MacroCommand macroCommand) {
		addMacroAPIParameters(api, macroCommand,true, true);
	}

	/**
	 * withInstance and withLang let list calls leave out the instance or the language when the
	 * target program does not take them.
	 */
	protected void addMacroAPIParameters(API api, MacroCommand macroCommand, boolean withInstance, boolean withLang) {
		api.addParameter("MACRO", macroCommand.getName());
		api.addParameter("MACLIB", macroCommand.getFilesLibrary());
		if(StringUtils.isBlank(ArcadConnection.getConnectionLanguage().getLanguage())) {
			MessageManager.logDiagnostic("STOOOOOOOP");
		}
		// The language comes from the current connection at each call, not from the macro object.
		if (withLang)
			api.addParameter("LANG", ArcadConnection.getConnectionLanguage().getLanguage());
		if (withInstance)
			api.addParameter("INST", macroCommand.getInstance());
	}
	
	@Override
	public List<APIResult> executeAPI(API api) {
		try {
			// The finally block makes every API request in this class close the macro files
			// afterwards, even when the inherited call throws.
			return super.executeAPI(api);
		} finally {
			closeMacroFiles();
		}
	}
}
