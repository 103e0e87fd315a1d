/*
 * Reads and maintains object-type rows of AARTTYPF1. The query methods run SQL through the
 * parent's JDBC connection and add the rows they find to an ObjectTypes collection. The check,
 * insert, update and delete methods instead pass a SourceType to the host program AART020G4
 * through a UnitaryAPI call. fillSourceTypeFromResultSet turns a queried row into a SourceType,
 * and fillApiFile copies a SourceType into the API's AARTTYPF1 record. Every public method returns
 * false at once when not connected, and reports SQL or API failures to MessageManager rather than
 * throwing.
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
import com.valmera.core.model.ObjectTopologies;
import com.valmera.core.model.ObjectTopology;
import com.valmera.core.model.ObjectType;
import com.valmera.core.model.ObjectTypeSearchParameters;
import com.valmera.core.model.ObjectTypes;
import com.valmera.core.model.SourceType;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ObjectTypeConnector extends TypesConnector {

	/**
	 * Names exactly the sixteen fields that fillApiFile sets, and is passed to initFields for the
	 * AARTTYPF1 file in every API call, so a column sent to the program belongs in both places.
	 */
	private final static String [] AARTTYPF1_OBJ_FIELDLIST = {"TYP_CTYPE", "TYP_COASRC", "TYP_COSSRC",
																"TYP_CXRFCA", "TYP_NXRFSQ", "TYP_CISOS",
																"TYP_CISSQL", "TYP_CISDTC", "TYP_CISIFS",
																"TYP_CAUTOR", "TYP_CISSQM", "TYP_UCDDSP",
																"TYP_UCDEDT", "TYP_UCDPRT", "TYP_UCDATR",
																"TYP_CISSRC"};

	/**
	 * Constructor.
	 */
	public ObjectTypeConnector() {
		super();
	}

	/**
	 * Retourne un objet SourceType à partir du ResultSet éponyme. 
	 */
	private SourceType fillSourceTypeFromResultSet(ResultSet rs) throws SQLException {
		// Reads TYP_NXORD and TYP_NORD, which the SELECT * queries supply; on the two-column
		// select of getObjectTypesForSourceType these reads would raise SQLException. The display,
		// edit, print and attribute commands are not read from the row.
		SourceType type = new SourceType();
		type.setComponentType(nullString(rs.getString("TYP_CTYPE")));
		type.setNumOrdSourceType(rs.getInt("TYP_NXORD"));
		type.setNumOrdCompil(rs.getInt("TYP_NORD"));
		type.setObjWithSource(rs.getString("TYP_COASRC"));
		type.setObjWithoutSource(rs.getString("TYP_COSSRC"));
		type.setCrossRefCategory(rs.getString("TYP_CXRFCA"));
		type.setCrossRefSequence(rs.getInt("TYP_NXRFSQ"));
		type.setOs400Obj(rs.getString("TYP_CISOS"));
		type.setSqlObj(rs.getString("TYP_CISSQL"));
		type.setDtcObj(rs.getString("TYP_CISDTC"));
		type.setIfsObj(rs.getString("TYP_CISIFS"));
		type.setAutoRefObj(rs.getString("TYP_CAUTOR"));
		type.setSqlManagement(rs.getString("TYP_CISSQM"));
		return type;
	}

	/**
	 * Récupère la liste des types d'objet
	 */
	public boolean getObjectTypes(ObjectTypes objectTypes) {
		// Without a connection nothing is queried and the collection is left as it was.
		if(!IsConnected()) {
			return false;
		}
		// Created before the try so that the catch can attach the SQL text built so far to the
		// error report.
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT DISTINCT * ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1"));
				// Rows with TYP_CISSRC='1' are excluded here, and getL4GObjectTypesForSourceType
				// reads exactly those rows. Of the remaining rows, only types flagged 'Y' for
				// OS/400 or IFS are returned.
				sql.append(" WHERE TYP_CISSRC<>'1'");
				sql.append(" AND (TYP_CISOS='Y'");
				sql.append(" OR TYP_CISIFS='Y')");
				sql.append(" ORDER BY TYP_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while(rs.next()) {
						SourceType type = fillSourceTypeFromResultSet(rs);
						// Each type gets its own ObjectTopologies built from its settings. When at
						// least one topology results, the library of the first one becomes the
						// type's creation library; otherwise that value stays unset.
						ObjectTopologies topologies = new ObjectTopologies();
						topologies.populateFromSourceType(type);
						if(topologies.count()>0){
							ObjectTopology topology = topologies.getList().get(0);
							type.setCreationLibTyp(topology.getObjLibTopology());
						}
						objectTypes.addItem(type);
					}
				} finally {
					// The nested finally blocks close the result set before its statement, even
					// when mapping a row throws.
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			// The exception is recorded with the SQL text as detail. Rows added before the failure
			// remain in objectTypes, and the method returns false.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());			
			return false;
		}
	}

	/**
	 * Same table and row mapping as the unfiltered overload, without DISTINCT or the topology
	 * library. The type flags come from params and are joined with OR inside one parenthesised
	 * group. Example: requesting OS/400 and IFS appends " AND (TYP_CISOS='Y' OR TYP_CISIFS='Y')".
	 * With no flag requested, no group is added, and every row whose TYP_CISSRC is not '1' comes
	 * back.
	 */
	public boolean getObjectTypes(ObjectTypes objectTypes, ObjectTypeSearchParameters params) {
		if(!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1"));
				sql.append(" WHERE TYP_CISSRC<>'1'");
				// whereClause stays empty until the first requested flag. That flag is prefixed
				// with AND and opens the parenthesis, and each later flag is prefixed with OR.
				// isOpenParenthesis ensures only one '(' is written.
				String whereClause = "";
				boolean isWithOs400Types = params.isWithOs400Types();
				boolean isWithSqlTypes = params.isWithSqlTypes();
				boolean isWithDtcTypes = params.isWithDtcTypes();
				boolean isWithIfsTypes = params.isWithIfsTypes();
				String typeSrcPattern = params.getTypeSrcPattern();
				boolean isOpenParenthesis = false;
				if(isWithOs400Types){
					whereClause = " AND ";
					sql.append(whereClause).append('(');
					isOpenParenthesis = true;
					sql.append("TYP_CISOS='").append("Y").append('\'');
				}
				if(isWithSqlTypes){
					if (whereClause.equals("")){
						whereClause = " AND ";
					}else{
						whereClause = " OR ";
					}
					sql.append(whereClause);
					if (!isOpenParenthesis){
						sql.append('(');
						isOpenParenthesis = true;
					}
					sql.append("TYP_CISSQL='").append("Y").append('\'');
				}
				if(isWithDtcTypes){
					if (whereClause.equals("")){
						whereClause = " AND ";
					}else{
						whereClause = " OR ";
					}
					sql.append(whereClause);
					if (!isOpenParenthesis){
						sql.append('(');
						isOpenParenthesis = true;
					}
					sql.append("TYP_CISDTC = '").append("Y").append('\'');
				}
				if(isWithIfsTypes){
					if (whereClause.equals("")){
						whereClause = " AND ";
					}else{
						whereClause = " OR ";
					}
					sql.append(whereClause);
					if (!isOpenParenthesis){
						sql.append('(');
						isOpenParenthesis = true;
					}
					sql.append("TYP_CISIFS='").append("Y").append('\'');
				}
				// Closes the group only when some flag opened it, which keeps the parentheses
				// balanced.
				if(isOpenParenthesis){
					sql.append(')');
				}
				// A null pattern, or '*' after trimming, means all types, so no TYP_CTYPE
				// condition is added.
				if((typeSrcPattern!=null) && (!typeSrcPattern.trim().equals("*"))){
					SQLArguments arg = new SQLArguments(typeSrcPattern);
					// patternToSql fills arg with the comparison operator and the pattern string
					// that the condition below uses.
					patternToSql(arg);
					String operator = arg.getOperator();
					typeSrcPattern = arg.getPatternString();
					// quotes are doubled so the pattern stays inside the SQL string literal
					sql.append(" AND TYP_CTYPE").append(operator).append('\'').append(String.valueOf(typeSrcPattern).replace("'", "''")).append('\'');
				}
				sql.append(" ORDER BY TYP_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while(rs.next()) {
						SourceType sourceType = fillSourceTypeFromResultSet(rs);
						if(sourceType != null){
							objectTypes.addItem(sourceType);
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());			
			return false;
		}
	}

	/**
	 * Keeps only rows whose TYP_CISSRC is not '1', whose code is not empty and whose TYP_COASRC is
	 * 'Y'. Because the filter fixes TYP_COASRC, DISTINCT over the two columns gives one ObjectType
	 * per type code, with only the type set.
	 */
	public boolean getObjectTypesForSourceType(ObjectTypes objectTypes) {
		if(!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT DISTINCT TYP_CTYPE, TYP_COASRC ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1"));
				sql.append(" WHERE TYP_CISSRC<>'1'");
				sql.append(" AND TYP_CTYPE <> ''");
				sql.append(" AND TYP_COASRC = '" + "Y" + '\'');
				sql.append(" ORDER BY TYP_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while(rs.next()) {
						ObjectType type = new ObjectType();
						type.setType(rs.getString("TYP_CTYPE"));
						objectTypes.addItem(type);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());			
			return false;
		}
	}



	/**
	 * Récupère la liste des types d'objet de L4G pour la possibilité de modification du type d'objet renseigné
	 */
	public boolean getL4GObjectTypesForSourceType(ObjectTypes objectTypes) {
		// Reads the complementary rows, those with TYP_CISSRC='1', limited to level *L4G. Since
		// TYP_CLVL is fixed by the filter, DISTINCT gives one ObjectType per L4G type code.
		if(!IsConnected()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try {
				sql.append("SELECT DISTINCT TYP_CL4GTY, TYP_CLVL ");
				sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1"));
				sql.append(" WHERE TYP_CISSRC='1'");
				sql.append(" AND TYP_CLVL = '").append("*L4G").append('\'');
				sql.append(" ORDER BY TYP_CL4GTY");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try {
					while(rs.next()) {
						ObjectType type = new ObjectType();
						type.setL4GType(rs.getString("TYP_CL4GTY"));
						objectTypes.addItem(type);
					}
				} finally {
					rs.close();
				}
			} finally {
				select.close();
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());			
			return false;
		}
	}

	/**
	 * Copies the SourceType into the API's AARTTYPF1 record; if the API has no file of that name,
	 * no value is set. The cross-reference sequence is sent as text. TYP_CISSRC is always sent as
	 * "0", a value that passes the TYP_CISSRC<>'1' filter of the object-type queries.
	 */
	private void fillApiFile(SourceType st, API api){

		APIFile stFile = api.getFileByName("AARTTYPF1");
		if (stFile != null) {
			stFile.getFieldByName("TYP_CTYPE").setValue(st.getComponentType());
			stFile.getFieldByName("TYP_COASRC").setValue(st.getObjWithSource());
			stFile.getFieldByName("TYP_COSSRC").setValue(st.getObjWithoutSource());
			stFile.getFieldByName("TYP_CXRFCA").setValue(st.getCrossRefCategory());
			stFile.getFieldByName("TYP_NXRFSQ").setValue(String.valueOf(st.getCrossRefSequence()));
			stFile.getFieldByName("TYP_CISOS").setValue(st.getOs400Obj());
			stFile.getFieldByName("TYP_CISSQL").setValue(st.getSqlObj());
			stFile.getFieldByName("TYP_CISDTC").setValue(st.getDtcObj());
			stFile.getFieldByName("TYP_CISIFS").setValue(st.getIfsObj());
			stFile.getFieldByName("TYP_CAUTOR").setValue(st.getAutoRefObj());
			stFile.getFieldByName("TYP_CISSQM").setValue(st.getSqlManagement());
			stFile.getFieldByName("TYP_UCDDSP").setValue(st.getDisplayCommand());
			stFile.getFieldByName("TYP_UCDEDT").setValue(st.getEditionCommand());
			stFile.getFieldByName("TYP_UCDPRT").setValue(st.getPrintCommand());
			stFile.getFieldByName("TYP_UCDATR").setValue(st.getAttrDisplayCommand());
			stFile.getFieldByName("TYP_CISSRC").setValue("0");
		}
	}

	/**
	 * Vérifie la compatibilité d'écriture du TypeSrc
	 * @param sourceType le typeSrc à vérifier
	 * @param ctlVal le type de contrôle à effectuer
	 */		
	public boolean check(SourceType sourceType, String ctlVal) {
		if(!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			// beginAPIAction is paired with endAPIAction in the finally block, which runs even
			// when building or executing the program throws.
			beginAPIAction();
			// AART020G4 gets the AARTTYPF1 record with usage BOTH and returns its messages in
			// AARKRETF1. ACT selects the action, CTL here, and the ctl parameter carries the
			// caller's control type.
			API api = new UnitaryAPI("AART020G4");
			api.addFiles(initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_OBJ_FIELDLIST),
					initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			api.addParameters(new APIParameter[]{
					new APIParameter("ACT", "CTL"),//ACTION : CONTRÔLE
					new APIParameter("TYP", "OBJ"),//TYPE : OBJET
					new APIParameter("ctl", ctlVal)});//TYPE DE CONTROLE
			fillApiFile(sourceType, api);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			boolean result = true;
			// An empty result means the program returned nothing and counts as success; otherwise
			// monitorErrorMessage decides from the returned rows.
			if (rs.next()){
				result = monitorErrorMessage("Source type - Check", rs);
			}else{
				result = true;
			}
			return result;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "sourceType_check");
		} finally {
			endAPIAction();
		}
		// Reached only after an exception, which has already been recorded.
		return false;
	}	


	/**
	 * Insert un typeSrc
	 * @param sourceType le typeSrc à insérer
	 */		
	public boolean insert(SourceType sourceType) {
		if(!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AART020G4");
			api.addFiles(initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_OBJ_FIELDLIST),
					initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			// Same call as check, but with ACT=WRI and no control-type parameter; the outcome
			// rules are identical.
			api.addParameters(new APIParameter[]{
					new APIParameter("ACT", "WRI"),//ACTION : WRITE
					new APIParameter("TYP", "OBJ")});//TYPE : OBJET
			fillApiFile(sourceType, api);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			boolean result = true;
			if (rs.next()){
				result = monitorErrorMessage("Object type - Insert", rs);
			}else{
				result = true;
			}
			return result;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "objectType_insert");
		} finally {
			endAPIAction();
		}
		return false;
	}	



	/**
	 * Update un typeSrc
	 * @param sourceType le typeSrc à mettre à jour
	 */		
	public boolean update(SourceType sourceType) {
		if(!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AART020G4");
			api.addFiles(initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_OBJ_FIELDLIST),
					initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			// Same call as insert, with ACT=UPD.
			api.addParameters(new APIParameter[]{
					new APIParameter("ACT", "UPD"),//ACTION : UPDATE
					new APIParameter("TYP", "OBJ")});//TYPE : OBJET
			fillApiFile(sourceType, api);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			boolean result = true;
			if (rs.next()){
				result = monitorErrorMessage("Object type - Update", rs);
			}else{
				result = true;
			}
			return result;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "objectType_update");
		} finally {
			endAPIAction();
		}
		return false;
	}	

	/**
	 * Delete un typeSrc
	 * @param sourceType le typeSrc à supprimer
	 */		
	public boolean delete(SourceType sourceType) {
		if(!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AART020G4");
			api.addFiles(initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_OBJ_FIELDLIST),
					initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			// ACT=DLT; the whole record is still sent, not just the type code.
			api.addParameters(new APIParameter[]{
					new APIParameter("ACT", "DLT"),//ACTION : DELETE
					new APIParameter("TYP", "OBJ")});//TYPE : OBJET
			fillApiFile(sourceType, api);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			boolean result = true;
			if (rs.next()){
				result = monitorErrorMessage("Object type - Delete", rs);
			}else{
				result = true;
			}
			return result;
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "objectType_delete");
		} finally {
			endAPIAction();
		}
		return false;
	}	
}
