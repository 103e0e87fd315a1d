/*
 * Reads and updates repository components for the Component model over three paths: the search API
 * for single lookups and paged lists, the cross-reference program for usages and calling chains,
 * and prepared SQL for texts, locks, levels, links and descriptions. Every path keys a component
 * by getRepositoryName and resolves its version through getVersionOrReference and
 * getQueryVersionNumber, so *NONE and *LASTPRD become concrete levels before any call. API calls
 * are bracketed by beginAPIAction and endAPIAction, and SQL result sets and statements are closed
 * in finally blocks. Failures are logged through MessageManager with the SQL or API name and
 * become a false or null result instead of an exception.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.ApplicationVariable;
import com.valmera.core.model.ApplicationVariables;
import com.valmera.core.model.CallParameter;
import com.valmera.core.model.CallParameters;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentHeader;
import com.valmera.core.model.ComponentSearchParameters;
import com.valmera.core.model.Components;
import com.valmera.core.model.Field;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.IComponentProcessor;
import com.valmera.core.model.IComponentProcessorWithResult;
import com.valmera.core.model.ISourceLineProcessor;
import com.valmera.core.model.KeyParameter;
import com.valmera.core.model.KeyParameters;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.SourceLine;
import com.valmera.core.model.SourceLines;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionIdentifier;
import com.valmera.core.model.XRefLevelInfo;
import com.valmera.core.model.XRefLevelInfos;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.SequentialFile;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Connecteur des composants du référentiel.
 * <br><br>
 * Components are listed and read through the search API AARD100G1 with the repository files
 * AARDREPF1, AARMVERF1, AARDIFSF2, AARDALSF2, AARMMSOF1, AARMMOBF1, AARDFLTF1 and AARMLCKF1 (the
 * same files QuickFindConnector asks of AARD102G1), so one row fills one component through
 * {@link #fillComponent(APIResultSet, Component)}. Usages and calling chains are queries of the
 * cross-reference program AARD120G1 (as in XRefConnector). The other reads and writes go through
 * SQL on the repository files, with their values bound as parameters and the audit columns taken
 * from the connection.
 */
public class ComponentConnector extends ArcadConnector {

	/**
	 * Program name written into the update and audit program columns by updateDescription and
	 * withAudit; it is static but not final.
	 */
	private static String PROGRAM = "JVACMPCON";

	/** Component search API. */
	protected static final String SEARCH_API = "AARD100G1";
	/** Unitary API checking an update of a component in its version. */
	protected static final String CHECK_API = "AARD110G1";

	/** Repository (AARDREPF1) */
	public static final String[] REP_FIELDLIST = { "REP_CAPP", "REP_JOBJ", "REP_CTYPE", "REP_CXTYPE", "REP_CTXT", "REP_JLIB", "REP_JXLIB", "REP_JSRCF", "REP_CATR", "REP_CSTYP1", "REP_CSTYP2" };
	/** IFS names (AARDIFSF2) */
	public static final String[] IFS_FIELDLIST = { "IF2_CIOBJX" };
	/** Sources moved in a version (AARMMSOF1) */
	public static final String[] MSOREF_FIELDLIST = { "MSO_CVER", "MSO_CENV" };
	/** Objects moved in a version (AARMMOBF1) */
	public static final String[] MOBREF_FIELDLIST = { "MOB_CVER", "MOB_CENV" };
	/** Cross-reference level (AARDFLTF1) */
	public static final String[] FLT_FIELDLIST = { "FLT_CVER" };
	/** Lock (AARMLCKF1) */
	public static final String[] LCK_FIELDLIST = { "LCK_CVER" };

	/** Functional text of components and fields: one row per line, RTX_JFLD blank for the component itself. */
	private static final String TEXT_TABLE = "AARDRTXF1";
	/** Functional links of the components (functional item of AARCNOMF1 per component). */
	private static final String FUNCTIONAL_TABLE = "AARDXFTF1";

	public ComponentConnector() {
		super();
	}

	// ---------------------------------------------------------------------------------------
	// Creation and filling
	// ---------------------------------------------------------------------------------------

	/**
	 * Overridable factory, so subclasses (ArcadTableConnector) get their own component type.
	 */
	protected Component createComponent(Version version) {
		// Every component this class builds goes through here: search API rows, homonyms,
		// maintenance report and version log lists. An override therefore changes all of them.
		return new Component(version);
	}

	/**
	 * The current row is only read, not advanced; callers move the result set themselves.
	 */
	public Component createAndFillComponent(APIResultSet rs, Version version) {
		Component c = createComponent(version);
		fillComponent(rs, c);
		return c;
	}

	/**
	 * Fills a component from the current row of the component files. Columns of a file that was
	 * not asked for are null and leave the component as it is.
	 */
	public void fillComponent(APIResultSet rs, Component c) {
		String app = nullString(rs.getValue("AARDREPF1.REP_CAPP"));
		// An empty application code keeps the code already on the component.
		if (!app.equals(""))
			c.setApplicationCode(app);
		// Read raw because the same column becomes either the internal name of a stream file or
		// the decoded name of any other component, decided below.
		String rawName = rs.getValue("AARDREPF1.REP_JOBJ");
		c.setSourceType(nullString(rs.getValue("AARDREPF1.REP_CTYPE")));
		c.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
		// The description is decoded with APITools.unicodeToString, whereas names, libraries and
		// the source file use the CCSID 37 converter.
		c.setDescription(nullString(APITools.unicodeToString(rs.getValue("AARDREPF1.REP_CTXT"))));
		c.setSourceLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JLIB"))));
		c.setObjectLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JXLIB"))));
		c.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JSRCF"))));
		c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
		// Always a two-entry array in REP_CSTYP1, REP_CSTYP2 order, even when the row gave neither
		// column.
		c.setSubtypes(new String[] { nullString(rs.getValue("AARDREPF1.REP_CSTYP1")), nullString(rs.getValue("AARDREPF1.REP_CSTYP2")) });
		if (c.isIFSFile()) {
			// The repository name of a stream file is its internal name; the shown name is the
			// IFS path returned in AARDIFSF2.
			c.setObjectType("_STMF");
			// Uses the non-trimming variant, so the internal name is kept as stored and
			// getRepositoryName can send it back unchanged as the repository key.
			c.setInternalName(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rawName)));
			String ifsName = rs.getValue("AARDIFSF2.IF2_CIOBJX");
			// Without an AARDIFSF2 column the shown and full names stay as they were and the
			// IFS-infos flag is not set.
			if (ifsName != null) {
				ifsName = APITools.unicodeToString(ifsName);
				c.setFullName(nullString(ifsName));
				c.setName(nullString(ifsName));
				c.setReadIFSInfos(true);
			}
		} else {
			c.setName(nullString(UnicodeConverter.convertFromCCSID37(rawName)));
		}
		String verNum = rs.getValue("AARMVERF1.VER_CVER");
		// Number, type and text of the last version all come from the same AARMVERF1 row.
		if (verNum != null)
			c.setLastVersionID(new VersionIdentifier(nullString(verNum), nullString(rs.getValue("AARMVERF1.VER_CVERTY")), nullString(rs.getValue("AARMVERF1.VER_CTXT"))));
		String alias = rs.getValue("AARDALSF2.AL2_CALIAS");
		if (alias != null)
			c.setAlias(nullString(UnicodeConverter.convertFromCCSID37(alias)));
		String xrefLevel = rs.getValue("AARDFLTF1.FLT_CVER");
		if (xrefLevel != null)
			c.setXrefLevelID(new VersionIdentifier(nullString(xrefLevel)));
		String lock = rs.getValue("AARMLCKF1.LCK_CVER");
		if (lock != null)
			c.setLockVersion(nullString(lock));
		String srcVersion = rs.getValue("AARMMSOF1.MSO_CVER");
		if (srcVersion != null)
			c.setLastUpdatedVersionID(new VersionIdentifier(nullString(srcVersion)));
		String objVersion = rs.getValue("AARMMOBF1.MOB_CVER");
		if (objVersion != null)
			c.setLastCompileVersionID(new VersionIdentifier(nullString(objVersion)));
		// Set as soon as any row is filled; readFromSearchAPI sets it to false itself when no row
		// comes back.
		c.setComponentExists(true);
	}

	/**
	 * The version number the repository is queried with: the interrogation level for *NONE, the
	 * last production version for *LASTPRD, the version itself otherwise.
	 */
	protected String getQueryVersionNumber(Version v) {
		// Trimmed so the keyword tests ignore padding. The values returned for *NONE and *LASTPRD
		// come untrimmed from the version objects.
		String number = v.getVersionNumber().trim();
		if (number.equalsIgnoreCase("*NONE"))
			number = v.getInterrogationLevel();
		// This test runs on the result of the *NONE step, so an interrogation level of *LASTPRD is
		// resolved too. Example: *LASTPRD with a last production version 0150 gives 0150. Without
		// a linked application or production version, *LASTPRD is returned as it is.
		if (number.equalsIgnoreCase("*LASTPRD") && v.getLinkedApplication() != null) {
			Version lastInProd = ArcadConnectorContainer.getApplicationConnector().getLastProductionVersion(v.getLinkedApplication());
			if (lastInProd != null)
				number = lastInProd.getVersionNumber();
		}
		return number;
	}

	/**
	 * IV1/IV2 bound the search: the reference (*NONE) up to the version for a reference query, the
	 * version alone otherwise.
	 */
	private void addVersionParameters(List<APIParameter> params, String applicationCode, Version v) {
		params.add(new APIParameter("IAP", applicationCode));
		String number = v.getVersionNumber().trim();
		// Example: version 0150 sends IV1=0150 and IV2=0150, so only that version is searched.
		// *LASTPRD sends IV1=*NONE and IV2 the resolved production number, spanning from the
		// reference up to it.
		if (number.equalsIgnoreCase("*NONE") || number.equalsIgnoreCase("*LASTPRD"))
			params.add(new APIParameter("IV1", "*NONE"));
		else
			params.add(new APIParameter("IV1", number));
		params.add(new APIParameter("IV2", getQueryVersionNumber(v)));
	}

	/**
	 * A "*", "*ALL" or blank pattern adds nothing; a pattern holding "*" is sent as a generic
	 * value, any other as an exact one (".EQ").
	 */
	private static void addPatternParameter(List<APIParameter> params, String name, String pattern) {
		// Example: ' PGM* ' goes as cps=PGM*, 'PGMA ' goes as cps.EQ=PGMA, and '*ALL' adds no
		// parameter, so that criterion matches everything.
		if (StringTools.isBlank(pattern) || "*".equals(pattern.trim()) || "*ALL".equals(pattern.trim()))
			return;
		if (pattern.indexOf('*') > -1)
			params.add(new APIParameter(name, pattern.trim()));
		else
			params.add(new APIParameter(name + ".EQ", pattern.trim()));
	}

	/** The repository key of a component: its internal name for a stream file, its name in CCSID 37 otherwise. */
	protected String getRepositoryName(Component c) {
		if (c.isIFSFile()) {
			// A stream file without internal name first calls readIFSInfos on the component.
			// Whatever internal name it then holds is returned, blank included.
			if (StringTools.isBlank(c.getInternalName()))
				c.readIFSInfos();
			return c.getInternalName();
		}
		// Names are trimmed and converted to CCSID 37, the encoding fillComponent decodes REP_JOBJ
		// from.
		return UnicodeConverter.convertToCCSID37(c.getName().trim());
	}

	private Version getVersionOrReference(Component c) {
		// Reference level for a component without version: version *NONE in environment '0' of its
		// own application.
		if (c.getVersion() != null)
			return c.getVersion();
		return new Version(c.getApplicationCode(), "0", "*NONE");
	}

	/**
	 * Runs the search API for one component (exact name and types) and fills it from the first row.
	 */
	private boolean readFromSearchAPI(Component c, Version v, String name) {
		if (!IsConnected())
			return false;
		// endAPIAction runs in finally, so the pair stays balanced on every exit after this point;
		// the connection check above returns before any action starts.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API(SEARCH_API);
			// Uses the same file list as QuickFindConnector, so the row carries the prefixed
			// columns fillComponent reads.
			api.addFiles(QuickFindConnector.getComponentFiles());
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			addVersionParameters(params, c.getApplicationCode(), v);
			params.add(new APIParameter("cps.EQ", name));
			params.add(new APIParameter("typ.EQ", c.getSourceType()));
			// The object type is filtered only when known, so a component with a blank object type
			// matches any.
			if (!StringTools.isBlank(c.getObjectType()))
				params.add(new APIParameter("tyo.EQ", c.getObjectType()));
			api.addParameters(params.toArray(new APIParameter[params.size()]));
			Program program = new Program(iSeries, api);
			rs = program.execute();
			// Only the first row is used; any further rows are left unread.
			boolean found = rs.next();
			if (found)
				fillComponent(rs, c);
			// A missing component still returns true because the call worked; callers such as read
			// combine the result with isComponentExists.
			c.setComponentExists(found);
			return true;
		} catch (Exception e) {
			// The API name and searched name are logged; catching Exception also covers failures
			// raised while filling the component.
			MessageManager.addException(e, 4).addDetail(8, SEARCH_API + " " + name);
			return false;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Reading of one component
	// ---------------------------------------------------------------------------------------

	public boolean read(Component c) {
		// Stream files are searched by their upper-cased full path, other components by their
		// trimmed name in CCSID 37. False covers both a failed call and a missing component.
		String name = c.isIFSFile() ? c.getFullName().toUpperCase() : UnicodeConverter.convertToCCSID37(c.getName().trim());
		return readFromSearchAPI(c, getVersionOrReference(c), name) && c.isComponentExists();
	}

	/**
	 * Reads the internal name, lock and repository data of a stream file from its full name.
	 */
	public boolean readIFSInformations(Component c) {
		// A blank full name returns false without calling the host.
		if (StringTools.isBlank(c.getFullName()))
			return false;
		return readFromSearchAPI(c, getVersionOrReference(c), c.getFullName().toUpperCase()) && c.isComponentExists();
	}

	/**
	 * IFS path of a stream file in the version of the component (host program AARC155G5).
	 */
	public String getIFSNameBasic(Component c) {
		Version v = c.getVersion();
		// Without version or internal name there is nothing to resolve, so the full name is
		// returned as it is.
		if (v == null || StringTools.isBlank(c.getInternalName()))
			return c.getFullName();
		// A version without environment sends a blank id. The id is padded to 10 characters and
		// the version number to 8 before the host call.
		String envId = v.getEnvironment() != null ? v.getEnvironment().getId() : "";
		String ifsName = getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), StringTools.pad(envId, 10), StringTools.pad(v.getVersionNumber(), 8));
		// An empty answer also falls back to the full name.
		return StringTools.isEmpty(ifsName) ? c.getFullName() : ifsName;
	}

	public boolean readFunctionnalDescription(Component c) {
		// The component's own text is stored under a blank field name.
		String text = readText(c, "");
		// Only a failed read returns false. When no rows are stored, the empty text still replaces
		// the description on the component.
		if (text == null)
			return false;
		c.setFunctionalDescription(text);
		return true;
	}

	public boolean updateFunctionnalDescription(Component c) {
		// Replaces every stored line of the component text; see writeText for the order of the
		// delete and the inserts.
		return writeText(c, "", c.getFunctionalDescription());
	}

	public boolean readFieldFunctionnalDescription(Field field) {
		// Field rows use the trimmed field name in CCSID 37 as RTX_JFLD, under the key of the
		// field's component. A field without component makes readText return null, so this method
		// returns false.
		String text = readText(field.getComponent(), UnicodeConverter.convertToCCSID37(field.getName().trim()));
		if (text == null)
			return false;
		field.setFunctionalDescription(text);
		return true;
	}

	public boolean updateFieldFunctionnalDescription(Field field) {
		// Uses the same key as readFieldFunctionnalDescription, so a read after this update
		// returns the written lines.
		return writeText(field.getComponent(), UnicodeConverter.convertToCCSID37(field.getName().trim()), field.getFunctionalDescription());
	}

	/**
	 * Lines are joined with CRLF in RTX_NSEQ order, as for the functional text of a version.
	 * Returns null on failure.
	 */
	private String readText(Component c, String fieldName) {
		// Null is reserved for failure; with no rows the result is the empty string.
		if (!IsConnected() || c == null)
			return null;
		String sql = "SELECT RTX_CTXT FROM " + TEXT_TABLE + " WHERE RTX_CAPP = ? AND RTX_JOBJ = ? AND RTX_CTYPE = ? AND RTX_JFLD = ? ORDER BY RTX_NSEQ FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), fieldName);
			rs = select.executeQuery();
			StringBuilder value = new StringBuilder("");
			while (rs.next()) {
				// The separator goes between rows only. Rows A, B and C give A CRLF B CRLF C, with
				// no break before the first row or after the last.
				if (value.length() > 0)
					value.append("\r\n");
				value.append(nullString(rs.getString("RTX_CTXT")));
			}
			return value.toString();
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Replaces the text: the old lines are deleted, then one row per 60-character piece is written.
	 */
	private boolean writeText(Component c, String fieldName, String text) {
		if (!IsConnected() || c == null)
			return false;
		// Computed once, so the delete and every insert use the same key and readIFSInfos is asked
		// at most once here.
		String key = getRepositoryName(c);
		String delete = "DELETE FROM " + TEXT_TABLE + " WHERE RTX_CAPP = ? AND RTX_JOBJ = ? AND RTX_CTYPE = ? AND RTX_JFLD = ?";
		// The old rows are deleted before anything is inserted and are not restored afterwards, so
		// a failed insert leaves only the rows written so far.
		if (!executeUpdate(delete, c.getApplicationCode(), key, c.getSourceType(), fieldName))
			return false;
		// An empty text stops after the delete, which clears the stored text and counts as
		// success.
		if (StringTools.isEmpty(text))
			return true;
		// withAudit appends its twelve audit values after the six row values, so they bind to the
		// audit markers in that order.
		String insert = "INSERT INTO " + TEXT_TABLE + " (RTX_CAPP, RTX_JOBJ, RTX_CTYPE, RTX_JFLD, RTX_NSEQ, RTX_CTXT, "
				+ auditColumns("RTX") + ") VALUES (?, ?, ?, ?, ?, ?, " + auditMarkers() + ")";
		boolean result = true;
		// Sequence numbers start at 1 and follow the order textRows gives; readText rebuilds the
		// text in RTX_NSEQ order.
		List<String> lines = textRows(text);
		for (int i = 0; i < lines.size(); i++) {
			// &= keeps going after a failed row, so every row is tried and any failure makes the
			// result false.
			result &= executeUpdate(insert, withAudit(c.getApplicationCode(), key, c.getSourceType(), fieldName, Integer.valueOf(i + 1), lines.get(i)));
		}
		return result;
	}

	public boolean updateDescription(Component c) {
		if (!IsConnected())
			return false;
		// Only the AARDREPF1 text and its update audit columns change. The row is matched on
		// application, repository name, source type and object type.
		String sql = "UPDATE AARDREPF1 SET REP_CTXT = ?, REP_TUPDT = ?, REP_JUPDUS = ?, REP_JUPDPG = ?, REP_JUJNAM = ?, REP_JUJUSR = ?, REP_JUJNBR = ?"
				+ " WHERE REP_CAPP = ? AND REP_JOBJ = ? AND REP_CTYPE = ? AND REP_CXTYPE = ?";
		ArcadConnection cnx = getParent().getConnection();
		// The timestamp is taken now, the user and job values come from the parent connection, and
		// the program column gets PROGRAM.
		return executeUpdate(sql, c.getDescription(), new Timestamp(System.currentTimeMillis()), cnx.getUserId(), PROGRAM, cnx.getJobName(),
				cnx.getJobUser(), cnx.getJobNumber(), c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), c.getObjectType());
	}

	/**
	 * Editor type of the source type of the component (TYP_CEDTTY).
	 */
	public boolean read_ComponentEditorType(Component c) {
		// Only the first row matters. With no row or on error the editor type is left unchanged
		// and false is returned.
		String value = readSingleValue("SELECT TYP_CEDTTY FROM AARTTYPF1 WHERE TYP_CTYPE = ? FOR READ ONLY", c.getSourceType());
		if (value == null)
			return false;
		c.setSourceEditorType(value);
		return true;
	}

	/**
	 * Object type generated by the compilation type of the component (CPL_CXTYPE), cached by
	 * compilation type.
	 */
	public boolean readObjectTypeFromCompilation(Component c) {
		String compilType = c.getCompilType();
		// A blank compilation type returns false without a query.
		if (StringTools.isBlank(compilType))
			return false;
		// objectTypeCompilation caches by compilation type, so each type reaches AARTCPLF1 once. A
		// blank answer is not cached and is asked again on the next call.
		String objectType = objectTypeCompilation.get(compilType);
		if (objectType == null) {
			objectType = readSingleValue("SELECT CPL_CXTYPE FROM AARTCPLF1 WHERE CPL_CCPLT = ? FOR READ ONLY", compilType);
			if (StringTools.isBlank(objectType))
				return false;
			objectTypeCompilation.put(compilType, objectType);
		}
		// Cached and fresh values alike overwrite the object type already on the component.
		c.setObjectType(objectType);
		return true;
	}

	/**
	 * Data management of a file: the reference row (version *NONE) gives the type and option, the
	 * row of the version gives the version settings and the migration program.
	 */
	public boolean read_dataManagementInfos(Component c) {
		if (!IsConnected())
			return false;
		// One query fetches both the reference row and the row of the version.
		String sql = "SELECT GDD_CVER, GDD_CDTMGT, GDD_CCPYOP, GDD_JMGRPG, GDD_JMGROV, GDD_JOLDFI FROM AARDGDDF1"
				+ " WHERE GDD_CAPP = ? AND GDD_JOBJ = ? AND GDD_CTYPE = ? AND GDD_CVER IN ('*NONE', ?) FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// Taken as the version states it, trimmed, without the *NONE or *LASTPRD resolution of
			// getQueryVersionNumber.
			String version = getVersionOrReference(c).getVersionNumber().trim();
			select = prepare(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), version);
			rs = select.executeQuery();
			while (rs.next()) {
				// When the version number is *NONE itself, its single row passes both tests and
				// fills the reference and version settings alike.
				if ("*NONE".equals(nullString(rs.getString("GDD_CVER")))) {
					c.setDataManagementType(nullString(rs.getString("GDD_CDTMGT")));
					c.setDataManagementOption(nullString(rs.getString("GDD_CCPYOP")));
				}
				if (version.equals(nullString(rs.getString("GDD_CVER")))) {
					c.setVersionDataManagement(nullString(rs.getString("GDD_CDTMGT")));
					c.setVersionDataCopyOption(nullString(rs.getString("GDD_CCPYOP")));
					c.setVersionMigrationPgm(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("GDD_JMGRPG"))));
					c.setVersionMigrationPgmOvr(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("GDD_JMGROV"))));
					c.setVersionMigrationOldFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("GDD_JOLDFI"))));
				}
			}
			// Missing rows leave the matching settings as they were and still count as success.
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Checks and updates in the version
	// ---------------------------------------------------------------------------------------

	/**
	 * Sets the update flag updateType of the component in its version to value (for example 3/1
	 * marks it as recompiled).
	 */
	public boolean checkUpdate(Component c, int updateType, int value) {
		return callCheckAPI(c, API.ACT_UPDATE, updateType, value, "Component - Update");
	}

	/**
	 * Sends the check action with value 0, before the change is made; checkAfterUpdating sends the
	 * same action with value 1.
	 */
	public boolean checkBeforeUpdating(Component c, int updateType) {
		return callCheckAPI(c, API.ACT_CHECK, updateType, 0, "Component - Check before update");
	}

	/**
	 * Confirms an update already done on the component.
	 */
	public boolean checkAfterUpdating(Component c, int updateType) {
		return callCheckAPI(c, API.ACT_CHECK, updateType, 1, "Component - Check after update");
	}

	private boolean callCheckAPI(Component c, String action, int updateType, int value, String title) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API(CHECK_API);
			// AARKRETF1 is the output file whose row carries the outcome of the check or update.
			api.addFiles(initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			Version v = getVersionOrReference(c);
			// The version is resolved as in the searches. The component is keyed by its repository
			// name and both types, and the update type and value are passed along.
			api.addParameters(new APIParameter("ACT", action), new APIParameter("IAP", c.getApplicationCode()),
					new APIParameter("IVE", getQueryVersionNumber(v)), new APIParameter("cps", getRepositoryName(c)),
					new APIParameter("typ", c.getSourceType()), new APIParameter("tyo", c.getObjectType()),
					new APIParameter("upd", updateType), new APIParameter("val", value));
			Program program = new Program(iSeries, api);
			rs = program.execute();
			// Only the first returned row is judged. monitorErrorMessage decides under the given
			// title, and on failure the first-level message text is kept on the component.
			if (rs.next()) {
				boolean ok = monitorErrorMessage(title, rs);
				if (!ok)
					c.setLastErrorMessage(nullString(rs.getString("AARKRETF1.RET_CMSLV1")));
				return ok;
			}
			// No returned row counts as success.
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, CHECK_API + " " + title);
			return false;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	// ---------------------------------------------------------------------------------------
	// ILE, cross-reference level, localisation, header and source
	// ---------------------------------------------------------------------------------------

	/**
	 * Marks whether the component is bound to ILE objects (rows of AARDILEF1) and can be edited.
	 */
	public boolean getILEInfos(Component c) {
		// COUNT is cast to CHAR so the text-returning readSingleValue can be used; the value is
		// trimmed again before parsing.
		String count = readSingleValue("SELECT CHAR(COUNT(*)) FROM AARDILEF1 WHERE ILE_CAPP = ? AND ILE_JOBJ = ? AND ILE_CTYPE = ? FOR READ ONLY",
				c.getApplicationCode(), getRepositoryName(c), c.getSourceType());
		if (count == null)
			return false;
		// Any AARDILEF1 row for the component sets the link: a count of 2 gives true, a count of 0
		// gives false.
		c.setHasILELink(Integer.parseInt(count.trim()) > 0);
		// Editability is taken from isILESource, asked after the link flag has been set.
		c.setCanBeEdited(c.isILESource());
		return true;
	}

	/**
	 * Cross-reference level of the component for version v: the row of the version if any,
	 * otherwise the reference row.
	 */
	public boolean getXRefLevel(Component c, Version v) {
		if (!IsConnected())
			return false;
		String sql = "SELECT FLT_CVER FROM AARDFLTF1 WHERE FLT_CAPP = ? AND FLT_JOBJ = ? AND FLT_CTYPE = ? AND FLT_CVER IN ('*NONE', ?) FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// An explicit v wins over the component's own version or reference level; either one
			// goes through getQueryVersionNumber.
			String version = getQueryVersionNumber(v != null ? v : getVersionOrReference(c));
			select = prepare(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), version);
			rs = select.executeQuery();
			String level = "";
			while (rs.next()) {
				String row = nullString(rs.getString("FLT_CVER"));
				// The first row is taken, then replaced by the version's own row. For version
				// 0150, rows *NONE and 0150 give 0150 in any order, *NONE alone gives *NONE, and
				// no row leaves the level empty.
				if (level.equals("") || row.equals(version))
					level = row;
			}
			// Set even when empty, replacing any earlier level on the component.
			c.setXrefLevelID(new VersionIdentifier(level));
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * One XRefLevelInfo per cross-reference level row of the component.
	 */
	public boolean getXRefLevelinfos(Component c) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("SELECT ");
		// The column list comes from IXRefConstants. Every FLT_ column read below must be in it,
		// or getString fails and the method returns false.
		String[] fields = IXRefConstants.getFltFieldlistall();
		for (int i = 0; i < fields.length; i++)
			sql.append(i > 0 ? ", " : "").append(fields[i]);
		sql.append(" FROM AARDFLTF1 WHERE FLT_CAPP = ? AND FLT_JOBJ = ? AND FLT_CTYPE = ? ORDER BY FLT_CVER FOR READ ONLY");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql.toString(), c.getApplicationCode(), getRepositoryName(c), c.getSourceType());
			rs = select.executeQuery();
			// Rows are appended to the component's existing collection, which is created on first
			// use; a second call adds the same levels again.
			XRefLevelInfos infos = c.getXrefLevelInfos();
			if (infos == null) {
				infos = new XRefLevelInfos(c);
				c.setXrefLevelInfos(infos);
			}
			while (rs.next()) {
				XRefLevelInfo info = new XRefLevelInfo();
				info.setVersionNumber(nullString(rs.getString("FLT_CVER")));
				info.setProcessDate(nullString(rs.getString("FLT_TPCSD")));
				info.setProcessTime(nullString(rs.getString("FLT_TPCST")));
				info.setStep1Status(nullString(rs.getString("FLT_CSTS1")));
				info.setStep2Status(nullString(rs.getString("FLT_CSTS2")));
				info.setSrcLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLT_JLIB"))));
				info.setObjLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLT_JXLIB"))));
				info.setArcadLevel(nullString(rs.getString("FLT_CARCVR")));
				info.setProcessXRefComponent(nullString(rs.getString("FLT_COBJXR")));
				info.setProcessXRefField(nullString(rs.getString("FLT_CFLDXR")));
				info.setProcessXRefLitteral(nullString(rs.getString("FLT_CLITXR")));
				info.setProcessXRefSource(nullString(rs.getString("FLT_CSRCXR")));
				info.setProcessXRefMessage(nullString(rs.getString("FLT_CMSGXR")));
				info.setProcessOnlyExternalField(nullString(rs.getString("FLT_CEXTRN")));
				info.setProcessOnlyUsedField(nullString(rs.getString("FLT_CUSFLD")));
				info.setProcessStructureDivision(nullString(rs.getString("FLT_CDSDEF")));
				info.setProcessLineForAllFields(nullString(rs.getString("FLT_CLIG")));
				info.setProcessFieldOperationCode(nullString(rs.getString("FLT_CFLDOP")));
				info.setProcessAllocationOfExtFieldFiles(nullString(rs.getString("FLT_CFIL")));
				info.setSystem(nullString(rs.getString("FLT_JSYST")));
				info.setJobname(nullString(rs.getString("FLT_JJNAM")));
				info.setJobuser(nullString(rs.getString("FLT_JJUSR")));
				info.setJobnumber(nullString(rs.getString("FLT_JJNBR")));
				info.setMessageId(nullString(rs.getString("FLT_CMSGID")));
				infos.addItem(info);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Finds the source library and file of the component in version v (in its cross-reference
	 * level when xrefContext is set); a non-blank srcProd replaces the library of a reference
	 * component.
	 */
	public boolean getSourceLocalization(Component c, Version v, boolean xrefContext, String srcProd) {
		if (v == null)
			v = getVersionOrReference(c);
		Version queryLevel = v;
		// With xrefContext and a known xref level, the search runs at that level in the version's
		// environment, or in environment '0' when the version has none.
		if (xrefContext && !StringTools.isBlank(c.getXrefLevel())) {
			queryLevel = new Version(c.getApplicationCode(), v.getEnvironment() != null ? v.getEnvironment().getId() : "0", c.getXrefLevel());
		}
		// A separate Component is searched so the caller's object keeps its other values; only
		// library, source file and edit version are copied back.
		Component located = new Component(queryLevel, c.getName(), c.getSourceType(), c.getObjectType());
		located.setApplicationCode(c.getApplicationCode());
		if (c.isIFSFile()) {
			located.setFullName(c.getFullName());
			located.setInternalName(c.getInternalName());
		}
		String name = c.isIFSFile() ? c.getFullName().toUpperCase() : UnicodeConverter.convertToCCSID37(c.getName().trim());
		// A failed call or a missing component returns false and leaves c unchanged.
		if (!readFromSearchAPI(located, queryLevel, name) || !located.isComponentExists())
			return false;
		String library = located.getSourceLibrary();
		// Example: a reference component found in SRCDEV with srcProd ' SRCPRD ' gets library
		// SRCPRD. A component in a version keeps SRCDEV.
		if (!StringTools.isBlank(srcProd) && c.isFromReference())
			library = srcProd.trim();
		c.setSourceLibraryAndSourceLocalized(library);
		c.setSourceFile(located.getSourceFile());
		// The edit version is the level actually searched, so it is the xref level when that one
		// was used.
		c.setEditVersion(queryLevel.getVersionNumber());
		return true;
	}

	/**
	 * Reads the source lines of the member, adds them to the component and hands each one to the
	 * processor.
	 */
	public boolean retrieveSource(Component c, ISourceLineProcessor processor, boolean useUserConnection) {
		if (!IsConnected())
			return false;
		// The edit library and edit file, when set, win over the repository source location.
		String library = StringTools.isBlank(c.getEditLibrary()) ? c.getSourceLibrary() : c.getEditLibrary();
		String file = StringTools.isBlank(c.getEditFileName()) ? c.getSourceFile() : c.getEditFileName();
		// A missing library, file or name is reported as a message and returns false before any
		// host access.
		if (StringTools.isBlank(library) || StringTools.isBlank(file) || StringTools.isBlank(c.getName())) {
			MessageManager.addMessage("RETRIEVE SOURCE", 8, c.getName() + " : " + library + "/" + file);
			return false;
		}
		// useUserConnection reads through the user's connection instead of the one from getAS400.
		AS400 system = useUserConnection ? ArcadConnection.getUserConnection() : ArcadConnection.getAS400();
		// The member is named like the component, in the chosen library and source file.
		String path = new QSYSObjectPathName(library.trim(), file.trim(), c.getName().trim(), "MBR").getPath();
		SequentialFile member = new SequentialFile(system, path);
		try {
			AS400FileRecordDescription description = new AS400FileRecordDescription(system, path);
			// The first record format of the file is used.
			member.setRecordFormat(description.retrieveRecordFormat()[0]);
			// Opened read-only with a blocking factor of 100 and no commitment control.
			member.open(AS400File.READ_ONLY, 100, AS400File.COMMIT_LOCK_LEVEL_NONE);
			// Lines are appended to any lines the component already holds; the collection is
			// created on first use.
			SourceLines lines = c.getSourceLines();
			if (lines == null) {
				lines = new SourceLines(c);
				c.setSourceLines(lines);
			}
			Record record;
			while ((record = member.readNext()) != null) {
				// Source physical files hold SRCSEQ, SRCDAT and SRCDTA, in that order.
				SourceLine line = new SourceLine(new BigDecimal(record.getField(0).toString()), new BigDecimal(record.getField(1).toString()),
						String.valueOf(record.getField(2)));
				// Each line is added to the component before the processor sees it; a null
				// processor only fills the component.
				lines.add(line);
				if (processor != null)
					processor.processSourceLine(line);
			}
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, path);
			return false;
		} finally {
			try {
				// Close errors are only printed, so they do not change the result.
				member.close();
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
	}

	/**
	 * The header cartridge: the source lines from the first %CSTD tag to the first %ECSTD tag.
	 */
	public boolean getHeader(Component c) {
		final ArrayList<String> source = new ArrayList<String>();
		// The processor keeps only the source text, while retrieveSource also adds the full lines
		// to the component.
		boolean ok = retrieveSource(c, new ISourceLineProcessor() {
			@Override
			public void processSourceLine(SourceLine sourceLine) {
				source.add(sourceLine.getSourceCode());
			}
		}, false);
		if (!ok)
			return false;
		ComponentHeader header = new ComponentHeader();
		int start = header.find(source, ComponentHeader.TAG_HEADER_START, ComponentHeader.SEARCH_FROM_BEGIN);
		ArrayList<String> lines = new ArrayList<String>();
		if (start > -1) {
			// The end tag is searched from the start line onwards, so an end tag before the start
			// is ignored.
			int end = header.find(source, ComponentHeader.TAG_HEADER_END, ComponentHeader.SEARCH_FROM_BEGIN, start, source.size());
			lines.addAll(source.subList(start, end > -1 ? end + 1 : source.size()));
		}
		// On success the header is replaced even when empty; a failed read returns false earlier
		// and keeps the old header.
		header.setLines(lines);
		header.setNbOfLines(lines.size());
		c.setHeader(header);
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// Lists of components
	// ---------------------------------------------------------------------------------------

	public boolean getComponents(Components components, boolean deleted, int maxResult) {
		return getComponents(components, deleted, maxResult, null);
	}

	public boolean getComponents(Components components, boolean deleted, int maxResult, IComponentProcessor processor) {
		return searchComponents(components, deleted, maxResult, processor, false);
	}

	/**
	 * Components of the version bound to no functional item.
	 */
	public boolean getComponentsWithoutFunctionnal(Components components) {
		// No limit and no processor: all matching components without functional link are listed in
		// one call.
		return searchComponents(components, false, -1, null, true);
	}

	private boolean searchComponents(Components components, boolean deleted, int maxResult, IComponentProcessor processor, boolean withoutFunctional) {
		if (!IsConnected())
			return false;
		Version version = components.getVersion();
		ComponentSearchParameters search = components.getSearchParameters();
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API(SEARCH_API);
			api.addFiles(QuickFindConnector.getComponentFiles());
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			// The linked application of the version wins over the application typed in the search.
			String application = version.getLinkedApplication() != null ? version.getLinkedApplication().getCode() : search.getApplicationCode();
			addVersionParameters(params, application, version);
			String namePattern = search.getNamePattern();
			// The name is upper-cased unless the search is case-sensitive; the other patterns are
			// sent as typed.
			addPatternParameter(params, "cps", search.isCaseSensitive() ? namePattern : namePattern.toUpperCase());
			// The main source type and each listed one go as repeated typ parameters.
			addPatternParameter(params, "typ", search.getTypeSrcPattern());
			for (int i = 0; i < search.getTypeSrcPatternCount(); i++)
				addPatternParameter(params, "typ", search.getTypeSrcPatternAt(i));
			addPatternParameter(params, "tyo", search.getTypeCmpPattern());
			for (int i = 0; i < search.getAttributPatternCount(); i++)
				addPatternParameter(params, "atr", search.getAttributPatternAt(i));
			addPatternParameter(params, "txt", search.getTextPattern());
			addPatternParameter(params, "srf", search.getSourceFilePattern());
			addPatternParameter(params, "usr", search.getModifierPattern());
			if (!StringTools.isEmpty(search.getFormattedActionUsed()))
				params.add(new APIParameter("act", search.getFormattedActionUsed()));
			if (search.useDateInSearch()) {
				params.add(new APIParameter("dtd", search.getStartDate()));
				params.add(new APIParameter("dtf", search.getEndDate()));
			}
			if (deleted)
				params.add(new APIParameter("sup", "1"));
			// Stream files are excluded by source type unless the search shows IFS.
			if (!search.isShowIFS()) {
				params.add(new APIParameter("typ.NE", "_STMF"));
			}
			// fnc=*NONE asks for components without functional link and overrides any functional
			// item of the search.
			if (withoutFunctional)
				params.add(new APIParameter("fnc", "*NONE"));
			else if (search.getFunctionalItem() != null)
				params.add(new APIParameter("fnc", search.getFunctionalItem().getFunctionalValueParameter()));
			// A pending search goes on after the last component already in the list.
			if (search.isResultPending() && components.count() > 0)
				params.add(new APIParameter("pof", getRepositoryName(components.getComponent(components.count() - 1))));
			if (maxResult > -1)
				api.setLine(maxResult + 1);
			api.addParameters(params.toArray(new APIParameter[params.size()]));
			Program program = new Program(iSeries, api);
			rs = program.execute();
			int read = 0;
			// -1 means no limit; the loop then stops only at end of data.
			int max = maxResult > -1 ? maxResult : Integer.MAX_VALUE;
			boolean notEof = rs.next();
			// Example: max 50 with 51 rows builds 50 components and leaves notEof true on the 51st
			// row, so the search is marked pending. Rejected components still count toward the
			// limit.
			while (notEof && read++ < max) {
				Component c = createAndFillComponent(rs, version);
				if (acceptComponent(c, processor))
					components.add(c);
				notEof = rs.next();
			}
			// Pending needs rows left and at least one listed component, since the next call
			// resumes after the last one through pof.
			search.setResultPending(notEof && components.count() > 0);
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, SEARCH_API);
			return false;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	/**
	 * A component is kept when the processor accepts it; a processor giving a result only receives
	 * that result and keeps nothing.
	 */
	private boolean acceptComponent(Component c, IComponentProcessor processor) {
		if (processor == null)
			return true;
		// The processor always runs, even when only its result is wanted.
		boolean accepted = processor.runOnComponent(c);
		if (processor instanceof IComponentProcessorWithResult) {
			IComponentProcessorWithResult withResult = (IComponentProcessorWithResult) processor;
			// The acceptance goes into the result when the processor keeps one; with hasResultOnly
			// nothing is added to the list.
			if (withResult.hasResult())
				withResult.setResult(accepted);
			if (withResult.hasResultOnly())
				return false;
		}
		return accepted;
	}

	/**
	 * Components of the same name and types in the other applications, at reference level.
	 */
	public boolean getHomonyms(Component c, Components homonyms) {
		if (!IsConnected() || homonyms == null)
			return false;
		// Name, source type and object type must match exactly. Rows of the component's own
		// application are excluded and the rest are sorted by application.
		String sql = "SELECT " + String.join(", ", REP_FIELDLIST) + " FROM AARDREPF1 WHERE REP_JOBJ = ? AND REP_CTYPE = ? AND REP_CXTYPE = ? AND REP_CAPP <> ?"
				+ " ORDER BY REP_CAPP FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, getRepositoryName(c), c.getSourceType(), c.getObjectType(), c.getApplicationCode());
			rs = select.executeQuery();
			while (rs.next()) {
				String app = nullString(rs.getString("REP_CAPP"));
				// Each homonym gets a reference-level version of its own application.
				Component h = createComponent(new Version(app, "0", "*NONE"));
				fillFromRepository(rs, h);
				homonyms.add(h);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * SQL counterpart of fillComponent for AARDREPF1 columns alone. No IFS names, subtypes,
	 * versions or locks are read, and the row is marked as existing.
	 */
	private void fillFromRepository(ResultSet rs, Component c) throws SQLException {
		c.setApplicationCode(nullString(rs.getString("REP_CAPP")));
		c.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("REP_JOBJ"))));
		c.setSourceType(nullString(rs.getString("REP_CTYPE")));
		c.setObjectType(nullString(rs.getString("REP_CXTYPE")));
		c.setDescription(nullString(rs.getString("REP_CTXT")));
		c.setSourceLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("REP_JLIB"))));
		c.setObjectLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("REP_JXLIB"))));
		c.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("REP_JSRCF"))));
		c.setAttribut(nullString(rs.getString("REP_CATR")));
		c.setComponentExists(true);
	}

	/**
	 * Components linked to the maintenance report of the list (document type 3 in AARMODOF1).
	 */
	public boolean getComponentsFromMaintenanceReport(Components components) {
		if (!IsConnected())
			return false;
		MaintenanceReport mr = components.getMaintenanceReport();
		// LEFT OUTER JOIN keeps documents whose component has no AARDREPF1 row; their object type
		// and text then come back null.
		String sql = "SELECT ODO_CAPP, ODO_CVER, ODO_JOBJ, ODO_CTYPE, REP_CXTYPE, REP_CTXT FROM AARMODOF1"
				+ " LEFT OUTER JOIN AARDREPF1 ON REP_CAPP = ODO_CAPP AND REP_JOBJ = ODO_JOBJ AND REP_CTYPE = ODO_CTYPE"
				+ " WHERE ODO_NMIL = ? AND ODO_NCHR = ? AND ODO_NDOCTY = 3 ORDER BY ODO_CAPP, ODO_JOBJ FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// Millesime and chrono are trimmed and parsed as numbers. A non-numeric value throws,
			// and the catch below turns it into false.
			select = prepare(sql, new BigDecimal(mr.getMillesime().trim()), new BigDecimal(mr.getChrono().trim()));
			rs = select.executeQuery();
			while (rs.next()) {
				String app = nullString(rs.getString("ODO_CAPP"));
				String ver = nullString(rs.getString("ODO_CVER"));
				// A blank ODO_CVER means reference level; the environment is always '0' here.
				Component c = createComponent(new Version(app, "0", ver.equals("") ? "*NONE" : ver));
				c.setApplicationCode(app);
				c.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ODO_JOBJ"))));
				c.setSourceType(nullString(rs.getString("ODO_CTYPE")));
				c.setObjectType(nullString(rs.getString("REP_CXTYPE")));
				c.setDescription(nullString(rs.getString("REP_CTXT")));
				components.add(c);
			}
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * The versions the parent component was moved in (AARMMSOF1), one component per version,
	 * in this application or, with linked applications, in every application.
	 */
	public boolean getVersionLogs(Components components, boolean withLinkedApplications) {
		if (!IsConnected())
			return false;
		Component parent = components.getParentComponent();
		// Without linked applications an application filter is added, so the two prepare calls
		// below bind two or three values.
		String sql = "SELECT MSO_CAPP, MSO_CENV, MSO_CVER FROM AARMMSOF1 WHERE MSO_JOBJ = ? AND MSO_CTYPE = ?"
				+ (withLinkedApplications ? "" : " AND MSO_CAPP = ?") + " ORDER BY MSO_CAPP, MSO_CVER FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			if (withLinkedApplications)
				select = prepare(sql, getRepositoryName(parent), parent.getSourceType());
			else
				select = prepare(sql, getRepositoryName(parent), parent.getSourceType(), parent.getApplicationCode());
			rs = select.executeQuery();
			while (rs.next()) {
				Version v = new Version(nullString(rs.getString("MSO_CAPP")), nullString(rs.getString("MSO_CENV")), nullString(rs.getString("MSO_CVER")));
				Component c = createComponent(v);
				// The version and application are set after assignTo, so the row's values win over
				// anything copied from the parent.
				parent.assignTo(c);
				c.setVersion(v);
				c.setApplicationCode(nullString(rs.getString("MSO_CAPP")));
				components.add(c);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Cross-reference between components (AARDOXRF1)
	// ---------------------------------------------------------------------------------------

	public boolean getUsedComponents(Components components) {
		Component parent = components.getParentComponent();
		// No keys and no calling-chain options, so the result is a flat list of components without
		// the parent.
		return xrefQuery(components, XRefConnector.QRY_USED, getVersionOrReference(parent), new ArrayList<APIParameter>(), null);
	}

	public boolean getUsingComponents(Components components) {
		Component parent = components.getParentComponent();
		return xrefQuery(components, XRefConnector.QRY_USING, getVersionOrReference(parent), new ArrayList<APIParameter>(), null);
	}

	public boolean getCallingChainDown(Components components, CallingChainOptions ccOptions) {
		// The query level defaults to the parent's version or its reference level.
		return getCallingChainDown(components, new XRefQueryLevel(getVersionOrReference(components.getParentComponent())), ccOptions);
	}

	public boolean getCallingChainDown(Components components, XRefQueryLevel queryLevel, CallingChainOptions ccOptions) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		// nid carries the downward depth from the options.
		keys.add(new APIParameter("nid", ccOptions.getDownLevel()));
		return xrefQuery(components, XRefConnector.QRY_CHAIN_DOWN, queryLevel, keys, ccOptions);
	}

	public boolean getCallingChainUp(Components components, CallingChainOptions ccOptions, boolean extended) {
		return getCallingChainUp(components, new XRefQueryLevel(getVersionOrReference(components.getParentComponent())), ccOptions, extended);
	}

	public boolean getCallingChainUp(Components components, XRefQueryLevel queryLevel, CallingChainOptions ccOptions, boolean extended) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		// niv, lim and ext carry the upward depth, the upward limit and the extended flag as '1'
		// or '0'.
		keys.add(new APIParameter("niv", ccOptions.getUpLevel()));
		keys.add(new APIParameter("lim", ccOptions.getUpLimit()));
		keys.add(new APIParameter("ext", extended ? "1" : "0"));
		return xrefQuery(components, XRefConnector.QRY_CHAIN_UP, queryLevel, keys, ccOptions);
	}

	/**
	 * Runs a query of the cross-reference program on the parent component of the list. Each row
	 * gives the component at the other end of a usage (built by XRefConnector). A calling chain
	 * starts with the parent itself at level 1, each row below it at its level in the chain plus
	 * one.
	 */
	private boolean xrefQuery(Components components, String query, Version queryLevel, List<APIParameter> keys, CallingChainOptions ccOptions) {
		if (!IsConnected())
			return false;
		Component parent = components.getParentComponent();
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API(XRefConnector.XREF_API);
			api.addFiles(XRefConnector.getComponentUsedFiles());
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			params.add(new APIParameter("QRY", query));
			params.add(new APIParameter("IAP", parent.getApplicationCode()));
			params.add(new APIParameter("IVE", getQueryVersionNumber(queryLevel)));
			params.add(new APIParameter("cps", getRepositoryName(parent)));
			params.add(new APIParameter("cpt", parent.getSourceType()));
			params.add(new APIParameter("cpo", parent.getObjectType()));
			params.addAll(keys);
			APIParameter[] parameters = params.toArray(new APIParameter[params.size()]);
			// For a calling chain the options add their own parameters, and the parent is put
			// first in the list at level 1. This happens before any row is read, so the parent
			// stays in the list even when the call fails.
			if (ccOptions != null) {
				parameters = ccOptions.appendParameters(parameters);
				components.add(parent);
				parent.setLevel(1);
			}
			api.addParameters(parameters);
			Program program = new Program(iSeries, api);
			rs = program.execute();
			while (rs.next()) {
				Component c = ArcadConnectorContainer.getXRefConnector().descendingPopulateComponent(rs);
				// Only components of the parent's application get the queried version; others keep
				// what descendingPopulateComponent gave them.
				if (c.getApplicationCode().equals(parent.getApplicationCode()))
					c.setVersion(queryLevel);
				if (ccOptions != null)
					c.setLevel(1 + Math.max(1, rs.getLevel("AARDOXRF1.OXR_JOBJ2")));
				components.add(c);
			}
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, XRefConnector.XREF_API + " " + query);
			return false;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	/**
	 * Key fields the source component uses to access the target file.
	 */
	public boolean getKeyParameters(KeyParameters keys) {
		Component source = keys.getSourceComponent();
		Component target = keys.getTargetComponent();
		// Source and target must both be set; a missing one returns false without a query.
		if (!IsConnected() || source == null || target == null)
			return false;
		String sql = "SELECT KPR_NORD, KPR_JFLD, KPR_CKLIST, KPR_JKLIST FROM AARDKPRF1 WHERE KPR_CAPP = ? AND KPR_CVER = ? AND KPR_JOBJ = ? AND KPR_CTYPE = ?"
				+ " AND KPR_JOBJ2 = ? AND KPR_CTYPE2 = ? ORDER BY KPR_NORD FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// The source version goes through getQueryVersionNumber, so rows are read at the
			// resolved version rather than at *LASTPRD.
			select = prepare(sql, source.getApplicationCode(), getQueryVersionNumber(getVersionOrReference(source)), getRepositoryName(source),
					source.getObjectType(), getRepositoryName(target), target.getObjectType());
			rs = select.executeQuery();
			while (rs.next()) {
				KeyParameter key = new KeyParameter(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("KPR_JFLD"))));
				key.setOrderNumber(rs.getInt("KPR_NORD"));
				// A '1' in KPR_CKLIST marks a key list; any other value gives false. Rows come in
				// KPR_NORD order and are appended to the collection.
				key.setKlist("1".equals(nullString(rs.getString("KPR_CKLIST"))));
				key.setKlistName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("KPR_JKLIST"))));
				keys.addItem(key);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Parameters passed from the source component to the entry point of the target one.
	 */
	public boolean getCallParameterEntryPoint(CallParameters parameters) {
		Component source = parameters.getSourceComponent();
		Component target = parameters.getTargetComponent();
		if (!IsConnected() || source == null || target == null)
			return false;
		String sql = "SELECT CPR_NORD, CPR_JCALNA, CPR_CCALSQ, CPR_JCLDNA, CPR_CCLDSQ, CPR_JPLIST, CPR_CISPLS, CPR_CISPRM FROM AARDCPRF1"
				+ " WHERE CPR_CAPP = ? AND CPR_CVER = ? AND CPR_JOBJ = ? AND CPR_CTYPE = ? AND CPR_JOBJ2 = ? AND CPR_CTYPE2 = ? ORDER BY CPR_NORD FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, source.getApplicationCode(), getQueryVersionNumber(getVersionOrReference(source)), getRepositoryName(source),
					source.getObjectType(), getRepositoryName(target), target.getObjectType());
			rs = select.executeQuery();
			while (rs.next()) {
				CallParameter p = new CallParameter();
				p.setOrderNumber(rs.getInt("CPR_NORD"));
				p.setCallingName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CPR_JCALNA"))));
				p.setCallingSeqNumber(nullString(rs.getString("CPR_CCALSQ")));
				p.setCalledName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CPR_JCLDNA"))));
				p.setCalledSeqNumber(nullString(rs.getString("CPR_CCLDSQ")));
				p.setParameterListName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("CPR_JPLIST"))));
				// Each flag column gives true only for '1'; a blank or any other value gives
				// false.
				p.setParameterList("1".equals(nullString(rs.getString("CPR_CISPLS"))));
				p.setParameter("1".equals(nullString(rs.getString("CPR_CISPRM"))));
				parameters.addItem(p);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Functional tree, variables, locks and codifications
	// ---------------------------------------------------------------------------------------

	public boolean functional_attach(Component c, FunctionalItem f) {
		if (!IsConnected())
			return false;
		// The formatted names of the functional item are stored, the same values functional_detach
		// matches on; the main flag goes as '1' or '0'.
		String sql = "INSERT INTO " + FUNCTIONAL_TABLE + " (XFT_CAPP, XFT_JOBJ, XFT_CTYPE, XFT_CXTYP, XFT_CAPPF, XFT_CSST, XFT_CFNC, XFT_CSFN, XFT_CMAIN, "
				+ auditColumns("XFT") + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, " + auditMarkers() + ")";
		return executeUpdate(sql, withAudit(c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), c.getObjectType(), f.getApplicationCode(),
				f.getFormattedSubSystemName(), f.getFormattedFunctionName(), f.getFormattedSubFunctionName(), f.isMainLink() ? "1" : "0"));
	}

	public boolean functional_detach(Component c, FunctionalItem f) {
		if (!IsConnected())
			return false;
		// Object type and main flag are not in the condition, so every link of the component to
		// that item is removed.
		String sql = "DELETE FROM " + FUNCTIONAL_TABLE + " WHERE XFT_CAPP = ? AND XFT_JOBJ = ? AND XFT_CTYPE = ? AND XFT_CAPPF = ? AND XFT_CSST = ?"
				+ " AND XFT_CFNC = ? AND XFT_CSFN = ?";
		return executeUpdate(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType(), f.getApplicationCode(), f.getFormattedSubSystemName(),
				f.getFormattedFunctionName(), f.getFormattedSubFunctionName());
	}

	public boolean getFunctionalTreeFromComponent(Component c, FunctionalItems items) {
		return readFunctionalLinks(c, items, false);
	}

	/**
	 * Only the main functional links of the component.
	 */
	public boolean getFilteredFunctionalTreeFromComponent(Component c, FunctionalItems items) {
		return readFunctionalLinks(c, items, true);
	}

	private boolean readFunctionalLinks(Component c, FunctionalItems items, boolean mainOnly) {
		if (!IsConnected() || items == null)
			return false;
		// LEFT OUTER JOIN keeps links whose item has no AARCNOMF1 row; mainOnly adds the XFT_CMAIN
		// = '1' filter.
		String sql = "SELECT XFT_CAPPF, XFT_CSST, XFT_CFNC, XFT_CSFN, XFT_CMAIN, NOM_NLVL, NOM_CTXT FROM " + FUNCTIONAL_TABLE
				+ " LEFT OUTER JOIN AARCNOMF1 ON NOM_CAPP = XFT_CAPPF AND NOM_CSST = XFT_CSST AND NOM_CFNC = XFT_CFNC AND NOM_CSFN = XFT_CSFN"
				+ " WHERE XFT_CAPP = ? AND XFT_JOBJ = ? AND XFT_CTYPE = ?" + (mainOnly ? " AND XFT_CMAIN = '1'" : "")
				+ " ORDER BY XFT_CAPPF, XFT_CSST, XFT_CFNC, XFT_CSFN FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				// Each item takes the component's version and gets its linked application by code
				// only.
				FunctionalItem f = new FunctionalItem(new Application(nullString(rs.getString("XFT_CAPPF"))), c.getVersion());
				// getInt gives 0 when the join found no NOM_NLVL.
				f.setLevel(rs.getInt("NOM_NLVL"));
				f.setSubSystemName(nullString(rs.getString("XFT_CSST")));
				f.setFunctionName(nullString(rs.getString("XFT_CFNC")));
				f.setSubFunctionName(nullString(rs.getString("XFT_CSFN")));
				f.setDescription(nullString(rs.getString("NOM_CTXT")));
				f.setMainLink("1".equals(nullString(rs.getString("XFT_CMAIN"))));
				items.add(f);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Application variables the component is linked to (AARCAVLF1), with their values (AARCAPVF1).
	 */
	public boolean getApplicationVariableLinks(Component c, ApplicationVariables variables) {
		if (!IsConnected() || variables == null)
			return false;
		// INNER JOIN drops links whose variable has no value row in AARCAPVF1. One link gives one
		// row per matching value row.
		String sql = "SELECT APV_CAPP, APV_CENV, APV_CVER, APV_CSITE, APV_CGPVAR, APV_CGPVAL, APV_CVAR, APV_CVALUE, APV_CTXT FROM AARCAVLF1"
				+ " INNER JOIN AARCAPVF1 ON APV_CAPP = AVL_CAPP AND APV_CGPVAR = AVL_CGPVAR AND APV_CGPVAL = AVL_CGPVAL AND APV_CVAR = AVL_CVAR"
				+ " WHERE AVL_CAPP = ? AND AVL_JOBJ = ? AND AVL_CTYPE = ? ORDER BY APV_CGPVAR, APV_CGPVAL, APV_CVAR FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, c.getApplicationCode(), getRepositoryName(c), c.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				ApplicationVariable v = new ApplicationVariable();
				v.setApplicationCode(nullString(rs.getString("APV_CAPP")));
				v.setEnvironmentId(nullString(rs.getString("APV_CENV")));
				// The version number keeps its padding, unlike the other values.
				v.setVersionNumber(nullStringWithoutTriming(rs.getString("APV_CVER")));
				v.setSiteName(nullString(rs.getString("APV_CSITE")));
				v.setGroupName(nullString(rs.getString("APV_CGPVAR")));
				v.setGroupValue(nullString(rs.getString("APV_CGPVAL")));
				v.setVariableName(nullString(rs.getString("APV_CVAR")));
				v.setVariableValue(nullString(rs.getString("APV_CVALUE")));
				v.setVariableComment(nullString(rs.getString("APV_CTXT")));
				variables.add(v);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * True when a lock row exists for the source of the component; the locking version is kept on
	 * the component.
	 */
	public boolean isComponentSourcesLocked(Component c) {
		String lock = readSingleValue("SELECT LCK_CVER FROM AARMLCKF1 WHERE LCK_CAPP = ? AND LCK_JOBJ = ? AND LCK_CTYPE = ? FOR READ ONLY",
				c.getApplicationCode(), getRepositoryName(c), c.getSourceType());
		// No row and an error both return false; when a row exists, the locking version is stored
		// on the component.
		if (lock == null)
			return false;
		c.setLockVersion(lock);
		return true;
	}

	/**
	 * True when a codification is defined for the source type of the component in its application.
	 */
	public boolean codificationExistsForComponent(Component c) {
		String code = readSingleValue("SELECT ATC_CCDF FROM AARCATCF1 WHERE ATC_CAPP = ? AND ATC_CTYPE = ? AND ATC_CCDF <> '' FOR READ ONLY",
				c.getApplicationCode(), c.getSourceType());
		// Blank codifications are filtered out in the query; an error also gives false.
		return code != null;
	}

	// ---------------------------------------------------------------------------------------
	// SQL helpers
	// ---------------------------------------------------------------------------------------

	/**
	 * First column of the first row, trimmed; null when not connected, on error or without row.
	 */
	private String readSingleValue(String sql, Object... values) {
		if (!IsConnected())
			return null;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// Values bind to the markers in order, so the caller passes exactly one value per
			// marker.
			select = prepare(sql, values);
			rs = select.executeQuery();
			// Only the first row of the result is read.
			return rs.next() ? nullString(rs.getString(1)) : null;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * The values followed by the creation and update audit values of the connection.
	 */
	private Object[] withAudit(Object... values) {
		ArcadConnection cnx = getParent().getConnection();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The same instant, user, program and job appear twice, first as creation values and then
		// as update values, so both audit sets match.
		Object[] audit = { now, cnx.getUserId(), PROGRAM, cnx.getJobName(), cnx.getJobUser(), cnx.getJobNumber(), now, cnx.getUserId(), PROGRAM,
				cnx.getJobName(), cnx.getJobUser(), cnx.getJobNumber() };
		Object[] all = new Object[values.length + audit.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(audit, 0, all, values.length, audit.length);
		// Example: functional_attach passes 9 values and gets 21 back, with the 12 audit values
		// last.
		return all;
	}
}
