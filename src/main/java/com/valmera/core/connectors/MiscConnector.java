/*
 * Reads assorted repository and system data over the current connection. Component classes and
 * record format names come from SQL on repository tables, and PDM options come from record-level
 * access to a physical file member. Command output goes through an output file in QTEMP, and spool
 * lines come from a copy already placed in QTEMP. Every public method first checks IsConnected
 * and, without a connection, returns false or null and leaves its argument untouched. SQL errors
 * are logged with the statement text and end in false or null. Each method closes what it opened,
 * except getCommandResultSet, which hands its open result set to the caller.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentClass;
import com.valmera.core.model.ComponentClasses;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.IStringProcessor;
import com.valmera.core.model.Option;
import com.valmera.core.model.Options;
import com.valmera.core.model.OrderedItem;
import com.valmera.core.model.OrderedItems;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.SequentialFile;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connecteur divers : classes de composants, options PDM, noms de procédures ou de formats,
 * résultat d'une commande et contenu d'un spool.
 */
public class MiscConnector extends ArcadConnector {

	/**
	 * Prefix of the output files of getCommandResultSet, in the job's QTEMP: one file for each
	 * command, since an existing output file must have the format of the command's model file.
	 */
	protected static final String COMMAND_OUTFILE = "Z";
	/** Temporary file the spool is copied into before getSpoolFileContent (see SpooledFileWrapper). */
	protected static final String SPOOL_FILE = "SPOOL";

	public MiscConnector() {
		super();
	}

	/**
	 * Class of each component type (P program, F file, blank other) from the cross-reference
	 * category of the types; only the object types when objectTypesOnly is set.
	 */
	public boolean getComponentClasses(ComponentClasses classes, boolean objectTypesOnly) {
		if (!IsConnected())
			return false;
		// With objectTypesOnly, the clause keeps the types whose TYP_CISSRC differs from "1", the
		// value bound below. Without it, the statement has no parameter and all types are read in
		// type order.
		String sql = "SELECT TYP_CTYPE, TYP_CXRFCA FROM AARTTYPF1" + (objectTypesOnly ? " WHERE TYP_CISSRC <> ?" : "") + " ORDER BY TYP_CTYPE FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = getParent().getConnection().getConnection().prepareStatement(sql);
			if (objectTypesOnly)
				select.setString(1, "1");
			rs = select.executeQuery();
			// The collection is cleared only after the query has run, so a failing prepare or
			// execute leaves the previous classes in place.
			classes.clear();
			while (rs.next())
				classes.add(new ComponentClass(nullString(rs.getString("TYP_CTYPE")), nullString(rs.getString("TYP_CXRFCA"))));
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
	 * PDM user options of the option file (QGPL/QAUOOPT by default): each record holds the option
	 * code then its command.
	 */
	public boolean loadPDMOptions(Options options) {
		if (!IsConnected())
			return false;
		// A blank library falls back to QGPL, a blank file to QAUOOPT, and a blank member to the
		// file name. With all three blank, the member read is QGPL/QAUOOPT(QAUOOPT).
		String library = StringTools.isBlank(options.getLibraryName()) ? "QGPL" : options.getLibraryName().trim();
		String file = StringTools.isBlank(options.getFileName()) ? "QAUOOPT" : options.getFileName().trim();
		String member = StringTools.isBlank(options.getMemberName()) ? file : options.getMemberName().trim();
		AS400 system = ArcadConnection.getAS400();
		// QSYSObjectPathName turns the three names into the integrated file system form that both
		// SequentialFile and AS400FileRecordDescription take.
		String path = new QSYSObjectPathName(library, file, member, "MBR").getPath();
		SequentialFile optionFile = new SequentialFile(system, path);
		try {
			// The record format is retrieved from the file itself and its first format is used. A
			// SequentialFile has to get its format before it can be opened.
			optionFile.setRecordFormat(new AS400FileRecordDescription(system, path).retrieveRecordFormat()[0]);
			// Opened read-only with a blocking factor of 100 records and no commitment control.
			optionFile.open(AS400File.READ_ONLY, 100, AS400File.COMMIT_LOCK_LEVEL_NONE);
			// Clearing happens only once the open succeeded, so a missing file or member leaves
			// the old options in the collection.
			options.clear();
			Record record;
			while ((record = optionFile.readNext()) != null)
				options.add(new Option(nullString(String.valueOf(record.getField(0))), nullString(String.valueOf(record.getField(1)))));
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, path);
			return false;
		} finally {
			try {
				// Close runs even when the format lookup or the open failed. Its own error is only
				// printed, so it never changes the returned value.
				optionFile.close();
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
	}

	/**
	 * Procedure names of an ILE component, or record format names of a file, at the given version.
	 */
	public boolean getProcedureOrFormatName(Component component, Version version, OrderedItems items) {
		if (!IsConnected())
			return false;
		// ILE components are answered from the ILE connector's procedures; every other component
		// reads the format names of the file table.
		if (component.hasILEProcedures()) {
			// Without a linked application, one is built from the component's application code
			// alone.
			Application application = component.getLinkedApplication() != null ? component.getLinkedApplication() : new Application(component.getApplicationCode());
			ILEProcedures procedures = new ILEProcedures(application);
			procedures.getSearchParameters().setModulePattern(component.getName());
			// Procedures are searched by the component name as module pattern at the given
			// version. A false answer from the ILE connector is passed on without adding any item.
			if (!ArcadConnectorContainer.getILEConnector().getProcedures(procedures, -1, version))
				return false;
			for (int i = 0; i < procedures.count(); i++)
				items.add(new OrderedItem(i + 1, ((ILEProcedure) procedures.items(i)).getName()));
			return true;
		}
		String sql = "SELECT DISTINCT FLL_JFMT FROM AARDFLLF1 WHERE FLL_CAPP = ? AND FLL_CVER = ? AND FLL_JOBJ = ? AND FLL_CTYPE = ? ORDER BY FLL_JFMT FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			select = getParent().getConnection().getConnection().prepareStatement(sql);
			select.setString(1, component.getApplicationCode());
			// The version is turned into the number the repository tables store by the component
			// connector, not sent as given.
			select.setString(2, ArcadConnectorContainer.getComponentConnector().getQueryVersionNumber(version));
			// The name is trimmed and converted to CCSID 37 to match the stored column, and each
			// format read back is converted from CCSID 37 below.
			select.setString(3, UnicodeConverter.convertToCCSID37(component.getName().trim()));
			select.setString(4, component.getSourceType());
			rs = select.executeQuery();
			int order = 0;
			while (rs.next()) {
				String format = nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLL_JFMT")));
				// Blank formats are skipped without using up an order number. Formats "", "FMT1",
				// "FMT2" give items 1 FMT1 and 2 FMT2.
				if (!format.equals(""))
					items.add(new OrderedItem(++order, format));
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
	 * Runs a display command into an output file of QTEMP and returns the selected columns of its
	 * rows. The filter is a condition written as it appears inside a quoted CL string (quotes
	 * doubled); rows not meeting it are removed with RUNSQL before the select. The caller closes
	 * the result set, which closes its statement. Returns null on failure.
	 */
	public ResultSet getCommandResultSet(String command, String columns, String filter) {
		if (!IsConnected())
			return null;
		String outfile = "QTEMP/" + StringTools.pad(COMMAND_OUTFILE + command.trim().split("\\s+")[0].toUpperCase(), 10).trim();
		// OUTPUT(*OUTFILE) and OUTFILE are appended to the command text. The command must accept
		// them and must not already give them. A failed command ends the method with null.
		if (!executeCommandInSQL(command + " OUTPUT(*OUTFILE) OUTFILE(" + outfile + ")"))
			return null;
		// A filter such as COL = ''X'' becomes DELETE FROM QTEMP/ZCMD WHERE NOT (COL = ''X'')
		// inside the quoted SQL. CL reads the doubled quotes as single ones, and the rows left are
		// those meeting the filter. A blank filter skips this step.
		if (!StringTools.isBlank(filter)
				&& !executeCommandInSQL("RUNSQL SQL('DELETE FROM " + outfile + " WHERE NOT (" + filter + ")') COMMIT(*NONE) NAMING(*SYS)"))
			return null;
		// Columns are inserted as written, for example "*" or a comma-separated list of output
		// file fields.
		String sql = "SELECT " + columns + " FROM " + outfile + " FOR READ ONLY";
		Statement select = null;
		try {
			select = getParent().getConnection().getConnection().createStatement();
			ResultSet rs = select.executeQuery(sql);
			// From here the statement closes itself once the caller closes the result set.
			select.closeOnCompletion();
			return rs;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			// On failure nothing reaches the caller, so the statement is closed here.
			closeSqlObjects(select);
			return null;
		}
	}

	/**
	 * Hands the whole spool copied into QTEMP/SPOOL to the processor in one string, one line per
	 * record (the processor of SpooledFileWrapper rewrites its file on each call).
	 */
	public boolean getSpoolFileContent(IStringProcessor processor) {
		if (!IsConnected())
			return false;
		// The copied file and the single column read both carry the name SPOOL, giving SELECT
		// SPOOL FROM QTEMP/SPOOL.
		String sql = "SELECT " + SPOOL_FILE + " FROM QTEMP/" + SPOOL_FILE + " FOR READ ONLY";
		Statement select = null;
		ResultSet rs = null;
		try {
			select = getParent().getConnection().getConnection().createStatement();
			rs = select.executeQuery(sql);
			StringBuilder content = new StringBuilder();
			while (rs.next())
				content.append(StringTools.stripEnd(nullStringWithoutTriming(rs.getString(1)), " ")).append(System.lineSeparator());
			// The processor is called once, after the last row. On an SQL error it is not called
			// at all.
			processor.process(content.toString());
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
}
