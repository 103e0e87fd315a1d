/*
 * Adapts a JDBC ResultSet to BasicResultSetInterface. Cursor moves and close go straight to it,
 * and each column is read by name after sqlFieldName strips any qualifier prefix.
 */
package com.valmera.core.api.result;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gestion d'un Result Set "simple" 
 */
public class BasicResultSet implements BasicResultSetInterface{
		
	private ResultSet rs;
	
	public BasicResultSet(ResultSet rs) {
		this.rs = rs;
	}
		
	@Override
	public void close() throws SQLException {
		rs.close();
	}

	@Override
	public boolean next() throws SQLException {
		return rs.next();
	}
	
	/**
	 * Keeps only the text after the first dot, so "FILE.NAME" becomes "NAME" and "A.B.C" becomes
	 * "B.C". A name with no dot, or one starting with a dot (index 0), is returned unchanged.
	 */
	public static String sqlFieldName(String field) {
		int i = field.indexOf('.');
		if(i > 0) {
			field = field.substring(i + 1);
		}
		return field;
	}
	
	@Override
	public String getString(String fieldName) throws SQLException {
		return rs.getString(sqlFieldName(fieldName));
	}
	
	@Override
	public boolean getBoolean(String fieldName) throws SQLException {
		return rs.getBoolean(sqlFieldName(fieldName));
	}

	@Override
	public int getInt(String fieldName) throws SQLException {
		return rs.getInt(sqlFieldName(fieldName));
	}

	@Override
	public Date getDate(String fieldName) throws SQLException {
		return rs.getDate(sqlFieldName(fieldName));
	}
}
