package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The event manager keeps track of registered listeners and dispatches events to them
 */
public class CCEventManager {
		
	private static final String CODE_COVERAGE_LISTENERS = "codeCoverageListeners"; 
	private static final String ATTR_CLASS = "class";
	
	private ArrayList<ICCListener> fListeners = new ArrayList<ICCListener>();
	
	/**
	 * Code coverage event manager instance
	 */
	private static CCEventManager fInstance = null;
	private static Object fLock = new Object();
	
	/**
	 * Returns the code coverage event manager
	 * 
	 * @return the event manager instance
	 */
	public static CCEventManager getInstance() {
		
		// A static lock makes concurrent first callers create the instance and load its listeners
		// only once.
		synchronized(fLock) {
			
			if (fInstance == null) {
				fInstance = new CCEventManager();
				// Extension listeners are registered before the instance is returned, so no caller
				// sees a manager without them.
				fInstance.initListeners();
			}
			
			return fInstance;
		}
	}
	
	/**
	 * Add a Code Coverage listener to be notified of events.
	 * 
	 * @param listener Code Coverage listener
	 */
	public synchronized void add(ICCListener listener) {
		fListeners.add(listener);
	}
	
	/**
	 * Remove a Code Coverage listener
	 * 
	 * @param listener Code Coverage listener
	 */
	public synchronized void remove(ICCListener listener) {
		fListeners.remove(listener);
	}
	
	/**
	 * Notifies Code Coverage listeners of an event.
	 * 
	 * @param event Code Coverage event to dispatch to listeners
	 */
	public synchronized void notify(final CCEvent event) {
		if (CCUtilities.fLogging)
			CCUtilities.log("notify event :" + event);
		
		// Scheduling holds the manager lock, so add and remove wait until every job is queued. The
		// jobs run later and independently, so listeners may receive events in a different order.
		for (final ICCListener listener : fListeners) {
			// Use a Job to dispatch the event.
			new Job("Event processing") {

				protected IStatus run(IProgressMonitor monitor) {
					
					// The first matching instanceof wins. An event of any other CCEvent subclass
					// reaches no listener and is only logged.
					if (event instanceof CCEventCollectionStart) {
						listener.collectionStart((CCEventCollectionStart)event);
					}
					else if (event instanceof CCEventCollectionEnd) {
						listener.collectionEnd((CCEventCollectionEnd)event);
					}
					else if (event instanceof CCEventReportEnd) {
						listener.reportEnd((CCEventReportEnd)event);
					}
					else if (event instanceof CCEventError) {
						listener.error((CCEventError)event);
					}
					else if (event instanceof CCEventComplete) {
						listener.complete((CCEventComplete)event);
					}
					else {
						CCUtilities.log("**unknown event** " + event);
					}
					
					return Status.OK_STATUS;
				}
				
			}.schedule();
		}
	}
	
	private void initListeners() {

		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.ibm.debug.pdt.codecoverage.core", CODE_COVERAGE_LISTENERS);
		if (extensionPoint != null) {
			for (IConfigurationElement config : extensionPoint.getConfigurationElements()) {
				try {
				    // Listeners come from the "class" attribute of codeCoverageListeners
				    // extensions. One that fails to instantiate is skipped, and the rest still
				    // load.
				    ICCListener listener = (ICCListener) config.createExecutableExtension(ATTR_CLASS);
					add(listener);
				}
				catch (CoreException e) {
				}
			}
		}
	}
}
