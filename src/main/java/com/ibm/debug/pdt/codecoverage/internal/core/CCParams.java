package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.daemon.internal.core.CorePortUtility;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class CCParams extends Properties implements ICCCoreConstants {

	static final String SEPARATOR = System.getProperty("line.separator");
	private static final Integer[] EMPTYPORTS = new Integer[0];

	private static final long serialVersionUID = 20160425L;

	public static class CCParseException extends Exception {

		private static final long serialVersionUID = -8597723804229844796L;

		public CCParseException(String message) {
			super(message);
		}

		public CCParseException(String message, Exception ex) {
			super(message, ex);
		}
	}

	public CCParams() {
		super();
	}

	public CCParams(Properties initialParams) {
		super(initialParams);
	}

	/**
	 * Returns null when the file is null or absent. Any failure while reading is wrapped in
	 * CCParseException.
	 */
	public static CCParams load(File optionsFile) throws CCParseException {
		CCParams result = null;
		if (optionsFile != null && optionsFile.exists()) {
			result = new CCParams();
			try (Reader reader = new InputStreamReader(new FileInputStream(optionsFile), Charset.defaultCharset());) {
				result.load(reader);
			} catch (Exception ex) {
				throw new CCParseException(Messages.bind(Messages.CRRDG7112, optionsFile.getAbsolutePath()), ex);
			}

		}
		return result;
	}

	public static IPath getWorkingDir() {
		// The working directory is "CC" under the user's home directory.
		IPath workingDir = new Path(System.getProperty("user.home"));
		workingDir = workingDir.append("CC");
		return workingDir;
	}

	/**
	 * Perform simple validation on the arguments
	 * 
	 * This just checks basic key/value combos and values if they can be checked for simple types
	 * 
	 * @param arg
	 * @param value
	 * @throws CCParseException
	 */
	private static void validateArgumentValue(Argument arg, String value) throws CCParseException {
		if (arg.isInternal()) {
			//	Don't validate values passed on demand
			return;
		}

		if (arg.isRequired()) {
			// This check runs before the trim, so a value of only spaces passes it and is checked
			// by the case below.
			if (value == null || value.isEmpty()) {
				throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
			}
		}
		if (value != null) {
			value = value.trim();
		}
		switch (arg.getName()) {
		case "exportertype":			// the value should be CCRESULT, CCSONARQUBE or CCPDF.
			validateExporterType(value);
			break;

		case "port":
			validatePortList(value);
			break;

		case "stopdaemon":
			validatePort(value);
			break;

		case "timeout":
			validateInteger(arg, value);
			break;

		case "savesource":
			// An empty value passes validateBasicValue. A value other than lowercase "true" or
			// "false" throws there, and the fallback then accepts any casing, such as "TRUE".
			try {
				// We "use to" allow specifying these without values, so we allow them to be optional.
				validateBasicValue(arg, value);
			} catch (CCParseException ex) {
				// if the value wasn't empty, then validate it looks like a boolean.
				validateBooleanValue(arg, value);
			}
			break;

		case "Idaemonasync":
			validateBooleanValue(arg, value);
			break;

		case "reportformat":
			// Storage for args which are not used. At some point we could enforce specific values. 
			break;

		case "provideriddir":
			validateDirectoryPath(arg.getName(), value);
			break;

		case "prevresultpath":
			// intentionally do nothing here.
			break;

		case "cclevel":
			validateCCLevel(value);
			break;

		case "Iepdcdump":
			validateEPDC(value);
			break;

		case "output":
			validateDirectoryPath(arg.getName(), value);
			break;

		case "optionsfile":
			validateFile(arg.getName(), value);
			break;

		case "moduleexcludelist":
			validateFile(arg.getName(), value);
			break;
		case "moduleincludelist":
			validateFile(arg.getName(), value);
			break;
		case "startupcommandlist":
			validateFile(arg.getName(), value);
			break;
		case "modulelist":
			validateFile(arg.getName(), value);
			break;
		case "partincludelist":
			validateFile(arg.getName(), value);

			break;

		default:
			validateBasicValue(arg, value);
		}
	}

	private static void validateInteger(Argument arg, String value) throws CCParseException {
		try {
			// Signed values such as "-5" pass; only the integer format is checked.
			Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg.getName()));
		}
	}

	private static void validateBooleanValue(Argument arg, String value) throws CCParseException {
		// This accepts "true" or "false" in any case. parseBoolean alone returns false for both
		// "false" and garbage, so "false" must be matched separately.
		if (!Boolean.parseBoolean(value) && !value.equalsIgnoreCase(Boolean.FALSE.toString())) {
			// Boolean.parseBoolean doesn't throw exception return *false* if can't parse, so it could be false, or not false.
			throw new CCParseException(NLS.bind(Messages.CRRDG7017, arg.getName()));
		}
	}

	private static void validateCCLevel(String value) throws CCParseException {
		if (!value.equalsIgnoreCase("LINE") && !value.equalsIgnoreCase("FUNCTION")) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7007, value));
		}
	}

	private static void validateDirectoryPath(String argument, String value) throws CCParseException {
		File dirPath = new File(value);
		if (!dirPath.isDirectory()) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7018, argument, value));
		}
	}
	private static void validateEPDC(String value) throws CCParseException {
		File epdcFile = new File(value);
		// The EPDC dump path must be an existing directory, not a file.
		if (epdcFile.isDirectory()) {
			return;
		}
		throw new CCParseException(String.format("Path (%s) for EPDC dump is invalid", value));
	}

	private static void validateFile(String argument, String value) throws CCParseException {
		File file = new File(value);
		if (!file.exists()) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7019, argument, value));
		}
	}

	private static void validateBasicValue(Argument arg, String value) throws CCParseException {
		// A non-required argument with a value acts as a flag, and the value must be exactly
		// lowercase "true" or "false". An argument that is neither required nor non-required
		// passes with any value.
		if (arg.isNotRequired()) {
			if (value != null && !value.isEmpty()) {
				// if it has a value, it should be "true" or "false". It can be missing
				if ((!value.equals(Boolean.TRUE.toString())) && !value.equals(Boolean.FALSE.toString())) {
					throw new CCParseException(NLS.bind(Messages.CRRDG7016, arg.getName()));
				}
			}
		}
		else if (arg.isRequired()) {
			if (value == null || value.isEmpty()) {
				throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
			}
		}
		return;	// otherwise it is valid.
	}

	/**
	 * @param value - string containing the port list
	 * @return the parsed ports (never empty)
	 * @throws CCParseException if no valid port is given
	 */
	private static Integer[] validatePortList(String value) throws CCParseException {
		Integer[] ports = EMPTYPORTS;
		try {
			// A number format error is handled the same as an empty list, so both cases report the
			// same message.
			ports = CorePortUtility.getPorts(value);
		} catch (NumberFormatException e) {
		}
		if (ports.length == 0) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7009, value));
		}
		return ports;
	}

	/**
	 * Throws CCParseException if the port value is not valid
	 * @param value - string contains value to be tested
	 * @return the integer value (will be greater than 0)
	 * @throws CCParseException if it isn't a valid port
	 */
	private static int validatePort(String value) throws CCParseException {
		try {
			int port = Integer.parseInt(value);
			// Zero and negative numbers are rejected with the same message as text that isn't a
			// number.
			if (port > 0) {
				return port;
			}
		} catch (NumberFormatException nfe) {
		}
		throw new CCParseException(NLS.bind(Messages.CRRDG7009, value));

	}

	public Integer[] getDaemonPorts() {
		// This returns an empty array, rather than throwing, when "port" is missing or invalid.
		Integer[] result = EMPTYPORTS;
		try {
			String port = getProperty("port");
			result = validatePortList(port);
		} catch (CCParseException e) {
		}
		return result;
	}

	public int getStopDaemonPort() throws CCParseException {
		return validatePort(getProperty("stopdaemon"));
	}

	public String getEPDCDumpPath() {
		return getProperty("Iepdcdump");
	}

	private File getOptionsFile(String optionsFileName) throws CCParseException {
		File result = null;
		// A null or empty name means no options file and yields null. A name that does not exist
		// is an error.
		if (optionsFileName != null && !optionsFileName.isEmpty()) {
			File file = new File(optionsFileName);
			if (file.exists()) {
				result = file;
			}
			else {
				throw new CCParseException(NLS.bind(Messages.CRRDG7021, optionsFileName));
			}
		}
		return result;
	}

	public File getModuleListFile() throws CCParseException {
		String fileName = getProperty("modulelist", "");
		// An absent or empty "modulelist" yields null rather than an error.
		if (fileName.isEmpty()) {
			return null;
		}

		File result = null;
		File file = new File(fileName);
		if (file.exists()) {
			result = file;
		}
		else {
			throw new CCParseException(NLS.bind(Messages.CRRDG7039, fileName));
		}
		return result;
	}

	public IPath getOutputDir() {
		String value = this.getProperty("output");
		IPath newValue;
		// The default is stored back so that later reads and printParms report the same directory.
		if (value == null) {
			newValue = getWorkingDir();
			this.setProperty("output", newValue.toString());
			return newValue;
		} else {
			return new Path(value);
		}
	}

	public String getPgmName() {
		return getProperty("programName");
	}

	public void setPgmName(String pgmName) {
		setProperty("programName", pgmName);
	}

	public boolean isPgmNameOverride() {
		// This defaults to true when "programOverride" was never set.
		return getProperty("programOverride", true);
	}

	public void setPgmNameOverride(boolean pgmNameOverride) {
		setProperty("programOverride", pgmNameOverride);
	}

	public String getPgmParms() {
		return getProperty("programParms");
	}

	public void setPgmParms(String pgmParms) {
		setProperty("programParms", pgmParms);
	}

	/** 
	 * Prefer to use passed in commands; otherwise, read file specified by -startupcommandlist parameter. 
	 * @return the startup commands, or an empty string if none are given
	 */
	public String getStartupCommands() {
		// Commands passed inline win over the file named by "startupcommandlist".
		String value = getProperty("Istartupcommandlist_nofile");
		if (value != null) {
			return value;
		}
		value = getProperty("startupcommandlist");
		if (value != null) {
			StringBuilder sb = new StringBuilder();
			File f = new File(value);
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(f), Charset.defaultCharset()))) {
				while (reader.ready()) {
					// Every line, including the last, is followed by the platform line separator.
					sb.append(reader.readLine());
					sb.append(SEPARATOR);
				}
			} catch (FileNotFoundException e) {
				// Read errors are only logged, so the caller gets whatever text was read, possibly
				// "".
				CCUtilities.log(e);
			} catch (IOException e) {
				CCUtilities.log(e);
			}
			return sb.toString();
		}
		return "";
	}

	/** Returns the CC.ini file in the working directory, or null if it does not exist. */

	public static File getSysOptionsFile() throws CCParseException {
		IPath path = getWorkingDir();
		path = path.append("CC.ini");
		File file = path.toFile();
		return file.exists() ? file : null;
	}

	public File getUserOptionsFile() throws CCParseException {
		String fileName = getUserOptionsFileName();
		if (fileName == null) {
			return null;
		}
		return getOptionsFile(fileName);
	}

	public String getUserOptionsFileName() {
		return getProperty("optionsfile");
	}

	public File getSKUserOptionsFile() throws CCParseException {
		String fileName = getSKUserOptionsFileName();
		if (fileName == null) {
			return null;
		}
		return getOptionsFile(fileName);
	}

	public String getSKUserOptionsFileName() {
		return getProperty("startupkeyoptionsfile");
	}

	public String getTestCase() {
		return getProperty("testid", "");
	}

	public String getTag() {
		return getProperty("tag", "");
	}

	public boolean isDaemonMode() {
		return isStopDaemon() || isStartDaemon();
	}

	public boolean isEPDCDump() {
		return isProperty("Iepdcdump");
	}

	public boolean isPorts() {
		return isProperty("port");
	}

	public boolean isSaveSource() {
		return getProperty("savesource", true);
	}

	public boolean isShowHelp() {
		return getProperty("help", false);
	}

	public boolean isSingleConnect() {
		return getProperty("singleconnect", false);
	}

	public boolean isStartDaemon() {
		return getProperty("startdaemon", false);
	}

	public boolean isStopDaemon() {
		return isProperty("stopdaemon");
	}

	public boolean isDaemonAsync() {
		return getProperty("Idaemonasync", false);
	}

	public boolean isTimeStamps() {
		// The internal flag suppresses time stamps, so its value is inverted here.
		return !getProperty("Isuppresstimestamps", false);
	}

	public boolean isLocalOnly() {
		return getProperty("localonly", false);
	}

	public boolean isIgnoreError() {
		return getProperty("ignoreerrors", false);
	}

	public boolean isForcedOutputDir() {
		return getProperty("Ioutputdir", false);
	}

	/**
	 * Validate the parameters.
	 * 
	 * @param acceptParms if unknown parameters are accepted or not
	 * @throws CCParseException
	 */
	public void validate(boolean acceptParms) throws CCParseException {
		validateParams(acceptParms);

		// If both are given, the port list takes precedence and the stop port is not checked here.
		if (this.isPorts()) {
			validatePortList(this.getProperty("port"));
		} else if (this.isStopDaemon()) {
			this.validatePort(this.getProperty("stopdaemon"));
		}
	}

	/**
	 * Validate the argument combinations
	 * 
	 * @param supportsProgramLaunch Whether to support program launch - if program launch is supported ensure a program is specified
	 * @throws CCParseException
	 */
	public void validateArgumentCombinations(boolean supportsProgramLaunch) throws CCParseException {

		boolean daemonMode = this.isDaemonMode();
		boolean showHelp = this.isShowHelp();

		// make sure daemon mode or show help
		if (!daemonMode && !showHelp) {
			if (supportsProgramLaunch && this.getPgmName() == null) {
				throw new CCParseException(Messages.CRRDG7012);
			} else if (!supportsProgramLaunch) {
				throw new CCParseException(Messages.CRRDG7053);
			}
		}

		if (this.isSingleConnect() && !this.isStartDaemon()) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7013, new Object[] { "singleconnect", "startdaemon" }));
		}

		// make sure not to use other args with daemon mode
		if (daemonMode && this.getPgmName() != null) {
			throw new CCParseException(Messages.CRRDG7010);
		} else if (this.isStopDaemon()) {
			String argument = null;
			String test = null;
			// When stopping the daemon, "stopdaemon" must be the only property, so any other key
			// is reported. This relies on the dash already being stripped by validateParams.
			for (Enumeration<?> e = this.propertyNames(); e.hasMoreElements();) {
				test = (String) e.nextElement();
				if (!(test.equals("stopdaemon"))) {
					argument = test;
					throw new CCParseException(NLS.bind(Messages.CRRDG7014, "stopdaemon", argument));
				}
			}
		}
	}

	/**
	 * Validate the parameters to ensure they are correct (known arguments etc.)
	 * 
	 * @param acceptParms
	 * @throws CCParseException
	 */
	public void validateParams(boolean acceptParms) throws CCParseException {
		for (Enumeration<?> e = this.propertyNames(); e.hasMoreElements();) {
			String arg = (String) e.nextElement();

			Argument argument = getArgument(arg);
			if (argument == null) {
				// Not an argument.  Remove from the args list
				this.remove(arg);

				if (!acceptParms) {
					// Unknown arguments are an error when parameters aren't accepted
					throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg));
				}
			} else {

				String value = this.getProperty(arg);
				validateArgumentValue(argument, value);

				// Every getter looks up the dash-less name, so an option stays invisible to them
				// until it is renamed here. The stored value is the untrimmed one; the trim in
				// validateArgumentValue affects only the checks.
				if (arg.startsWith("-")) {
					// update args with new key name
					//
					// i.e -testid should now be testid
					this.remove(arg);
					this.setProperty(arg.substring(1), value);
				}
			}
		}
	}

	public static Argument getArgument(String argument) {
		for (Argument arg : COMMAND_ARGUMENTS) {
			if (argument.startsWith("-")) {
				if (arg.getName().equals(argument.substring(1))) {
					return arg;
				}
			} else {
				if (arg.getName().equals(argument)) {
					return arg;
				}
			}
		}
		return null;
	}

	public boolean isTimerRunning() {
		return isProperty("Itimerpid");
	}

	public String getTimerPid() {
		return getProperty("Itimerpid");
	}

	public boolean isPrintParms() {
		return isProperty("printparms");
	}

	public Object setProperty(String name, boolean value) {
		return super.setProperty(name, Boolean.toString(value));
	}

	/**
	 * An empty value counts as true because a flag given without "=value" loads as an empty
	 * string.
	 */
	public boolean getProperty(String name, boolean defaultValue) {
		String property = getProperty(name);
		if (property == null) {
			return defaultValue;
		} else if (property.isEmpty()) {
			return true;
		} else {
			return Boolean.parseBoolean(property);
		}
	}

	/**
	 * A key is "set" when it is present and not exactly "false". A value of "FALSE" or "" still
	 * counts as set.
	 */
	private boolean isProperty(String key) {
		String value = getProperty(key);
		return (value != null && !value.equals(Boolean.FALSE.toString()));
	}

	public String getProviderID() {
		return getProperty("providerid");
	}

	public String getProviderIDDir() {
		return getProperty("provideriddir");
	}

	/**
	 * Parse a command line argument array into a CCParams object
	 * @param args The argument array
	 * @param supportsProgramLaunch Whether a program name and its parameters may follow the options
	 * @return a new CCParams object containing the parsed options
	 * @throws CCParseException
	 */
	public static CCParams parse(String[] args, boolean acceptParms, boolean supportsProgramLaunch) throws CCParseException {
		// Each option is written as one line of properties text and read by Properties.load after
		// the loop. For example, "-output=C:\cc" loads as key "-output" with value "C:\cc". A bare
		// flag such as "-help" loads with an empty value. Keys keep their leading dash until
		// validateParams strips it, so the getters see option values only after validateParams has
		// run.
		CCParams options = new CCParams();
		CharArrayWriter cw = new CharArrayWriter();
		try {
			int i = 0;
			while (i < args.length) {
				String arg = args[i];
				if (arg.equals("--")) {
					if (!supportsProgramLaunch) {
						throw new CCParseException(Messages.CRRDG7051);
					}
					parsePgmParms(args, i+1, options);
					break;
				} else if (arg.startsWith("-")) {
					// escape backslashes so Properties.load keeps them
					arg = arg.replace("\\", "\\\\");
					cw.write(arg);
					cw.write(SEPARATOR);
					i++;
				}
				else {
					if (!supportsProgramLaunch) {
						throw new CCParseException(Messages.CRRDG7051);
					}
					parsePgmParms(args, i, options);
					break;
				}
			}
			// This also runs after a break, so options given before the program name or "--" are
			// kept.
			options.load(new CharArrayReader(cw.toCharArray()));
		} catch (IOException e) {
			throw new CCParseException(e.getMessage(), e);
		}
		return options;
	}

	private static void parsePgmParms(String[] args, int programNameIndex, CCParams options) throws CCParseException {
		// If "--" or the program name is the last argument, nothing follows it. If "--" is last,
		// no program name is set at all.
		if (programNameIndex < args.length) {
			options.setPgmName(args[programNameIndex]);
		}
		if (programNameIndex + 1 < args.length) {
			// Combine remaining parameters into program parameters
			StringBuffer sb = new StringBuffer();
			for (int i = programNameIndex+1; i < args.length; i++) {
				if (i > programNameIndex+1) {
					sb.append(' ');
				}
				sb.append(args[i]);
			}
			if (sb.toString().trim().length() > 0) {
				options.setPgmParms(sb.toString());
			}
		}
	}

	public int getNumParms() {
		return this.stringPropertyNames().size();
	}

	public void printParms(OutputStream out) {
		PrintWriter pw = new PrintWriter(out);
		Set<String> parms = this.stringPropertyNames();
		for (Iterator<String> i = parms.iterator(); i.hasNext();) {
			String parm = i.next();
			String value = this.getProperty(parm);

			// An empty value is printed as "true", matching how getProperty(name, boolean) reads
			// bare flags.
			pw.printf("%s=%s%n", parm, !value.isEmpty() ? value : true);
		}
		pw.flush();
	}

	public DESIRED_COVERAGE_VIEW getDesiredView() {

		String property = this.getProperty("view", DESIRED_COVERAGE_VIEW.DEFAULT.toString());
		// Matching is case-sensitive against the enum names, and any unrecognised value falls back
		// to DEFAULT.
		if (property != null && !property.isEmpty() && !property.equals(DESIRED_COVERAGE_VIEW.DEFAULT.toString())) {
			if (property.equals(DESIRED_COVERAGE_VIEW.SOURCE_LISTING.toString())) {
				return DESIRED_COVERAGE_VIEW.SOURCE_LISTING;
			} else if (property.equals(DESIRED_COVERAGE_VIEW.LISTING_ONLY.toString())) {
				return DESIRED_COVERAGE_VIEW.LISTING_ONLY;
			} else if (property.equals(DESIRED_COVERAGE_VIEW.SOURCE_ONLY.toString())) {
				return DESIRED_COVERAGE_VIEW.SOURCE_ONLY;
			} else {
				return DESIRED_COVERAGE_VIEW.DEFAULT;
			}
		} else {
			return DESIRED_COVERAGE_VIEW.DEFAULT;
		}

	}

	/**
	 * Determines if there are the right values for the syntax check.
	 * 
	 * @return String as an array format
	 * @throws CCParseException if there are wrong values
	 */
	public static String[] validateExporterType(String value) throws CCParseException {
		// Duplicates are removed on the raw pieces, before the trim and upper-casing. "CCPDF,
		// ccpdf" therefore yields "CCPDF" twice, and the result order is not kept. An empty value
		// splits to one empty piece and is rejected.
		Set<String> exporterTypeSet = new HashSet<String>(Arrays.asList(value.split(",")));
		ArrayList<String> exporterTypeList = new ArrayList<String>();

		for (String exporterType : exporterTypeSet) {
			exporterType = exporterType.trim().toUpperCase();
			switch (exporterType) {
			case "CCRESULT":
			case "CCSONARQUBE":
			case "CCPDF":
				exporterTypeList.add(exporterType);
				break;
			default:
				throw new CCParseException(NLS.bind(Messages.CRRDG7133, exporterType));
			}
		}

		return exporterTypeList.toArray(new String[exporterTypeList.size()]);
	}

	public String getExporterType() {
		return getProperty("exportertype", "");
	}

	public boolean isExporterType() {
		return isProperty("exportertype");
	}

}
