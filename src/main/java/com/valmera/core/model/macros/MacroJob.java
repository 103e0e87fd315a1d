/*
 * Presents a macro instance as a job entry and listens to its executor. The constructor hands the
 * instance's host job to AbstractJob and extends the label with the macro name and instance
 * number. The started, changed and waiting callbacks fire an entity change so observers refresh,
 * and the changed callback first stores the latest job log, which getJobLog then returns.
 */
package com.valmera.core.model.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.AbstractJob;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;

public class MacroJob extends AbstractJob implements IMacroExecutorListener {

	protected MacroInstance macroInstance;
	protected boolean isInteractive;

	public MacroJob(MacroInstance macroInstance, boolean isSilent, boolean isChildJob, boolean isInteractive) {
		super(macroInstance.getInstanceJob(), isSilent, isChildJob);
		
		this.macroInstance = macroInstance;
		// Reads the label the superclass holds once its constructor has run, so the result looks
		// like "NAME [Instance: 12 - Job: <previous label>]".
		this.label = macroInstance.getName() + " [Instance: " + macroInstance.getInstance() + " - Job: " + this.label + "]"; 
		
		setIconID("ICO_MACRO_EXECUTION");
		
		this.isInteractive = isInteractive;
	}
	
	public MacroJob(MacroInstance macroInstance, boolean isSilent) {
		// Defaults to a top-level, interactive job.
		this(macroInstance, isSilent, false, true);
	}
	
	/**
	 * @return the macroInstance
	 */
	public MacroInstance getMacroInstance() {
		return macroInstance;
	}
	
	public List<QueuedMessage> getJobLog(){
		return jobLog;
	}	
	
	/*  IMacroExecutorListener methods */
	@Override
	public void macroStarted(MacroJob macroJob) {
		fireEntityChanged();
	}
	
	@Override
	public void macroFailed(MacroInstance instance, List<QueuedMessage> jobLog) {		
		
	}	

	@Override
	public void macroInstanceChanged(MacroJob macroJob, List<QueuedMessage> jobLog) {
		this.jobLog = jobLog;
		MessageManager.logDiagnostic("Macro changed!");
		fireEntityChanged();
	}
	
	@Override
	public void macroInstanceWaits(MacroJob macroJob) {
		MessageManager.logDiagnostic("Macro waits!");
		fireEntityChanged();		
	}
	
	
	public String getMacroName() {
		// A command qualified with *LIBL names no real library, so the bare macro name is shown
		// instead.
		if (!getMacroInstance().getCommand().startsWith("*LIBL")) {
			return getMacroInstance().getCommand();
		} else {
			return getMacroInstance().getName();
		}
	}

	@Override
	public String getDisplayName() {
		return getMacroName() + (isInteractive ? "" : " (batch)");
	}
	
	@Override
	public String getDisplayDetails() {
		return String.format("%1$s (Instance %2$s)", macroInstance.getType(), macroInstance.getInstance());
	}
	
	@Override
	public String getIconID() {
		return "ICO_MACRO";
	}

	/**
	 * @return the isInteractive
	 */
	public boolean isInteractive() {
		return isInteractive;
	}


}
