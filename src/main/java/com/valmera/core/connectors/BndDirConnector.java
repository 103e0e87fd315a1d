/*
 * Reads binding directory entries from a QABNDBND file in a library named by the caller and
 * appends one BndDir per row to a BndDirs collection. A single SELECT runs over the parent's JDBC
 * connection, and the statement is closed in a finally block.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.BndDir;
import com.valmera.core.model.BndDirs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BndDirConnector extends ArcadConnector {

	private final String FILE_QABNDBND = "QABNDBND";
	
	public BndDirConnector() {}
	
	public boolean readBndDir(BndDirs bndDirs, String tmpLibrary) {
		boolean ret = false;
        
		if (!IsConnected())
			return ret;
		
		Connection ctn = getParent().getConnection().getConnection();
		Statement select = null;
		
        try {
        	try {
	            select = ctn.createStatement();
	            StringBuilder sql = new StringBuilder("");
	            sql.append("SELECT ").append("BNOLNM,BNOBNM,BNOBTP,BNODAT,BNOTIM,BNOACT");
	            // tmpLibrary is joined to the file name with a slash, so the call needs a library
	            // that already holds a QABNDBND file.
	            sql.append(" FROM ").append(tmpLibrary).append('/').append(FILE_QABNDBND);
	            sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
	            
	            ResultSet rs = select.executeQuery(sql.toString());
	            while (rs.next()) {
		            BndDir bndDir = new BndDir();
		            bndDir.setName(rs.getString("BNOBNM"));
		            bndDir.setLibrary(rs.getString("BNOLNM"));
		            bndDir.setType(rs.getString("BNOBTP"));
		            bndDir.setActivation(rs.getString("BNOACT"));
		            bndDir.setCreateDate(rs.getString("BNODAT"));
		            bndDir.setCreateTime(rs.getString("BNOTIM"));
		            bndDirs.addItem(bndDir);
	            }
	            // ret becomes true only after every row has been read; on SQLException the stack
	            // trace is printed, false is returned, and items added before the failure remain
	            // in bndDirs.
	            ret = true;
	            
        	} finally {
	        	if (select != null) {
	        		// Under JDBC rules, closing the statement also closes its ResultSet.
	        		select.close();
	        	}
        	}
        } catch (SQLException e) {
        	MessageManager.printStackTrace(e);
        }
        
		return ret;
	}

}
