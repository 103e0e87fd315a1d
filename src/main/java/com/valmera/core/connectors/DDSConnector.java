/*
 * Reads one analysed screen line of a member from two tables: first the line row (format, column,
 * borders, image), then the fields on that page and line, ordered by begin column. The second
 * query runs only when the first finds a row, and it reuses the member name already converted to
 * CCSID 37. Record formats of a file come from the result set of a DSPFD command run through the
 * misc connector.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.DDSFld;
import com.valmera.core.model.DDSFormat;
import com.valmera.core.model.DDSFormats;
import com.valmera.core.model.DDSLine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Connecteur DDS : lignes d'écran analysées (AARDDSLF1 pour l'image de la ligne, AARDDSFF1 pour
 * ses zones) et formats d'enregistrement d'un fichier.
 */
public class DDSConnector extends ArcadConnector {

	public DDSConnector() {
		super();
	}

	/**
	 * Reads the image and borders of the line of a page of the member, then the fields on it in
	 * column order.
	 */
	public boolean read(DDSLine line) {
		if (!IsConnected())
			return false;
		// With a blank format id the fifth parameter is neither added to the SQL nor bound, and
		// the first row matching application, member, page and line is used.
		boolean byFormat = !StringTools.isBlank(line.getFormatId());
		String sql = "SELECT DSL_JFMT, DSL_NCOL, DSL_NCOLBD, DSL_NLINBD, DSL_CIMAGE FROM AARDDSLF1"
				+ " WHERE DSL_CAPP = ? AND DSL_JMBR = ? AND DSL_NPAGE = ? AND DSL_NLINE = ?" + (byFormat ? " AND DSL_JFMT = ?" : "") + " FOR READ ONLY";
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			String member = UnicodeConverter.convertToCCSID37(nullString(line.getMember()));
			select = getParent().getConnection().getConnection().prepareStatement(sql);
			select.setString(1, line.getApplication());
			select.setString(2, member);
			select.setInt(3, line.getNumPage());
			select.setInt(4, line.getNumLine());
			if (byFormat)
				select.setString(5, UnicodeConverter.convertToCCSID37(line.getFormatId().trim()));
			rs = select.executeQuery();
			// With no line row the method returns false, leaving the line's values and its field
			// list untouched.
			if (!rs.next())
				return false;
			// The format id is overwritten from the row, so a line asked for without a format
			// comes back with the one found.
			line.setFormatId(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DSL_JFMT"))));
			line.setNumCol(rs.getInt("DSL_NCOL"));
			line.setNumColBorder(rs.getInt("DSL_NCOLBD"));
			line.setNumLineBorder(rs.getInt("DSL_NLINBD"));
			// Images keep their leading and trailing blanks, so positions inside them stay as
			// stored.
			line.setImage(nullStringWithoutTriming(rs.getString("DSL_CIMAGE")));
			// Closed here because rs and select are reused for the fields query; the finally block
			// only sees that second pair.
			closeSqlObjects(rs);
			closeSqlObjects(select);

			// This query has no format condition, so it returns every field stored for the page
			// and line.
			sql = "SELECT DSF_NCOLB, DSF_NCOLE, DSF_JFLD, DSF_CBUFAT, DSF_CGRPAT, DSF_CIMAGE FROM AARDDSFF1"
					+ " WHERE DSF_CAPP = ? AND DSF_JMBR = ? AND DSF_NPAGE = ? AND DSF_NLINE = ? ORDER BY DSF_NCOLB FOR READ ONLY";
			select = getParent().getConnection().getConnection().prepareStatement(sql);
			select.setString(1, line.getApplication());
			select.setString(2, member);
			select.setInt(3, line.getNumPage());
			select.setInt(4, line.getNumLine());
			rs = select.executeQuery();
			// The old fields are cleared only once the second query has run, so the list is
			// replaced rather than appended to.
			line.getFlds().clear();
			while (rs.next()) {
				DDSFld fld = new DDSFld();
				fld.setNumPage(line.getNumPage());
				fld.setNumLine(line.getNumLine());
				fld.setNumColBeg(rs.getInt("DSF_NCOLB"));
				fld.setNumColEnd(rs.getInt("DSF_NCOLE"));
				fld.setFld(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DSF_JFLD"))));
				fld.setBufferAttr(nullString(rs.getString("DSF_CBUFAT")));
				fld.setGraphAttr(nullString(rs.getString("DSF_CGRPAT")));
				fld.setImage(nullStringWithoutTriming(rs.getString("DSF_CIMAGE")));
				line.addFld(fld);
			}
			// True even when the line has no fields.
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
	 * Record formats of the file with their text, from DSPFD TYPE(*RCDFMT) (outfile QAFDRFMT).
	 */
	public boolean readFormats(DDSFormats formats) {
		if (!IsConnected())
			return false;
		String command = String.format("DSPFD FILE(%1$s/%2$s) TYPE(*RCDFMT)", formats.getLibrary().trim(), formats.getObject().trim());
		ResultSet rs = ArcadConnectorContainer.getMiscConnector().getCommandResultSet(command, "RFNAME, RFFTXT", "");
		// A null result set means the command or its output could not be read; nothing is added.
		if (rs == null)
			return false;
		try {
			// Formats are appended, so items already in the collection stay.
			while (rs.next())
				formats.addItem(new DDSFormat(nullString(rs.getString("RFNAME")), nullString(rs.getString("RFFTXT"))));
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, command);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}
}
