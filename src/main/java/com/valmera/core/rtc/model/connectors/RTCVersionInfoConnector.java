/*
 * Stores, finds, updates and deletes links between versions and repository references in the
 * AARMVRTF1 table, building each SQL statement by hand. Each link method except updateURI first
 * checks IsConnected and returns false or null without a connection. Text values pass through
 * sqlString, and the class of the info object is stored as a numeric code from getType, so the
 * info used to read a link must be of the same class as the one used to write it. Lookups run on a
 * Statement from the parent's connection and close the result set and statement in finally, while
 * inserts and deletes go through executeArcadSql. One shared instance is built at class load and
 * reached through getInstance.
 */
package com.valmera.core.rtc.model.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Version;
import com.valmera.core.rtc.model.AbstractRTCInfo;
import com.valmera.core.rtc.model.RTCVersionBuildDefInfo;
import com.valmera.core.rtc.model.RTCVersionInfo;
import com.valmera.core.rtc.model.RTCVersionStreamInfo;
import com.valmera.core.rtc.model.RTCVersionWorkspaceInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Cette classe permet de faire la liaison entre le "model RTC" et les entitées
 * JavaAarm correspondantes. Ici il s'agit des Versions.
 * La classe contient une seule instance static = pas besoin de recréer un objet de ce
 * type a chaque appel à la source, d'où l'implémentation en Singleton.
 * L'opération de classe getInstance permet de récupérer le singleton.
 */
public class RTCVersionInfoConnector extends AbstractRTCConnector {
	
	/**
	 * Seule instance de la classe (Singleton)
	 */
	private static RTCVersionInfoConnector connector;
	
	static {
		// The instance is created once in the static initializer, so after class loading
		// getInstance always returns the same non-null object and needs no locking.
		connector = new RTCVersionInfoConnector();
	}
	
	/**
	 * Opération permettant de récupérer l'instance de la classes
	 * @return le singleton
	 */
	public static RTCVersionInfoConnector getInstance(){
		return connector;
	}
	
	/**
	 * Echappe les apostrophes d'une valeur insérée dans une chaîne SQL.
	 * @param value
	 * @return la valeur utilisable entre apostrophes
	 */
	private static String sqlString(Object value) {
		// String.valueOf turns a null value into the text "null" instead of failing. Each
		// apostrophe is doubled, so O'Neil becomes O''Neil and stays a single literal between the
		// quotes the callers add.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Méthode permettant de passer du type rtc à un type arcad dans la base
	 * @param info
	 * @return le type arcad
	 */
private String getType(AbstractRTCInfo info) {
	  // Checks run in this order and the first match wins: a RTCVersionStreamInfo gives "2", a
	  // workspace info "5", a build definition info "4", and any other info falls back to "1".
	  // Every query appends the code unquoted, as a number.
	  if (info instanceof RTCVersionStreamInfo)
	   return "2";
	  if (info instanceof RTCVersionWorkspaceInfo)
	   return "5";
	  if (info instanceof RTCVersionBuildDefInfo)
	   return "4";
	  return "1";
	 }

	@Override
	public boolean addLink(AbstractRTCInfo info) {
		// The connection is checked here as well as in existsLink, so a missing connection returns
		// false before any lookup starts.
		if (!IsConnected())
  			return false;
  		// existsLink runs first so that an identical link is not inserted twice, and an existing
  		// link counts as success without a write. A failed lookup also returns false, in which
  		// case the insert is still attempted.
  		if ((!existsLink(info))) {
  			// The cast throws ClassCastException if info is not a RTCVersionInfo. The same cast
  			// appears in every method that takes an info.
  			RTCVersionInfo verInfo = (RTCVersionInfo)info;
  			// The key for the new row comes from getIdentifier for this table and is written
  			// unquoted as the first value.
  			int id = getIdentifier("AARMVRTF1");
  			StringBuilder query = new StringBuilder("INSERT INTO ");
  			query.append(qualifiedFile("AARMVRTF1"));
  			query.append(" (");
  			query.append("VRT_IVRT");
  			query.append(", ");
  			query.append("VRT_CAPP");
  			query.append(", ");
  			query.append("VRT_CENV");
  			query.append(", ");
  			query.append("VRT_CVER");
  			query.append(", ");
  			query.append("VRT_CSSUID");
  			query.append(", ");
  			query.append("VRT_CURI");
  			query.append(", ");
  			query.append("VRT_ITYP");
  			// The column list must keep the same order as the values appended below: id,
  			// application code, environment id, version number, ref UUID, repository URI, type
  			// code.
  			query.append(") VALUES (");
  			query.append(id);
  			query.append(", '");
  			query.append(sqlString(verInfo.getApplication().getCode()));
  			query.append("', '");
  			query.append(sqlString(verInfo.getEnvironment().getId()));
  			query.append("', '");
  			query.append(sqlString(verInfo.getVersionNumber()));
  			query.append("', '");
  			query.append(sqlString(verInfo.getRefUUID()));
  			query.append("', '");
  			query.append(sqlString(info.getRepositoryURI()));
  			query.append("', ");
  			// The type code closes the VALUES list unquoted, giving for example "..., 'uri', 2)"
  			// for a stream info.
  			query.append(getType(info));
  			query.append(')');
  			return executeArcadSql(query.toString());
  		}
  		return true;
	}

	@Override
	public boolean existsLink(AbstractRTCInfo info) {
			if (!IsConnected())
		  			return false;
		  		// A link matches only when all six stored values agree: application, environment,
		  		// version number, ref UUID, type code and repository URI. removeLink uses the same
		  		// filter.
		  		RTCVersionInfo verInfo = (RTCVersionInfo)info;
		  		StringBuilder query = new StringBuilder();
		  		Statement select = null;
		  		ResultSet rs = null;
		  		try {
		  			// The database metadata lets qualifiedFile build the table name qualified for
		  			// this connection.
		  			Connection connection = getParent().getConnection().getConnection();
		  			DatabaseMetaData dmd = connection.getMetaData();
		  			select = connection.createStatement();
		  			query.append("SELECT * FROM ");
		  			query.append(qualifiedFile(dmd, "AARMVRTF1"));
		  			query.append(" WHERE ");
		  			query.append("VRT_CAPP");
		  			query.append("='");
		  			query.append(sqlString(verInfo.getApplication().getCode()));
		  			query.append("' AND ");
		  			query.append("VRT_CENV");
		  			query.append("='");
		  			query.append(sqlString(verInfo.getEnvironment().getId()));
		  			query.append("' AND ");
		  			query.append("VRT_CVER");
		  			query.append("='");
		  			query.append(sqlString(verInfo.getVersionNumber()));
		  			query.append("' AND ");
		  			query.append("VRT_CSSUID");
		  			query.append("='");
		  			query.append(sqlString(verInfo.getRefUUID()));
		  			query.append("' AND ");
		  			query.append("VRT_ITYP");
		  			query.append("= ");
		  			query.append(getType(info));
		  			query.append(" AND ");
		  			query.append("VRT_CURI");
		  			query.append("='");
		  			query.append(sqlString(info.getRepositoryURI()));
		  			query.append('\'');
		  			rs = select.executeQuery(query.toString());
		  			// The method only checks whether at least one row comes back and never reads
		  			// the row itself.
		  			return rs.next();
		  		} catch (SQLException e) {
		  			// The error is recorded with the query text as detail and the method returns
		  			// false, so a failed query gives the same result as an absent link.
		  			MessageManager.addException(e, 4).addDetail(8,query.toString());
		  			return false;
		  		} finally {
		  			// The result set is closed before the statement that produced it. Either one
		  			// may still be null if an earlier step threw.
		  			closeSqlObjects(rs);
		  			closeSqlObjects(select);
		  		}
		
	}

	@Override
	public boolean removeLink(AbstractRTCInfo info) {
		if (!IsConnected())
  			return false;
		RTCVersionInfo verInfo = (RTCVersionInfo)info;
  		// A row is deleted only when existsLink finds a match on all six values. When no match is
  		// found the method returns true, so removing an absent link counts as success.
  		if (existsLink(info)) {
  			StringBuilder query = new StringBuilder("DELETE FROM ");
  			query.append(qualifiedFile("AARMVRTF1"));
  			query.append(" WHERE ");
  			query.append("VRT_CAPP");
  			query.append("='");
  			query.append(sqlString(verInfo.getApplication().getCode()));
  			query.append("' AND ");
  			query.append("VRT_CENV");
  			query.append("='");
  			query.append(sqlString(verInfo.getEnvironment().getId()));
  			query.append("' AND ");
  			query.append("VRT_CVER");
  			query.append("='");
  			query.append(sqlString(verInfo.getVersionNumber()));
  			query.append("' AND ");
  			query.append("VRT_CSSUID");
  			query.append("='");
  			query.append(sqlString(verInfo.getRefUUID()));
  			query.append("' AND ");
  			query.append("VRT_ITYP");
  			query.append("= ");
  			query.append(getType(info));
  			query.append(" AND ");
  			query.append("VRT_CURI");
  			query.append("='");
  			query.append(sqlString(info.getRepositoryURI()));
  			query.append('\'');
  			return executeArcadSql(query.toString());
  		}
  		return true;
		
	}

	@Override
	public boolean readFromArcadEntity(AbstractRTCInfo info) {
		if (!IsConnected())
  			return false;
		// Unlike existsLink, the lookup key here is only application, environment, version number
		// and type code. The ref UUID and URI are read back from the row rather than used as
		// filters.
		RTCVersionInfo verInfo = (RTCVersionInfo)info;
  		StringBuilder query = new StringBuilder();
  		Statement select = null;
  		ResultSet rs = null;
  		try {
  			Connection connection = getParent().getConnection().getConnection();
  			DatabaseMetaData dmd = connection.getMetaData();
  			select = connection.createStatement();
  			query.append("SELECT * FROM ");
  			query.append(qualifiedFile(dmd, "AARMVRTF1"));
  			query.append(" WHERE ");
  			query.append("VRT_CAPP");
  			query.append("='");
  			query.append(sqlString(verInfo.getApplication().getCode()));
  			query.append("' AND ");
  			query.append("VRT_CENV");
  			query.append("='");
  			query.append(sqlString(verInfo.getEnvironment().getId()));
  			query.append("' AND ");
  			query.append("VRT_CVER");
  			query.append("='");
  			query.append(sqlString(verInfo.getVersionNumber()));
  			query.append("' AND ");
  			query.append("VRT_ITYP");
  			query.append("= ");
  			query.append(getType(info));
  			rs = select.executeQuery(query.toString());
  			// With no matching row the method returns false and leaves info unchanged. With
  			// several matching rows only the first one read is used.
  			if (!rs.next())
  				return false;
  			verInfo.setExists(true);
  			// nullString is applied to each column value before it is copied onto info.
  			verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
			verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
			
  		} catch (SQLException e) {
  			MessageManager.addException(e, 4).addDetail(8,query.toString());
  			return false;
  		} finally {
  			closeSqlObjects(rs);
  			closeSqlObjects(select);
  		}
  		return true;
	}

	@Override
	public boolean readFromUUID(AbstractRTCInfo info) {
		if (!IsConnected())
  			return false;
	  		// This is the reverse lookup: it matches by ref UUID, type code and repository URI,
	  		// then rebuilds the Version from the first matching row.
	  		RTCVersionInfo verInfo = (RTCVersionInfo)info;
	  		StringBuilder query = new StringBuilder();
	  		Statement select = null;
	  		ResultSet rs = null;
	  		try {
	  			Connection connection = getParent().getConnection().getConnection();
	  			DatabaseMetaData dmd = connection.getMetaData();
	  			select = connection.createStatement();
	  			query.append("SELECT * FROM ");
	  			query.append(qualifiedFile(dmd, "AARMVRTF1"));
	  			query.append(" WHERE ");
	  			query.append("VRT_CSSUID");
	  			query.append("='");
	  			query.append(sqlString(info.getRefUUID()));
	  			query.append("' AND ");
	  			query.append("VRT_ITYP");
	  			query.append("= ");
	  			query.append(getType(info));
	  			query.append(" AND ");
	  			query.append("VRT_CURI");
	  			query.append("='");
	  			query.append(sqlString(info.getRepositoryURI()));
	  			query.append('\'');
	  			rs = select.executeQuery(query.toString());
	  			if (!rs.next())
	  				return false;
	  			info.setExists(true);
	  			// The Version constructor takes application code, environment and version number
	  			// in that order, which is the same order used for the row in getLinks.
	  			verInfo.setVersion(new Version(nullString(rs.getString("VRT_CAPP")),nullString(rs.getString("VRT_CENV")),nullString(rs.getString("VRT_CVER"))));
	  		} catch (SQLException e) {
	  			MessageManager.addException(e, 4).addDetail(8,query.toString());
	  			return false;
	  		} finally {
	  			closeSqlObjects(rs);
	  			closeSqlObjects(select);
	  		}
	  		return true;
		
	}

	@Override
	public boolean updateURI(String sourceURI, String targetURI) {
		// The URI rename is handed to updateURIOperation on the VRT_CURI column of this table.
		return updateURIOperation("AARMVRTF1", "VRT_CURI", sourceURI, targetURI);
	}
	
	/**
	 * Methode récupérant la liste des liens Versions d'un stream pour lequel on ne
	 * connait ni la version ni l'environnement pour l'uri de valeur donnée en paramètre
	 * @param uri
	 * @return la liste des liens, ou null
	 */
	public List<RTCVersionStreamInfo> getLinks(String uri)
	 {
		// A null uri or a missing connection returns null instead of an empty list.
		if ((uri==null) || (!IsConnected()))
	      return null;
	    StringBuilder query = new StringBuilder();
	    Statement select = null;
	    ResultSet rs = null;
	    try {
	     Connection connection = getParent().getConnection().getConnection();
	     DatabaseMetaData dmd = connection.getMetaData();
	     select = connection.createStatement();
	     query.append("SELECT * FROM ");
	     query.append(qualifiedFile(dmd, "AARMVRTF1"));
	     // The filter drops rows whose environment or version number equals "*NONE", requires an
	     // exact URI match and a ref UUID that is set, and keeps only type code 2, the code
	     // getType gives a RTCVersionStreamInfo.
	     query.append(" WHERE (NOT (");
	     query.append("VRT_CENV");
	     query.append(" = '");
	     query.append("*NONE");
	     query.append("')) AND (NOT (");
	     query.append("VRT_CVER");
	     query.append(" = '");
	     query.append("*NONE");
	     query.append("')) AND ");
	     query.append("VRT_CURI");
	     query.append("= '");
	     query.append(sqlString(uri));
	     query.append("' AND ");
	     query.append("VRT_CSSUID");
	     query.append(" IS NOT NULL AND ");
	     query.append("VRT_ITYP");
	     query.append("= ");
	     query.append("2");
	     rs = select.executeQuery(query.toString());
	     // Each row becomes a new RTCVersionStreamInfo marked as existing. An empty list means no
	     // row matched.
	     List<RTCVersionStreamInfo> result = new ArrayList<RTCVersionStreamInfo>();
	     while (rs.next()) {
	    	 RTCVersionStreamInfo verInfo = new RTCVersionStreamInfo(new Version(nullString(rs.getString("VRT_CAPP")),
	    			 nullString(rs.getString("VRT_CENV")),
	    			 nullString(rs.getString("VRT_CVER"))));
	    	    verInfo.setExists(true);
		  		verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
				verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
				result.add(verInfo);
	     }
	     return result;
	    
	    } catch (SQLException e) {
	     MessageManager.addException(e, 4).addDetail(8,query.toString());
	     // On an SQL error this overload returns null, while the two-argument overload returns an
	     // empty list.
	     return null;
	    } finally {
	     closeSqlObjects(rs);
	     closeSqlObjects(select);
	    }
	 }
	
	
	/**
	 *  Méthode récupérant la liste des liens Versions d'un stream pour un streamUUID donné
	 *  pour lequel on ne connait ni la version ni l'environnement, pour l'uri de valeur donnée
	 *  en paramètre
	 * @param repoURI
	 * @param streamUUID
	 * @return la liste des liens, ou null
	 */
	public List<RTCVersionStreamInfo> getLinks(String repoURI, String streamUUID)
	 {
		if ((repoURI==null) || (!IsConnected()))
	      return null;
	    // Without a stream UUID the search falls back to the URI-only overload above.
	    if (streamUUID == null)
	    	return getLinks(repoURI);
		StringBuilder query = new StringBuilder();
	    Statement select = null;
	    ResultSet rs = null;
	    try {
	     Connection connection = getParent().getConnection().getConnection();
	     DatabaseMetaData dmd = connection.getMetaData();
	     select = connection.createStatement();
	     query.append("SELECT * FROM ");
	     query.append(qualifiedFile(dmd, "AARMVRTF1"));
	     query.append(" WHERE (NOT (");
	     query.append("VRT_CENV");
	     query.append(" = '");
	     query.append("*NONE");
	     query.append("')) AND (NOT (");
	     query.append("VRT_CVER");
	     query.append(" = '");
	     query.append("*NONE");
	     query.append("')) AND ");
	     query.append("VRT_CURI");
	     // The URI is compared with like, so % and _ in repoURI act as SQL wildcards. Otherwise
	     // the filter is the same as in the one-argument version, plus an exact match on the
	     // stream UUID.
	     query.append(" like '");
	     query.append(sqlString(repoURI));
	     query.append("' AND ");
	     query.append("VRT_CSSUID");
	     query.append("= '");
	     query.append(sqlString(streamUUID));
	     query.append("' AND ");
	     query.append("VRT_CSSUID");
	     query.append(" IS NOT NULL AND ");
	     query.append("VRT_ITYP");
	     query.append("= ");
	     query.append("2");
	     rs = select.executeQuery(query.toString());
	     List<RTCVersionStreamInfo> result = new ArrayList<RTCVersionStreamInfo>();
	     while (rs.next()) {
	    	 RTCVersionStreamInfo verInfo = new RTCVersionStreamInfo(new Version(nullString(rs.getString("VRT_CAPP")),
	    			 nullString(rs.getString("VRT_CENV")),
	    			 nullString(rs.getString("VRT_CVER"))));
	    	    verInfo.setExists(true);
		  		verInfo.setRefUUID(nullString(rs.getString("VRT_CSSUID")));
				verInfo.setRepositoryURI(nullString(rs.getString("VRT_CURI")));
				result.add(verInfo);
	     }
	     return result;
	    
	    } catch (SQLException e) {
	     MessageManager.addException(e, 4).addDetail(8,query.toString());
	     // In this overload an SQL error gives an empty list, so callers see the same result as
	     // when no row matched.
	     return new ArrayList<RTCVersionStreamInfo>();
	    } finally {
	     closeSqlObjects(rs);
	     closeSqlObjects(select);
	    }
	 }
	
	/**
	 * Utilisé en cas de changement de numéro de version.
	 * @param info
	 * @param newVersionNumber
	 * @return true si la mise à jour a réussi
	 */
	public boolean updateVersionLink(AbstractRTCInfo info, String newVersionNumber) {
		if (!IsConnected())
  			return false;
		// Changes the version number in place for rows with the given application, environment and
		// old version number whose type code is 2, 4 or 5. These are the codes getType gives
		// stream, build definition and workspace infos, so rows with code 1 keep the old number.
		RTCVersionInfo verInfo = (RTCVersionInfo)info;
  		StringBuilder query = new StringBuilder();
  		Statement select = null;
  		try {
  			Connection connection = getParent().getConnection().getConnection();
  			DatabaseMetaData dmd = connection.getMetaData();
  			select = connection.createStatement();
  			query.append("UPDATE ");
  			query.append(qualifiedFile(dmd, "AARMVRTF1"));
  			query.append(" SET ");
  			query.append("VRT_CVER");
  			query.append("='");
  			query.append(sqlString(newVersionNumber));
  			// Neither the ref UUID nor the URI is part of the WHERE clause, so every matching link
  			// of those three types is renumbered by one statement. For example, moving from 1.0 to
  			// 1.1 updates both the stream link and the workspace link of that version.
  			query.append("' WHERE ");
  			query.append("VRT_CAPP");
  			query.append("='");
  			query.append(sqlString(verInfo.getApplication().getCode()));
  			query.append("' AND ");
  			query.append("VRT_CENV");
  			query.append("='");
  			query.append(sqlString(verInfo.getEnvironment().getId()));
  			query.append("' AND ");
  			query.append("VRT_CVER");
  			query.append("='");
  			query.append(sqlString(verInfo.getVersionNumber()));
  			query.append("' AND (");
  			query.append("VRT_ITYP");
  			query.append('=');
  			query.append("2");
  			query.append(" OR ");
  			query.append("VRT_ITYP");
  			query.append('=');
  			query.append("4");
  			query.append(" OR ");
  			query.append("VRT_ITYP");
  			query.append('=');
  			query.append("5");
  			query.append(')');
  			return executeArcadSql(query.toString());
  		} catch (SQLException e) {
  			// The error is recorded with the query text, and false is returned, just as when
  			// executeArcadSql reports a failure.
  			MessageManager.addException(e, 4).addDetail(8,query.toString());
  			return false;
  		} finally {
  			closeSqlObjects(select);
  		}
	}
}
