/*
 * Loads source-type records from the table AARTTYPF1 over JDBC into a caller-supplied SourceTypes
 * collection, and writes them back through the host program AART020G4. Some reads also join the
 * category table AARCATCF1 or the application tables AARCTLCF1 and AARDREPF1. Each read method
 * builds SQL text in a StringBuilder, runs it on a Statement from the parent connection, maps
 * every row through fillFromResultSet and appends it. If an SQLException occurs, the method
 * records it with the SQL text and returns false. Insert, update, delete and check copy a
 * SourceType into the AARTTYPF1 API file with fillApiFile and run the program between
 * beginAPIAction and endAPIAction. Every public method returns false at once when IsConnected() is
 * false.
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
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.CompilationType;
import com.valmera.core.model.SourceType;
import com.valmera.core.model.SourceTypeSearchParameters;
import com.valmera.core.model.SourceTypes;
import com.valmera.core.model.TypeSearchParameters;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Adds source-type queries and updates to TypesConnector, and relies on inherited helpers such as
 * qualifiedFile, patternToSql, nullString, initFields and monitorErrorMessage.
 */
public class SourceTypeConnector extends TypesConnector {
    /**
     * Column list for the three-table join in getSourceTypes(Application). It must contain every
     * TYP_ column that fillFromResultSet reads, plus ATC_CCDF and ATC_JCHAR, which are read
     * afterwards. A column missing here makes rs.getString throw SQLException for the whole query.
     * SELECT DISTINCT applies to this whole list.
     */
    private static final String SELECT_TLC_FROM_APPLICATION = "TLC_CAPP,TLC_CTYPE,TLC_NXORD,"
            + "ATC_CAPP,ATC_CTYPE,ATC_NXORD,ATC_CCDF,ATC_JCHAR,"
            + "TYP_CLOC,TYP_CL4GTY,TYP_CLVL,TYP_CILE,TYP_NXORD,TYP_CSEU,TYP_CTYPE,"
            + "TYP_CCPLT,TYP_NORD,TYP_CXTYPE,TYP_CISSRC,TYP_CEDTTY,TYP_CXRFTY,TYP_CUGNST,"
            + "TYP_CCSTD,TYP_CFCCM,TYP_NPCCM,TYP_JLCCM,TYP_COASRC,TYP_COSSRC,TYP_CSSRCF"; //$NON-NLS-1$

    /**
     * Column list for the AARDREPF1 phase of getSourceTypes(Application). It covers the same TYP_
     * columns that fillFromResultSet reads but has no ATC_ columns, so types found only in this
     * phase get no codification or associated characters.
     */
    private static final String SELECT_REP_FROM_APPLICATION = "REP_CAPP,REP_CTYPE,TYP_CLOC,TYP_CL4GTY,"
            + "TYP_CLVL,TYP_CILE,TYP_NXORD,TYP_CSEU,"
            + "TYP_CTYPE,TYP_CCPLT,TYP_NORD,TYP_CXTYPE,TYP_CISSRC,"
            + "TYP_CEDTTY,TYP_CXRFTY,TYP_CUGNST,TYP_CCSTD,"
            + "TYP_CFCCM,TYP_NPCCM,TYP_JLCCM,"
            + "TYP_COASRC,TYP_COSSRC,TYP_CSSRCF"; //$NON-NLS-1$

    /**
     * Field layout declared for the AARTTYPF1 API file in insert, update, delete and check, passed
     * to initFields with Usage.BOTH. fillApiFile later looks up fields by these names to set their
     * values.
     */
    private static final String[] AARTTYPF1_SRC_FIELDLIST = {
            "TYP_CTYPE", //$NON-NLS-1$
            "TYP_NORD", //$NON-NLS-1$
            "TYP_CXTYPE", //$NON-NLS-1$
            "TYP_CCPLT", //$NON-NLS-1$
            "TYP_NXORD", //$NON-NLS-1$
            "TYP_CLVL", //$NON-NLS-1$
            "TYP_CL4GTY", //$NON-NLS-1$
            "TYP_CISSRC", //$NON-NLS-1$
            "TYP_CSEU", //$NON-NLS-1$
            "TYP_CLOC", //$NON-NLS-1$
            "TYP_CILE", //$NON-NLS-1$
            "TYP_CUGNST", //$NON-NLS-1$
            "TYP_CCSTD", //$NON-NLS-1$
            "TYP_CFCCM", //$NON-NLS-1$
            "TYP_NPCCM", //$NON-NLS-1$
            "TYP_JLCCM", //$NON-NLS-1$
            "TYP_CEDTTY", //$NON-NLS-1$
            "TYP_CXRFTY", //$NON-NLS-1$
            "TYP_COASRC", //$NON-NLS-1$
            "TYP_COSSRC", //$NON-NLS-1$
            "TYP_CSSRCF" }; //$NON-NLS-1$

    /**
     * Doubles single quotes so that a value can be placed inside an SQL string literal.
     * A null value is returned unchanged.
     */
    private static String escapeQuotes(final String value) {
        // Example: the value O'K becomes O''K, so the clause reads TYP_CTYPE='O''K' and the
        // literal is not ended early.
        return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Builds a new SourceType from the current row, so the result is never null. The null checks
     * on its result in the callers therefore always pass.
     */
    private SourceType fillFromResultSet(final ResultSet rs) throws SQLException {
        return fillFromResultSet(rs, new SourceType());
    }

    /**
     * Copies the current row's TYP_ columns into the given instance and returns that same
     * instance. read() relies on this to overwrite the caller's object in place. Every column
     * named here must be present in the result set.
     */
    private SourceType fillFromResultSet(final ResultSet rs, final SourceType sourceType) throws SQLException {
        sourceType.setComponentType(nullString(rs.getString("TYP_CTYPE"))); //$NON-NLS-1$
        sourceType.setNumOrdSourceType(rs.getInt("TYP_NXORD")); //$NON-NLS-1$
        sourceType.setObjectType(nullString(rs.getString("TYP_CXTYPE"))); //$NON-NLS-1$
        sourceType.setCompilType(nullString(rs.getString("TYP_CCPLT"))); //$NON-NLS-1$
        sourceType.setNumOrdCompil(rs.getInt("TYP_NORD")); //$NON-NLS-1$
        sourceType.setSourceLevel(nullString(rs.getString("TYP_CLVL"))); //$NON-NLS-1$
        sourceType.setObjectTypeL4G(nullString(rs.getString("TYP_CL4GTY"))); //$NON-NLS-1$
        // TYP_CSSRCF is applied only when nullString gives a non-null value. Otherwise the flag
        // keeps what the instance already holds: the default on a new object, or the earlier value
        // when read() refills an existing one.
        final String srcFile = nullString(rs.getString("TYP_CSSRCF"));
        if (srcFile != null)
            sourceType.setSourceFileManaged(nullString(rs.getString("TYP_CSSRCF")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        // Unlike TYP_CSSRCF, the flag columns from here on are dereferenced with no null guard, so
        // each must yield a non-null string.
        sourceType.setSeuEditable(nullString(rs.getString("TYP_CSEU")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        sourceType.setPercentLocInSourceInserted(nullString(rs.getString("TYP_CLOC")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        sourceType.setPgmObjectForIleSource(nullString(rs.getString("TYP_CILE")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        sourceType.setAvailableForGenerationSteps(nullString(rs.getString("TYP_CUGNST")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        sourceType.setHeaderCartridgeGenerated(nullString(rs.getString("TYP_CCSTD")).trim().equalsIgnoreCase("Y")); //$NON-NLS-1$ //$NON-NLS-2$
        sourceType.setBeginCommentsCars(nullString(rs.getString("TYP_CFCCM"))); //$NON-NLS-1$
        // ResultSet.getInt returns 0 for SQL NULL, so a missing position reads as 0, as do the
        // other numeric columns.
        sourceType.setPosBeginComment(rs.getInt("TYP_NPCCM")); //$NON-NLS-1$
        sourceType.setEndCommentCars(nullString(rs.getString("TYP_JLCCM"))); //$NON-NLS-1$
        sourceType.setSourceTypeEditor(nullString(rs.getString("TYP_CEDTTY"))); //$NON-NLS-1$
        sourceType.setSourceTypeXref(nullString(rs.getString("TYP_CXRFTY"))); //$NON-NLS-1$
        sourceType.setObjWithSource(nullString(rs.getString("TYP_COASRC"))); //$NON-NLS-1$
        sourceType.setObjWithoutSource(nullString(rs.getString("TYP_COSSRC"))); //$NON-NLS-1$
        return sourceType;
    }

    /**
     * Appends source types (TYP_CISSRC='1') to the collection without clearing it. Results can be
     * narrowed by the pattern in params and can exclude *L4G-level types. Rows added before a
     * failure stay in the collection when false is returned.
     */
    public boolean getSourceTypes(final SourceTypes sourceTypes, final SourceTypeSearchParameters params) {
        if (!IsConnected()) return false;
        // Declared outside the try so that the catch block can log the SQL text built so far.
        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            // Created before the inner try, so the finally only closes a statement that actually
            // exists.
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" WHERE TYP_CISSRC='1'"); //$NON-NLS-1$
                final String typeSrcPattern = params.getTypeSrcPattern();
                final boolean isWithL4GTypes = params.isWithL4GTypes();
                // A null pattern, or one that is "*" after trimming, means no filter on the type
                // code.
                if ((typeSrcPattern != null) && !typeSrcPattern.trim().equals("*")) { //$NON-NLS-1$
                    // arg is given to patternToSql before its operator and pattern string are read
                    // back and placed in the clause.
                    final TypesConnector.SQLArguments arg = new TypesConnector.SQLArguments(typeSrcPattern);
                    patternToSql(arg);
                    final String operator = arg.getOperator();
                    final String pattern = arg.getPatternString();
                    // The operator is appended with no space on either side. The pattern is
                    // quote-escaped and wrapped in single quotes.
                    sql.append(" AND TYP_CTYPE").append(operator).append('\'').append(escapeQuotes(pattern)).append('\''); //$NON-NLS-1$
                }
                // Types whose level is *L4G are excluded unless params.isWithL4GTypes() is true.
                if (!isWithL4GTypes) {
                    sql.append(" AND TYP_CLVL<>'").append("*L4G").append('\''); //$NON-NLS-1$ //$NON-NLS-2$

                }
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                // DB2 clause that opens a read-only cursor and tells the optimizer that every row
                // will be fetched.
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    // Rows arrive ordered by TYP_CTYPE, and each one is appended as a new
                    // SourceType in that order.
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }

        } catch (final SQLException e) {
            // Attaches the failing SQL text to the recorded exception as a detail.
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;
    }

    /**
     * Used to get the types with their category, if any
     * 
     * @param sourceTypes
     * @param params
     *            : TypeSearchParameters
     * @return : TRUE: No error - FALSE:somes errors
     */
    public boolean getTypes(final SourceTypes sourceTypes, final TypeSearchParameters params) {

        // The left outer join keeps types that have no matching AARCATCF1 row. There is no
        // TYP_CISSRC or level filter here, so every type matching the pattern is returned.
        if (!IsConnected()) return false;
        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCATCF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                // Categories are matched on both the type code and its order number, so a type
                // code with several TYP_NXORD rows pairs each row with its own category.
                sql.append(" ON ATC_CTYPE = TYP_CTYPE AND  ATC_NXORD = TYP_NXORD"); //$NON-NLS-1$
                // whereClause starts empty and is set only once, so the pattern condition, when
                // present, always opens with WHERE.
                String whereClause = ""; //$NON-NLS-1$
                final String typeSrcPattern = params.getTypeSrcPattern();
                if ((typeSrcPattern != null) && !typeSrcPattern.trim().equals("*")) { //$NON-NLS-1$
                    final TypesConnector.SQLArguments arg = new TypesConnector.SQLArguments(typeSrcPattern);
                    patternToSql(arg);
                    final String operator = arg.getOperator();
                    final String pattern = arg.getPatternString();
                    if (whereClause.equals(""))
                        whereClause = " WHERE "; //$NON-NLS-1$
                    else
                        whereClause = " AND "; //$NON-NLS-1$
                    sql.append(whereClause);
                    // Unlike the source-only query, the operator is padded with spaces here: the
                    // clause reads TYP_CTYPE, the operator, then the quoted pattern.
                    sql.append("TYP_CTYPE ").append(operator).append(" '").append(escapeQuotes(pattern)).append('\''); //$NON-NLS-1$ //$NON-NLS-2$
                }
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        // With the outer join, ATC_CCDF and ATC_JCHAR are SQL NULL for types
                        // without a category. Unlike getSourceTypes(Application), ATC_JCHAR is
                        // stored without UnicodeConverter.
                        sourceType.setCodification(nullString(rs.getString("ATC_CCDF"))); //$NON-NLS-1$
                        sourceType.setAssociatedCaracters(nullString(rs.getString("ATC_JCHAR"))); //$NON-NLS-1$
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;

    }

    /**
     * Works in two phases. First it collects types linked to the application through AARCTLCF1
     * together with their AARCATCF1 category data. Then it adds types referenced in AARDREPF1 that
     * findFirst does not already locate. If the first phase fails, the second never runs.
     */
    public boolean getSourceTypes(final SourceTypes sourceTypes, final Application application) {
        if (!IsConnected()) return false;

        // First get the source types for the application through AARCTLCF1..
        StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {

            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT DISTINCT "); //$NON-NLS-1$
                sql.append(SELECT_TLC_FROM_APPLICATION);

                // The comma-separated tables form an inner join. A type is returned only when the
                // application has both an AARCTLCF1 row and an AARCATCF1 row for the same type
                // code and order number.
                sql.append(" FROM ").append(qualifiedFile(dmd, "AARCTLCF1 ")); //$NON-NLS-1$ //$NON-NLS-2$

                sql.append(", ").append(qualifiedFile(dmd, "AARCATCF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(", ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$

                // The same escaped application code filters both AARCTLCF1 and AARCATCF1.
                sql.append(" WHERE TLC_CAPP = '").append(escapeQuotes(application.getCode())).append('\''); //$NON-NLS-1$
                sql.append(" AND ATC_CAPP = '").append(escapeQuotes(application.getCode())).append('\''); //$NON-NLS-1$

                sql.append(" AND ATC_CTYPE = TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" AND ATC_NXORD = TYP_NXORD"); //$NON-NLS-1$

                // Condition de jointure
                sql.append(" AND TLC_CTYPE = TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" AND TLC_NXORD = TYP_NXORD"); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        sourceType.setCodification(nullString(rs.getString("ATC_CCDF"))); //$NON-NLS-1$
                        // ATC_JCHAR goes through UnicodeConverter.convertFromCCSID37 with false
                        // before nullString. The other category-reading methods skip this step.
                        sourceType.setAssociatedCaracters(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ATC_JCHAR"), false))); //$NON-NLS-1$

                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);

                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            // Returning here skips the AARDREPF1 phase; types already appended stay in the
            // collection.
            return false;
        }

        // Then get the source types for the application through AARDREPF1..
        try {
            // The second phase fetches the connection again and opens its own statement, which its
            // own finally block closes.
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            sql = new StringBuilder(""); //$NON-NLS-1$
            try {
                sql.append("SELECT DISTINCT "); //$NON-NLS-1$
                sql.append(SELECT_REP_FROM_APPLICATION);

                sql.append(" FROM ").append(qualifiedFile(dmd, "AARDREPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(", ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$

                sql.append(" WHERE REP_CAPP = '").append(escapeQuotes(application.getCode())).append('\''); //$NON-NLS-1$
                // Condition de jointure
                sql.append(" AND REP_CTYPE = TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);

                        if (sourceType != null) {
                            // A row is added only when findFirst returns a negative position. This
                            // keeps out types already collected, including any that were in the
                            // collection before the call.
                            final int pos = sourceTypes.findFirst(sourceType);
                            if (pos < 0) sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;
    }

    /**
     * Appends every source type (TYP_CISSRC='1') whose level is not *L4G. This issues the same
     * query as the params overload with a null pattern and isWithL4GTypes() false.
     */
    public boolean getSourceTypes(final SourceTypes sourceTypes) {
        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" WHERE TYP_CISSRC='1'"); //$NON-NLS-1$
                sql.append(" AND TYP_CLVL<>'*L4G'"); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }

        return true;
    }

    /**
     * Appends the source types, *L4G levels excluded, whose compilation type equals
     * compilType.getType(). compilType must not be null.
     */
    public boolean getSourceTypes(final SourceTypes sourceTypes, final CompilationType compilType) {
        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" WHERE TYP_CISSRC='1'"); //$NON-NLS-1$
                sql.append(" AND TYP_CLVL<>'*L4G'"); //$NON-NLS-1$
                // escapeQuotes passes null through, and StringBuilder then appends it as the text
                // null, so a null type would compare TYP_CCPLT with the literal 'null'.
                sql.append(" AND TYP_CCPLT='").append(escapeQuotes(compilType.getType())).append('\''); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }

        return true;
    }

    /**
     * Used to get the list of types, L4G types excepted
     * 
     * @param sourceTypes
     * @return
     */
    public boolean getTypes(final SourceTypes sourceTypes) {
        // There is no TYP_CISSRC condition, so types that are not source types are included too.
        // No category join is made, so codification fields stay unset.
        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append("WHERE ").append("TYP_CLVL <> '*L4G'"); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;
    }

    /**
     * Appends every row of AARTTYPF1, with no filter, together with its category data from the
     * left outer join. Codification and associated characters are null for types without a
     * category.
     */
    public boolean getTypesAll(final SourceTypes sourceTypes) {
        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCATCF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" ON ATC_CTYPE = TYP_CTYPE AND  ATC_NXORD = TYP_NXORD"); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        sourceType.setCodification(nullString(rs.getString("ATC_CCDF"))); //$NON-NLS-1$
                        sourceType.setAssociatedCaracters(nullString(rs.getString("ATC_JCHAR"))); //$NON-NLS-1$
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;
    }

    /**
     * Same as getTypesAll, but a type is dropped when any of TYP_CISDTC, TYP_CISOS or TYP_CISSQL
     * is 'Y'.
     */
    public boolean getTypesAllWithoutDTC_OS_SQL(final SourceTypes sourceTypes) {
        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" LEFT OUTER JOIN ").append(qualifiedFile(dmd, "AARCATCF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" ON ATC_CTYPE = TYP_CTYPE AND  ATC_NXORD = TYP_NXORD"); //$NON-NLS-1$
                // Under SQL three-valued logic, a NULL in any of these three columns makes its <>
                // test unknown, so such a row is excluded as well.
                sql.append(" WHERE TYP_CISDTC <> 'Y' AND TYP_CISOS <> 'Y' AND TYP_CISSQL <> 'Y'"); //$NON-NLS-1$
                sql.append(" ORDER BY TYP_CTYPE"); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    while (rs.next()) {
                        final SourceType sourceType = fillFromResultSet(rs);
                        sourceType.setCodification(nullString(rs.getString("ATC_CCDF"))); //$NON-NLS-1$
                        sourceType.setAssociatedCaracters(nullString(rs.getString("ATC_JCHAR"))); //$NON-NLS-1$
                        if (sourceType != null) {
                            sourceTypes.addItem(sourceType);
                        }
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return true;
    }

    /**
     * Refills the given SourceType from the AARTTYPF1 row matching its component type and order
     * number. Returns true only when at least one row was found. It returns false when nothing
     * matched, when not connected, or on SQLException; in that last case some fields may already
     * have been overwritten.
     */
    public boolean read(SourceType sourceType) {
        boolean result = false;

        if (!IsConnected()) return false;

        final StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
        try {
            final Connection ctn = getParent().getConnection().getConnection();
            final DatabaseMetaData dmd = ctn.getMetaData();
            final Statement select = ctn.createStatement();
            try {
                sql.append("SELECT * "); //$NON-NLS-1$
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append(" WHERE TYP_CTYPE = '").append(escapeQuotes(sourceType.getComponentType())).append('\''); //$NON-NLS-1$
                // The order number is numeric and is appended without quotes, for example AND
                // TYP_NXORD = 3.
                sql.append(" AND TYP_NXORD = ").append(sourceType.getNumOrdSourceType()); //$NON-NLS-1$
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
                final ResultSet rs = select.executeQuery(sql.toString());
                try {
                    // If several rows match, each overwrites the same instance, so the last row
                    // read wins.
                    while (rs.next()) {
                        fillFromResultSet(rs, sourceType);
                        result = true;
                    }
                } finally {
                    rs.close();
                }
            } finally {
                select.close();
            }
        } catch (final SQLException e) {
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
        return result;
    }

    /**
     * Copies a SourceType into the AARTTYPF1 API file. It does nothing if the API has no file of
     * that name. Booleans become "Y" or "N" and ints become decimal text.
     */
    private void fillApiFile(final SourceType sourceType, final API api) {
        final APIFile sourceTypeFile = api.getFileByName("AARTTYPF1"); //$NON-NLS-1$
        if (sourceTypeFile != null) {
            sourceTypeFile.getFieldByName("TYP_CTYPE").setValue(sourceType.getComponentType()); //$NON-NLS-1$
            // Example: an order number of 12 is sent as the text "12".
            sourceTypeFile.getFieldByName("TYP_NXORD").setValue(String.valueOf(sourceType.getNumOrdSourceType())); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CXTYPE").setValue(sourceType.getObjectType()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CCPLT").setValue(sourceType.getCompilType()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_NORD").setValue(String.valueOf(sourceType.getNumOrdCompil())); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CLVL").setValue(sourceType.getSourceLevel()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CL4GTY").setValue(sourceType.getObjectTypeL4G()); //$NON-NLS-1$
            // Always written as "1", so a record saved here matches the TYP_CISSRC='1' filter used
            // by the source-type queries.
            sourceTypeFile.getFieldByName("TYP_CISSRC").setValue("1"); //$NON-NLS-1$ //$NON-NLS-2$
            sourceTypeFile.getFieldByName("TYP_CSEU").setValue(sourceType.isSeuEditable() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sourceTypeFile.getFieldByName("TYP_CLOC").setValue(sourceType.isPercentLocInSourceInserted() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sourceTypeFile.getFieldByName("TYP_CILE").setValue(sourceType.isPgmObjectForIleSource() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sourceTypeFile.getFieldByName("TYP_CUGNST").setValue(sourceType.isAvailableForGenerationSteps() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sourceTypeFile.getFieldByName("TYP_CCSTD").setValue(sourceType.isHeaderCartridgeGenerated() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sourceTypeFile.getFieldByName("TYP_CFCCM").setValue(sourceType.getBeginCommentsCars()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_NPCCM").setValue(String.valueOf(sourceType.getPosBeginComment())); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_JLCCM").setValue(sourceType.getEndCommentCars()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CEDTTY").setValue(sourceType.getSourceTypeEditor()); //$NON-NLS-1$
            sourceTypeFile.getFieldByName("TYP_CXRFTY").setValue(sourceType.getSourceTypeXref()); //$NON-NLS-1$
        }
    }

    /**
     * Runs AART020G4 with ACT=WRI and TYP=SRC. AARTTYPF1 is sent both ways and AARKRETF1 is output
     * only. The result is true when the program returns no row; otherwise monitorErrorMessage
     * decides it from the returned row.
     */
    public boolean insert(final SourceType sourceType) {
        if (!IsConnected()) return false;

        // Fetched before beginAPIAction and outside the try that holds the matching endAPIAction.
        final AS400 iSeries = ArcadConnection.getAS400();
        try {
            boolean result;

            try {
                // Paired with endAPIAction in the outer finally, which runs on every exit from
                // here, including the early return after an exception.
                beginAPIAction();

                final API api = new UnitaryAPI("AART020G4"); //$NON-NLS-1$
                // The files must be added before fillApiFile, which looks up AARTTYPF1 by name and
                // skips filling when it is absent.
                api.addFiles(
                        initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_SRC_FIELDLIST), //$NON-NLS-1$
                        initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)); //$NON-NLS-1$
                // ACT selects the program's action: WRI here, and UPD, DLT and CTL in the sibling
                // methods. TYP=SRC marks the record as a source type.
                api.addParameters(new APIParameter[] { new APIParameter("ACT", "WRI"), new APIParameter("TYP", "SRC") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                fillApiFile(sourceType, api);

                final Program program = new Program(iSeries, api);
                final APIResultSet rs = program.execute();
                result = true;
                // A returned row is handed to monitorErrorMessage, whose result becomes the
                // method's result. No row counts as success.
                if (rs.next()) {
                    result = monitorErrorMessage("Source type - Insert", rs); //$NON-NLS-1$
                } else {
                    result = true;
                }
            } catch (final Exception e) {
                MessageManager.addException(e, 4).addDetail(8, "sourceType_insert"); //$NON-NLS-1$
                return false;
            }
            return result;
        } finally {
            endAPIAction();
        }
    }

    /**
     * Same sequence as insert, with ACT=UPD. The record sent is rebuilt entirely from the given
     * SourceType, so every mapped field is written.
     */
    public boolean update(final SourceType sourceType) {
        if (!IsConnected()) return false;

        final AS400 iSeries = ArcadConnection.getAS400();
        try {
            boolean result;

            try {
                beginAPIAction();

                final API api = new UnitaryAPI("AART020G4"); //$NON-NLS-1$
                api.addFiles(
                        initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_SRC_FIELDLIST), //$NON-NLS-1$
                        initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)); //$NON-NLS-1$
                api.addParameters(new APIParameter[] { new APIParameter("ACT", "UPD"), new APIParameter("TYP", "SRC") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                fillApiFile(sourceType, api);

                final Program program = new Program(iSeries, api);
                final APIResultSet rs = program.execute();
                result = true;
                if (rs.next()) {
                    result = monitorErrorMessage("Source type - Update", rs); //$NON-NLS-1$
                } else {
                    result = true;
                }
            } catch (final Exception e) {
                MessageManager.addException(e, 4).addDetail(8, "sourceType_update"); //$NON-NLS-1$
                return false;
            }
            return result;
        } finally {
            endAPIAction();
        }
    }

    /**
     * Same sequence as insert, with ACT=DLT. All mapped fields are still filled, even though the
     * action is a delete.
     */
    public boolean delete(final SourceType sourceType) {
        if (!IsConnected()) return false;

        final AS400 iSeries = ArcadConnection.getAS400();
        try {
            boolean result;

            try {
                beginAPIAction();

                final API api = new UnitaryAPI("AART020G4"); //$NON-NLS-1$
                api.addFiles(
                        initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_SRC_FIELDLIST), //$NON-NLS-1$
                        initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)); //$NON-NLS-1$
                api.addParameters(new APIParameter[] { new APIParameter("ACT", "DLT"), new APIParameter("TYP", "SRC") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                fillApiFile(sourceType, api);

                final Program program = new Program(iSeries, api);
                final APIResultSet rs = program.execute();
                result = true;
                if (rs.next()) {
                    result = monitorErrorMessage("Source type - Delete", rs); //$NON-NLS-1$
                } else {
                    result = true;
                }
            } catch (final Exception e) {
                MessageManager.addException(e, 4).addDetail(8, "sourceType_delete"); //$NON-NLS-1$
                return false;
            }
            return result;
        } finally {
            endAPIAction();
        }
    }

    /**
     * Same sequence as insert, with ACT=CTL and a third parameter named ctl that carries ctlVal
     * unchanged. The result again comes from monitorErrorMessage when the program returns a row.
     */
    public boolean check(final SourceType sourceType, final String ctlVal) {
        if (!IsConnected()) return false;

        final AS400 iSeries = ArcadConnection.getAS400();
        try {
            boolean result;

            try {
                beginAPIAction();

                final API api = new UnitaryAPI("AART020G4"); //$NON-NLS-1$
                api.addFiles(
                        initFields("AARTTYPF1", APIFile.Usage.BOTH, AARTTYPF1_SRC_FIELDLIST), //$NON-NLS-1$
                        initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)); //$NON-NLS-1$
                // The parameter name ctl is lower-case, unlike ACT and TYP, and is passed exactly
                // as written.
                api.addParameters(new APIParameter[] { new APIParameter("ACT", "CTL"), new APIParameter("TYP", "SRC"), new APIParameter("ctl", ctlVal) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                fillApiFile(sourceType, api);

                final Program program = new Program(iSeries, api);
                final APIResultSet rs = program.execute();
                result = true;
                if (rs.next()) {
                    result = monitorErrorMessage("Source type - Check", rs); //$NON-NLS-1$
                } else {
                    result = true;
                }
            } catch (final Exception e) {
                MessageManager.addException(e, 4).addDetail(8, "sourceType_check"); //$NON-NLS-1$
                return false;
            }
            return result;
        } finally {
            endAPIAction();
        }
    }
}
