/*
 * Lists compilation types from the AARTCPLF1 file through JDBC, and changes them by calling the
 * host program AART040G4 through the API layer. The two list methods map each row's six CPL_
 * columns onto a new CompilationType added to the caller's collection. Check, insert, update and
 * delete share one pattern: open an API action, declare AARTCPLF1 for input and output plus the
 * AARKRETF1 return file, pass an action code, copy the compilation type into the file fields with
 * fillApiFile, run the program and read what it returns. Every method returns false when not
 * connected, and reports exceptions through MessageManager before returning false.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.CompilationType;
import com.valmera.core.model.CompilationTypeSearchParameters;
import com.valmera.core.model.CompilationTypes;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Compilation type connection, enables access to the database for query,
 * creation, modification and deletion operations.
 */
public class CompilationTypeConnector extends TypesConnector {
	/**
	 * Columns read by the unfiltered list; the search list uses SELECT * but reads the same six
	 * columns by name.
	 */
	private final static String SELECT_CPL = "CPL_CCPLT,CPL_JCPOBJ,CPL_CCPOBT,CPL_CINT,CPL_UCMD,CPL_CXTYPE";
	/**
	 * Field layout declared for AARTCPLF1 when the host program is called; it names the same six
	 * columns as SELECT_CPL in a different order, and fillApiFile sets each of them by name.
	 */
	private final static String[] AARTCPLF1_CPLTYP_FIELDLIST = {"CPL_CCPLT", "CPL_JCPOBJ","CPL_CCPOBT" ,"CPL_CINT", "CPL_CXTYPE","CPL_UCMD"};

	/**
	 * Generic function for obtaining all valid compilation type
	 */
	public boolean getCompilationTypes(CompilationTypes compilTypes) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			// A plain Statement is enough here because this query has no parameters.
			Statement select = ctn.createStatement();
			try {
				// DISTINCT drops rows that repeat all six selected columns, so each distinct
				// combination appears once.
				sql.append("SELECT DISTINCT ").append(SELECT_CPL);
				sql.append(" FROM ").append(
						qualifiedFile(dmd, "AARTCPLF1 "));
				sql.append(" ORDER BY CPL_CCPLT");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while (rs.next()) {
						CompilationType type = new CompilationType();
						type.setType(nullString(rs.getString("CPL_CCPLT")));
						type
								.setPreCompilCommand(nullString(rs
										.getString("CPL_JCPOBJ")));
						type
								.setPreCompilCommandType(nullString(rs
										.getString("CPL_CCPOBT")));					
						type.setManagementMode(nullString(rs
								.getString("CPL_CINT")));
						type.setGeneratedObjectType(nullString(rs
								.getString("CPL_CXTYPE")));
						type.setCommand(nullString(rs.getString("CPL_UCMD")));
						compilTypes.addItem(type);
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
	 * Generic function for obtaining compilation types with search criteria
	 */
	public boolean getCompilationTypes(CompilationTypes compilTypes,
			CompilationTypeSearchParameters params) {
		if (!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT * ");
			sql.append("FROM ").append(
					qualifiedFile(dmd, "AARTCPLF1 "));
			// whereClause is still empty when tested below, so the single filter this method
			// supports always opens with WHERE; the AND branch is not reached with one criterion.
			String whereClause = "";
			String typeParameter = null;
			String typePattern = params.getTypePattern();
			// A null pattern, or one that trims to "*", means no filter, so every compilation type
			// is returned.
			if ((typePattern != null) && !typePattern.trim().equals("*")) {
				SQLArguments arg = new SQLArguments(typePattern);
				// patternToSql fills arg with the SQL operator and the pattern string to compare
				// with, and both are read back from it below.
				patternToSql(arg);
				String operator = arg.getOperator();
				typePattern = arg.getPatternString();
				if (whereClause.equals(""))
					whereClause = " WHERE ";
				else
					whereClause = " AND ";
				sql.append(whereClause);
				sql.append("CPL_CCPLT ").append(operator)
						.append(" ?");
				// Kept so the placeholder is bound only when the filter text was appended; without
				// the filter the statement has no parameter to bind.
				typeParameter = typePattern;
			}
			sql.append(" ORDER BY CPL_CCPLT");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			
			try {
				if (typeParameter != null) {
					select.setString(1, typeParameter);
				}
				ResultSet rs = select.executeQuery();

				try {
					while (rs.next()) {
						CompilationType type = new CompilationType();
						type.setType(nullString(rs.getString("CPL_CCPLT")));
						type
								.setPreCompilCommand(nullString(rs
										.getString("CPL_JCPOBJ")));
						type
								.setPreCompilCommandType(nullString(rs
										.getString("CPL_CCPOBT")));					
						
						type.setManagementMode(nullString(rs
								.getString("CPL_CINT")));
						type.setGeneratedObjectType(nullString(rs
								.getString("CPL_CXTYPE")));

						type.setCommand(nullString(rs.getString("CPL_UCMD")));
						compilTypes.addItem(type);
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
	 * Copies the six CompilationType values into the same-named AARTCPLF1 fields of api; if api
	 * has no file of that name, no field is set and no error is raised.
	 */
	private void fillApiFile(CompilationType ct, API api) {
		APIFile stFile = api.getFileByName("AARTCPLF1"); 
		if (stFile!=null) {
			stFile.getFieldByName("CPL_CCPLT").setValue(ct.getType());
			stFile.getFieldByName("CPL_JCPOBJ").setValue(ct.getPreCompilCommand());
			stFile.getFieldByName("CPL_CCPOBT").setValue(ct.getPreCompilCommandType());
			stFile.getFieldByName("CPL_CINT").setValue(ct.getManagementMode());
			stFile.getFieldByName("CPL_CXTYPE").setValue(ct.getGeneratedObjectType());
			stFile.getFieldByName("CPL_UCMD").setValue(ct.getCommand());
		}
	}

	/**
	 * Check a compilation type.
	 */
	public boolean check(CompilationType compilType, String ctlVal) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				// beginAPIAction is paired with endAPIAction in the outer finally, so the action
				// is closed on success, on a false result and on an exception.
				beginAPIAction();
				API api=new UnitaryAPI("AART040G4");
				// AARTCPLF1 is passed in both directions and AARKRETF1 only back to the caller;
				// its field list ARCRETF1_FIELDLIST is inherited.
				api.addFiles(initFields("AARTCPLF1", APIFile.Usage.BOTH, AARTCPLF1_CPLTYP_FIELDLIST),
						  initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));
				
				APIParameter[] paramList = new APIParameter[2];
				
				// ACT selects the host program's operation: CTL here, and WRI, UPD and DLT in the
				// methods below; only the check also passes the caller's ctlVal under ctl.
				paramList[0] = new APIParameter("ACT", "CTL");
				paramList[1] = new APIParameter("ctl", ctlVal);
				api.addParameters(paramList);
				
				fillApiFile(compilType, api);
				
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				
				boolean result=true;
				// A returned row is handed to monitorErrorMessage, whose result becomes the return
				// value; no row at all counts as success.
				if(rs.next()){
					result = monitorErrorMessage("Compilation type - Check", rs);
				}
				else{
					result = true;
				}
				
				return result;
			} catch (Exception e) {
				// The detail names the failed operation rather than SQL text, since no SQL is
				// built here.
				MessageManager.addException(e, 4).addDetail(8,
						"compilationType_check");
				return false;
			}
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Create a compilation type in the library
	 */
	public boolean insert(CompilationType compilType) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				beginAPIAction();
				API api=new UnitaryAPI("AART040G4");
				api.addFiles(initFields("AARTCPLF1", APIFile.Usage.BOTH, AARTCPLF1_CPLTYP_FIELDLIST),
						  initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));
				
				APIParameter[] paramList = new APIParameter[1];
				
				// Same call as the check, except that the action is WRI and no ctl parameter is
				// passed.
				paramList[0] = new APIParameter("ACT", "WRI");
				api.addParameters(paramList);
				
				fillApiFile(compilType, api);
				
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				
				boolean result=true;
				if(rs.next()){
					result = monitorErrorMessage("Compilation type - Insert", rs);
				}
				else{
					result = true;
				}
				
				return result;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8,
						"compilationType_insert");
				return false;
			}
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Compilation type management modification in the library
	 */
	public boolean update(CompilationType compilType) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				beginAPIAction();
				API api=new UnitaryAPI("AART040G4");
				api.addFiles(initFields("AARTCPLF1", APIFile.Usage.BOTH, AARTCPLF1_CPLTYP_FIELDLIST),
						  initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));
				
				APIParameter[] paramList = new APIParameter[1];
				
				// Same sequence as insert with action UPD; the whole compilation type, including
				// its type value, is sent.
				paramList[0] = new APIParameter("ACT", "UPD");
				api.addParameters(paramList);
				
				fillApiFile(compilType, api);
				
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				
				boolean result=true;
				if(rs.next()){
					result = monitorErrorMessage("Compilation type - update", rs);
				}
				else{
					result = true;
				}
				
				return result;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8,
						"compilationType_update");
				return false;
			}
		} finally {
			endAPIAction();
		}
	}
	
	/**
	 * Delete a compilation type from the library
	 */
	public boolean delete(CompilationType compilType) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			try {
				beginAPIAction();
				API api=new UnitaryAPI("AART040G4");
				api.addFiles(initFields("AARTCPLF1", APIFile.Usage.BOTH, AARTCPLF1_CPLTYP_FIELDLIST),
						  initFields("AARKRETF1", APIFile.Usage.OUT,ARCRETF1_FIELDLIST));
				
				APIParameter[] paramList = new APIParameter[1];
				
				// Action DLT; fillApiFile still sends all six fields, not only the type.
				paramList[0] = new APIParameter("ACT", "DLT");
				api.addParameters(paramList);
				
				fillApiFile(compilType, api);
				
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				
				boolean result=true;
				if(rs.next()){
					result = monitorErrorMessage("Compilation type - Delete", rs);
				}
				else{
					result = true;
				}
				
				return result;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8,
						"compilationType_delete");
				return false;
			}
		} finally {
			endAPIAction();
		}
	}
}
