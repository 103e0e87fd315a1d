package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This job maintain the compilation status of the compiled component, and a link to its related entity in ARCAD (wrapped in a Component object).
 *
 */
public class CompilationJob extends AbstractJob {

	/**
	 * Message whose data names the compiled component: application, environment, version, name and
	 * type. It is read both when the job starts, to find the component, and when it ends, to
	 * collect every compiled component.
	 */
	protected static final String COMPILATION_MSG2796 = "MSG2796";

	/**
	 * Unknown compilation status : may happen when job has not yet ended (queue, running, system outage) or when the job must be loaded from Ghost job (with status "unknown"), this status may also happen when the component doesn't exists (deleted, or another supplement is active).
	 */
	public static final int COMPILATION_UNKNOWN = 0;

	/**
	 * The compilation is correctly ended : the component has been created and is now ready to be edited.
	 */
	public static final int COMPILATION_OK = 1;

	/**
	 * The compilation is ended with error : the component has been created but is in error. Depending of the component settings, auto editing wont be done.
	 */
	public static final int COMPILATION_NOK = 2;
	
	/**
	 * The first success or error message found in the job log settles the compilation status.
	 */
	protected static final String[] COMPILATION_SUCCESS_MESSAGES = new String[] {"MSG0483"};
	
	protected static final String[] COMPILATION_ERROR_MESSAGES = new String[] {"MSG2235","MSG0448"};
	
	/**
	 * Stays COMPILATION_UNKNOWN until jobEnded finds a final success message or an error message.
	 */
	protected int compilationStatus = COMPILATION_UNKNOWN;
	
	protected String nameLabel;
	
	/**
	 * Stays empty until retrieveComponentInformation resolves a component.
	 */
	protected String versionLabel="";

	protected String typeLabel="";
	
	protected Component component;
	
	/**
	 * Gets one entry per MSG2796 message in the ended job log. An entry is null when its message
	 * could not be parsed.
	 */
	protected List<Component> allComponents;
	
	public CompilationJob(com.ibm.as400.access.Job job, boolean silent) {
		// With no component given, retrieveComponentInformation looks it up in the job log when
		// the job starts.
		this(job, silent, null);
	}

	public CompilationJob(com.ibm.as400.access.Job job, boolean silent, Component compiledComponent) {
		super(job, silent);
		nameLabel=job.getName();
		component=compiledComponent;
		allComponents = new ArrayList<Component>();
	}

	public String getNameLabel(){
		// "(+)" marks that nameLabel names only one of several compiled components.
		if (allComponents.size() > 1)
			return nameLabel + " (+)";
		else
			return nameLabel;
	}
	
	public String getVersionLabel(){
		return versionLabel;
	}
	
	public String getTypeLabel(){
		return typeLabel;
	}
	
	public void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * Return the component created by this compilation job. This may return null
	 * if this compilation is the result of an automatic compilation launch when
	 * saving a component or changing its compilation type.
	 * 
	 * @return the component created by the job. May be null.
	 */
	public Component getComponent() {
		// The component is re-read on every call, so callers see its current state.
		if (component != null)
			component.read(false);
		return component;
	}
	
	/**
	 * Finds the compiled component when none was given. It polls the job log until a MSG2796
	 * yields a component, CPF1164 appears, or listing the log fails. The loop ends only in one of
	 * those cases.
	 */
	protected void retrieveComponentInformation() {
		boolean done=(component!=null);
		// Works on a copy, so clearing and refilling it on later passes leaves the shared jobLog
		// list unchanged.
		List<QueuedMessage> messages=new ArrayList<QueuedMessage>(jobLog);
		while (!done) {
			Iterator<QueuedMessage> messIterator=messages.iterator();
			while (!done && messIterator.hasNext()) {
				QueuedMessage msg=messIterator.next();
				String msgID=msg.getID();
				if (msgID.equals(COMPILATION_MSG2796)) {
					component=getCompiledComponentFromMessage(msg);
					// A MSG2796 that cannot be parsed does not stop the search; later messages are
					// still checked.
					if (component != null)
						done=true;
				} else if (msgID.equals("CPF1164")) {
					MessageManager.addException(new Exception("Compiled component could not be extracted from joblog"));
					done = true;
				}
			}
			if (!done) {
				try {
					messages.clear();
					// The next pass scans the whole refreshed log again, not only the new
					// messages.
					messages.addAll(IBMiTools.listJobLog(job));
				} catch (Exception e) {
					MessageManager.addAndPrintException(e);
					// If listing fails, the labels keep the job name and empty strings.
					return;
				}
			}
		}
		if (component != null) {
			nameLabel = component.getName().trim();
			typeLabel = component.getSourceType().trim();
			// Three trimmed values joined by single spaces: application code, environment id,
			// version number.
			versionLabel = component.getLinkedApplication().getCode().trim()+" "+component.getLinkedEnvironment().getId().trim()+" "+component.getLinkedVersion().getVersionNumber().trim();
		}
		
	}

	/**
	 * Builds and reads the component named by a MSG2796 message. A ghost job log has no
	 * substitution data, so the '>'-separated help text is parsed instead. Returns null only when
	 * that text has fewer than five fields.
	 */
	protected Component getCompiledComponentFromMessage(QueuedMessage msg) {
		byte[] msgData=msg.getSubstitutionData();
		String compiledApplicationCode,compiledEnvironmentID,compiledVersionName,compiledComponentName,compiledComponentType;
		if (msgData == null) { // Cas d'une joblog ghost
			String outputString =IBMiTools.getMessageHelpReplacement(job.getSystem(),msg);
			// Fields must come in the order application, environment, version, name, type; any
			// extra tokens are ignored. StringTokenizer skips empty tokens, so an empty field
			// moves every later field one place forward.
			StringTokenizer qry=new StringTokenizer(outputString,">");
			try{
				compiledApplicationCode=qry.nextToken();
				compiledEnvironmentID=qry.nextToken();
				compiledVersionName=qry.nextToken();
				compiledComponentName=qry.nextToken();
				compiledComponentType=qry.nextToken();
			} catch (NoSuchElementException nse) {
				MessageManager.addAndPrintException(nse);
				return null;
			}
		} else {
			String outputString=CharConverter.byteArrayToString(job.getSystem(), msgData);
			// Fixed layout given as offset and length: application 0+10, environment 10+10,
			// version 20+8, name 28+10, then the type from 38 to the end.
			compiledApplicationCode=CoreStringTools.extract(outputString, 0, 10);
			compiledEnvironmentID=CoreStringTools.extract(outputString, 10, 10);
			compiledVersionName=CoreStringTools.extract(outputString, 20, 8);
			compiledComponentName=CoreStringTools.extract(outputString, 28, 10);
			compiledComponentType=CoreStringTools.extract(outputString, 38);
		}
		Version aVersion=new Version(compiledApplicationCode,compiledEnvironmentID,compiledVersionName);
		aVersion.read();
		Component aComponent=new Component(aVersion, compiledComponentName, compiledComponentType,"*");
		aComponent.read();
		return aComponent;
	}
	

	/**
	 * @return One of the following constants : COMPILATION_OK,
	 *         COMPILATION_NOK or COMPILATION_UNKNOWN.
	 */
	public int getCompilationStatus() {
		return compilationStatus;
	}
	
	public int getComponentsCompiled() {
		return allComponents.size();
	}
	
	public List<Component> getAllComponents() {
		return allComponents;
	}
	
	/**
	 * Returns the first component whose isCompiled() is false. Falls back to component when the
	 * list is empty or every component is compiled.
	 */
	public Component getFailedComponent() {
		for (Component aComponent : allComponents) {
			if (aComponent != null && !aComponent.isCompiled())
				return aComponent;
		}
		return component;
	}
	
	/**
	 * Scans the log in order. Each MSG2796 adds a component. MSG1391 marks a pre-compile, and the
	 * next success message closes that pre-compile instead of ending the scan. The first error
	 * message, or a success message outside a pre-compile, fixes the status and stops the scan.
	 * Any MSG2796 after that point is not collected. Exceptions are only printed.
	 */
	protected void updateCompilationStatus() {
		boolean found=false;
		boolean isPrecompile=false;
		try {
			Iterator<QueuedMessage> messIterator=jobLog.iterator();
			while (!found && messIterator.hasNext()) {
				QueuedMessage msg=messIterator.next();
				String msgid=msg.getID();
				if (msgid.equals(COMPILATION_MSG2796)) {
					allComponents.add(getCompiledComponentFromMessage(msg));
				} else if(msgid.equals("MSG1391")) { // Avant on peut avoir une compil + positif que la compil, il faut l'ignorer.
					isPrecompile=true;
				} else if (CoreStringTools.containedInArray(COMPILATION_SUCCESS_MESSAGES, msgid)) { //Compilation OK
					if (isPrecompile) {
						// Si c'est la pre-compil on vient juste de la terminer
						isPrecompile=false;
					} else {
						// Si c'est la compil on a fini.
						compilationStatus=COMPILATION_OK;
						found=true;
					}
				} else if (CoreStringTools.containedInArray(COMPILATION_ERROR_MESSAGES, msgid)) { // Compil NOK (erreur de compil)
					compilationStatus=COMPILATION_NOK;
					found=true;
				}
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
	}
	
	@Override
	public void jobStarted(com.ibm.as400.access.Job job, List<QueuedMessage> joblog) {
		this.jobLog=joblog;
		// jobLog is assigned first because retrieveComponentInformation reads it.
		retrieveComponentInformation();
		super.jobStarted(job, joblog);
	}
	
	@Override
	public void jobEnded(com.ibm.as400.access.Job job, List<QueuedMessage> joblog, boolean normalEnding) {
		this.jobLog=joblog;
		// Labels and status are final before super.jobEnded runs.
		updateCompilationStatus();
		super.jobEnded(job, joblog, normalEnding);
	}
	
	@Override
	public String getEndedIcon() {
		// The icon follows the compilation status, not how the job itself ended. An unknown status
		// gives JOB_QUESTION.
		if (getCompilationStatus() == COMPILATION_OK)
			return super.getEndedIcon();
		if (getCompilationStatus() == COMPILATION_NOK)
			return super.getEndedAbnormalyIcon();
		return "JOB_QUESTION";
	}
	
	@Override
	public String getEndedAbnormalyIcon() {
		// Normal and abnormal endings share the icon chosen by compilation status. getEndedIcon
		// calls the super version, so the two methods do not recurse.
		return getEndedIcon();
	}
	
	@Override
	public String getDisplayName() {
		return getNameLabel();
	}
	
	@Override
	public String getDisplayDetails() {
		return String.format("%1$s (%2$s)", getTypeLabel(), getVersionLabel());
	}
	
	@Override
	public String getIconID() {
		return "ACT_COMPILE";
	}
}
