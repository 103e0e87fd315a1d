/*
 * Reads, maintains and checks the binding attributes and links of an ILE program, and searches and
 * documents ILE procedures. Attribute and link rows are selected by the four master values that
 * masterKey builds, and addressed one at a time by the record number that getIdentifier hands out
 * on insert. Procedure searches run the program AARD102G1 through searchProcedures, turning its
 * rows into ILEProcedure objects with createAndFillProcedure, while parameter details and texts
 * come from direct SQL. Every insert and update goes through executeUpdate with values assembled
 * by withAudit or withUpdateAudit, so each value list must follow the order of its column list.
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
import com.valmera.core.model.Component;
import com.valmera.core.model.ILEAttribut;
import com.valmera.core.model.ILEAttributs;
import com.valmera.core.model.ILELink;
import com.valmera.core.model.ILELinks;
import com.valmera.core.model.ILEObject;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedureParameter;
import com.valmera.core.model.ILEProcedureParameters;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.ILEProceduresSearchParameters;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Connecteur ILE : attributs et liens de liage d'un programme ILE, procédures et leurs paramètres.
 * <br><br>
 * The binding lines of an ILE program are rows of AARDILEF1 (links) and AARDILAF1 (attributes)
 * keyed by the master component and a record identifier from AARK320G1. Procedures are searched
 * through the search API AARD102G1 with the procedure files of QuickFindConnector; their texts
 * live in AARDPRTF1 (parameter 0 is the procedure itself) and their parameters in AARDPRPF1.
 */
public class ILEConnector extends ArcadConnector {

	/**
	 * Written into the program audit column of every insert and update built through updateAudit.
	 */
	private static String PROGRAM = "JVAILECON";

	/**
	 * This column order fixes the order of values in link_add and linkValues; changing one means
	 * changing the others.
	 */
	private static final String LINK_COLUMNS = "ILE_IILE, ILE_NORD, ILE_JBOBJ, ILE_CBTYPE, ILE_CBAPP, ILE_JLIB, ILE_CENTRY, ILE_CTMAJ, ILE_CACTGP";
	/**
	 * attribut_add supplies record number, order, type, value and action code in exactly this
	 * order.
	 */
	private static final String ATTRIBUT_COLUMNS = "ILA_IILA, ILA_NORD, ILA_CATRTY, ILA_CVALUE, ILA_CTMAJ";

	public ILEConnector() {
		super();
	}

	// ---------------------------------------------------------------------------------------
	// Attributes
	// ---------------------------------------------------------------------------------------

	public boolean getAttributs(ILEAttributs attributs) {
		if (!IsConnected())
			return false;
		String sql = "SELECT " + ATTRIBUT_COLUMNS + " FROM AARDILAF1 WHERE ILA_CAPP = ? AND ILA_CVER = ? AND ILA_JOBJ = ? AND ILA_CTYPE = ?"
				+ " ORDER BY ILA_NORD FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// masterKey yields four values bound to application, version, object name and source
			// type, in the order of the WHERE clause.
			select = prepare(sql, masterKey(attributs.getMasterComponent()));
			rs = select.executeQuery();
			int line = 0;
			while (rs.next()) {
				ILEAttribut a = new ILEAttribut(attributs.getMasterComponent());
				fillAttribut(rs, a);
				// Line numbers are the positions 1, 2, 3… in ILA_NORD order, independent of the
				// stored record number.
				a.setLineNumber(++line);
				attributs.add(a);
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

	private void fillAttribut(ResultSet rs, ILEAttribut a) throws SQLException {
		a.setRecordNumber(rs.getInt("ILA_IILA"));
		a.setOrderNumber(rs.getInt("ILA_NORD"));
		a.setType(nullString(rs.getString("ILA_CATRTY")));
		a.setValue(nullString(rs.getString("ILA_CVALUE")));
		// The action code is read without trimming, unlike the other columns.
		a.setActionCode(nullStringWithoutTriming(rs.getString("ILA_CTMAJ")));
	}

	public boolean attribut_read(ILEAttribut a) {
		if (!IsConnected())
			return false;
		String sql = "SELECT " + ATTRIBUT_COLUMNS + " FROM AARDILAF1 WHERE ILA_IILA = ? FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// A single row is addressed by its record number alone; false is returned when no row
			// carries it.
			select = prepare(sql, Integer.valueOf(a.getRecordNumber()));
			rs = select.executeQuery();
			if (!rs.next())
				return false;
			fillAttribut(rs, a);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	public boolean attribut_add(ILEAttribut a) {
		if (!IsConnected() || a.getMasterComponent() == null)
			return false;
		// A negative identifier is treated as failure before any SQL runs.
		int id = getIdentifier("AARDILAF1");
		if (id < 0)
			return false;
		String sql = "INSERT INTO AARDILAF1 (ILA_CAPP, ILA_CVER, ILA_JOBJ, ILA_CTYPE, " + ATTRIBUT_COLUMNS + ", " + auditColumns("ILA")
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, " + auditMarkers() + ")";
		// Four master key values, then id, order, type, value and ACTION_ADD make the nine values
		// for the nine plain markers; withAudit appends the audit values that fill auditMarkers.
		ArrayList<Object> values = new ArrayList<Object>(Arrays.asList(masterKey(a.getMasterComponent())));
		values.addAll(Arrays.asList(Integer.valueOf(id), Integer.valueOf(a.getOrderNumber()), a.getType(), a.getValue(), ILEObject.ACTION_ADD));
		if (!executeUpdate(sql, withAudit(values.toArray())))
			return false;
		// The record number is set only after the insert succeeds, so a failed add leaves the
		// attribute's record number unchanged.
		a.setRecordNumber(id);
		return true;
	}

	public boolean attribut_update(ILEAttribut a) {
		if (!IsConnected())
			return false;
		String sql = "UPDATE AARDILAF1 SET ILA_NORD = ?, ILA_CATRTY = ?, ILA_CVALUE = ?, ILA_CTMAJ = ?, " + updateAuditColumns("ILA") + " WHERE ILA_IILA = ?";
		// withUpdateAudit orders the values as the four SET values, then the six audit values,
		// then the record number for the WHERE clause.
		return executeUpdate(sql, withUpdateAudit(new Object[] { Integer.valueOf(a.getOrderNumber()), a.getType(), a.getValue(), ILEObject.ACTION_UPD },
				Integer.valueOf(a.getRecordNumber())));
	}

	public boolean attribut_delete(ILEAttribut a) {
		if (!IsConnected())
			return false;
		return executeUpdate("DELETE FROM AARDILAF1 WHERE ILA_IILA = ?", Integer.valueOf(a.getRecordNumber()));
	}

	/**
	 * Checks an attribute line against the types allowed for the master component (ILESRVPGM also
	 * takes X) and the values the types admit; the outcome is kept in valid and errorMessage.
	 */
	public boolean getCheckAttribut(ILEAttribut a) {
		String error = "";
		Component master = a.getMasterComponent();
		// A missing master or any source type other than ILESRVPGM uses the program type list.
		String[] types = master != null && "ILESRVPGM".equals(master.getSourceType()) ? ILEAttribut.getAttrTypesSrvpgm() : ILEAttribut.getAttrTypesIlepgm();
		// Checks run in order and the first failure wins; an unknown type is reported even when
		// the value is also blank.
		if (!Arrays.asList(types).contains(a.getType()))
			error = "Invalid attribute type: " + a.getType();
		else if (!ILEAttribut.ATTR_CMT.equals(a.getType()) && StringTools.isBlank(a.getValue()))
			error = "A value is required for attribute type " + a.getType();
		else if (ILEAttribut.ATTR_P.equals(a.getType()) && !Arrays.asList(ILEAttribut.getAttrPValues()).contains(a.getValue().trim().toUpperCase()))
			error = "Invalid value for attribute type " + a.getType() + ": " + a.getValue();
		a.setErrorMessage(error);
		// valid is derived solely from whether a message was set.
		a.setValid(error.equals(""));
		return a.isValid();
	}

	// ---------------------------------------------------------------------------------------
	// Links
	// ---------------------------------------------------------------------------------------

	/**
	 * Bound objects of the master component, with their repository text, source type and lock.
	 */
	public boolean getLinks(ILELinks links) {
		if (!IsConnected())
			return false;
		String sql = linkSelect() + " WHERE ILE_CAPP = ? AND ILE_CVER = ? AND ILE_JOBJ = ? AND ILE_CTYPE = ? ORDER BY ILE_NORD FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, masterKey(links.getMasterComponent()));
			rs = select.executeQuery();
			int line = 0;
			while (rs.next()) {
				ILELink link = new ILELink(links.getMasterComponent());
				fillLink(rs, link);
				link.setLineNumber(++line);
				links.add(link);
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
	 * The outer joins keep links whose bound object is absent from the repository; REP and LCK
	 * columns are then null. The repository application is ILE_CBAPP, or the master's ILE_CAPP
	 * when ILE_CBAPP is null or empty, and the lock is looked up by the repository's source type.
	 */
	private static String linkSelect() {
		return "SELECT " + LINK_COLUMNS + ", REP_CTYPE, REP_CTXT, LCK_CVER FROM AARDILEF1"
				+ " LEFT OUTER JOIN AARDREPF1 ON REP_CAPP = CASE WHEN ILE_CBAPP IS NULL OR ILE_CBAPP = '' THEN ILE_CAPP ELSE ILE_CBAPP END"
				+ " AND REP_JOBJ = ILE_JBOBJ AND REP_CXTYPE = ILE_CBTYPE"
				+ " LEFT OUTER JOIN AARMLCKF1 ON LCK_CAPP = REP_CAPP AND LCK_JOBJ = REP_JOBJ AND LCK_CTYPE = REP_CTYPE";
	}

	private void fillLink(ResultSet rs, ILELink link) throws SQLException {
		link.setRecordNumber(rs.getInt("ILE_IILE"));
		link.setOrderNumber(rs.getInt("ILE_NORD"));
		// Object and library names are stored in their CCSID 37 form and converted back here;
		// linkValues converts in the other direction.
		link.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ILE_JBOBJ"))));
		link.setType(nullString(rs.getString("ILE_CBTYPE")));
		link.setApplication(nullString(rs.getString("ILE_CBAPP")));
		link.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ILE_JLIB"))));
		// The entry point is stored as "1" for true and "0" for false.
		link.setEntryPoint("1".equals(nullString(rs.getString("ILE_CENTRY"))));
		link.setActionCode(nullStringWithoutTriming(rs.getString("ILE_CTMAJ")));
		link.setActivation(nullString(rs.getString("ILE_CACTGP")));
		// A null REP_CTYPE means the outer join found no repository row for the bound object.
		link.setObjectExists(rs.getString("REP_CTYPE") != null);
		link.setSourceType(nullString(rs.getString("REP_CTYPE")));
		link.setText(nullString(rs.getString("REP_CTXT")));
		// A bound component locked in a version is read from that version, otherwise from the
		// reference.
		String lock = nullString(rs.getString("LCK_CVER"));
		// An empty lock means not locked and blank versions; "*NONE" means locked but still blank
		// versions; any other value is used as both the source and the object version.
		link.setLockedInVersion(!lock.equals(""));
		link.setSourceVersion(lock.equals("*NONE") ? "" : lock);
		link.setObjectVersion(lock.equals("*NONE") ? "" : lock);
	}

	public boolean link_read(ILELink link) {
		if (!IsConnected())
			return false;
		String sql = linkSelect() + " WHERE ILE_IILE = ? FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, Integer.valueOf(link.getRecordNumber()));
			rs = select.executeQuery();
			if (!rs.next())
				return false;
			fillLink(rs, link);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	public boolean link_add(ILELink link) {
		if (!IsConnected() || link.getMasterComponent() == null)
			return false;
		// Same identifier rule as attribut_add: a negative value stops the insert.
		int id = getIdentifier("AARDILEF1");
		if (id < 0)
			return false;
		String sql = "INSERT INTO AARDILEF1 (ILE_CAPP, ILE_CVER, ILE_JOBJ, ILE_CTYPE, " + LINK_COLUMNS + ", " + auditColumns("ILE")
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + auditMarkers() + ")";
		// Four master key values, the record number and the eight linkValues make the thirteen
		// values for the thirteen plain markers.
		ArrayList<Object> values = new ArrayList<Object>(Arrays.asList(masterKey(link.getMasterComponent())));
		values.add(Integer.valueOf(id));
		values.addAll(linkValues(link, ILEObject.ACTION_ADD));
		if (!executeUpdate(sql, withAudit(values.toArray())))
			return false;
		link.setRecordNumber(id);
		return true;
	}

	public boolean link_update(ILELink link) {
		if (!IsConnected())
			return false;
		String sql = "UPDATE AARDILEF1 SET ILE_NORD = ?, ILE_JBOBJ = ?, ILE_CBTYPE = ?, ILE_CBAPP = ?, ILE_JLIB = ?, ILE_CENTRY = ?, ILE_CTMAJ = ?,"
				+ " ILE_CACTGP = ?, " + updateAuditColumns("ILE") + " WHERE ILE_IILE = ?";
		return executeUpdate(sql, withUpdateAudit(linkValues(link, ILEObject.ACTION_UPD).toArray(), Integer.valueOf(link.getRecordNumber())));
	}

	private List<Object> linkValues(ILELink link, String action) {
		// The order matches LINK_COLUMNS after ILE_IILE and also the SET clause of link_update;
		// names are trimmed and converted to CCSID 37 and the entry point becomes "1" or "0".
		return Arrays.asList(Integer.valueOf(link.getOrderNumber()), UnicodeConverter.convertToCCSID37(link.getName().trim()), link.getType(),
				link.getApplication(), UnicodeConverter.convertToCCSID37(link.getLibrary().trim()), link.isEntryPoint() ? "1" : "0", action,
				link.getActivation());
	}

	public boolean link_delete(ILELink link) {
		if (!IsConnected())
			return false;
		// The row count is not checked, so a missing row still yields true.
		return executeUpdate("DELETE FROM AARDILEF1 WHERE ILE_IILE = ?", Integer.valueOf(link.getRecordNumber()));
	}

	/**
	 * A link needs a name and an ILE type; when connected, the bound object is looked up in the
	 * repository of its application (or of the master component) to set its existence, text and
	 * source type.
	 */
	public boolean getCheckLink(ILELink link) {
		String error = "";
		if (StringTools.isBlank(link.getName()))
			error = "The name of the bound object is required";
		else if (!Arrays.asList(ILELink.getIleTypes()).contains(link.getType()))
			error = "Invalid bound object type: " + link.getType();
		else if (IsConnected()) {
			// The application is the link's own, else the master component's, else empty.
			String app = !StringTools.isBlank(link.getApplication()) ? link.getApplication()
					: link.getMasterComponent() != null ? link.getMasterComponent().getApplicationCode() : "";
			String sql = "SELECT REP_CTYPE, REP_CTXT FROM AARDREPF1 WHERE REP_CAPP = ? AND REP_JOBJ = ? AND REP_CXTYPE = ? FOR READ ONLY";
			PreparedStatement select = null;
			ResultSet rs = null;
			try {
				// The name is trimmed and converted the same way as stored names, so the lookup
				// compares like with like.
				select = prepare(sql, app, UnicodeConverter.convertToCCSID37(link.getName().trim()), link.getType());
				rs = select.executeQuery();
				boolean exists = rs.next();
				link.setObjectExists(exists);
				if (exists) {
					link.setSourceType(nullString(rs.getString("REP_CTYPE")));
					link.setText(nullString(rs.getString("REP_CTXT")));
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql);
				// A failed lookup makes the link invalid, with the SQL message as its error.
				error = e.getMessage();
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		link.setErrorMessage(error);
		link.setValid(error.equals(""));
		return link.isValid();
	}

	private static Object[] masterKey(Component master) {
		// Without a version the "*NONE" key is used, so a master with no version selects rows
		// stored with version "*NONE".
		String version = master.getVersion() != null ? master.getVersion().getVersionNumber().trim() : "*NONE";
		return new Object[] { master.getApplicationCode(), version, UnicodeConverter.convertToCCSID37(master.getName().trim()), master.getSourceType() };
	}

	// ---------------------------------------------------------------------------------------
	// Procedures
	// ---------------------------------------------------------------------------------------

	/**
	 * Builds a procedure from the current row of the procedure files (AARDPRCF1, AARDFPRF1,
	 * AARDPRTF1).
	 */
	public ILEProcedure createAndFillProcedure(APIResultSet rs, Version version) {
		// Field names are qualified by file because the API row joins several procedure files.
		ILEProcedure p = new ILEProcedure(version, nullString(rs.getValue("AARDPRCF1.PRC_JNAMEL")));
		// apiInt gives -1 for a missing or non-numeric identifier, occurrence or internal number.
		p.setId(apiInt(rs, "AARDPRCF1.PRC_IPRC", -1));
		p.setExternalName(nullString(rs.getValue("AARDPRCF1.PRC_JNAMEX")));
		p.setOccurence(apiInt(rs, "AARDPRCF1.PRC_NOCC", -1));
		p.setDescription(nullString(APITools.unicodeToString(rs.getValue("AARDPRCF1.PRC_CTXT"))));
		p.setKeyword1(nullString(rs.getValue("AARDPRCF1.PRC_CKWD1")));
		p.setKeyword2(nullString(rs.getValue("AARDPRCF1.PRC_CKWD2")));
		p.setKeyword3(nullString(rs.getValue("AARDPRCF1.PRC_CKWD3")));
		p.setKeyword4(nullString(rs.getValue("AARDPRCF1.PRC_CKWD4")));
		p.setLastModified(nullString(rs.getValue("AARDPRCF1.PRC_TUPDT")));
		p.setInternalName(nullString(rs.getValue("AARDFPRF1.FPR_JNAMEI")));
		p.setInternalNumber(apiInt(rs, "AARDFPRF1.FPR_NPROC", -1));
		// Module, exporting program and prototype components take the application linked to the
		// version, or an empty code when there is none.
		String app = version.getLinkedApplication() != null ? version.getLinkedApplication().getCode() : "";
		p.setModule(new Component(version, nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDPRCF1.PRC_JMODUL"))), app, "", "*MODULE"));
		p.setExportingProgram(new Component(version, nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDPRCF1.PRC_JSRVPG"))), app, "", "*SRVPGM"));
		p.setPrototype(new Component(version, nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDFPRF1.FPR_JPTOBJ"))), app,
				nullString(rs.getValue("AARDFPRF1.FPR_CPTTYP")), ""));
		// The joined text row becomes the functional description only when its parameter number is
		// 0, the procedure itself.
		if (apiInt(rs, "AARDPRTF1.PRT_NPARM", -1) == 0)
			p.setFunctionalDescription(nullString(rs.getValue("AARDPRTF1.PRT_CTXT")));
		p.setProcedureExists(true);
		return p;
	}

	private static int apiInt(APIResultSet rs, String field, int defaultValue) {
		// Parsing through BigDecimal accepts texts such as "12.00" or "0012", both giving 12; an
		// empty or non-numeric text gives defaultValue.
		String value = nullString(rs.getValue(field));
		if (value.equals(""))
			return defaultValue;
		try {
			return new java.math.BigDecimal(value).intValue();
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Runs the procedure part of the search API: only procedures are asked for, by name and module.
	 */
	private List<ILEProcedure> searchProcedures(String applicationCode, Version version, String namePattern, String modulePattern, int maxResult)
			throws Exception {
		ArrayList<ILEProcedure> result = new ArrayList<ILEProcedure>();
		// endAPIAction sits in the finally block, so it runs even when building or executing the
		// API call throws.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARD102G1", 10000);
			ArrayList<APIFile> files = new ArrayList<APIFile>();
			// The result file AARD102F1 comes first, followed by the procedure files, so each row
			// can be read with file-qualified names.
			files.add(initFields("AARD102F1", QuickFindConnector.QUICKFIND_FIELDLIST));
			files.addAll(Arrays.asList(QuickFindConnector.getProcedureFiles()));
			api.addFiles(files.toArray(new APIFile[files.size()]));
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			params.add(new APIParameter("IAP", applicationCode));
			params.add(new APIParameter("IV1", "*NONE"));
			params.add(new APIParameter("IV2", ArcadConnectorContainer.getComponentConnector().getQueryVersionNumber(version)));
			// The name pattern is converted to CCSID 37 to match the stored form of names.
			params.add(new APIParameter("SEARCH", UnicodeConverter.convertToCCSID37(namePattern)));
			params.add(new APIParameter("NBMAX_TOT", maxResult));
			params.add(new APIParameter("NBMAX_ANZ", maxResult));
			params.add(new APIParameter("ObjRep", "0"));
			params.add(new APIParameter("FileFldRep", "0"));
			params.add(new APIParameter("LitRep", "0"));
			params.add(new APIParameter("LitWrdRep", "0"));
			// A blank, "*" or "*ALL" module pattern means every module, so no Module parameter is
			// sent.
			if (!StringTools.isBlank(modulePattern) && !"*".equals(modulePattern) && !"*ALL".equals(modulePattern))
				params.add(new APIParameter("Module", modulePattern));
			// Worked example: maxResult 20 sets 21 lines and a 21000-byte buffer; -1 (no limit)
			// uses the fixed 7500000 buffer instead.
			if (maxResult > -1) {
				api.setLine(maxResult + 1);
				api.setBuffer(1000 * (maxResult + 1));
			} else
				api.setBuffer(7500000);
			api.addParameters(params.toArray(new APIParameter[params.size()]));
			api.setPrefix(1);
			Program program = new Program(iSeries, api);
			rs = program.execute();
			while (rs.next()) {
				// Only rows whose D02_CAPINA is "PrcRep" become procedures; every other row is
				// skipped.
				if ("PrcRep".equals(rs.getString("AARD102F1.D02_CAPINA")))
					result.add(createAndFillProcedure(rs, version));
			}
			return result;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	public boolean read(ILEProcedure procedure, Version queryLevel) {
		if (!IsConnected())
			return false;
		try {
			// The application comes from the query level's linked application, otherwise from the
			// procedure's module.
			String app = queryLevel.getLinkedApplication() != null ? queryLevel.getLinkedApplication().getCode() : procedure.getModule().getApplicationCode();
			// -1 asks for every candidate; the loop then keeps the first whose name matches
			// ignoring case.
			List<ILEProcedure> found = searchProcedures(app, queryLevel, procedure.getName(), procedure.getModule().getName(), -1);
			for (ILEProcedure p : found) {
				// A blank module in the request accepts a procedure of any module.
				boolean sameModule = StringTools.isBlank(procedure.getModule().getName()) || p.getModule().getName().equalsIgnoreCase(procedure.getModule().getName());
				if (p.getName().equalsIgnoreCase(procedure.getName()) && sameModule) {
					p.assignTo(procedure);
					procedure.setVersion(queryLevel);
					procedure.setProcedureExists(true);
					return true;
				}
			}
			// With no match exists is cleared and false returned; on an exception false is
			// returned but exists is left as it was.
			procedure.setProcedureExists(false);
			return false;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "AARD102G1 " + procedure.getName());
			return false;
		}
	}

	/**
	 * Procedures of the application matching the search parameters; name and module go to the
	 * API, the other patterns are applied to the rows returned.
	 */
	public boolean getProcedures(ILEProcedures procedures, int maxResults, Version version) {
		if (!IsConnected())
			return false;
		ILEProceduresSearchParameters search = procedures.getSearchParameters();
		try {
			// The API always gets -1 so every candidate comes back; maxResults only counts rows
			// that pass the filters below.
			List<ILEProcedure> found = searchProcedures(procedures.getApplication().getCode(), version, search.getNamePattern(), search.getModulePattern(),
					-1);
			int count = 0;
			for (ILEProcedure p : found) {
				// The limit is checked before each remaining candidate, so pending means rows
				// remained, not that one would match. Worked example: maxResults 2 and 5
				// candidates whose first two match stop at the third with pending true.
				if (maxResults > -1 && count >= maxResults) {
					search.setResultPending(true);
					return true;
				}
				// The exporting program pattern is always case-sensitive; the keyword pattern
				// passes when any one of the four keywords matches.
				if (matches(search.getExportingProgramPattern(), p.getExportingProgram().getName(), true)
						&& matches(search.getDescriptionPattern(), p.getDescription(), search.isCaseSensitive())
						&& matches(search.getFunctionalDescriptionPattern(), nullString(p.getFunctionalDescription()), search.isCaseSensitive())
						&& (matches(search.getKeywordPattern(), p.getKeyword1(), search.isCaseSensitive())
								|| matches(search.getKeywordPattern(), p.getKeyword2(), search.isCaseSensitive())
								|| matches(search.getKeywordPattern(), p.getKeyword3(), search.isCaseSensitive())
								|| matches(search.getKeywordPattern(), p.getKeyword4(), search.isCaseSensitive()))) {
					procedures.addItem(p);
					count++;
				}
			}
			search.setResultPending(false);
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "AARD102G1");
			return false;
		}
	}

	/**
	 * "*" matches anything; a "*" inside the pattern matches any run of characters.
	 */
	private static boolean matches(String pattern, String value, boolean caseSensitive) {
		// A null or "*" pattern returns before the value is used.
		if (pattern == null || pattern.equals("*"))
			return true;
		String p = caseSensitive ? pattern : pattern.toUpperCase();
		String v = caseSensitive ? value.trim() : value.trim().toUpperCase();
		// The -1 limit keeps trailing empty pieces, so "AB*" gives ["AB", ""] and the regex
		// \QAB\E.*\Q\E; quoting makes every other character literal. matches() needs the whole
		// trimmed value to fit, so a pattern without "*" requires equality.
		String[] parts = p.split("\\*", -1);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				regex.append(".*");
			regex.append(java.util.regex.Pattern.quote(parts[i]));
		}
		return v.matches(regex.toString());
	}

	public boolean getProcedureParameters(ILEProcedureParameters parameters) {
		if (!IsConnected())
			return false;
		ILEProcedure procedure = parameters.getParentProcedure();
		String sql = "SELECT PRP_NPARM, PRP_JPARM, PRP_CDTATY, PRP_NLEN, PRP_NDEC, PRP_NOCC, PRP_CVARLN, PRP_CALWNU, PRP_CMODE, PRP_CNOPAS, PRP_COMIT,"
				+ " PRP_JFLD, PRP_JFLDPR, PRP_CPSSQB, PRP_CPSSQE, PRP_CDSSQB, PRP_CDSSQE FROM AARDPRPF1 WHERE PRP_IPRC = ? ORDER BY PRP_NPARM FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			// Texts are read first; if that fails nothing is added and false is returned. Text 0
			// becomes the procedure's functional description.
			HashMap<Integer, String> texts = readTexts(procedure.getId());
			if (texts == null)
				return false;
			if (texts.containsKey(0))
				procedure.setFunctionalDescription(texts.get(0));
			select = prepare(sql, Integer.valueOf(procedure.getId()));
			rs = select.executeQuery();
			while (rs.next()) {
				ILEProcedureParameter p = new ILEProcedureParameter();
				p.setNumber(rs.getInt("PRP_NPARM"));
				p.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("PRP_JPARM"))));
				p.setDataType(nullString(rs.getString("PRP_CDTATY")));
				p.setDataLength(rs.getInt("PRP_NLEN"));
				p.setDecimalNumber(rs.getInt("PRP_NDEC"));
				p.setOccurence(rs.getInt("PRP_NOCC"));
				p.setVarLength("1".equals(nullString(rs.getString("PRP_CVARLN"))));
				p.setNullAllowed("1".equals(nullString(rs.getString("PRP_CALWNU"))));
				p.setMode(nullString(rs.getString("PRP_CMODE")));
				p.setNoPass("1".equals(nullString(rs.getString("PRP_CNOPAS"))));
				p.setOmit("1".equals(nullString(rs.getString("PRP_COMIT"))));
				p.setFieldName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("PRP_JFLD"))));
				p.setFieldProcedure(nullString(rs.getString("PRP_JFLDPR")));
				// A parameter counts as field-linked exactly when a field name is present.
				p.setFieldLinked(!p.getFieldName().equals(""));
				p.setPrototypeSourceSequenceBegin(nullString(rs.getString("PRP_CPSSQB")));
				p.setPrototypeSourceSequenceEnd(nullString(rs.getString("PRP_CPSSQE")));
				p.setDefinitionSourceSequenceBegin(nullString(rs.getString("PRP_CDSSQB")));
				p.setDefinitionSourceSequenceEnd(nullString(rs.getString("PRP_CDSSQE")));
				String text = texts.get(p.getNumber());
				p.setFunctionalDescription(text == null ? "" : text);
				// noDescription is set when the parameter has no text row or an empty text.
				p.setNoDescription(text == null || text.equals(""));
				parameters.add(p);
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
	 * Texts of a procedure by parameter number, lines joined with CRLF; null on failure.
	 */
	private HashMap<Integer, String> readTexts(int procedureId) {
		String sql = "SELECT PRT_NPARM, PRT_CTXT FROM AARDPRTF1 WHERE PRT_IPRC = ? ORDER BY PRT_NPARM, PRT_NSEQ FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = prepare(sql, Integer.valueOf(procedureId));
			rs = select.executeQuery();
			HashMap<Integer, String> texts = new HashMap<Integer, String>();
			while (rs.next()) {
				Integer parm = Integer.valueOf(rs.getInt("PRT_NPARM"));
				String line = nullString(rs.getString("PRT_CTXT"));
				// Rows arrive by parameter then PRT_NSEQ; worked example: (0, "A"), (0, "B"), (1,
				// "C") give {0: "A\r\nB", 1: "C"}.
				texts.put(parm, texts.containsKey(parm) ? texts.get(parm) + "\r\n" + line : line);
			}
			return texts;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return null;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Replaces the text of a parameter (0 for the procedure) with one row per 60-character piece.
	 */
	private boolean writeText(int procedureId, int parameterNumber, String text) {
		if (!IsConnected())
			return false;
		// Existing rows of this parameter are deleted first, so an empty text leaves it with no
		// text at all.
		if (!executeUpdate("DELETE FROM AARDPRTF1 WHERE PRT_IPRC = ? AND PRT_NPARM = ?", Integer.valueOf(procedureId), Integer.valueOf(parameterNumber)))
			return false;
		if (StringTools.isEmpty(text))
			return true;
		String sql = "INSERT INTO AARDPRTF1 (PRT_IPRC, PRT_NPARM, PRT_NSEQ, PRT_CTXT, " + auditColumns("PRT") + ") VALUES (?, ?, ?, ?, " + auditMarkers()
				+ ")";
		boolean result = true;
		List<String> lines = textRows(text);
		// Rows get sequence numbers 1, 2, 3…; &= keeps inserting after a failure and the result is
		// false if any insert failed.
		for (int i = 0; i < lines.size(); i++)
			result &= executeUpdate(sql, withAudit(Integer.valueOf(procedureId), Integer.valueOf(parameterNumber), Integer.valueOf(i + 1), lines.get(i)));
		return result;
	}

	public boolean updateProcedureDescription(ILEProcedure procedure) {
		// Parameter number 0 holds the procedure's own text.
		return writeText(procedure.getId(), 0, procedure.getFunctionalDescription());
	}

	public boolean updateParameterDescription(ILEProcedureParameter parameter) {
		// Without a parent procedure there is no identifier to key the text rows.
		if (parameter.getParentProcedure() == null)
			return false;
		return writeText(parameter.getParentProcedure().getId(), parameter.getNumber(), parameter.getFunctionalDescription());
	}

	/**
	 * Writes the text and keywords of the procedure.
	 */
	public boolean updateProcedureInformation(ILEProcedure procedure) {
		if (!IsConnected())
			return false;
		String sql = "UPDATE AARDPRCF1 SET PRC_CTXT = ?, PRC_CKWD1 = ?, PRC_CKWD2 = ?, PRC_CKWD3 = ?, PRC_CKWD4 = ?, " + updateAuditColumns("PRC")
				+ " WHERE PRC_IPRC = ?";
		Object[] values = withUpdateAudit(new Object[] { procedure.getDescription(), procedure.getKeyword1(), procedure.getKeyword2(), procedure.getKeyword3(),
				procedure.getKeyword4() }, Integer.valueOf(procedure.getId()));
		if (!executeUpdate(sql, values))
			return false;
		// Values 0 to 4 are description and keywords, so index 5 is the first audit value, the
		// Timestamp just written; lastModified gets its text form.
		procedure.setLastModified(values[5].toString());
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// SQL helpers
	// ---------------------------------------------------------------------------------------

	private static String updateAuditColumns(String prefix) {
		// Column order matches the order of values in updateAudit.
		return prefix + "_TUPDT = ?, " + prefix + "_JUPDUS = ?, " + prefix + "_JUPDPG = ?, " + prefix + "_JUJNAM = ?, " + prefix + "_JUJUSR = ?, " + prefix
				+ "_JUJNBR = ?";
	}

	private Object[] updateAudit() {
		ArcadConnection cnx = getParent().getConnection();
		// A fresh timestamp is taken on every call.
		return new Object[] { new Timestamp(System.currentTimeMillis()), cnx.getUserId(), PROGRAM, cnx.getJobName(), cnx.getJobUser(), cnx.getJobNumber() };
	}

	/**
	 * The values followed by the creation and update audit values of the connection.
	 */
	private Object[] withAudit(Object... values) {
		Object[] update = updateAudit();
		ArrayList<Object> all = new ArrayList<Object>(Arrays.asList(values));
		// The same audit array is appended twice, so the creation and update audit values are
		// identical.
		all.addAll(Arrays.asList(update));
		all.addAll(Arrays.asList(update));
		return all.toArray();
	}

	/**
	 * The set values, the update audit values, then the key of the WHERE clause.
	 */
	private Object[] withUpdateAudit(Object[] values, Object key) {
		ArrayList<Object> all = new ArrayList<Object>(Arrays.asList(values));
		all.addAll(Arrays.asList(updateAudit()));
		all.add(key);
		return all.toArray();
	}
}
