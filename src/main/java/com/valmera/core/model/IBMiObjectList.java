/*
 * A list of IBMiObject rows loaded on demand. loadList empties the list, runs a DSPOBJD command
 * through the misc connector, narrows it by an optional filter, and adds one object per result
 * row. Subclasses can supply extra filter text by overriding getSpecifiFilter.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnectorContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class IBMiObjectList extends ArrayList<IBMiObject> {
	
	private static final long serialVersionUID = 4016064411127654889L;
	
	protected String library;
	protected String objectType;
	protected String userAttribute;
	protected String aspGroup;
	
	
	/**
	 * Passes a null user attribute, which the three-argument constructor forwards with aspGroup
	 * "*"; a null user attribute adds no ODUATR condition in loadList.
	 */
	public IBMiObjectList(String library, String objectType){
		this(library, objectType, null);
}
	
	public IBMiObjectList(String library, String objectType,
			String userAttribute, String aspGroup) {
		super();
		this.library = library.trim();
		this.objectType = objectType.trim();
		this.userAttribute = (userAttribute!=null?userAttribute.trim():null);
		this.aspGroup = aspGroup;
	}

	public IBMiObjectList(String library, String objectType,
			String userAttribute) {
		this(library, objectType, userAttribute, "*");
	}

	public boolean loadList(){
		this.clear();
		ResultSet rs = null;
		try {
			String command = String.format("DSPOBJD OBJ(%1$s/*ALL) OBJTYPE(%2$s) ASPDEV(%3$s)", library, objectType, aspGroup);
			
			String filter = getSpecifiFilter();
			
			// The user attribute condition is joined to any subclass filter with " And "; with no
			// subclass filter it forms the whole filter, the value wrapped in doubled single
			// quotes exactly as written.
			if(!StringTools.isEmpty(userAttribute)){
				filter+= (StringTools.isEmpty(filter)?"":" And ");
				filter+= String.format("ODUATR = ''%1$s''", userAttribute);
			}
			
			rs = ArcadConnectorContainer.getMiscConnector().getCommandResultSet(command, "ODLBNM, ODOBNM, ODOBTP, ODOBTX, ODOBAT, ODUATR", filter);
			if(rs!=null){
				while(rs.next()){
					this.add(new IBMiObject(rs.getString("ODOBNM"),
							rs.getString("ODLBNM"),
							rs.getString("ODOBAT"),
							rs.getString("ODUATR"),
							rs.getString("ODOBTX")));
				}
			}
		} catch (Exception e) {
			// Any failure returns false, and rows added before the failure stay in the list.
			MessageManager.printStackTrace(e);
			return false;
		} finally {
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		return true;
	}
	
	/**
	 * Base filter is empty; subclasses return a condition to narrow the query further.
	 */
	protected String getSpecifiFilter(){
		return "";
	}
	
}
