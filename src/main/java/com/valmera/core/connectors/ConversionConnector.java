/*
 * Loads conversions into the caller's list with a single SQL query; each conversion is a
 * source-type row of AARTTYPF1 with its object type, compilation type, header option and order
 * number. The statement and result set are closed in the finally block whatever happens, and an
 * SQL error is reported and turned into false.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Conversion;
import com.valmera.core.model.Conversions;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connector d'accès aux conversions existantes
 */
public class ConversionConnector extends ArcadConnector {
	/**
	 * Charge la liste des conversions existantes.
	 */
	public boolean getConversions(Conversions conversions) {
		if (!IsConnected()) {
					return false;
				}
				Statement select = null;
				ResultSet rs = null;
				try {
					Connection ctn = getParent().getConnection().getConnection();
					DatabaseMetaData dmd = ctn.getMetaData();
					select = ctn.createStatement();
					// The shared select list ends with the alias Typ and a trailing space, so each
					// branch can append its Where clause directly.
					String selectCommun = new StringBuilder(
							"Select TYP_CTYPE, TYP_CXTYPE, TYP_CCSTD, TYP_CCPLT, TYP_NXORD From ")
					.append(qualifiedFile(dmd, "AARTTYPF1 ")).append("Typ ").toString();
					StringBuilder sql = new StringBuilder(selectCommun);
					// First branch: source rows (TYP_CISSRC '1') with an empty object type. Second
					// branch: source rows whose object type is itself the type of a non-source
					// row. Order By sorts the combined result by source type.
					sql.append("Where TYP_CISSRC = '1' And TYP_CXTYPE = '' ").append(
							"Union All ").append(selectCommun).append(
							"Where TYP_CISSRC = '1' And ")
							.append(
									"Exists (Select * From AARTTYPF1 Typ2 Where Typ2.TYP_CISSRC <> '1' and Typ2.TYP_CTYPE = Typ.TYP_CXTYPE) ")
							.append("Order By TYP_CTYPE For Read Only Optimize For All Rows");
					rs = select.executeQuery(sql.toString());
					while (rs.next()) {
						Conversion c = new Conversion();
						c.setId(rs.getInt("TYP_NXORD"));
						c.setSourceType(nullString(rs.getString("TYP_CTYPE")).trim());
						c.setObjectType(nullString(rs.getString("TYP_CXTYPE")).trim());
						c.setCompilType(nullString(rs.getString("TYP_CCPLT")).trim());
						c.setUpdateHeader(nullString(rs.getString("TYP_CCSTD"))
								.trim());
						conversions.add(c);
					}
				} catch (SQLException e) {
					MessageManager.addException(e, 4).addDetail(8,
					"getConversions");
					return false;
				} finally {
					closeSqlObjects(rs);
					closeSqlObjects(select);
				}
				return true;
	}

}
