/*
 * Stores checkout groups in AARMCKGF1 and their file-pattern details in AARMCKDF1, with read,
 * insert, update and delete paths for each kind. Reads open a Statement on the parent connection,
 * map columns onto the model objects, and close the ResultSet and Statement in finally; writes
 * build SQL text and pass it to executeArcadSql. Every method first checks IsConnected and returns
 * false without running SQL when there is no connection. Details point to their group through
 * CKD_ICKG_ID, which getCheckoutGroupDetails and deleteFromGroup use to select all details of one
 * group. Inserts give an id from getIdentifier to objects whose id is 0.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.model.CheckoutGroup;
import com.valmera.core.model.CheckoutGroupDetail;
import com.valmera.core.model.CheckoutGroupDetails;
import com.valmera.core.model.CheckoutGroups;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class CheckoutGroupConnector extends ArcadConnector {

	/** nom du programme a loger */
	private static String PROGRAM = "JVACKOCON";

	public CheckoutGroupConnector() {
	}

	/**
	 * Double les apostrophes pour inclure la valeur dans une chaine SQL.
	 */
	private static String escapeSql(String value) {
		// Example: A'B becomes A''B, so the quote stays inside the quoted SQL literal; null stays
		// null.
		return (value == null) ? null : value.replace("'", "''");
	}

	/**
	 * Build where clause condition for SQL Query based on keys (if exists)
	 * 
	 * @param group
	 */
	private String getWhereClause(CheckoutGroup group) {
		StringBuilder where = new StringBuilder("");

		// Each key flag adds one condition, and AND is inserted only when a condition is already
		// present. Example: with the id and file-pattern keys set, id 5 and pattern Q*, the result
		// is CKG_IID=5 AND CKG_CFILENAME='Q*'; with no key set the result is empty.
		if (group.isIdKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("CKG_IID=").append(String.valueOf(group.getId()));
		}

		if (group.isActionTypeKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("CKG_NACTIONTYPE=").append(String.valueOf(group.getActionType()));
		}

		if (group.isFilePatternKey()) {
			where.append(where.toString().equals("") ? "" : " AND ");
			where.append("CKG_CFILENAME='").append(escapeSql(group.getFilePattern())).append('\'');
		}

		return where.toString();
	}

	/**
	 * Retourne la liste des groupes de "extract/checkout/checkin"
	 * 
	 * @param groups
	 */
	public boolean getCheckoutGroups(CheckoutGroups groups) {
		StringBuilder sql = null;
		Statement select = null;
		ResultSet rs = null;
		boolean ret = IsConnected();

		if (!ret)
			return ret;

		sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMCKGF1 "));
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			// Every row of AARMCKGF1 becomes a new CheckoutGroup appended to groups; no key filter
			// is applied here.
			while (rs.next()) {
				CheckoutGroup group = new CheckoutGroup();
				group.setId(rs.getInt("CKG_IID"));
				group.setActionType(rs.getInt("CKG_NACTIONTYPE"));
				group.setFilePattern(nullString(rs.getString("CKG_CFILENAME")));
				groups.add(group);
			}
		} catch (SQLException e) {
			// The failing SQL text is attached to the reported exception; rows added before the
			// error stay in groups, and false is returned.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			ret = false;
		} finally {
			// Both objects are closed in finally whether or not the query succeeded; either may
			// still be null if the failure came before it was assigned.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return ret;
	}
	
    
    /**
     * Cette methode lit une description de Checkoutgroup, en fonction des clefs positionnees dans l'objet CheckoutGroup.
     * Sans clef positionnee, l'identifiant du groupe est utilise.
     * Si plusieurs lignes correspondent, l'objet garde les valeurs de la derniere lue.
     * @param group - l'objet en lecture, renseigne avec son filtre
     * @return faux si non connecte ou en cas d'erreur SQL
     */
    public boolean read(CheckoutGroup group) {
    	boolean ret = IsConnected();
    	
    	if (!ret) {
    		return ret;
    	} else {	
    		StringBuilder sql = new StringBuilder("");
    		Statement select = null;
    		ResultSet rs = null;
    		try {
    			Connection ctn = getParent().getConnection().getConnection();
    			DatabaseMetaData dmd = ctn.getMetaData();
    			select = ctn.createStatement();
    			sql.append("SELECT * ");
    			sql.append("FROM ").append(qualifiedFile(dmd, "AARMCKGF1 "));
    			String where = getWhereClause(group);
    			// getWhereClause returns an empty string exactly when none of the three key flags
    			// is set.
    			if (where.equals("")) {
        			sql.append("WHERE CKG_IID = ").append(String.valueOf(group.getId()));
    			} else {
        			sql.append("WHERE ").append(where);
    			}
        		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
    			rs = select.executeQuery(sql.toString());
    			// When no row matches, the group keeps its previous values and the method still
    			// returns true.
    			while (rs.next()) {
    				group.setId(rs.getInt("CKG_IID"));
    				group.setFilePattern(nullString(rs.getString("CKG_CFILENAME")));
    				group.setActionType(rs.getInt("CKG_NACTIONTYPE"));
    			}
    			
    		} catch (SQLException e) {
    			MessageManager.addException(e, 4).addDetail(8, sql.toString());
    			ret = false;
    		} finally {
    			closeSqlObjects(rs);
    			closeSqlObjects(select);
    		}
    	}
    	return ret;
	}

	public boolean insert(CheckoutGroup group) {
		boolean result = IsConnected();

		if (!result)
			return result;
		// An id of 0 is taken as unassigned and replaced before the INSERT; any other id is
		// written as given. The new id is stored on the group, so the caller can read it after the
		// call.
		if (group.getId() == 0)
			group.setId(CheckoutGroupGenerateId());
		StringBuilder query = new StringBuilder("INSERT INTO AARMCKGF1 ");
		query.append("(CKG_IID,CKG_NACTIONTYPE,CKG_CFILENAME,");
		query.append("CKG_TCRTT,CKG_JCRTUS,CKG_JCRTPG,CKG_JCJNAM,CKG_JCJUSR,CKG_JCJNBR,");
		query.append("CKG_TUPDT,CKG_JUPDUS,CKG_JUPDPG,CKG_JUJNAM,CKG_JUJUSR,CKG_JUJNBR");
		query.append(") VALUES (");
		query.append(String.valueOf(group.getId())).append(", ");
		query.append(String.valueOf(group.getActionType())).append(", ");
		// The id and action type are written as bare numbers; only the file pattern is quoted and
		// escaped.
		query.append('\'').append(escapeSql(group.getFilePattern())).append('\'');
		// Creation and update audit columns get the same kinds of values, and each timestamp comes
		// from its own new Date().
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');

		result = this.executeArcadSql(query.toString());
		return result;
	}

	public boolean update(CheckoutGroup group) {
		boolean result = IsConnected();

		if (!result)
			return result;

		// Only the action type, file pattern and update audit columns change; the id and the
		// creation audit columns keep their inserted values.
		StringBuilder query = new StringBuilder("UPDATE AARMCKGF1 SET ");
		query.append("CKG_NACTIONTYPE = ").append(String.valueOf(group.getActionType())).append(", ");
		query.append("CKG_CFILENAME = '").append(escapeSql(group.getFilePattern())).append('\'');
		query.append(", ").append("CKG_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append("CKG_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		query.append("CKG_JUPDPG = '").append(PROGRAM).append("', ");
		query.append("CKG_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		query.append("CKG_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		query.append("CKG_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		// The row is chosen by CKG_IID alone; the key flags that drive read play no part here.
		query.append(" WHERE CKG_IID =").append(String.valueOf(group.getId()));
		result = this.executeArcadSql(query.toString());
		return result;
	}

	/**
	 * Ids for groups and for details are requested separately, each keyed by its own file name.
	 */
	public int CheckoutGroupGenerateId() {
		return this.getIdentifier("AARMCKGF1");
	}
	
	/**
	 * Cette methode supprime un Checkoutgroup.
	 * @param group Checkoutgroup a effacer, l'identifiant renseigne doit etre exact
	 */
	public boolean delete(CheckoutGroup group) {
		boolean result = IsConnected();
		
		if (!result)
			return result;

		// Only the group row is removed; its detail rows in AARMCKDF1 are left as they are unless
		// deleteFromGroup is called for them.
		StringBuilder query = new StringBuilder("DELETE FROM AARMCKGF1 ");
		query.append(" WHERE CKG_IID =").append(String.valueOf(group.getId()));
		result = executeArcadSql(query.toString());
		return result;
	}

	/**
	 * Retourne la liste des items dans un groupe de "extract/checkout/checkin"
	 * 
	 * @param details
	 */
	public boolean getCheckoutGroupDetails(CheckoutGroupDetails details) {
		StringBuilder sql = null;
		Statement select = null;
		ResultSet rs = null;
		boolean ret = IsConnected();

		if (!ret)
			return ret;

		sql = new StringBuilder("");
		try {
			Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
     		select = ctn.createStatement();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARMCKDF1 "));
			// details.getParent() must be set, because its id selects the details of that one
			// group.
			sql.append("WHERE CKD_ICKG_ID=").append(String.valueOf(details.getParent().getId()));
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				// Each detail is created with the collection's parent group, so the CKD_ICKG_ID
				// column is not read back from the row.
				CheckoutGroupDetail group = new CheckoutGroupDetail(details.getParent());
				group.setId(rs.getInt("CKD_IID"));
				group.setFilePattern(nullString(rs.getString("CKD_CFILENAME")));
				details.add(group);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			ret = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return ret;
	}

    public boolean read(CheckoutGroupDetail group) {
    	boolean result = IsConnected();
    	
    	if (!result) {
    		return result;
    	} else {	
    		StringBuilder sql = new StringBuilder("");
    		Statement select = null;
    		ResultSet rs = null;
    		try {
    			Connection ctn = getParent().getConnection().getConnection();
    			select = ctn.createStatement();
    			sql.append("SELECT * ");
    			// Unlike the other reads, the file name here is not passed through qualifiedFile,
    			// and no metadata is fetched.
    			sql.append("FROM AARMCKDF1 ");
    			sql.append("WHERE CKD_IID = ").append(String.valueOf(group.getId()));
        		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
    			rs = select.executeQuery(sql.toString());
    			// With no matching row the detail keeps its values and true is returned; with
    			// several rows, the last one read wins.
    			while (rs.next()) {
    				group.setId(rs.getInt("CKD_IID"));
    				group.setFilePattern(nullString(rs.getString("CKD_CFILENAME")));
    			}
    			
    		} catch (SQLException e) {
    			MessageManager.addException(e, 4).addDetail(8, sql.toString());
    			result = false;
    		} finally {
    			closeSqlObjects(rs);
    			closeSqlObjects(select);
    		}
    	}
    	return result;
	}
    
	public boolean insert(CheckoutGroupDetail group) {
		boolean result = IsConnected();

		if (!result)
			return result;

		// Same rule as for groups: an id of 0 is replaced by one from
		// CheckoutGroupDetailGenerateId and stored on the detail.
		if (group.getId() == 0)
			group.setId(CheckoutGroupDetailGenerateId());
		StringBuilder query = new StringBuilder("INSERT INTO AARMCKDF1 ");
		query.append("(CKD_IID,CKD_ICKG_ID,CKD_CFILENAME, ");
		query.append("CKD_TCRTT,CKD_JCRTUS,CKD_JCRTPG,CKD_JCJNAM,CKD_JCJUSR,CKD_JCJNBR,");
		query.append("CKD_TUPDT,CKD_JUPDUS,CKD_JUPDPG,CKD_JUJNAM,CKD_JUJUSR,CKD_JUJNBR");
		query.append(") VALUES (");
		query.append(String.valueOf(group.getId())).append(", ");
		// getGroupId links the row to its group through CKD_ICKG_ID, the value that
		// deleteFromGroup later matches.
		query.append(String.valueOf(group.getGroupId())).append(", ");
		query.append('\'').append(escapeSql(group.getFilePattern())).append("' ");
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		result = this.executeArcadSql(query.toString());
		return result;
	}

	public boolean update(CheckoutGroupDetail group) {
		boolean result = IsConnected();

		if (!result)
			return result;

		// Only the file pattern and the update audit columns change; the group link in CKD_ICKG_ID
		// keeps its inserted value.
		StringBuilder query = new StringBuilder("UPDATE AARMCKDF1 SET ");
		query.append("CKD_CFILENAME = '").append(escapeSql(group.getFilePattern())).append('\'');
		query.append(", ").append("CKD_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append("CKD_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		query.append("CKD_JUPDPG = '").append(PROGRAM).append("', ");
		query.append("CKD_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		query.append("CKD_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		query.append("CKD_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		query.append(" WHERE CKD_IID =").append(String.valueOf(group.getId()));
		result = this.executeArcadSql(query.toString());
		return result;
	}

	public int CheckoutGroupDetailGenerateId() {
		return this.getIdentifier("AARMCKDF1");
	}

	public boolean delete(CheckoutGroupDetail group) {
		boolean result = IsConnected();
		
		if (!result)
			return result;
		
		StringBuilder query = new StringBuilder("DELETE FROM AARMCKDF1 ");
		// Removes the single detail row whose CKD_IID equals this detail's id.
		query.append(" WHERE CKD_IID =").append(String.valueOf(group.getId()));
		result = executeArcadSql(query.toString());
		return result;
	}

	public boolean deleteFromGroup(CheckoutGroupDetail group) {
		boolean result = IsConnected();
		
		if (!result)
			return result;
		
		StringBuilder query = new StringBuilder("DELETE FROM AARMCKDF1 ");
		// Every detail row of the group given by getGroupId is deleted, not only this detail; the
		// detail's own id is not used.
		query.append(" WHERE CKD_ICKG_ID =").append(String.valueOf(group.getGroupId()));
		result = executeArcadSql(query.toString());
		return result;
	}
}
