/*
 * Loads field metadata from the cross-reference database in two ways: by SQL over the JDBC
 * connection, or by running the AARD500G1 program through the API layer. readFieldInfo and read
 * each fill one existing Field from rows matching its application, version, component name, source
 * type and field name. getFields runs a paged search, builds each Field through
 * createAndFillField, createField and fillField, and stores in the search parameters where the
 * next call should resume. getFieldDetail adds one FieldDetail per usage line of a field. Every
 * public method returns false when not connected or after logging a caught exception through
 * MessageManager.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.FieldDetail;
import com.valmera.core.model.FieldDetails;
import com.valmera.core.model.FieldSearchParameters;
import com.valmera.core.model.Fields;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.IXRefConstants;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 
 * Connecteur base de donnees pour les Fields.
 * <br><br>
 * Ce connecteur fait directement appel a la base de donnees Ixref (SQL & JDBC)
 * 
 *
 */
public class FieldConnector extends ArcadConnector 
{
	//constructeurs
	public FieldConnector() 
	{
		super();
	}


	/**
	 * Recherche des informations particulieres d'un champ
	 * 
	 * @param field Un objet Field
	 * @param queryLevel Un objet Version pour la requete
	 * @return <b>True</b> si l'operation s'est bien deroulee, <b>False</b> sinon
	 */
	public boolean readFieldInfo(Field field, Version queryLevel)
	{
	  // Declared outside the try so the finally block can close whatever was opened before a
	  // failure.
	  PreparedStatement select = null;
      ResultSet rs = null;
      // Built outside the try so the catch block can attach the SQL text to the logged exception.
      StringBuilder sql = new StringBuilder( "" );
      
      try 
      {
	      if(!IsConnected()) return false;

	      // The "#" pattern prints numbers with no fraction digits, so a stored length of "12.00"
	      // is set on the field as "12".
	      DecimalFormat f = new DecimalFormat ( "#" );
	      String version = "";
	      // A version number of "*NONE" means no concrete version, so the interrogation level is
	      // used as the version key instead.
	      if(queryLevel.getVersionNumber().equalsIgnoreCase("*NONE")) version = queryLevel.getInterrogationLevel(); //$NON-NLS-1$
	      else version =  queryLevel.getVersionNumber();

	      Connection ctn = getParent().getConnection().getConnection(); 
	      DatabaseMetaData dmd = ctn.getMetaData();
            
        sql.append("SELECT *  ");
        // Table names are qualified through qualifiedFile using the connection's metadata rather
        // than written into the SQL directly.
        sql.append("FROM ").append(qualifiedFile( dmd, "AARDFLRF1" ));
        sql.append(',').append(qualifiedFile( dmd, "AARDFLLF1" ));
        sql.append(" WHERE ");
        // The join pairs each AARDFLRF1 row with every AARDFLLF1 row for the same application,
        // version, object, type and field, so one field can return several rows.
        sql.append("FLR_CAPP=FLL_CAPP AND FLR_CVER=FLL_CVER AND FLR_JOBJ=FLL_JOBJ AND FLR_CTYPE=FLL_CTYPE AND FLR_JFLD=FLL_JFLD AND "); //$NON-NLS-1$
        sql.append("FLR_CAPP=? AND "); //$NON-NLS-1$
        sql.append("FLR_CVER=? AND "); //$NON-NLS-1$
        sql.append("FLR_JFLD=? AND "); //$NON-NLS-1$
        sql.append("FLR_CTYPE=? AND "); //$NON-NLS-1$
        sql.append("FLR_JOBJ=?"); //$NON-NLS-1$
        select = ctn.prepareStatement(sql.toString());
        select.setString(1, String.valueOf(field.getComponent().getApplicationCode()));
        select.setString(2, version);
        // Field and component names are bound after conversion to CCSID 37, and the format column
        // read back is converted from CCSID 37.
        select.setString(3, UnicodeConverter.convertToCCSID37( field.getName() ));
        select.setString(4, String.valueOf(field.getComponent().getSourceType()));
        select.setString(5, UnicodeConverter.convertToCCSID37( field.getComponent().getName()));
        rs = select.executeQuery();

        // Each row overwrites the same field properties, so with several joined rows the last
        // row's values remain. With no rows the field is left untouched and the method still
        // returns true.
        while(rs.next())
        {
        	field.setDescription(APITools.unicodeToString(rs.getString("FLR_CTXT")));
        	field.setFormat(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLL_JFMT"))));
        	field.setActualType(nullString(rs.getString("FLR_CFLDTY")));
        	field.setActualSize( f.format(Double.parseDouble( rs.getString("FLR_NLEN")) ) );
			field.setNullField(nullString(rs.getString("FLR_CALWNU")));
			field.setVariableSize(nullString(rs.getString("FLR_CVARLN")));
			field.setProcedure(("1".equals(nullString(rs.getString("FLR_CISPRC")))));
			field.setQualif(rs.getInt("FLR_NQUAL"));
			String ccsid = nullString(rs.getString("FLR_NCCSID"));
			// A CCSID of "0" is stored as an empty string, while any other value, for example
			// "37", is kept as read.
			if(ccsid.equalsIgnoreCase("0")) ccsid =""; //$NON-NLS-1$ 
			field.setCcsid(ccsid);
			field.setDecimal( f.format(Double.parseDouble( rs.getString("FLR_NDEC")) ) );
        	
	      }
	      return true;
      } 
      catch (SQLException e) 
      {
    	  // The failing SQL text is attached as a detail of the logged exception to help diagnose
    	  // the query.
    	  MessageManager.addException(e,4).addDetail(8,sql.toString());
    	  return false;
      }
      finally
      {
	    	// Each close has its own try so that a failure closing the result set does not stop
	    	// the statement from being closed.
	    	try 
	    	{
				if (rs != null)	rs.close();
			} catch (SQLException e) 
			{
				MessageManager.addException(e,4);
			}
			try 
			{
				if ( select != null ) select.close();
			} catch (SQLException e)
			{
				MessageManager.addException(e,4);
			}
      }
	}  	
		
	/**
	 * Recherche des informations particulieres d'un champ (via API)
	 * 
	 * @param field Un objet Field
	 * @param queryLevel Un objet Version pour la requete
	 * @return <b>True</b> si l'operation s'est bien deroulee, <b>False</b> sinon
	 */
	public boolean read(Field field, Version queryLevel)
	{
      // Same field properties as readFieldInfo, but read through the AARD500G1 API program. Format
      // comes from AARDFLCF1 instead of the usage file, and the qualifier is not set.
      if(!IsConnected()) return false;
      
      DecimalFormat f = new DecimalFormat ( "#" ); //$NON-NLS-1$
      
  	  // Paired with endAPIAction in the finally block; the early return above happens before this
  	  // call, so no end call is needed there.
  	  beginAPIAction();
  	  APIResultSet rs = null;
  	  try 
  	  {
  		AS400 iSeries = ArcadConnection.getAS400();
  	    try 
        {
	      API api = new API("AARD500G1"); //$NON-NLS-1$
	      ArrayList<APIParameter> p = new ArrayList<APIParameter>();
	      // The files registered here determine the "FILE.COLUMN" keys that the loop below can
	      // read from the result set.
	      api.addFiles(
	    		  		initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist() ),  //$NON-NLS-1$
	      				initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist() ) //$NON-NLS-1$
	      			  );
	      p.add(new APIParameter("IAP",field.getComponent().getApplicationCode()));  //$NON-NLS-1$
	      // Same version rule as readFieldInfo: "*NONE" sends the interrogation level as IVE.
	      if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE")) //$NON-NLS-1$
	      {
	    	  p.add(new APIParameter("IVE",queryLevel.getInterrogationLevel()));  //$NON-NLS-1$
	      }
	      else
	      {
	    	  p.add(new APIParameter("IVE",queryLevel.getVersionNumber()));  //$NON-NLS-1$
	      }
	      p.add(new APIParameter("fld",UnicodeConverter.convertToCCSID37(field.getName()))); //$NON-NLS-1$
	      // The component name is trimmed before conversion here, unlike in readFieldInfo.
	      p.add(new APIParameter("cps",UnicodeConverter.convertToCCSID37(field.getComponent().getName().trim()))); //$NON-NLS-1$
	      p.add(new APIParameter("cpt",field.getComponent().getSourceType()));  //$NON-NLS-1$

	      api.addParameters(p.toArray(new APIParameter[0]));
	      Program program = new Program(iSeries,api);
	      rs = program.execute();	     
	        
	      while (rs.next() )
	      {
	    	  field.setDescription(APITools.unicodeToString(rs.getValue("AARDFLRF1.FLR_CTXT")));
	      	  field.setFormat(rs.getString("AARDFLCF1.FLC_JFMT"));
	          field.setActualType(nullString(rs.getValue("AARDFLRF1.FLR_CFLDTY")));
	          field.setActualSize(f.format(Double.parseDouble( rs.getValue("AARDFLRF1.FLR_NLEN")) ));
	          field.setNullField(nullString(rs.getValue("AARDFLRF1.FLR_CALWNU")));
			  field.setVariableSize(nullString(rs.getValue("AARDFLRF1.FLR_CVARLN")));
			  field.setProcedure(("1".equals(nullString(rs.getValue("AARDFLRF1.FLR_CISPRC")))));
			  String ccsid = nullString(rs.getValue("AARDFLRF1.FLR_NCCSID"));
			  if(ccsid.equalsIgnoreCase("0")) ccsid =""; //$NON-NLS-1$ 
			  field.setCcsid(ccsid );
			  field.setDecimal( f.format(Double.parseDouble( rs.getValue("AARDFLRF1.FLR_NDEC")) ) );
	      }
	      return true;
	  	} 
      catch (Exception e) 
      {
    		MessageManager.addException(e,1);
    		return false;
      }
	    		} 
  	  
      finally
      {
    	// The result set exists only if execute returned. endAPIAction runs even when an exception
    	// was caught.
    	if (rs != null) rs.close();
    	endAPIAction();
      }
	}
	
	
	/**
	 * Shared by every fillField call; like the local formatters, it drops fraction digits.
	 */
	private static DecimalFormat numberFormatter = new DecimalFormat ( "#" ); //$NON-NLS-1$
	/**
	 * Copies one API row into a field. The caller must have registered AARDFLRF1 and AARDFLCF1 on
	 * the API. Unlike read, it also sets the alias from FLC_JFLD2, takes the description without
	 * unicodeToString, and leaves the procedure flag untouched.
	 */
	protected static void fillField(APIResultSet rs, Field field)
	{
		field.setAlias(rs.getString("AARDFLCF1.FLC_JFLD2")); //$NON-NLS-1$
		field.setDescription(rs.getValue("AARDFLRF1.FLR_CTXT")); //$NON-NLS-1$
		field.setFormat(rs.getString("AARDFLCF1.FLC_JFMT")); //$NON-NLS-1$
		field.setActualType(nullString(rs.getValue("AARDFLRF1.FLR_CFLDTY"))); //$NON-NLS-1$
		field.setActualSize(numberFormatter.format(Double.parseDouble(rs.getValue("AARDFLRF1.FLR_NLEN")))); //$NON-NLS-1$
		field.setNullField(nullString(rs.getValue("AARDFLRF1.FLR_CALWNU"))); //$NON-NLS-1$
		field.setVariableSize(nullString(rs.getValue("AARDFLRF1.FLR_CVARLN"))); //$NON-NLS-1$
		String ccsid = nullString(rs.getValue("AARDFLRF1.FLR_NCCSID")); //$NON-NLS-1$
		if(ccsid.equalsIgnoreCase("0")) ccsid =""; //$NON-NLS-1$ 
		field.setCcsid(ccsid);
		field.setDecimal(numberFormatter.format(Double.parseDouble( rs.getValue("AARDFLRF1.FLR_NDEC")))); //$NON-NLS-1$
	}

	/**
	 * Recherche des informations particulieres de plusieurs champs
	 * 
	 * @param fields Une liste de champs
	 * @param queryLevel Un objet Version pour la requete
	 * @return <b>True</b> si l'operation s'est bien deroulee, <b>False</b> sinon
	 */
	public boolean getFields(Fields fields,int maxRecord,Version queryLevel)
	{
		// A maxRecord of -1 means no limit. When more rows exist than were read, the search
		// parameters keep the resume point so the next call continues the list.
		if(!IsConnected()) return false;
		beginAPIAction();
		// Created on the first row and seeded with the current list, so fields from earlier pages
		// are kept and a field equal to one already present is not counted again.
		LinkedHashSet<Field> fieldsSet = null;
		boolean notEof = true;
		APIResultSet rs = null;
		try 
		{
			AS400 iSeries = ArcadConnection.getAS400();
			FieldSearchParameters param = fields.getSearchParameters();
			// The search is always forced to case-sensitive before its patterns are sent.
			param.setCaseSensitive(true);
			try 
			{
				API api = new API("AARD500G1"); //$NON-NLS-1$
				// Six mebibytes, 6 × 1024 × 1024 = 6291456 bytes, reserved for the returned data.
				api.setBuffer(6*1024*1024);
				ArrayList<APIParameter> p = new ArrayList<APIParameter>();
				api.addFiles(
	    		  		initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist() ), //$NON-NLS-1$
	    		  		initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist() ), //$NON-NLS-1$
	    		  		initFields("AARDREPF1", IXRefConstants.getSrcFieldlist() )); //$NON-NLS-1$
	      
				// The line limit is only passed to the API when a limit was requested.
				if(maxRecord>-1) api.setLine(maxRecord);
				p.add(new APIParameter("IAP",fields.getApplication().getCode())); //$NON-NLS-1$
	      
				if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE")) //$NON-NLS-1$
				{
					p.add(new APIParameter("IVE",queryLevel.getInterrogationLevel()));  //$NON-NLS-1$
				}
				else if (queryLevel.getVersionNumber().equalsIgnoreCase("*LASTPRD")) //$NON-NLS-1$
				{
					// "*LASTPRD" is resolved to the application's last production version before
					// being sent, because only a concrete number is passed as IVE.
					Version lastInProd = ArcadConnectorContainer.getApplicationConnector().getLastProductionVersion(fields.getApplication());
					p.add(new APIParameter("IVE",lastInProd.getVersionNumber()));  //$NON-NLS-1$
				}
				else
				{
					p.add(new APIParameter("IVE",queryLevel.getVersionNumber()));  //$NON-NLS-1$
				}
				// A pending result resumes from the last field and component names stored at the
				// end of the previous call; otherwise from/to positioning uses the raw patterns as
				// the start point.
				if(param.isResultPending())
				{
					p.add(new APIParameter("pof",param.getResultPendingNamePattern())); //$NON-NLS-1$
					p.add(new APIParameter("poc",param.getResultPendingCNamePattern())); //$NON-NLS-1$
				}
				else if(param.isFromPosition() || param.isToPosition())
				{
					p.add(new APIParameter("pof",param.getNamePattern())); //$NON-NLS-1$
					p.add(new APIParameter("poc",param.getCnamePattern())); //$NON-NLS-1$
				}
				// A pattern of "*" means no filter, so only restricted criteria become parameters.
				// A component filter also adds tri=*FILE.
				if(!param.getCnamePattern().equals("*")) p.add(new APIParameter("tri","*FILE")); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getTypePattern().equals("*")) p.add(new APIParameter("fty",param.getTypePattern())); //$NON-NLS-1$ //$NON-NLS-2$
				// The field and component names are sent as exact filters only without from/to
				// positioning, since in that mode they already went out as pof and poc.
				if(!param.getNamePattern().equals("*") && !param.isFromPosition() && !param.isToPosition()) p.add(new APIParameter("fld",UnicodeConverter.convertToCCSID37(param.getNamePattern().trim()))); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getTextPattern().equals("*")) p.add(new APIParameter("txt",param.getTextPattern())); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getLengthPattern().equals("*")) p.add(new APIParameter("fln",param.getLengthPattern())); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getDeciPattern().equals("*")) p.add(new APIParameter("fdc",param.getDeciPattern())); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getCnamePattern().equals("*") && !param.isFromPosition() && !param.isToPosition()) p.add(new APIParameter("cps",UnicodeConverter.convertToCCSID37(param.getCnamePattern().trim()))); //$NON-NLS-1$ //$NON-NLS-2$
				if(!param.getFormatPattern().equals("*")) p.add(new APIParameter("fmt",param.getFormatPattern())); //$NON-NLS-1$ //$NON-NLS-2$
				
				APIParameter[] parameters = new APIParameter[p.size()];
				for(int i=0;i<p.size();i++) parameters[i] = p.get(i);
				api.addParameters(parameters);
			
				Program program = new Program(iSeries,api);
				rs = program.execute();	     
	        
				int i = 0;
				// After this, -1 behaves as no limit; any value below -1 skips setLine and reads
				// no rows because the loop test i<maxRecord fails at once.
				if(maxRecord==-1) maxRecord=Integer.MAX_VALUE;
				// Reading ahead means that after the loop notEof tells whether rows remain beyond
				// the limit.
				notEof = rs.next();
				Field field=null;
				// Carried across iterations so consecutive rows of the same component share one
				// Component object.
				Component component = null;
				while (notEof && i<maxRecord)
				{
					try
					{
						if(fieldsSet == null) 
						{
							fieldsSet= new LinkedHashSet<Field>(fields.getList());
						}
						field = createAndFillField(rs, queryLevel, component);
						component = field.getLinkedComponent();
						// Only newly added fields count toward the limit. With maxRecord 2 and
						// rows A, A, B: A counts, the duplicate A does not, B makes i=2 and the
						// loop stops.
						if(fieldsSet.add(field)) i++;
						notEof = rs.next();
					}
					catch(NumberFormatException ne)
					{
						  // A bad numeric value is logged and the loop moves to the next row
						  // instead of ending the whole search.
						  MessageManager.addException(ne,1);
						  if(field != null && fieldsSet.add(field)) i++;
				          notEof = rs.next();
					}
				}
				// The list is replaced in insertion order: earlier fields first, then the new
				// ones.
				if(fieldsSet != null) fields.setList(new ArrayList<Field>(fieldsSet));
				// Rows remain beyond the limit, so the last field's component and name become the
				// resume point for the next call.
				if (notEof && fields.count()!= 0)
				{
					Field fi = (Field) fields.items(fields.count()-1);
					param.setResultPendingCNamePattern(fi.getComponent().getName());
					param.setResultPendingNamePattern(fi.getName());
					fields.getSearchParameters().setResultPending(true);
		            return true;
				}
				rs.close();
				// Every row was consumed, so the pending flag is cleared and the next call starts
				// a fresh search.
				fields.getSearchParameters().setResultPending(false);
				return true;
			} 
			catch (Exception e) 
			{
				MessageManager.addException(e,1);
				return false;
			}
		} 
		finally
		{
			endAPIAction();
		}
	}



	/**
	 * Overridable factory used by createAndFillField, so a subclass can return its own Field type.
	 */
	protected Field createField(String fieldName, Component component)
	{
		return new Field(fieldName, component);
	}
	
	protected Field createAndFillField(APIResultSet rs, Version queryLevel, Component component)
	{
		String cname =  rs.getString("AARDREPF1.REP_JOBJ"); //$NON-NLS-1$
		// The previous component is reused while REP_JOBJ stays the same. A different name starts
		// a new Component for the query version's application, always with object type *FILE.
		if(component==null || !component.getName().equals(cname))
		{
			component = new Component(queryLevel);
			component.setApplicationCode(queryLevel.getLinkedApplication().getCode());
			component.setName(cname);
			component.setSourceType( nullString(rs.getValue("AARDREPF1.REP_CTYPE")) ); //$NON-NLS-1$
			component.setObjectType( "*FILE" ); //$NON-NLS-1$
		}
		String fieldName = rs.getString("AARDFLRF1.FLR_JFLD"); //$NON-NLS-1$
		Field field = createField(fieldName, component);
		// The new field is filled from the same row that supplied its name and component.
		fillField(rs,field);	
		return field;
	}
	
	/**
	 * Recherche des details d'utilisation d'un champ
	 * 
	 * @param details Un objet FieldDetails
	 * @param queryVersion Un objet Version pour la requete
	 * @return <b>True</b> si l'operation s'est bien deroulee, <b>False</b> sinon
	 */
	public boolean getFieldDetail( FieldDetails details, Version queryVersion, boolean loadSource)
	{
        StringBuilder sql = new StringBuilder();
		if ( !IsConnected() ) return false;
        
        
        PreparedStatement select = null;
        ResultSet rs = null;
        
       	try 
		{
			Connection ctn = getParent().getConnection().getConnection(); 
			DatabaseMetaData dmd = ctn.getMetaData();
            
            Component c = details.getField().getComponent();
            // The component is read first, and its cross-reference level is loaded when a version
            // is given, so getXrefLevel can supply the version key bound below.
            c.read( false );
            if( queryVersion != null) c.read_xreflevel( queryVersion );
            
            sql.append("SELECT FLL_CLIG, FLL_COPETY, FLL_JFIL,FLL_JFMT  ");
            sql.append("FROM ").append(qualifiedFile( dmd, "AARDFLLF1 "));
            sql.append("WHERE FLL_CAPP=? " );
            sql.append( "AND FLL_CVER=? " );
            sql.append("AND FLL_JOBJ=? " );
            sql.append("AND FLL_CTYPE=? " );
            sql.append("AND FLL_JFLD=? ");
            // A read-only cursor, with the optimizer told that every row will be fetched.
            sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS" );
            select = ctn.prepareStatement(sql.toString());
            select.setString(1, String.valueOf( c.getApplicationCode() ));
            select.setString(2, String.valueOf( c.getXrefLevel() ));
            select.setString(3, UnicodeConverter.convertToCCSID37( c.getName().trim() ));
            select.setString(4, String.valueOf( c.getSourceType() ));
            select.setString(5, UnicodeConverter.convertToCCSID37( details.getField().getName().trim()) );
            rs = select.executeQuery();
            
            while(rs.next())
            {
            	FieldDetail fd = new FieldDetail( details.getField() );
            	// Kept untrimmed because the copy-clause test below inspects the first two
            	// characters as stored.
            	fd.setSourceSequence( nullStringWithoutTriming( rs.getString( "FLL_CLIG" ) ) );
            	fd.setUsageType( nullString( rs.getString( "FLL_COPETY" ) ) );
            	
            	fd.getClauseCopy().setSourceFile( nullString( UnicodeConverter.convertFromCCSID37( rs.getString( "FLL_JFMT" ) ) ) );
            	fd.getClauseCopy().setName( nullString( UnicodeConverter.convertFromCCSID37( rs.getString( "FLL_JFIL" ) ) ) );
            	// A sequence starting with two blanks marks a line outside a copy clause; any
            	// other first two characters mark it as inside one.
            	fd.setInCopyClause( !fd.getSourceSequence().substring( 0, 2 ).equals( "  " ) );
            	details.add( fd );
            }
            return true;
		}
        catch (SQLException e) 
		{
			  MessageManager.addException(e,4);
			  return false;
		}
		finally
		{
			// The statement is passed to closeSqlObjects before the result set, in the finally
			// block, so both run on success and failure.
			closeSqlObjects( select );
			closeSqlObjects( rs );
		}
	}
}
