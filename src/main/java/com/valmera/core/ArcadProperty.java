package com.valmera.core;

import com.valmera.aev.core.messages.MessageManager;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 
 * Permet de stocker l'ensemble des propriétés statiques utilisées dans ArcadTools, par exemple :
 * - arcad.encoding, l'encodage principal d'ArcadTools
 * - arcad.debug, si elle est à vrai alors le mode debug est activé
 * - arcad.use.sql, si elle est à vrai alors les requètes SQL sont utilisées à la place des API
 * - arcad.buffer, cette propriété permet de contrôler la taille du buffer de lecture/ecriture sur AS400
 * - arcad.timeout, cette propriété permet de changer le délai de timeout des connexions AS400 (en ms). 
 * 
 */
public class ArcadProperty {

	protected static final String LOG_FORMAT = "[Arcad property] %1$s -> %2$s";
	/**
	 * Each value is read once, when the class loads, from JVM system properties, and is logged as
	 * it is read; later changes to a property are not seen.
	 */
	protected static String ENCODING = ArcadProperty.getPropertyValue("arcad.encoding", "UTF-8");
	protected static boolean DEBUG_MODE	= ArcadProperty.getPropertyBooleanValue("arcad.debug", false);
	protected static boolean SQL_MODE = ArcadProperty.getPropertyBooleanValue("arcad.use.sql", false);
	/**
	 * Default is 256*1024 = 262144 bytes.
	 */
	protected static int API_BUFFER	= ArcadProperty.getPropertyIntegerValue("arcad.buffer", 256*1024);
	/**
	 * Milliseconds; the default of 5000 is 5 seconds.
	 */
	protected static int IBMI_TIMEOUT = ArcadProperty.getPropertyIntegerValue("arcad.timeout", 5000);
	protected static String EXECUTOR_JOBQ_LIBRARY	= ArcadProperty.getPropertyValue("arcad.executor.jobq.library","");
	protected static String EXECUTOR_JOBQ_NAME = ArcadProperty.getPropertyValue("arcad.executor.jobq.name","*JOBD");
	protected static String EXECUTOR_USER = ArcadProperty.getPropertyValue("arcad.executor.user","*CURRENT");
	protected static String DATE_FORMAT = getPropertyValue("arcad.format.date","yyyy-MM-dd");
	protected static String TIME_FORMAT = getPropertyValue("arcad.format.time","HH:mm:ss");
	protected static boolean DEBUG_REMOTE_SP = getPropertyBooleanValue("arcad.debug.remote.sp", false);
	protected static boolean CONNECTION_KEEP_ALIVE = getPropertyBooleanValue("arcad.connection.keepalive", true);
	
	
	/**
	 * A missing or non-numeric value falls back to the default, so -Darcad.timeout=abc gives 5000.
	 */
	protected static int getPropertyIntegerValue(String property, int defaultValue) {
		int value = defaultValue;
		try {
			value = Integer.parseInt(System.getProperty(property) );
		} catch(Exception e) {
			// Do nothing, the value has been put to the default one
		}
		logPropertyValue(property, String.valueOf(value));
		return value;
	}
	
	/**
	 * Only an absent property keeps the default; any value not read as true becomes false. For
	 * example, -Darcad.connection.keepalive=maybe gives false.
	 */
	protected static boolean getPropertyBooleanValue(String property, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			if(System.getProperty(property) != null) { // BooleanUtils.toBoolean(null) return a false
				value = BooleanUtils.toBoolean(System.getProperty(property));
			}
		} catch(Exception e){
			// Cannot occur...
		}
		logPropertyValue(property, String.valueOf(value));
		return value;
	}
	
	/**
	 * An empty property value is kept as is and is not replaced by the default.
	 */
	protected static String getPropertyValue(String property, String defaultValue) {
		String value = System.getProperty(property, defaultValue);
		logPropertyValue(property, String.valueOf(value));
		return value;
	}
	
	private ArcadProperty() {
		// Utils class...
	}

	/**
	 * Every lookup is reported as a message of level 2.
	 */
	protected static void logPropertyValue(String property, String value) {
		// It allows the user to know which property have been used
		String prettyValue = String.format(LOG_FORMAT, property, value);
		MessageManager.addMessage(prettyValue, 2, null);
	}
	
	public static boolean useSQLInsteadOfAPI() {
		return SQL_MODE;
	}
	
	public static boolean isInDebugMode() {
		return DEBUG_MODE;
	}

	public static String getExecutorJobQLibrary() {
		return EXECUTOR_JOBQ_LIBRARY;
	}
	
	public static String getExecutorJobQName() {
		return EXECUTOR_JOBQ_NAME;
	}
	
	public static String getExecutorUser() {
		return EXECUTOR_USER;
	}
	
	public static int getConnectionTimeout() {
		return IBMI_TIMEOUT;
	}
	
	public static int getAPIBufferSize() {
		return API_BUFFER;
	}

	/**
	 * 
	 * @return the encoding name
	 */
	public static String getEncoding() {
		// ENCODING starts as arcad.encoding or UTF-8, so Utils.getEncoding() is used only after
		// setEncoding(null).
		if (ENCODING == null) {
			setEncoding(Utils.getEncoding());
		}
		return ENCODING;
	}

	/**
	 * Logged before it is assigned; the value applies to every later getEncoding caller, including
	 * the diagnosis report.
	 */
	public static void setEncoding(String encoding) {
		ArcadProperty.logPropertyValue("arcad.encoding", encoding);
		ENCODING = encoding;
	}
	
	/**
	 * 
	 * @return the format used for date fields (ex 'yyyy-MM-dd')
	 */
	public static String getDateFormat() {
		return DATE_FORMAT;
	}
	
	/**
	 * 
	 * @return the format used for time fields (ex 'HH:mm:ss')
	 */
	public static String getTimeFormat() {
		return TIME_FORMAT;
	}

	/**
	 * Print the name of the remote service provider in error.
	 * 
	 * @return true if the service provider are given on error.
	 */
	public static boolean isDebugRemoteServiceProviders() {
		return DEBUG_REMOTE_SP;
	}

	/**
	 * 
	 * @return true if the connection to the iSeries must be kept alive.
	 */
	public static boolean keepConnectionAlive() {
		return CONNECTION_KEEP_ALIVE;
	}

}
