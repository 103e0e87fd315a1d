/*
 * Reads topology records of table AARCTLCF1 over JDBC and writes them through the host program
 * AARC043G4, in two views of the same row: SourceTopology with eleven columns and ObjectTopology
 * with type, application and one library code. Each read builds SQL, maps each row through a fill
 * method that also resolves library names with getLibraryName, and appends the result to the
 * caller's list. Each write builds a UnitaryAPI with the record file and a return file, sets ACT
 * and TYP parameters, fills the record, runs it on the AS400 from ArcadConnection and checks the
 * first returned row, between beginAPIAction and endAPIAction. Public methods return false when
 * not connected or on failure.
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
import com.valmera.core.model.ObjectTopologies;
import com.valmera.core.model.ObjectTopology;
import com.valmera.core.model.ObjectType;
import com.valmera.core.model.SourceTopologies;
import com.valmera.core.model.SourceTopology;
import com.valmera.core.model.SourceType;
import com.valmera.core.model.SourceTypeTopologySearchParameters;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses members not declared here, such as IsConnected, getParent, qualifiedFile, nullString,
 * getLibraryName, patternToSql, initFields, monitorErrorMessage and ARCRETF1_FIELDLIST, which come
 * from TypesConnector or its ancestors.
 */
public class TopologyConnector extends TypesConnector
{
	/**
	 * Columns declared for the AARCTLCF1 record in every API call of this class, for source and
	 * object topologies alike. The eleven names match the columns read in
	 * fillSourceTopologyFromResultSet and set in fillApiFileFromSourceTopology, so adding a column
	 * means changing all three places.
	 */
	private static final String[] AARCTLCF1_SRC_FIELDLIST =
		new String[] {"TLC_CTYPE","TLC_CAPP","TLC_NXORD","TLC_JSRCF",
					  "TLC_CLCL","TLC_CXLCL",
					  "TLC_CVER","TLC_CGENST","TLC_CGENSR","TLC_CLNKTY","TLC_JLNKSF"};
	
	/**
	 * Maps the current row of rs to a SourceTopology without moving the cursor, so the caller must
	 * already have called rs.next(). Text columns pass through nullString, except the two file
	 * columns, which are converted from CCSID 37 and passed through nullStringWithoutTriming
	 * instead. A library name is looked up only when both the application code and the matching
	 * library code are non-blank; otherwise only the code is stored and the name is left unset.
	 */
	private SourceTopology fillSourceTopologyFromResultSet(ResultSet rs) throws SQLException
	{
		SourceTopology tlc;
		String codApp;
		String srcLibType;
		String srcLibName;
		String objLibType;
		String objLibName;
		
		tlc = new SourceTopology();
		codApp = nullString(rs.getString("TLC_CAPP"));
		tlc.setCodeApplication(codApp);
		tlc.setType(nullString(rs.getString("TLC_CTYPE")));
		// TLC_NXORD is read with getInt, so a SQL NULL there gives 0, as JDBC defines for getInt.
		tlc.setSrcObjOrd(rs.getInt("TLC_NXORD"));
		tlc.setSrcFile(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getString("TLC_JSRCF"))));
		tlc.setVersion(nullString(rs.getString("TLC_CVER")));
		
		srcLibType = nullString(rs.getString("TLC_CLCL"));
		tlc.setSrcLibTopology(srcLibType);
		// Trimming makes a value of only blanks count as empty; for example codApp "ABC" with
		// srcLibType "   " stores the blank code but skips getLibraryName.
		if (!codApp.trim().equals("") && !srcLibType.trim().equals(""))
		{
			srcLibName = getLibraryName(codApp,srcLibType);
			tlc.setSrcLib(srcLibName);
		}
		
		// For a source topology the object library code is TLC_CXLCL, while
		// fillObjectTopologyFromResultSet takes its object library from TLC_CLCL.
		objLibType = nullString(rs.getString("TLC_CXLCL"));
		tlc.setObjLibTopology(objLibType);
		if (!codApp.trim().equals("") && !objLibType.trim().equals(""))
		{
			objLibName = getLibraryName(codApp,objLibType);
			tlc.setObjLib(objLibName);
		}
		
		tlc.setSrcGenStep(nullString(rs.getString("TLC_CGENST")));
		tlc.setGenStepBySrc(nullString(rs.getString("TLC_CGENSR")));
		tlc.setLnkSrcType(nullString(rs.getString("TLC_CLNKTY")));
		tlc.setLnkSrcFile(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getString("TLC_JLNKSF"))));
		return tlc;
	}
	
	/**
	 * Maps the current row to an ObjectTopology using only TLC_CAPP, TLC_CTYPE and TLC_CLCL; the
	 * other columns of the row are ignored.
	 */
	private ObjectTopology fillObjectTopologyFromResultSet(ResultSet rs) throws SQLException
	{
		ObjectTopology tlc;
		String codApp;
		String libType;
		
		tlc = new ObjectTopology();
		codApp = nullString(rs.getString("TLC_CAPP"));
		tlc.setCodeApplication(codApp);
		tlc.setType(nullString(rs.getString("TLC_CTYPE")));
			
		libType = nullString(rs.getString("TLC_CLCL"));
		tlc.setObjLibTopology(libType);
		// Same rule as the source mapping: getLibraryName is called only when both the application
		// code and the library code are non-blank after trimming.
		if (!codApp.trim().equals("") && !libType.trim().equals(""))
		{
			String libName = getLibraryName(codApp,libType);
			tlc.setObjLib(libName);
		}
		
		return tlc;
	}

	/**
	 * Load all source topology types.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies a destination list.
	 * @return a boolean that indicate if the loading was ok.
	 */
	public boolean getSourceTopologies(SourceTopologies topologies)
	{
		// Returns before any SQL when not connected, so nothing is logged and topologies is left
		// as it was.
		if (!IsConnected()) return false;
		// Built outside the try so the catch block can log the statement text as far as it was
		// built when the failure happened.
		StringBuilder sql = new StringBuilder("");
		try
		{
			// The JDBC connection belongs to the parent connector and is not closed here; only the
			// statement and the result set are.
			Connection ctn = getParent().getConnection().getConnection();
			// The metadata is handed to qualifiedFile, which builds the table name used after
			// FROM.
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try
			{
				sql.append("SELECT * ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));

				sql.append(" ORDER BY TLC_CTYPE");
				// Read-only cursor that takes no row locks; OPTIMIZE FOR ALL ROWS asks DB2 to plan
				// for reading the whole result.
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try
				{
					// Rows are appended to whatever topologies already holds; the list is not
					// cleared first.
					while (rs.next())
					{
						SourceTopology tlc = fillSourceTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					// The nested finally blocks close the result set and then the statement, even
					// when mapping a row throws.
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			// On failure the exception is logged with the SQL text as detail and false is
			// returned; rows added before the failure stay in topologies.
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load all object topology types.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies a destination list.
	 * @return a boolean that indicate if the loading was ok.
	 */
	public boolean getObjectTopologies(ObjectTopologies topologies)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			Statement select = ctn.createStatement();
			try
			{
				sql.append("SELECT * ");
				// Same table, filter and order as the full source read; only the row mapping
				// differs.
				sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));

				sql.append(" ORDER BY TLC_CTYPE");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				ResultSet rs = select.executeQuery(sql.toString());
				try
				{
					while (rs.next())
					{
						// Each row yields an ObjectTopology with only type, application code and
						// library data filled.
						ObjectTopology tlc = fillObjectTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			// As in the source read, partial results stay in the list when false is returned.
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load the source topology types of one source type that are not bound to an application.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies a destination list.
	 * @param type the source type.
	 * @return a boolean that indicate if the loading was ok.
	 */
	public boolean getSourceTopologies(SourceTopologies topologies,SourceType type)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// DISTINCT with * compares whole rows, so only rows identical in every column are
			// merged.
			sql.append("SELECT DISTINCT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			sql.append("WHERE TLC_CTYPE = ?");
			// The ordinal is appended as literal SQL text while the component type goes through a
			// parameter; an ordinal of 3 gives the text "AND  TLC_NXORD = 3".
			sql.append(" AND  TLC_NXORD = ").append(type.getNumOrdSourceType());
			// The empty literal keeps only rows whose application code is empty, the entries not
			// bound to any application.
			sql.append(" AND TLC_CAPP = ''");
			sql.append(" ORDER BY TLC_JSRCF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				// The component type is turned into text with String.valueOf to fill the single
				// placeholder.
				select.setString(1,String.valueOf(type.getComponentType()));
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						// Rows arrive ordered by source file, not by type as in the full read.
						SourceTopology tlc = fillSourceTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load the object topology types of one source type that are not bound to an application.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies a destination list.
	 * @param type the source type.
	 * @return a boolean that indicate if the loading was ok.
	 */
	public boolean getObjectTopologies(ObjectTopologies topologies,SourceType type)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// Same filter as the source variant for a source type, but each row is mapped as an
			// object topology.
			sql.append("SELECT DISTINCT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			sql.append("WHERE TLC_CTYPE = ?");
			sql.append(" AND  TLC_NXORD = ").append(type.getNumOrdSourceType());
			sql.append(" AND TLC_CAPP = ''");
			sql.append(" ORDER BY TLC_JSRCF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				// Only one placeholder exists here; the ordinal was already written into the SQL
				// text.
				select.setString(1,String.valueOf(type.getComponentType()));
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						ObjectTopology tlc = fillObjectTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load the object topology types of one object type that are not bound to an application.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies a destination list.
	 * @param type the object type.
	 * @return a boolean that indicate if the loading was ok.
	 */
	public boolean getObjectTopologies(ObjectTopologies topologies,ObjectType type)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// Filters on type and an empty application code only; unlike the source-type variants
			// there is no TLC_NXORD condition.
			sql.append("SELECT DISTINCT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			sql.append("WHERE TLC_CTYPE = ?");
			sql.append(" AND TLC_CAPP = ''");
			sql.append(" ORDER BY TLC_JSRCF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				// The bound value is type.getType() as text, not a component type.
				select.setString(1,String.valueOf(type.getType()));
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						ObjectTopology tlc = fillObjectTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load all source topology types for one source type an one application.<br>
	 * Optimize read without lock.
	 */
	public boolean getSourceTopologies(SourceTopologies topologies,SourceType type,Application app)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// Unlike the unbound lookups this query has no DISTINCT.
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			sql.append("WHERE TLC_CTYPE = ?");
			sql.append(" AND  TLC_NXORD = ").append(type.getNumOrdSourceType());
			// Type and application code are both parameters, bound as 1 then 2 below, while the
			// ordinal stays literal text.
			sql.append(" AND TLC_CAPP = ?");
			sql.append(" ORDER BY TLC_JSRCF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				select.setString(1,String.valueOf(type.getComponentType()));
				// The application code is converted with String.valueOf before binding, like the
				// type.
				select.setString(2,String.valueOf(app.getCode()));
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						SourceTopology tlc = fillSourceTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load all object topology types for one source type an one application.<br>
	 * Optimize read without lock.
	 */
	public boolean getObjectTopologies(ObjectTopologies topologies,SourceType type,Application app)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// Same filter and parameter order as the source lookup for a type and an application;
			// only the mapping differs.
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			sql.append("WHERE TLC_CTYPE = ?");
			sql.append(" AND  TLC_NXORD = ").append(type.getNumOrdSourceType());
			sql.append(" AND TLC_CAPP = ?");
			sql.append(" ORDER BY TLC_JSRCF");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				select.setString(1,String.valueOf(type.getComponentType()));
				select.setString(2,String.valueOf(app.getCode()));
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						ObjectTopology tlc = fillObjectTopologyFromResultSet(rs);
						topologies.addItem(tlc);
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load source topology types for search parameters.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies	the resulting list.
	 * @param params		the search parameters.
	 */
	public boolean getSourceTopologies(SourceTopologies topologies,SourceTypeTopologySearchParameters params)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));
			
			// Holds the joiner used for the last condition: empty until a pattern adds one, then "
			// WHERE ", and " AND " for each later one.
			String whereClause = "";
			// Bind values in the order their placeholders are appended; this order is what ties
			// each value to its ? in the binding loop.
			List<String> values = new ArrayList<String>();

			String typeSrcPattern = params.getTypeSrcPattern();
			String codeAppPattern = params.getCodeAppPattern();
			String srcFilePattern = params.getSrcFilePattern();
			String versionPattern = params.getVersionPattern();
			
			// TLC_CTYPE : Type source
			if (typeSrcPattern != null && !typeSrcPattern.trim().equals("*"))
			{
				// A null pattern or one that trims to "*" adds no condition; after
				// patternToSql(arg), arg supplies the comparison operator and the pattern text
				// that is bound.
				SQLArguments arg = new SQLArguments(typeSrcPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				typeSrcPattern = arg.getPatternString();
				
				// Example: with only the type and version patterns set, the text becomes " WHERE
				// TLC_CTYPE op ? AND TLC_CVER op ?" and values holds the two patterns in that
				// order.
				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;
				
				sql.append(whereClause);
				sql.append("TLC_CTYPE ").append(operator).append(" ?");
				values.add(typeSrcPattern);
			}

			// TLC_CAPP : Application/Code Object
			if (codeAppPattern != null && !codeAppPattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(codeAppPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				codeAppPattern = arg.getPatternString();
				
				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				// The application pattern is compared against TLC_CAPP as given, with no encoding
				// change.
				sql.append("TLC_CAPP ").append(operator).append(" ?");
				values.add(codeAppPattern);
			}

			// TLC_JSRCF : Source File
			if (srcFilePattern != null && !srcFilePattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(srcFilePattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				srcFilePattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				sql.append("TLC_JSRCF ").append(operator).append(" ?");
				// The source file pattern is converted to CCSID 37 before binding, the same
				// conversion applied to TLC_JSRCF when a record is written.
				values.add(UnicodeConverter.convertToCCSID37(srcFilePattern));
			}

			// TLC_CVER : Version
			if (versionPattern != null && !versionPattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(versionPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				versionPattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				sql.append("TLC_CVER ").append(operator).append(" ?");
				values.add(versionPattern);
			}
			
			// The ORDER BY is appended after all conditions, so it follows the last WHERE or AND
			// part.
			sql.append(" ORDER BY TLC_CTYPE");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				// JDBC parameter indexes start at 1, hence i + 1; with no usable pattern values is
				// empty and the query reads the whole table.
				for (int i = 0; i < values.size(); i++)
				{
					select.setString(i + 1,values.get(i));
				}
				ResultSet rs = select.executeQuery();
				try
				{				
					while (rs.next())
					{
						SourceTopology tlc = fillSourceTopologyFromResultSet(rs);
						if (tlc != null)
						{
							topologies.addItem(tlc);							
						}
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load all object topology types for search parameters.<br>
	 * Optimize read without lock.
	 * 
	 * @param topologies	the resulting list.
	 * @param params		the search parameters.
	 */
	public boolean getObjectTopologies(ObjectTopologies topologies,SourceTypeTopologySearchParameters params)
	{
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		try
		{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			// Builds the same WHERE text and values as the source search, so the two must be
			// changed together; only the row mapping differs.
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARCTLCF1 "));

			String whereClause = "";
			List<String> values = new ArrayList<String>();

			String typeSrcPattern = params.getTypeSrcPattern();
			String codeAppPattern = params.getCodeAppPattern();
			String srcFilePattern = params.getSrcFilePattern();
			String versionPattern = params.getVersionPattern();

			// TLC_CTYPE : Type source
			if (typeSrcPattern != null && !typeSrcPattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(typeSrcPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				typeSrcPattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;
				
				sql.append(whereClause);
				sql.append("TLC_CTYPE ").append(operator).append(" ?");
				values.add(typeSrcPattern);
			}

			// TLC_CAPP : Application/Code Object
			if (codeAppPattern != null && !codeAppPattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(codeAppPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				codeAppPattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				sql.append("TLC_CAPP ").append(operator).append(" ?");
				values.add(codeAppPattern);
			}

			// TLC_JSRCF : Source File
			if (srcFilePattern != null && !srcFilePattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(srcFilePattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				srcFilePattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				sql.append("TLC_JSRCF ").append(operator).append(" ?");
				// Same CCSID 37 conversion of the source file pattern as in the source search.
				values.add(UnicodeConverter.convertToCCSID37(srcFilePattern));
			}

			// TLC_CVER : Version
			if (versionPattern != null && !versionPattern.trim().equals("*"))
			{
				SQLArguments arg = new SQLArguments(versionPattern);
				patternToSql(arg);
				String operator = arg.getOperator();
				versionPattern = arg.getPatternString();

				if (whereClause.equals("")) whereClause = " WHERE ";
				else                        whereClause = " AND "  ;

				sql.append(whereClause);
				sql.append("TLC_CVER ").append(operator).append(" ?");
				values.add(versionPattern);
			}

			sql.append(" ORDER BY TLC_CTYPE");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement select = ctn.prepareStatement(sql.toString());
			try
			{
				// Values are bound in the order their conditions were appended, matching the
				// placeholders one to one.
				for (int i = 0; i < values.size(); i++)
				{
					select.setString(i + 1,values.get(i));
				}
				ResultSet rs = select.executeQuery();
				try
				{
					while (rs.next())
					{
						ObjectTopology tlc = fillObjectTopologyFromResultSet(rs);
						if (tlc != null)
						{
							topologies.addItem(tlc);							
						}
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				select.close();
			}
		}
		catch (SQLException ex)
		{
			MessageManager.addException(ex,4).addDetail(8,sql.toString());
			return false;
		}
		return true;
	}

	/**
	 * Copies the eleven fields of a SourceTopology into the AARCTLCF1 record of api, converting
	 * the two file fields to CCSID 37. Only the library codes are sent; resolved library names are
	 * not part of the record. If api has no file of that name nothing is set and the caller still
	 * runs the program.
	 */
	private void fillApiFileFromSourceTopology(SourceTopology topology,API api)
	{
		APIFile topologyFile = api.getFileByName("AARCTLCF1");
		if (topologyFile != null)
		{
			topologyFile.getFieldByName("TLC_CTYPE" ).setValue(topology.getType());
			topologyFile.getFieldByName("TLC_CAPP"  ).setValue(topology.getCodeApplication());
			// TLC_NXORD is the only numeric field, hence setValueInt.
			topologyFile.getFieldByName("TLC_NXORD" ).setValueInt(topology.getSrcObjOrd());
			topologyFile.getFieldByName("TLC_JSRCF" ).setValue(UnicodeConverter.convertToCCSID37(topology.getSrcFile()));
			topologyFile.getFieldByName("TLC_CLCL"  ).setValue(topology.getSrcLibTopology());
			topologyFile.getFieldByName("TLC_CXLCL" ).setValue(topology.getObjLibTopology());
			topologyFile.getFieldByName("TLC_CVER"  ).setValue(topology.getVersion());
			topologyFile.getFieldByName("TLC_CGENSR").setValue(topology.getGenStepBySrc());
			topologyFile.getFieldByName("TLC_CGENST").setValue(topology.getSrcGenStep());
			topologyFile.getFieldByName("TLC_CLNKTY").setValue(topology.getLnkSrcType());
			topologyFile.getFieldByName("TLC_JLNKSF").setValue(UnicodeConverter.convertToCCSID37(topology.getLnkSrcFile()));
		}
	}

	/**
	 * Sets only type, application code and the object library code, the last into TLC_CLCL,
	 * mirroring fillObjectTopologyFromResultSet; if the file is not found nothing is set.
	 */
	private void fillApiFileFromObjectTopology(ObjectTopology topology,API api)
	{
		APIFile topologyFile = api.getFileByName("AARCTLCF1");
		if (topologyFile != null)
		{
			topologyFile.getFieldByName("TLC_CTYPE").setValue(topology.getType());
			topologyFile.getFieldByName("TLC_CAPP" ).setValue(topology.getCodeApplication());
			topologyFile.getFieldByName("TLC_CLCL" ).setValue(topology.getObjLibTopology());
		}
	}

	/**
	 * Sends a source topology to AARC043G4 with ACT WRI and TYP SRC. beginAPIAction sits in the
	 * inner try and endAPIAction in the outer finally, so the end call runs even when setup or
	 * execution throws; the early return for a lost connection skips both.
	 */
	public boolean insert(SourceTopology topology)
	{
		if (!IsConnected()) return false;
		// The AS400 object comes from ArcadConnection, not from getParent() as the SQL reads do.
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				// The topology file is declared for both input and output, while AARKRETF1 is
				// declared output only with the inherited ARCRETF1_FIELDLIST.
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","WRI")
															   ,new APIParameter("TYP","SRC")};
				api.addParameters(paramList);

				// The record must be filled after addFiles, since the fill method looks the file
				// up by name in api.
				fillApiFileFromSourceTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				// Only the first returned row is examined, by monitorErrorMessage, whose result
				// becomes the return value; no returned row counts as success.
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Insert",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				// Any exception, not only SQL ones, is logged with a fixed tag as detail and
				// reported as false.
				MessageManager.addException(ex,4).addDetail(8,"topology_insert");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean insert(ObjectTopology topology)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				// The source field list is declared here too, though fillApiFileFromObjectTopology
				// sets only three of its fields.
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// TYP OBJ is the only parameter that differs from the source insert.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","WRI")
															   ,new APIParameter("TYP","OBJ")};
				api.addParameters(paramList);

				fillApiFileFromObjectTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Insert",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_insert");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean check(SourceTopology topology,String ctlVal)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// ctlVal is passed unchanged as the ctl parameter; version and source file go both
				// as parameters and in the record, and srcf is sent as held, without the CCSID 37
				// conversion used for the record field.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","CTL")
															   ,new APIParameter("TYP","SRC")
															   ,new APIParameter("ctl",ctlVal)
															   ,new APIParameter("ver",topology.getVersion())
															   ,new APIParameter("srcf",topology.getSrcFile())
															  };
				api.addParameters(paramList);

				fillApiFileFromSourceTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					// The result of monitorErrorMessage on the first returned row decides whether
					// the check passed.
					result = monitorErrorMessage("Topology - Check",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_check");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean check(ObjectTopology topology,String ctlVal)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// Unlike the source check, no ver or srcf parameter is sent.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","CTL")
															   ,new APIParameter("TYP","OBJ")
															   ,new APIParameter("ctl",ctlVal)
															  };
				api.addParameters(paramList);

				fillApiFileFromObjectTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Check",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_check");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}
	
	public boolean update(SourceTopology topology)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// The old version and old source file, from getOldVersion and getOldSrcFile,
				// travel as parameters while the record carries the new values, so both old and
				// new values reach the program.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","UPD")
															   ,new APIParameter("TYP","SRC")
															   ,new APIParameter("ver",topology.getOldVersion())
															   ,new APIParameter("srcf",topology.getOldSrcFile())
															  };
				api.addParameters(paramList);

				fillApiFileFromSourceTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Update",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_update");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean update(ObjectTopology topology)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// Object update sends only ACT and TYP; no old values are passed.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","UPD")
															   ,new APIParameter("TYP","OBJ")
															  };
				api.addParameters(paramList);

				fillApiFileFromObjectTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Update",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				// Failures are logged with the same tag as the source update.
				MessageManager.addException(ex,4).addDetail(8,"topology_update");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean delete(SourceTopology topology)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// The record is filled as for insert; DLT with TYP SRC is the only difference in
				// parameters.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","DLT")
															   ,new APIParameter("TYP","SRC")
															  };
				api.addParameters(paramList);

				fillApiFileFromSourceTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Delete",rs);
				}
				else result = true;
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_delete");
				return false;
			}
		}
		finally
		{
			endAPIAction();
		}
	}

	public boolean delete(ObjectTopology topology)
	{
		if (!IsConnected()) return false;
		AS400 iSeries = ArcadConnection.getAS400();
		try
		{
			try
			{
				beginAPIAction();
				API api = new UnitaryAPI("AARC043G4");
				api.addFiles(initFields("AARCTLCF1",APIFile.Usage.BOTH,AARCTLCF1_SRC_FIELDLIST),
							 initFields("AARKRETF1",APIFile.Usage.OUT ,ARCRETF1_FIELDLIST));
				// DLT with TYP OBJ; only type, application code and library code are filled in the
				// record.
				APIParameter[] paramList = new APIParameter[] { new APIParameter("ACT","DLT")
															   ,new APIParameter("TYP","OBJ")
															  };
				api.addParameters(paramList);

				fillApiFileFromObjectTopology(topology,api);
				
				Program program = new Program(iSeries,api);
				APIResultSet rs = program.execute();
				boolean result = true;
				if (rs.next())
				{
					result = monitorErrorMessage("Topology - Delete",rs);
				}
				else result = true;
				// As in the other writes, a missing return row is treated as success.
				return result;
			}
			catch (Exception ex)
			{
				MessageManager.addException(ex,4).addDetail(8,"topology_delete");
				return false;
			}
		}
		finally
		{
			// Pairs with beginAPIAction on every path that passed the connection check, including
			// failed ones.
			endAPIAction();
		}
	}
}
