/*
 * Holds the string keys, values and file names shared by the core, and describes the command
 * arguments in COMMAND_ARGUMENTS. Each entry pairs a name with a VALUE_OPTION that tells whether a
 * value must, may or must not follow it. The three entries built from PROGRAM_NAME, PROGRAM_PARMS
 * and PROGRAM_OVERRIDE use the one-argument constructor instead, so they are flagged internal and
 * have no value option. Because the interface extends ICCResultConstants, anything that implements
 * or references it also sees all of that interface's constants.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

/**
 * Interface fields are implicitly public, static and final. Every constant here is a compile-time
 * value except EXIT_ERROR and COMMAND_ARGUMENTS.
 */
public interface ICCCoreConstants extends ICCResultConstants {
	/**
	 * Boxed rather than an int, so compare it with equals rather than relying on object identity.
	 */
	public static final Integer EXIT_ERROR = Integer.valueOf(-1);

	/**
	 * These argument names are compile-time String constants, so the compiler copies them into
	 * every class that uses them; after changing one, rebuild those classes as well.
	 */
	public static final String PARAM_PORT = "port"; //$NON-NLS-1$
	public static final String PARAM_OUTPUT = "output"; //$NON-NLS-1$
	public static final String PARAM_CC_LEVEL = "cclevel"; //$NON-NLS-1$
	/**
	 * PARAM_PREV_RESULT_PATH is deprecated and has no COMMAND_ARGUMENTS entry. PARAM_REPORT_FORMAT
	 * is also deprecated but still has an entry that requires a value.
	 */
	@Deprecated
	public static final String PARAM_PREV_RESULT_PATH = "prevresultpath"; //$NON-NLS-1$
	@Deprecated
	public static final String PARAM_REPORT_FORMAT = "reportformat"; //$NON-NLS-1$
	public static final String PARAM_START_DAEMON = "startdaemon"; //$NON-NLS-1$
	public static final String PARAM_STOP_DAEMON = "stopdaemon"; //$NON-NLS-1$
	public static final String PARAM_SINGLE_CONNECT = "singleconnect"; //$NON-NLS-1$
	public static final String PARAM_SAVE_SOURCE = "savesource"; //$NON-NLS-1$
	public static final String PARAM_OPTIONS_FILE = "optionsfile"; //$NON-NLS-1$
	public static final String PARAM_SK_OPTIONS_FILE = "startupkeyoptionsfile"; //$NON-NLS-1$
	public static final String PARAM_HELP = "help"; //$NON-NLS-1$
	public static final String PARAM_EXPORTER_TYPE = "exportertype"; //$NON-NLS-1$
	public static final String PARAM_STARTUP_COMMAND_LIST = "startupcommandlist"; //$NON-NLS-1$
	public static final String PARAM_LOCAL_CONNECT_ONLY = "localonly"; //$NON-NLS-1$
	public static final String PARAM_TAG = "tag"; //$NON-NLS-1$
	public static final String PARAM_ZIP_RESULTS = "zipresult"; //$NON-NLS-1$
	public static final String PARAM_IGNORE_ERRORS = "ignoreerrors"; //$NON-NLS-1$
	public static final String PARAM_TIMEOUT = "timeout"; //$NON-NLS-1$
	public static final String PARAM_MODULE_LIST_FILE = "modulelist"; //$NON-NLS-1$
	public static final String PARAM_TEST_CASE = "testid"; //$NON-NLS-1$
	public static final String PARAM_MODULE_EXCLUDE_FILE = "moduleexcludelist"; //$NON-NLS-1$
	public static final String PARAM_MODULE_EXCLUDE2 = "moduleexclude"; //$NON-NLS-1$
	public static final String PARAM_MODULE_INCLUDE_FILE = "moduleincludelist"; //$NON-NLS-1$
	public static final String PARAM_MODULE_INCLUDE = "moduleinclude"; //$NON-NLS-1$
	public static final String PARAM_PART_INCLUDE_FILE = "partincludelist"; //$NON-NLS-1$
	public static final String PARAM_PART_INCLUDE = "partinclude"; //$NON-NLS-1$
	public static final String PARAM_PROVIDERID = "providerid"; //$NON-NLS-1$
	public static final String PARAM_PROVIDERID_DIR = "provideriddir"; //$NON-NLS-1$
	public static final String PARAM_PRINT_PARMS = "printparms"; //$NON-NLS-1$
	public static final String PARAM_VIEW = "view"; //$NON-NLS-1$

	public static final String PARAM_ENHANCED_CC = "IenhancedCC"; //$NON-NLS-1$
	public static final String PARAM_MODULE_EXCLUDE = "Imodulefilter"; //$NON-NLS-1$
	public static final String PARAM_STARTUP_COMMAND_LIST_NOFILE = "Istartupcommandlist_nofile"; //$NON-NLS-1$
	public static final String PARAM_SUPPRESS_TIME_STAMP = "Isuppresstimestamps"; //$NON-NLS-1$
	public static final String PARAM_TIMER_PID = "Itimerpid"; //$NON-NLS-1$
	public static final String PARAM_FORCED_OUTPUT_DIR = "Ioutputdir"; //$NON-NLS-1$
	public static final String PARAM_ASYNC_DATA = "Idata2"; //$NON-NLS-1$
	public static final String PARAM_EPDC_DUMP = "Iepdcdump"; //$NON-NLS-1$

	public static final String PARAM_DAEMON_ASYNC = "Idaemonasync"; //$NON-NLS-1$
	/**
	 * Unlike the other argument names, this one carries a leading hyphen and has no
	 * COMMAND_ARGUMENTS entry.
	 */
	public static final String PARAM_ACCEPT_PARMS = "-Iacceptparms"; //$NON-NLS-1$

	/**
	 * The accepted values are grouped by the text after VALUE_, so VALUE_CC_LEVEL_LINE goes with
	 * PARAM_CC_LEVEL. Case differs between groups ("LINE" versus "html"), so any comparison must
	 * either match the case used here or ignore case.
	 */
	public static final String VALUE_CC_LEVEL_LINE = "LINE"; //$NON-NLS-1$
	public static final String VALUE_CC_LEVEL_FUNCTION = "FUNCTION"; //$NON-NLS-1$
	@Deprecated
	public static final String VALUE_CC_LEVEL_MODULE = "MODULE"; //$NON-NLS-1$
	public static final String VALUE_NONE = "NONE"; //$NON-NLS-1$
	public static final String VALUE_PREV_RESULT_PATH_PREV = "PREV"; //$NON-NLS-1$
	@Deprecated
	public static final String VALUE_REPORT_FORMAT_HTML = "html"; //$NON-NLS-1$
	@Deprecated
	public static final String VALUE_EXPORTER_TYPE_CCRESULT = "CCRESULT"; //$NON-NLS-1$
	public static final String VALUE_EXPORTER_TYPE_CCSONARQUBE = "CCSONARQUBE"; //$NON-NLS-1$
	public static final String VALUE_EXPORTER_TYPE_CCPDF = "CCPDF"; //$NON-NLS-1$

	public static final String ATTACH = "attach"; //$NON-NLS-1$

	/**
	 * String keys. The last three also name the internal entries at the head of COMMAND_ARGUMENTS.
	 */
	public static final String PROCESS_PATH = "processPath"; //$NON-NLS-1$
	public static final String PROCESS_ID = "processId"; //$NON-NLS-1$
	public static final String LANGUAGE = "language"; //$NON-NLS-1$
	public static final String PROGRAM_NAME = "programName"; //$NON-NLS-1$
	public static final String PROGRAM_PARMS = "programParms"; //$NON-NLS-1$
	public static final String PROGRAM_OVERRIDE = "programOverride"; //$NON-NLS-1$

        /**
         * Apart from the three internal entries, every entry is built with an explicit value
         * option and is not internal. PARAM_ZIP_RESULTS is the only entry whose value is
         * VALUE_OPTIONAL.
         */
        public static final Argument[] COMMAND_ARGUMENTS = {
		/*
		 * The first three are internal arguments
		 */
		new Argument(PROGRAM_NAME), new Argument(PROGRAM_PARMS), new Argument(PROGRAM_OVERRIDE),
		new Argument(PARAM_PORT, VALUE_OPTION.VALUE_REQUIRED), new Argument(PARAM_OUTPUT, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_CC_LEVEL, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_REPORT_FORMAT, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_START_DAEMON, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_STOP_DAEMON, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_SINGLE_CONNECT, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_SAVE_SOURCE, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_OPTIONS_FILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_HELP, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_STARTUP_COMMAND_LIST, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_SUPPRESS_TIME_STAMP, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_EPDC_DUMP, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_LOCAL_CONNECT_ONLY, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_TAG, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_DAEMON_ASYNC, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_ZIP_RESULTS, VALUE_OPTION.VALUE_OPTIONAL),
		new Argument(PARAM_FORCED_OUTPUT_DIR, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_ASYNC_DATA, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_TIMER_PID, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_IGNORE_ERRORS, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_TIMEOUT, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_STARTUP_COMMAND_LIST_NOFILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_LIST_FILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_TEST_CASE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_EXCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_EXCLUDE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_EXCLUDE2, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_INCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_MODULE_INCLUDE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_ENHANCED_CC, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_PART_INCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_PART_INCLUDE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_PROVIDERID, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_PROVIDERID_DIR, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_PRINT_PARMS, VALUE_OPTION.VALUE_NOT_REQUIRED),
		new Argument(PARAM_EXPORTER_TYPE, VALUE_OPTION.VALUE_REQUIRED),
		new Argument(PARAM_VIEW, VALUE_OPTION.VALUE_REQUIRED) };

	public static final String WORKING_DIR = "CC"; //$NON-NLS-1$
	public static final String SYSTEM_OPTS_FILE = "CC.ini"; //$NON-NLS-1$
	public static final String EMPTY_FOLDER = "EMPTY_FOLDER"; //$NON-NLS-1$
	public static final String NONE = "NONE"; //$NON-NLS-1$
	/**
	 * One-letter codes for info, warning and error. They are compared as exact strings, so "i"
	 * would not equal INFO.
	 */
	public static final String INFO = "I"; //$NON-NLS-1$
	public static final String WARNING = "W"; //$NON-NLS-1$
	public static final String ERROR = "E"; //$NON-NLS-1$

	/**
	 * Name to be used for entire program place holder name. This name must not be
	 * a valid function.
	 */
	public static final String PLACE_HOLDER_NAME = "_ph"; //$NON-NLS-1$

	/**
	 * Evaluates to "_ph()". Both operands are constants, so the result is also a compile-time
	 * constant and is inlined like the literals.
	 */
	public static final String PLACE_HOLDER_FUNCTION_NAME = PLACE_HOLDER_NAME + "()"; //$NON-NLS-1$
	public static final String HTML_FOLDER = "html"; //$NON-NLS-1$
	public static final String COMPARE_FOLDER = "Compare"; //$NON-NLS-1$

	/**
	 * These keys are separate from the PARAM_ names. IS_ENHANCED_CC is a dotted, qualified key,
	 * unlike the short cc-prefixed keys above it.
	 */
	public static final String GENERATE_HTML = "ccGenerateHtml"; //$NON-NLS-1$
	public static final String GENERATE_PDF = "ccGeneratePDF"; //$NON-NLS-1$
	public static final String MODULE_LIST_ENABLED = "ccModuleList"; //$NON-NLS-1$
	public static final String MODULE_LIST_PATH = "ccModuleListPath"; //$NON-NLS-1$
	public static final String FILTER_LIST_ENABLED = "ccFilterList"; //$NON-NLS-1$
	public static final String FILTER_LIST_PATH = "ccFilterListPath"; //$NON-NLS-1$
	public static final String IS_ENHANCED_CC = "com.ibm.debug.pdt.codecoverage.core.useEnhancedCC"; //$NON-NLS-1$

	/**
	 * Argument tests its value option against these three constants through isRequired, isOptional
	 * and isNotRequired.
	 */
	public enum VALUE_OPTION {
		VALUE_NOT_REQUIRED, VALUE_REQUIRED, VALUE_OPTIONAL
	}
	
	/**
	 * It is declared without public, but as an interface member it is implicitly public and
	 * static.
	 */
	enum DESIRED_COVERAGE_VIEW {
		DEFAULT, SOURCE_ONLY, LISTING_ONLY, SOURCE_LISTING
	};

	/**
	 * As an interface member it is implicitly public and static, so it can be created without any
	 * enclosing instance. All fields are private and there are no setters, so an Argument never
	 * changes after construction.
	 */
	static class Argument {
		private String fName;
		private VALUE_OPTION fValueOption;
		/**
		 * True only for objects built with the one-argument constructor.
		 */
		private boolean fInternal = false;

		/**
		 * Leaves fValueOption null and the argument not internal, so the three is-methods throw
		 * NullPointerException on such an object.
		 */
		public Argument() {
			this.fName = ""; //$NON-NLS-1$
		}

		/**
		 * Passing a null valueOption would make isRequired, isOptional and isNotRequired throw
		 * NullPointerException.
		 */
		public Argument(String name, VALUE_OPTION valueOption) {
			this.fName = name;
			this.fValueOption = valueOption;
		}

		/**
		 * Marks the argument internal and leaves fValueOption null. Callers must therefore check
		 * isInternal before calling isRequired, isOptional or isNotRequired, all of which
		 * dereference that field.
		 */
		public Argument(String name) {
			this.fName = name;
			this.fInternal = true;
		}

		/**
		 * Each of the three tests is true for exactly one VALUE_OPTION constant, so exactly one
		 * holds for any argument that has a value option.
		 */
		public boolean isRequired() {
			return fValueOption.equals(VALUE_OPTION.VALUE_REQUIRED);
		}

		public boolean isOptional() {
			return fValueOption.equals(VALUE_OPTION.VALUE_OPTIONAL);
		}

		public boolean isNotRequired() {
			return fValueOption.equals(VALUE_OPTION.VALUE_NOT_REQUIRED);
		}

		public String getName() {
			return fName;
		}

		public boolean isInternal() {
			return fInternal;
		}
	}

}
