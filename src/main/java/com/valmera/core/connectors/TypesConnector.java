package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * Provides read access to the types tables for the database.
 *
 */
public class TypesConnector extends ArcadConnector {
	public static final String CHECK_WRITE  = "WRI";
	public static final String CHECK_UPDATE = "UPD";
	public static final String CHECK_DELETE = "DEL";

	protected static final String OP_LIKE  = "LIKE";
	protected static final String OP_EQUAL = "=";
	protected static final String WILDCARD = "*";
	protected static final String L4G = "*L4G";
	protected static final String YES = "Y";
	protected static final String NO  = "N";
		
	/**
	 * Carries a search pattern and the SQL operator to use with it. patternToSql rewrites both in
	 * place.
	 */
	protected class SQLArguments
	{
		private String patternString;
		
		private String Operator;
		
		SQLArguments(String arg) {
			patternString = arg;
		}
		
		public String getPatternString() {
			return patternString;
		}

		public void setPatternString(String patternString) {
			this.patternString = patternString;
		}

		public String getOperator() {
			return Operator;
		}

		public void setOperator(String operator) {
			Operator = operator;
		}
	}

	/**
	 * Turns "*" wildcards into a LIKE pattern; the pattern must not be null. Text with no "*", or
	 * only an inner one such as "A*B", stays unchanged with "=". A lone "*" or "**" becomes "%%"
	 * with LIKE.
	 */
	protected void patternToSql(SQLArguments arg ) {
		
		String pattern = arg.getPatternString();
		// default operator for pattern like kind 
		String operator = OP_EQUAL;

		// first get the begin and end indexes of wilcards 
		int wcStartIdx = pattern.indexOf(WILDCARD);
		int wcEndIdx = pattern.lastIndexOf(WILDCARD);
		int lastCarIdx = pattern.length() - 1 ;
		// test if theres no wildcards
		// change nothing 
		if ( wcStartIdx > -1 && wcEndIdx > wcStartIdx ) {
			// keep the text between the first and the last wildcard
			pattern = pattern.substring(wcStartIdx + 1, wcEndIdx);
			// Text outside the outer wildcards is dropped: "AB*CD*EF" becomes "%CD%".
			pattern = "%".concat(pattern).concat("%");
			operator = OP_LIKE ;
		} else  if ( wcStartIdx == 0 ){ // test if only one WC in the first pos ( next exp )
			// A single leading wildcard also matches anywhere: "*ABC" becomes "%ABC%".
			pattern = pattern.substring( wcStartIdx + 1);
			pattern = "%".concat(pattern).concat("%");
			operator = OP_LIKE ;
		} else if (wcStartIdx > -1 && wcStartIdx == lastCarIdx){
			// we have a trailing wildcard
			pattern = pattern.substring( 0, wcStartIdx);
			// "ABC*" becomes "ABC%", a prefix match.
			pattern = pattern.concat("%");
			operator = OP_LIKE ;
		}
		arg.setPatternString(pattern);
		arg.setOperator(operator);
	}

	/**
	 * Resolves a library in three lookups: the application's operational libs id, the id of the
	 * library type code, then the library for that pair. Returns null when disconnected or on SQL
	 * error.
	 */
	protected String getLibraryName(String appCode, String libType) {
		String  libName = "";
		// Function is not working if disconnected.
		if (!IsConnected())
			return null;

		StringBuilder sql = new StringBuilder("");
		try {
			// Create a statement with the current connection.
			Connection ctn = this.getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Statement select = ctn.createStatement();
			try {
				// first get the application operational libs id
				sql.append("SELECT APP_ILOL ");
				sql.append("FROM ").append(this.qualifiedFile(dmd, "AARCAPPF1 "));
				sql.append(" WHERE APP_CAPP = '").append(StringTools.quotedString(appCode)).append("' ");
				ResultSet rs = select.executeQuery(sql.toString());
				// Zero means not found. When several rows match, the last one read wins.
				int appOpLibsId = 0;
				try {
					while (rs.next()) {
						appOpLibsId = rs.getInt("APP_ILOL");
					}
				} finally {
					rs.close();
				}
				// A zero id stops the chain, leaving libName at its initial value.
				if ( appOpLibsId != 0 ) {
					// get the lib code id
					sql = new StringBuilder("");
					sql.append("SELECT LCL_ILCL ");
					sql.append("FROM ").append(this.qualifiedFile(dmd, "AARTLCLF1 "));
					sql.append(" WHERE LCL_CLCL = '").append(StringTools.quotedString(libType)).append("' ");
					// The same Statement is reused. The previous result set is already closed.
					rs = select.executeQuery(sql.toString());
					int libCodId = 0;
					try {
						while (rs.next()) {
							libCodId = rs.getInt("LCL_ILCL");
						}
					} finally {
						rs.close();
					}
					if ( libCodId != 0 ) {
						// Now get the library name 
						sql = new StringBuilder("");
						sql.append("SELECT LOI_JLIB ");
						sql.append("FROM ").append(this.qualifiedFile(dmd, "AARCLOIF1 "));
						sql.append(" WHERE LOI_ILOL = ").append(appOpLibsId);
						sql.append(" AND LOI_ILOI = ").append(libCodId);
						rs = select.executeQuery(sql.toString());
						try {
							while (rs.next()) {
								libName =  nullString(rs.getString("LOI_JLIB"));
							}
						} finally {
							rs.close();
						}
					}
					
				} 
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return null;
		}
		// The stored name is converted back from CCSID 37, including when no lookup succeeded.
		return UnicodeConverter.convertFromCCSID37(libName);
	}
}
