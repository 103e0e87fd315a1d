/*
 * Reads the entries of a list file into an ObjectList of ListEntryObject instances over the parent
 * connector's JDBC connection. Each public method checks the connection and builds one SELECT over
 * the list's qualified file. The SELECT reads the whole file, a page of ROW_NUMBER rows, rows
 * filtered by source type and object names, or rows filtered by hold status. For each row it
 * creates an entry, sets a few columns and passes the entry to fillListEntry for the rest. One
 * variant first narrows the list with a host program that writes the matching record numbers to a
 * temporary file, which is deleted when the read ends. SQL errors are logged through
 * MessageManager and give false; otherwise the list count is set and true is returned.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Formats;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ListEntry;
import com.valmera.core.model.ListEntryObject;
import com.valmera.core.model.ListFilter;
import com.valmera.core.model.ObjectList;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class make a link between the database and a ListEntry. It provide a set of methods to interact with
 * the database.
 *
 * @see ListEntry
 * @see ArcadConnector
 */
public class ListConnector extends ArcadConnector {


	/**
	 * Used only by the hold-status variant: a source type filter of "PF" selects PF and PF38 rows,
	 * and any other non-null filter selects LF and LF38 rows.
	 */
	private static final String PF_TYPE = "PF";
	private static final String LF_TYPE = "LF";
	private static final String PF_38_TYPE = "PF38";
	private static final String LF_38_TYPE = "LF38";

	/**
	 * The list fields retrieved by the paged queries.
	 */
	private static final String FIELDS =
			        "LST_JOBJ,LST_JLIB,LST_CCPLT,LST_JSRCF,LST_CTYPE,LST_CELTTY,LST_CATR,LST_JXLIB,LST_TDATE,LST_NORD," +
					"LST_CSTS,LST_CTXT,LST_TTIME,LST_JZSEL1,LST_JZSEL2,LST_JZSEL3,LST_JZSEL4,LST_NZSEL5,LST_NZSEL6," +
					"LST_CZSEL7,LST_CZSEL8,LST_CZSEL9,LST_CIMPAT,LST_CSST,LST_CFNC,LST_CSFN,LST_CAPP,LST_CENV," +
					"LST_CVER,LST_CLCL,LST_JDLIB,LST_CIOBJX,LST_CIOBJU,LST_JFLD,LST_CALS,LST_NQUAL,LST_CIDIRX," +
					"LST_CIDIRU,LST_CDIDIX,LST_CDIDIU";

	/**
	 * Doubles the single quotes of a value put inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// Keeps a quote inside the literal, for example O'NEIL becomes O''NEIL. A null value is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Try to fill the own attributes of the argument <code>le</code> with information come from the
	 * ResulSet <code>rs</code>. The ResultSet must contain all fields needed to retrieve object's information
	 * of a list file.<br>
	 * This method do not close the given ResultSet.
	 *
	 * @param le
	 *            the ListEntry to fill
	 * @param rs
	 *            the ResultSet containing the data to put in the ListEntry
	 * @return true if the entry was filled, false if an SQL error occurred
	 */
	private boolean fillListEntry(ListEntry le, ResultSet rs) {
			// Columns are read by name, so rs must expose every one of them; the paged queries get
			// them only through FIELDS. An SQLException stops at the failing column, which leaves
			// the setters already run applied, logs the error with this method's name and returns
			// false.
			try {
				le.setElementType(nullString(rs.getString("LST_CELTTY")));
				// Name-like columns pass through convertFromCCSID37, while code columns such as
				// LST_CCPLT are read as is.
				le.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JOBJ"), false)));
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false)));
				le.setCompilType(nullString(rs.getString("LST_CCPLT")));
				le.setType(nullString(rs.getString("LST_CTYPE")));
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false)));
				le.setAttribut(nullString(rs.getString("LST_CATR")));
				le.setCreationLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JXLIB"), false)));

				// LST_TDATE goes through the same formatter twice, once for the date and once for
				// the formatted date.
				le.setDate(Formats.getInstance().getFormattedDate(nullString(rs.getString("LST_TDATE"))));

				// getInt returns 0 for an SQL NULL, so a missing order number becomes "0".
				le.setOrderNumber((new Integer(rs.getInt("LST_NORD"))).toString());
				le.setStatus(nullString(rs.getString("LST_CSTS")));
				le.setText(nullString(rs.getString("LST_CTXT")));

				le.setFormattedDate(Formats.getInstance().getFormattedDate(nullString(rs.getString("LST_TDATE"))));
				le.setFormattedTime(Formats.getInstance().getFormattedTime(nullString(rs.getString("LST_TTIME"))));

				// Selection fields 1 to 4 are converted but not passed through nullString, 5 and 6
				// are numeric (0 for SQL NULL), and 7 to 9 are stored raw.
				le.setSelectionField1(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JZSEL1"), false));
				le.setSelectionField2(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JZSEL2"), false));
				le.setSelectionField3(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JZSEL3"), false));
				le.setSelectionField4(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JZSEL4"), false));
				le.setSelectionField5(rs.getDouble("LST_NZSEL5"));
				le.setSelectionField6(rs.getDouble("LST_NZSEL6"));
				le.setSelectionField7(rs.getString("LST_CZSEL7"));
				le.setSelectionField8(rs.getString("LST_CZSEL8"));
				le.setSelectionField9(rs.getString("LST_CZSEL9"));

				le.setImpAttrCodes(nullString(rs.getString("LST_CIMPAT")));

				// Joins three trimmed codes with single spaces, for example "AB  ", "CD", "EF "
				// gives "AB CD EF". An empty part still keeps its separator, so "", "CD", "" gives
				// " CD ".
				StringBuilder buffer = new StringBuilder();
				buffer.append(nullString(rs.getString("LST_CSST").trim())).append(' ');
				buffer.append(nullString(rs.getString("LST_CFNC").trim())).append(' ');
				buffer.append(nullString(rs.getString("LST_CSFN").trim()));
				le.setFunctionalTree(buffer.toString());

				le.setApplicationCode(nullString(rs.getString("LST_CAPP")));
				le.setEnvId(nullString(rs.getString("LST_CENV")));
				// Uses the non-trimming variant so the version keeps any padding it has in the
				// column.
				le.setVersionNumber(nullStringWithoutTriming(rs.getString("LST_CVER")));
				le.setDestinationLibraryType(nullString(rs.getString("LST_CLCL")));
				le.setDestinationLibraryName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JDLIB"), false)));

				// The lower-case IFS column fills both the Lower and the plain property, while the
				// upper-case column only fills Upper; the same pattern holds for the directory
				// columns below.
				le.setIfsObjectXNameLower(nullString(rs.getString("LST_CIOBJX")));
				le.setIfsObjectXNameUpper(nullString(rs.getString("LST_CIOBJU")));
				le.setIfsObjectXName(nullString(rs.getString("LST_CIOBJX")));
				le.setFieldName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JFLD"), false)));
				le.setAliasName(nullString(rs.getString("LST_CALS")));
				le.setFieldQualif(nullString(rs.getString("LST_NQUAL")));
				le.setIfsDirectoryXNameLower(nullString(rs.getString("LST_CIDIRX")));
				le.setIfsDirectoryXNameUpper(nullString(rs.getString("LST_CIDIRU")));
				le.setIfsDirectoryXName(nullString(rs.getString("LST_CIDIRX")));
				le.setIfsDestinationDirectoryXNameLower(nullString(rs.getString("LST_CDIDIX")));
				le.setIfsDestinationDirectoryXNameUpper(nullString(rs.getString("LST_CDIDIU")));
				le.setIfsDestinationDirectoryXName(nullString(rs.getString("LST_CDIDIX")));

				// For element type "I", name and library are replaced by the lower-case IFS object
				// and directory names. This check must stay after those properties are set, since
				// it reads them back and overrides the values set from LST_JOBJ and LST_JLIB.
				if (le.getElementType().equals("I")) {
					le.setName(le.getIfsObjectXNameLower());
					le.setLibrary(le.getIfsDirectoryXNameLower());
				}
				return true;
				} catch (SQLException e) {
					MessageManager.addException(e, 4).
							addDetail(8, "fillListEntry");
					return false;
				}
	}

	/**
	 * Retrieves all entries of the provided ListEntryObject.
	 *
	 * @param list the list of ListEntryObject to update
	 * @return true if all entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObject(ObjectList list) {
		// A null filter reads every entry with no ordering and no selection.
		return getListEntryObject(list, null);
	}

	/**
	 * Retrieves all entries of the provided ListEntryObject with a specific filter and order.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param filter if not null, specifies the filter and the order in which to retrieve the entries
	 * @return true if the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObject(ObjectList list, ListFilter filter) {
		// Returns false without touching the list when there is no connection.
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		// tempLibrary and tempName stay empty unless the host program call succeeds; the finally
		// block uses them to decide whether a temporary file must be deleted.
		String tempLibrary = "";
		String tempName = "";

		try{
			String orderByString = "";
			// Template for the final statement: %1$s takes the base query, %2$s the order clause
			// and %3$s the OPTIMIZE FOR clause.
			String fullStatement = "%1$s %2$s %3$s";
			// Ends up in the OPTIMIZE FOR clause. A value of "0" means the query is skipped.
			String records = "ALL";

			if (filter != null) {
				// order clause
				if (filter.hasOrdering())
					orderByString = filter.getOrderByString();


				// condition clause
				if (filter.hasSelectionQuery()) {
					// Three inputs (library, list name, selection query as fixed-size Unicode
					// buffers) followed by three output buffers.
					ProgramParameter[] parameters = new ProgramParameter[6];
					int p = 0;
					parameters[p++] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(list.getLibrary(), 10));
					parameters[p++] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(list.getName(), 10));
					parameters[p++] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(filter.getSelectionQuery(), 4000));
					parameters[p++] = new ProgramParameter(20); // out - selected list library
					parameters[p++] = new ProgramParameter(20); // out - selected list name
					parameters[p++] = new ProgramParameter(4); // out - number of selected records

					// If this call returns false, records stays "ALL" and fullStatement keeps its
					// plain template, so the whole list is read without the selection.
					if(ArcadConnection.executeProgram(true, "*LIBL", "AART564G1", parameters)) {
						// The 4-byte unsigned count at offset 0 becomes text, for example 37 gives
						// "37", which later produces OPTIMIZE FOR 37 ROWS.
						records = String.valueOf(BinaryConverter.byteArrayToUnsignedInt(parameters[5].getOutputData(), 0));
						tempLibrary = UnicodeConverter.unicodeByteArrayToString(parameters[3].getOutputData());
						tempName = UnicodeConverter.unicodeByteArrayToString(parameters[4].getOutputData());

						// Keeps only the rows whose relative record number appears as RecordNumber
						// in the temporary file returned by the program.
						String whereClause = String.format("Where Exists (Select * From %1$s/%2$s Where RecordNumber = LST_RRN)", tempLibrary, tempName);

						// Wraps the base query as a subquery named List so the Exists condition
						// can test its LST_RRN column; the order and optimize placeholders keep
						// their positions.
						fullStatement = new StringBuilder("Select * From (%1$s) As List ").append(whereClause).append(" %2$s %3$s").toString();
					}
				}
			}

			int count = 0;
			// When the selection matched nothing, no SELECT runs, and the list count is set to 0.
			if (!records.equals("0")) {
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();

				// RRN exposes each row's relative record number as LST_RRN. The Exists clause
				// needs it to match RecordNumber, and setRecordNumber needs it for the entry.
				sql.append("SELECT RRN(").append(list.getName()).append(") As LST_RRN, ").append(list.getName()).append(".* ");
				sql.append("FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName()));

				// With no ordering and a count of 37, the result is the base query, an empty order
				// slot, then FOR READ ONLY OPTIMIZE FOR 37 ROWS. Without a selection it becomes
				// OPTIMIZE FOR ALL ROWS.
				fullStatement = String.format(fullStatement, sql.toString(), orderByString, String.format("FOR READ ONLY OPTIMIZE FOR %1$s ROWS", records));

				rs = select.executeQuery(fullStatement);

				while (rs.next()) {
					ListEntryObject le = new ListEntryObject();
					le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false)));
					le.setCompilType(nullString(rs.getString("LST_CCPLT")));
					le.setType(nullString(rs.getString("LST_CTYPE")));
					le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false)));

					// Only this method sets the record number, because only its query selects
					// LST_RRN.
					le.setRecordNumber(rs.getInt("LST_RRN"));

					// fillListEntry reads these same four columns again. The entry is added
					// whatever fillListEntry returns.
					fillListEntry(le, rs);

					list.add(le);
					count++;
				}
			}
			// Counts only the rows added by this call.
			list.setCount(count);
		} catch (SQLException e) {
			// sql holds only the base query, not the formatted statement that was executed.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// Errors while closing are ignored, so they never replace the result already decided.
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			// Runs in finally, so the temporary file is deleted after both success and failure.
			// The names are set only after the program succeeded, so nothing is deleted otherwise.
			if (!StringTools.isEmpty(tempLibrary) && !StringTools.isEmpty(tempName)) {
				ArcadConnection.getDefault().executeAsyncCommand(ArcadCommands.deleteFile(tempLibrary, tempName), true);
			}
		}

		return true;
	}

	/**
	 * Retrieves all entries of the provided ListEntryObject in the given order.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param orderedByFields the fields by which the entries must be ordered
	 * @return true if the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObjectOrdered(ObjectList list, String[] orderedByFields) {
		// Reads every column of the file, so fillListEntry finds all the names it needs.
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())); //$NON-NLS-1$

			// Field names are inserted verbatim, and an empty array adds no ORDER BY. For example,
			// {"LST_JLIB","LST_JOBJ"} gives " ORDER BY LST_JLIB,LST_JOBJ".
			for (int i = 0; i < orderedByFields.length; i++) {
				if (i == 0) // Ajoute la mot-cle ORDER BY a la premiere iteration
					sql.append(" ORDER BY "); //$NON-NLS-1$
				else
					sql.append(','); //$NON-NLS-1$
				sql.append(orderedByFields[i]);
			}

			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);
		} catch (SQLException e) {
			// On failure the query text is attached to the logged exception and false is returned;
			// the entries already added stay in the list.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}

		return true;
	}

	/**
	 * Retrieves entries of the provided ListEntryObject, between the "begin" row number and the "end" row
	 * number, in the given order.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param orderedByFields the fields by which the entries must be ordered
	 * @param begin the "from" row number
	 * @param end the "to" row number
	 * @return true if the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObjectOrdered(ObjectList list, String[] orderedByFields, int begin, int end) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT * FROM ("); //$NON-NLS-1$
			// The inner select lists only FIELDS plus rownum. Every column read below or in
			// fillListEntry must therefore be in FIELDS, or the read fails with an SQLException.
			sql.append("SELECT ").append(FIELDS); //$NON-NLS-1$
			sql.append(", ROW_NUMBER() OVER("); //$NON-NLS-1$

			// With no fields, OVER() gets no ORDER BY.
			if (orderedByFields.length > 0) { // Ajoute la mot-cle ORDER BY a la premiere iteration de la boucle, si les champs existent
				for (int i = 0; i < orderedByFields.length; i++) { // Ajoute le mot-cle ORDER BY
					if (i == 0)
						sql.append("ORDER BY "); //$NON-NLS-1$
					else
						sql.append(','); //$NON-NLS-1$
					sql.append(orderedByFields[i]);
				}
			}

			sql.append(") AS rownum "); //$NON-NLS-1$
			sql.append(" FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())).append(") AS t"); //$NON-NLS-1$ //$NON-NLS-2$
			// Rows are numbered from 1, so begin 20 and end 40 return rows 21 to 40. Negative
			// bounds, or end not greater than begin, add no WHERE, and every row is returned.
			if ((begin > -1) && (end > -1) && (end > begin))
				sql.append(" WHERE rownum > ").append(begin).append(" AND rownum <= ").append(end); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);

		} catch (SQLException e) {
			// Same error handling as the other readers: the exception is logged with the query and
			// false is returned.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}

		}

		return true;
	}

	/**
	 * Retrieves the entries of the provided ListEntryObject matching the source type and file names, in the
	 * given order.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param orderedByFields the fields by which the entries must be ordered
	 * @param sourceType : in order to extract the list entries according to the source type
	 * @param fileNames : in order to extract the list entries according to the files list
	 * @return true if all the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObjectOrderedAndFiltered(ObjectList list, String[] orderedByFields, String sourceType, String fileNames[]) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())); //$NON-NLS-1$
			// The source type is escaped because it is placed inside a quoted literal.
			sql.append(" WHERE LST_CTYPE = '").append(escapeSql(sourceType)).append('\''); //$NON-NLS-1$
			if (fileNames.length > 0)
				{
				sql.append(" AND LST_JOBJ IN (");
				for (int j = 0; j < fileNames.length; j++)
					{
					if (j > 0)
						sql.append(',');
					// Each name goes through convertToCCSID37, the inverse of the
					// convertFromCCSID37 applied when LST_JOBJ is read, then is escaped and
					// quoted.
					sql.append('\'').append(escapeSql(UnicodeConverter.convertToCCSID37(fileNames[j], false))).append('\''); //$NON-NLS-1$
					}
				sql.append(')');
				} else
					sql.append(" AND LST_JOBJ IN ('')");

			// Same ordering rule as the unfiltered variant: fields are inserted verbatim, and an
			// empty array adds no ORDER BY.
			for (int i = 0; i < orderedByFields.length; i++) { // Ajoute le mot-cle ORDER BY a la premiere iteration de la boucle
				if (i == 0)
					sql.append(" ORDER BY "); //$NON-NLS-1$
				else
					sql.append(','); //$NON-NLS-1$
				sql.append(orderedByFields[i]);
			}
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);

		} catch (SQLException e) {
			// The logged detail is the full filtered query, including the converted file names.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}

		}

		return true;
	}
	
	/**
	 * Retrieves entries of the provided ListEntryObject, between the "begin" row number and the "end" row
	 * number, in the given order, descending if reverse is true.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param orderedByFields the fields by which the entries must be ordered
	 * @param begin the "from" row number
	 * @param end the "to" row number
	 * @param reverse if true the provided ordering is descending
	 * @return true if the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObjectOrdered(ObjectList list, String[] orderedByFields, int begin, int end, boolean reverse) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT * FROM ("); //$NON-NLS-1$
			sql.append("SELECT ").append(FIELDS); //$NON-NLS-1$
			sql.append(", ROW_NUMBER() OVER("); //$NON-NLS-1$

			if (orderedByFields.length > 0) // Ajoute la mot-cle ORDER BY a la premiere iteration de la boucle, si les champs existent
				for (int i = 0; i < orderedByFields.length; i++) { // Ajoute le mot-cle ORDER BY
					if (i == 0)
						sql.append("ORDER BY "); //$NON-NLS-1$
					else
						sql.append(','); //$NON-NLS-1$
					sql.append(orderedByFields[i]);
					// DESC follows every field, so reverse applies to every key: {"A","B"} gives
					// ORDER BY A DESC,B DESC.
					if (reverse)
						sql.append(" DESC"); //$NON-NLS-1$
				}

			sql.append(") AS rownum "); //$NON-NLS-1$
			sql.append(" FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())).append(") AS t"); //$NON-NLS-1$ //$NON-NLS-2$
			// Same paging rule as the non-reverse variant: rows begin+1 to end, or all rows when
			// the bounds do not qualify.
			if ((begin > -1) && (end > -1) && (end > begin))
				sql.append(" WHERE rownum > ").append(begin).append(" AND rownum <= ").append(end); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);

		} catch (SQLException e) {
			// The exception is logged with the query text and false is returned.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}

		}

		return true;
	}

	/**
	 * Retrieves the entries of the provided ListEntryObject matching the source type and file names, in the
	 * given order, descending if reverse is true.
	 *
	 * @param list the list of ListEntryObject to update
	 * @param orderedByFields the fields by which the entries must be ordered
	 * @param sourceType : in order to extract the list entries according to the source type
	 * @param fileNames : in order to extract the list entries according to the files list
	 * @param reverse if true the provided ordering is descending
	 * @return true if the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObjectOrderedAndFiltered(ObjectList list, String[] orderedByFields, String sourceType, String fileNames[], boolean reverse) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())); //$NON-NLS-1$
			// Same source type and name filter as the non-reverse variant.
			sql.append(" WHERE LST_CTYPE = '").append(escapeSql(sourceType)).append('\''); //$NON-NLS-1$
			if (fileNames.length > 0)
				{
				sql.append(" AND LST_JOBJ IN (");
				for (int j = 0; j < fileNames.length; j++)
					{
					if (j > 0)
						sql.append(',');
					sql.append('\'').append(escapeSql(UnicodeConverter.convertToCCSID37(fileNames[j], false))).append('\''); //$NON-NLS-1$
					}
				sql.append(')');
				} else
					sql.append(" AND LST_JOBJ IN ('')");
			
			// As in the paged reverse variant, DESC is added after each field when reverse is
			// true, so every key sorts descending.
			for (int i = 0; i < orderedByFields.length; i++) { // Add the order  ORDER BY keywords in the first iteration for the first field
				if (i == 0) {
					if (i == 0) {
						sql.append("ORDER BY "); //$NON-NLS-1$
						}
				} else
					sql.append(','); //$NON-NLS-1$
				sql.append(orderedByFields[i]);
				if (reverse)
					sql.append(" DESC"); //$NON-NLS-1$
			}
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);

		} catch (SQLException e) {
			// The exception is logged with the query text and false is returned.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}

		}

		return true;
	}

	/**
	 * Retrieves the entries of the provided ListEntryObject according to their hold status and source type.
	 *
	 * @param list
	 *            the list of ListEntryObject to update
	 * @param onlyHold
	 *            : in order to extract only hold object (HOLD_STATUS = 'H')
	 * @param withHold  : in order to extract all list entries with or whithout hold
	 * @param srcTypeFilter
	 *            : in order to extract the list entries according to the source
	 *            type
	 * @return true if all the entries could be retrieved, false otherwise
	 */
	public boolean getListEntryObject(ObjectList list, boolean onlyHold, boolean withHold, String srcTypeFilter) {
		if (!IsConnected())
			return false;

		String srcTyp1 = "";
		String srcTyp2 = "";
		// A null srcTypeFilter adds no type condition. "PF" maps to PF and PF38, and every other
		// value maps to LF and LF38.
		if (srcTypeFilter != null)
			if (srcTypeFilter.equals(PF_TYPE)) {
				srcTyp1 = PF_TYPE;
				srcTyp2 = PF_38_TYPE;
			} else {
				srcTyp1 = LF_TYPE;
				srcTyp2 = LF_38_TYPE;
			}

		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;

		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd, list.getLibrary(), list.getName())); //$NON-NLS-1$

			// onlyHold keeps only status H, and otherwise withHold false excludes status H.
			// onlyHold false with withHold true adds no status condition.
			if (onlyHold)
				sql.append(" WHERE LST_CSTS = '").append('H').append('\''); //$NON-NLS-1$
			else if (!withHold)
				sql.append(" WHERE LST_CSTS <> '").append('H').append('\''); //$NON-NLS-1$

			if (srcTypeFilter != null) {
				// Uses AND only when a status condition was written above, and WHERE otherwise, so
				// the clause is always valid.
				sql.append(onlyHold || !withHold ? " AND" : " WHERE").append(" (LST_CTYPE = '").append(srcTyp1).append('\'');
				sql.append(" OR LST_CTYPE = '").append(srcTyp2).append("')");
			}
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			int count = 0;
			while (rs.next()) {
				ListEntryObject le = new ListEntryObject();
				le.setLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JLIB"), false))); //$NON-NLS-1$
				le.setCompilType(nullString(rs.getString("LST_CCPLT"))); //$NON-NLS-1$
				le.setType(nullString(rs.getString("LST_CTYPE"))); //$NON-NLS-1$
				le.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("LST_JSRCF"), false))); //$NON-NLS-1$

				fillListEntry(le, rs);

				list.add(le);
				count++;
			}
			list.setCount(count);
		} catch (SQLException e) {
			// The exception is logged with the query text and false is returned.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			if (select != null) {
				try {
					select.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
		// True even when no row matched; the list count is then 0.
		return true;
	}
}
