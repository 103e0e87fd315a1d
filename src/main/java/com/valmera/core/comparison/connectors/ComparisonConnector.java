package com.valmera.core.comparison.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.comparison.model.ComparisonEntities;
import com.valmera.core.comparison.model.ComparisonEntity;
import com.valmera.core.comparison.model.ComparisonFile;
import com.valmera.core.comparison.model.ComparisonFiles;
import com.valmera.core.comparison.model.ComparisonHeader;
import com.valmera.core.comparison.model.ComparisonHeaders;
import com.valmera.core.comparison.model.ComparisonMessage;
import com.valmera.core.comparison.model.ComparisonMessages;
import com.valmera.core.comparison.model.ComparisonRecord;
import com.valmera.core.comparison.model.ComparisonRecords;
import com.valmera.core.comparison.model.ComparisonValue;
import com.valmera.core.comparison.model.ComparisonValues;
import com.valmera.core.comparison.model.JobExecutionInfo;
import com.valmera.core.comparison.model.JobExecutionInfos;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.model.RecordSearchParameters;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.DecimalDataArea;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

/**
 * Reads comparison results from the AARTDA tables and fills the model objects. Each public loader
 * returns false when not connected or on SQLException, after reporting the SQL text through
 * MessageManager.
 */
public class ComparisonConnector extends ArcadConnector {
	/**
	 * The "#" pattern has no fraction digits and no grouping. It is used to render the decimal
	 * count of a field description.
	 */
	private static DecimalFormat	decimalFormat	= new DecimalFormat("#");
	
	/**
	 * This method creates the SQL Order to get all header for a selected
	 * Comparison Type
	 * 
	 * @param dmd
	 *            {@link DatabaseMetaData}
	 * @param comparisonType
	 *            type of comparison
	 * @param additionnalWhereClause
	 *            Additionnal Where Clause
	 * @return String SQL Order
	 * @throws SQLException
	 */

	private String createHeaderSQLOrder(DatabaseMetaData dmd,
	        int comparisonType, String additionnalWhereClause)
	        throws SQLException {
		StringBuilder sql = new StringBuilder("");

		// Request part
		sql.append("SELECT DISTINCT DAZ_IDAZ,DAZ_JUSR ,DAZ_JLST,DAZ_JLSTL,DAZ_CTXT, DAZ_CRUNST, DAZ_TCRTT, ");
		sql.append("DAZ_JJUSR, DAZ_JJNAM , DAZ_JJNBR, ");
		sql.append("DAZ_CSITE, DAZ_CSTS, DAZ_CSYSST, DAZ_CSUBST, ");
		sql.append("DAZ_TSTRT, DAZ_TENDT ");

		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAZF1 "));

		// Join part
		sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARTDAHF1 "));
		sql.append(" ON  DAZ_IDAZ = DAH_IDAZ");

		// Where part
		StringBuilder whereClause = new StringBuilder();

		// Types 0 and 1 share the ACMPDTCOBJ command. Any other value adds no command filter, so
		// headers of every command are returned.
		switch (comparisonType) {
			case 0:
			case 1:
				whereClause.append(" WHERE (DAZ_JCMD = 'ACMPDTCOBJ') ");
				break;
			case 2:
				whereClause.append(" WHERE (DAZ_JCMD = 'ACHKFILDTA') ");
				break;
			case 3:
				whereClause.append(" WHERE (DAZ_JCMD = 'ACHKFLDDBR') ");
				break;
			default:
		}

		if (additionnalWhereClause != null
		        && additionnalWhereClause.length() > 0) {
			// whereClause is still empty only when the type matched no case; the extra clause must
			// then open the WHERE itself.
			if (whereClause.toString().length() == 0) {
				whereClause.append(" WHERE ");
			} else {
				whereClause.append(" AND ");
			}
			// The extra clause is wrapped in parentheses so that an OR inside it does not bind
			// with the command filter.
			whereClause.append(" (").append(additionnalWhereClause).append(
			        ") ");
		}

		sql.append(whereClause);
		// A read-only cursor, with the optimizer told that the whole result will be fetched. Every
		// query in this class ends this way.
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

		return sql.toString();
	}

	/**
	 * Fill an entity with the information for the ResultSet
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param entity
	 *            {@link ComparisonEntity}
	 * @throws SQLException
	 */

	private void fillEntity(ResultSet rs, ComparisonEntity entity)
	        throws SQLException {
		// Reads the entity columns of AARTDAHF1. Flag columns count as true only when they hold
		// "1".
		entity.setComparisonId(rs.getInt("DAH_IDAZ"));

		entity.setId(rs.getInt("DAH_IDAH"));
		entity.setComparisonDefinition(nullString(rs.getString("DAH_CCMPTY")));
		entity.setDataComparison(nullString(rs.getString("DAH_CDATA")).equals(
		        "1"));
		entity.setSpoolComparison(nullString(rs.getString("DAH_CSPLF")).equals(
		        "1"));
		entity.setEntityType(nullString(convert(rs, "DAH_CDTCTY")));

		entity.setRefEntityName(nullString(convert(rs, "DAH_JDTCN1")));
		entity.setRefEntityFullname(nullString(rs.getString("DAH_CDTCF1")));
		entity.setRefEntityLibrary(nullString(convert(rs, "DAH_JDTCL1")));
		entity.setRefEntityText(nullString(rs.getString("DAH_CDTCX1")));

		entity.setCmpEntityName(nullString(convert(rs, "DAH_JDTCN2")));
		entity.setCmpEntityFullname(nullString(rs.getString("DAH_CDTCF2")));
		entity.setCmpEntityLibrary(nullString(convert(rs, "DAH_JDTCL2")));
		entity.setCmpEntityText(nullString(rs.getString("DAH_CDTCX2")));

		entity.setFileSucceedCount(rs.getInt("DAH_NFILOK"));
		entity.setFileErrorCount(rs.getInt("DAH_NFILER"));
		entity.setFileWarningCount(rs.getInt("DAH_NFILWN"));

		entity.setRecordSucceedCount(rs.getInt("DAH_NRCDOK"));
		entity.setRecordErrorCount(rs.getInt("DAH_NRCDER"));
		entity.setRecordWarningCount(rs.getInt("DAH_NRCDWN"));

		entity.setValueSucceedCount(rs.getInt("DAH_NVALOK"));
		entity.setValueErrorCount(rs.getInt("DAH_NVALER"));
		entity.setValueWarningCount(rs.getInt("DAH_NVALWN"));

		entity.setRunStatus(nullString(rs.getString("DAH_CRUNST")));
		entity.setErrorLevel(rs.getInt("DAH_NCPNER"));

		entity.setOkRecordIncluded(nullString(rs.getString("DAH_COKRCD"))
		        .equalsIgnoreCase("1"));
		entity.setOkFieldIncluded(nullString(rs.getString("DAH_COKVAL"))
		        .equalsIgnoreCase("1"));
		entity.setOkKeyValueIncluded(nullString(rs.getString("DAH_COKKEY"))
		        .equalsIgnoreCase("1"));

		entity.setChangedStructureCount(rs.getInt("DAH_NSTRUC"));

		// The SUM_ columns only exist in the query built for comparison type 3. For other queries,
		// or when the subquery SUM is NULL, these counters are 0.
		entity.setNbFile(getValueIfExistsOrZero(rs, "SUM_NBFILE"));
		entity.setNbRcdAnalysed(getValueIfExistsOrZero(rs, "SUM_NRCDOK"));
		entity.setNbDbr(getValueIfExistsOrZero(rs, "SUM_NBDBR"));
		entity.setNbFileUnanalyzed(getValueIfExistsOrZero(rs, "SUM_NBNOANA"));
		entity.setNbRcdErr(getValueIfExistsOrZero(rs, "SUM_NDRCDE"));
		entity.setNbJrnFileErr(getValueIfExistsOrZero(rs, "SUM_JRNFILERR"));
		entity.setNbJrnAnalysed(getValueIfExistsOrZero(rs, "SUM_NJENTA"));
		entity.setNbFileWithAtLeastOneErr(getValueIfExistsOrZero(rs, "SUM_LEASTERR"));
		entity.setNbJrnError(getValueIfExistsOrZero(rs, "SUM_NJENTE"));
	}

	/**
	 * Enhance the SQL request to get all the field for the ComparisonEntity of
	 * an header. Add the columns of AARTDAHF1 in the request
	 * 
	 * @param dmd
	 *            {@link DatabaseMetaData}
	 * @param entities
	 *            {@link ComparisonEntities}
	 * @param sql
	 *            {@link StringBuilder}
	 * @throws SQLException
	 */
	private void enhanceStandardRequestForEntities(DatabaseMetaData dmd,
	        ComparisonEntities entities, StringBuilder sql) throws SQLException {
		sql.append("SELECT * ");
		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAHF1 "));
		sql.append("WHERE DAH_IDAZ=").append(
		        entities.getParentHeader().getId());
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	}

	/**
	 * Enhance the SQL request to get all the field for the ComparisonEntity of
	 * an header. Add the columns of AARTDAHF1 in the request. This result set
	 * will be used to display DBR informations
	 * 
	 * @param dmd
	 *            {@link DatabaseMetaData}
	 * @param entities
	 *            {@link ComparisonEntities}
	 * @param sql
	 *            {@link StringBuilder}
	 * @throws SQLException
	 */
	private void enhanceEntitiesForDbrComparaison(DatabaseMetaData dmd,
	        ComparisonEntities entities, StringBuilder sql) throws SQLException {
		// This column list must contain every DAH column that fillEntity reads with getInt or
		// getString directly, because those reads throw when a column is missing. Each scalar
		// subquery counts or sums the AARTDAFF1 or AARTDACF1 rows of the entity. A SUM over no
		// rows yields NULL, which getValueIfExistsOrZero turns into 0.
		sql.append("SELECT DAH_IDAZ, DAH_IDAH, DAH_CCMPTY, DAH_CDATA,DAH_CSPLF,DAH_CDTCTY,DAH_JDTCN1,DAH_CDTCF1,DAH_JDTCL1,DAH_CDTCX1,DAH_JDTCN2,DAH_CDTCF2,DAH_JDTCL2,DAH_CDTCX2,DAH_NFILOK,DAH_NFILER,DAH_NFILWN,DAH_NRCDOK,DAH_NRCDER,DAH_NRCDWN,DAH_NVALOK,DAH_NVALER,DAH_NVALWN,DAH_CRUNST,DAH_NCPNER,DAH_COKRCD,DAH_COKVAL,DAH_COKKEY,DAH_NSTRUC,");
		sql.append("(select COUNT(*) FROM AARTDAFF1 where DAF_IDAH = DAH_IDAH) as SUM_NBFILE, ");
		sql.append("(select SUM(DAF_NRCDOK) FROM AARTDAFF1 where DAF_IDAH = DAH_IDAH) as SUM_NRCDOK, ");
		sql.append("(select COUNT(*) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH and DAC_CCHKTY='*REFCST') as SUM_NBDBR,");
		sql.append("(select COUNT(*) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH and DAC_NFILER =1) as SUM_NBNOANA,");
		sql.append("(select SUM(DAC_NDRCDE) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH) as SUM_NDRCDE,");
		sql.append("(select COUNT(*) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH and DAC_NJRNER = 1) as SUM_JRNFILERR,");
		sql.append("(select SUM(DAC_NJENTA) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH) as SUM_NJENTA,");
		sql.append("(select COUNT(*) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH and DAC_NJENTE > 0) as SUM_LEASTERR,");
		sql.append("(select SUM(DAC_NJENTE) FROM AARTDACF1 where DAH_IDAH = DAC_IDAH) as SUM_NJENTE ");
		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAHF1 "));
		sql.append("WHERE DAH_IDAZ=").append(
		        entities.getParentHeader().getId());
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	}

	/**
	 * Fill an entity with the information for the ResultSet
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param entity
	 *            {@link ComparisonEntity}
	 * @throws SQLException
	 */

	private void fillEntityFromFile(ResultSet rs, ComparisonEntity entity)
	        throws SQLException {
		// Shared by getEntitiesFromFile and getEntitiesFromDataBaseLinkId. Both queries must
		// expose DAH_TCRTT and DAF_JLIB1; the file counters fall back to 0 when absent or NULL.
		entity.setComparisonId(rs.getInt("DAH_IDAZ"));
		entity.setId(rs.getInt("DAH_IDAH"));
		entity.setErrorLevel(rs.getInt("DAH_NCPNER"));
		entity.setCreationDate(rs.getTimestamp("DAH_TCRTT"));
		entity.setLibrary(rs.getString("DAF_JLIB1"));
		entity.setFileErrorCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAH_NFILER")));
		entity.setFileWarningCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAH_NFILWN")));
	}

	/**
	 * Fill a ComparisonFile Object with the ResultSet information
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param file
	 *            {@link ComparisonFile}
	 * @throws SQLException
	 */

	private void fillFile(ResultSet rs, ComparisonFile file)
	        throws SQLException {
		// Shared by getFiles, which selects AARTDAFF1 alone, and getFilesFromConstraint, which
		// adds AARTDACF1 columns. Only the DAF_ columns are mandatory.
		file.setNumber(rs.getInt("DAF_NFILE"));
		file.setFieldDescriptionFileId(rs.getInt("DAF_NFILEG"));
		file.setFieldDescriptionHeaderId(rs.getInt("DAF_IDAHG"));
		file.setObjectType(nullString(rs.getString("DAF_CTYPE")));
		file.setLocationType(nullString(rs.getString("DAF_CLCL")));
		file.setFilename(convert(rs, "DAF_JFILE"));
		file.setFileMember(convert(rs, "DAF_JMBR"));
		file.setLevel(rs.getInt("DAF_NLVL"));
		file.setRefLibrary(convert(rs, "DAF_JLIB1"));
		file.setCmpLibrary(convert(rs, "DAF_JLIB2"));
		file.setContainerName(convert(rs, "DAF_JCTNNA"));
		file.setStructureDifference(nullString(rs.getString("DAF_CDSTRU"))
		        .equalsIgnoreCase("1"));
		file.setExcluded(rs.getInt("DAF_NEXCST") == 1);
		file.setRecordSucceedCount(rs.getInt("DAF_NRCDOK"));
		file.setRecordErrorCount(rs.getInt("DAF_NRCDER"));
		file.setRecordWarningCount(rs.getInt("DAF_NRCDWN"));
		file.setValueSucceedCount(rs.getInt("DAF_NVALOK"));
		file.setValueErrorCount(rs.getInt("DAF_NVALER"));
		file.setValueWarningCount(rs.getInt("DAF_NVALWN"));
		file.setErrorLevel(rs.getInt("DAF_NFILER"));
		file.setErrAtFileLevel(rs.getInt("DAF_NFILER"));
		// The error level starts from DAF_NFILER and is replaced by DAC_NFILER only when a joined
		// check row supplies a non-blank value. Queries without AARTDACF1 keep the file-level
		// value.
		if (getValueIfExistsAndNotEmpty(rs, "DAC_NFILER") != null) {
			file.setErrAtFileLevel(rs.getInt("DAC_NFILER"));
		}
		// The DAC_ columns exist only when AARTDACF1 is joined. Without it the text fields become
		// "" and the counters 0.
		file.setErrAtJournalLevel(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_NJRNER")));
		file.setCheckType(getValueIfExistsOrEmpty(rs, "DAC_CCHKTY"));
		file.setCheckName(getValueIfExistsOrEmpty(rs, "DAC_CNAME"));
		file.setCheckDescription(getValueIfExistsOrEmpty(rs, "DAC_CDESC"));
		file.setAnalyzedDataRecordsCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_NDRCDA")));
		file.setDataRecordErrorCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_NDRCDE")));
		file.setAnalyzedJournalEntryCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_NJENTA")));
		file.setJournalEntryErrorCount(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_NJENTE")));
		file.setCheckNumber(convertInt(getValueIfExistsOrEmpty(rs, "DAC_NDACHK")));
		file.setDatabaseLinkId(convertInt(getValueIfExistsOrEmpty(rs,
		        "DAC_IDBR")));
	}

	/**
	 * This method will convert a string to integer
	 * 
	 * @param value
	 * @return integer
	 */
	private int convertInt(String value) {
		// value must not be null, since isEmpty would throw; callers pass the result of
		// getValueIfExistsOrEmpty, which returns "" instead of null. Empty, non-numeric and
		// out-of-range text all give 0. "12" gives 12, while "1.5" and "3000000000" give 0.
		if (value.isEmpty()) {
			return 0;
		} else {
			try {
				return Integer.valueOf(value);
			} catch (Exception e) {
				return 0;
			}
		}
	}

	/**
	 * Doubles the single quotes of a value so that it can be placed inside a
	 * SQL string literal
	 * 
	 * @param value
	 * @return escaped value, or null if value is null
	 */
	private String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Each quote is doubled so the value cannot close the literal. AB'C becomes AB''C.
		return value.replace("'", "''");
	}

	/**
	 * This method will retrieve the value from the result set if the column
	 * exists in this one
	 * 
	 * @param rs
	 * @param columnLabel
	 * @return string
	 * @throws SQLException
	 */
	private String getValueIfExistsOrEmpty(ResultSet rs, String columnLabel)
	        throws SQLException {

		if (isColumnExistAndNotNull(rs, columnLabel)) {
			// The value is trimmed because CHAR columns come back blank-padded, and
			// Integer.valueOf in convertInt would reject the padding.
			return rs.getString(columnLabel).trim();
		} else {
			return "";
		}
	}

	/**
	 * This method will retrieve the value from the result set if the column
	 * exists in this one
	 * 
	 * @param rs
	 * @param columnLabel
	 * @return integer
	 * @throws SQLException
	 */
	private int getValueIfExistsOrZero(ResultSet rs, String columnLabel)
	        throws SQLException {

		if (isColumnExistAndNotNull(rs, columnLabel)) {
			return rs.getInt(columnLabel);
		} else {
			return 0;
		}
	}

	/**
	 * This method will retrieve the value from the result set if the column
	 * exists in this one
	 * 
	 * @param rs
	 * @param columnLabel
	 * @return string
	 * @throws SQLException
	 */
	private String getValueIfExistsAndNotEmpty(ResultSet rs, String columnLabel)
	        throws SQLException {

		if (isColumnExistAndNotNull(rs, columnLabel)) {
			// A value made only of blanks is reported as null, the same as a missing column.
			if (rs.getString(columnLabel).trim().equals("")) {
				return null;
			} else {
				return rs.getString(columnLabel).trim();
			}
		} else {
			return null;
		}
	}

	/**
	 * This method check if the column exists and is not null
	 * 
	 * @param rs
	 * @param columnName
	 * @return true if the column exists and its value is not null
	 */
	private boolean isColumnExistAndNotNull(ResultSet rs, String columnName) {
		// Any SQLException, including an unknown column label, counts as absent. This is what lets
		// one fill method serve queries with different column sets, so it must not be changed to
		// rethrow.
		try {
			if (rs.getString(columnName) == null) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * * Fill a ComparisonRecord Object with the ResultSet information
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param record
	 *            {@link ComparisonRecord}
	 * @throws SQLException
	 */

	private void fillRecord(ResultSet rs, ComparisonRecord record)
	        throws SQLException {
		record.setNumberId(rs.getInt("DAR_NDAR"));
		record.setNumber1(rs.getInt("DAR_NRCDN1"));
		record.setNumber2(rs.getInt("DAR_NRCDN2"));
		record.setOrder(rs.getInt("DAR_NORDER"));
		record.setKeyDescription(nullString(rs.getString("DAR_CRCDKY")));
		record.setErrorLevel(rs.getInt("DAR_NRCDER"));
		record.setValueSucceedCount(rs.getInt("DAR_NVALOK"));
		record.setValueErrorCount(rs.getInt("DAR_NVALER"));
		record.setValueWarningCount(rs.getInt("DAR_NVALWN"));
		record.setFileId(rs.getInt("DAR_NFILE"));
		if (isColumnExistAndNotNull(rs, "DAC_JFILE")) {
			record.setFileName(nullString(rs.getString("DAC_JFILE")));
		}
		if (isColumnExistAndNotNull(rs, "DAW_CMSGID")) {
			record.setMsgId(nullString(rs.getString("DAW_CMSGID")));
		}
		if (isColumnExistAndNotNull(rs, "DAW_CTXT")) {
			record.setMsgText(nullString(rs.getString("DAW_CTXT")));
		}

	}

	/**
	 * * Fill a ComparisonValue Object with the ResultSet information
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param value
	 *            {@link ComparisonValue}
	 * @throws SQLException
	 */

	private void fillValue(ResultSet rs, ComparisonValue value)
	        throws SQLException {
		value.setFieldNumber(rs.getInt("DAV_NFLDNO"));
		value.setExcluded(rs.getInt("DAV_NEXCST") == 1);
		value.setErrorLevel(rs.getInt("DAV_NVALER"));
		value.setKeyType(nullString(rs.getString("DAV_CKEYTY")));
		value.setStatus(nullString(rs.getString("DAV_CVALST")));
		value.setRefIsNull(nullString(rs.getString("DAV_CNULV1")));
		value.setRefType(nullString(rs.getString("DAV_CVALT1")));
		value.setRefValue(nullString(rs.getString("DAV_CVAL1")));
		value.setCmpIsNull(nullString(rs.getString("DAV_CNULV2")));
		value.setCmpType(nullString(rs.getString("DAV_CVALT2")));
		value.setCmpValue(nullString(rs.getString("DAV_CVAL2")));
	}

	/**
	 * * Fill a ComparisonValue Object with the ResultSet information for a
	 * field description
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param value
	 *            {@link ComparisonValue}
	 * @throws SQLException
	 */

	private void fillValueFieldDescription(ResultSet rs, ComparisonValue value)
	        throws SQLException {
		value.setFieldName(nullString(rs.getString("DAG_JFLD")));
		value.setFieldAlias(nullString(rs.getString("DAG_JALIAS")));
		value.setFieldText(nullString(rs.getString("DAG_CTXT")));
		value.setFieldType(nullString(rs.getString("DAG_CFLDTY")));
		value.setFieldLength(String.valueOf(rs.getInt("DAG_NLEN")));
		// The "#" pattern prints whole digits without grouping separators, so 12345 becomes
		// "12345".
		value.setFieldDecimal(decimalFormat.format(rs.getInt("DAG_NDEC")));
		value.setFieldVariableSize(nullString(rs.getString("DAG_CVARLN")));
	}

	/**
	 * * Fill a ComparisonRecord Object with the ResultSet information for a
	 * journal description
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param record
	 *            {@link ComparisonRecord}
	 * @throws SQLException
	 */

	private void fillValueJournalDescription(ResultSet rs,
	        ComparisonRecord record) throws SQLException {
		record.setJournalEventAction(nullString(rs.getString("DAJ_CJRNA2")));
		record.setJournalEventDate(rs.getTimestamp("DAJ_TJRNDT"));
		record.setJournalProgramLibrary(nullString(rs.getString("DAJ_JJRNPL")));
		record.setJournalProgramName(nullString(rs.getString("DAJ_JJRNPG")));
		record.setJournalJobUser(nullString(rs.getString("DAJ_JJRNJU")));
		record.setJournalJobName(nullString(rs.getString("DAJ_JJRNJO")));
		record.setJournalJobNumber(nullString(rs.getString("DAJ_JJRNJN")));
		record.setJournalRecieverLibrary(nullString(rs.getString("DAJ_JRCVLI")));
		record.setJournalRecieverName(nullString(rs.getString("DAJ_JRCVNA")));
	}

	/**
	 * Convert database field to string in order to use C37 Ebcdic
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param fieldName
	 *            field in ebcdic37
	 * @return String
	 * @throws SQLException
	 */

	private String convert(ResultSet rs, String fieldName) throws SQLException {
		// The value is trimmed before conversion, and the column name is passed along to
		// UnicodeConverter. A NULL column stays null.
		String value = rs.getString(fieldName);

		if (value != null) {
			return UnicodeConverter.convertFromCCSID37IfName(fieldName, value
			        .trim());
		} else {
			return value;
		}

	}

	/**
	 * This method allow to search headers with wildCards for the selected
	 * entity
	 * 
	 * @param headers
	 *            headers to be filled
	 * @param comparisonType
	 *            type of comparison
	 * @param lstLibraryPattern
	 *            String
	 * @param lstNamePattern
	 *            String
	 * @param description
	 *            String
	 * @return true ok return false otherwise
	 */
	public boolean getHeaders(ComparisonHeaders headers, int comparisonType,
	        String lstLibraryPattern, String lstNamePattern, String description) {
		StringBuilder wc = new StringBuilder();

		// '*' is turned into the SQL '%' wildcard and a trailing '%' is added, so every pattern is
		// a prefix match. AB*C becomes LIKE 'AB%C%'. A '_' in the input is passed through and acts
		// as the single-character wildcard.
		if (lstNamePattern != null && lstNamePattern.length() > 0) {
			lstNamePattern = StringTools
			        .substitute(lstNamePattern, "*", "%");
			// Name and library are converted to CCSID 37 before escaping, so they match the stored
			// form. The description at line 597 is not converted.
			wc.append("(DAZ_JLST like '").append(
			        escapeSqlLiteral(UnicodeConverter.convertToCCSID37(lstNamePattern)))
			        .append("%')");
		}

		if (lstLibraryPattern != null && lstLibraryPattern.length() > 0) {
			if (wc.toString().length() > 0) {
				// No leading space is needed because the previous term always ends with a closing
				// parenthesis.
				wc.append("AND ");
			}

			lstLibraryPattern = StringTools.substitute(lstLibraryPattern, "*",
			        "%");
			wc.append("(DAZ_JLSTL like '").append(
			        escapeSqlLiteral(UnicodeConverter.convertToCCSID37(lstLibraryPattern)))
			        .append("%')");
		}

		if (description != null && description.length() > 0) {
			if (wc.toString().length() > 0) {
				wc.append("AND ");
			}

			description = StringTools.substitute(description, "*", "%");
			wc.append("(DAZ_CTXT like '").append(escapeSqlLiteral(description)).append("%')");
		}

		// With no pattern given, wc is empty and only the comparison type filter applies.
		return getHeaders(headers, comparisonType, wc.toString());
	}

	/**
	 * This method allow to search headers with additionalWhereClause for the
	 * selected entity
	 * 
	 * @param headers
	 *            headers to be filled
	 * @param comparisonType
	 *            type of comparison
	 * @param additionalWhereClause
	 *            : Additional clause to execute on the selection
	 * @return true ok return false otherwise
	 */

	public boolean getHeaders(ComparisonHeaders headers, int comparisonType,
	        String additionalWhereClause) {
		// When not connected, nothing is queried and headers is left untouched.
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;

		String sql = "";

		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql = createHeaderSQLOrder(dmd, comparisonType,
			        additionalWhereClause);
			// sql is kept outside the try block so the failing statement text can be attached to
			// the reported error.
			rs = select.executeQuery(sql);
			while (rs.next()) {
				ComparisonHeader header = new ComparisonHeader(comparisonType);
				header.setId(rs.getInt("DAZ_IDAZ"));
				header.setUser(convert(rs, "DAZ_JUSR"));
				header.setListName(convert(rs, "DAZ_JLST"));
				header.setListLibray(convert(rs, "DAZ_JLSTL"));
				header.setDescription(nullString(rs.getString("DAZ_CTXT")));
				header.setStatus(nullString(rs.getString("DAZ_CRUNST")));
				header.setJobUser(convert(rs, "DAZ_JJUSR"));
				header.setJobName(convert(rs, "DAZ_JJNAM"));
				header.setJobNumber(convert(rs, "DAZ_JJNBR"));
				header.setCreationDate(rs.getTimestamp("DAZ_TCRTT"));
				header.setSite(nullString(rs.getString("DAZ_CSITE")));
				header.setExecutionStatus(nullString(rs.getString("DAZ_CSTS")));
				header.setJobStatus(nullString(rs.getString("DAZ_CSYSST")));
				header.setJobSubStatus(nullString(rs.getString("DAZ_CSUBST")));
				header
				        .setExecutionStartDate(rs.getTimestamp("DAZ_TSTRT"));
				header.setExecutionEndDate(rs.getTimestamp("DAZ_TENDT"));

				headers.addItem(header);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql);
			return false;
		} finally {
			// The result set is closed before its statement. Both closes run on success, failure
			// and early return.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load ComparisonEntities for a specific comparison
	 * header
	 * 
	 * @param entities
	 *            ComparisonEntities
	 * @param comparisonType
	 *            type of comparison

	 * @return true ok return false otherwise
	 */
	public boolean getEntities(ComparisonEntities entities, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			// Type 3 needs the per-entity counters computed by subqueries. Other types read
			// AARTDAHF1 as is, and their SUM_ counters end up 0.
			if (3 == comparisonType) {
				enhanceEntitiesForDbrComparaison(dmd, entities, sql);
			} else {
				enhanceStandardRequestForEntities(dmd, entities, sql);
			}
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonEntity entity = new ComparisonEntity(comparisonType);
				fillEntity(rs, entity);
				entities.addItem(entity);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load ComparisonFiles for a specific entity
	 * 
	 * @param files
	 *            ComparisonFiles
	 * @param comparisonType
	 * @return true ok return false otherwise
	 */
	public boolean getFiles(ComparisonFiles files, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAFF1 "));
			sql.append("WHERE DAF_IDAH=").append(
			        files.getParentEntity().getId());
			sql.append(" ORDER BY DAF_IDAH, DAF_NFILE ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonFile file = new ComparisonFile(comparisonType);
				fillFile(rs, file);
				files.addItem(file);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load ComparisonFiles for a specific entity
	 * 
	 * @param files
	 *            ComparisonFiles
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getFilesFromConstraint(ComparisonFiles files, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");

		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();
			sql
			        .append("Select DAF_NFILE, DAF_NFILEG, DAF_IDAHG, DAF_CTYPE, DAF_CLCL, DAF_JFILE, DAF_JMBR, DAF_NLVL, DAF_JLIB1, DAF_JLIB2, DAF_JCTNNA, DAF_CDSTRU, DAF_NEXCST,  DAF_NRCDOK, DAF_NRCDER, DAF_NRCDWN, DAF_NVALOK, DAF_NVALER, DAF_NVALWN, DAF_NFILER, DAC_CCHKTY, DAC_CNAME, DAC_CDESC, DAC_NDRCDA, DAC_NDRCDE, DAC_NJENTA, DAC_NJENTE, DAC_NFILER, DAC_NJRNER, DAC_NDACHK, DAC_IDBR ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDACF1 "));
			sql.append("left outer join AARTDAFF1 on DAF_IDAH = DAC_IDAH ");
			sql.append("WHERE ");
			sql.append(" DAC_IDAH = '").append(files.getParentEntity().getId())
			        .append("' ");
			// This condition in WHERE drops check rows that have no AARTDAFF1 row with the same
			// file name.
			sql.append(" AND DAF_JFILE = DAC_JFILE ");
			sql.append(" ORDER BY DAC_IDAH DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());

			while (rs.next()) {
				ComparisonFile entity = new ComparisonFile(comparisonType);
				fillFile(rs, entity);
				files.addItem(entity);
			}

			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load ComparisonRecords for a specific file
	 * 
	 * @param records
	 *            ComparisonRecords
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getRecords(ComparisonRecords records, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			// The records must belong to a file held in a ComparisonFiles list. Otherwise the cast
			// throws ClassCastException, which is not caught here.
			ComparisonFile fileOwner = records.getParentFile();
			ComparisonEntity entityOwner = ((ComparisonFiles) fileOwner
			        .getParent()).getParentEntity();

			// Type 3 records are keyed by the field description file number and carry the message
			// text and file name of the joined rows. Other types use the file number.
			if (3 == comparisonType) {
				appendSqlRecordsRequestWithMessage(entityOwner, fileOwner, sql, dmd);
			} else {
				appendSqlRecordsRequest(entityOwner, fileOwner, sql, dmd);
			}

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonRecord record = new ComparisonRecord(comparisonType);
				fillRecord(rs, record);
				records.addItem(record);
				// One extra query runs per record to attach journal details; it uses its own
				// statement while rs stays open.
				getJournalisationDescription(record, comparisonType);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load a page of ComparisonRecords for a specific
	 * file
	 * 
	 * @param records
	 *            ComparisonRecords
	 * @param comparisonType
	 *            type of comparison
	 * @param searchParameters
	 *            range of records to load, updated for the next page
	 * @param messageOrNull
	 *            if not null, only the records of this message are loaded
	 * @return true ok return false otherwise
	 */
	public boolean getRecords(ComparisonRecords records, int comparisonType,
	        RecordSearchParameters searchParameters,
	        ComparisonMessage messageOrNull) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;

		try {

			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			ComparisonFile fileOwner = records.getParentFile();
			ComparisonEntity entityOwner = ((ComparisonFiles) fileOwner
			        .getParent()).getParentEntity();

			sql.append("SELECT * FROM (");
			sql
			        .append("SELECT DISTINCT DENSE_RANK() OVER (ORDER BY DAR_IDAH, DAR_NFILE, DAR_NORDER, DAR_NRCDN1, DAR_NRCDN2, DAR_NSEQNB, DAR_NDAR, DAR_CRCDKY, DAR_NRCDER, DAR_NVALOK, DAR_NVALER, DAR_NVALWN, DAW_CTXT, DAW_CMSGID, DAC_JFILE) AS rownum, DAR_IDAH, DAR_NFILE, DAR_NDAR, DAR_NRCDN1, DAR_NRCDN2, DAR_NORDER, DAR_CRCDKY, DAR_NRCDER, DAR_NVALOK, DAR_NVALER, DAR_NVALWN, DAW_CTXT, DAW_CMSGID, DAR_NSEQNB, DAC_JFILE ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDARF1 "));
			sql
			        .append("left outer join AARTDAWF1 on DAR_IDAH = DAW_IDAH AND DAR_NMSGID = DAW_NMSGID AND DAR_NDACHK = DAW_NDACHK ");
			sql
			        .append("left outer join AARTDACF1 on DAR_IDAH = DAC_IDAH AND DAR_NFILE = DAC_NFILE ");
			sql.append("WHERE DAR_IDAH=").append(entityOwner.getId());
			// When a message is given, only records linked to its DAW_NMSGID are returned.
			if (messageOrNull != null) {
				sql.append(" AND DAR_NMSGID=").append(messageOrNull.getMsgId());
			}
			// A check number of 0 or less means no check filter, so records of every check of the
			// entity are returned.
			if (fileOwner.getCheckNumber() > 0) {
				sql.append(" AND DAR_NDACHK=").append(
				        fileOwner.getCheckNumber());
			}
			// The derived table t exists so that the outer query can filter on the computed rownum
			// column. A window result cannot be referenced in the WHERE of the SELECT that
			// computes it.
			sql.append(") AS t");
			// The range filter is applied only when both bounds are non-negative and end is
			// greater than begin. Otherwise all matching rows are returned.
			if (searchParameters.getBegin() > -1
			        && searchParameters.getEnd() > -1
			        && searchParameters.getEnd() > searchParameters.getBegin()) {
				sql.append(" WHERE rownum > ").append(
				        searchParameters.getBegin()).append(" AND rownum <= ")
				        .append(searchParameters.getEnd());
			}
			// The outer ORDER BY can only name columns exposed by t. DAR_IDAH and DAR_NSEQNB must
			// therefore stay in the inner select list even though fillRecord does not read them.
			sql
			        .append(" ORDER BY DAR_IDAH, DAR_NFILE, DAR_NORDER, DAR_NRCDN1, DAR_NRCDN2, DAR_NSEQNB");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			int i = 0;
			while (rs.next()) {
				i++;
				ComparisonRecord record = new ComparisonRecord(comparisonType);
				fillRecord(rs, record);
				records.addItem(record);
				getJournalisationDescription(record, comparisonType);
			}
			// Paging bookkeeping: i is the number of rows fetched. Fewer rows than the window
			// means the end was reached. Otherwise both bounds move forward by i. With begin 0 and
			// end 100, 100 rows give begin 100, end 200 and resultPending true. 40 rows give 40 <
			// 100, so resultPending becomes false and the bounds are left as they were.
			if (searchParameters.getBegin() + i < searchParameters.getEnd()) {
				searchParameters.setResultPending(false);
			} else {
				searchParameters.setBegin(searchParameters.getBegin() + i);
				searchParameters.setEnd(searchParameters.getEnd() + i);

				searchParameters.setResultPending(true);
			}

			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load ComparisonValues for a specific record
	 * 
	 * @param values
	 *            ComparisonValues
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getValues(ComparisonValues values, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			ComparisonRecord recordOwner = values.getParentRecord();
			ComparisonFile fileOwner = ((ComparisonRecords) recordOwner
			        .getParent()).getParentFile();
			ComparisonEntity entityOwner = ((ComparisonFiles) fileOwner
			        .getParent()).getParentEntity();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAVF1 "));
			sql.append("WHERE DAV_IDAH=").append(entityOwner.getId());
			// The record's own file number is preferred. The owning file number is used only when
			// the record carries none greater than 0.
			if (recordOwner.getFileId() > 0) {
				sql.append(" AND DAV_NFILE=").append(recordOwner.getFileId());
			} else {
				sql.append(" AND DAV_NFILE=").append(fileOwner.getNumber());
			}
			sql.append(" AND DAV_NDAR=").append(recordOwner.getNumberId());
			sql.append(" ORDER BY DAV_IDAH, DAV_NFILE, DAV_NDAR, DAV_NFLDNO ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonValue value = new ComparisonValue(comparisonType);
				fillValue(rs, value);
				values.addItem(value);
				// One extra query runs per value to attach its field description.
				getFieldDescription(values, value, comparisonType);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load the field description fot the general field of
	 * AARTDAGF1
	 * 
	 * @param values
	 *            ComparisonValues
	 * 
	 * @param value
	 *            ComparisonValue
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getFieldDescription(ComparisonValues values,
	        ComparisonValue value, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			ComparisonRecord recordOwner = values.getParentRecord();
			ComparisonFile fileOwner = ((ComparisonRecords) recordOwner
			        .getParent()).getParentFile();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAGF1 "));
			// Descriptions are keyed by the field description header id, not by the entity id. No
			// row leaves the value unchanged and still returns true; with several rows the last
			// one wins.
			sql.append("WHERE DAG_IDAH=").append(
			        fileOwner.getFieldDescriptionHeaderId());
			sql.append(" AND DAG_NFILE=").append(recordOwner.getFileId());
			sql.append(" AND DAG_NFLDNO=").append(value.getFieldNumber());
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				fillValueFieldDescription(rs, value);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load the journalisation description fot the general
	 * field of AARTDAJF1
	 * 
	 * @param record
	 *            {@link ComparisonRecord}
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getJournalisationDescription(ComparisonRecord record, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			ComparisonFile fileOwner = ((ComparisonRecords) record.getParent())
			        .getParentFile();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAJF1 "));
			// Same keys as the field descriptions. With several rows the last one overwrites the
			// journal details.
			sql.append("WHERE DAJ_IDAH=").append(
			        fileOwner.getFieldDescriptionHeaderId());
			sql.append(" AND DAJ_NFILE=").append(record.getFileId());
			sql.append(" AND DAJ_NDAR=").append(record.getNumberId());
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				fillValueJournalDescription(rs, record);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method runs the 642G1 API to read the description of the specified
	 * file.
	 * 
	 * @param library
	 *            library of the file.
	 * @param filename
	 *            name of the file.
	 * @return the description of the specified file in the library or null if
	 *         the file cannot be found.
	 */
	public String readFileDescription(String library, String filename) {
		if (!IsConnected()) {
			return null;
		}

		try {
			// Every beginAPIAction is paired with the endAPIAction in finally, including the early
			// null returns.
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARV642G1");
			api.addFiles(initFields("AARTDFIF2", APIFile.Usage.OUT,
			        new String[] { "DFI_CTXT" }));

			final APIParameter[] parameters;
			// The library parameter is sent only when non-empty, and the array is sized so that it
			// never holds a null slot.
			if ((library != null) && (library.length() > 0)) {
				parameters = new APIParameter[4];
			} else {
				parameters = new APIParameter[3];
			}

			parameters[0] = new APIParameter("RPY", "0");
			parameters[1] = new APIParameter("DET", "FIL");
			parameters[2] = new APIParameter("fil", filename);

			if ((library != null) && (library.length() > 0)) {
				parameters[3] = new APIParameter("lib", library);
			}
			api.addParameters(parameters);
			api.setPrefix(1);

			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();

			if (!rs.next()) {
				return null;
			}

			return nullString(rs.getValue("AARTDFIF2.DFI_CTXT"));
		} catch (Exception e) {
			MessageManager.addExceptionBeta(e);
			return null;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * This method allow to load the entities that compared the given file
	 * 
	 * @param entities
	 *            entities to be filled
	 * @param library
	 *            FILTERING Only headers with this library
	 * @param file
	 *            FILTERING Only headers with this file
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getEntitiesFromFile(ComparisonEntities entities, String library, String file,
			int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {

			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql.append("With FF1 As (Select * From ").append(qualifiedFile(dmd, "AARTDAFF1 "))
					.append(" FF1").append(" Where DAF_JFILE = '").append(escapeSqlLiteral(file))
					.append("'");
			// These special library values disable the library filter, so the file is matched in
			// any library. library must not be null here, since equalsIgnoreCase is called on it.
			if (!library.equalsIgnoreCase("*LIBL")
					&& !library.equalsIgnoreCase("*ENVOPELIB")
					&& !library.equalsIgnoreCase("*ENVLIBL")
					&& !library.equalsIgnoreCase("*INCLIB")) {
				sql.append(" And DAF_JLIB1 = '").append(escapeSqlLiteral(library)).append('\'');
			}
			// hdr_lib keeps the distinct (entity, library) pairs in which the file was found. LIB1
			// keeps only the entities where that pair is unique; MIN of a single value is that
			// value. Entities that found the file in several libraries get '*' through the CASE.
			// For example, an entity with the file in LIBA and LIBB reports '*', and one with it
			// only in LIBA reports LIBA.
			sql
					.append(
							"),hdr_lib As(Select Distinct DAF_IDAH,DAF_JLIB1 From FF1),LIB1 As (Select DAF_IDAH, MIN(DAF_JLIB1) AS DAF_JLIB1 From hdr_lib GROUP BY DAF_IDAH HAVING COUNT(*)=1) ")
					.append("Select DAH_IDAH,DAH_IDAZ,")
					.append("Case When LIB1.DAF_JLIB1 Is Null Then '*' Else LIB1.DAF_JLIB1 END AS DAF_JLIB1,")
					.append("MAX(DAH_NCPNER) AS DAH_NCPNER, MAX(DAH_TCRTT) AS DAH_TCRTT,")
					.append("SUM(DAH_NFILWN) AS DAH_NFILWN, ")
					.append("SUM(DAH_NFILER) AS DAH_NFILER FROM ")
					.append(qualifiedFile(dmd, "AARTDAHF1 "))
					.append(
							" left outer join LIB1 on DAH_IDAH = LIB1.DAF_IDAH")
					.append(
							" WHERE DAH_IDAZ<>0 and DAH_IDAH IN (SELECT DAF_IDAH FROM FF1)")
					.append(" GROUP BY DAH_IDAH, DAH_IDAZ,DAF_JLIB1");

			sql.append(" ORDER BY DAH_IDAH DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonEntity entity = new ComparisonEntity(comparisonType);
				fillEntityFromFile(rs, entity);
				entities.addItem(entity);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
					8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load the entities of the successful runs that
	 * checked the given database link
	 * 
	 * @param entities
	 *            entities to be filled
	 * @param dataBaseLinkId
	 *            id of the database link
	 * @param comparisonType
	 *            type of comparison
	 * @return true ok return false otherwise
	 */
	public boolean getEntitiesFromDataBaseLinkId(ComparisonEntities entities,
	        int dataBaseLinkId, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {

			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			// DISTINCT removes the duplicates produced by the two joins. An entity still appears
			// once per distinct DAF_JLIB1 value.
			sql
			        .append("Select DISTINCT DAH_IDAH, DAH_IDAZ, DAF_JLIB1, DAH_NCPNER, DAH_TCRTT, DAC_IDBR, DAH_NFILER, DAH_NFILWN  ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAHF1 "));
			sql
			        .append("left outer join AARTDAFF1 on DAF_IDAH = DAH_IDAH ");
			sql
			        .append("left outer join AARTDACF1 on DAC_IDAH = DAH_IDAH ");
			sql.append("WHERE ");
			// Because this condition sits in WHERE, entities without a matching AARTDACF1 row are
			// dropped despite the outer join. Only rows with DAH_CRUNST '1' are kept.
			sql.append(" DAC_IDBR = '").append(dataBaseLinkId).append("' ");
			sql.append(" AND DAH_CRUNST = '1' ");

			sql.append(" ORDER BY DAH_IDAH DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonEntity entity = new ComparisonEntity(comparisonType);
				fillEntityFromFile(rs, entity);
				entities.addItem(entity);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load a list of message for a given file in a given
	 * comparison
	 * 
	 * @param messages ComparisonMessages
	 * @param comparisonType  integer
	 * @return true ok return false otherwise
	 */
	public boolean getMessages(ComparisonMessages messages, int comparisonType) {
		if (!IsConnected()) {
			return false;
		}

		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			ComparisonFile fileOwner = messages.getParentFile();
			ComparisonEntity entityOwner = ((ComparisonFiles) fileOwner
			        .getParent()).getParentEntity();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAWF1 "));
			sql.append("WHERE DAW_IDAH=").append(entityOwner.getId());
			// Messages are restricted to the check number of the owning file and come back in
			// DAW_NSEQ order.
			sql.append(" AND DAW_NDACHK=").append(fileOwner.getCheckNumber());
			sql.append(" ORDER BY DAW_NSEQ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				ComparisonMessage message = new ComparisonMessage(
				        comparisonType, messages.getParentFile());
				fillMessage(rs, message);
				messages.addItem(message);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method fill in a message
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param message
	 *            {@link ComparisonMessage}
	 * @throws SQLException
	 */

	private void fillMessage(ResultSet rs, ComparisonMessage message)
	        throws SQLException {
		message.setText(nullString(rs.getString("DAW_CTXT")));
		message.setNbOccurrence(rs.getInt("DAW_NNBR"));
		message.setCheckMode(nullString(rs.getString("DAW_CCHKMO")));
		message.setMsgStringId(nullString(rs.getString("DAW_CMSGID")));
		message.setMsgId(rs.getInt("DAW_NMSGID"));
		message.setSeverity(rs.getString("DAW_CSEV"));
		message.setErrorLevel(rs.getInt("DAW_NERLVL"));
	}

	/**
	 * * Fill a JobExecutionInfo Object with the ResultSet information
	 * 
	 * @param rs
	 *            {@link ResultSet}
	 * @param execInfo
	 *            {@link JobExecutionInfo} to be filled in
	 */

	private void fillJobExecutionInfo(ResultSet rs, JobExecutionInfo execInfo) {
		// A failed column read is only logged. Fields after the failing one stay unset, and the
		// caller still adds the partly filled item.
		try {
			execInfo.setId(rs.getInt("DAZ_IDAZ"));
			execInfo.setCommand(convert(rs, "DAZ_JCMD"));
			execInfo.setUser(convert(rs, "DAZ_JUSR"));
			execInfo.setListName(convert(rs, "DAZ_JLST"));
			execInfo.setListLibray(convert(rs, "DAZ_JLSTL"));
			execInfo.setDescription(nullString(rs.getString("DAZ_CTXT")));

			execInfo.setStatus(nullString(rs.getString("DAZ_CRUNST")));
			execInfo.setJobUser(convert(rs, "DAZ_JUJUSR"));
			execInfo.setJobName(convert(rs, "DAZ_JUJNAM"));
			execInfo.setJobNumber(convert(rs, "DAZ_JUJNBR"));
			execInfo.setProgram(convert(rs, "DAZ_JUPDPG"));

			execInfo.setCreationDate(rs.getTimestamp("DAZ_TCRTT"));
			execInfo.setSite(nullString(rs.getString("DAZ_CSITE")));
			execInfo.setExecutionStatus(nullString(rs.getString("DAZ_CSTS")));
			execInfo.setJobStatus(nullString(rs.getString("DAZ_CSYSST")));
			execInfo.setJobSubStatus(nullString(rs.getString("DAZ_CSUBST")));

			execInfo.setExecutionStartDate(rs.getTimestamp("DAZ_TSTRT"));
			execInfo.setExecutionEndDate(rs.getTimestamp("DAZ_TENDT"));

			execInfo.setJobSndName(convert(rs, "DAZ_JSNJNA"));
			execInfo.setJobSndUser(convert(rs, "DAZ_JSNJUS"));
			execInfo.setJobSndNumber(convert(rs, "DAZ_JSNJNB"));

			execInfo.setTempLib(convert(rs, "DAZ_JTMPLI"));
		} catch (SQLException e) {
			MessageManager.printStackTrace(e);
		}

	}

	/**
	 * This method creates the SQL Order to get info for a serie of comparison
	 * execution which started at given time
	 * 
	 * @param dmd
	 *            {@link DatabaseMetaData}
	 * @param comparisonType
	 *            : type of comparison
	 * @param additionalWhereClause
	 *            Additional clause to execute on the selection
	 * @param startDate
	 *            Date of execution required
	 * @param comparisonId
	 *            : Id of comparison to retrieve
	 * @return String SQL Order
	 * @throws SQLException
	 */

	private String createJobExecutionInfoSQLOrder(DatabaseMetaData dmd,
	        int comparisonType, String additionalWhereClause, String startDate,
	        int comparisonId) throws SQLException {
		StringBuilder sql = new StringBuilder("");

		// Request part
		sql.append("SELECT DISTINCT * ");

		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAZF1 "));

		// Where part
		StringBuilder whereClause = new StringBuilder();
		// The WHERE is always opened by the date filter, so every following condition joins with
		// AND. The date is compared as a text literal, and only rows created strictly after it are
		// kept.
		whereClause.append(" WHERE (DAZ_TCRTT > '").append(
		        escapeSqlLiteral(startDate)).append("') ");

		switch (comparisonType) {
			case 0:
			case 1:
				whereClause.append(" AND (DAZ_JCMD = 'ACMPDTCOBJ') ");
				break;
			case 2:
				whereClause.append(" AND (DAZ_JCMD = 'ACHKFILDTA') ");
				break;
			case 3:
				whereClause.append(" AND (DAZ_JCMD = 'ACHKFLDDBR') ");
				break;
			default:
		}

		if (additionalWhereClause != null
		        && additionalWhereClause.length() > 0) {
			if (whereClause.toString().length() == 0) {
				whereClause.append(" WHERE ");
			} else {
				whereClause.append(" AND ");
			}
			whereClause.append(" (").append(additionalWhereClause).append(
			        ") ");
		}

		// A negative comparisonId means no id filter.
		if (comparisonId > -1) {
			if (whereClause.toString().length() == 0) {
				whereClause.append(" WHERE ");
			} else {
				whereClause.append(" AND ");
			}
			whereClause.append(" (").append("DAZ_IDAZ = ").append(
			        comparisonId).append(") ");
		}
		sql.append(whereClause);
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

		return sql.toString();
	}

	/**
	 * This method creates the SQL Order to get info for a serie of comparison
	 * execution which ids is in an array
	 * 
	 * @param dmd
	 *            {@link DatabaseMetaData}
	 * @param ids
	 * @return String SQL Order
	 * @throws SQLException
	 */

	private String createRefreshJobExecutionInfoSQLOrder(DatabaseMetaData dmd,
	        int[] ids) throws SQLException {
		StringBuilder sql = new StringBuilder("");

		// Request part
		sql.append("SELECT DISTINCT * ");

		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAZF1 "));

		// Where part
		StringBuilder whereClause = new StringBuilder();

		// An empty ids array produces no WHERE clause, so every row of AARTDAZF1 is returned. {4,
		// 9} gives " WHERE ( DAZ_IDAZ = 4 OR DAZ_IDAZ = 9 )". A null array throws
		// NullPointerException before any query runs.
		if (ids.length > 0) {
			whereClause.append(" WHERE (");

			for (int i = 0; i < ids.length; i++) {
				if (i > 0) {
					whereClause.append(" OR");
				}
				whereClause.append(" DAZ_IDAZ = ").append(ids[i]);
			}
			whereClause.append(" )");
		}

		sql.append(whereClause);
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

		return sql.toString();
	}

	/**
	 * * This method refresh data for a list of JobExecutionInfo which id are
	 * into the array of ints
	 * 
	 * @param execInfos
	 *            {@link JobExecutionInfos}
	 * @param ids
	 *            List of int for whichJobExecutionInfo is required
	 * @return true if executed well and false otherwise
	 */

	public boolean refreshJobExecutionInfo(JobExecutionInfos execInfos,
	        int[] ids) {
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;

		String sql = "";

		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql = createRefreshJobExecutionInfoSQLOrder(dmd, ids);

			rs = select.executeQuery(sql);
			while (rs.next()) {

				JobExecutionInfo execInfo = new JobExecutionInfo();
				fillJobExecutionInfo(rs, execInfo);

				execInfos.addItem(execInfo);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * * This method allow to load JobExecutionInfo that is start after the
	 * given starting date
	 * 
	 * @param execInfos
	 *            {@link JobExecutionInfos}
	 * @param comparisonType
	 * @param additionnalWhereClause
	 *            additionalWhereClause Additional clause to execute on the
	 *            selection
	 * @param startDate
	 *            Date from of execution
	 * @param comparisonId
	 *            : Id of comparison to retrieve
	 * @return boolean True if executed well false otherwise
	 */

	public boolean getJobExecutionInfo(JobExecutionInfos execInfos,
	        int comparisonType, String additionnalWhereClause, String startDate,
	        int comparisonId) {

		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;

		String sql = "";

		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();

			select = ctn.createStatement();

			sql = createJobExecutionInfoSQLOrder(dmd, comparisonType,
			        additionnalWhereClause, startDate, comparisonId);
			rs = select.executeQuery(sql);
			while (rs.next()) {

				JobExecutionInfo execInfo = new JobExecutionInfo(comparisonType);
				fillJobExecutionInfo(rs, execInfo);

				execInfos.addItem(execInfo);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method allow to load the Id on the current comparaison
	 * 
	 * @return JobExecutionInfos
	 */
	public JobExecutionInfos loadComparisonExecutionId() {

		JobExecutionInfos infos = new JobExecutionInfos();
		// With no server the id stays -1, as when neither read works.
		if (!IsConnected()) {
			return infos;
		}
		// QTEMP is private to the job that owns it, so this data area is only visible on the
		// connection whose job created it. That is why a missing object triggers a second read on
		// the user connection.
		QSYSObjectPathName path = new QSYSObjectPathName("QTEMP", "ZZCMPDTC",
		        "DTAARA");
		DecimalDataArea dtaara = new DecimalDataArea(ArcadConnection.getAS400(),
		        path.getPath());

		// -1 is kept when neither read succeeds, so callers receive -1 as the execution id in that
		// case.
		BigDecimal data = new BigDecimal(-1);

		try {
			data = dtaara.read();
		} catch (AS400SecurityException e) {
			MessageManager.printStackTrace(e);
		} catch (ErrorCompletingRequestException e) {
			MessageManager.printStackTrace(e);
		} catch (IllegalObjectTypeException e) {
			MessageManager.printStackTrace(e);
		} catch (InterruptedException e) {
			MessageManager.printStackTrace(e);
		} catch (IOException e) {
			MessageManager.printStackTrace(e);
		} catch (ObjectDoesNotExistException e) {
			MessageManager.printStackTrace(e);

			dtaara = new DecimalDataArea(ArcadConnection.getUserConnection(),
			        path.getPath());

			data = new BigDecimal(-1);

			try {
				data = dtaara.read();
			} catch (AS400SecurityException e1) {
				MessageManager.printStackTrace(e1);
			} catch (ErrorCompletingRequestException e1) {
				MessageManager.printStackTrace(e1);
			} catch (IllegalObjectTypeException e1) {
				MessageManager.printStackTrace(e1);
			} catch (InterruptedException e1) {
				MessageManager.printStackTrace(e1);
			} catch (IOException e1) {
				MessageManager.printStackTrace(e1);
			} catch (ObjectDoesNotExistException e1) {
				MessageManager.printStackTrace(e1);
			}

		}

		// intValue drops any fraction, and high-order bits are discarded when the value is outside
		// the int range.
		infos.setComparisonExecutionId(data.intValue());

		return infos;

	}

	/**
	 * This method looks for the comparisonId specified in the parameters and
	 * adds a header into headers for each row found.
	 * 
	 * @param headers
	 *            headers to be filled
	 * @param comparisonId
	 *            of the comparison to verify.
	 * @return true if the request was executed, otherwise false.
	 */
	public boolean readComparisonId(ComparisonHeaders headers, int comparisonId) {
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder("");

		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT DAZ_IDAZ, DAH_IDAH, DAH_IDAZ ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTDAZF1 "));
			sql.append(" LEFT OUTER JOIN ").append(
			        qualifiedFile(dmd, "AARTDAHF1 "));
			sql.append(" ON  DAZ_IDAZ = DAH_IDAZ");
			// The given id is matched against DAH_IDAH, and each created header carries that
			// DAH_IDAH. An empty result still returns true; the caller detects a missing id from
			// the headers being empty.
			sql.append(" WHERE DAH_IDAH = ").append(comparisonId);
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			while (rs.next()) { // If the ID exists, add infos into headers

				ComparisonHeader header = new ComparisonHeader(headers
				        .getComparisonType());
				header.setId(rs.getInt("DAH_IDAH"));
				headers.addItem(header);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * This method will retrieve the referenced table name according to the
	 * given id database link.
	 * 
	 * @param databaseLinkId
	 
	 * @return the reference table name.
	 */
	public String getReferencedTabName(int databaseLinkId) {
		if (!IsConnected()) {
			return "";
		}

		StringBuilder sql = new StringBuilder("");
		ResultSet rs = null;
		Statement select = null;
		String refTabName = "";

		try {
			Connection ctn = getParent().getConnection().getConnection();

			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();

			sql.append("SELECT DBR_JTAB1 ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDDBRF1 "));
			// If several rows match, the last one wins. No row, no connection or an SQL error all
			// give "", so callers cannot tell these cases apart.
			sql.append("WHERE DBR_IDBR = ").append(
			        String.valueOf(databaseLinkId));
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			while (rs.next()) { // If the ID exists, keep its table name
				refTabName = UnicodeConverter.convertFromCCSID37(rs.getString(
				        "DBR_JTAB1").trim());
			}

		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(
			        8, sql.toString());
			refTabName = "";
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return refTabName;
	}
	
	/**
	 * Records of one file of one entity, in a fixed order so that paging and display stay stable.
	 */
	private void appendSqlRecordsRequest(ComparisonEntity entityOwner, ComparisonFile fileOwner, StringBuilder sql, DatabaseMetaData dmd) throws SQLException {
		sql.append("SELECT * ");
		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDARF1 "));
		sql.append("WHERE DAR_IDAH=").append(entityOwner.getId());
		sql.append(" AND DAR_NFILE=").append(fileOwner.getNumber());
		sql
		        .append(" ORDER BY DAR_IDAH, DAR_NFILE, DAR_NORDER, DAR_NRCDN1, DAR_NRCDN2, DAR_NSEQNB");
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");	
	}
	
	/**
	 * The select list must include every column that fillRecord reads directly. DAC_JFILE and DAW_
	 * columns are optional and come from the outer joins on message and check keys.
	 */
	private void appendSqlRecordsRequestWithMessage(ComparisonEntity entityOwner, ComparisonFile fileOwner, StringBuilder sql, DatabaseMetaData dmd) throws SQLException {
		sql.append("SELECT DAR_NDAR, DAR_NRCDN1, DAR_NRCDN2, DAR_NORDER, DAR_CRCDKY, DAR_NRCDER, DAR_NVALOK, DAR_NVALER, DAR_NVALWN, DAW_CTXT, DAW_CMSGID, DAR_NFILE, DAC_JFILE ");
		sql.append("FROM ").append(qualifiedFile(dmd, "AARTDARF1 "));
		sql
			.append("left outer join AARTDAWF1 on DAR_IDAH = DAW_IDAH AND DAR_NMSGID = DAW_NMSGID AND DAR_NDACHK = DAW_NDACHK ");
		sql
			.append("left outer join AARTDACF1 on DAR_IDAH = DAC_IDAH AND DAR_NFILE = DAC_NFILE ");
		sql.append("WHERE DAR_IDAH=").append(entityOwner.getId());
		sql.append(" AND DAR_NFILE=").append(fileOwner.getFieldDescriptionFileId());
		sql
	        .append(" ORDER BY DAR_IDAH, DAR_NFILE, DAR_NORDER, DAR_NRCDN1, DAR_NRCDN2, DAR_NSEQNB");
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");	
	}
}
