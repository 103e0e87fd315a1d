package com.valmera.core.connection;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.ArcadProperty;
import com.valmera.core.IAsynchronousCallback;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.diagnosis.DiagnosisManager;
import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.core.diagnosis.providers.ArcadConnectionDiagnosisProvider;
import com.valmera.core.diagnosis.providers.IBMiDiagnosisProvider;
import com.valmera.core.diagnosis.providers.JobDiagnosisProvider;
import com.valmera.core.license.LicenseValidatorFactory;
import com.valmera.core.preferences.IArcadPreferenceStore;
import com.valmera.core.tools.ArcadCommandPrompter;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.EnvironmentVariable;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.NetServer;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.SocketProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The session to the IBM i server: the system and user AS400 connections (from the host's
 * IConnectionFactory), the JDBC connection to the repository, the instance, language and CCSID of
 * the session. The static members work on the default connection of the current thread, which is
 * the one of the connection holder unless the thread was given another through setDefault.
 * <p>
 * Nothing here throws to the caller: failures are logged through MessageManager and answered with
 * false, null or an empty value.
 */
public class ArcadConnection implements IISeriesExecutor {

	/**
	 * Created on first use; the host may hand in another through setConnectionHolder (extension
	 * point com.valmera.core.connection.holder).
	 */
	protected static IConnectionHolder connectionHolder;

	/**
	 * The default connection for each thread, when it differs from the holder's one.
	 */
	protected static final ThreadLocal<ArcadConnection> threadConnection = new ThreadLocal<ArcadConnection>();

	protected IConnectionFactory connectionFactory;
	protected AS400 userConnection;
	protected AS400 systemConnection;
	protected Connection connection;

	protected ConnectionInstance connectionInstance;
	/** The default language (ConnectionLanguage()) until a session names one. */
	protected ConnectionLanguage connectionLanguage = new ConnectionLanguage();
	protected ConnectionCcsid connectionCcsid;

	/**
	 * Named prepared statements, cached on their name and their SQL text.
	 */
	protected final Map<String, PreparedStatement> statements = new HashMap<String, PreparedStatement>();

	protected String jobName = "";
	protected String jobUser = "";
	protected String jobNumber = "";
	protected Job userCommandJob;
	protected String arcadHome;
	protected String netServerName;

	/**
	 * The diagnosis providers of the open session, removed when it closes.
	 */
	protected final List<IDiagnosisProvider> diagnosisProviders = new ArrayList<IDiagnosisProvider>();

	protected boolean connected = false;
	protected boolean dropped = false;
	protected String testDroppedConnection = IArcadPreferenceStore.PREF_CONNECT_TEST_ONLY_AFTER;
	protected boolean rtcWorkItemMode = false;
	protected boolean displayErrorMessage = true;

	public ArcadConnection() {
		super();
	}

	public ArcadConnection(IConnectionFactory connectionFactory) {
		this();
		this.connectionFactory = connectionFactory;
	}

	// ------------------------------------------------------------------ default connection

	public static IConnectionHolder getConnectionHolder() {
		if (connectionHolder == null) {
			connectionHolder = new ArcadConnectionHolder();
		}
		return connectionHolder;
	}

	public static void setConnectionHolder(IConnectionHolder holder) {
		connectionHolder = holder;
	}

	/**
	 * The connection of the current thread: the one given by setDefault on this thread, otherwise
	 * the holder's one.
	 */
	public static ArcadConnection getDefault() {
		ArcadConnection arcadConnection = threadConnection.get();
		if (arcadConnection == null) {
			arcadConnection = getConnectionHolder().getArcadConnection();
		}
		return arcadConnection;
	}

	/**
	 * Sets the default connection of the current thread only; null goes back to the holder's one.
	 */
	public static void setDefault(ArcadConnection arcadConnection) {
		if (arcadConnection == null) {
			threadConnection.remove();
		} else {
			threadConnection.set(arcadConnection);
		}
	}

	// ------------------------------------------------------------------ statics on the default

	public static AS400 getAS400() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? null : arcadConnection.getSystemConnection();
	}

	public static AS400 getUserConnection() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? null : arcadConnection.getInstanceUserConnection();
	}

	/**
	 * True when the default connection is connected. When it is not, a message says so.
	 */
	public static boolean isValid() {
		return getConnectedDefault(null) != null;
	}

	/**
	 * The default connection when it is connected; otherwise a message says so and null is returned.
	 *
	 * @param detail detail of the message (the program or command that cannot be run)
	 */
	protected static ArcadConnection getConnectedDefault(String detail) {
		ArcadConnection arcadConnection = getDefault();
		if (arcadConnection == null || !arcadConnection.isConnected()) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, detail);
			return null;
		}
		return arcadConnection;
	}

	public static String getLogin() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? "" : arcadConnection.getUserId();
	}

	public static String getServerName() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? "" : arcadConnection.getInstanceServerName();
	}

	public static ConnectionLanguage getConnectionLanguage() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? null : arcadConnection.getInstanceConnectionLanguage();
	}

	public static ConnectionInstance getConnectionInstance() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? null : arcadConnection.getInstanceConnectionInstance();
	}

	public static String getProductLibrary() {
		ConnectionInstance instance = getConnectionInstance();
		return instance == null ? null : instance.getProdLibrary();
	}

	/**
	 * The job of the user connection's command server.
	 */
	public static Job getUserCommandJob() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection == null ? null : arcadConnection.getInstanceUserCommandJob();
	}

	/**
	 * 2 for an English session (MR, IR, CR documents), 1 for a French one (FM, FA, DM).
	 */
	public static int getLibraryIndicator() {
		ConnectionLanguage language = getConnectionLanguage();
		if (language != null && "FRA".equalsIgnoreCase(language.getLanguage())) {
			return 1;
		}
		return 2;
	}

	public static boolean isUsingRTCWorkItemMode() {
		ArcadConnection arcadConnection = getDefault();
		return arcadConnection != null && arcadConnection.isRTCWorkItemMode();
	}

	/**
	 * Prompts the command; null when the prompt is cancelled or cannot be shown.
	 */
	public static String promptCommand(String command, boolean useUserConnection) {
		return new ArcadCommandPrompter(command).prompt(useUserConnection, true);
	}

	public static boolean executeProgram(boolean useUserConnection, String library, String program, ProgramParameter[] parameters) {
		ArcadConnection arcadConnection = getConnectedDefault(program);
		return arcadConnection != null && arcadConnection.executeProgram(arcadConnection.getAS400(useUserConnection), library, program, parameters, null);
	}

	public static boolean executeCommand(String command, boolean useUserConnection) {
		ArcadConnection arcadConnection = getConnectedDefault(command);
		return arcadConnection != null && arcadConnection.executeCommand(arcadConnection.getAS400(useUserConnection), command, null, null);
	}

	/**
	 * @return the messages of the command, or null when it could not be run.
	 */
	public static AS400Message[] executeCommandWithMessages(String command, boolean useUserConnection) {
		ArcadConnection arcadConnection = getConnectedDefault(command);
		return arcadConnection == null ? null : arcadConnection.runCommandWithMessages(arcadConnection.getAS400(useUserConnection), command, true);
	}

	public static Statement createStatement() throws SQLException {
		ArcadConnection arcadConnection = getDefault();
		if (arcadConnection == null || arcadConnection.getConnection() == null) {
			throw new SQLException("Not connected to the IBM i server", "08003");
		}
		try {
			return arcadConnection.getConnection().createStatement();
		} catch (SQLException e) {
			arcadConnection.markDropped(e);
			throw e;
		}
	}

	// ------------------------------------------------------------------ connecting

	/**
	 * Opens the session: the AS400 through the connection factory, the licence check, the
	 * JDBC connection, the instance, language and CCSID, the library list and the Unicode tables.
	 *
	 * @param instanceCode code of the product instance
	 * @param language language code (ENG, FRA)
	 * @param ccsid CCSID code of the session
	 * @param licenseKey key handed to the licence validator
	 * @return false when the server cannot be reached or the licence is refused.
	 */
	public boolean connect(String instanceCode, String language, String ccsid, String licenseKey) {
		disconnect();
		if (connectionFactory == null) {
			MessageManager.addMessage("No connection factory to reach the IBM i server", MessageManager.TYPE_ERROR, null);
			return false;
		}
		ArcadConnection previousDefault = threadConnection.get();
		try {
			if (!connectionFactory.connect() || connectionFactory.getAS400() == null) {
				MessageManager.addMessage("Connection to the IBM i server failed", MessageManager.TYPE_ERROR, getInstanceServerName());
				return false;
			}
			userConnection = connectionFactory.getAS400();

			// The licence is checked before anything else is opened; a refusal ends the session.
			if (!LicenseValidatorFactory.getLicenseValidator().validateLicense(this, licenseKey)) {
				MessageManager.addMessage("Licence refused: connection closed", MessageManager.TYPE_ERROR, getInstanceServerName());
				disconnect();
				return false;
			}

			// The product works in its own jobs, apart from the user's ones.
			systemConnection = new AS400(userConnection);
			systemConnection.setGuiAvailable(false);
			SocketProperties socketProperties = new SocketProperties();
			socketProperties.setLoginTimeout(ArcadProperty.getConnectionTimeout());
			socketProperties.setKeepAlive(ArcadProperty.keepConnectionAlive());
			systemConnection.setSocketProperties(socketProperties);
			systemConnection.connectService(AS400.COMMAND);

			Properties properties = new Properties();
			properties.setProperty("naming", "system");
			properties.setProperty("login timeout", String.valueOf(Math.max(1, ArcadProperty.getConnectionTimeout() / 1000)));
			properties.setProperty("keep alive", String.valueOf(ArcadProperty.keepConnectionAlive()));
			connection = new AS400JDBCDriver().connect(systemConnection, properties, null);
			String serverJob = connection instanceof AS400JDBCConnection ? ((AS400JDBCConnection) connection).getServerJobIdentifier() : null;
			if (serverJob != null && serverJob.length() >= 26) {
				jobName = serverJob.substring(0, 10).trim();
				jobUser = serverJob.substring(10, 20).trim();
				jobNumber = serverJob.substring(20, 26).trim();
			}
			connected = true;
			dropped = false;

			// The instance is read through this connection (SystemConnector works on the default).
			threadConnection.set(this);
			connectionLanguage = language == null ? new ConnectionLanguage() : new ConnectionLanguage(language);
			connectionInstance = new ConnectionInstance(instanceCode);
			connectionCcsid = new ConnectionCcsid(ccsid);
			if (connectionInstance.getArcadInstance() == null) {
				MessageManager.addMessage("Instance not found", MessageManager.TYPE_ERROR, instanceCode);
				disconnect();
				return false;
			}
			addLibrariesToLibraryList();

			UnicodeConverter.initialize(systemConnection);

			diagnosisProviders.add(new ArcadConnectionDiagnosisProvider(this));
			diagnosisProviders.add(new IBMiDiagnosisProvider(systemConnection));
			Job commandJob = getInstanceUserCommandJob();
			if (commandJob != null) {
				diagnosisProviders.add(new JobDiagnosisProvider("UserCommandJob", commandJob));
			}
			for (IDiagnosisProvider provider : diagnosisProviders) {
				DiagnosisManager.getInstance().addDiagnosisProvider(provider);
			}
			return true;
		} catch (Exception e) {
			MessageManager.addException(e).addDetail(MessageManager.TYPE_ERROR, "Server: " + getInstanceServerName());
			disconnect();
			return false;
		} finally {
			setDefault(previousDefault);
		}
	}

	/**
	 * Puts the language library and the product library at the top of the library lists of the
	 * JDBC job and of both command jobs, since the product tables and programs are unqualified.
	 */
	protected void addLibrariesToLibraryList() throws SQLException {
		ArrayList<String> libraries = new ArrayList<String>();
		libraries.add(connectionInstance.getProdLibrary());
		String languageLibrary = connectionInstance.getLanguageLibrary(connectionLanguage);
		if (languageLibrary != null && languageLibrary.trim().length() > 0 && !libraries.contains(languageLibrary.trim())) {
			libraries.add(languageLibrary.trim());
		}
		// Added one by one at the first position, so the last one added (the language library) comes
		// first.
		for (String library : libraries) {
			String command = "ADDLIBLE LIB(" + library + ") POSITION(*FIRST)";
			try (CallableStatement call = connection.prepareCall("CALL QSYS2.QCMDEXC(?)")) {
				call.setString(1, command);
				call.execute();
			} catch (SQLException e) {
				// Already in the library list (CPF2103)
				MessageManager.logDiagnostic(command + ": " + e.getMessage());
			}
			runCommand(systemConnection, command, false, null);
			runCommand(userConnection, command, false, null);
		}
	}

	/**
	 * Closes the JDBC connection and the product's AS400 jobs. The user connection belongs to the
	 * host and stays open.
	 */
	public void disconnect() {
		connected = false;
		for (IDiagnosisProvider provider : diagnosisProviders) {
			DiagnosisManager.getInstance().removeDiagnosisProvider(provider);
		}
		diagnosisProviders.clear();
		for (PreparedStatement statement : statements.values()) {
			try {
				statement.close();
			} catch (SQLException e) {
				MessageManager.printStackTrace(e);
			}
		}
		statements.clear();
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				MessageManager.printStackTrace(e);
			}
			connection = null;
		}
		if (systemConnection != null) {
			systemConnection.disconnectAllServices();
			systemConnection = null;
		}
		connectionInstance = null;
		connectionCcsid = null;
		userCommandJob = null;
	}

	public boolean isConnected() {
		return connected && connection != null && systemConnection != null;
	}

	// ------------------------------------------------------------------ dropped connection

	/**
	 * One of IArcadPreferenceStore.PREF_CONNECT_TEST_ALWAYS, PREF_CONNECT_TEST_ONLY_AFTER or
	 * PREF_CONNECT_TEST_NEVER.
	 */
	public String getTestDroppedConnection() {
		return testDroppedConnection;
	}

	/**
	 * True once a probe found the connection dead, or a call through this connection failed
	 * because the connection was lost.
	 */
	public boolean hasDropped() {
		return dropped;
	}

	/**
	 * Marks the session dropped when the failure is a lost connection (jt400's
	 * ConnectionDroppedException, an SQLState of class 08), so that the next check probes it.
	 */
	protected void markDropped(Exception e) {
		if (e instanceof ConnectionDroppedException || (e instanceof SQLException && String.valueOf(((SQLException) e).getSQLState()).startsWith("08"))) {
			dropped = true;
		}
	}

	public boolean isConnectionAlive() {
		boolean alive = false;
		try {
			alive = isConnected() && connection.isValid(Math.max(1, ArcadProperty.getConnectionTimeout() / 1000))
					&& systemConnection.isConnectionAlive(AS400.COMMAND);
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		if (!alive) {
			dropped = true;
		}
		return alive;
	}

	// ------------------------------------------------------------------ instance members

	/**
	 * @return the JDBC connection to the repository, null when not connected.
	 */
	public Connection getConnection() {
		return connection;
	}

	public AS400 getSystemConnection() {
		return systemConnection;
	}

	public AS400 getInstanceUserConnection() {
		return userConnection;
	}

	protected AS400 getAS400(boolean useUserConnection) {
		return useUserConnection ? getInstanceUserConnection() : getSystemConnection();
	}

	public String getInstanceServerName() {
		try {
			if (connectionFactory != null && connectionFactory.getServerName() != null) {
				return connectionFactory.getServerName();
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		return userConnection == null ? "" : userConnection.getSystemName();
	}

	public ConnectionInstance getInstanceConnectionInstance() {
		return connectionInstance;
	}

	public ConnectionLanguage getInstanceConnectionLanguage() {
		return connectionLanguage;
	}

	public ConnectionCcsid getInstanceConnectionCcsid() {
		return connectionCcsid;
	}

	/**
	 * The iASP of the instance, *SYSBAS when it has none.
	 */
	public String getInstanceIASP() {
		String iASP = null;
		try {
			iASP = connectionInstance == null ? null : connectionInstance.getiASP();
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		return iASP == null || iASP.trim().length() == 0 ? "*SYSBAS" : iASP.trim();
	}

	public boolean isRTCWorkItemMode() {
		return rtcWorkItemMode;
	}

	/**
	 * The user profile of the session.
	 */
	public String getUserId() {
		return userConnection == null ? "" : userConnection.getUserId();
	}

	public String getUserName() {
		return getUserId();
	}

	/**
	 * Name of the JDBC server job (the audit columns of the repository).
	 */
	public String getJobName() {
		return jobName;
	}

	public String getJobUser() {
		return jobUser;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public Job getInstanceUserCommandJob() {
		if (userCommandJob == null && userConnection != null) {
			try {
				userCommandJob = new CommandCall(userConnection).getServerJob();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return userCommandJob;
	}

	/**
	 * The IFS home of the product on the server: the system environment variable ARCAD_HOME.
	 */
	public String getArcadHome() {
		if (arcadHome == null && systemConnection != null) {
			try {
				arcadHome = new EnvironmentVariable(systemConnection, "ARCAD_HOME").getValue();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return arcadHome == null ? "" : arcadHome.trim();
	}

	/**
	 * The NetServer (SMB) name of the server, for UNC paths.
	 */
	public String getNetServerName() {
		if (netServerName == null && systemConnection != null) {
			try {
				netServerName = (String) new NetServer(systemConnection).getAttributeValue(NetServer.NAME);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return netServerName == null ? getInstanceServerName() : netServerName.trim();
	}

	/**
	 * A statement prepared once for its name and SQL text and then reused; callers clear its
	 * parameters and do not close it. The same name may be used with another SQL text.
	 */
	public PreparedStatement prepareStatement(String key, String sql) throws SQLException {
		if (connection == null) {
			throw new SQLException("Not connected to the IBM i server", "08003");
		}
		String cacheKey = key + '\u0000' + sql;
		synchronized (statements) {
			PreparedStatement statement = statements.get(cacheKey);
			try {
				if (statement == null || statement.isClosed()) {
					statement = connection.prepareStatement(sql);
					statements.put(cacheKey, statement);
				}
			} catch (SQLException e) {
				markDropped(e);
				throw e;
			}
			return statement;
		}
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		if (connection == null) {
			throw new SQLException("Not connected to the IBM i server", "08003");
		}
		try {
			return connection.prepareStatement(sql);
		} catch (SQLException e) {
			markDropped(e);
			throw e;
		}
	}

	/**
	 * Runs a program. ProgramParameter output data is filled on success.
	 *
	 * @param messages receives the messages of the call when not null
	 */
	public boolean executeProgram(AS400 as400, String library, String program, ProgramParameter[] parameters, List<AS400Message> messages) {
		if (as400 == null) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, program);
			return false;
		}
		try {
			ProgramCall call = new ProgramCall(as400, QSYSObjectPathName.toPath(objectName(library), objectName(program), "PGM"), parameters);
			boolean result = call.run();
			AS400Message[] callMessages = call.getMessageList();
			if (messages != null && callMessages != null) {
				messages.addAll(Arrays.asList(callMessages));
			}
			if (!result) {
				logMessages(library + "/" + program, callMessages);
			}
			return result;
		} catch (Exception e) {
			markDropped(e);
			MessageManager.addException(e).addDetail(MessageManager.TYPE_ERROR, "Program: " + library + "/" + program);
		}
		return false;
	}

	/**
	 * Runs a command.
	 *
	 * @param res when not null, res[0] receives the command run
	 * @param messages receives the messages of the command when not null
	 */
	public boolean executeCommand(AS400 as400, String command, String[] res, List<AS400Message> messages) {
		if (res != null && res.length > 0) {
			res[0] = command;
		}
		return Boolean.TRUE.equals(runCommand(as400, command, displayErrorMessage, messages));
	}

	public boolean executeCommand(AS400 as400, String command) {
		return executeCommand(as400, command, null, null);
	}

	/**
	 * @return whether the command ended normally, or null when it could not be run.
	 */
	protected Boolean runCommand(AS400 as400, String command, boolean logFailure, List<AS400Message> messages) {
		if (as400 == null) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, command);
			return null;
		}
		try {
			CommandCall call = new CommandCall(as400);
			boolean result = call.run(command);
			AS400Message[] callMessages = call.getMessageList();
			if (messages != null && callMessages != null) {
				messages.addAll(Arrays.asList(callMessages));
			}
			if (!result && logFailure) {
				logMessages(command, callMessages);
			}
			return Boolean.valueOf(result);
		} catch (Exception e) {
			markDropped(e);
			MessageManager.addException(e).addDetail(MessageManager.TYPE_ERROR, "Command: " + command);
		}
		return null;
	}

	/**
	 * @return the messages of the command, or null when it could not be run.
	 */
	protected AS400Message[] runCommandWithMessages(AS400 as400, String command, boolean logFailure) {
		List<AS400Message> messages = new ArrayList<AS400Message>();
		if (runCommand(as400, command, logFailure, messages) == null) {
			return null;
		}
		return messages.toArray(new AS400Message[0]);
	}

	protected void logMessages(String command, AS400Message[] messages) {
		com.valmera.aev.core.messages.Message message = MessageManager.addMessage(command, MessageManager.TYPE_ERROR, null);
		if (messages != null) {
			for (AS400Message as400Message : messages) {
				message.addDetail(MessageManager.TYPE_ERROR, as400Message.getID() + ": " + as400Message.getText());
			}
		}
	}

	/**
	 * Special values (*LIBL, *CURLIB) in upper case, names as given.
	 */
	protected static String objectName(String name) {
		return name != null && name.startsWith("*") ? name.toUpperCase() : name;
	}

	// ------------------------------------------------------------------ IISeriesExecutor

	@Override
	public boolean executeCommand(String command, boolean prompt, boolean quiet) {
		return executeCommand(command, prompt, quiet, null);
	}

	@Override
	public String getPromptedCommand(String command) {
		return new ArcadCommandPrompter(command).prompt(true, true);
	}

	@Override
	public String getPromptedCommand(String command, boolean suprpl) {
		return getPromptedCommand(command);
	}

	/**
	 * No source display without a user interface.
	 */
	@Override
	public boolean canDisplaySource() {
		return false;
	}

	@Override
	public void setDisplayErrorMessage(boolean displayErrorMessage) {
		this.displayErrorMessage = displayErrorMessage;
	}

	@Override
	public boolean getDisplayErrorMessage() {
		return displayErrorMessage;
	}

	@Override
	public String getExecutorJobNumber() {
		Job job = getInstanceUserCommandJob();
		return job == null ? "" : job.getNumber();
	}

	/**
	 * Runs the command on the user connection, prompting it first when asked; a cancelled prompt
	 * runs nothing. Errors are logged unless quiet.
	 */
	@Override
	public boolean executeCommand(String command, boolean prompt, boolean quiet, String[] res) {
		String toRun = prompt ? getPromptedCommand(command) : command;
		if (toRun == null) {
			return false;
		}
		if (res != null && res.length > 0) {
			res[0] = toRun;
		}
		return Boolean.TRUE.equals(runCommand(userConnection, toRun, !quiet && displayErrorMessage, null));
	}

	@Override
	public AS400Message[] executeCommandWithMessages(String command, boolean prompt, boolean quiet) {
		String toRun = prompt ? getPromptedCommand(command) : command;
		if (toRun == null) {
			return null;
		}
		return runCommandWithMessages(userConnection, toRun, !quiet && displayErrorMessage);
	}

	@Override
	public void executeAsyncCommand(String command, boolean isInteractive) {
		executeAsyncCommand(command, isInteractive, null);
	}

	/**
	 * Runs the command in another thread, which has this connection as default, and hands the
	 * result to the callback.
	 */
	@Override
	public void executeAsyncCommand(final String command, final boolean isInteractive, final IAsynchronousCallback callback) {
		final ArcadConnection arcadConnection = this;
		Thread thread = new Thread("Command " + command) {
			@Override
			public void run() {
				setDefault(arcadConnection);
				boolean result = executeCommand(command, false, !isInteractive);
				if (callback != null) {
					callback.callBack(result);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public int getPriority() {
		return 0;
	}

}
