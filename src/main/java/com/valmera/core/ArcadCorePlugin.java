/*
 * Eclipse plug-in activator that wires core helpers at construction, forwards MessageManager
 * messages into the Eclipse log, serves preferences through ArcadPreferences and builds a
 * diagnosis report. The constructor stores the instance as the shared plugin, seeds the message
 * level, installs the utility, label and license helpers, registers itself as a diagnosis
 * provider, and picks the first connection holder extension that can be created. start subscribes
 * to MessageManager and hands itself to XRefPreferenceProvider as the preference store, and stop
 * unsubscribes. Each new message becomes an IStatus or MultiStatus whose severity comes from the
 * message level and detail types.
 */
package com.valmera.core;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageDetail;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.IConnectionHolder;
import com.valmera.core.diagnosis.DiagnosisManager;
import com.valmera.core.license.LicenseValidatorExtensionHandler;
import com.valmera.core.license.LicenseValidatorFactory;
import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.preferences.IArcadPreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ArcadCorePlugin extends AbstractCorePlugin implements ICoreHelperLabel, IMessagesListener, IArcadPreferenceStore, IDiagnosisProvider{

	/**
	 * Cette valeur correspond à la préférence de l'utilisateur sur le type de msg à avoir.
	 **/
	public static final String PREF_MESSAGES_LEVEL = "ACP_MESSAGES_LEVEL_PREF";
	public static final String LIBLIST_FILENAME = "listlibs.xml";
	public static final String COMPLIANT_FILENAME = "compliant.xml";

	// The shared instance
	private static ArcadCorePlugin plugin;

	

	/**
	 * The constructor
	 */
	public ArcadCorePlugin() {
		// Set before any other step so that a getDefault call made while the constructor is still
		// running returns this instance rather than constructing another.
		plugin = this;
		// Writes message level 4 into ArcadPreferences, the same value CorePreferenceInitializer
		// writes.
		initializePreferences();
		Utils.getInstance().setHelper(new CoreUtilsHelper());
		Labels.getInstance().setHelper(this);
		LicenseValidatorFactory.setFactory(new LicenseValidatorExtensionHandler());
		// Must be assigned before any resString call, since both getResourceString overloads
		// dereference this field.
		labelsHelper = new DefaultLabelsHelper();

		DiagnosisManager.getInstance().addDiagnosisProvider(this);
		
		// Set the connection holder pool: the first extension that can be created is used
		IConnectionHolder connectionHolder = null;
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();

		// Each contribution's "class" attribute is instantiated in registry order. A failure is
		// reported through MessageManager and the next one is tried, and the loop stops at the
		// first success.
		IConfigurationElement[] extensions = extensionRegistry.getConfigurationElementsFor("com.valmera.core.connection.holder" );
		for(IConfigurationElement iconf : extensions){
			try {
				connectionHolder = (IConnectionHolder)iconf.createExecutableExtension("class");
				break;
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}

		// With no contribution, or none that could be created, setConnectionHolder is not called
		// at all.
		if(connectionHolder != null) {
			ArcadConnection.setConnectionHolder(connectionHolder);
		}

	}

	/**
	 * Returns the shared instance
	 */
	public static ArcadCorePlugin getDefault() {
		if(plugin == null) {
			// Creates the instance on demand when the platform has not done it.
			new ArcadCorePlugin();
		}
		return plugin;
	}
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}




	/**
	 * Read only through the shared instance by the static getResourceString overloads.
	 */
	private DefaultLabelsHelper labelsHelper;

	public static String getResourceString(String key) {
		return getDefault().labelsHelper.resString(key);
	}

	public static String getResourceString(String langue, Object ...params) {
		return getDefault().labelsHelper.resString(langue, params);
	}

	/**
	 * Permet d'Initialiser les valeurs par defaut aux préférences du plugin.
	 */
	private void initializePreferences() {
		setMessagesLevel(4);
	}

	/**
	 * @return le niveau de message courant de la fenetre d'exécution d'AEV.
	 */
	public int getMessagesLevel(){
		// ArcadPreferences.getInt unboxes the stored Integer, so this relies on the key having
		// been set, which the constructor does with 4.
		return ArcadPreferences.getInstance().getInt(PREF_MESSAGES_LEVEL);
	}

	public void setMessagesLevel(int messagesLevel){
		ArcadPreferences.getInstance().setValue(PREF_MESSAGES_LEVEL, messagesLevel);
	}
	
	public static String getLibListFileName() {
		// The result is the state location followed by the separator and the file name, e.g. a
		// state location of /ws/state gives /ws/state/listlibs.xml on a '/' system.
		StringBuilder sb = new StringBuilder(getDefault().getStateLocation().toString()).append(File.separatorChar).append(LIBLIST_FILENAME);
		return sb.toString();
	}

	public static String getCompliantFileName() {
		try {
			// When getPluginPath fails, the bare name is returned, which File then resolves
			// relative to the working directory.
			StringBuilder sb = new StringBuilder(getDefault().getPluginPath()).append(File.separatorChar).append(COMPLIANT_FILENAME);
			return sb.toString();
		} catch (IOException e) {
			// No plugin path: fall back to the bare file name
			return COMPLIANT_FILENAME;
		}
	}

	public String resString(String label, Object... args) {
		return getResourceString(label, args);
	}
	@Override
	public void start(BundleContext context) throws Exception {
		// The superclass starts the bundle before this instance subscribes to messages and
		// registers as the XRef preference store.
		super.start(context);
		MessageManager.addListener(this);
		XRefPreferenceProvider.getInstance().setStore(this);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// After removal, later messages no longer reach the Eclipse log through this listener.
		super.stop(context);
		MessageManager.removeListener(this);
	}

	/**
	 * Only additions are logged; changes and deletions are ignored.
	 */
	@Override
	public void messageChanged(Message msg) {
		
	}

	@Override
	public void messageDeleted(Message msg) {

	}

	@Override
	public void newMessageAdded(Message message, Throwable e) {
		// Logs through the shared instance's log rather than this one's.
		getDefault().getLog().log(messageToStatus(message, e));
	}
	
	@Override
	public void newMessageAdded(Message message) {
		// Delegates with no throwable, so the resulting status carries no exception.
		newMessageAdded(message, null);
	}

	/**
	 * With more than one detail, each detail becomes a child Status and the command becomes the
	 * MultiStatus message. With zero or one detail, or null details, a single Status holds the
	 * command followed by each sufficiently long detail description on its own tab-indented line.
	 */
	private IStatus messageToStatus(Message msg, Throwable e) {
		if(msg.getDetails()!=null && msg.getDetails().size() > 1){
			ArrayList<IStatus> status =new ArrayList<IStatus>();
			
			// Every element must be a MessageDetail here, since any other type fails the cast.
			for (Object o : msg.getDetails()) {
				int severity = IStatus.INFO;
				// Messages at level 2 or below are always INFO; above that the detail type
				// decides, e.g. a TYPE_WARNING detail at level 3 gives WARNING.
				if(msg.getLevel()>2) 
					severity = getStatusSeverity(((MessageDetail)o).getType());
				
				status.add(new Status(severity,getDefault().getBundle().getSymbolicName(), ((MessageDetail)o).getDescription()));
			}
			// MultiStatus derives its own severity from the children, and the throwable is
			// attached to the parent only.
			return new MultiStatus(getDefault().getBundle().getSymbolicName(), IStatus.OK, status.toArray(new IStatus[status.size()]), msg.getCommand(), e);
		}else{
			int severity = IStatus.INFO;
			if(msg.getLevel()>2) 
				severity = getStatusSeverity(msg.getMaxDetailsType());
			
			StringBuilder message = new StringBuilder(msg.getCommand());
			if (msg.getDetails() != null) {
				for (Object o : msg.getDetails()) {
					// Descriptions of two characters or fewer are skipped, e.g. "OK" is dropped
					// while "Done" is appended.
					if((o instanceof MessageDetail) && (((MessageDetail)o).getDescription() != null) &&  (((MessageDetail)o).getDescription().length()>2)){
						message.append("\n\t");
						message.append(((MessageDetail)o).getDescription());
					}
				}
			}

			return new Status(severity, getDefault().getBundle().getSymbolicName(), message.toString(), e);
		}
	}

	/**
	 * Types 1 and 2 map to OK and INFO, warning maps to WARNING, and both error and exception map
	 * to ERROR. Any other value, including 0, falls back to INFO.
	 */
	private int getStatusSeverity(int dType){
		switch(dType){
		case 1:
			return IStatus.OK;
		case 2:
			return IStatus.INFO;
		case MessageManager.TYPE_WARNING:
			return IStatus.WARNING;
		case MessageManager.TYPE_ERROR:
			return IStatus.ERROR;
		case MessageManager.TYPE_EXCEPTION:
			return IStatus.ERROR;
		default:
			return IStatus.INFO;
		}
	}

	/**
	 * Every IArcadPreferenceStore method delegates to the ArcadPreferences singleton, so values
	 * are shared with all other users of it and are kept in its in-memory maps.
	 */
	@Override
	public void setValue(String preferenceId, String value) {
		ArcadPreferences.getInstance().setValue(preferenceId, value);
	}

	@Override
	public void setValue(String preferenceId, int value) {
		ArcadPreferences.getInstance().setValue(preferenceId, value);
	}

	@Override
	public void setValue(String preferenceId, boolean value) {
		ArcadPreferences.getInstance().setValue(preferenceId, value);
	}

	@Override
	public String getString(String preferenceId) {
		return ArcadPreferences.getInstance().getString(preferenceId);
	}

	@Override
	public boolean getBoolean(String preferenceId) {
		return ArcadPreferences.getInstance().getBoolean(preferenceId);
	}

	@Override
	public int getInt(String preferenceId) {
		return ArcadPreferences.getInstance().getInt(preferenceId);
	}

	@Override
	public String getDiagnosisFileName() {
		return "Eclipse_logs.log";
	}

	@Override
	public String getDiagnosisContent() {
		// Lines end with a carriage return alone, not a CR LF pair.
		final char ln = '\r';
		StringBuilder buffer = new StringBuilder("= Eclipse platform ="); //$NON-NLS-1$
		buffer.append(ln);
		buffer.append("Install location: ").append(Platform.getInstallLocation().getURL()).append(ln); //$NON-NLS-1$
		buffer.append("User location: ").append(Platform.getUserLocation().getURL()).append(ln); //$NON-NLS-1$
		buffer.append(ln).append("== Installed Plugins ==").append(ln); //$NON-NLS-1$
		// Each bundle gives one line, "name [symbolic name] [version]" when Bundle-Name is set and
		// "symbolic name [version]" otherwise.
		for (Bundle bundle : getBundle().getBundleContext().getBundles()) {
			String name = bundle.getHeaders().get("Bundle-Name");
			if (StringTools.isEmpty(name)) {
				name = bundle.getSymbolicName();
			} else {
				name = String.format("%1$s [%2$s]", name, bundle.getSymbolicName()); //$NON-NLS-1$
			}
			buffer.append(String.format("%1$s [%2$s]", name, bundle.getVersion().toString())).append(ln); //$NON-NLS-1$
		}
		buffer.append(ln).append("== Command line arguments ==").append(ln); //$NON-NLS-1$
		for (String argument : Platform.getCommandLineArgs()) {
			buffer.append(argument).append(ln);
		}
		IPreferencesService service = Platform.getPreferencesService();
		buffer.append(ln).append("== Preferences ==").append(ln); //$NON-NLS-1$
		// An export or decoding failure writes its message into the report instead of aborting it,
		// and reading the log file below does the same.
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			service.exportPreferences(service.getRootNode(), byteOutput, null);
			// Decoded with ArcadProperty.getEncoding, which is UTF-8 unless the arcad.encoding
			// system property is set.
			buffer.append(byteOutput.toString(ArcadProperty.getEncoding())).append(ln);
		} catch (Exception e) {
			buffer.append(e.getLocalizedMessage());
		}
		buffer.append(ln).append("== Log =="); //$NON-NLS-1$
		File logFile = Platform.getLogFileLocation().toFile();
		// If the platform log file does not exist, the section holds only its heading.
		if (logFile.exists()) {
			try {
				buffer.append(ln).append(FileUtils.readFileToString(logFile, ArcadProperty.getEncoding()));
			} catch (IOException e) {
				buffer.append(e.getLocalizedMessage());
			}
		}
		return buffer.toString();
	}

}
