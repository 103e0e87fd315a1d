/*
 * Reads and writes codification data for one application through JDBC. The two lookups run
 * parameterized SELECTs against the qualified files AARCCDFF1 and AARCATCF1 and append one
 * Codification per row to the caller's collection. Insert and update instead build literal SQL
 * text, with string values passed through sqlString, and hand it to executeArcadSql. Every public
 * method first checks IsConnected and returns false without touching the database when that fails.
 * On an error the exception and the SQL text built so far are reported through MessageManager and
 * false is returned. Associated characters are stored in CCSID 37 form: converted on write and
 * converted back on read.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Codification;
import com.valmera.core.model.Codifications;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Codification encoding connector, allows database access for querying,
 * inserting and modifying codifications.
 */
public class CodificationConnector extends ArcadConnector {
	/**
	 * Program name written into the creation and update program audit columns (ATC_JCRTPG,
	 * ATC_JUPDPG), so rows record which code wrote them.
	 */
	private static String PROGRAM = "JVACODCON";

	/**
	 * Formats a value for use inside a quoted SQL string literal.
	 */
	private static String sqlString(Object value) {
		// String.valueOf turns any value, including an int, into its text, and a null into the
		// text "null". Each single quote is then doubled so the value can sit between quotes, for
		// example it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Get list of codes and associated ccsid 
	 */
	public boolean getCodifications(Codifications codifs, Application app) {
		if (!IsConnected()) {
			return false;
		}
		// Created before the try so the catch can attach whatever SQL text had been built when the
		// failure happened.
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT DISTINCT * ");
			// The trailing space in the file name separates it from the WHERE keyword appended
			// next, which has no leading space.
			sql.append("FROM ").append(
					qualifiedFile(dmd, "AARCCDFF1 "));
			sql.append("WHERE CDF_CAPP = ?");
			sql.append(" ORDER BY CDF_CCDF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try {
				// Only rows of this application's code are read, in CDF_CCDF order, and each is
				// appended to codifs after whatever items it already holds.
				select.setString(1, app.getCode());
				ResultSet rs = select.executeQuery();
				try {
					while (rs.next()) {
						Codification codif = new Codification();
						codif.setCodification(nullString(rs
								.getString("CDF_CCDF")));
						codif.setDescription(nullString(rs
								.getString("CDF_CTXT")));
						codifs.addItem(codif);
					}
				} finally {
					// The result set and then the statement are closed in finally blocks, so both
					// are released even when reading a row throws.
					rs.close();
				}
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8,
					sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Get list of characters associated with a code and a ccsid
	 */
	public boolean getCodifications(Codifications codifs, Application app,
			String componentType, int numOrdSourceType) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARCATCF1 "));
			// The three placeholders are bound below in this order: application code, component
			// type, order number; changing this clause means changing the bind indexes too.
			sql.append("WHERE ATC_CAPP = ?");
			sql.append(" AND ATC_CTYPE = ?");
			sql.append(" AND ATC_NXORD = ?");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try {
				select.setString(1, app.getCode());
				select.setString(2, componentType);
				select.setInt(3, numOrdSourceType);
				ResultSet rs = select.executeQuery();
				try {
					while (rs.next()) {
						Codification codif = new Codification();
						codif.setCodification(nullString(rs
								.getString("ATC_CCDF")));
						// Each item carries only the code and the associated characters, turned
						// back from the CCSID 37 form stored in ATC_JCHAR; component type and
						// order number are not set on the item.
						codif
								.setAssociatedCaracters(nullString(UnicodeConverter
										.convertFromCCSID37(rs
												.getString("ATC_JCHAR"), false)));
						codifs.addItem(codif);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8,
					sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Insert a codification link in the model
	 */
	public boolean insertCodification(Application app,
			Codification codif) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			// The column list order must match the VALUES built below: five data columns, then six
			// creation audit columns, then six update audit columns.
			sql.append("INSERT INTO AARCATCF1 (ATC_CAPP,ATC_CTYPE,ATC_NXORD,ATC_CCDF,ATC_JCHAR, ");
			sql.append("ATC_TCRTT,ATC_JCRTUS,ATC_JCRTPG,ATC_JCJNAM,ATC_JCJUSR,ATC_JCJNBR,"
					+ "ATC_TUPDT,ATC_JUPDUS,ATC_JUPDPG,ATC_JUJNAM,ATC_JUJUSR,ATC_JUJNBR)");
			sql.append(" VALUES (");
			sql.append('\'').append(sqlString(app.getCode())).append('\'');
			sql.append(", '").append(sqlString(codif.getComponentType())).append('\'');
			// The order number is appended unquoted as a number, while the text values around it
			// go through sqlString and single quotes.
			sql.append(", ").append(codif.getNumOrdSourceType());
			sql.append(", '").append(sqlString(codif.getCodification())).append('\'');
			// Characters are converted to CCSID 37 form before escaping, matching the conversion
			// back in the second lookup.
			sql.append(", '").append(
					sqlString(UnicodeConverter.convertToCCSID37(codif.getAssociatedCaracters(), false))).append("', ");
			// Creation audit values: timestamp, user id, PROGRAM, then job name, job user and job
			// number of the current connection.
			sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql.append('\'').append(PROGRAM).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// Update audit values repeat the creation ones, so a new row starts with the same
			// creation and update details apart from two separately taken timestamps.
			sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql.append('\'').append(PROGRAM).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			sql.append(')');	
			
			// The result of executeArcadSql is returned as is; unlike the lookups, any Exception,
			// not only SQLException, is caught and reported with the SQL text.
			boolean sqlResult = executeArcadSql(sql.toString());
			
			return sqlResult;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,
					sql.toString());
			return false;
		}
	}

	/**
	 * update a codification in the model
	 */
	public boolean updateCodification(Application app, Codification codif) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			// Only the code, the characters and the six update audit columns change; the creation
			// audit columns keep their values.
			sql.append("UPDATE AARCATCF1 ");
			sql.append(" SET ATC_CCDF = '").append(sqlString(codif.getCodification()))
					.append('\'');
			sql
					.append(", ATC_JCHAR = '")
					.append(
							sqlString(UnicodeConverter.convertToCCSID37(codif
									.getAssociatedCaracters(), false))).append('\'');
			sql.append(", ").append("ATC_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append("ATC_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			sql.append("ATC_JUPDPG = '").append(PROGRAM).append("', ");
			sql.append("ATC_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			sql.append("ATC_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			sql.append("ATC_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			// The row is chosen by application code, component type and order number, the same
			// three columns the second lookup filters on.
			sql.append(" WHERE ATC_CAPP = '").append(sqlString(app.getCode())).append(
					'\'');
			sql.append(" AND ATC_CTYPE = '").append(sqlString(codif.getComponentType()))
					.append('\'');
			// The order number is turned into text by sqlString and compared as a quoted literal.
			sql.append(" AND ATC_NXORD = '").append(sqlString(codif.getNumOrdSourceType())).append('\'');
			
			boolean sqlResult = executeArcadSql(sql.toString());
			
			return sqlResult;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,
					sql.toString());
			return false;
		}
	}
	
	
}
