package com.valmera.core.model.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.values.APIBoolean1;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.Job;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * One execution of a macro command, mapped from AARTMMIF1 rows. It carries the run status, the
 * sequence position, the host job and the log items.
 */
public class MacroInstance extends MacroCommand {
	
	public static final String STATUS_INIT = "INZ";
	public static final String STATUS_RESET = "IZR";
	public static final String STATUS_RUN = "RUN";
	public static final String STATUS_WAIT_SBM = "SBM";	
	public static final String STATUS_ABN = "ABN";
	public static final String STATUS_END = "END";
	public static final String STATUS_NO_SIM = "SIM";
	public static final String STATUS_DELETED = "DLT";
	
	protected String fullCommand;  // Not taken from macro instance file...
	
	@APIFieldMapping("AARTMMIF1.MMI_IMMI")
	protected int instance;
	@APIFieldMapping("AARTMMIF1.MMI_JUSER")
	protected String userProfile;
	@APIFieldMapping("AARTMMIF1.MMI_CLCK")
	protected APIBoolean1 locked;	
	@APIFieldMapping("AARTMMIF1.MMI_CSTS")
	protected String status;
	@APIFieldMapping("AARTMMIF1.MMI_NLVL")
	protected int executionLevel;
	@APIFieldMapping("AARTMMIF1.MMI_TSTRT")
	protected APITimeStamp start;
	@APIFieldMapping("AARTMMIF1.MMI_TRAAT")
	protected APITimeStamp restart;
	@APIFieldMapping("AARTMMIF1.MMI_TENDT")
	protected APITimeStamp end;
	@APIFieldMapping("AARTMMIF1.MMI_NSEQ")
	protected int currentSequence;
	/**
	 * Not mapped from the file. It is derived in setCurrentSequence and only moves when the
	 * current sequence is a main sequence.
	 */
	protected int currentMainSequence;
	@APIFieldMapping("AARTMMIF1.MMI_CSQSTS")
	protected String sequenceStatus;
	@APIFieldMapping("AARTMMIF1.MMI_CSUBR")
	protected String subRoutine;
	@APIFieldMapping("AARTMMIF1.MMI_CSTEP")
	protected String step;	
	
	protected Job instanceJob;
	protected MacroLogItems logItems;
	
	
	protected MacroInstance(final String library, final String name) {
		super(library, name);
	}

	protected MacroInstance(final String fullMacroCommand)
	{
		super(fullMacroCommand);		
	}
	
	/**
	 * Create empty instance
	 */
	public MacroInstance(){		
	}
	
	public MacroInstance(MacroCommand macroCommand){
		// An empty full command makes getFullCommand try to recover it from the first log item
		// later.
		this(macroCommand, "");
	}
	
	/**
	 * Order matters: the command is read and its mapped fields copied into this instance before
	 * the library is set from commandLibrary.
	 */
	public MacroInstance(MacroCommand macroCommand, String fullCommand) 
	{
		macroCommand.read();
		mapFromMacroCommand(macroCommand);		
		setLibrary(commandLibrary);
		
		
		this.fullCommand = fullCommand;
	}
	
	@Override
	public int getInstance() {
		return instance;
	}

	@Override
	public boolean doAfterEntityMapping(APIResult apiResult) {
		super.doAfterEntityMapping(apiResult);				
		
		// A job is only built when none is set yet, so a job set before the mapping is kept. The
		// job is identified by the name, user and number columns of the same result row.
		if(getInstanceJob() == null){						
			Job macroJob = new Job(ArcadConnection.getUserConnection(), apiResult.getString("AARTMMIF1.MMI_JJNAM"), 
					apiResult.getString("AARTMMIF1.MMI_JJUSR"), 
					apiResult.getString("AARTMMIF1.MMI_JJNBR"));			
			// When the instance number is still 0, this may look it up from the job.
			setInstanceJob(macroJob);			
		}	
		
		// Routing the mapped value through the setter keeps currentMainSequence in step with it.
		setCurrentSequence(currentSequence);
		return true;
	}
	
	/**
	 * Init, reset, run and waiting for submission all count as running. A null status is not
	 * running.
	 */
	public boolean isRunning() {
		if(status != null && (status.equals(STATUS_RUN) || status.equals(STATUS_WAIT_SBM) || status.equals(STATUS_INIT) || status.equals(STATUS_RESET))) {
			return true;
		}
		return false;
	}	
	
	/**
	 * @param instance
	 *            the instance to set
	 */
	public void setInstance(final int instance) {
		this.instance = instance;
	}

	/**
	 * @return the instanceJob
	 */
	public Job getInstanceJob() {
		return instanceJob;
	}

	/**
	 * @param instanceJob - Job that instance is running in
	 * @return true if an instance number is known after setting the job
	 */
	public boolean setInstanceJob(final Job instanceJob) {
		this.instanceJob = instanceJob;
		
		// Try to find instance from job if needed
		if(instance == 0){
			getMacroConnector().getMacroInstanceFromJob(this);
		}
		
		if (instance > 0){
			return true;
		}
		return false;
	}	
	
	/**
	 * Reload macro instance data
	 * @param forceReload
	 * @return true if macro instance has been reloaded
	 */
	public boolean reloadInstance(boolean forceReload) {
		boolean instanceReloaded = false;	
		
		if(instance > 0 && (forceReload || checkIfReloadisNeeded())){
			getMacroConnector().reloadMacroInstance(this);	
			loadLogItems();
			loadSequences();
			loadVariables();
			instanceReloaded = true;
		}
		
		return instanceReloaded;		
	}		
	
	/**
	 * Check if reload is needed
	 * Fast check using count of log items
	 * @return true if log items have been modified
	 */
	protected boolean checkIfReloadisNeeded()
	{		
		return getMacroConnector().checkInstanceLogCount(this);
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the user
	 */
	public String getUserProfile() {
		return userProfile;
	}

	/**
	 * @return the executionLevel
	 */
	public int getExecutionLevel() {
		return executionLevel;
	}

	/**
	 * @return the start
	 */
	public Date getStart() {
		return start.toDate();
	}

	/**
	 * @return the restart
	 */
	public Date getRestart() {
		return restart.toDate();
	}

	/**
	 * @return the end
	 */
	public Date getEnd() {
		return end.toDate();
	}

	/**
	 * @return the sequence
	 */
	public int getCurrentSequence() {
		return currentSequence;
	}
	
	/** 
	 * Set current sequence (sub or main). If it's a main sequence, also set the main sequence property.
	 * @param currentSequence
	 */
	public void setCurrentSequence(int currentSequence) {
		// Numbers 1 to mainSequencesCount are main sequences. A higher number is a sub sequence
		// and leaves the last main one in place. With 3 main sequences, setting 2 then 5 leaves
		// the main sequence at 2.
		this.currentSequence = currentSequence;
		if(currentSequence <= mainSequencesCount)
		{
			currentMainSequence = currentSequence;
		}
	}
	
	/** 
	 * @return Current main sequence (i.e. current sequence <= main sequences count)
	 */
	public int getCurrentMainSequence() {
		return currentMainSequence;
	}	

	/**
	 * @return the sequence status
	 */
	public String getSequenceStatus() {
		return sequenceStatus;
	}

	/**
	 * @param sequenceStatus the sequence status to set
	 */
	public void setSequenceStatus(final String sequenceStatus) {
		this.sequenceStatus = sequenceStatus;
	}

	/**
	 * @return true on STATUS_END status. False for others.
	 */
	public boolean hasExecutionSucceeded() {
		return (STATUS_END.equals(status));		
	}
	
	/**
	 * Retrieval runs only while the value is empty. If it finds nothing, the value stays as it
	 * was.
	 */
	public String getFullCommand() {
		if(StringTools.isEmpty(fullCommand)){
			retrieveFullCommand();
		}
		return fullCommand;
	}
	
	/**
	 * Try to retrieve full command from the first instance log item
	 */
	protected void retrieveFullCommand() {	
		if (instance > 0) {
			loadLogItems();
			
			if (logItems.count() > 0) {
				String commandMessage = logItems.getList().get(0).getTextLevel2();
				int delimiter = commandMessage.indexOf("&N");
				if (delimiter > -1) {
					fullCommand = commandMessage.substring(delimiter + 2).trim();
				}
			}
		}
	}		
	
	
	/**
	 * The same collection object is reused and cleared before reading, so holders of getLogItems
	 * see the new content. The result is the loader's own result.
	 */
	public boolean loadLogItems() {		
		if(logItems == null){
			logItems = new MacroLogItems(this);
		}else{
			logItems.clear();
		}
		
		if(_useSQL){
			return logItems.populateMacroLogBySQL();			
		}else{
			return logItems.load();
		}		
	}
	
	/**
	 * Loads only on first access. Later calls return the cached items; call loadLogItems to
	 * refresh them.
	 */
	public MacroLogItems getLogItems(){
		if(logItems == null){
			loadLogItems();
		}
		return logItems;
	}
	

	@Override
	public MacroInstance getNewInstanceToExecute(boolean stepByStep) {
		String fullCommand = getFullCommand();
		
		// Add/Remove STPBYSTP
		if (stepByStep && fullCommand != null && !fullCommand.contains("STPBYSTP(")) {			
			fullCommand += " STPBYSTP(*YES)";				
		}else if(!stepByStep && fullCommand != null && fullCommand.contains(" STPBYSTP(*YES)")){
			fullCommand = fullCommand.replace(" STPBYSTP(*YES)", "");
		}		
		
		return getNewInstanceToExecute(fullCommand);
	}

	public boolean endedSuccessfully() {
		if (status != null && status.equals(STATUS_END)) {
			return true;
		}
		return false;
	}
	
	// ==================================================================
	// Macro instance populate
	// ==================================================================

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @param userProfile
	 *            the user to set
	 */
	public void setUserProfile(final String userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * @param executionLevel
	 *            the executionLevel to set
	 */
	public void setExecutionLevel(final int executionLevel) {
		this.executionLevel = executionLevel;
	}

	/**
	 * @param start
	 *            the start to set
	 */
	public void setStart(final Date start) {
		this.start = new APITimeStamp(start);
	}

	/**
	 * @param restart
	 *            the restart to set
	 */
	public void setRestart(final Date restart) {
		this.restart = new APITimeStamp(restart);
	}

	/**
	 * @param end
	 *            the end to set
	 */
	public void setEnd(final Date end) {
		this.end = new APITimeStamp(end);
	}
	
	/**
	 * Copies only fields declared by MacroCommand itself that carry APIFieldMapping. A field that
	 * fails to copy is reported, and the rest are still copied.
	 */
	protected void mapFromMacroCommand(MacroCommand macroCommand) 
	{		
		for(Field parentField : MacroCommand.class.getDeclaredFields()){						
			if( parentField.getAnnotation(APIFieldMapping.class) !=null){
				parentField.setAccessible(true);				
				try {
					parentField.set(this, parentField.get(macroCommand));
				} catch (Exception e) {		
					MessageManager.addAndPrintException(e);
				}					
			}						
		}
	}		
	
	@Override
	public String toString(){
		return super.toString() + " [" + instance + "]";
	}	
	
}
