package com.valmera.core.services;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.executors.JobWatcher;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;
import com.ibm.as400.access.Job;

import org.json.simple.JSONObject;

/**
 * Representation of a job submitted in the list of ARCAD Exchange.<br>
 * Submitted job has a job name, user and job number to be retrieved and followed.
 * 
 */
public class ArcadExchangeSubmitService extends AbstractArcadExchangeService {

    protected String jobName;
    protected String jobNumber;
    protected String jobUser;
    protected Job job;
    protected String commandName;
    protected String commandLibrary;
    
	public ArcadExchangeSubmitService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	protected void computeJSONData(final JSONObject jsonData) {
		jobName = getJSONString(jsonData, "jobName"); //$NON-NLS-1$
		jobNumber = getJSONString(jsonData, "jobNumber"); //$NON-NLS-1$
		jobUser = getJSONString(jsonData, "jobUser"); //$NON-NLS-1$
		commandName = getJSONString(jsonData, "commandName"); //$NON-NLS-1$
		commandLibrary = getJSONString(jsonData, "commandLibrary"); //$NON-NLS-1$
		
		// A job is built only when name, user and number are all non-empty. Otherwise job stays
		// null and doExecution only logs a diagnostic.
		if (!StringTools.isEmpty(jobName) && !StringTools.isEmpty(jobUser) && !StringTools.isEmpty(jobNumber)) {
			job = new Job(ArcadConnection.getAS400(), jobName, jobUser, jobNumber);
		}	
	}
	
	@Override
	public void prepareHandler() {
		// No need of handler for this service.
	}

	@Override
	public String getIconID() {
		return null;
	}

	@Override
	public boolean awaitsExecution() {
		// Always true, so doExecution is expected to run for every submit service.
		return true;
	}
	
	@Override
	public void doExecution() {
		if (job != null) {
			handleSubmittedJob();
		} else {
			MessageManager.logDiagnostic(getClass().getSimpleName() + ": no job to watch!"); //$NON-NLS-1$
		}

		// Answer GO to the waiting service.
		answerService(StringTools.pad("GO", 15)); //$NON-NLS-1$
	}
	
	/**
	 * Watches the submitted job. Sub-classes may override this for a special need.
	 */
	protected void handleSubmittedJob(){
		new JobWatcher(job).schedule();
	}
}
