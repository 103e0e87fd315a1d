package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadFields;
import com.valmera.core.model.db.arcad.ArcadIndex;
import com.valmera.core.model.db.arcad.ArcadIndexes;
import com.valmera.core.model.db.arcad.ArcadTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

/**
 * 
 * Connecteur de base de donnees pour la gestion des index (table AARDDBTF1/AARDDBKF1/AARDDBJF1).
 * 
 */
public class ArcadIndexConnector extends ArcadConnector {

	/**
	 * Sentinel returned by getIndexLevelIdForQueryLevel when its query fails. It must differ from
	 * -1, which means "no level at this version", so that update writes nothing after a lookup
	 * error instead of creating a new level.
	 */
	private int falseResult = -2;
	/**
	 * Stored in the *JCRTPG and *JUPDPG audit columns of every row this class writes.
	 */
	private static String PROGRAM = "JVAIDXCON";

	/**
	 * 
	 * Construit la liste de tous les index potentiels (pouvant etre exportees/importees)
	 * 
	 * @param indexes La liste d'index a remplir.
	 * 
	 * @param queryLevel niveau d'interrogation d'index (utilise la version et l'environement).
	 * 
	 * @param withExcluded <code>false</code> si on veut uniquement les index non exclus (status different de 'H').
	 * 
	 * @return <code>true</code> si l'operation s'est bien passe, <code>false</code> sinon.
	 */
	public boolean getPotentialIndexes(ArcadIndexes indexes, Version queryLevel, boolean withExcluded){
		if(!IsConnected())
			return false;
		
		// Resolved version text used as the upper bound of the query. It must not be null once
		// *NONE and *LASTPRD have been handled.
		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();
				
		// *LASTPRD is resolved after *NONE, so an interrogation level of *LASTPRD is also replaced
		// by the last production version. This compare is case-sensitive, unlike the *NONE check.
		if(queryLevelVersionNumber.equals("*LASTPRD")){
			// Si le niveau de version specifie est *LASTPRD cela signifie que le niveau voulu est celui qui a ete 
			// le plus recemment utilise lors d'une livraison/bilan.
			// Nous devons donc recuperer cette version particuliere.
			queryLevelVersionNumber = queryLevel.getLinkedApplication().getLastProductionVersion().getVersionNumber();
		}
		
		PreparedStatement potentialIndexesStatement = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Construction de la requete.
				// Cette requete permet d'obtenir tous les index des tables qui sont potentiellement
				// exportables. un index erst potetiellement exportable si sa table appartient
				// a la meme version que la version d'interrogation. Si un tel niveau est introuvable
				// nous utilisons le niveau inferieur le plus proche.
				sql.append("SELECT * FROM AARDDBTF1 where DBT_IDBT in ");
				// For each table of the application, this keeps only the rows at the highest
				// DBT_CVER not above the query level. Example: levels stored at 010, 020 and 030
				// with query level 025 yield the 020 row. The comparison follows the column's
				// ordering.
				sql.append("( SELECT DBT_IDBT FROM AARDDBTF1 DBT1 ");
				sql.append("WHERE DBT_CAPP = ? and DBT_CVER in ");
				sql.append("(SELECT max(DBT_CVER) from AARDDBTF1 where DBT_CAPP=DBT1.DBT_CAPP");
				sql.append(" AND DBT_JTAB = DBT1.DBT_JTAB  and DBT_CVER <= ? group by DBT_CAPP, DBT_JTAB))");
				
				// Execution de la requete.
				potentialIndexesStatement = ArcadConnection.getDefault().prepareStatement("getPotentialIndexes", sql.toString());
				// Parameter 1 is the application code and parameter 2 the resolved version,
				// matching the two placeholders of the query.
				potentialIndexesStatement.setString(1, queryLevel.getLinkedApplication().getCode());
				potentialIndexesStatement.setString(2, nullString(queryLevelVersionNumber));
				rs = potentialIndexesStatement.executeQuery();
				
				// The list is cleared only after the query has run, so a failing query leaves the
				// caller's list as it was.
				indexes.clear();
				boolean result = true;
				// boucle sur les niveaux d'index
				while(rs.next()){
					// 1. Creation d'un objet version a partir des informations lues
					Version v = new Version(queryLevel.getLinkedApplication().getCode(), queryLevel.getEnvironment().getId(), rs.getString("DBT_CVER"));
					// 2. Chargement des index correspondant a ce niveau d'index 
					// (index par index car ce niveau d'index peut n'avoir aucun index en réalite (H))
					ArcadTable table = new ArcadTable(v, UnicodeConverter.convertFromCCSID37(rs.getString("DBT_JTAB")), "", "");
					// Once one level fails, the remaining levels are not read, because &&
					// short-circuits.
					result = result && getArcadIndexes(table, v, rs.getInt("DBT_IDBT"), indexes, withExcluded);
				}
				if(!result)
					return false;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			// Only the result set is released here. The prepared statement comes from the shared
			// connection by name and stays open.
			closeSqlObjects(rs);
		}
		
		return true;		
	}
	
	/**
	 * 
	 * Construit la liste de tous les index potentiels (pouvant etre exportees/importees) pour une table.
	 * 
	 * @param indexes La liste d'index a remplir.
	 * 
	 * @param queryLevel niveau d'interrogation d'index (utilise la version et l'environement).
	 * 
	 * @param table
	 * 
	 * @return <code>true</code> si l'operation s'est bien passe, <code>false</code> sinon.
	 */
	public boolean getPotentialIndexes(ArcadTable table, ArcadIndexes indexes, Version queryLevel, boolean withExcluded){
		if(!IsConnected())
			return false;
		
		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();
				
		if(queryLevelVersionNumber.equals("*LASTPRD")){
			// Si le niveau de version specifie est *LASTPRD cela signifie que le niveau voulu est celui qui a ete 
			// le plus recemment utilise lors d'une livraison/bilan.
			// Nous devons donc recuperer cette version particuliere.
			queryLevelVersionNumber = queryLevel.getLinkedApplication().getLastProductionVersion().getVersionNumber();
		}
		
		PreparedStatement potentialIndexesStatementForOneTable = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Construction de la requete.
				// Cette requete permet d'obtenir tous les index des tables d'une table q'i est potentiellement
				// exportable. un index est potetiellement exportable si sa table appartient
				// a la meme version que la version d'interrogation. Si un tel niveau est introuvable
				// nous utilisons le niveau inferieur le plus proche.
				sql.append("SELECT * ");
				sql.append(" FROM AARDDBTF1 ");
				// Same nearest-lower-version rule as the overload above, restricted to a single
				// table. The table filter is repeated outside the subquery, so parameters 4 and 5
				// must carry the same values as 1 and 2.
				sql.append(" WHERE DBT_CVER in (SELECT MAX(DBT_CVER) FROM AARDDBTF1 ");
				sql.append(" WHERE DBT_CAPP = ?");
				sql.append(" AND DBT_JTAB = ?");
				sql.append(" AND DBT_CVER <= ?");
				sql.append(" )");
				sql.append(" AND DBT_CAPP = ?");
				sql.append(" AND DBT_JTAB = ?");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				// Execution de la requete.
				potentialIndexesStatementForOneTable = ArcadConnection.getDefault().prepareStatement("getPotentialIndexes_2", sql.toString());
				potentialIndexesStatementForOneTable.setString(1, table.getApplicationCode());
				// Table names are stored in CCSID 37. The name is trimmed and converted before
				// comparison, and converted back when read.
				potentialIndexesStatementForOneTable.setString(2, nullString(UnicodeConverter.convertToCCSID37(table.getName().trim(), false)));
				potentialIndexesStatementForOneTable.setString(3, nullString(queryLevelVersionNumber));
				potentialIndexesStatementForOneTable.setString(4, table.getApplicationCode());
				potentialIndexesStatementForOneTable.setString(5, nullString(UnicodeConverter.convertToCCSID37(table.getName().trim(), false)));
				rs = potentialIndexesStatementForOneTable.executeQuery();
				
				indexes.clear();
				boolean result = true;
				// boucle sur les niveaux d'index
				while(rs.next()){
					// 1. Creation d'un objet version a partir des informations lues
					Version v = new Version(table.getLinkedApplication().getCode(), table.getVersion().getEnvironment().getId(), rs.getString("DBT_CVER"));
					// 2. Chargement des index correspondant a ce niveau d'index 
					// (index par index car ce niveau d'index peut n'avoir aucun index en réalite (H))
					result = result && getArcadIndexes(table, v, rs.getInt("DBT_IDBT"), indexes, withExcluded);
				}
				if(!result)
					return false;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			closeSqlObjects(rs);
		}
		
		return true;		
	}
	
	/**
	 * 
	 * Construit la liste des index d'un niveau d'index.
	 * 
	 * @param table La table qui porte les index.
	 * 
	 * @param version Le niveau de version.
	 * 
	 * @param pkId L'identifiant du niveau d'index.
	 * 
	 * @param indexes La liste d'index a remplir.
	 * 
	 * @param withExcluded <code>false</code> si l'on ne veut que les index non exclus (H).
	 * 
	 * @return <code>true</code> si l'operation s'est bien passe, <code>false</code> sinon.
	 */
	public boolean getArcadIndexes(ArcadTable table, Version version, int pkId, ArcadIndexes indexes, boolean withExcluded){
		if(!IsConnected())
			return false;
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir tous les index d'une table
				sql.append("SELECT * ");
				sql.append(" FROM AARDDBKF1 ");
				// pkId is appended as an int, so no quoting is needed.
				sql.append(" WHERE DBK_IDBT = ").append(String.valueOf(pkId));
				if(!withExcluded){
					sql.append(" AND ");
					// Excluded indexes carry status 'H'. Without withExcluded they are filtered
					// out by the query itself.
					sql.append(" DBK_CSTS != 'H'");
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				
				// boucle sur les index
				while(rs.next()){
					// 1. Creation d'un objet index a partir des informations lues
					ArcadIndex index = new ArcadIndex();
					index.setTable(table);
					index.setVersion(version);
					index.setLevelId(rs.getInt("DBK_IDBT"));
					index.setNumber(rs.getInt("DBK_NPKNUM"));
					// The flag columns are read as text first. An empty or single-blank value
					// means false, or 0 for the id type, and only the value 1 makes a flag true.
					if(!rs.getString("DBK_CCCPKY").equalsIgnoreCase("") && !rs.getString("DBK_CCCPKY").equalsIgnoreCase(" "))
						index.setConceptual(rs.getInt("DBK_CCCPKY") == 1);
					else
						index.setConceptual(false);
					if(!rs.getString("DBK_CFNCKY").equalsIgnoreCase("") && !rs.getString("DBK_CFNCKY").equalsIgnoreCase(" "))
						index.setFonctional(rs.getInt("DBK_CFNCKY") == 1);
					else
						index.setFonctional(false);
					if(!rs.getString("DBK_CINCKY").equalsIgnoreCase("") && !rs.getString("DBK_CINCKY").equalsIgnoreCase(" "))
						index.setIdType(rs.getInt("DBK_CINCKY"));
					else
						index.setIdType(0);
					index.setStatus(rs.getString("DBK_CSTS"));
					index.setOrigin(rs.getString("DBK_CORIG"));
					index.setName(rs.getString("DBK_CNAME"));
					index.setText(rs.getString("DBK_CTXT"));
					// The DTC table name is trimmed before conversion, because the column is
					// padded.
					index.setDtcTableName(UnicodeConverter.convertFromCCSID37(rs.getString("DBK_JINCTA").trim()));

					indexes.add(index);
				}
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		return true;		
	}

	/**
	 * 
	 * Retroune le niveau de version utilise pour les index d'une table a un niveau
	 * d'interrogation donne.
	 * 
	 * @param table
	 * 
	 * @param queryLevel
	 * 
	 * @return Le niveau de version trouve, <code>null</code> si aucun ou en cas d'erreur.
	 */
	public Version getPotentialIndexesVersionLevel(ArcadTable table, Version queryLevel){
		
		if(!IsConnected())
			return null;
		
		// Only *NONE is resolved here. Any other value, *LASTPRD included, is compared as it
		// stands.
		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();

		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir le niveau d'index de la table a la version d'interrogation.
				// Si un tel niveau est introuvable nous utilisons le niveau inferieur le plus proche.
				sql.append("SELECT * ");
				sql.append(" FROM AARDDBTF1 ");
				sql.append(" WHERE DBT_CVER in (SELECT MAX(DBT_CVER) FROM AARDDBTF1 ");
				sql.append(" WHERE DBT_CAPP = '").append(sqlString(String.valueOf(table.getApplicationCode()))).append("' ");
				sql.append(" AND DBT_JTAB = '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(table.getName().trim())))).append("' ");
				// The version is passed without trimming, unlike the other filters.
				sql.append(" AND DBT_CVER <= '").append(sqlString(nullStringWithoutTriming(queryLevelVersionNumber))).append("' ");
				sql.append(" )");
				sql.append(" AND DBT_CAPP = '").append(sqlString(String.valueOf(table.getApplicationCode()))).append("' ");
				sql.append(" AND DBT_JTAB = '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(table.getName().trim())))).append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				
				// lecture du niveau d'index
				if(rs.next()){
					// Creation d'un objet version a partir des informations lues
					Version v = new Version(table.getLinkedApplication().getCode(), table.getVersion().getEnvironment().getId(), rs.getString("DBT_CVER"));
					return v;
				}else
					return null;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return null;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
	}
	
	/**
	 * 
	 * Mise a jour d'un index existant.
	 * 
	 *  Si les index n'est pas reference a un niveau d'index, nous en creons un.
	 *  Ce niveau d'index est cree a la version d'interrogation.
	 * 
	 * @param index
	 * 
	 * @param queryLevel
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean update(ArcadIndex index, Version queryLevel){
		boolean result = true;
		if(!IsConnected())
			return false;
		
		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();
		

		// Decides between editing the row in place and creating a new level at the query version.
		int indexVersionLevelId = getIndexLevelIdForQueryLevel(index, queryLevel);
		
		// Creation d'un nouveau niveau d'index si ce dernier n'existe pas.
		boolean newVersionLevel = false;
		// Construction de la requete.
		StringBuilder query = null;
		 
		// -1 means the table has no index level at exactly the query version. The whole current
		// level is then copied to a new level at the query version, and the edited index is
		// written into that copy. The rows of the lower version are left untouched.
		if(indexVersionLevelId == -1){
			newVersionLevel = true;
		}

		// A failed lookup (-2) skips every write, so the method returns false without changing
		// anything.
		if(indexVersionLevelId == falseResult)
			return false;
		if(indexVersionLevelId != falseResult){
			if(newVersionLevel){
				// Nouveau niveau d'index
				
				// Recherche des index associes a ce niveau versionnel
				ArcadIndexes oldIndexes = new ArcadIndexes();
				if(!getPotentialIndexes(index.getTable(), oldIndexes, queryLevel, true))
					return false;
				
				// Generation d'un nouvel identifiant
				int newLevelId = indexLevelGenerateId();
				// Creation de l'enregistrement du niveau de version.
				
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				Statement select = null;
				// Nous demandons une connexion classique et non une connexion vers la base de donnees source.
				Connection ctn = getParent().getConnection().getConnection();
				
				try{
					query = new StringBuilder("");
					try {
						// INSERTION POUR LE NOUVEAU NIVEAU DE VERSION
						query.append("INSERT INTO AARDDBTF1 ");
						query.append("(DBT_IDBT, DBT_CAPP, DBT_JTAB, DBT_CVER,");
						// *CREATED
						query.append("DBT_TCRTT,DBT_JCRTUS,DBT_JCRTPG,DBT_JCJNAM,DBT_JCJUSR,DBT_JCJNBR," +
								// *MODIFIED
								"DBT_TUPDT,DBT_JUPDUS,DBT_JUPDPG,DBT_JUJNAM,DBT_JUJUSR,DBT_JUJNBR");
						query.append(" ) VALUES (");
						query.append(String.valueOf(newLevelId)).append(", ");
						query.append(" '").append(sqlString(nullString(index.getTable().getApplicationCode()))).append("', ");
						// The table name is trimmed and converted to CCSID 37, the same form the
						// read queries compare against.
						query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getTable().getName().trim())))).append("', ");
						query.append(" '").append(sqlString(nullString(queryLevelVersionNumber))).append("' ");
						// *CREATED
						query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
						query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
						query.append('\'').append(PROGRAM).append("', ");
						query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
						query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
						query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
						// *MODIFIED
						query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
						query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
						query.append('\'').append(PROGRAM).append("', ");
						query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
						query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
						query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
						query.append(')');
						result = executeArcadSql(query.toString());
					}catch(Exception e){
						// ENREGISTRER une exception
						MessageManager.addException(e, 4).addDetail(8, query.toString());
						result = false;
					}
					
					// INSERTION DES NOUVELLES INFORMATIONS POUR LE NOUVEAU NIVEAU DE VERSION
					// 	-> AARDDBKF
					for(int i=0; i< oldIndexes.count() && result; i++){						
						// This is the row being edited. It is found by the level id and number it
						// was loaded with, and its new values come from the caller's index, not
						// from the stored copy.
						if(oldIndexes.items(i).getLevelId() == index.getLevelId() && oldIndexes.items(i).getNumber() == index.getNumber()){
							// Cet index a mettre à jour
							
							try{
								select = ctn.createStatement();
								query = new StringBuilder("INSERT INTO AARDDBKF1");
								query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
								query.append(" DBK_CORIG, DBK_CNAME, DBK_CTXT, DBK_JINCTA, ");
								// *CREATED
								query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR," +
										// *MODIFIED
								"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
								query.append(") VALUES (");
								query.append(String.valueOf(newLevelId)).append(", ");
								query.append(String.valueOf(index.getNumber())).append(", ");
								query.append(String.valueOf((index.isConceptual() ? 1 : 0))).append(", ");
								query.append(String.valueOf((index.isFonctional() ? 1 : 0))).append(", ");
								query.append(String.valueOf(index.getIdType())).append(", ");
								query.append(" '").append(sqlString(nullString(index.getStringStatus()))).append("', ");
								query.append(" '").append(sqlString(nullString(index.getStringOrigin()))).append("', ");
								query.append(" '").append(sqlString(nullString(index.getName()))).append("', ");
								query.append(" '").append(sqlString(nullString(index.getText()))).append("', ");
								query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getDtcTableName().trim())))).append("' ");
								// *CREATED
								query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
								query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
								query.append('\'').append(PROGRAM).append("', ");
								query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
								// *MODIFIED
								query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
								query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
								query.append('\'').append(PROGRAM).append("', ");
								query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
								query.append(')');
								result = executeArcadSql(query.toString());
							} catch (SQLException e) {
								// ENREGISTRER une exception
								MessageManager.addException(e, 4).addDetail(8, query.toString());
								result = false;
							}
							
							// Répartir les index sur leurs champs clés
							if(result){
								// Fields not yet loaded are populated before the copy, so the new
								// level gets the same key fields as the edited index.
								if(index.getFields() == null){
									index.populateFields();
								}
								ArcadFields fields = index.getFields();
								// on doit mettre cet.id a jour pour l'ajout des champs. sinon ce sont les anciens champs qui
								// seront mis a jours!
								index.setLevelId(newLevelId);
								for(int j=0; j< fields.count(); j++){
									result = result && addIndexField(index, fields.getList().get(j));
								}
							}

							// La clef de cet index est inchangé.
							
						}else{
							// on les ecrit avec juste un changement d'id.
							try{
								query = new StringBuilder("INSERT INTO AARDDBKF1 ");
								query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
								query.append(" DBK_CORIG, DBK_CNAME, DBK_CTXT, DBK_JINCTA, ");
								// *CREATED
								query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR,"+
										// *MODIFIED
										"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
								query.append(") VALUES (");
								query.append(String.valueOf(newLevelId)).append(", ");
								query.append(String.valueOf(oldIndexes.items(i).getNumber())).append(", ");
								query.append(String.valueOf((oldIndexes.items(i).isConceptual() ? 1 : 0))).append(", ");
								query.append(String.valueOf((oldIndexes.items(i).isFonctional() ? 1 : 0))).append(", ");
								query.append(String.valueOf(oldIndexes.items(i).getIdType())).append(", ");
								query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringStatus()))).append("', ");
								query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringOrigin()))).append("', ");
								query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getName()))).append("', ");
								query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getText()))).append("', ");
								query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(oldIndexes.items(i).getDtcTableName().trim())))).append("' ");
								// *CREATED
								query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
								query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
								query.append('\'').append(PROGRAM).append("', ");
								query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
								// *MODIFIED
								query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
								query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
								query.append('\'').append(PROGRAM).append("', ");
								query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
								query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
								query.append(')');
								result = executeArcadSql(query.toString());
							} catch (Exception e) {
								// ENREGISTRER une exception
								MessageManager.addException(e, 4).addDetail(8, query.toString());
								result = false;
							}
							
							// Répartir les index sur leurs champs clés
							if(result){
								// The stored copy may come without fields; loading them keeps the
								// copied index keyed as before.
								if(oldIndexes.items(i).getFields() == null){
									oldIndexes.items(i).populateFields();
								}
								ArcadFields fields = oldIndexes.items(i).getFields();
								// on doit mettre cet.id a jour pour l'ajout des champs. sinon ce sont les anciens champs qui
								// seront mis a jours!
								oldIndexes.items(i).setLevelId(newLevelId);
								for(int j=0; j< fields.count(); j++){
									result = result && addIndexField(oldIndexes.items(i), fields.getList().get(j));
								}
							}

							// La clef de cet index est inchangé.
						}
					}
					
				}finally{
					try {
						if(select!=null)
							select.close();
					} catch (SQLException e) {
						MessageManager.addException(e, 4).addDetail(8, e.getMessage());
					}
				}
			
			}else{
				// Mise a jour d'index de la version d'interrogation
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				Statement select = null;
				// Nous demandons une connexion classique et non une connexion vers la base de donnees source.
				Connection ctn = getParent().getConnection().getConnection();
				
				try{
					query = new StringBuilder("UPDATE AARDDBKF1 SET ");
					// Flags are written as 1 or 0, the same values that getArcadIndexes reads
					// back.
					query.append("DBK_CCCPKY = ").append((index.isConceptual() ? 1 : 0)).append(", ");
					query.append("DBK_CFNCKY = ").append((index.isFonctional() ? 1 : 0)).append(", ");
					query.append("DBK_CINCKY = ").append(index.getIdType()).append(", ");
					query.append(' ').append("DBK_CSTS = '").append(sqlString(index.getStringStatus())).append("' ").append(", ");
					query.append(' ').append("DBK_CORIG = '").append(sqlString(index.getStringOrigin())).append("' ").append(", ");
					// Name and text are trimmed and their apostrophes doubled inline. This has the
					// same effect as sqlString on the trimmed value.
					query.append(' ').append("DBK_CNAME = '").append(index.getName().trim().replace("'", "''")).append("' ").append(", ");
					query.append(' ').append("DBK_CTXT = '").append(index.getText().trim().replace("'", "''")).append("' ").append(", ");
					query.append(' ').append("DBK_JINCTA = '").append(sqlString(UnicodeConverter.convertToCCSID37(index.getDtcTableName().trim()))).append("' ");
					// *MODIFIED
					query.append(", ").append("DBK_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
					query.append("DBK_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
					query.append("DBK_JUPDPG = '").append(PROGRAM).append("', ");
					query.append("DBK_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
					query.append("DBK_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
					query.append("DBK_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
					// Targets the level found at the query version, not index.getLevelId(). The
					// two differ when the index was loaded from a lower version.
					query.append(" WHERE DBK_IDBT =").append(String.valueOf(indexVersionLevelId));
					query.append(" AND DBK_NPKNUM =").append(String.valueOf(index.getNumber()));
					
					try {
						select = ctn.createStatement();
						result = executeArcadSql(query.toString());
					} catch (SQLException e) {
						MessageManager.addException(e, 4).addDetail(8, query.toString());
						result = false;
					}
					
					// sauvegarde des champs index (uniquement s'ils ont ete charges)
					if(result && (index.getStatus() == 2 || index.getStatus() == 3)){
						if(index.getFields() != null){
							result = result && manageIndexFields(index);
						}
					}
					
				}finally{
					try {
						if(select!=null)
							select.close();
					} catch (SQLException e) {
						MessageManager.addException(e, 4).addDetail(8, e.getMessage());
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * Ajoute un index Arcad.
	 * 
	 * 
	 * @param index
	 * 
	 * @param queryLevel niveau d'interrogation d'index.
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean addIndex(ArcadIndex index, Version queryLevel){
		boolean result = true;
		if(!IsConnected())
			return false;
		
		if(index == null)
			return false;

		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();		

		// 1. Existence d'un niveau
		int indexVersionLevelId = getIndexLevelIdForQueryLevel(index, queryLevel);
		if(indexVersionLevelId == falseResult)
			return false;
		
		// Construction de la requete.
		StringBuilder query = null;
		
		// 2. Ecriture du niveau si besoin
		if(indexVersionLevelId == -1){
			// le niveau n'existe pas, il doit etre cree pour pouvoir y mettre le nouvel index
			
			
			// Nouveau niveau d'index
			// Recherche des index associes a ce niveau versionnel
			ArcadIndexes oldIndexes = new ArcadIndexes();
			// The lower level is read including excluded (H) indexes, so the new level is a full
			// copy, and the new index is then added next to them.
			if(!getPotentialIndexes(index.getTable(), oldIndexes, queryLevel, true))
				return false;
			
			// Generation d'un nouvel identifiant
			int newLevelId = indexLevelGenerateId();
			// Creation de l'enregistrement du niveau de version.
					
			// 	-> AARDDBTF
			
			query = new StringBuilder();
			query.append("INSERT INTO AARDDBTF1 ");
			query.append("(DBT_IDBT, DBT_CAPP, DBT_JTAB, DBT_CVER, ");
			// *CREATED
			query.append("DBT_TCRTT,DBT_JCRTUS,DBT_JCRTPG,DBT_JCJNAM,DBT_JCJUSR,DBT_JCJNBR," +
					// *MODIFIED
					"DBT_TUPDT,DBT_JUPDUS,DBT_JUPDPG,DBT_JUJNAM,DBT_JUJUSR,DBT_JUJNBR");
			query.append(" ) VALUES (");
			query.append(String.valueOf(newLevelId)).append(", ");
			query.append(" '").append(sqlString(nullString(index.getTable().getApplicationCode()))).append("', ");
			query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getTable().getName().trim())))).append("', ");
			query.append(" '").append(sqlString(nullString(queryLevelVersionNumber))).append("' ");
			// *CREATED
			query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// *MODIFIED
			query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			query.append(')');
			result = executeArcadSql(query.toString());
			
			if(result){
				// on recopie toutes les index du niveau precedent.
				// -> AARDDBKF
				for(int i=0; i< oldIndexes.count() && result; i++){
					query = new StringBuilder("INSERT INTO AARDDBKF1 ");
					query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
					// Column order here puts DBK_JINCTA second among the text columns. The values
					// appended below follow this order.
					query.append(" DBK_JINCTA, DBK_CORIG, DBK_CNAME, DBK_CTXT, ");
					// *CREATED
					query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR," +
							// *MODIFIED
							"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
					query.append(") VALUES (");
					query.append(String.valueOf(newLevelId)).append(", ");
					query.append(String.valueOf(oldIndexes.items(i).getNumber())).append(", ");
					query.append(String.valueOf((oldIndexes.items(i).isConceptual() ? 1 : 0))).append(", ");
					query.append(String.valueOf((oldIndexes.items(i).isFonctional() ? 1 : 0))).append(", ");
					query.append(String.valueOf(oldIndexes.items(i).getIdType())).append(", ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringStatus()))).append("', ");
					query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(oldIndexes.items(i).getDtcTableName().trim())))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringOrigin()))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getName()))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getText()))).append("' ");
					// *CREATED
					query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
					query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					query.append('\'').append(PROGRAM).append("', ");
					query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
					// *MODIFIED
					query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
					query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					query.append('\'').append(PROGRAM).append("', ");
					query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
					query.append(')');
					result = executeArcadSql(query.toString());
					
					// Répartir les index sur leurs champs clés
					if(result){
						if(oldIndexes.items(i).getFields() == null){
							oldIndexes.items(i).populateFields();
						}
						ArcadFields fields = oldIndexes.items(i).getFields();
						// on doit mettre cet.id a jour pour l'ajout des champs. sinon ce sont les anciens champs qui
						// seront mis a jours!
						oldIndexes.items(i).setLevelId(newLevelId);
						for(int j=0; j< fields.count(); j++){
							result = result && addIndexField(oldIndexes.items(i), fields.getList().get(j));
						}
					}
				}
			}				
			
			// 3. C'est bon, on peut modifier l'identifiant du niveau d'index pour la suite.
			index.setLevelId(newLevelId);
			// Sinon, le niveau existe deja et son identifiant est repris.
		}else{
			index.setLevelId(indexVersionLevelId);
		}
		
		// 4. mettre a jour AARDDBKF
		if(result){
			// 5. Ajout de l'index
			if(index.getNumber() == 0){
				// un numero d'index n'a pas ete donne, on va donc utiliser le numero d'index le plus eleve 
				// et on y ajoute 1
				int number = getMaxIndexNumber(index);
				index.setNumber(number+1);
			}
			
			query = new StringBuilder("INSERT INTO AARDDBKF1 ");
			query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
			// In this INSERT, DBK_JINCTA comes before DBK_CORIG. This differs from update, so the
			// VALUES list below must keep the same order.
			query.append(" DBK_JINCTA, DBK_CORIG, DBK_CNAME, DBK_CTXT, ");
			// *CREATED
			query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR," +
					// *MODIFIED
					"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
			query.append(") VALUES (");
			query.append(String.valueOf(index.getLevelId())).append(", ");
			query.append(String.valueOf(index.getNumber())).append(", ");
			query.append(String.valueOf((index.isConceptual() ? 1 : 0))).append(", ");
			query.append(String.valueOf((index.isFonctional() ? 1 : 0))).append(", ");
			query.append(String.valueOf(index.getIdType())).append(", ");
			query.append(" '").append(sqlString(nullString(index.getStringStatus()))).append("', ");
			query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getDtcTableName().trim())))).append("', ");
			query.append(" '").append(sqlString(nullString(index.getStringOrigin()))).append("', ");
			query.append(" '").append(sqlString(nullString(index.getName()))).append("', ");
			query.append(" '").append(sqlString(nullString(index.getText()))).append("' ");
			// *CREATED
			query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// *MODIFIED
			query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			query.append(')');
			result = executeArcadSql(query.toString());

			// 6. Répartir les index sur leurs champs clefs
			if(result){
				if(index.getFields() == null){
					index.populateFields();
				}
				ArcadFields fields = index.getFields();
				
				for(int i=0; i< fields.count(); i++){
					result = result && addIndexField(index, fields.getList().get(i));
				}
				
				// Returns the result of the field inserts. A failure there leaves the index row
				// already written.
				return result;
			}
		}
		
		return result;		
	}
	
	/**
	 * 
	 * AJoute un champ clef d'index.
	 * 
	 * Le numero du niveau d'index, le numero d'index et la sequence du champ doivent etre renseignes.
	 * 
	 * @param index parent de ce champ clef.
	 * 
	 * @param field champ clef d'index a ajouter.
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	private boolean addIndexField(ArcadIndex index, ArcadField field){
		if(!IsConnected())
			return false;

		// A sequence of -1 asks for the next free sequence. MAX over no rows reads as 0, so the
		// first field of an index gets 1, and fields 1, 2, 4 give 5. If the lookup fails (-1), the
		// field gets sequence 0.
		if(field.getIndexSeq() == -1){
			int seq = getMaxIndexSequence(index);
			field.setIndexSeq(seq+1);
		}
			
		// ajout dans AARDDBJF
		
		// Construction de la requete.
		StringBuilder query = new StringBuilder("INSERT INTO AARDDBJF1 ");
		query.append("(DBJ_IDBT, DBJ_NPKNUM, DBJ_NPKSEQ, DBJ_JFLD, ");
		// *CREATED
		query.append("DBJ_TCRTT,DBJ_JCRTUS,DBJ_JCRTPG,DBJ_JCJNAM,DBJ_JCJUSR,DBJ_JCJNBR," +
				// *MODIFIED
				"DBJ_TUPDT,DBJ_JUPDUS,DBJ_JUPDPG,DBJ_JUJNAM,DBJ_JUJUSR,DBJ_JUJNBR");
		query.append(" ) VALUES (");
		query.append(String.valueOf(index.getLevelId())).append(", ");
		query.append(String.valueOf(index.getNumber())).append(", ");
		query.append(String.valueOf(field.getIndexSeq())).append(", ");
		query.append('\'').append(sqlString(nullString(UnicodeConverter.convertToCCSID37(field.getName().trim())))).append("' ");
		// *CREATED
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		// *MODIFIED
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		
		// Retourne l'execution de la requete.
		return executeArcadSql(query.toString());
	}
	
	/**
	 * 
	 * Charge les champs clefs d'un index, ordonnes par sequence.
	 * 
	 * @param index
	 * @param fields La liste de champs a remplir.
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean getIndexFields(ArcadIndex index, ArcadFields fields){

		if(!IsConnected())
			return false;
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir tous les champsclés d'un index
				sql.append("SELECT * ");
				sql.append(" FROM AARDDBJF1 ");
				sql.append(" WHERE DBJ_IDBT = ").append(String.valueOf(index.getLevelId()));
				sql.append(" AND DBJ_NPKNUM = ").append(String.valueOf(index.getNumber()));
				// Fields are returned in key order. deleteField and manageIndexFields rely on each
				// field carrying its stored sequence.
				sql.append(" order by DBJ_NPKSEQ ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				
				// boucle sur les champs
				while(rs.next()){
					// 1. Creation d'un objet champ a partir des informations lues
					ArcadField field = new ArcadField(index.getTable(), nullString(UnicodeConverter.convertFromCCSID37(rs.getString("DBJ_JFLD"))));
					field.setIndexSeq(rs.getInt("DBJ_NPKSEQ"));
					// Each key field is completed from the table's own field definition before it
					// is added.
					index.getTable().readField(field);
					fields.add(field);
				}
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * 
	 * Retourne la sequence maximum de champ d'index.
	 * 
	 * @param index Index qui doit posseder echamp.
	 * 
	 * @return Sequence de champ maximum d'index, -1 si erreur.
	 */
	private int getMaxIndexSequence(ArcadIndex index){
		if(!IsConnected())
			return -1;
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir la sequence la plus haute pour un index dans AARDDBJF
				sql.append("SELECT MAX(DBJ_NPKSEQ) MAX ");
				sql.append(" FROM AARDDBJF1 ");
				// The maximum is per index (level and number), so each index numbers its key
				// fields from 1.
				sql.append(" WHERE DBJ_IDBT = ").append(String.valueOf(index.getLevelId()));
				sql.append(" AND DBJ_NPKNUM = ").append(String.valueOf(index.getNumber()));
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				
				if(rs.next()){
					// MAX over no rows comes back as NULL, which getInt reads as 0.
					return rs.getInt("MAX");
				}else
					return -1;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return -1;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
	}

	/**
	 * 
	 * Retourne le dernier numero d'index du niveau d'index.
	 * 
	 * @param index Index parent des numero d'index
	 * 
	 * @return Numero d'index maximum, -1 si erreur.
	 */
	private int getMaxIndexNumber(ArcadIndex index){
		if(!IsConnected())
			return -1;
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir le numero d'index le plus haut pour une table dans AARDDBKF
				sql.append("SELECT MAX(DBK_NPKNUM) MAX ");
				sql.append(" FROM AARDDBKF1 ");
				// The maximum is per level, so index numbers are unique within a level, not within
				// a table.
				sql.append(" WHERE DBK_IDBT = ").append(String.valueOf(index.getLevelId()));
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				
				if(rs.next()){
					// NULL from an empty level reads as 0, so the first number assigned is 1.
					return rs.getInt("MAX");
				}else
					return -1;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return -1;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
	}
	
	/**
	 * 
	 * Génération d'un nouvel identifiant unique pour un nouveau niveau d'index.
	 * 
	 * Ce niveau d'index identifie un lot d'index pour une table et une version donnée.
	 * 
	 * @return Identifiant du nouveau niveau d'index.
	 */
	public int indexLevelGenerateId(){
		// The id returned becomes DBT_IDBT of the new level row. AARDDBKF1 and AARDDBJF1 rows
		// refer to it through DBK_IDBT and DBJ_IDBT.
		return getIdentifier("AARDDBTF1");
	}
	
	/**
	 * 
	 * Double les apostrophes d'une valeur destinee a une constante chaine SQL.
	 * 
	 * @param value La valeur a inserer.
	 * 
	 * @return La valeur avec les apostrophes doublees, <code>null</code> si la valeur est nulle.
	 */
	private static String sqlString(String value){
		// Doubling apostrophes keeps a value such as O'Neil inside its SQL string constant as
		// O''Neil. A null value passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 
	 * Retourne le  niveau d'index utilise par une index a une version d'interrogation donnee.
	 * 
	 * @param index (réalité).
	 * 
	 * @param queryLevel niveau d'interrogation d'index.
	 * 
	 * @return L'identifiant du niveau d'index, -1 s'il n'existe pas, -2 en cas d'erreur.
	 */
	private int getIndexLevelIdForQueryLevel(ArcadIndex index, Version queryLevel){
		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				// Construction de la requete.
				// Cette requete permet d'obtenir le niveau d'index pour une version particuliere et
				// une table particuliere.
				sql.append("SELECT * FROM AARDDBTF1");
				sql.append(" WHERE DBT_CAPP = '").append(sqlString(nullString(index.getTable().getLinkedApplication().getCode()))).append("' ");
				sql.append(" AND DBT_JTAB = '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getTable().getName().trim())))).append("' ");
				// The match is on DBT_CVER equality, with no fallback to a lower version. This
				// differs from getPotentialIndexes, which takes the nearest version not above the
				// query level.
				sql.append(" AND DBT_CVER = ");
				sql.append(" '").append(sqlString(nullString(queryLevelVersionNumber))).append("' ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
								
				// Execution de la requete.
				rs = select.executeQuery(sql.toString());
				// -1 is returned when no row matches. If several rows match, the last one read
				// wins.
				int result = -1;
				// boucle sur les niveaux d'index
				while(rs.next()){
					// 1. mettre ajour l'identifiant du niveau d'index
					result = rs.getInt("DBT_IDBT");
				}
				
				// The id found, or -1 when the table has no level at that exact version.
				return result;
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				// The -2 sentinel tells an SQL failure apart from a missing level.
				return falseResult;
			}
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
	}
	
	
	/**
	 * 
	 * Supprime l'index passé en paramètre. Si un niveau d'index ne contient plus d'index, ce dernier est 
	 * également supprimé. En cas d'absence de référence, on crée un nouveau niveau d'index.
	 * 
	 * @param index
	 * 
	 * @param queryLevel
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean delete(ArcadIndex index, Version queryLevel){
		
		boolean result = true;
		if(!IsConnected())
			return false;

		String queryLevelVersionNumber = null;
		// Recuperation du niveau de requete. 
		// Si le niveau de version n'a pas ete specifie (*NONE), nous utilisons le niveau d'environnement.
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE"))
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();

		// Decides whether the delete happens in an existing level or in a fresh copy of the lower
		// one.
		int indexVersionLevelId = getIndexLevelIdForQueryLevel(index, queryLevel);
		if(indexVersionLevelId == falseResult)
			return false;
		// Construction de la requete.
		StringBuilder query = null;
		
		// Si la reference du niveau d'index pour cet index existe,
		// nous nous placons dans le niveau d'index de cette reference.
		// Sinon, nous creons une reference sur le meme niveau d'index que la version d'interrogation. 
		if(indexVersionLevelId != -1){
			// Le niveau d'index existe
			
			// 1. supprimer champs index
			if(index.getFields() == null){
				ArcadFields fields = new ArcadFields();
				// A failed read leaves the index without fields and returns false before any
				// deletion.
				if(!getIndexFields(index, fields))
					return false;
				index.setFields(fields);
			}
			for(int i=0; i< index.getFields().count(); i++){
				// All key fields are deleted first. Once a deletion fails, the rest are skipped
				// and the index row stays.
				result = result && deleteField(index, index.getFields().getList().get(i));
			}
			
			// 2. Suppression de l'index
			if(result){
				query = new StringBuilder("DELETE FROM AARDDBKF1 ");
				query.append(" WHERE ");
				// The delete uses the level id held by the index.
				query.append(" DBK_IDBT = ").append(String.valueOf(index.getLevelId()));
				query.append(" AND ");
				query.append(" DBK_NPKNUM = ").append(String.valueOf(index.getNumber()));
				result = executeArcadSql(query.toString());
			}
			
			// 3. Verifier qu'il reste encore des index sur l'index.
			if(result){
				// The remaining indexes are listed again after the delete to decide whether the
				// level is now empty.
				ArcadIndexes remainingIndexes = new ArcadIndexes();
				// The remaining-index check includes excluded (H) indexes, so a level is only
				// dropped when it holds no index at all. It uses the index's own version, not
				// queryLevel.
				result = getPotentialIndexes(index.getTable(), remainingIndexes, index.getVersion(), true);
				// With no index left, the level row in AARDDBTF1 is deleted too. A later lookup
				// then falls back to the nearest lower version.
				if(result && remainingIndexes.count() == 0){
					// 4. suppression du niveau index.
					query = new StringBuilder("DELETE FROM AARDDBTF1 ");
					query.append(" WHERE ");
					query.append(" DBT_IDBT = ").append(String.valueOf(index.getLevelId()));
					result = executeArcadSql(query.toString());
				}
			}
		}else{
			
			// Nouveau niveau d'index! Il faut le creer!
			
			// Recherche des index associes a ce niveau versionnel
			ArcadIndexes oldIndexes = new ArcadIndexes();
			// Excluded indexes are included so that the new level mirrors the lower one in full,
			// minus the deleted index.
			if(!getPotentialIndexes(index.getTable(), oldIndexes, queryLevel, true))
				return false;
			
			// Generation d'un nouvel identifiant
			int newLeveId = indexLevelGenerateId();
			// Creation de l'enregistrement du niveau de version.
					
			// 	-> AARDDBTF
			
			query = new StringBuilder();
			query.append("INSERT INTO AARDDBTF1 ");
			query.append("(DBT_IDBT, DBT_CAPP, DBT_JTAB, DBT_CVER, ");
			// *CREATED
			query.append("DBT_TCRTT,DBT_JCRTUS,DBT_JCRTPG,DBT_JCJNAM,DBT_JCJUSR,DBT_JCJNBR," +
					// *MODIFIED
					"DBT_TUPDT,DBT_JUPDUS,DBT_JUPDPG,DBT_JUJNAM,DBT_JUJUSR,DBT_JUJNBR");
			query.append(" ) VALUES (");
			// The new level is written at the resolved query version for this table.
			query.append(String.valueOf(newLeveId)).append(", ");
			query.append(" '").append(sqlString(nullString(index.getTable().getApplicationCode()))).append("', ");
			query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getTable().getName().trim())))).append("', ");
			query.append(" '").append(sqlString(nullString(queryLevelVersionNumber))).append("' ");
			// *CREATED
			query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// *MODIFIED
			query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			query.append('\'').append(PROGRAM).append("', ");
			query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
			query.append(')');
			result = executeArcadSql(query.toString());
			
			if(result){
				// on recopie toutes les index du niveau precedent.
				// -> AARDDBKF
				for(int i=0; i< oldIndexes.count() && result; i++){
					
					// Deletion at a version that has no level of its own works by omission: every
					// index of the lower level is copied to the new level except this one. The
					// lower level keeps it.
					if(oldIndexes.items(i).getLevelId() == index.getLevelId() && oldIndexes.items(i).getNumber() == index.getNumber()){
						// Index a supprimer, ne pas creer l'ancien index
						continue;
					}
					
					// on les ecrit svec juste un changement d'id.
					query = new StringBuilder("INSERT INTO AARDDBKF1 ");
					query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
					query.append(" DBK_JINCTA, DBK_CORIG, DBK_CNAME, DBK_CTXT, ");
					// *CREATED
					query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR," +
							// *MODIFIED
							"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
					query.append(") VALUES (");
					query.append(String.valueOf(newLeveId)).append(", ");
					query.append(String.valueOf(oldIndexes.items(i).getNumber())).append(", ");
					query.append(String.valueOf((oldIndexes.items(i).isConceptual() ? 1 : 0))).append(", ");
					query.append(String.valueOf((oldIndexes.items(i).isFonctional() ? 1 : 0))).append(", ");
					query.append(String.valueOf(oldIndexes.items(i).getIdType())).append(", ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringStatus()))).append("', ");
					// Here the DTC table name is converted with the extra false argument and
					// without trim, unlike the copies in update and addIndex.
					query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(oldIndexes.items(i).getDtcTableName(), false)))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getStringOrigin()))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getName()))).append("', ");
					query.append(" '").append(sqlString(nullString(oldIndexes.items(i).getText()))).append("' ");
					// *CREATED
					query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
					query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					query.append('\'').append(PROGRAM).append("', ");
					query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
					// *MODIFIED
					query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
					query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					query.append('\'').append(PROGRAM).append("', ");
					query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
					query.append(')');
					result = executeArcadSql(query.toString());
					
					// Répartir les index sur leurs champs clés
					if(result){
						if(oldIndexes.items(i).getFields() == null){
							oldIndexes.items(i).populateFields();
						}
						ArcadFields fields = oldIndexes.items(i).getFields();
						// on doit mettre cet.id a jour pour l'ajout des champs. sinon ce sont les anciens champs qui
						// seront mis a jours!
						oldIndexes.items(i).setLevelId(newLeveId);
						for(int j=0; j< fields.count(); j++){
							result = result && addIndexField(oldIndexes.items(i), fields.getList().get(j));
						}
					}
				}
			}
		}

		return result;
	}
		

	/**
	 * 
	 * Supprime le champs clé d'un index.
	 * 
	 * @param index
	 * 
	 * @param field
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean deleteField(ArcadIndex index, ArcadField field){
		
		if(!IsConnected())
			return false;
		
		StringBuilder query = new StringBuilder();
		
		// Requete de suppression.
		query = new StringBuilder("DELETE FROM AARDDBJF1 ");
		query.append(" WHERE ");
		query.append(" DBJ_IDBT = ").append(String.valueOf(index.getLevelId()));
		query.append(" AND ");
		query.append(" DBJ_NPKNUM = ").append(String.valueOf(index.getNumber()));
		query.append(" AND ");
		// The key field is identified by its sequence alone, so the field must carry the sequence
		// it was stored with.
		query.append(" DBJ_NPKSEQ = ").append(String.valueOf(field.getIndexSeq()));
		
		// Execution de la requete.
		return executeArcadSql(query.toString());
	}
	
	/**
	 * 
	 * GEstion des champs de l'index (chaque paire champs index est réalité)
	 * 
	 * @param index
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	private boolean manageIndexFields(ArcadIndex index){
		boolean result = true;
		if(index.getFields() != null){
			// The stored fields are reread here to compare them with the fields held by the index.
			ArcadFields dbFields = new ArcadFields();
			if(getIndexFields(index, dbFields)){
				if(index.getFields() == null){
					index.populateFields();
				}
				
				// Additions run before deletions. A new field with sequence -1 therefore gets
				// max+1 while the removed rows still count. Example: stored sequences 1, 2, 3; the
				// user drops 2 and adds one field. The new field gets 4, then row 2 is deleted,
				// leaving 1, 3, 4.
				for(int i=0; i< index.getFields().count(); i++){
					// Membership uses List.contains, so it depends on ArcadField.equals to match a
					// user field with a stored one.
					if(!dbFields.getList().contains(index.getFields().getList().get(i))){
						// n'existe pas en base, ajout!
						result = result && addIndexField(index, index.getFields().getList().get(i));
					}
				}
				for(int j=0; j< dbFields.count(); j++){
					if(!index.getFields().getList().contains(dbFields.getList().get(j))){
						// n'existe plus chez l'utilisateur, suppression
						result = result && deleteField(index, dbFields.getList().get(j));
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 
	 * Charge les noms des tables de type *PKCNT.
	 * 
	 * @param tablesNames La liste de noms a remplir.
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean getDtcTablesNames(List<String> tablesNames){
		if(!IsConnected())
			return false;
		
		Statement select = null;
		ResultSet rs = null;
		StringBuilder query = new StringBuilder();
		try {
			
			try{
				// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
				select = ArcadConnection.createStatement();
				
				// Construction de la requete.
				query = new StringBuilder("SELECT * FROM AARTTCTF1");
				query.append(" WHERE ");
				// Only tables of type *PKCNT are listed.
				query.append(" TCT_CTYPE = '*PKCNT'");
				
				// Execution de la requete.
				rs = select.executeQuery(query.toString());
				
				// Cleared only after the query has run, so on failure the caller's list is
				// unchanged.
				tablesNames.clear();
				// 4. boucle sur les informations de base
				while(rs.next()){
					// Names are converted back from CCSID 37 but not trimmed.
					tablesNames.add(UnicodeConverter.convertFromCCSID37(rs.getString("TCT_JTAB")));
				}
				
			} catch (SQLException e) {
				// En cas d'erreur d'execution de la requete sql, on enregistre une exception.
				MessageManager.addException(e, 4).addDetail(8, query.toString());
				return false;
			}
			
		} finally{
			// dans tous les cas, les statements et resultsets sont fermes.
			try {
				if(rs!=null)
					rs.close();
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * 
	 * ajoute à la table des index le nouvel index.
	 * 
	 * @param index
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean addIndexWithoutVersionLevel(ArcadIndex index){
		// The index is inserted under its current level id, with no version lookup.
		boolean result = true;
		if(!IsConnected())
			return false;
		
		if(index == null)
			return false;

		// ajout de l'index dans AARDDBKF
		StringBuilder query = null;
		// Same numbering rule as addIndex, but in the level already held by the index. The caller
		// must have set a valid level id.
		if(index.getNumber() == 0){
			// un numero d'index n'a pas ete donne, on va donc utiliser le numero d'index le plus eleve 
			// et on y ajoute 1
			int number = getMaxIndexNumber(index);
			index.setNumber(number+1);
		}
		
		query = new StringBuilder("INSERT INTO AARDDBKF1 ");
		query.append("(DBK_IDBT, DBK_NPKNUM, DBK_CCCPKY, DBK_CFNCKY, DBK_CINCKY, DBK_CSTS, ");
		query.append(" DBK_JINCTA, DBK_CORIG, DBK_CNAME, DBK_CTXT, ");
		// *CREATED
		query.append("DBK_TCRTT,DBK_JCRTUS,DBK_JCRTPG,DBK_JCJNAM,DBK_JCJUSR,DBK_JCJNBR," +
				// *MODIFIED
				"DBK_TUPDT,DBK_JUPDUS,DBK_JUPDPG,DBK_JUJNAM,DBK_JUJUSR,DBK_JUJNBR");
		query.append(") VALUES (");
		query.append(String.valueOf(index.getLevelId())).append(", ");
		query.append(String.valueOf(index.getNumber())).append(", ");
		query.append(String.valueOf((index.isConceptual() ? 1 : 0))).append(", ");
		query.append(String.valueOf((index.isFonctional() ? 1 : 0))).append(", ");
		query.append(String.valueOf(index.getIdType())).append(", ");
		query.append(" '").append(sqlString(nullString(index.getStringStatus()))).append("', ");
		query.append(" '").append(sqlString(nullString(UnicodeConverter.convertToCCSID37(index.getDtcTableName().trim())))).append("', ");
		query.append(" '").append(sqlString(nullString(index.getStringOrigin()))).append("', ");
		query.append(" '").append(sqlString(nullString(index.getName()))).append("', ");
		query.append(" '").append(sqlString(nullString(index.getText()))).append("' ");
		// *CREATED
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		// *MODIFIED
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		result = executeArcadSql(query.toString());

		// Répartir les index sur leurs champs clefs
		if(result){
			if(index.getFields() == null){
				index.populateFields();
			}
			ArcadFields fields = index.getFields();
			
			for(int i=0; i< fields.count(); i++){
				result = result && addIndexField(index, fields.getList().get(i));
			}
			// Same outcome as addIndex: the index row stays even if a key field insert fails.
			return result;
		}
		return result;
	}

	/**
	 * 
	 * mettre à jour l'index passé en paramètre.
	 * 
	 * @param index
	 * 
	 * @return <code>true</code> si l'operation s'est bien passee, <code>false</code> sinon.
	 */
	public boolean updateWithoutVersionLevel(ArcadIndex index){
		boolean result = true;
		if(!IsConnected())
			return false;
		
		// Construction de la requete.
		StringBuilder query = null;

		// Mise a jour d'index de la version d'interrogation
		// Prives de statement particuliers pour la methode actuelle, nous utilisons un statement simple.
		Statement select = null;
		// Nous demandons une connexion classique et non une connexion vers la base de donnees source.
		Connection ctn = getParent().getConnection().getConnection();
		
		try{
			// The update goes straight to the index's row, without creating a level.
			query = new StringBuilder("UPDATE AARDDBKF1 SET ");
			query.append("DBK_CCCPKY = ").append((index.isConceptual() ? 1 : 0)).append(", ");
			query.append("DBK_CFNCKY = ").append((index.isFonctional() ? 1 : 0)).append(", ");
			query.append("DBK_CINCKY = ").append(index.getIdType()).append(", ");
			query.append(' ').append("DBK_CSTS = '").append(sqlString(index.getStringStatus())).append("' ").append(", ");
			query.append(' ').append("DBK_CORIG = '").append(sqlString(index.getStringOrigin())).append("' ").append(", ");
			query.append(' ').append("DBK_CNAME = '").append(index.getName().trim().replace("'", "''")).append("' ").append(", ");
			query.append(' ').append("DBK_CTXT = '").append(index.getText().trim().replace("'", "''")).append("' ").append(", ");
			query.append(' ').append("DBK_JINCTA = '").append(sqlString(UnicodeConverter.convertToCCSID37(index.getDtcTableName().trim()))).append("' ");
			// *MODIFIED
			query.append(", ").append("DBK_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
			query.append("DBK_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			query.append("DBK_JUPDPG = '").append(PROGRAM).append("', ");
			query.append("DBK_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			query.append("DBK_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			query.append("DBK_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			// Targets the index's own level id and number. No lookup of the query version is made,
			// so the caller must hold the right level.
			query.append(" WHERE DBK_IDBT =").append(String.valueOf(index.getLevelId()));
			query.append(" AND DBK_NPKNUM =").append(String.valueOf(index.getNumber()));
			
			try {
				select = ctn.createStatement();
				result = executeArcadSql(query.toString());
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, query.toString());
				result = false;
			}
			
			// sauvegarde des champs index (uniquement s'ils ont ete charges)
			if(result && (index.getStatus() == 2 || index.getStatus() == 3)){
				if(index.getFields() != null){
					result = result && manageIndexFields(index);
				}
			}
			
		}finally{
			try {
				if(select!=null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		
		
		return result;
	}
}
