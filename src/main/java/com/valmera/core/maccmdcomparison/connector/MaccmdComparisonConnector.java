package com.valmera.core.maccmdcomparison.connector;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.values.APIBoolean1;
import com.valmera.core.api.values.APIBooleanStar;
import com.valmera.core.api.values.APIBooleanX;
import com.valmera.core.api.values.APIBooleanY;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.maccmdcomparison.model.MaccmdComparison;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonDifferences;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonHeader;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonHeaderDifference;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonHeaders;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonParameterDifference;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonSequenceDifference;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisons;
import com.valmera.core.maccmdcomparison.reflection.DBFieldMapping;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroParameter;
import com.valmera.core.model.macros.MacroParameters;
import com.valmera.core.model.macros.MacroSequence;
import com.valmera.core.model.macros.MacroSequences;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Reads macro comparison results from the F1 tables and saved macro definitions from the F2
 * tables. Every public method checks the connection first. SQL failures are logged through
 * MessageManager and reported as false or null instead of being thrown, so callers must test the
 * result.
 */
public class MaccmdComparisonConnector extends ArcadConnector {
	
	/**
	 * Comparison result tables. Header, parameter and sequence difference rows are selected by
	 * comparison id plus header id.
	 */
	protected final String COMPARISON_GENERAL_TABLE		= "AARTMCZF1";
	protected final String COMPARISON_HEADER_TABLE		= "AARTMCHF1";
	protected final String COMPARISON_PARMETER_TABLE	= "AARTMCPF1";
	protected final String COMPARISON_SEQUENCE_TABLE	= "AARTMCSF1";
	
	/**
	 * Saved macro tables, selected by save id. Parameter and sequence rows are also filtered by
	 * macro name.
	 */
	protected final String SAVEMACRO_HEADER_TABLE		= "AARTMCHF2";
	protected final String SAVEMACRO_PARMETER_TABLE		= "AARTMCPF2";
	protected final String SAVEMACRO_SEQUENCE_TABLE		= "AARTMCSF2";
	/**
	 * Holds the texts referenced by the text ids stored in the saved tables. The FILE_ names below
	 * go into MMT_JFILE, so a text id is matched only among rows tagged with the name for the
	 * entity being filled.
	 */
	protected final String SAVEMACRO_TRANSLATE_TABLE	= "AARTMCTF2";
	   
	//Fields
	private final String FILE_AARTMMHF1 = "AARTMMHF1";
	private final String FILE_AARTMMPF1 = "AARTMMPF1";
	private final String FILE_AARTMMSF1 = "AARTMMSF1";
	
    /******************************************************************************************************************/
	/* GET MCZ                                                                                                        */
	/******************************************************************************************************************/
	private String createMaccmdComparisonSelectionSQLOrder(DatabaseMetaData dmd) throws SQLException{
		// There is no WHERE clause, so every comparison row is read. DISTINCT collapses rows whose
		// selected columns are all equal.
		final StringBuilder querySQL = new StringBuilder("");
		querySQL.append("SELECT DISTINCT ");
		querySQL.append("MCZ_IMCZ, MCZ_JMAC1, MCZ_JMAC1L, MCZ_JMAC2, MCZ_JMAC2L, MCZ_CTXT, ");
		querySQL.append("MCZ_JLST, MCZ_JLSTL, ");
		querySQL.append("MCZ_CHDR, MCZ_CHDRTX, MCZ_CPRM, MCZ_CPRMTX, MCZ_CSEQ, MCZ_CSEQ, MCZ_CSEQTX, MCZ_CEMBTX, "); 
		querySQL.append("MCZ_CSTS, MCZ_TSTRT, MCZ_TENDT, ");
		querySQL.append("MCZ_NNBMAC, MCZ_NNWMAC, MCZ_NDLMAC, MCZ_NSMMAC, MCZ_NDFMAC ");
		querySQL.append("FROM ").append(qualifiedFile(dmd, COMPARISON_GENERAL_TABLE));
		querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
		return querySQL.toString();
	}

	
	/**
	 * Populate the Object by scanning all the {@link MaccmdComparisons} from the table
	 * @param maccmdComparisons - {@link MaccmdComparisons} the Object to populate from the table
	 * @return boolean - true if the operation succeed.
	 */
	public boolean getMaccmdComparisons(MaccmdComparisons maccmdComparisons) {
		// Without a connection the collection is left untouched.
		if (!IsConnected()) return false;
		Statement			statementSQL		= null;
		ResultSet			resultsSQL			= null;
					 	 	
		MaccmdComparison	maccmdComparison 	= null;
		String 				querySQL			= "";
		try {
			Connection connectSQL 	= getParent().getConnection().getConnection();
			DatabaseMetaData dmd 	= connectSQL.getMetaData();//get the DBMD from the Connection		
			
			statementSQL = connectSQL.createStatement();
			querySQL = createMaccmdComparisonSelectionSQLOrder(dmd);
			
			resultsSQL = statementSQL.executeQuery(querySQL);
			// Rows are appended to whatever the collection already holds. Zero rows still returns
			// true with nothing added.
			while(resultsSQL.next()) {// while there is a found result
				maccmdComparison = new MaccmdComparison();	// new object for each row
				maccmdComparison.setComparisonId(resultsSQL.getInt("MCZ_IMCZ"));
				maccmdComparison.setDescription(nullString(resultsSQL.getString("MCZ_CTXT")));
				maccmdComparison.setObjectRefName(convert(resultsSQL,"MCZ_JMAC1"));
				maccmdComparison.setObjectRefLibrary(convert(resultsSQL,"MCZ_JMAC1L"));
				maccmdComparison.setObjectCompName(convert(resultsSQL,"MCZ_JMAC2"));
				maccmdComparison.setObjectCompLibrary(convert(resultsSQL,"MCZ_JMAC2L"));
				maccmdComparison.setListLibrary(convert(resultsSQL,"MCZ_JLSTL"));
				maccmdComparison.setListName(convert(resultsSQL,"MCZ_JLST"));
				// Comparison flags are stored as "1"/"0", hence index 0.
				maccmdComparison.setAreHeadersCompared(getBooleanFromField(resultsSQL.getString("MCZ_CHDR"),0));
				maccmdComparison.setAreHeadersTextsCompared(getBooleanFromField(resultsSQL.getString("MCZ_CHDRTX"),0));
				maccmdComparison.setAreParametersCompared(getBooleanFromField(resultsSQL.getString("MCZ_CPRM"),0));
				maccmdComparison.setAreParametersTextsCompared(getBooleanFromField(resultsSQL.getString("MCZ_CPRMTX"),0));
				maccmdComparison.setAreSequencesCompared(getBooleanFromField(resultsSQL.getString("MCZ_CSEQ"),0));
				maccmdComparison.setAreSequencesTextsCompared(getBooleanFromField(resultsSQL.getString("MCZ_CSEQTX"),0));
				maccmdComparison.setAreEmbeddedTextsCompared(getBooleanFromField(resultsSQL.getString("MCZ_CEMBTX"),0));
				maccmdComparison.setStatus(resultsSQL.getString("MCZ_CSTS"));
				maccmdComparison.setStartDate(resultsSQL.getTimestamp("MCZ_TSTRT"));
				maccmdComparison.setEndDate(resultsSQL.getTimestamp("MCZ_TENDT"));
				maccmdComparison.setNumberOfMacrosCompared(resultsSQL.getInt("MCZ_NNBMAC"));
				maccmdComparison.setNumberOfNewMacros(resultsSQL.getInt("MCZ_NNWMAC"));
				maccmdComparison.setNumberOfDeletedMacros(resultsSQL.getInt("MCZ_NDLMAC"));
				maccmdComparison.setNumberOfIdenticalMacros(resultsSQL.getInt("MCZ_NSMMAC"));
				maccmdComparison.setNumberOfMacrosWithDifferences(resultsSQL.getInt("MCZ_NDFMAC"));

				maccmdComparisons.addItem(maccmdComparison);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL);
			return false;
		} finally {
			// Both objects are closed on success and on failure, result set before statement.
			closeSqlObjects(resultsSQL);
			closeSqlObjects(statementSQL);
		}
	}
	/******************************************************************************************************************/
	/* GET MCH                                                                                                        */
	/******************************************************************************************************************/
	/**
	 * Create the query selecting the macro comparison headers of a comparison
	 * @param dmd {@link DatabaseMetaData} - metaData from the server
	 * @param maccmdComparisonId - int - the comparison id
	 * @return the query
	 * @throws SQLException
	 */
	private String createMaccmdComparisonHeaderSQLOrder(DatabaseMetaData dmd, final int maccmdComparisonId) throws SQLException{
		final StringBuilder querySQL = new StringBuilder("");
		querySQL.append("SELECT DISTINCT MCH_IMCZ, MCH_NMCH, ");
		querySQL.append("MCH_JMAC1, MCH_JMAC1L, MCH_CTXT1, MCH_IMMI1, ");
		querySQL.append("MCH_JMAC2, MCH_JMAC2L, MCH_CTXT2, MCH_IMMI2, ");  
		querySQL.append("MCH_CSTS, MCH_TSTRT, MCH_TENDT, ");
		querySQL.append("MCH_NDFHDR, ");
		querySQL.append("MCH_NNWPRM, MCH_NDLPRM, MCH_NSMPRM, MCH_NDFPRM, MCH_NMVPRM, ");
		querySQL.append("MCH_NNWSEQ, MCH_NDLSEQ, MCH_NSMSEQ, MCH_NDFSEQ, MCH_NMVSEQ ");
		querySQL.append("FROM ").append(qualifiedFile(dmd, COMPARISON_HEADER_TABLE));
		// The id is an int written as digits, so no quoting is needed. For example, 42 gives
		// "WHERE MCH_IMCZ = 42".
		querySQL.append(" WHERE MCH_IMCZ = ").append(String.valueOf(maccmdComparisonId));
		querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
		return querySQL.toString();
	}
	
	/**
	 * Populate the Object by scanning all the {@link MaccmdComparisonHeader} from the table
	 * @param maccmdComparisonHeaders - {@link MaccmdComparisonHeaders} the Object to populate from the table
	 * @return boolean - true if the operation succeed.
	 */
	public boolean getMaccmdComparisonHeaders(MaccmdComparisonHeaders maccmdComparisonHeaders) {
		if (!IsConnected()) return false;// control the connection
		Statement				statementSQL		= null;
		ResultSet				resultsSQL			= null;
		MaccmdComparisonHeader	maccmdComparisonHeader = null;
		String 					querySQL			= "";
		try {
			Connection connectSQL 	= getParent().getConnection().getConnection();
			DatabaseMetaData dmd 	= connectSQL.getMetaData();//get the DBMD from the Connection
			statementSQL = connectSQL.createStatement();
			// The parent comparison must be set on the collection, because its id selects the
			// headers.
			final int parentMaccmdComparisonId = maccmdComparisonHeaders.getParentMaccmdComparison().getComparisonId();
			querySQL = createMaccmdComparisonHeaderSQLOrder(dmd, parentMaccmdComparisonId);
			resultsSQL = statementSQL.executeQuery(querySQL);
			while(resultsSQL.next()) {//while results.next
				maccmdComparisonHeader = new MaccmdComparisonHeader();	// new object for each row
				maccmdComparisonHeader.setComparisonId(resultsSQL.getInt("MCH_IMCZ"));
				maccmdComparisonHeader.setHeaderId(resultsSQL.getInt("MCH_NMCH"));
				// A new MacroCommand is created for each side so the name and library can be
				// stored on it.
				maccmdComparisonHeader.setMacroReference(new MacroCommand());
				maccmdComparisonHeader.getMacroReference().setName(convert(resultsSQL,"MCH_JMAC1"));
				maccmdComparisonHeader.getMacroReference().setLibrary(convert(resultsSQL,"MCH_JMAC1L"));
				maccmdComparisonHeader.setMacroReferenceText(nullString(resultsSQL.getString("MCH_CTXT1").trim()));
				// These save ids are the values the loadXxxUsingSaveId methods take to reread the
				// saved macro definitions.
				maccmdComparisonHeader.setMacroReferenceSaveId(resultsSQL.getInt("MCH_IMMI1"));
				maccmdComparisonHeader.setMacroCompared(new MacroCommand());
				maccmdComparisonHeader.getMacroCompared().setName(convert(resultsSQL,"MCH_JMAC2"));
				maccmdComparisonHeader.getMacroCompared().setLibrary(convert(resultsSQL,"MCH_JMAC2L"));
				maccmdComparisonHeader.setMacroComparedText(nullString(resultsSQL.getString("MCH_CTXT2").trim()));
				maccmdComparisonHeader.setMacroComparedSaveId(resultsSQL.getInt("MCH_IMMI2"));
				maccmdComparisonHeader.setStatus(resultsSQL.getString("MCH_CSTS"));
				maccmdComparisonHeader.setStartDate(resultsSQL.getTimestamp("MCH_TSTRT"));
				maccmdComparisonHeader.setEndDate(resultsSQL.getTimestamp("MCH_TENDT"));
				maccmdComparisonHeader.setNumberOfHeaderDifferences(resultsSQL.getInt("MCH_NDFHDR"));
				maccmdComparisonHeader.setNumberOfNewParameters(resultsSQL.getInt("MCH_NNWPRM"));
				maccmdComparisonHeader.setNumberOfDeletedParameters(resultsSQL.getInt("MCH_NDLPRM"));
				maccmdComparisonHeader.setNumberOfIdenticalParameters(resultsSQL.getInt("MCH_NSMPRM"));
				maccmdComparisonHeader.setNumberOfParamatersWithDifferences(resultsSQL.getInt("MCH_NDFPRM"));
				maccmdComparisonHeader.setNumberOfMovedParameters(resultsSQL.getInt("MCH_NMVPRM"));
				maccmdComparisonHeader.setNumberOfNewSequences(resultsSQL.getInt("MCH_NNWSEQ"));
				maccmdComparisonHeader.setNumberOfDeletedSequences(resultsSQL.getInt("MCH_NDLSEQ"));
				maccmdComparisonHeader.setNumberOfIdenticalSequences(resultsSQL.getInt("MCH_NSMSEQ"));
				maccmdComparisonHeader.setNumberOfSequencesWithDifferences(resultsSQL.getInt("MCH_NDFSEQ"));
				maccmdComparisonHeader.setNumberOfMovedSequences(resultsSQL.getInt("MCH_NMVSEQ"));
				
				maccmdComparisonHeaders.addItem(maccmdComparisonHeader);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL);
			return false;
		} finally {
			closeSqlObjects(resultsSQL);
			closeSqlObjects(statementSQL);
		}
	}
	
	/**
	 * loadHeaderValuesUsingSaveId populate MacroCommand obj with saved header values in MMH
	 * @param macroCommand - {@link MacroCommand} the macro command to fill
	 * @param saveId - int - the save id to search
	 * @return boolean - true if the operation succeed.
	 * @throws SQLException
	 */
	public boolean loadHeaderValuesUsingSaveId(MacroCommand macroCommand, int saveId) throws SQLException {
		// SQL errors inside the try are caught and reported as false, despite the throws clause.
		if (!IsConnected()) return false; // control the connection
		final StringBuilder	querySQL = new StringBuilder("");
		Statement 		stmtSQL			= null;
		ResultSet 		rsltStSQL		= null;
		
		try {
			final Connection connection 	= getParent().getConnection().getConnection();
			DatabaseMetaData dmd 			= connection.getMetaData();
			stmtSQL = connection.createStatement();
			querySQL.append("SELECT * FROM ");
			querySQL.append(qualifiedFile(dmd, SAVEMACRO_HEADER_TABLE ));
			// Only the save id filters this query. Unlike the parameter and sequence loads, there
			// is no macro name condition.
			querySQL.append(" WHERE MMH_IMXMMI = ").append(saveId);
			querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rsltStSQL = stmtSQL.executeQuery(querySQL.toString());
			// If several rows match, each one overwrites the fields, so the last row's values
			// remain. With no rows the command is unchanged and true is still returned.
			while(rsltStSQL.next()){
				macroCommand.setType(rsltStSQL.getString("MMH_CMACTY"));
				// The text lookup uses macroCommand.getName(), so the name must be set before this
				// call.
				getFieldText(macroCommand.getName(),saveId,rsltStSQL.getInt("MMH_ITXT"),macroCommand);
				macroCommand.setNumberOfLogToKeep(rsltStSQL.getInt("MMH_NMXLOG"));
				// This flag is stored as "Y"/"N", unlike the comparison flags, hence index 1.
				macroCommand.setConfirmBeforeExecution(getBooleanFromField(rsltStSQL.getString("MMH_CCFMST"),1));
				macroCommand.setCommandInJoblog(rsltStSQL.getString("MMH_CLGCMD").trim());
				macroCommand.setMaxInstanceControlType(rsltStSQL.getString("MMH_CCTSIM").trim());
				macroCommand.setMaxSimultaneousExecution(rsltStSQL.getInt("MMH_NMXSIM"));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL.toString());
			return false;
		} finally {
			closeSqlObjects(rsltStSQL);
			closeSqlObjects(stmtSQL);
		}
	}
	
	/**
	 * load ParametersValuesUsingSaveId return macroParameters fetch in saved MM
	 * @param macroCommand - {@link MacroCommand} the macro of which we want the parameters
	 * @param saveId - int - the id needed to perform a match between realParameter and findParameter
	 * @return {@link MacroParameters} if the operation succeeded null if not.
	 */
	public MacroParameters loadParametersValuesUsingSaveId(MacroCommand macroCommand, int saveId){
	    // Returns null when there is no connection or an SQL error occurs. Returns an empty
	    // collection when no rows match, so callers can tell the two cases apart.
	    if (!IsConnected()) return null;// control the connection
	    final StringBuilder	querySQL = new StringBuilder("");
	    try {	
			final Connection connection 	= getParent().getConnection().getConnection();
			final DatabaseMetaData dmd 		= connection.getMetaData();
			final Statement stmtSQL         = connection.createStatement();
			// The nested try/finally blocks close the result set, then the statement, even when
			// the query or the mapping fails.
			try {
				querySQL.append("SELECT * FROM ");
				querySQL.append(qualifiedFile(dmd, SAVEMACRO_PARMETER_TABLE));
				// The name is embedded in an SQL string literal, so its quotes are doubled first.
				querySQL.append(" WHERE MMP_JMACRO = '").append(escapeQuotes(macroCommand.getName())).append("'");
				querySQL.append(" AND MMP_IMMI = ").append(saveId);
				querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	            final ResultSet rsltStSQL = stmtSQL.executeQuery(querySQL.toString());
			    try {
					final MacroParameters macroParameters = new MacroParameters(macroCommand);
					MacroParameter parameter;
					while(rsltStSQL.next()) {
						// Order per row: the reflective column mapping first, then the prompt text
						// from the translate table, then doAfterEntityMapping. That last step
						// therefore sees both the mapped values and the text.
						parameter = createMacroParameter(rsltStSQL, macroCommand, saveId);
						getFieldText(macroCommand.getName(), saveId, rsltStSQL.getInt("MMP_IPRMTX"), parameter);
						parameter.doAfterEntityMapping(null);
						macroParameters.add(parameter);
					}
				    return macroParameters;
				} finally {
					closeSqlObjects(rsltStSQL);
				}
			} finally {
				closeSqlObjects(stmtSQL);
			}
	    } catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL.toString());
			return null;
	    }
 	}
	/**
	 * return a {@link MacroParameter} instance from the DataBase Values
	 * @param resultSet - ResultSet
	 * @param macroCommand - {@link MacroCommand} the macro in which the parameter is used
	 * @param saveId - int - the macro save id
	 * @return {@link MacroParameter} instance
	 * @throws SQLException
	 */
	private MacroParameter createMacroParameter(ResultSet resultSet, MacroCommand macroCommand, int saveId) throws SQLException {
		// getDeclaredFields returns only the fields declared in MacroParameter itself. Annotated
		// fields inherited from a superclass are not filled, and fields without DBFieldMapping
		// keep their initial values.
		final MacroParameter macroParameter = new MacroParameter();
		//fetch the parameter field thx to annotations
		final Field[] fields = macroParameter.getClass().getDeclaredFields();
		//for each field (variable) in the class
		for (Field field : fields) {
			//get the annotation associated, if there's no annotation skip the field 
			final DBFieldMapping dbfm = field.getAnnotation(DBFieldMapping.class);
			if(dbfm!=null){
				//get the field value by the name given in the annotation of this field
				final Object value = convertFromMapping(field, resultSet.getObject(dbfm.columnName()));
				// A null converted value leaves the field at its initial value instead of
				// overwriting it.
				if (null != value) {
					try {
						// setAccessible lets private mapped fields be written. A failed assignment
						// is logged, and the remaining fields are still processed.
						field.setAccessible(true);
						field.set(macroParameter, value);
					} catch (IllegalArgumentException | IllegalAccessException e) {
						MessageManager.addException(e, 4).addDetail(8, e.getMessage());
					}
				}
			}
		}
		return macroParameter;
	}

	/**
	 * Converts a JDBC column value to the declared type of the target field. Types not listed are
	 * passed through unchanged, so their JDBC object must already match the field type.
	 */
	private Object convertFromMapping(Field field, Object value){
		Object output = null;
		final Class<?> type = field.getType();
		//convert the sql result object in integer 
		if (type == int.class || type == Integer.class){ 
			// A Double is truncated toward zero, e.g. 3.9 becomes 3. Any other non-null value for
			// an int field must already be an Integer. A null gives null, and the caller then
			// skips the field.
			if(value instanceof Double) output = ((Double) value).intValue();
			else output = (Integer) value;
		} else if(type == APIBoolean1.class) {
			output = new APIBoolean1((String)value);
		} else if(type == APIBooleanY.class) {
			output = new APIBooleanY((String)value);
		} else if(type == APIBooleanX.class) {
			output = new APIBooleanX((String)value);
		} else if(type == APIBooleanStar.class) {
			output = new APIBooleanStar((String)value);
		}else if(type == APITimeStamp.class) {
			// For APITimeStamp fields the column value must be a java.sql.Timestamp.
			output = new APITimeStamp((Timestamp)value);
		} else if(type == String.class) output = nullString((String)value);
		else output = value;
		
		return output;
	}
	/**
	 * loadSequencesValuesUsingSaveId return macroSequences fetch in Saved MM MacroCommand
	 * @param macroCommand - {@link MacroCommand} that contain the Sequences we want
	 * @param saveId - int - the saveId needed to match face AARTMCS
	 * @return {@link MacroSequences} if the operation succeeded null if not.
	 */
    public MacroSequences loadSequencesValuesUsingSaveId(MacroCommand macroCommand, int saveId) {
        // Same contract as the parameter load: null on no connection or SQL error, an empty
        // collection when no rows match.
        if (!IsConnected()) return null;//control connection
        final StringBuilder	querySQL = new StringBuilder("");
        try {
			final Connection connection 	= getParent().getConnection().getConnection();
			final DatabaseMetaData dmd 		= connection.getMetaData();
			final Statement stmtSQL         = connection.createStatement();
			try {
				querySQL.append("SELECT * FROM ");
				querySQL.append(qualifiedFile(dmd, SAVEMACRO_SEQUENCE_TABLE));
				querySQL.append(" WHERE MMS_JMACRO = '").append(escapeQuotes(macroCommand.getName())).append("'");
				querySQL.append(" AND MMS_IMMI = ").append(saveId);
				querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	            final ResultSet rsltStSQL = stmtSQL.executeQuery(querySQL.toString());
			    try {
					final MacroSequences macroSequences = new MacroSequences(macroCommand);
					MacroSequence sequence;
					while(rsltStSQL.next()) {
						// Same order as for parameters: reflective mapping first, then the
						// sequence text from the translate table.
						sequence = createMacroSequence(rsltStSQL, macroCommand, saveId);
						getFieldText(macroCommand.getName(), saveId, rsltStSQL.getInt("MMS_ITXT"), sequence);
						sequence.setSequence(sequence.getSequence());
						macroSequences.add(sequence);
					}
				    return macroSequences;
				} finally {
					closeSqlObjects(rsltStSQL);
				}
			} finally {
				closeSqlObjects(stmtSQL);
			}
	    } catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL.toString());
			return null;
	    }
    }
    
    /**
     * Same mapping rules as createMacroParameter. Only fields declared in MacroSequence itself are
     * filled, null values leave a field untouched, and a missing column throws SQLException.
     */
    private MacroSequence createMacroSequence(ResultSet resultSet, MacroCommand macroCommand, int saveId) throws SQLException {
		final MacroSequence macroSequence = new MacroSequence();
		//fetch sequences field thx to annotations
		final Field[] fields = macroSequence.getClass().getDeclaredFields();
		//for each field (variable) in the class
		for (Field field : fields) {
			//get the annotation associated, if there's no annotation skip the field 
			final DBFieldMapping dbfm = field.getAnnotation(DBFieldMapping.class);
			if(dbfm!=null){
				//get the field value by the name given in the annotation of this field
				final Object value = convertFromMapping(field, resultSet.getObject(dbfm.columnName()));
				if (null != value) {
					try {
						field.setAccessible(true);
						field.set(macroSequence, value);
					} catch (IllegalArgumentException | IllegalAccessException e) {
						MessageManager.addException(e, 4).addDetail(8, e.getMessage());
					}
				}
			}
		}
		return macroSequence;
    }
	

	/**
	 * Get the text of a command field and feed the command object
	 * @param macroName - String - the macro name we want to get the fields from
	 * @param saveId - int - the macro save id 
	 * @param textId - int - the text id to fetch from the table
	 * @param entity - Object - the entity we want to fill
	 * @return boolean - true if the operation succeed.
	 */
	private boolean getFieldText(String macroName,int saveId,int textId,Object entity) {
		// Fills one text on the entity from the translate table. When no row matches, the entity
		// is unchanged and true is still returned.
		if (!IsConnected()) return false;// control the connection
		StringBuilder	querySQL = new StringBuilder("");
		Statement stmtSQL = null;
		ResultSet rsltStSQL = null;
		try {
			final Connection ctn 	= getParent().getConnection().getConnection();
			final DatabaseMetaData dmd 		= ctn.getMetaData();
			stmtSQL = ctn.createStatement();
			querySQL.append("SELECT MMT_CTXT FROM ");
			querySQL.append(qualifiedFile(dmd, SAVEMACRO_TRANSLATE_TABLE));
			querySQL.append(" WHERE MMT_JMACRO = '").append(escapeQuotes(macroName)).append("'");
			querySQL.append(" AND MMT_IMMI = ").append(saveId);
			querySQL.append(" AND MMT_ITXT = ").append(textId);
			// The MMT_JFILE condition depends on the entity type. An entity of any other type gets
			// no file condition, and nothing is written to it.
			if(entity instanceof MacroCommand) querySQL.append(" AND MMT_JFILE = '").append(FILE_AARTMMHF1).append("'");
			else if (entity instanceof MacroParameter) querySQL.append(" AND MMT_JFILE = '").append(FILE_AARTMMPF1).append("'");
			else if (entity instanceof MacroSequence) querySQL.append(" AND MMT_JFILE = '").append(FILE_AARTMMSF1).append("'");
			rsltStSQL = stmtSQL.executeQuery(querySQL.toString());
			// Only the first matching row is used.
			if(rsltStSQL.next()){
				if(entity instanceof MacroCommand) ((MacroCommand)entity).setText(rsltStSQL.getString(1));
				else if (entity instanceof MacroParameter) ((MacroParameter)entity).setPromptText((rsltStSQL.getString(1)));
				else if (entity instanceof MacroSequence) ((MacroSequence)entity).setText(rsltStSQL.getString(1));
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL.toString());
			return false;
		} finally {
			closeSqlObjects(rsltStSQL);
			closeSqlObjects(stmtSQL);
		}
		return true;
	}
	
	
	// Generic method that is capable of getting header,parameter and sequence differences
	/******************************************************************************************************************/
	/* GET DIFFERENCES                                                                                                */
	/******************************************************************************************************************/
	/**
	 * Fetch differences in database depending on the macro comparison header parent and the type of the difference
	 * @param differences - {@link MaccmdComparisonDifferences} - the list to fill with
	 * {@link MaccmdComparisonHeaderDifference}, {@link MaccmdComparisonParameterDifference} or {@link MaccmdComparisonSequenceDifference}
	 * @param comparisonType - int - the type of comparison to get from the database, can be  -1 for headers, -2 for parameters and -3 for sequences
	 * @return boolean - true if the operation succeed.
	 */
	public boolean getMaccmdComparisonDifferences(MaccmdComparisonDifferences differences, int comparisonType) {
		// comparisonType selects the table: -1 headers, -2 parameters, -3 sequences. Any other
		// value returns false without running a query.
		if (!IsConnected()) return false; //control connection
	    String 	querySQL 	        = ""; 
	    Statement stmtSQL           = null;
	    ResultSet rsltStSQL         = null;
		try {
			final Connection connection     = getParent().getConnection().getConnection();
			final DatabaseMetaData dmd      = connection.getMetaData();
			stmtSQL = connection.createStatement();
			// The query is built before any row is read. An unknown type yields "", and the
			// statement opened above is still closed by the finally block.
			querySQL = createMaccmdComparisonDifferencesSQLOrder(differences.getParentMaccmdComparisonHeader(),comparisonType, dmd);
			if(querySQL.equals("")) return false;
			rsltStSQL = stmtSQL.executeQuery(querySQL.toString());
			// Each row becomes one difference object of the requested type, appended to the list
			// without clearing it. Zero rows returns true.
			while (rsltStSQL.next()){
				if (-1 == comparisonType){//Headers differences
					final MaccmdComparisonHeaderDifference headerDifference = new MaccmdComparisonHeaderDifference();
					fillMaccmdComparisonHeaderDifference(rsltStSQL, headerDifference);
					differences.add(headerDifference);
				}
				else if (-2 == comparisonType){//Parameters differences
					final MaccmdComparisonParameterDifference parameterDifference = new MaccmdComparisonParameterDifference(); 
					fillMaccmdComparisonParameterDifference(rsltStSQL, parameterDifference);
					differences.add(parameterDifference);
				}
				else if (-3 == comparisonType){//Sequences differences
					final MaccmdComparisonSequenceDifference sequenceDifference = new MaccmdComparisonSequenceDifference();
					fillMaccmdComparisonSequenceDifference(rsltStSQL, sequenceDifference);
					differences.add(sequenceDifference);
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, querySQL.toString());
			return false;
		} finally {
			closeSqlObjects(rsltStSQL);
			closeSqlObjects(stmtSQL);
		}
		return true;
	}
	
	/**
	 * Fill every differences fields of the {@link MaccmdComparisonHeaderDifference}
	 * @param rs - {@link ResultSet} - the current row
	 * @param entity - {@link MaccmdComparisonHeaderDifference} - the header difference 
	 * @throws SQLException
	 */
	protected void fillMaccmdComparisonHeaderDifference(ResultSet rs, MaccmdComparisonHeaderDifference entity) throws SQLException{
		// Reads columns from the SELECT * header query, so these column names must exist in the
		// header table.
		entity.setComparisonId(rs.getInt("MCH_IMCZ"));
		entity.setHeaderId(rs.getInt("MCH_NMCH"));
		entity.setDiffMacroText(rs.getString("MCH_CTXT"));
		entity.setDiffMacroType(rs.getString("MCH_CMACTY"));
		entity.setDiffMaxLog(rs.getString("MCH_CMXLOG"));
		entity.setDiffCommandInJoblog(rs.getString("MCH_CLGCMD"));
		entity.setDiffRunConfirmation(rs.getString("MCH_CCFMST"));
		entity.setDiffMaxNumberOfSimulActInst(rs.getString("MCH_CMXSIM"));
		entity.setDiffSimulActivInstControlType(rs.getString("MCH_CCTSIM"));
	}
	
	/**
	 * Fill every differences fields of the {@link MaccmdComparisonParameterDifference}
	 * @param rs - ResultSet
	 * @param entity - MaccmdComparisonParameterDifference
	 * @throws SQLException
	 */
	protected void fillMaccmdComparisonParameterDifference(ResultSet rs, MaccmdComparisonParameterDifference entity) throws SQLException{
		entity.setComparisonId(rs.getInt("MCP_IMCZ"));
		entity.setHeaderId(rs.getInt("MCP_NMCH"));
		entity.setDifferenceId(rs.getInt("MCP_NDIF"));
		entity.setKeyword(nullString(convert(rs,"MCP_JKWD")));
		entity.setSequenceNumberInMacroReference(rs.getInt("MCP_NPMSQ1"));
		entity.setSequenceNumberInMacroCompared(rs.getInt("MCP_NPMSQ2"));
		entity.setComparison_result(rs.getString("MCP_CCMPST"));
		entity.setIsMoved(getBooleanFromField(rs.getString("MCP_CMOVED"), 0));
		entity.setDiffParameterText(rs.getString("MCP_CTXT"));
		entity.setDiffParameterHeld(rs.getString("MCP_CHLD"));
		// JDBC matches column labels case-insensitively, so this reads the same column as an
		// upper-case MCP_ name would.
		entity.setDiffUsedForSimulActivControl(rs.getString("McP_CCTSIM"));
		entity.setDiffSubstitutionVariable(rs.getString("MCP_JVAR"));
		entity.setDiffParameterType(rs.getString("MCP_CPMTYP"));
		entity.setDiffParameterLength(rs.getString("MCP_CLEN"));
		entity.setDiffDefaultValue(rs.getString("MCP_CDFTVA"));
		entity.setDiffPossibleValues(rs.getString("MCP_CVALUE"));
		entity.setDiffMinNumberOfValues(rs.getString("MCP_CMINVA"));
		entity.setDiffMaxNumberOfValues(rs.getString("MCP_CMAXVA"));
	}
	
	/**
	 * Fill every differences fields of the {@link MaccmdComparisonSequenceDifference}
	 * @param rs - ResultSet
	 * @param entity - MaccmdComparisonSequenceDifference
	 * @throws SQLException
	 */
	protected void fillMaccmdComparisonSequenceDifference(ResultSet rs, MaccmdComparisonSequenceDifference entity) 	throws SQLException{
		entity.setComparisonId(rs.getInt("MCS_IMCZ"));
		entity.setHeaderId(rs.getInt("MCS_NMCH"));
		entity.setDifferenceId(rs.getInt("MCS_NDIF"));
		entity.setSequenceNumberInMacroReference(rs.getInt("MCS_NSEQ1"));
		entity.setSequenceNumberInMacroCompared(rs.getInt("MCS_NSEQ2"));
		entity.setSubRoutineInMacroReference(rs.getString("MCS_CSUBR1"));
		entity.setSubRoutineInMacroCompared(rs.getString("MCS_CSUBR2"));
		entity.setComparison_result(rs.getString("MCS_CCMPST"));
		entity.setMoved(getBooleanFromField(rs.getString("MCS_CMOVED"),0));
		entity.setDiffSequenceText(rs.getString("MCS_CTXT"));
		entity.setDiffStep(rs.getString("MCS_CSTEP"));
		entity.setDiffHeld(rs.getNString("MCS_CHLD"));
		entity.setDiffNextStep(rs.getString("MCS_CRSTEP"));
		entity.setDiffUsedSimulActivControl(rs.getString("MCS_CHLD"));
		entity.setDiffForcedSequence(rs.getString("MCS_CFORC"));
		entity.setDiffExecutionMode(rs.getString("MCS_CMODE"));
		entity.setDiffActionAfterAbnormalEnd(rs.getString("MCS_CABACT"));
		entity.setDiffNextSubRoutine(rs.getString("MCS_CRSUBR"));
		entity.setDiffDependantSequences(rs.getString("MCS_CDPSEQ"));
		entity.setDiffCommand(rs.getString("MCS_CCMD"));
		entity.setDiffReplaceValues(rs.getString("MCS_CRPL"));
		entity.setDiffControlMessages(rs.getString("MCS_CMSG"));
		entity.setDiffSubmissionParameter(rs.getString("MCS_USBMPA"));
		entity.setDiffJobdNameOrLibrary(nullString(convert(rs,"MCS_JJOBD")));//Jobd's name or library can be empty
	}
	

	/**
	 * Create the query that will fetch Differences from the database
	 * @param maccmdComparisonHeader - {@link MaccmdComparisonHeader} - the header from wich we want to get the differences
	 * @param comparisonType - int - the type of comparison, can be -1,-2 or -3 to corespond respectively to headers, parameters and sequences differences. 
	 * @param dmd - DatabaseMetaData 
	 * @return the query, empty if the comparison type is unknown
	 */
	private String createMaccmdComparisonDifferencesSQLOrder(MaccmdComparisonHeader maccmdComparisonHeader, int comparisonType, DatabaseMetaData dmd) {
		// Returns an empty string for an unknown comparisonType, which the caller treats as a
		// failure.
		final StringBuilder querySQL = new StringBuilder("");
		if (-1 == comparisonType)
		{////////////////////////////////////////////////////////////////////////Headers
			try {
				querySQL.append("SELECT * FROM ");
				querySQL.append(qualifiedFile(dmd, COMPARISON_HEADER_TABLE));
				// Both ids are ints appended as digits, so no quoting is needed.
				querySQL.append(" WHERE MCH_IMCZ = ").append(maccmdComparisonHeader.getComparisonId());
				querySQL.append(" AND MCH_NMCH = ").append(maccmdComparisonHeader.getHeaderId());
				querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, "HeadersSQLOrder : createMaccmdComparisonDifferencesSQLOrder");
			}
		} 
		else if (-2 == comparisonType)
		{////////////////////////////////////////////////////////////////////////Parameters
			try {
				querySQL.append("SELECT * FROM ");
				querySQL.append(qualifiedFile(dmd, COMPARISON_PARMETER_TABLE));
				querySQL.append(" WHERE MCP_IMCZ = ").append(maccmdComparisonHeader.getComparisonId());
				querySQL.append(" AND MCP_NMCH = ").append(maccmdComparisonHeader.getHeaderId());
				querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, "ParametersSQLOrder : createMaccmdComparisonDifferencesSQLOrder");
			}
		}
		else if (-3 == comparisonType)
		{////////////////////////////////////////////////////////////////////////Sequences
			try {
				querySQL.append("SELECT * FROM ");
				querySQL.append(qualifiedFile(dmd, COMPARISON_SEQUENCE_TABLE));
				querySQL.append(" WHERE MCS_IMCZ = ").append(maccmdComparisonHeader.getComparisonId());
				querySQL.append(" AND MCS_NMCH = ").append(maccmdComparisonHeader.getHeaderId());
				querySQL.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, "SequencesSQLOrder : createMaccmdComparisonDifferencesSQLOrder");
			}
		}
		return querySQL.toString();
	}
	
    /******************************************************************************************************************/
	/* GENERAL                                                                                                        */
	/******************************************************************************************************************/

	/**
	 * Convert the value of a field to a boolean
	 * @param field - String - A value
	 * @param index - int - the type of the boolean: 0 for "1"/"0" values, 1 for "Y"/"N" values
	 * @return boolean - the converted value
	 */
	private boolean getBooleanFromField(String field, int index) {
		// Index 0 maps "1" to true and "0" to false. Index 1 maps "Y" to true and "N" to false.
		// A blank gives false. Any other string, including null, makes BooleanUtils throw
		// IllegalArgumentException.
		// That exception is not an SQLException and passes through the callers' catch blocks.
		Boolean output = null;
		switch (index) {
			case 0:
				output = BooleanUtils.isTrue(BooleanUtils.toBooleanObject(field, "1","0", " " ));
				break;
			case 1:
				output = BooleanUtils.isTrue(BooleanUtils.toBooleanObject(field, "Y","N", " " ));
				break;
			default:
				break;
		}
		return output;
	}
	
	/**
	 * A null value is returned as is. Otherwise the value is trimmed before conversion, and the
	 * column name is passed to the converter along with it.
	 */
	private String convert(ResultSet rs, String fieldName) throws SQLException {
		String value = rs.getString(fieldName);
		if(value != null) return UnicodeConverter.convertFromCCSID37IfName(fieldName, value.trim());				
		else return value;
	}

	// Doubles single quotes so the value can be used inside an SQL string literal
	private String escapeQuotes(String value) {
		// Example: O'BRIEN becomes O''BRIEN. A null returns null, which StringBuilder.append
		// writes as the text null inside the quotes.
		if (value == null) return null;
		return value.replace("'", "''");
	}
}
