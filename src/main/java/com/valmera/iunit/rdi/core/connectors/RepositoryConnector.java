/*
 * Reads and writes the iUnit catalog through one singleton built on a few generic helpers. prepare
 * binds positional values; select passes each row to a lambda; selectRow and selectValue narrow
 * that to one row or one value; update counts the changed rows. call and callRepositoryProgram run
 * host programs and turn their return code and message into a RepositoryResult. Every public
 * method reaches the server only through these helpers, so each one checks the connection first.
 * Model objects are filled by reading columns by name, so the column order in a query only matters
 * where values are inserted by position.
 */
package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.junit.project.model.ExternalRepository;
import com.valmera.iunit.rdi.core.model.IUnitField;
import com.valmera.iunit.rdi.core.model.IUnitFileDependency;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitSourceMember;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestCaseResult;
import com.valmera.iunit.rdi.core.model.IUnitTestCases;
import com.valmera.iunit.rdi.core.model.IUnitTestSuite;
import com.valmera.iunit.rdi.core.model.Repositories;
import com.valmera.iunit.rdi.core.model.Repository;
import com.valmera.iunit.rdi.core.model.RepositoryLibraries;
import com.valmera.iunit.rdi.core.model.RepositoryLibrary;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.ProgramParameter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gateway between the iUnit model and the IBM i server, on the session of the default
 * {@link ArcadConnection}. The repository catalog is read and written with SQL (values passed as
 * parameters, tables found through the library list of the connection); the work only the host
 * can do (initialization jobs, mocking, procedure discovery, test execution, browsing of external
 * libraries) goes through the iUnit host programs. As in the core connectors, errors are recorded
 * through the MessageManager and answered with false, null, -1 or a failed RepositoryResult; no
 * exception reaches the caller, also when no server is connected.
 */
public class RepositoryConnector {

	/**
	 * Text given to a RepositoryResult when ArcadConnection reports no valid connection; methods
	 * that answer with a boolean or a value do not carry it.
	 */
	private static final String NOT_CONNECTED = "No connection to the IBM i server."; //$NON-NLS-1$

	// ------------------------------------------------------------------------------------------
	// Repository catalog.
	// IUNREPF1 repositories: REP_IREP identifier, REP_CNAME name, REP_CDSPNM displayed name,
	//   REP_CTXT description, REP_JASPGP ASP group, REP_CENV / REP_CVER linked environment and
	//   version, REP_IROOT root repository of a version repository (0 for none), REP_CINCR
	//   incremental node ('1'), REP_CREFVR reference version.
	// IUNLIBF1 libraries: LIB_IREP, LIB_CTYPE (O object, S source, L execution), LIB_NSEQ, LIB_JLIB.
	// IUNPRPF1 properties: PRP_IREP, PRP_CKEY, PRP_CVAL.
	// IUNOBJF1 objects: OBJ_IREP, OBJ_IOBJ, OBJ_JOBJ, OBJ_JLIB, OBJ_CTYPE, OBJ_CATTR, OBJ_CTXT,
	//   OBJ_JSRCF / OBJ_JSRCL / OBJ_JSRCM source file, library and member, OBJ_JMOD module.
	// IUNPRCF1 procedures: PRC_IREP, PRC_IOBJ, PRC_NPRC number, PRC_CNAME.
	// IUNUTCF1 test cases: UTC_IREP, UTC_ITCID, UTC_CTCD name, UTC_CTXT, UTC_JOBJ / UTC_JLIB /
	//   UTC_CTYPE object tested, UTC_NPRC / UTC_CPRC procedure tested, UTC_CPKG package,
	//   UTC_CVAR variables (JSON).
	// IUNUTSF1 test suites: UTS_IREP, UTS_ITSID, UTS_CTSD name, UTS_CTXT.
	// IUNSTCF1 test cases of a suite: STC_IREP, STC_ITSID, STC_ITCID, STC_NSEQ.
	// IUNRESF1 execution results: RES_IREP, RES_ITCID, RES_CBASE ('1' base result), RES_TEXEC,
	//   RES_CSTS, RES_CINPUT, RES_COUTPUT.
	// IUNKEYF1 database record keys of a test case: KEY_IREP, KEY_ITCID, KEY_IKEY, KEY_CVAL.
	// ------------------------------------------------------------------------------------------
	private static final String REPOSITORY_COLUMNS =
		"REP_IREP, REP_CNAME, REP_CDSPNM, REP_CTXT, REP_JASPGP, REP_CENV, REP_CVER, REP_CINCR, REP_CREFVR"; //$NON-NLS-1$
	/**
	 * The repository column list above follows the order of the INSERT values in repositoryCreate,
	 * so adding a column there also means adding a marker and a value. Object columns are only
	 * ever read by name.
	 */
	private static final String OBJECT_COLUMNS =
		"OBJ_IOBJ, OBJ_JOBJ, OBJ_JLIB, OBJ_CTYPE, OBJ_CATTR, OBJ_CTXT, OBJ_JSRCF, OBJ_JSRCL, OBJ_JSRCM, OBJ_JMOD"; //$NON-NLS-1$
	/**
	 * Every name carries the OUTC alias, so any query using this list must name IUNUTCF1 as OUTC,
	 * as testCasesSelect, testCaseRead and the suite join all do.
	 */
	private static final String TESTCASE_COLUMNS =
		"OUTC.UTC_ITCID, OUTC.UTC_CTCD, OUTC.UTC_CTXT, OUTC.UTC_JOBJ, OUTC.UTC_JLIB, OUTC.UTC_CTYPE, " //$NON-NLS-1$
		+ "OUTC.UTC_NPRC, OUTC.UTC_CPRC, OUTC.UTC_CPKG, OUTC.UTC_CVAR"; //$NON-NLS-1$

	/** Library list of an external object's test run, in the SQL job. */
	private static final String TEMPORARY_LIBRARIES = "QTEMP/IUNLIBT"; //$NON-NLS-1$
	/** Field descriptions written by DSPFFD, in the SQL job. */
	private static final String TEMPORARY_FIELDS_FILE = "IUNFFD"; //$NON-NLS-1$

	// ------------------------------------------------------------------------------------------
	// Host programs. Each ends with a return code CHAR(1) ("0" = done) and a message CHAR(256).
	// IUNREPOPR (operation CHAR(1), repository BIN(4), name CHAR(10), data CHAR(256) in/out):
	//   I initialize (submits the job, data out = job), D delete, X file mocking (data = request,
	//   data out = reply).
	// IUNEXTOPR (operation, kind CHAR(3), ASP, library, object type, object): V validate, G get;
	//   with kind LIB or OBJ it returns the names as a result set.
	// IUNOBJPRC (library, object, type): returns the procedures of a module or service program
	//   as a result set (number, name).
	// IUNTSTEXC (repository, test case, mode CHAR(1), input values): runs a test case.
	// ------------------------------------------------------------------------------------------
	private static final String REPOSITORY_PROGRAM = "IUNREPOPR"; //$NON-NLS-1$
	/**
	 * Fixed lengths of the host program's data and message parameters; values are padded or
	 * converted to exactly these sizes before a call.
	 */
	private static final int DATA_LENGTH = 256;
	private static final int MESSAGE_LENGTH = 256;
	/**
	 * "0" is the only success code. Any other code, including a null one that trims to "", counts
	 * as a failure in setResult.
	 */
	private static final String RETURN_OK = "0"; //$NON-NLS-1$

	/**
	 * Created lazily by getInstance. The class keeps no other state, so every call works only on
	 * its arguments and the default connection.
	 */
	private static RepositoryConnector instance;

	/**
	 * Reads the current row of a result set.
	 */
	private interface RowReader {
		/**
		 * Unlike the java.util.function types, these may throw SQLException. That lets the lambdas
		 * passed to select call ResultSet getters directly and leave error handling to select.
		 */
		void read(ResultSet rs) throws SQLException;
	}

	/**
	 * Reads a value from the current row of a result set.
	 */
	private interface ValueReader<T> {
		/**
		 * Used by selectValue; the value returned for each row replaces the one kept from the row
		 * before.
		 */
		T read(ResultSet rs) throws SQLException;
	}

	protected RepositoryConnector() {
	}

	/**
	 * Synchronized so that two threads asking at the same time cannot build two instances; later
	 * calls only return the field.
	 */
	public static synchronized RepositoryConnector getInstance() {
		if (instance == null) {
			instance = new RepositoryConnector();
		}
		return instance;
	}

	// ==========================================================================================
	// Repositories
	// ==========================================================================================

	/**
	 * Loads every repository, version repositories included, ordered by name and version.
	 */
	public boolean repositoriesLoad(Repositories repositories) {
		// Rows are added to the collection as they are read, without clearing it first. If the
		// query fails partway, the repositories read so far stay in the collection and false is
		// returned.
		return select("repositoriesLoad", //$NON-NLS-1$
			"SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 ORDER BY REP_CNAME, REP_CVER", //$NON-NLS-1$ //$NON-NLS-2$
			rs -> repositories.add(newRepository(rs)));
	}

	/**
	 * Loads the version repositories of the collection's root repository.
	 */
	public boolean repositoriesLoadVersionRepositories(Repositories repositories) {
		// The collection must already know its root repository, and each loaded version repository
		// is pointed back at that same root object.
		Repository root = repositories.getRootRepository();
		return select("repositoriesLoadVersionRepositories", //$NON-NLS-1$
			"SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 WHERE REP_IROOT = ? ORDER BY REP_CVER", //$NON-NLS-1$ //$NON-NLS-2$
			rs -> {
				Repository repository = newRepository(rs);
				repository.setRootRepository(root);
				repositories.add(repository);
			}, root.getIdentifier());
	}

	/**
	 * Loads the version repositories of the collection's root repository linked to one version.
	 */
	public boolean repositoriesLoadLinkedVersionRepositories(Repositories repositories, String versionNumber) {
		Repository root = repositories.getRootRepository();
		return select("repositoriesLoadLinkedVersionRepositories", //$NON-NLS-1$
			"SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 WHERE REP_IROOT = ? AND REP_CVER = ? ORDER BY REP_CNAME", //$NON-NLS-1$ //$NON-NLS-2$
			rs -> {
				Repository repository = newRepository(rs);
				repository.setRootRepository(root);
				repositories.add(repository);
			}, root.getIdentifier(), versionNumber);
	}

	/**
	 * @return the identifier of the repository with this name, or -1.
	 */
	public int repositoryFind(String repositoryName) {
		// FETCH FIRST 1 ROW keeps the first match if a name repeats. No row, a failure or no
		// connection all give -1 through selectValue.
		return selectValue("repositoryFind", "SELECT REP_IREP FROM IUNREPF1 WHERE REP_CNAME = ? FETCH FIRST 1 ROW ONLY", -1, //$NON-NLS-1$ //$NON-NLS-2$
			rs -> rs.getInt(1), repositoryName);
	}

	/**
	 * Reads the repository named as the given one into it.
	 */
	public boolean repositoryFindByName(Repository repository) {
		// The lookup uses the object's own name, and fillRepository then overwrites every column,
		// the identifier included. False means no such name, a failed query or no connection.
		return selectRow("repositoryFindByName", //$NON-NLS-1$
			"SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 WHERE REP_CNAME = ? FETCH FIRST 1 ROW ONLY", //$NON-NLS-1$ //$NON-NLS-2$
			rs -> fillRepository(rs, repository), repository.getName());
	}

	/**
	 * @return the identifier of the root repository of a version repository, or -1.
	 */
	public int repositoryFindRootRepository(Repository repository) {
		// The stored 0 that means no root becomes -1 here, so callers test a single value for both
		// no root and not found.
		return selectValue("repositoryFindRootRepository", "SELECT REP_IROOT FROM IUNREPF1 WHERE REP_IREP = ?", -1, //$NON-NLS-1$ //$NON-NLS-2$
			rs -> rs.getInt(1) > 0 ? rs.getInt(1) : -1, repository.getIdentifier());
	}

	/**
	 * @return the next free repository identifier, or -1.
	 */
	public int repositoryNewIdentifier() {
		// An empty table gives COALESCE(NULL, 0) + 1 = 1. With identifiers 3 and 7 the answer is
		// 8, so gaps are not reused.
		return selectValue("repositoryNewIdentifier", "SELECT COALESCE(MAX(REP_IREP), 0) + 1 FROM IUNREPF1", -1, //$NON-NLS-1$ //$NON-NLS-2$
			rs -> rs.getInt(1));
	}

	public boolean repositoryRead(Repository repository) {
		// Refreshes every column of the repository from its identifier; false when no row has that
		// identifier.
		return selectRow("repositoryRead", "SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 WHERE REP_IREP = ?", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			rs -> fillRepository(rs, repository), repository.getIdentifier());
	}

	/**
	 * Records the repository (its identifier already set) with its libraries.
	 */
	public boolean repositoryCreate(Repository repository) {
		// Ten markers bind the nine repository columns plus REP_IROOT, which is 0 for a repository
		// with no root. The incremental flag is stored as "1" or "0", and a null reference version
		// is stored as "". Because && skips repositorySaveLibraries when the insert changed no
		// row, libraries are saved only after a successful insert.
		Repository root = repository.getRootRepository();
		return update("repositoryCreate", "INSERT INTO IUNREPF1 (" + REPOSITORY_COLUMNS + ", REP_IROOT)" //$NON-NLS-1$ //$NON-NLS-2$
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", repository.getIdentifier(), repository.getName(), //$NON-NLS-1$
			repository.getDisplayName(), repository.getDescription(), repository.getAspName(),
			repository.getLinkedEnvironment(), repository.getLinkedVersion(), flag(repository.isIncrementalNode()),
			text(repository.getRefVersion()),
			root == null ? 0 : root.getIdentifier()) > 0 && repositorySaveLibraries(repository);
	}

	public boolean repositoryUpdate(Repository repository) {
		// Rewrites every descriptive column but not REP_IROOT, so the root link set at creation
		// stays. True only when the identifier matched a row.
		return update("repositoryUpdate", "UPDATE IUNREPF1 SET REP_CNAME = ?, REP_CDSPNM = ?, REP_CTXT = ?, " //$NON-NLS-1$ //$NON-NLS-2$
			+ "REP_JASPGP = ?, REP_CENV = ?, REP_CVER = ?, REP_CINCR = ?, REP_CREFVR = ? WHERE REP_IREP = ?", //$NON-NLS-1$
			repository.getName(), repository.getDisplayName(), repository.getDescription(), repository.getAspName(),
			repository.getLinkedEnvironment(), repository.getLinkedVersion(), flag(repository.isIncrementalNode()),
			text(repository.getRefVersion()),
			repository.getIdentifier()) > 0;
	}

	/**
	 * Links the repository to its SCM application: the application and the SCM identifier are kept
	 * as the LNKAPP and INSTALEDCM properties, the environment in the repository.
	 */
	public boolean repositoryLink(Repository repository) {
		// Each step runs only when the step before it succeeded. If a later step fails, the
		// properties already saved stay written.
		return repositoryPropertySave(repository, "LNKAPP", repository.getLinkedApplicationName()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "INSTALEDCM", repository.getScmIdentifier()) //$NON-NLS-1$
			&& update("repositoryLink", "UPDATE IUNREPF1 SET REP_CENV = ? WHERE REP_IREP = ?", //$NON-NLS-1$ //$NON-NLS-2$
				repository.getLinkedEnvironment(), repository.getIdentifier()) > 0;
	}

	/**
	 * Saves the automation settings of the linked SCM application as repository properties.
	 */
	public boolean updateSkipperAuotmation(Repository repository) {
		// The six properties are saved one by one in this order. The chain stops at the first
		// failure, and the properties written before it remain.
		return repositoryPropertySave(repository, "LNKAPPSET", repository.getLnkAppSet()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "CRTVERREP", repository.getCreateVerRepo()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "CHKOUT", repository.getCheckOut()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "PROMOTE", repository.getPromote()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "PRMACTION", repository.getPromoteAction()) //$NON-NLS-1$
			&& repositoryPropertySave(repository, "DELACTION", repository.getDeleteAction()); //$NON-NLS-1$
	}

	/**
	 * @return true when a repository is already linked to this SCM application.
	 */
	public boolean isRepoSkipperLinkageWithAnotherRepo(String applicationName) {
		// Counts every repository whose LNKAPP property holds this application, the one asking
		// included. A failed query leaves the default 0, which answers false.
		return selectValue("isRepoSkipperLinkageWithAnotherRepo", //$NON-NLS-1$
			"SELECT COUNT(*) FROM IUNPRPF1 WHERE PRP_CKEY = 'LNKAPP' AND PRP_CVAL = ?", 0, //$NON-NLS-1$
			rs -> rs.getInt(1), applicationName) > 0;
	}

	/**
	 * @return true when the linked version of the repository is closed (transferred to production).
	 */
	public boolean repositoryVersionStatus(Repository repository) {
		// VER_TPRDD is read as a number, and any non-zero value counts as closed. No matching
		// version row, or a failed query, gives false.
		return selectValue("repositoryVersionStatus", //$NON-NLS-1$
			"SELECT VER_TPRDD FROM AARMVERF1 WHERE VER_CAPP = ? AND VER_CENV = ? AND VER_CVER = ?", false, //$NON-NLS-1$
			rs -> rs.getDouble(1) != 0, repository.getLinkedApplicationName(),
			repository.getLinkedEnvironment(), repository.getLinkedVersion());
	}

	/**
	 * @return the value of the repository property, or null when it is not set.
	 */
	public String repositoryPropertyRead(Repository repository, String key) {
		// Values are trimmed, so a stored blank value reads as "" while a missing key reads as
		// null.
		return selectValue("repositoryPropertyRead", "SELECT PRP_CVAL FROM IUNPRPF1 WHERE PRP_IREP = ? AND PRP_CKEY = ?", null, //$NON-NLS-1$ //$NON-NLS-2$
			rs -> trim(rs.getString(1)), repository.getIdentifier(), key);
	}

	public boolean repositoryPropertySave(Repository repository, String key, String value) {
		// Tries the update first and inserts only when the update changed no row, so each key is
		// stored once per repository. An update failure returns -1, which skips the insert and
		// gives false. For a new key, the update gives 0 and the insert then gives 1, so the
		// result is true.
		int updated = update("repositoryPropertyUpdate", //$NON-NLS-1$
			"UPDATE IUNPRPF1 SET PRP_CVAL = ? WHERE PRP_IREP = ? AND PRP_CKEY = ?", value, //$NON-NLS-1$
			repository.getIdentifier(), key);
		if (updated == 0) {
			updated = update("repositoryPropertyInsert", //$NON-NLS-1$
				"INSERT INTO IUNPRPF1 (PRP_IREP, PRP_CKEY, PRP_CVAL) VALUES (?, ?, ?)", repository.getIdentifier(), //$NON-NLS-1$
				key, value);
		}
		return updated > 0;
	}

	// ------------------------------------------------------------------------------------------
	// Libraries
	// ------------------------------------------------------------------------------------------

	/**
	 * Loads the object, source and execution libraries of the repository.
	 * @param replace true to empty the three lists first, false to add to them.
	 */
	public boolean repositoryLoadLibaries(Repository repository, boolean replace) {
		if (replace) {
			repository.getObjectLibraries().clear();
			repository.getSourceLibraries().clear();
			repository.getExecutionLibraries().clear();
		}
		// Rows are ordered by type, then by sequence, so each list receives its libraries in
		// LIB_NSEQ order.
		return select("repositoryLoadLibraries", //$NON-NLS-1$
			"SELECT LIB_CTYPE, LIB_NSEQ, LIB_JLIB FROM IUNLIBF1 WHERE LIB_IREP = ? ORDER BY LIB_CTYPE, LIB_NSEQ", //$NON-NLS-1$
			rs -> {
				String type = trim(rs.getString(1));
				// Type S goes to the source list and L to the execution list; any other code, O or
				// unknown, goes to the object list.
				RepositoryLibraries libraries = "S".equals(type) ? repository.getSourceLibraries() //$NON-NLS-1$
					: "L".equals(type) ? repository.getExecutionLibraries() : repository.getObjectLibraries(); //$NON-NLS-1$
				libraries.add(new RepositoryLibrary(rs.getInt(2), type, trim(rs.getString(3))));
			}, repository.getIdentifier());
	}

	public boolean repositoryDeleteLibraries(Repository repository) {
		// Deleting no rows still counts as success, because only -1 marks a failure; a repository
		// without libraries is valid.
		return update("repositoryDeleteLibraries", "DELETE FROM IUNLIBF1 WHERE LIB_IREP = ?", //$NON-NLS-1$ //$NON-NLS-2$
			repository.getIdentifier()) >= 0;
	}

	public boolean repositorySaveLibraries(Repository repository) {
		// Each library is inserted with its own type code and order. The loop stops at the first
		// failed insert, and rows inserted before it stay in the table.
		RepositoryLibraries libraries = repository.getAllLibraries();
		for (int i = 0; i < libraries.count(); i++) {
			RepositoryLibrary library = libraries.get(i);
			if (update("repositorySaveLibraries", //$NON-NLS-1$
				"INSERT INTO IUNLIBF1 (LIB_IREP, LIB_CTYPE, LIB_NSEQ, LIB_JLIB) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
				repository.getIdentifier(), library.getLibraryType(), library.getOrder(), library.getLibraryName()) < 0) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------
	// Host operations on a repository
	// ------------------------------------------------------------------------------------------

	/**
	 * Submits the job that initializes the repository on the host; the job is given back as the
	 * repository's job details.
	 */
	public RepositoryResult repositoryInitialize(Repository repository) {
		// A one-element array lets callRepositoryProgram hand back the data the program returns.
		// It starts empty and afterwards holds the submitted job.
		String[] data = { "" }; //$NON-NLS-1$
		RepositoryResult result = callRepositoryProgram(repository, "I", data); //$NON-NLS-1$
		if (result.succeeded()) {
			// The job details change only on success; a failed call leaves the repository as it
			// was.
			repository.setJobDetails(data[0]);
		}
		return result;
	}

	/**
	 * Deletes the repository on the host, with its catalog entries.
	 */
	public RepositoryResult repositoryDelete(Repository repository) {
		// Sends an empty data field, and the data the program sends back is not used.
		return callRepositoryProgram(repository, "D", new String[] { "" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Runs a repository operation in the SQL job of the connection, where file overrides and
	 * mocks of the test runs live. The request travels in the repository description, and the
	 * reply comes back in it.
	 */
	public RepositoryResult executeRepositoryOperationAsSQL(Repository repository, String operation) {
		RepositoryResult result = new RepositoryResult(false);
		if (!isConnected(result)) {
			return result;
		}
		// Six markers: operation, identifier, name, data (in and out), then return code and
		// message.
		String sql = "CALL " + REPOSITORY_PROGRAM + " (?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$ //$NON-NLS-2$
		try (CallableStatement call = ArcadConnection.getDefault().getConnection().prepareCall(sql)) {
			call.setString(1, operation);
			call.setInt(2, repository.getIdentifier());
			// Padded to the fixed CHAR lengths of the host program's parameters: 10 for the name
			// and DATA_LENGTH for the data.
			call.setString(3, StringTools.pad(repository.getName(), 10));
			call.setString(4, StringTools.pad(repository.getDescription(), DATA_LENGTH));
			// Parameter 4 is both set and registered as output, which makes it in/out. Its reply
			// replaces the description only when setResult sees "0".
			call.registerOutParameter(4, Types.CHAR);
			call.registerOutParameter(5, Types.CHAR);
			call.registerOutParameter(6, Types.CHAR);
			call.execute();
			if (setResult(result, call.getString(5), call.getString(6), REPOSITORY_PROGRAM)) {
				repository.setDescription(trim(call.getString(4)));
			}
		} catch (SQLException e) {
			fail(result, e, sql);
		}
		return result;
	}

	public boolean createIfsFolder(String path) {
		if (!isConnected(null)) {
			return false;
		}
		try {
			IFSFile folder = new IFSFile(ArcadConnection.getAS400(), path);
			// An existing folder counts as success; mkdirs also creates any missing parent
			// folders.
			return folder.exists() || folder.mkdirs();
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(MessageManager.TYPE_ERROR, path);
			return false;
		}
	}

	/**
	 * Creates the IFS folder of the repository's job logs.
	 */
	public boolean repositoryCreateIfsFolder(Repository repository) {
		return createIfsFolder(repository.getIfsLocation());
	}

	/**
	 * @return true when the host's code coverage command (QDEVTOOLS/CODECOV) is installed.
	 */
	public boolean isCodeCovObjectExists() {
		if (!isConnected(null)) {
			return false;
		}
		// The check command runs through ArcadConnection, and its boolean answer is taken as
		// whether the command object exists.
		return ArcadConnection.executeCommand(IBMiCommands.checkObjectCommand("QDEVTOOLS", "CODECOV", "*CMD"), false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ------------------------------------------------------------------------------------------
	// Objects, procedures and source members
	// ------------------------------------------------------------------------------------------

	/**
	 * Loads the objects recorded in the repository.
	 * @param whereClause Extra condition starting with " AND", or null.
	 */
	public void objectsLoad(Repository repository, String whereClause) {
		// Adds to the repository's object list without clearing it; objects are ordered by name,
		// then library.
		select("objectsLoad", "SELECT " + OBJECT_COLUMNS + " FROM IUNOBJF1 WHERE OBJ_IREP = ?" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ clause(whereClause) + " ORDER BY OBJ_JOBJ, OBJ_JLIB", //$NON-NLS-1$
			rs -> {
				IUnitObject object = new IUnitObject(repository);
				fillObject(rs, object);
				repository.getObjects().add(object);
			}, repository.getIdentifier());
	}

	/**
	 * Reads the recorded object with the given object's name, library and type into it.
	 */
	public boolean repositoryFindObject(Repository repository, IUnitObject object) {
		// The match uses the object's current name, library and type. fillObject then overwrites
		// those and every other field with the stored row.
		return selectRow("repositoryFindObject", "SELECT " + OBJECT_COLUMNS + " FROM IUNOBJF1 " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "WHERE OBJ_IREP = ? AND OBJ_JOBJ = ? AND OBJ_JLIB = ? AND OBJ_CTYPE = ?", //$NON-NLS-1$
			rs -> fillObject(rs, object), repository.getIdentifier(), object.getName(), object.getObjectLibrary(),
			object.getObjectType());
	}

	/**
	 * Loads the programs, service programs and modules of the repository's object libraries, as
	 * found on the host.
	 */
	public void repositoryLoadObjects(Repository repository) {
		// Runs one OBJECT_STATISTICS query per object library, each bound to that library's name.
		// A failure in one library is recorded by select, and the loop goes on with the next
		// library.
		RepositoryLibraries libraries = repository.getObjectLibraries();
		for (int i = 0; i < libraries.count(); i++) {
			String library = libraries.get(i).getLibraryName();
			select("repositoryLoadObjects", "SELECT OBJNAME, OBJTYPE, OBJATTRIBUTE, OBJTEXT " //$NON-NLS-1$ //$NON-NLS-2$
				+ "FROM TABLE(QSYS2/OBJECT_STATISTICS(?, '*PGM *SRVPGM *MODULE')) X ORDER BY OBJNAME", //$NON-NLS-1$
				rs -> {
					// The constructor takes the name, text, attribute and type in that order,
					// hence the column indexes 1, 4, 3, 2.
					IUnitObject object = new IUnitObject(repository, -1, trim(rs.getString(1)), trim(rs.getString(4)),
						trim(rs.getString(3)), trim(rs.getString(2)));
					object.setObjectLibrary(library);
					repository.getObjects().add(object);
				}, library);
		}
	}

	/**
	 * Loads the source members of the repository's source libraries, as found on the host.
	 * @param whereClause Extra condition on QSYS2/SYSPARTITIONSTAT starting with " AND", or null.
	 */
	public void repositoryLoadSourceMembers(Repository repository, String whereClause) {
		// Runs one SYSPARTITIONSTAT query per source library. SOURCE_TYPE IS NOT NULL drops
		// members with no source type, and each member records the library it was found in.
		RepositoryLibraries libraries = repository.getSourceLibraries();
		for (int i = 0; i < libraries.count(); i++) {
			String library = libraries.get(i).getLibraryName();
			select("repositoryLoadSourceMembers", //$NON-NLS-1$
				"SELECT SYSTEM_TABLE_NAME, SYSTEM_TABLE_MEMBER, SOURCE_TYPE FROM QSYS2/SYSPARTITIONSTAT " //$NON-NLS-1$
				+ "WHERE SYSTEM_TABLE_SCHEMA = ? AND SOURCE_TYPE IS NOT NULL" + clause(whereClause) //$NON-NLS-1$
				+ " ORDER BY SYSTEM_TABLE_NAME, SYSTEM_TABLE_MEMBER", //$NON-NLS-1$
				rs -> {
					IUnitSourceMember member = new IUnitSourceMember(repository);
					member.setSourceLibrary(library);
					member.setSourceFile(trim(rs.getString(1)));
					member.setName(trim(rs.getString(2)));
					member.setSourceType(trim(rs.getString(3)));
					repository.getSourceMembers().add(member);
				}, library);
		}
	}

	/**
	 * Asks the host for the procedures of a module or service program and fills the object's
	 * procedures with them.
	 */
	public RepositoryResult procedureDiscoverFromObject(IUnitObject object) {
		// Procedure number and name come from the result set that IUNOBJPRC returns. The rows are
		// read before setResult, so they are added even when the return code then reports a
		// failure.
		return call("IUNOBJPRC", rs -> object.getProcedures().add( //$NON-NLS-1$
			new IUnitProcedure(rs.getInt(1), object, trim(rs.getString(2)))), object.getObjectLibrary(),
			object.getName(), object.getObjectType());
	}

	/**
	 * Fills the object's procedures with those recorded in the repository.
	 * @param procedureNames Comma-separated names to keep, or null / empty for all.
	 */
	public RepositoryResult procedureDiscoverFromRepository(IUnitObject object, String procedureNames) {
		// Names are trimmed and upper-cased so the filter ignores case: "calc, Print" keeps CALC
		// and PRINT. A blank list leaves names empty, and an empty list keeps every procedure.
		List<String> names = new ArrayList<String>();
		if (!StringTools.isBlank(procedureNames)) {
			for (String name : procedureNames.split(",")) { //$NON-NLS-1$
				names.add(name.trim().toUpperCase());
			}
		}
		RepositoryResult result = new RepositoryResult(false);
		if (!isConnected(result)) {
			return result;
		}
		result.setSucceeded(select("procedureDiscoverFromRepository", //$NON-NLS-1$
			"SELECT PRC_NPRC, PRC_CNAME FROM IUNPRCF1 WHERE PRC_IREP = ? AND PRC_IOBJ = ? ORDER BY PRC_NPRC", //$NON-NLS-1$
			rs -> {
				String name = trim(rs.getString(2));
				// The stored name is upper-cased only for the comparison; the procedure keeps its
				// name as stored.
				if (names.isEmpty() || names.contains(name.toUpperCase())) {
					object.getProcedures().add(new IUnitProcedure(rs.getInt(1), object, name));
				}
			}, object.getParentRepository().getIdentifier(), object.getIdentifier()));
		return result;
	}

	// ------------------------------------------------------------------------------------------
	// External repositories (libraries and objects outside iUnit)
	// ------------------------------------------------------------------------------------------

	public RepositoryResult validateExtRepository(ExternalRepository repository, String operation) {
		// Validate and load share one call, with an empty kind and no reader, so no names are read
		// and only the return code matters.
		return callExternal(repository, operation, "", null); //$NON-NLS-1$
	}

	public RepositoryResult loadExtRepository(ExternalRepository repository, String operation) {
		return callExternal(repository, operation, "", null); //$NON-NLS-1$
	}

	/**
	 * Fills the library list ("LIB") or the object list ("OBJ") of the external repository.
	 */
	public void readExternalRepository(ExternalRepository repository, String operation, String kind) {
		List<String> names = new ArrayList<String>();
		// The lists are replaced only when the call succeeds; any kind other than LIB fills the
		// object list.
		if (callExternal(repository, operation, kind, names).succeeded()) {
			if ("LIB".equals(kind)) { //$NON-NLS-1$
				repository.setLibraryList(names);
			} else {
				repository.setObjectList(names);
			}
		}
	}

	/**
	 * Removes every file override of the SQL job (mocks of the last test run).
	 */
	public void deleteOverride() {
		// Runs through executeSqlCommand, so it reaches the job where the overrides were made; a
		// failure is recorded but not reported to the caller.
		executeSqlCommand(IBMiCommands.dltOvrDbfCommand("*ALL")); //$NON-NLS-1$
	}

	/**
	 * Selects the repositories holding test cases of the repository's selected object into its
	 * repositories list.
	 */
	public void rseSelectObjects(Repository repository) {
		// The list is cleared first, so a failed query leaves it empty. The subquery finds the
		// repositories that have a test case on the selected object's name, library and type, so a
		// selected object must be set.
		Repositories repositories = repository.getRepositories();
		repositories.clear();
		IUnitObject object = repository.getSelectedObject();
		select("rseSelectObjects", "SELECT " + REPOSITORY_COLUMNS + " FROM IUNREPF1 WHERE REP_IREP IN " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "(SELECT OUTC.UTC_IREP FROM IUNUTCF1 OUTC WHERE OUTC.UTC_JOBJ = ? AND OUTC.UTC_JLIB = ? AND OUTC.UTC_CTYPE = ?)" //$NON-NLS-1$
			+ " ORDER BY REP_CNAME", rs -> repositories.add(newRepository(rs)), object.getName(), //$NON-NLS-1$
			object.getObjectLibrary(), object.getObjectType());
	}

	// ------------------------------------------------------------------------------------------
	// Test cases and test suites
	// ------------------------------------------------------------------------------------------

	/**
	 * Loads the repository's test cases.
	 * @param whereClause Extra condition on OUTC (the test cases) starting with " AND", or null.
	 * @param orderClause Columns to order by.
	 */
	public void testCasesSelect(Repository repository, String whereClause, String orderClause) {
		IUnitTestCases testCases = repository.getTestCases();
		// Test cases are appended to the repository's list. orderClause is placed after ORDER BY
		// as given, so it must be valid, non-empty column text.
		select("testCasesSelect", "SELECT " + TESTCASE_COLUMNS + " FROM IUNUTCF1 OUTC WHERE OUTC.UTC_IREP = ?" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ clause(whereClause) + " ORDER BY " + orderClause, //$NON-NLS-1$
			rs -> testCases.add(newTestCase(rs, repository)), repository.getIdentifier());
	}

	/**
	 * Reads the test case with its tested procedure.
	 */
	public boolean testCaseRead(IUnitTestCase testCase) {
		// Found by repository and test case identifier; fillTestCase also sets the parent
		// procedure from UTC_NPRC and UTC_CPRC.
		return selectRow("testCaseRead", "SELECT " + TESTCASE_COLUMNS //$NON-NLS-1$ //$NON-NLS-2$
			+ " FROM IUNUTCF1 OUTC WHERE OUTC.UTC_IREP = ? AND OUTC.UTC_ITCID = ?", //$NON-NLS-1$
			rs -> fillTestCase(rs, testCase), testCase.getParentRepository().getIdentifier(), testCase.getIdentifier());
	}

	/**
	 * Loads the repository's test suites, each with its test cases in order.
	 * @param whereClause Extra condition on the suites starting with " AND", or null.
	 * @param orderClause Columns to order by.
	 */
	public void testSuitesLoad(Repository repository, String whereClause, String orderClause) {
		List<IUnitTestSuite> suites = new ArrayList<IUnitTestSuite>();
		// Suites are gathered first and queried for their test cases only afterwards, so the suite
		// result set is closed before the next query runs. If the suite query fails, nothing is
		// added. A suite whose test case query fails is still added, with the test cases read so
		// far.
		boolean loaded = select("testSuitesLoad", "SELECT UTS_ITSID, UTS_CTSD, UTS_CTXT FROM IUNUTSF1 WHERE UTS_IREP = ?" //$NON-NLS-1$ //$NON-NLS-2$
			+ clause(whereClause) + " ORDER BY " + orderClause, //$NON-NLS-1$
			rs -> {
				IUnitTestSuite suite = new IUnitTestSuite(repository);
				suite.setIdentifier(rs.getInt(1));
				suite.setName(trim(rs.getString(2)));
				suite.setDescription(trim(rs.getString(3)));
				suites.add(suite);
			}, repository.getIdentifier());
		if (!loaded) {
			return;
		}
		for (IUnitTestSuite suite : suites) {
			// The join keeps the suite's STC_NSEQ order, and each row becomes a new IUnitTestCase,
			// so a test case that belongs to two suites appears as two separate objects.
			select("testSuiteTestCases", "SELECT " + TESTCASE_COLUMNS + " FROM IUNSTCF1 S JOIN IUNUTCF1 OUTC" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ " ON OUTC.UTC_IREP = S.STC_IREP AND OUTC.UTC_ITCID = S.STC_ITCID" //$NON-NLS-1$
				+ " WHERE S.STC_IREP = ? AND S.STC_ITSID = ? ORDER BY S.STC_NSEQ", //$NON-NLS-1$
				rs -> suite.getTestCases().add(newTestCase(rs, repository)), repository.getIdentifier(),
				suite.getIdentifier());
			repository.getTestSuites().add(suite);
		}
	}

	/**
	 * @return the identifiers of the repository's test cases in ascending order, or null.
	 */
	public List<Integer> testCaseGetTestCaseIdentifierList(Repository repository) {
		// null means the query failed or there is no connection; an empty list means the
		// repository has no test cases.
		List<Integer> identifiers = new ArrayList<Integer>();
		if (select("testCaseGetTestCaseIdentifierList", //$NON-NLS-1$
			"SELECT UTC_ITCID FROM IUNUTCF1 WHERE UTC_IREP = ? ORDER BY UTC_ITCID", //$NON-NLS-1$
			rs -> identifiers.add(rs.getInt(1)), repository.getIdentifier())) {
			return identifiers;
		}
		return null;
	}

	/**
	 * Reads the test case's base result, or its last execution, into the result.
	 */
	public boolean testCaseResultRead(IUnitTestCaseResult result) {
		IUnitTestCase testCase = result.getTestCase();
		// RES_CBASE is matched with "1" for the base result and "0" otherwise, and the latest
		// RES_TEXEC wins, so a normal read gives the last execution. The raw input and output are
		// kept untrimmed.
		return selectRow("testCaseResultRead", //$NON-NLS-1$
			"SELECT RES_TEXEC, RES_CSTS, RES_CINPUT, RES_COUTPUT FROM IUNRESF1 " //$NON-NLS-1$
			+ "WHERE RES_IREP = ? AND RES_ITCID = ? AND RES_CBASE = ? ORDER BY RES_TEXEC DESC FETCH FIRST 1 ROW ONLY", //$NON-NLS-1$
			rs -> {
				result.setExecutionDate(trim(rs.getString(1)));
				result.setStatus(trim(rs.getString(2)));
				result.setRawInputString(rs.getString(3));
				result.setRawOutputString(rs.getString(4));
			}, testCase.getParentRepository().getIdentifier(), testCase.getIdentifier(),
			flag(result.isBaseResult()));
	}

	/**
	 * Runs the test case on the host, in the SQL job, with the input values of its procedure.
	 * @param mode The execution mode ("E" to execute).
	 */
	public boolean testCaseExecute(IUnitTestCase testCase, String mode) {
		IUnitProcedure procedure = testCase.getParentProcedure();
		// IUNTSTEXC gets four inputs, so the call text is "CALL IUNTSTEXC (?, ?, ?, ?, ?, ?)",
		// with the return code and message at positions 5 and 6. A test case without a parent
		// procedure passes an empty input string.
		RepositoryResult result = call("IUNTSTEXC", null, testCase.getParentRepository().getIdentifier(), //$NON-NLS-1$
			testCase.getIdentifier(), mode, procedure == null ? "" : procedure.getInputParameterValues()); //$NON-NLS-1$
		return result.succeeded();
	}

	/**
	 * @return the value of a database record key kept for the test case, or null.
	 */
	public String getKeyValue(IUnitTestCase testCase, int keyIdentifier) {
		// No row, a failure or no connection all give null; a stored value is trimmed.
		return selectValue("getKeyValue", //$NON-NLS-1$
			"SELECT KEY_CVAL FROM IUNKEYF1 WHERE KEY_IREP = ? AND KEY_ITCID = ? AND KEY_IKEY = ?", null, //$NON-NLS-1$
			rs -> trim(rs.getString(1)), testCase.getParentRepository().getIdentifier(), testCase.getIdentifier(),
			keyIdentifier);
	}

	/**
	 * Reads the record format of the dependency's file (DSPFFD in the SQL job) into its fields.
	 */
	public boolean testCaseFetchFields(IUnitFileDependency fileDependency) {
		// A blank library becomes *LIBL, so the file is found through the SQL job's library list.
		String library = StringTools.isBlank(fileDependency.getFileLibrary()) ? "*LIBL" : fileDependency.getFileLibrary(); //$NON-NLS-1$
		// DSPFFD writes to QTEMP in the SQL job, so the select below reads that same job's copy.
		// If the command fails, the fields are left untouched.
		if (!executeSqlCommand(IBMiCommands.displayFileRecordDescCommand(library, fileDependency.getFileName(), "QTEMP", //$NON-NLS-1$
			TEMPORARY_FIELDS_FILE))) {
			return false;
		}
		// Fields are appended in WHFOBO order and numbered count + 1, so an empty list gets 1, 2,
		// 3, and a list that already holds fields continues from its size. The length is column 4
		// when it is above 0, otherwise column 3.
		return select("testCaseFetchFields", "SELECT WHFLDI, WHFLDT, WHFLDB, WHFLDD, WHFLDP, WHFTXT FROM QTEMP/" //$NON-NLS-1$ //$NON-NLS-2$
			+ TEMPORARY_FIELDS_FILE + " ORDER BY WHFOBO", //$NON-NLS-1$
			rs -> fileDependency.getFields().add(new IUnitField(fileDependency.getFields().count() + 1,
				trim(rs.getString(1)), trim(rs.getString(2)), rs.getInt(4) > 0 ? rs.getInt(4) : rs.getInt(3),
				rs.getInt(5), trim(rs.getString(6)))));
	}

	/**
	 * Prepares, in the SQL job, the empty library list table that an external object's test run
	 * reads.
	 */
	public boolean testCaseSetUpLibraryObject() {
		if (!isConnected(null)) {
			return false;
		}
		// Created in QTEMP, which belongs to the SQL job, so the table lasts only as long as that
		// job and other jobs cannot see it.
		String sql = "CREATE TABLE " + TEMPORARY_LIBRARIES + " (LIB_CTYPE CHAR(1), LIB_NSEQ INTEGER, LIB_JLIB CHAR(10))"; //$NON-NLS-1$ //$NON-NLS-2$
		try (PreparedStatement create = ArcadConnection.getDefault().getConnection().prepareStatement(sql)) {
			create.execute();
			return true;
		} catch (SQLException e) {
			// 42710: the table is already there from an earlier run, so only its rows go.
			if ("42710".equals(e.getSQLState())) { //$NON-NLS-1$
				// Any count that is not negative, zero included, counts as cleared.
				return update("testCaseClearLibraries", "DELETE FROM " + TEMPORARY_LIBRARIES) >= 0; //$NON-NLS-1$ //$NON-NLS-2$
			}
			MessageManager.addException(e, 4).addDetail(MessageManager.TYPE_ERROR, sql);
			return false;
		}
	}

	/**
	 * Fills the library list table of the SQL job with the repository's libraries.
	 */
	public void testCaseInsertLibraries(Repository repository) {
		// The table must already exist, as testCaseSetUpLibraryObject creates it. A failed insert
		// is recorded by update, and the loop goes on.
		RepositoryLibraries libraries = repository.getAllLibraries();
		for (int i = 0; i < libraries.count(); i++) {
			RepositoryLibrary library = libraries.get(i);
			update("testCaseInsertLibraries", "INSERT INTO " + TEMPORARY_LIBRARIES //$NON-NLS-1$ //$NON-NLS-2$
				+ " (LIB_CTYPE, LIB_NSEQ, LIB_JLIB) VALUES (?, ?, ?)", library.getLibraryType(), library.getOrder(), //$NON-NLS-1$
				library.getLibraryName());
		}
	}

	/**
	 * Adds the repository's execution libraries, then its object libraries, at the end of the
	 * library list of the SQL job.
	 */
	public void testCaseUpdateLibraryList(Repository repository) {
		// Each library is added *LAST, which keeps the order: all execution libraries come before
		// all object libraries at the end of the list. A failed command is recorded and the loop
		// goes on.
		for (RepositoryLibraries libraries : Arrays.asList(repository.getExecutionLibraries(),
			repository.getObjectLibraries())) {
			for (int i = 0; i < libraries.count(); i++) {
				executeSqlCommand(IBMiCommands.addLibCommand(libraries.get(i).getLibraryName(), "*LAST")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Reads a source member through a file override in the SQL job.
	 * @return the lines of the member, each followed by a line separator, or null.
	 */
	public String testCaseReadFileUsingOvrdbfCommand(String library, String file, String member) {
		// The override points the file name at the given member, so the SELECT on the plain file
		// name reads that member. The override is removed afterwards whether the read succeeded or
		// not.
		if (!executeSqlCommand(IBMiCommands.ovrDbfCommand(file, library, file) + " MBR(" + member + ")")) { //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		StringBuilder content = new StringBuilder();
		// Each line is right-trimmed in SQL, and a null line becomes empty. With lines "A" and
		// "B", the result is "A" + separator + "B" + separator.
		boolean read = select("testCaseReadFileUsingOvrdbfCommand", "SELECT COALESCE(RTRIM(SRCDTA), '') FROM " + file, //$NON-NLS-1$ //$NON-NLS-2$
			rs -> content.append(rs.getString(1)).append(System.lineSeparator()));
		executeSqlCommand(IBMiCommands.dltOvrDbfCommand(file));
		return read ? content.toString() : null;
	}

	// ==========================================================================================
	// Helpers
	// ==========================================================================================

	/**
	 * @return true when the default connection is valid (ArcadConnection records a message when it
	 *         is not); the failure is also given to the result when there is one.
	 */
	private boolean isConnected(RepositoryResult result) {
		if (ArcadConnection.isValid()) {
			return true;
		}
		if (result != null) {
			result.setErrorMessage(NOT_CONNECTED);
		}
		return false;
	}

	private static PreparedStatement prepare(String key, String sql, Object... values) throws SQLException {
		// Values are bound in order from index 1 with setObject, so they must match the markers in
		// count and order. clearParameters removes any value the statement still holds before
		// binding.
		PreparedStatement statement = ArcadConnection.getDefault().prepareStatement(key, sql);
		statement.clearParameters();
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}

	/**
	 * Runs a query and hands each row to the reader.
	 * @return false when not connected or when the query failed.
	 */
	private boolean select(String key, String sql, RowReader reader, Object... values) {
		if (!isConnected(null)) {
			return false;
		}
		// Any SQLException, whether from the query or from the reader, is recorded with the SQL
		// text and turned into false.
		try (ResultSet rs = prepare(key, sql, values).executeQuery()) {
			while (rs.next()) {
				reader.read(rs);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(MessageManager.TYPE_ERROR, sql);
			return false;
		}
	}

	/**
	 * Runs a query expected to give one row and hands it to the reader.
	 * @return false when not connected, when the query failed or gave no row.
	 */
	private boolean selectRow(String key, String sql, RowReader reader, Object... values) {
		// A one-element array is used because the lambda cannot assign a local variable. With two
		// rows the reader runs twice and found stays true.
		boolean[] found = { false };
		return select(key, sql, rs -> {
			reader.read(rs);
			found[0] = true;
		}, values) && found[0];
	}

	/**
	 * Runs a query giving one value.
	 * @param missing The value given back when no row was read.
	 * @return the value read from the last row, or missing.
	 */
	private <T> T selectValue(String key, String sql, T missing, ValueReader<T> reader, Object... values) {
		// AtomicReference is only a mutable holder for the lambda. Each row replaces the value, so
		// the last row wins; a failed query keeps missing unless rows were read before the error.
		AtomicReference<T> value = new AtomicReference<T>(missing);
		select(key, sql, rs -> value.set(reader.read(rs)), values);
		return value.get();
	}

	/**
	 * Runs an insert, update or delete.
	 * @return the number of rows changed, or -1 when not connected or on failure.
	 */
	private int update(String key, String sql, Object... values) {
		if (!isConnected(null)) {
			return -1;
		}
		try {
			// executeUpdate gives the number of changed rows, 0 when nothing matched, which
			// callers treat differently from -1.
			return prepare(key, sql, values).executeUpdate();
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(MessageManager.TYPE_ERROR, sql);
			return -1;
		}
	}

	/**
	 * Runs a CL command in the SQL job of the connection (QSYS2/QCMDEXC).
	 */
	private boolean executeSqlCommand(String command) {
		// Running the command through SQL keeps it in the same job as the queries, so the
		// overrides and QTEMP objects it creates are seen by the SQL that follows.
		return update("executeSqlCommand", "CALL QSYS2/QCMDEXC(?)", command) >= 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Calls a host program as an SQL procedure in the SQL job: the inputs, then the return code
	 * and message as output parameters. The rows of the result set it returns, if any, go to the
	 * reader.
	 */
	private RepositoryResult call(String program, RowReader reader, Object... inputs) {
		RepositoryResult result = new RepositoryResult(false);
		if (!isConnected(result)) {
			return result;
		}
		// With three inputs the text is "CALL P (?, ?, ?, ?, ?)": one marker per input, then two
		// for the return code and message.
		StringBuilder sql = new StringBuilder("CALL ").append(program).append(" ("); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < inputs.length; i++) {
			sql.append("?, "); //$NON-NLS-1$
		}
		sql.append("?, ?)"); //$NON-NLS-1$
		try (CallableStatement call = ArcadConnection.getDefault().getConnection().prepareCall(sql.toString())) {
			for (int i = 0; i < inputs.length; i++) {
				call.setObject(i + 1, inputs[i]);
			}
			call.registerOutParameter(inputs.length + 1, Types.CHAR);
			call.registerOutParameter(inputs.length + 2, Types.CHAR);
			// execute returns true only when the first result is a result set, so a program that
			// returns none skips the reader.
			if (call.execute() && reader != null) {
				try (ResultSet rs = call.getResultSet()) {
					while (rs.next()) {
						reader.read(rs);
					}
				}
			}
			// The return code and message are read after the rows, so rows already handed to the
			// reader stay even when the code reports a failure.
			setResult(result, call.getString(inputs.length + 1), call.getString(inputs.length + 2), program);
		} catch (SQLException e) {
			fail(result, e, sql.toString());
		}
		return result;
	}

	private RepositoryResult callExternal(ExternalRepository repository, String operation, String kind,
		List<String> names) {
		// A reader is built only when a names list is given; it collects the first column of each
		// row, trimmed.
		return call("IUNEXTOPR", names == null ? null : rs -> names.add(trim(rs.getString(1))), operation, kind, //$NON-NLS-1$
			repository.getAspName(), repository.getLibraryName(), repository.getObjectType(),
			repository.getObjectName());
	}

	/**
	 * Calls the repository program with a program call (outside the SQL job).
	 * @param data The data sent; replaced by the data sent back.
	 */
	private RepositoryResult callRepositoryProgram(Repository repository, String operation, String[] data) {
		RepositoryResult result = new RepositoryResult(false);
		if (!isConnected(result)) {
			return result;
		}
		try {
			AS400 as400 = ArcadConnection.getAS400();
			// AS400Text converts each value for the host and pads shorter values, so they go out
			// at exactly 1, 10 or DATA_LENGTH bytes.
			AS400Text text1 = new AS400Text(1, as400);
			AS400Text text10 = new AS400Text(10, as400);
			AS400Text dataText = new AS400Text(DATA_LENGTH, as400);
			AS400Text messageText = new AS400Text(MESSAGE_LENGTH, as400);
			// Parameter 3 is in/out with DATA_LENGTH output bytes. Parameters 4 and 5 are output
			// only, 1 and MESSAGE_LENGTH bytes long, and are read back below as the return code
			// and message.
			ProgramParameter[] parameters = new ProgramParameter[] {
				new ProgramParameter(text1.toBytes(operation)),
				new ProgramParameter(new AS400Bin4().toBytes(repository.getIdentifier())),
				new ProgramParameter(text10.toBytes(repository.getName())),
				new ProgramParameter(dataText.toBytes(data[0]), DATA_LENGTH),
				new ProgramParameter(1),
				new ProgramParameter(MESSAGE_LENGTH) };
			// When the program cannot be run at all, the result's message is only the program
			// name, and the operation is recorded through MessageManager.
			if (!ArcadConnection.executeProgram(false, "*LIBL", REPOSITORY_PROGRAM, parameters)) { //$NON-NLS-1$
				result.setErrorMessage(REPOSITORY_PROGRAM);
				MessageManager.addMessage(REPOSITORY_PROGRAM, MessageManager.TYPE_ERROR, operation);
				return result;
			}
			if (setResult(result, (String) text1.toObject(parameters[4].getOutputData()),
				(String) messageText.toObject(parameters[5].getOutputData()), REPOSITORY_PROGRAM)) {
				// The returned data replaces data[0] only on success, trimmed; the caller reads it
				// back from the array.
				data[0] = trim((String) dataText.toObject(parameters[3].getOutputData()));
			}
		} catch (Exception e) {
			fail(result, e, REPOSITORY_PROGRAM);
		}
		return result;
	}

	/**
	 * Sets the result from the return code and message of a host program; a failure is recorded.
	 * @return true when the program succeeded.
	 */
	private static boolean setResult(RepositoryResult result, String returnCode, String message, String program) {
		// The return code is trimmed before the comparison, so "0 " succeeds and null fails. On
		// failure, the trimmed message becomes the error message and is recorded under the program
		// name.
		result.setSucceeded(RETURN_OK.equals(trim(returnCode)));
		if (!result.succeeded()) {
			result.setErrorMessage(trim(message));
			MessageManager.addMessage(program, MessageManager.TYPE_ERROR, result.getErrorMessage());
		}
		return result.succeeded();
	}

	private static void fail(RepositoryResult result, Exception e, String detail) {
		// Marks the result failed with the exception text and records the exception with a detail,
		// which is the SQL text or the program name.
		result.setSucceeded(false);
		result.setErrorMessage(e.getMessage());
		MessageManager.addException(e, 4).addDetail(MessageManager.TYPE_ERROR, detail);
	}

	private static Repository newRepository(ResultSet rs) throws SQLException {
		Repository repository = new Repository();
		fillRepository(rs, repository);
		return repository;
	}

	private static void fillRepository(ResultSet rs, Repository repository) throws SQLException {
		// Columns are read by name, so this method serves any query that selects
		// REPOSITORY_COLUMNS, in any order. REP_IROOT is not read, so callers set the root link
		// themselves.
		repository.setIdentifier(rs.getInt("REP_IREP")); //$NON-NLS-1$
		repository.setName(trim(rs.getString("REP_CNAME"))); //$NON-NLS-1$
		repository.setDisplayName(trim(rs.getString("REP_CDSPNM"))); //$NON-NLS-1$
		repository.setDescription(trim(rs.getString("REP_CTXT"))); //$NON-NLS-1$
		repository.setAspName(trim(rs.getString("REP_JASPGP"))); //$NON-NLS-1$
		repository.setLinkedEnvironment(trim(rs.getString("REP_CENV"))); //$NON-NLS-1$
		repository.setLinkedVersion(trim(rs.getString("REP_CVER"))); //$NON-NLS-1$
		repository.setIncrementalNode("1".equals(trim(rs.getString("REP_CINCR")))); //$NON-NLS-1$ //$NON-NLS-2$
		repository.setRefVersion(trim(rs.getString("REP_CREFVR"))); //$NON-NLS-1$
	}

	private static void fillObject(ResultSet rs, IUnitObject object) throws SQLException {
		// Every string is trimmed and a null column becomes "", so the values passed to the
		// setters are never null.
		object.setIdentifier(rs.getInt("OBJ_IOBJ")); //$NON-NLS-1$
		object.setName(trim(rs.getString("OBJ_JOBJ"))); //$NON-NLS-1$
		object.setObjectLibrary(trim(rs.getString("OBJ_JLIB"))); //$NON-NLS-1$
		object.setObjectType(trim(rs.getString("OBJ_CTYPE"))); //$NON-NLS-1$
		object.setAttribute(trim(rs.getString("OBJ_CATTR"))); //$NON-NLS-1$
		object.setDescription(trim(rs.getString("OBJ_CTXT"))); //$NON-NLS-1$
		object.setSourceFile(trim(rs.getString("OBJ_JSRCF"))); //$NON-NLS-1$
		object.setSourceLibrary(trim(rs.getString("OBJ_JSRCL"))); //$NON-NLS-1$
		object.setSourceMbrName(trim(rs.getString("OBJ_JSRCM"))); //$NON-NLS-1$
		object.setSourceModule(trim(rs.getString("OBJ_JMOD"))); //$NON-NLS-1$
	}

	private static IUnitTestCase newTestCase(ResultSet rs, Repository repository) throws SQLException {
		IUnitTestCase testCase = new IUnitTestCase(repository);
		fillTestCase(rs, testCase);
		return testCase;
	}

	private static void fillTestCase(ResultSet rs, IUnitTestCase testCase) throws SQLException {
		// Needs UTC_NPRC and UTC_CPRC in the row, which TESTCASE_COLUMNS carries. The variables
		// are set from the stored JSON text, trimmed.
		testCase.setIdentifier(rs.getInt("UTC_ITCID")); //$NON-NLS-1$
		testCase.setName(trim(rs.getString("UTC_CTCD"))); //$NON-NLS-1$
		testCase.setDescription(trim(rs.getString("UTC_CTXT"))); //$NON-NLS-1$
		testCase.setObjectName(trim(rs.getString("UTC_JOBJ"))); //$NON-NLS-1$
		testCase.setObjectLibrary(trim(rs.getString("UTC_JLIB"))); //$NON-NLS-1$
		testCase.setObjectType(trim(rs.getString("UTC_CTYPE"))); //$NON-NLS-1$
		testCase.setPackageName(trim(rs.getString("UTC_CPKG"))); //$NON-NLS-1$
		testCase.getVariables().setVariableJson(trim(rs.getString("UTC_CVAR"))); //$NON-NLS-1$
		testCase.setParentProcedure(rs.getInt("UTC_NPRC"), trim(rs.getString("UTC_CPRC"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A null extra condition adds nothing, so queries without a filter need no special case.
	 */
	private static String clause(String whereClause) {
		return whereClause == null ? "" : whereClause; //$NON-NLS-1$
	}

	/**
	 * Flag encoding used for REP_CINCR and RES_CBASE: "1" for true and "0" for false.
	 */
	private static String flag(boolean value) {
		return value ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String text(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}

	/**
	 * CHAR columns come back padded with blanks. Trimming here, with null turned into "", gives
	 * callers plain values that need no null checks.
	 */
	private static String trim(String value) {
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}
}
