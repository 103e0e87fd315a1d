/*
 * Reads and writes a folder table (AARDFOLF1) and an item table through the parent connector's
 * JDBC connection. Each SQL statement is built as text, and each method reports success as true or
 * false instead of throwing. Every public method first checks IsConnected, and queries close their
 * result set and statement in finally. An item row holds its metadata in ordinary columns and two
 * large text values, the XML value and the SVG. These are written by updateBinaryStream only after
 * the row exists, and read back through CLOB readers and re-encoded. Inserts and updates fill
 * audit columns with the current timestamp, the connection's user and job details, and PROGRAM.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Application;
import com.valmera.core.model.Folder;
import com.valmera.core.model.Folders;
import com.valmera.core.model.StoreElementReference;
import com.valmera.core.model.StoreElementReferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.w3c.dom.Document;

public class StoreElementReferenceConnector extends ArcadConnector{
	protected static String BINARY_STREAM_TMP_FIL = "ZLOB";	
	protected static String BINARY_STREAM_TMP_LIB = "FPOR_TMP";
	
	/**
	 * Written into both the creating-program and the last-updating-program audit columns of every
	 * row this class inserts or updates.
	 */
	private static String PROGRAM = "JVASERCON";
	
	protected static final String UPDATE = "UPDATE";
	
	/**
	 * Set to true only when initializeRootFolder inserts the root row successfully. It stays false
	 * when the folder table already has rows, so the probe query runs again on each getFolders
	 * call.
	 */
	protected boolean rootFolderInitialized = false;
	
	
	/**
	 * Item table used by every item method; folder methods name AARDFOLF1 directly instead.
	 */
	private final String tableName = "AARDSTIF1";
	
	// Doubles single quotes so the value can be embedded in an SQL string literal.
	private static String escapeSql(String value) {
		// Null passes through as null; for example, O'Hara becomes O''Hara.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns xml re-serialized with the _encoding declaration when its parsed declaration names a
	 * different encoding, and returns it unchanged when they match ignoring case. Any parse or
	 * output failure is logged and the input is returned as it came, so callers always get a
	 * string back.
	 */
	private String convertToEncoding (String xml, String _encoding) {
		try {
			Document doc = XMLTools.loadXMLFromString(xml);
			String encoding = doc.getXmlEncoding();
			if (_encoding.equalsIgnoreCase(encoding))
				return xml;
			else {
				doc = XMLTools.loadXMLFromString(xml);
				xml = XMLTools.outputXMLDocumentToString(doc, _encoding);
			}
			return xml;
		} catch (Exception e1) {
			MessageManager.addException(e1, 4);
			return xml;
		}
	}
	

	/**
	 * Removes only the folder row whose FOL_IFOL equals the folder id; item rows pointing at it
	 * through STI_IFOL are not touched here. Returns false when not connected or when
	 * executeArcadSql reports failure.
	 */
	public boolean deleteFolder(Folder folder) {
		if (!IsConnected())
			return false;
		
		StringBuilder sql = new StringBuilder("DELETE FROM AARDFOLF1 WHERE FOL_IFOL='");
		sql.append(folder.getId()).append('\'');	
		
		boolean ok = executeArcadSql(sql.toString());

		return ok;
	}
	
	/**
	 * The item's XML value and SVG live in the same row, so they are removed with it.
	 */
	public boolean deleteItem(StoreElementReference item) {
		if (!IsConnected())
			return false;
	  
		StringBuilder sql =new StringBuilder("DELETE FROM " + tableName + " WHERE STI_ISTI='");
		sql.append(item.getId()).append('\'');		

		return executeArcadSql(sql.toString());
	}
	
	/**
	 * Makes sure the root folder exists before listing, so the first call on an empty table yields
	 * one folder (-1, "root", parent -1). Rows are appended to folders without clearing it first.
	 * On SQL failure the error and statement are logged and false is returned, and any folders
	 * already added stay in the collection.
	 */
	public boolean getFolders(Folders folders){
		if(!rootFolderInitialized)
			initializeRootFolder();
		
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder();
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();

			select = ctn.createStatement();
			sql.append("SELECT * FROM AARDFOLF1");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			while (rs.next()) {
				int id = rs.getInt("FOL_IFOL");
				String name = nullString(rs.getString("FOL_CNAME"));
				int parentId = rs.getInt("FOL_IFOL2");
				Folder folder = new Folder(id, name, parentId);
				folders.add(folder);
			}

		} catch (SQLException e) {
			MessageManager.addException(e, 4)
			.addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Builds the WHERE clause from optional filters: type 0 means any type, a null application
	 * means any application, and the folder filter is always present. For type 3, application ABC
	 * and folder 7 the clause is STI_NTYPE='3' AND STI_CAPP='ABC' AND STI_IFOL='7'. Only metadata
	 * is loaded; the XML value and SVG are fetched separately by getItemValue.
	 */
	public boolean getItems(StoreElementReferences items, Folder folder, int type, Application application) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder();
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();

			select = ctn.createStatement();
			sql.append("SELECT * FROM ").append(tableName).append(" WHERE ");
			if (type != 0)
				sql.append("STI_NTYPE='").append(type).append("' AND ");
			if(application != null)
				sql.append("STI_CAPP='").append(escapeSql(application.getCode())).append("' AND ");		
			sql.append("STI_IFOL='").append(folder.getId()).append('\'');

			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			while (rs.next()) {
				int id = rs.getInt("STI_ISTI");
				String name = nullString(rs.getString("STI_CNAME"));
				int typeItem = rs.getInt("STI_NTYPE");
				// The folder id comes from the argument rather than the STI_IFOL column, which
				// must equal it because of the filter.
				StoreElementReference item = new StoreElementReference(id, name, typeItem, folder.getId());
				String appCode = rs.getString("STI_CAPP");
				// A null STI_CAPP gives no application rather than an Application with a null
				// code.
				item.setApplication( appCode != null ? new Application(appCode) : null );
				item.setCreateProfil(nullString(rs.getString("STI_CPRF")));
				item.setChangeProfil(nullString(rs.getString("STI_CCHGUS")));
				item.setSvgWidth(rs.getInt("STI_NSVGW"));
				item.setSvgHeight(rs.getInt("STI_NSVGH"));
				items.addItem(item);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	/**
	 * Loads one item's XML value and SVG into item through its setters. When no row matches the
	 * id, item is left unchanged and true is still returned. SQL errors are logged with the
	 * statement, I/O errors are printed, and both return false.
	 */
	public boolean getItemValue(StoreElementReference item) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder();
		BufferedReader clobReader = null;
		BufferedReader svgClobReader = null;
		Statement select = null;
		ResultSet rs = null;
		
		try {
			Connection ctn = getParent().getConnection().getConnection();

			select = ctn.createStatement();
			sql.append("SELECT * FROM ").append(tableName).append(" WHERE STI_ISTI='");
			sql.append(item.getId()).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());

			while (rs.next()) {
				Clob clob = rs.getClob("STI_CVALUE");
				clobReader = new BufferedReader(clob.getCharacterStream());
				StringBuilder value = new StringBuilder(50000);

				// Reads the CLOB in 8192-character chunks; the 50000 initial capacity above only
				// presizes the builder and does not limit the length.
				char[] buf = new char[8192];
				int n;
				while ( (n = clobReader.read(buf)) != -1 )
					value.append(buf, 0, n);
				
				String xml = value.toString();
				// Normalizes the XML declaration to the configured encoding before the value is
				// handed to the item.
				xml = convertToEncoding(xml, ArcadProperty.getEncoding());
				item.setValue(xml);
				
				value = null;
				
				Clob svgClob = rs.getClob("STI_NSVG");
				svgClobReader = new BufferedReader(svgClob.getCharacterStream());
				
				StringBuilder svg = new StringBuilder(10000);

				while ( (n = svgClobReader.read(buf)) != -1 )
					svg.append(buf, 0, n);
				
				String svgValue = svg.toString();
				// An empty SVG is stored as an empty string without going through the XML parser.
				if (!svgValue.isEmpty()) {
					svgValue = convertToEncoding(svgValue, ArcadProperty.getEncoding());
				}
				item.setSvg(svgValue);
				svg = null;
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4)
			.addDetail(8, sql.toString());
			return false;
		} catch (IOException e) {
			MessageManager.printStackTrace(e);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
			
			// A reader is still null when the query or an earlier step failed; the resulting
			// exception on close is swallowed together with any close error.
			try { clobReader.close(); } catch (Exception ignore) { }
			try { svgClobReader.close(); } catch (Exception ignore) { }
		}
		return true;
	}

	/**
	 * Probes the folder table for any row, and inserts the root folder (id -1, name root, parent
	 * -1) only when the table is empty. Both creation and update audit columns get the same
	 * timestamp source, user, job and PROGRAM values. Returns the flag, which stays false both
	 * when rows already exist and when the probe or the insert fails.
	 */
	private boolean initializeRootFolder(){
		if(!rootFolderInitialized){
			if (!IsConnected())
				return false;
	
			boolean withResult = false;
			StringBuilder sql = new StringBuilder();
			Statement select = null;
			ResultSet rs = null;
			
			try {
				Connection ctn = getParent().getConnection().getConnection();
	
				select = ctn.createStatement();
				sql.append("SELECT * FROM AARDFOLF1");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	
				rs = select.executeQuery(sql.toString());
	
				// One row is enough to show the table is not empty; the remaining rows are not
				// read.
				if (rs.next()){
					withResult = true;
				}

	
			} catch (SQLException e) {
				MessageManager.addException(e, 4)
				.addDetail(8, sql.toString());
				return false;
			} finally {
				closeSqlObjects(select);
				closeSqlObjects(rs);
			}
			
			// The folder table is empty: create the root folder
			if(!withResult){
				Folder folder = new Folder(-1,"root",-1);
				sql = new StringBuilder("INSERT INTO AARDFOLF1 (FOL_IFOL, FOL_CNAME, FOL_IFOL2, ");
				sql.append("FOL_TCRTT,FOL_JCRTUS,FOL_JCRTPG,FOL_JCJNAM,FOL_JCJUSR,FOL_JCJNBR,") 
				.append("FOL_TUPDT,FOL_JUPDUS,FOL_JUPDPG,FOL_JUJNAM,FOL_JUJUSR,FOL_JUJNBR");
				sql.append(')');
				sql.append(" VALUES (");
				sql.append('\'').append(folder.getId()).append("' , '");
				sql.append(folder.getName()).append("' , '").append(folder.getParentId()).append("' , ");
				sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
				sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
				sql.append('\'').append(PROGRAM).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
				sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
				sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
				sql.append('\'').append(PROGRAM).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
				sql.append(')');
				
				rootFolderInitialized = executeArcadSql(sql.toString());
			}
		}
		return rootFolderInitialized;
	}

	public boolean insertFolder(Folder folder) {
		if (!IsConnected())
			return false;

		// An id of -1 asks getIdentifier for a fresh AARDFOLF1 id, which is written back into
		// folder so the caller sees the stored id.
		if(folder.getId() == -1){
			folder.setId(getIdentifier("AARDFOLF1"));			
		}
	  
		StringBuilder sql = new StringBuilder("INSERT INTO AARDFOLF1 (FOL_IFOL, FOL_CNAME, FOL_IFOL2, ");
		sql.append("FOL_TCRTT,FOL_JCRTUS,FOL_JCRTPG,FOL_JCJNAM,FOL_JCJUSR,FOL_JCJNBR,") 
		.append("FOL_TUPDT,FOL_JUPDUS,FOL_JUPDPG,FOL_JUJNAM,FOL_JUJUSR,FOL_JUJNBR");
		sql.append(')');
		sql.append("VALUES ('");
		sql.append(folder.getId()).append("' , '");
		sql.append(escapeSql(folder.getName())).append("' , '").append(folder.getParentId()).append("', ");
		sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		sql.append(')');
		
		return executeArcadSql(sql.toString());
	}
	
	
	
	/**
	 * Inserts the metadata row first, then streams the XML value and the SVG into it with
	 * updateBinaryStream, which finds the row by STI_ISTI and so needs it to exist. Each stream
	 * step runs only if every earlier step succeeded, and writes already made are kept when a
	 * later one fails. Any exception, including a ClassCastException from a non-String value or
	 * svg, is printed and gives false.
	 */
	public boolean insertItem(StoreElementReference item) {
		if (!IsConnected())
			return false;
		try{
			Object oNull = null;
			// -1 marks a new item; the generated id is stored on item before it is used in the
			// statement and in the CLOB writes.
			if(item.getId() == -1){
				item.setId(getIdentifier("AARDSTIF1"));
			}
			
			StringBuilder sql = new StringBuilder("INSERT INTO " + tableName + " (STI_ISTI, STI_IFOL, STI_NTYPE, STI_CNAME, STI_CAPP, STI_CPRF, STI_CCHGUS, STI_NSVGW, STI_NSVGH, ");
			sql.append("STI_TCRTT,STI_JCRTUS,STI_JCRTPG,STI_JCJNAM,STI_JCJUSR,STI_JCJNBR,") 
			.append("STI_TUPDT,STI_JUPDUS,STI_JUPDPG,STI_JUJNAM,STI_JUJUSR,STI_JUJNBR");
			sql.append(')');
			sql.append(" VALUES (");
			sql.append(item.getId());
			sql.append(", ").append(item.getFolderId());
			sql.append(", ").append(item.getType());
			// The name and application code are trimmed before escaping; a null name throws and
			// ends in the catch below.
			sql.append(", '").append(escapeSql(item.getName().trim())).append('\'');
			if(item.getApplication() != null){
				sql.append(", '").append(escapeSql(item.getApplication().getCode().trim())).append('\'');	
			}else{
				// Appending a null Object writes the text null, so the column receives SQL NULL.
				sql.append(", ").append(oNull);
			}
			// The login becomes the creating profile STI_CPRF, while the changing profile
			// STI_CCHGUS starts as NULL.
			sql.append(", '").append(ArcadConnection.getLogin()).append('\'');
			sql.append(", ").append(oNull );
			sql.append(", ").append(item.getSvgWidth());
			sql.append(", ").append(item.getSvgHeight());
			sql.append(", ");
			sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql.append('\'').append(PROGRAM).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			sql.append('\'').append( DateFormats.timestampFormat(new Date()) ).append("', ");
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql.append('\'').append(PROGRAM).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			sql.append(')');
			
			boolean sqlResult = executeArcadSql(sql.toString());
			
			if(!sqlResult){
				MessageManager.logDiagnostic("erreur sql : sqlResult = "+sqlResult);
	        }
			
			String value = (String) item.getValue();
			
			StringReader input = value != null ? new StringReader(value) : null;
			
			// 104857600 is 100 × 1024 × 1024, passed as the limit for the DBCLOB written to
			// STI_CVALUE. A null value skips the write and keeps the current result.
			if(sqlResult && input != null){
				sqlResult = updateBinaryStream(input, value.length(), tableName, "STI_CVALUE", 
						"STI_ISTI", item.getId(), "DBCLOB", 104857600);
			}
			
			String svg = (String) item.getSvg();
			
			input = svg != null ? new StringReader(svg) : null;
			
			if(sqlResult && input != null){
				sqlResult = updateBinaryStream(input, svg.length(), tableName, "STI_NSVG", 
						"STI_ISTI", item.getId(), "DBCLOB", 104857600);
	        }
			return sqlResult;
		}catch(Exception e){
			MessageManager.printStackTrace(e);
			return false;
		}
		
	}
	
	/**
	 * Returns true when at least one row has the item's id. Not being connected and SQL errors
	 * also give false, so false does not prove the row is absent.
	 */
	public boolean isElementExist(StoreElementReference item) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder();
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();

			select = ctn.createStatement();
			sql.append("SELECT * FROM " + tableName + " WHERE STI_ISTI='");
			sql.append(item.getId()).append('\'');
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			
			boolean result = false;
			
			while (rs.next()){
				result = true;
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4)
			.addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	
	/**
	 * Changes only the name and the update audit columns; the creation audit columns keep their
	 * values.
	 */
	public boolean updateNameFolder(Folder folder, String newName) {
		if (!IsConnected())
			return false;
	  
		StringBuilder sql = new StringBuilder("UPDATE AARDFOLF1 SET FOL_CNAME='");
		sql.append(escapeSql(newName)).append('\'');
		sql.append(", ").append("FOL_TUPDT = '" ).append( DateFormats.timestampFormat(new Date()) ).append("', ");
		sql.append("FOL_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		sql.append("FOL_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("FOL_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("FOL_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("FOL_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE FOL_IFOL=").append(folder.getId());
	
		return executeArcadSql(sql.toString());

	}

	/**
	 * Besides the name and update audit columns, also records the current login as the changing
	 * profile STI_CCHGUS.
	 */
	public boolean updateNameItem(StoreElementReference item, String newName) {
		if (!IsConnected())
			return false;
	  
		StringBuilder sql = new StringBuilder("UPDATE " + tableName + " SET STI_CNAME='");
		sql.append(escapeSql(newName)).append("', STI_CCHGUS='").append(ArcadConnection.getLogin());
		sql.append("', ").append("STI_TUPDT = '" ).append( DateFormats.timestampFormat(new Date()) ).append("', ");
		sql.append("STI_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		sql.append("STI_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("STI_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("STI_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("STI_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		sql.append(" WHERE STI_ISTI=").append(item.getId());
	
		return executeArcadSql(sql.toString());
	}

	/**
	 * Updates the changer, the SVG size and the update audit columns, then rewrites the XML value
	 * and the SVG in that order, each only if everything before it succeeded. The name and folder
	 * stay unchanged, and a null value or svg leaves the stored CLOB as it is. Exceptions are
	 * logged with the method name and give false.
	 */
	public boolean updateValueItem(StoreElementReference item) {
		if (!IsConnected())
			return false;
		
		try{
			StringBuilder sql = new StringBuilder("UPDATE " + tableName + " SET ");
			
			sql.append(" STI_CCHGUS='");
			sql.append(ArcadConnection.getLogin()).append('\'');
			sql.append(", STI_NSVGW=");
			sql.append(item.getSvgWidth());
			sql.append(", STI_NSVGH=");
			sql.append(item.getSvgHeight()); 
			sql.append(", ").append("STI_TUPDT = '" ).append( DateFormats.timestampFormat(new Date()) ).append("', ");
			sql.append("STI_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			sql.append("STI_JUPDPG = '").append(PROGRAM).append("', ");
			sql.append("STI_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			sql.append("STI_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			sql.append("STI_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			sql.append(" WHERE STI_ISTI=").append(item.getId());
			
	
			boolean sqlResult = executeArcadSql(sql.toString());
			
			
			String value = (String) item.getValue();
	
			StringReader input = value != null ? new StringReader(value) : null;
			if(sqlResult && input != null){
				sqlResult = updateBinaryStream(input, value.length(), tableName, "STI_CVALUE", 
						"STI_ISTI", item.getId(), "DBCLOB", 104857600);
	        }
			String svg = (String) item.getSvg();
	
			input = svg != null ? new StringReader(svg) : null;
			if(sqlResult && input != null){
				// The limit passed for the SVG here is 1048576, that is 1024 × 1024.
				sqlResult = updateBinaryStream(input, svg.length(), tableName, "STI_NSVG", 
						"STI_ISTI", item.getId(), "DBCLOB", 1048576);
	        }
			
			return sqlResult;
		}catch(Exception e){
			MessageManager.addException(e, 4)
			.addDetail(8, "updateValueItem");
			return false;
		}
	}
}
