package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.HDStatus;
import com.valmera.core.model.HistoryElement;
import com.valmera.core.model.HistoryList;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionLink;
import com.valmera.core.model.VersionLinks;
import com.valmera.core.model.VersionSearchParameters;
import com.valmera.core.model.VersionType;
import com.valmera.core.model.Versions;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Connecteur gérant la representation des versions des projets applicatifs.
 */
public class VersionConnector extends ArcadConnector {

	/** Formateur des date au format alphanum&eacute;rique */
	private DecimalFormat dfDate = new DecimalFormat("00000000");
	/** Formateur des heures au format alphanum&eacute;rique */
	private DecimalFormat dfTime = new DecimalFormat("000000");
	/**
	 * This value is recorded as the creating and updating program in the audit columns of every
	 * insert and update built here.
	 */
	private static String PROGRAM="JVAVERCON";
	
	/**
	 * R&eacute;cup&eacute;ration de toutes les versions (quel que soit leur statut)
	 * d'un projet.
	 * @param versions parametres du fournisseur de donn&eacute;es et r&eacute;sultat de la requ&egrave;te
	 * @return <i>false</i> en cas d'&eacute;chec, <i>true</i> sinon.
	 */
	public boolean getVersions(Versions versions){
		// Filter 2 keeps open and closed versions, since bits 0-1 equal 2. Bit 8 and the user bits
		// 0x10-0x40 are clear, so no node or user restriction is added.
		return getVersions(versions, 2);
	}
	
	// ========================================================================
	// Gestion des status de version.
	// --------------------------------------------------------------------------
	//
	
	protected static HashMap<Integer,Integer> versionStatusSeqCache = new HashMap<Integer,Integer>();
	
	/** Liste des colonnes de AARMVERF1 lues pour remplir une version. */
	private static String VERSION_FIELDS;
	
	static{
		addCachedArray(versionStatusSeqCache);
		// fillVersion reads these columns by name, so their order does not matter. Any column it
		// reads must be listed here or come from the query that uses it.
		VERSION_FIELDS = "VER_CENV,VER_CVER,VER_CTXT,VER_JMACRO,VER_JMACL,VER_JLIB,VER_CVERTY,VER_CEDIT,VER_CCHKOU,VER_CLCKOB,VER_CXREF,VER_CXRFLV,VER_CCHG,VER_TOPND,VER_TOPNT,VER_TDISPD,VER_TINTD,VER_TINTT,VER_TPRDD,VER_TPRDT,VER_TREFD,VER_TREFT,VER_TPRDD,VER_TPRDT,VER_CCHG,VER_CINCR,VER_CNODV,VER_CISNOD,VER_ISTS,VER_ILBI";
	}
	
	/**
	 * R&eacute;cup&eacute; l'identifiant de s&eacute;quence ( dans le sch&eacute;ma des s&eacute;quences partag&eacute e
	 * par tous les types de documents) d'un status connu par son identifiant.
	 * <p>Si l'identifiant n'est pas un status existant alors 0 est renvoy&eacute;.
	 * 
	 * @param statusId identifiant d'un status 
	 * @return l'identifiant de la s&eacute;quence ( dans le sch&eacute;ma des s&eacute;quences partag&eacute);
	 */
	public int getVersionStatusSeq(int statusId){
		// Id 0 returns 0 at once, with no query and no cache entry.
		if (statusId == 0)
			return 0;		
		Integer statusIdInt = Integer.valueOf(statusId);
		Integer statusSeq = versionStatusSeqCache.get(statusIdInt);
		if (statusSeq == null){
			statusSeq = Integer.valueOf(0);
			if(IsConnected()){
				Connection ctn;
				StringBuilder sql = new StringBuilder("");
				Statement select = null;
				ResultSet rs = null;
				try{
					ctn = getParent().getConnection().getConnection();
					select = ctn.createStatement();
					sql.append("SELECT UET_NSEQ ");
					sql.append("FROM AARMUETF1 ");
					sql.append("WHERE UET_ISTS = ").append(statusId);
					sql.append(" Fetch First row only FOR READ ONLY");
					
					rs = select.executeQuery(sql.toString());
					if(rs.next()) {
						statusSeq = Integer.valueOf(rs.getInt("UET_NSEQ"));
						versionStatusSeqCache.put(statusIdInt, statusSeq);
					}
				}
				catch (SQLException e){
					MessageManager.addException(e, 4).addDetail(8, sql.toString());
				}
				finally{
					closeSqlObjects(rs);
					closeSqlObjects(select);
				}
			}
		}
		return statusSeq.intValue();
	}
	
	/**
	 * R&eacute;cup&eacute;re la liste des statuts pouvant &ecirc;tre appliqu&eacute;s &agrave; une version.
	 * @param list la liste des status de version pouvant &ecirc;tre appliqu&eacute;s &agrave; une version.
	 * @return <i>false</i> si le status n'a pas pu &ecirc;tre lu, <i>true</i> si la liste est bien ramplie.
	 */
	public boolean getVersionStatusList(List<HDStatus> list){
		if(!IsConnected()) 
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd, "AARMUETF1 "));
			// UET_NDOCTY 4 is the same document type that getVersions passes to getStatusId. Rows
			// are appended after whatever list already holds, in UET_NSEQ order.
			sql.append("WHERE UET_NDOCTY = 4 ");
			sql.append(" ORDER BY UET_NSEQ");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while(rs.next()){
				HDStatus o = new HDStatus();
				o.setId(rs.getBigDecimal("UET_ISTS").intValue());
				o.setCode(getStatusCode(rs.getBigDecimal("UET_ISTS").intValue()));
				o.setText(getStatusText(rs.getBigDecimal("UET_ISTS").intValue()).trim());
				o.setSubType(getDocumentCode(rs.getInt("UET_NDOCTY")));
				o.setClosed(nullString(rs.getString("UET_CSTSTY")));
				list.add(o);
			}
			return true;
		}
		catch (SQLException e)
		{
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	
	private String[] getVersionStatusCodeList(List<HDStatus> list) {
		getVersionStatusList(list);
		// The result of getVersionStatusList is not checked. After a failure the array holds the
		// entries list already had, plus any rows read before the error.
		String[] codes = new String[list.size()];
		int i = 0;
		for (Object hdStatus : list) 
			codes[i++] = ((HDStatus)hdStatus).getCode();
		return codes;
	}
	
	/**
	 * R&eacute;cup&eacute;re la liste des statuts pouvant &ecirc;tre appliqu&eacute;s &agrave; une version
	 * sous la forme d'un tableau de cha&icirc;nes de caract&egrave;res.
	 * @param defaultStatus valeur forc&eacute;e &agrave; inclure dans le tableau (et en premi&egrave;re position).
	 * @return la liste des codes de status de version.
	 */
	public String[] getVersionStatusCodes(String defaultStatus) {
		List<HDStatus> list = new ArrayList<HDStatus>();
		HDStatus deafaultStatus = new HDStatus();
		// The default status is added first, so it is element 0 of the returned array. A database
		// status with the same code is added again, not merged with it.
		deafaultStatus.setCode(defaultStatus);
		list.add(deafaultStatus);
		return getVersionStatusCodeList(list);
	}
	
	/**
	 * R&eacute;cup&eacute;re la liste des statuts pouvant &ecirc;tre appliqu&eacute;s &agrave; une version
	 * sous la forme d'un tableau de cha&icirc;nes de caract&egrave;res.
	 * @return la liste des codes de status de version.
	 */
	public String[] getVersionStatusCodes() {
		List<HDStatus> list = new ArrayList<HDStatus>();
		return getVersionStatusCodeList(list);
	}
	
	/** 
	 * Remplissage d'objet version à partir de la ligne courante du résultSet.
	 * @throws SQLException 
	 */
	private void fillVersion(ResultSet rs, Version version) throws SQLException{
		if (version.getEnvironment()!=null)
			version.getEnvironment().setId(nullString(rs.getString("VER_CENV")));
		// The version number is kept untrimmed.
		version.setVersionNumber(nullStringWithoutTriming(rs.getString("VER_CVER")));
		// Une erreur de lecture du type de version est ignorée : la version est remplie sans type.
		try {
			VersionType versionType = new VersionType(nullString(rs.getString("VER_CVERTY")),version);
			VersionTypeConnector.fillVersionType(rs, versionType, "VER");
			version.setVersionType(versionType);
		} catch (SQLException e) {
		}
		version.setDescription(nullString(rs.getString("VER_CTXT")));
		// DecimalFormat pads these numeric columns to a fixed width and drops any fraction. A zero
		// date gives "00000000", and a time of 93015 gives "093015".
		version.setOpenDate(dfDate.format(rs.getDouble("VER_TOPND")));
		version.setOpenTime(dfTime.format(rs.getDouble("VER_TOPNT")));
		version.setReleaseDate(dfDate.format(rs.getDouble("VER_TDISPD")));
		version.setIntegrationDate(dfDate.format(rs.getDouble("VER_TINTD")));
		version.setIntegrationTime(dfTime.format(rs.getDouble("VER_TINTT")));
		version.setProductionDate(dfDate.format(rs.getDouble("VER_TPRDD")));
		version.setProductionTime(dfTime.format(rs.getDouble("VER_TPRDT")));
		version.setReferenceDate(dfDate.format(rs.getDouble("VER_TREFD")));
		version.setReferenceTime(dfTime.format(rs.getDouble("VER_TREFT")));
		version.setInstallMacroName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("VER_JMACRO"))));
		version.setInstallMacroLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("VER_JMACL"))));
		version.setVersionLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("VER_JLIB"))));
		version.setUpdateInVersionLibrary(nullString(rs.getString("VER_CCHG")));
		version.setIncrementalMode(nullString(rs.getString("VER_CINCR")));
		version.setReferenceVersion(nullString(rs.getString("VER_CNODV")));
		version.setVersionNode(nullString(rs.getString("VER_CISNOD")));
		version.setProductionDateActual(rs.getDouble("VER_TPRDD"));
		version.setProductionTimeActual(rs.getDouble("VER_TPRDT"));
		int statusId = rs.getInt("VER_ISTS");
		version.setStatusCode(getStatusCode(statusId));	
		version.setStatusText(getStatusText(statusId));
		// The first time a status id is seen, getVersionStatusSeq can run its own query while rs
		// is still open.
		version.setStatusSeq(getVersionStatusSeq(statusId));
		try {
			// A failure reading VER_ILBI is ignored and leaves the library list id unset, as with
			// the version type above.
			version.setOnLineLibraryListID(nullString(rs.getString("VER_ILBI")));
		} catch (SQLException e) {
		} 
		// This line is reached only when every unguarded read above succeeded. Any other
		// SQLException propagates before the read flag is set.
		version.setRead(true);
	}
	
	/**
	 * Remplit une version à partir du resultSet.
	 * @throws SQLException 
	 */
	private void fillVersionFromEnvironment(ResultSet rs, Version version) throws SQLException{
		fillVersion(rs, version);
		Integer vtx_nseq = rs.getInt("VTX_NSEQ");
		// rs.getInt returns 0 for SQL NULL and the result is boxed, so vtx_nseq is never null
		// here. The left join matches only VTX_NSEQ=1, so the value is 1 when a first text row
		// exists and 0 otherwise, in which case the description is cleared.
		if (vtx_nseq==null || vtx_nseq.intValue()!=1) version.setFunctionnalDescription("");
		// Only the exact value *LCK marks a lock here, whereas getIntegrationLogs compares
		// ignoring case.
		version.setLocked(nullString(rs.getString("VEN_CLOCK")).equals("*LCK"));
	}

	
	/** 
	 * Remplissage d'objet version (avec les informations d'archive et SCM) à partir de la ligne courante du résultSet.
	 * @throws SQLException 
	 */
	private void fillVersionEx(ResultSet rs, Version version) throws SQLException{
		fillVersionFromEnvironment(rs, version);
		// HAS_CVER, HAS_REFVERS, AHH_TSTRT and the VRT_ columns exist only in the buildBasicSql
		// select list, so the result set must come from that query. AHH_TSTRT is null when no
		// AARMAHHF1 row joins.
		version.setHasChilds(!StringTools.isEmpty(rs.getString("HAS_CVER")));
		version.setHasRefVers(!StringTools.isEmpty(rs.getString("HAS_REFVERS")));
		version.setArchiveTimestamp(rs.getTimestamp("AHH_TSTRT"));
		// SCM information
		version.setScmRepositoryUri(nullString(rs.getString("VRT_CURI")));
		version.setScmBranch(nullString(rs.getString("VRT_CSSUID")));
		version.setScmCommitUidFirst(nullString(rs.getString("VRT_CCMUID")));
		version.setScmCommitUidLast(nullString(rs.getString("VRT_CLSTCU")));
	}
	
	//fonction de déclaration d'un nom de fichier (avec échappement pour autres bases...)
	private String qualifiedFileName(String fileName) {
		// The name is returned unchanged, trailing blanks included. getVersionsFromEnvironment
		// passes "AARMVENF1 " and "AARMVERF1 " and relies on that blank to separate the next
		// keyword.
		return fileName;
	}
	
	// Doublement des apostrophes d'une valeur insérée dans un littéral SQL
	private static String sqlString(String value) {
		// String.valueOf turns null into the text null, so a null value becomes the literal
		// 'null'. Example: O'K becomes O''K.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Methode qui r&eacute;alise les traitements statiques de la requete entre env et ver.
	 * 
	 * @param basic tampon recevant la requ&ecirc;te
	 * @param environment environnement (et application) utilis&eacute;s pour le filtrage
	 * @return basic
	 * @throws SQLException 
	 */
	private StringBuilder buildBasicSql(StringBuilder basic, Environment environment) throws SQLException {
		basic.append("SELECT ").append(VERSION_FIELDS);
		basic.append(",VEN_CLOCK,VTX_NSEQ");
		basic.append(",AHH_TSTRT");
		basic.append(",VRT_CURI,VRT_CSSUID,VRT_CCMUID,VRT_CLSTCU");
  		basic.append(",(SELECT DISTINCT '1' FROM  AARMVERF1").append(" H WHERE H.VER_CAPP=V.VER_CAPP AND H.VER_CENV=V.VER_CENV AND H.VER_CNODV=V.VER_CVER) AS HAS_CVER ");
  		// HAS_REFVERS is '1' when a version of the same application and environment names this one
  		// in VER_CNODV with VER_CINCR='*REFVERS', and NULL otherwise.
  		basic.append(",(SELECT DISTINCT '1' FROM AARMVERF1").append(" R WHERE R.VER_CAPP=V.VER_CAPP AND R.VER_CENV=V.VER_CENV AND R.VER_CNODV=V.VER_CVER AND R.VER_CINCR='*REFVERS') AS HAS_REFVERS ");
  		basic.append("FROM AARMVERF1 V ");
  		basic.append("LEFT OUTER JOIN ").append(qualifiedFileName("AARMVENF1")).append(" ON ");
  		basic.append("VEN_CAPP=VER_CAPP AND ");
  		basic.append("VEN_CENV=VER_CENV AND ");
  		basic.append("VEN_CVER=VER_CVER ");
  		basic.append("LEFT OUTER JOIN ").append(qualifiedFileName("AARMVTXF1")).append(" ON ");
  		basic.append("VTX_CAPP=VER_CAPP AND ");
  		basic.append("VTX_CENV=VER_CENV AND ");
  		basic.append("VTX_CVER=VER_CVER AND ");
  		// The join matches only the first text row of a version.
  		basic.append("VTX_NSEQ=1 ");
  		basic.append("LEFT OUTER JOIN ").append(qualifiedFileName("AARMAHHF1")).append(" ON ");
  		basic.append("AHH_CAPP=VER_CAPP AND ");
  		basic.append("AHH_CVER=VER_CVER ");
  		basic.append("LEFT OUTER JOIN AARMVRTF1 ON ");
  		basic.append("VRT_CAPP=VER_CAPP AND ");
  		basic.append("VRT_CENV=VER_CENV AND ");
  		basic.append("VRT_CVER=VER_CVER ");
		Application application = environment.getApplication();
		// The application code is trimmed and uppercased, while the environment id is only
		// uppercased; both must be non-null. The clause ends with a blank, so every filter
		// appended after it must start with AND.
		basic.append("WHERE VER_CAPP = '").append(sqlString(application.getCode().trim().toUpperCase())).append("' ");
		String environmentId = environment.getId();
		// *ALL in any letter case removes the environment condition; getAllVersions relies on
		// this.
		if (!environmentId.equalsIgnoreCase("*ALL"))
			basic.append("AND VER_CENV = '").append(sqlString(environmentId.toUpperCase())).append("' ");	
		return basic;
	}
	
	/**
	 * Holds the statement with its result set so the caller can close both, plus the SQL text for
	 * error details. The no-argument form starts with empty SQL so a catch block can log before
	 * any query exists.
	 */
	private class SQLResultSet {
		Statement stmt;
		ResultSet rs;
		String sql;
		
		public SQLResultSet() {
			sql="";
		}
		
		public SQLResultSet(Statement stmt, ResultSet rs, String sql) {
			this.stmt = stmt;
			this.rs = rs;
			this.sql = sql;
		}
	}

	/**
	 * Obtention d'un resultset à partir d'un environnement et d'un filtre.
	 * <P>Utilisé par les methodes de lectures de versions...
	 * @param environment , Environnement contenant l'application utilisée pour la requête.
	 * @param filterString , Filtre de la requête construit par les différetes methodes appellantes.<BR>
	 * Les methodes de lecture appellent successivement buildBasicSql()>buildFilterStringByUser()>getFilteredResultSet()>getFilteredVersions().
	 * @return le resultset et l'instruction associée, ou <i>null</i> si non connecté.
	 * @throws SQLException 
	 * @see #getFilteredVersions(.) 
	 */
	private SQLResultSet getFilteredResultSet(Environment environment, String filterString) throws SQLException {
		if(!IsConnected()) 
			return null;
		StringBuilder sql = new StringBuilder();
		Statement select = null;
		try{
			buildBasicSql(sql, environment);
			sql.append(filterString);
			sql.append(" ORDER BY VER_CVER ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			// The returned statement and result set stay open, and the caller must close them.
			// ORDER BY is appended after filterString, so a filter may contain only AND
			// conditions.
			select = ArcadConnection.createStatement();
			String filteredSql = sql.toString(); 
			return new SQLResultSet(select, select.executeQuery(filteredSql),filteredSql);
		}
		catch (SQLException e){
			// The error is logged here with the full SQL, then rethrown.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			throw e;
		}
	}
	
	/**
	 * R&eacute;cup&eacute;ration de versions d'un projet en fonction d'un filtre quelconque.
	 * @param versions , Versions contenant les parametres du fournisseur de donn&eacute;es et r&eacute;sultat
	 * de la requ&egrave;te
	 * @param filterString , Filtre de la requête son contruit par les différetes methodes appellantes.
	 * Les methodes de lecture appellent successivement buildBasicSql()>buildFilterStringByUser()>getFilteredResultSet()>getFilteredVersions().
	 * @param env , Environnement définissable.
	 */
	private boolean getFilteredVersions(Versions versions, String filterString, Environment env){
		// A null from getFilteredResultSet means disconnected, and the finally block checks for
		// it. If getFilteredResultSet throws instead, rsql is still this empty holder, so the SQL
		// logged below is empty.
		SQLResultSet rsql = new SQLResultSet();
		try {
			rsql = getFilteredResultSet(env, filterString);
			if (rsql == null) 
				return false;
			ResultSet rs = rsql.rs;
			while (rs.next())
			{
				Version version = new Version(env);
				fillVersionEx(rs, version);
				versions.add(version);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, rsql.sql);
			return false;
		}
		finally{
			if (rsql!=null) {
				closeSqlObjects(rsql.rs);
				closeSqlObjects(rsql.stmt);
			}
		}
	}

	private boolean getFilteredVersions(Versions versions, String filterString){
		return getFilteredVersions(versions, filterString, versions.getEnvironment());
	} 
	
	/**
	 * Mode de filtrage par utilisateur
	 * @param filter, Filtre par utilisateur (bits combinables).
	 *  0x10 - utilisateur connecté programmeur dans AARMSTFF1
	 *  0x20 - utilisateur connecté programmeur dans AARMSTTF1
	 *  0x40 - utilisateur connecté programmeur dans AARMSTFF1 avec STF_CFONC='P'
	 */
	private StringBuilder buildFilterStringByUser(int filter, StringBuilder sbFilter) {
		// Bits 0x10, 0x20 and 0x40 combine into one AND EXISTS (... UNION ...) clause. Example:
		// 0x30 gives the AARMSTFF1 and AARMSTTF1 subqueries joined by UNION. 0x40 alone gives only
		// the STF_CFONC='P' subquery. With none of these bits set, nothing is appended.
		if ((filter&0x70)!=0)
		{
			String unionClause = "AND EXISTS (";
			if ((filter&0x10)==0x10){
				// Only this subquery compares the login untrimmed and without CCSID 37 conversion;
				// the other two trim and convert it.
				sbFilter.append(unionClause)
				.append("SELECT 1 FROM AARMSTFF1 WHERE STF_CAPP=V.VER_CAPP ")
				.append("AND STF_CVER=V.VER_CVER ")
				.append("AND STF_JPGMR='").append(ArcadConnection.getLogin().toUpperCase()).append('\'');
				unionClause = " UNION ";
			}
			if ((filter&0x20)==0x20){
				sbFilter.append(unionClause)
				.append("SELECT 1 FROM AARMSTTF1 WHERE STT_CAPP=V.VER_CAPP ")
				.append("AND STT_CVER=V.VER_CVER ")
				.append("AND STT_JPGMR='").append(UnicodeConverter.convertToCCSID37(ArcadConnection.getLogin().toUpperCase().trim())).append('\'');
				unionClause = " UNION ";
			}
			// This block must stay last because it does not set unionClause. A subquery appended
			// after it would be joined without UNION.
			if ((filter&0x40)==0x40){
				sbFilter.append(unionClause)
				.append("SELECT 1 FROM AARMSTFF1 WHERE STF_CAPP=V.VER_CAPP ")
				.append("AND STF_CVER=V.VER_CVER ")
				.append("AND STF_JPGMR='").append(UnicodeConverter.convertToCCSID37(ArcadConnection.getLogin().toUpperCase().trim())).append("' AND STF_CFONC='P'");
			}
			sbFilter.append(") ");
		}
		return sbFilter;
	}
	
	private boolean getVersionsByUser(Versions versions, int filter, StringBuilder sbFilter) {
		buildFilterStringByUser(filter, sbFilter);
		return getFilteredVersions(versions, sbFilter.toString());
	}
	
	/**
	* R&eacute;cup&eacute;ration de versions en fonction du statut et d'un filtre quelconque.
	 */	
	public boolean getVersionsByStatus(Versions versions, int filter, StringBuilder sbFilter){
		// Bits 0-1 select the versions: 0 keeps open ones (no production date), 1 keeps closed
		// ones, and 2 or 3 add nothing. Example: 0x19 means closed (1), *CURRENT nodes (8) and the
		// AARMSTFF1 user filter (0x10).
		int filterOpenClosed = (filter&0x03); 	//Filtre d'affichage des version (0:ouvertes,1:fermees, sinon total)
		if (filterOpenClosed==0)
			sbFilter.append("AND VER_TPRDD=0 ");
		else if (filterOpenClosed==1)
			sbFilter.append("AND VER_TPRDD<>0 ");
		if ((filter&8)==8)
			sbFilter.append("AND VER_CISNOD='*YES' AND VER_CNODV='*CURRENT' ");
		return getVersionsByUser(versions, filter, sbFilter);
	}
	/**
	 * R&eacute;cup&eacute;ration de versions en fonction du statut et de la notion d'utilisateur.
	 * @see #getVersionsByStatus(Versions, int, StringBuilder)
	 */
	public boolean getVersions(Versions versions, int filter){
		return getVersionsByStatus(versions, filter, new StringBuilder());
	}
	
	/**
	 * R&eacute;cup&eacute;re l'ensemble des versions conteneurs respectant les crit&egrave;res de filtre.
	 * 
 	 * <PRE>
 	 * Modes de filtres des versions (&agrave; combiner) :
 	 *    bits 0-1 : 0 - versions ouvertes, 1 - versions fermées, autre - toutes
 	 *    8        - versions *CURRENT uniquement
 	 *    0x10, 0x20, 0x40 - filtres par utilisateur
 	 * </PRE>
 	 * @param versions instance devant contenir la liste des versions paramétrée ainsi que le fournisseur de données pour galculer la liste.
 	 * @param filter mode de calcul de la liste des versions.
 	 * @return <i>false</i> en cas d'échec, <i>true</i> sinon.
	 */	
	public boolean getVersionsContainerVersion(Versions versions, int filter){
		StringBuilder sbFilter = new StringBuilder();
		int filterOpenClosed = (filter&3); 		//Filtre d'affichage des version (0:ouvertes,1:fermees,2:total)
		// Filter 0 keeps open non-incremental versions plus closed versions that are *CURRENT
		// nodes. Filter 1 keeps closed non-incremental versions plus the same nodes. Any other
		// value keeps every non-incremental version plus those nodes.
		if (filterOpenClosed==0)
			sbFilter.append("AND ((VER_TPRDD=0 AND VER_CINCR<>'*YES') OR (VER_TPRDD<>0 AND VER_CISNOD='*YES' AND VER_CNODV='*CURRENT')) ");
		else if (filterOpenClosed==1)
			sbFilter.append("AND ((VER_TPRDD<>0 AND VER_CINCR<>'*YES') OR (VER_TPRDD<>0  AND VER_CISNOD='*YES' AND VER_CNODV='*CURRENT') ) ");
		else
			sbFilter.append("AND (VER_CINCR<>'*YES' OR (VER_TPRDD<>0 AND VER_CISNOD='*YES' AND VER_CNODV='*CURRENT')) ");
		// Bit 8 keeps a non-incremental version only when its VER_CNODV is *CURRENT, and keeps
		// every incremental one.
		if ((filter&8)==8)
			sbFilter.append("AND ((VER_CINCR<>'*YES' AND VER_CNODV='*CURRENT') OR VER_CINCR='*YES') ");
		
		return getVersionsByUser(versions, filter, sbFilter);
	}
	
	/**
	 * R&eacute;cup&eacute;re la derni&egrave;re version ouverte du projet contenu dans la version pass&eacute;e en
	 * param&egrave;tre. La m&eacute;thode positionne le num&eacute;ro de version (VER_CVER) de la version
	 * pass&eacute;es en argument, si toutefois elle exincte.
	 * <p />
	 * N.B. : c'est  ici la plus grande version ouverte qui compte et non la derni&egrave;re ouverte 
	 * (dans l'ordre chronologique).
	 * @param version la version &agrave; lire et contenant la version utilis&eacute;e pour le filtrage de r&eacute;sultat (application &agrave; laquelle elles appartiennent)
	 * @return <i>false</i> en cas d'&eacute;chec, <i>true</i> sinon.
	 */
	public boolean getLastOpenedVersion(Version version){
		if (!IsConnected()) return false;
		
		PreparedStatement last_opened_version_statement = null;
		ResultSet rs = null;
		try {
			// MAX compares VER_CVER as characters, not numbers, so an unpadded "9" ranks above
			// "10".
			StringBuilder query = new StringBuilder("SELECT MAX(VER_CVER) AS MAX ");
			query.append("FROM AARMVERF1 ");
			query.append("WHERE VER_CAPP = ? ");
			query.append("AND VER_CENV = ? ");
			query.append("AND VER_TPRDD = 0 ");
			query.append("FOR READ ONLY");
			last_opened_version_statement = ArcadConnection.getDefault().prepareStatement("getLastOpenedVersion", query.toString());
			last_opened_version_statement.setString(1, version.getEnvironment().getApplication().getCode().trim());
			last_opened_version_statement.setString(2, version.getEnvironment().getId().trim());
			rs = last_opened_version_statement.executeQuery();
			// MAX without GROUP BY always returns one row. When no version is open, that row holds
			// NULL, so the version number becomes null and true is still returned.
			if (!rs.next())
				return false;
			version.setVersionNumber(rs.getString("MAX"));
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, version.getEnvParameterValue());
			return false;
		} finally{
			closeSqlObjects(rs);
		}
		return true;
	}
	
	/**
	 * L'ensemble des versions du projet, tous environnements confondus.
	 * 
	 * @param versions instance contenant la version utilis&acute;e pour le filtrage de r&eacute;sultats (une app doit &ecirc;tre s&eacute;lectionn&eacute;e).
	 * @return <i>false</i> en cas d'&eacute;chec, <i>true</i> sinon.
	 */
	public boolean getAllVersions(Versions versions) {
		Environment env = versions.getEnvironment();
		// A new *ALL environment of the same application is built, so the caller's environment is
		// left unchanged and buildBasicSql drops the environment condition.
		if (!"*ALL".equals(env.getId()))
			env = new Environment(env.getApplication(),"*ALL"); 
		return getFilteredVersions(versions, "", env);
	}
	
	/**
	 * Lecture des versions pr&eacute;sentes dans l'environnement sp&eacute;cifi&eacute; (table AARMVENF1
	 * jointe &agrave; AARMVERF1).
	 * 
	 * <pre>
	 * Modes de filtres des versions :
	 *    8 - uniquement les versions *CURRENT
	 *    4 - ignor&eacute;
	 *    0 - versions ouvertes et versions noeuds
	 *    1 - versions ferm&eacute;es
	 *    autre - toutes les versions
	 * </pre>
	 * @param versions
	 * @param filter
	 * @return <i>false</i> en cas d'&eacute;chec, <i>true</i> sinon.
	 */
	public boolean getVersionsFromEnvironment(Versions versions, int filter) {
		if(!IsConnected()) 
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			Application application = versions.getEnvironment().getApplication();

			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT ").append(VERSION_FIELDS);
			sql.append(",VEN_CLOCK,VTX_NSEQ ");
			sql.append("FROM ").append(qualifiedFileName("AARMVENF1 "));
			sql.append("LEFT OUTER JOIN ").append(qualifiedFileName("AARMVERF1 "));
			sql.append("ON (VEN_CAPP=VER_CAPP AND VEN_CVER=VER_CVER) ");
  			sql.append("LEFT OUTER JOIN ").append(qualifiedFileName("AARMVTXF1")).append(" ON ");
  			sql.append("VTX_CAPP=VEN_CAPP AND ");
  			sql.append("VTX_CENV=VEN_CENV AND ");
  			sql.append("VTX_CVER=VEN_CVER AND ");
  			sql.append("VTX_NSEQ=1 ");
			sql.append("WHERE VEN_CAPP = '").append(sqlString(application.getCode().toUpperCase())).append("' ");
			sql.append("AND VEN_CENV = '").append(sqlString(versions.getEnvironment().getId().toUpperCase())).append("' ");
			
			// The filter is decoded by subtracting 8, then 4, which leaves the open/closed
			// selector. Example: 13 sets readcurrentOnly, 13-8=5, 5-4=1, giving closed *CURRENT
			// versions. Values 2 and 3 add no open/closed condition. The user bits 0x10-0x40 are
			// not read here.
			boolean readcurrentOnly = filter>=8; //affichage de *CURRENT uniquement
			if (filter>=8) filter-=8;
			if (filter>=4) filter-=4;
			if(filter==0) {
				sql.append("AND ((VER_TPRDD=0) OR (VER_TPRDD<>0 AND VER_CISNOD='*YES')) ");
			}
			else if (filter==1) sql.append("AND VER_TPRDD<>0 "); //versions fermees
			if(readcurrentOnly) sql.append("AND VER_CNODV='*CURRENT' ");
			sql.append("ORDER BY VER_CVER ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			Environment versionsEnv = versions.getEnvironment();
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				// fillVersion overwrites the environment id with VER_CENV, so each version gets
				// its own Environment built from the requested one.
				Environment env = new Environment(versionsEnv.getApplication(), versionsEnv.getId());
				Version version = new Version(env);
				fillVersionFromEnvironment(rs, version);
				versions.add(version);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	
	public boolean getLinkedVersions(Versions versions){
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		try	{
			if(!IsConnected()) 
				return false;
			StringBuilder sql = new StringBuilder("");
			try{
				String parentAppCode =  sqlString(versions.getEnvironment().getApplication().getCode());
				// getParentVersion must not be null. The codes are used as given, without trimming
				// or uppercasing.
				String parentVersionNumber = sqlString(versions.getParentVersion().getVersionNumber());
				ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				sql.append("SELECT INV_CAPP1, INV_CVER1, INV_CAPP2, INV_CVER2 ");
			    sql.append("FROM AARMINVF1 ");
			    sql.append("WHERE (INV_CAPP2='").append(parentAppCode).append('\'');
			    sql.append(" AND INV_CVER2='").append(parentVersionNumber).append("')");			    
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				rs = select.executeQuery(sql.toString());
				while(rs.next())
				{
					// Each link row whose side 2 is the parent version contributes its side-1
					// application and version.
					String applicationName = nullString(rs.getString("INV_CAPP1"));
					String versionNumber = nullString(rs.getString("INV_CVER1"));
					Application app = new Application(applicationName);
					Environment env = new Environment(app);
					Version ver = new Version(env, versionNumber);
					versions.add(ver);
				}
				return true;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			try{
				// Errors while closing are ignored, so they cannot replace the return value or an
				// exception already thrown.
				if(select!=null) 
					select.close();
				if(rs!=null)
					rs.close();
			}
			catch (SQLException e){}
		}
	}
	
	public boolean getLinkedVersionsToVersion(Versions versions, Version version){
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		try	{
			if(!IsConnected()) 
				return false;
			StringBuilder sql = new StringBuilder("");
			try{
				ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
			    sql.append("FROM ").append(qualifiedFile(dmd,"AARMINVF1 "));
			    sql.append("WHERE INV_CAPP2='").append(sqlString(versions.getEnvironment().getApplication().getCode())).append("' ");
			    sql.append(" AND INV_CAPP1='").append(sqlString(version.getEnvironment().getApplication().getCode())).append('\'');
			    sql.append(" AND INV_CVER1='").append(sqlString(version.getVersionNumber())).append('\'');
			    
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				rs = select.executeQuery(sql.toString());
				// The list gets the side-2 version of each link row from the container
				// application.
				while(rs.next())
				{
					String applicationName = nullString(rs.getString("INV_CAPP2"));
					String version2Number = nullString(rs.getString("INV_CVER2"));
					Application app = new Application(applicationName);
					Environment env = new Environment(app);
					Version ver = new Version(env, version2Number);
					versions.add(ver);
				}
				return true;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			try{
				if(select!=null) 
					select.close();
				if(rs!=null)
					rs.close();
			}
			catch (SQLException e){}
		}
	}
	
	public VersionLinks getVersionLinksFromLinkedApplications(Versions versions, Application application, VersionLinks linksExcluded){
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		VersionLinks links=new VersionLinks();
		try	{
			if(!IsConnected()) 
				return null;
			StringBuilder sql = new StringBuilder("");
			try{
				ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT * ");
			    sql.append("FROM ").append(qualifiedFile(dmd,"AARMINVF1 "));
			    sql.append("WHERE INV_CAPP2='").append(sqlString(versions.getEnvironment().getApplication().getCode())).append("' ");
			    sql.append(" AND INV_CAPP1='").append(sqlString(application.getCode())).append('\'');
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				
				rs = select.executeQuery(sql.toString());
				
				while(rs.next())
				{
					VersionLink link= new VersionLink();
					link.setApp1(nullString(rs.getString("INV_CAPP1")));
					link.setVer1(nullString(rs.getString("INV_CVER1")));
					link.setApp2(nullString(rs.getString("INV_CAPP2")));
					link.setVer2(nullString(rs.getString("INV_CVER2")));
					
					boolean canBeAdded =true;
					// A link that compares equal (compareTo 0) to any excluded link is dropped.
					// null is returned when disconnected or on error, and an empty VersionLinks
					// when nothing matches.
					if(linksExcluded!=null && linksExcluded.count()>0) {
						for(Object o : linksExcluded.toArray()) {
							VersionLink linkExcluded=(VersionLink) o;
							if (link.compareTo(linkExcluded)==0) canBeAdded=false;
						}
					}
					if (canBeAdded==true) links.addItem(link);
				}
				return links;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return null;
			}
		} finally{
			try{
				if(select!=null) 
					select.close();
				if(rs!=null)
					rs.close();
			}
			catch (SQLException e){}
		}
		
	}
	
	/**
	 * Lier une version &agrave; un projet
	 * @param version
	 * @param verToLink
	 */
	public boolean addLink(Version version, Version verToLink)
	{
		if(!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("INSERT INTO AARMINVF1 (INV_CAPP1,INV_CVER1,INV_CAPP2,INV_CVER2,");
		sql.append("INV_TCRTT,INV_JCRTUS,INV_JCRTPG,INV_JCJNAM,INV_JCJUSR,INV_JCJNBR,").append("INV_TUPDT,INV_JUPDUS,INV_JUPDPG,INV_JUJNAM,INV_JUJUSR,INV_JUJNBR");
		sql.append(") VALUES (");
		// verToLink is stored on side 1 and version on side 2. getLinkedVersions and removeLink
		// read the links with the same orientation.
		sql.append('\'').append(sqlString(verToLink.getEnvironment().getApplication().getCode())).append("', ");
		sql.append('\'').append(sqlString(verToLink.getVersionNumber())).append("', ");		
		sql.append('\'').append(sqlString(version.getEnvironment().getApplication().getCode())).append("', ");
		sql.append('\'').append(sqlString(version.getVersionNumber())).append("', ");
		// The creation and update audit columns receive the same values, but each timestamp comes
		// from its own new Date() call. The value order must follow the column list: 4 keys, then
		// 6 creation columns, then 6 update columns.
		sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		sql.append('\'').append(PROGRAM).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		sql.append(')');

		return executeArcadSql(sql.toString());
	}
	
	/**
	 * Mise &agrave; jour d'un lien entre 2 versions
	 * @param version
	 * @param verToUpdate
	 */
	public boolean updateLink(Version version, Version verToUpdate)
	{
		if(!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("UPDATE AARMINVF1 ");
		// The WHERE clause uses the side-2 keys and the side-1 application. INV_CVER1 therefore
		// changes only on the link row of this version to that application.
		sql.append("SET INV_CVER1='").append(sqlString(verToUpdate.getVersionNumber())).append('\'');
		sql.append(", ").append("INV_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("INV_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		sql.append("INV_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("INV_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("INV_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("INV_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		sql.append("WHERE ");
		sql.append("INV_CAPP2='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND ");
		sql.append("INV_CVER2='").append(sqlString(version.getVersionNumber())).append("' AND ");
		sql.append("INV_CAPP1='").append(sqlString(verToUpdate.getEnvironment().getApplication().getCode())).append("' ");
		
		return executeArcadSql(sql.toString());
	}
	
	
	/**
	 * Suppression d'un lien entre 2 versions
	 * @param version
	 * @param verToLink
	 */
	public boolean removeLink(Version version, Version verToLink)
	{
		if(!IsConnected())
			return false;
		// All four key columns are matched, so only that one pair is deleted.
		StringBuilder sql = new StringBuilder("DELETE FROM AARMINVF1 WHERE ");
		sql.append("INV_CAPP2='").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND ");
		sql.append("INV_CVER2='").append(sqlString(version.getVersionNumber())).append("' AND ");
		sql.append("INV_CAPP1='").append(sqlString(verToLink.getEnvironment().getApplication().getCode())).append("' AND ");
		sql.append("INV_CVER1='").append(sqlString(verToLink.getVersionNumber())).append('\'');
		
		return executeArcadSql(sql.toString());
	}

	public boolean read(Version version){
		try {
			return readWithException(version);
		} catch (SQLException e) {
			// SQL errors become false, the same result as being disconnected. true only means the
			// query ran; the version's exists flag tells whether a row was found.
			return false;
		}
	}
	
	/**
	 * R&eacute;cup&egrave;re une version 'populé' d&egrave;s lors que l'on connait son seul num&egrave;ro
	 * (VER_CVER)
	 * @param version instancie la version demand&eacute; (num&egrave;ro de version précisé) et contiendra les valeurs lues dans la base de données.
	 * @return <i>false</i> si non connect&eacute;, <i>true</i> sinon.
	 */
	public boolean readWithException(Version version) throws SQLException{
		if(!IsConnected()) 
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try{
			buildBasicSql(sql,version.getEnvironment());
			sql.append("AND VER_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
			select = ArcadConnection.createStatement();
			rs = select.executeQuery(sql.toString());
			boolean exists = rs.next();
			// The exists flag is set only after the query has run; when disconnected, false is
			// returned and the flag is untouched.
			version.setExists(exists);
			if (exists)
				fillVersionEx(rs, version);
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			// The original exception and its message appear only in the log. The caller receives a
			// new SQLException with no cause.
			throw new SQLException();
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * Retourner si la version est une version reference ou non.
	 * 
	 * @param version
	 * @return
	 */
	public boolean isReferenceVersion(Version version){
		if(!IsConnected()) 
			return false;
		// *NONE counts as a reference only when no row is found. When a row is found it decides
		// instead: any trimmed VER_CISNOD other than *NO makes the version a reference.
		boolean isReference = version.getVersionNumber().equals("*NONE");
		StringBuilder sql = new StringBuilder("");		
		Statement select = null;
		ResultSet result = null;
		try{
			Application application = version.getEnvironment().getApplication();
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("Select VER_CISNOD ");
			sql.append("From AARMVERF1 ");
			sql.append("Where VER_CAPP = '").append(sqlString(application.getCode().trim())).append("' And ");
			sql.append("VER_CENV = '").append(sqlString(version.getEnvironment().getId())).append("' And ");
			sql.append("VER_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
			sql.append("Fetch First Row Only For Read Only");
	
			result = select.executeQuery(sql.toString());
			if (result.next())
				isReference = !result.getString(1).trim().equals("*NO");
			return isReference; 
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(result);
			closeSqlObjects(select);
		}
	}
	
	/**
	 * R&eacute;cup&eacute;ration de la description fonctionnelle d'une version
	 * 
	 * @param v
	 * 
	 * @return
	 */
	public boolean readFunctionalDescription(Version v){
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		try{
			StringBuilder sql = new StringBuilder("");
			try{
				if(!IsConnected()) 
					return false;
				ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				select = ctn.createStatement();
				sql.append("SELECT *  ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARMVTXF1")).append(" WHERE ");
				sql.append("VTX_CAPP='").append(sqlString(v.getLinkedApplication().getCode())).append("' AND ");
				sql.append("VTX_CVER='").append(sqlString(v.getVersionNumber())).append('\'');
				sql.append(" ORDER BY VTX_NSEQ");
				rs = select.executeQuery(sql.toString());
				StringBuilder value  = new StringBuilder("");
				while(rs.next())
				{
					String line = nullString(rs.getString("VTX_CTXT"));
					// Rows are joined with CRLF, but no separator is added while the text is still
					// empty, so leading empty lines vanish: rows "" and "b" give "b". There is no
					// VTX_CENV condition, so rows of every environment for this application and
					// version are merged in VTX_NSEQ order.
					if(value.toString().equals(""))
						value.append(line);
					else
						value.append("\r\n").append(line);
				}
				v.setFunctionnalDescription(value.toString());
				return true;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
				return false;
			}
		} finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	
	/**
	 * Lit l'&eacute;tat de verrouillage d'une version dans l'environnement correspondant
	 * et le positionne sur la version.
	 * 
	 * @param version
	 * 
	 * @return true si l'&eacute;tat a &eacute;t&eacute; lu, false si la version est absente de l'environnement ou si une erreur a été détectée
	 */
	public boolean isLocked(Version version){
		if(!IsConnected()) 
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try{
			Application application = version.getEnvironment().getApplication();

			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMVENF1 "));
			sql.append("WHERE VEN_CAPP = '").append(sqlString(application.getCode().toUpperCase())).append("' ");
			sql.append("AND VEN_CENV = '").append(sqlString(version.getEnvironment().getId().toUpperCase())).append("' ");
			sql.append("AND VEN_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			
			// A missing AARMVENF1 row returns false and leaves the locked flag unchanged.
			if (!rs.next())
				return false;
			version.setLocked(nullString(rs.getString("VEN_CLOCK")).equals("*LCK"));
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * V&eacute;rifie l'existence d'un composant IFS
	 * @param componentName
	 */	
	public boolean existsIFSComponent(Version version, String componentName){
		if(!IsConnected()) 
			return false;
		try{
			// IsConnected is tested before beginAPIAction, and the finally block calls
			// endAPIAction. Every path that enters the try therefore pairs begin with end.
			this.beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARD100G1");
			api.addFiles(
					initFields("AARDREPF1", new String[]{"REP_JOBJ"}), 
					initFields("AARDIFSF2", new String[]{"IF2_CIOBJX"}));
			APIParameter[] parameters = new APIParameter[6];
			parameters[0] = new APIParameter("IAP",version.getEnvironment().getApplication().getCode());
			parameters[1] = new APIParameter("IV1",version.getVersionNumber());
			parameters[2] = new APIParameter("IV2",version.getVersionNumber());
			parameters[3] = new APIParameter("cps.EQ", StringTools.stringToUnicodeString(componentName,'&').toUpperCase());
			parameters[3] = new APIParameter("cps.EQ", componentName.toUpperCase());
			parameters[4] = new APIParameter("typ.EQ","_STMF");
			parameters[5] = new APIParameter("tyo.EQ","_STMF");		
			api.addParameters(parameters);		
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// True when the program returns at least one row.
			return rs.next();
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "existsIFSComponent");
			return false;
		}
		finally{
			this.endAPIAction();
		}
	}
	
	/**
	 * R&eacute;cup&egrave;re la liste des objets IFS supprim&eacute;s d'une version.
	 * @param version
	 */
	public ArrayList<String> getDeletedIFSComponent(Version version){
		ArrayList<String> result=new ArrayList<String>();
		if(!IsConnected()) 
			return result;
		try{
			this.beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARD100G1");
			api.addFiles(initFields("AARDREPF1", new String[]{"REP_JOBJ"}), initFields("AARDIFSF2", new String[]{"IF2_CIOBJX"}));
			APIParameter[] parameters = new APIParameter[5];
			parameters[0] = new APIParameter("IAP",version.getEnvironment().getApplication().getCode());
			parameters[1] = new APIParameter("IV1",version.getVersionNumber());
			parameters[2] = new APIParameter("IV2",version.getVersionNumber());
			// Unlike getIFSComponentFromFlag, no _STMF type filter is passed here; act is SUP and
			// sup is 1.
			parameters[3] =new APIParameter("act","SUP");
			parameters[4] = new APIParameter("sup","1");		
			api.addParameters(parameters);		
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			while (rs.next()) {
				String s = APITools.unicodeToString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
				// Null values are skipped. After an error the list keeps the entries gathered so
				// far; null is never returned.
				if (s!=null) result.add(s);
			}
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "getDeletedIFSComponent");
		}
		finally{
			this.endAPIAction();
		}
		return result;
	}
	
	/**
	 * 
	 * R&eacute;cup&egrave;re la liste des objets IFS ajout&eacute;s
	 * @param version 
	 */	
	public ArrayList<String> getAddedIFSComponent(Version version){
		return getIFSComponentFromFlag(version, "ADD");
	}
	/**
	 * 
	 * R&eacute;cup&egrave;re la liste des objets IFS recompil&eacute;s
	 * @param version 
	 */	
	public ArrayList<String> getRecompiledIFSComponent(Version version){
		return getIFSComponentFromFlag(version, "CPL");
	}	
	
	/**
	 * Filtre les &eacute;l&eacute;ments en fonction du flag ("ADD" ou "CPL") 
	 * @param version
	 * @param flag
	 */
	public ArrayList<String> getIFSComponentFromFlag(Version version, String flag){
		ArrayList<String> result=new ArrayList<String>();
		if(!IsConnected()) 
			return result;
		try{
			this.beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARD100G1");
			api.addFiles(initFields("AARDREPF1", new String[]{"REP_JOBJ"}), initFields("AARDIFSF2", new String[]{"IF2_CIOBJX"}));
			APIParameter[] parameters = new APIParameter[6];
			parameters[0] = new APIParameter("IAP",version.getEnvironment().getApplication().getCode());
			parameters[1] = new APIParameter("IV1",version.getVersionNumber());
			parameters[2] = new APIParameter("IV2",version.getVersionNumber());
			parameters[3] = new APIParameter("typ.EQ","_STMF");
			parameters[4] = new APIParameter("tyo.EQ","_STMF");		
			parameters[5] = new APIParameter("act",flag);
			api.addParameters(parameters);		
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			while (rs.next()) {
				String s = APITools.unicodeToString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
				// Null values are skipped, and after an error the entries gathered so far are
				// returned.
				if (s!=null) result.add(s);
			}
		}
		catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "getIFSComponent::" + flag);
		}
		finally{
			this.endAPIAction();
		}
		return result;
	}	
	
	/**
	 * Mise &agrave; jour de la description fonctionnelle d'une version
	 * @param version
	 * @param description
	 * 
	 * @return true ou false
	 */

	public boolean updateFunctionnalDescription(Version version, String description){
		if(!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("DELETE FROM AARMVTXF1 WHERE ");
		sql.append("VTX_CAPP = '").append(sqlString(version.getEnvironment().getApplication().getCode())).append("' AND ");
		sql.append("VTX_CENV = '").append(sqlString(version.getEnvironment().getId())).append("' AND ");
		sql.append("VTX_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
		// Every existing row of the version is deleted first. If that delete fails, nothing is
		// inserted.
		boolean ok = executeArcadSql(sql.toString());
		if (ok)
		{
			boolean result=true;
			StringBuilder sql2 = new StringBuilder("INSERT INTO AARMVTXF1 (VTX_CAPP,VTX_CENV,VTX_CVER,");
			sql2.append("VTX_TCRTT,VTX_JCRTUS,VTX_JCRTPG,VTX_JCJNAM,VTX_JCJUSR,VTX_JCJNBR,").append("VTX_TUPDT,VTX_JUPDUS,VTX_JUPDPG,VTX_JUJNAM,VTX_JUJUSR,VTX_JUJNBR,");
			sql2.append("VTX_NSEQ,VTX_CTXT");
			sql2.append(") VALUES ('");
			sql2.append(sqlString(version.getEnvironment().getApplication().getCode())).append("', '");
			sql2.append(sqlString(version.getEnvironment().getId())).append("', '");
			sql2.append(sqlString(version.getVersionNumber())).append("', ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// Each piece returned by StringTools.split(description, 60) becomes one row.
			String[] lines = StringTools.split(description, 60);
			for(int i=0;i<lines.length;i++)
			{
				StringBuilder cmd = new StringBuilder(sql2.toString());
				// VTX_NSEQ is numbered from 1 because buildBasicSql and getVersionsFromEnvironment
				// join AARMVTXF1 only on VTX_NSEQ=1. A version whose row 1 is absent gets its
				// functional description cleared by fillVersionFromEnvironment.
				cmd.append(String.valueOf(i+1)).append(", ");
				cmd.append('\'').append(StringTools.quotedString(lines[i])).append("')"); 
				// Results are combined with &=, so every remaining line is still inserted after a
				// failure, and false is returned.
				result &= executeArcadSql(cmd.toString());
				
			}
			return result;
		}
		return false;

	}
	
	/**
	 * Mise &agrave; jour de la date de mise &agrave; disposition (VER_TDISPD) de
	 * la version
	 * @param version
	 * 
	 * @return true ou false
	 */
	public boolean updateDates(Version version){
		if(!IsConnected()) return false;
		// Only an all-digit release date is written. Any other value returns false and leaves the
		// row untouched.
		if(isStringAllDigits(version.getReleaseDate())){
			StringBuilder sql = new StringBuilder("UPDATE AARMVERF1 SET ");
			sql.append("VER_TDISPD = '").append(version.getReleaseDate()).append("', ");
			sql.append("VER_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append("VER_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			sql.append("VER_JUPDPG = '").append(PROGRAM).append("', ");
			sql.append("VER_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			sql.append("VER_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			sql.append("VER_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			sql.append("WHERE VER_CAPP = '").append(sqlString(version.getLinkedApplication().getCode())).append("' ");
			sql.append("AND VER_CENV = '").append(sqlString(version.getEnvironment().getId())).append("' ");
			sql.append("AND VER_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
			
			return executeArcadSql(sql.toString());
		}
		else return false;
	}
	
	// Fonction qui verifie si une chaine est constituée uniquement de chiffre
	private static boolean isStringAllDigits(String checkString){
		boolean check;
		// An empty string returns true because the loop never runs, and null throws
		// NullPointerException. Character.isDigit also accepts non-ASCII Unicode digits.
		for(int i=0;i<checkString.length();i++){
			check=Character.isDigit(checkString.charAt(i));
			if(check==false) return false;
		}
		return true;
	}
	
	/**
	 * Mise &agrave; jour des attributs (statut, type, description) d'une version
	 * et ainsi que de ses propri&eacute;t&eacute;s incr&eacute;mentales.
	 * @param version descripteur de la version &agrave; mettre &agrave; jour (le fournisseur de donn&eacute;es
	 * et les donn&eacute;es de la version sont contenus dans cet objet).
	 * @return <i>false</i> en cas d'&eacute;chec, <i>true</i> sinon.
	 */
	public boolean updateAttributes(Version version){
		if(!IsConnected()) 
			return false;

		// Utilisation de la commande ACHGVERSTS... ACHGVERATR...
		StringBuilder cmd = ArcadCommands.versionPrefix("ACHGVERSTS", version);
		cmd.append(new StringBuilder(" NEWVERSTS('").append(version.getStatusCode()).append("')").toString());
		boolean result = ArcadConnection.executeCommand(cmd.toString(), true);
		// ACHGVERATR runs only when the status change succeeded. If ACHGVERATR then fails, the new
		// status stays in place and false is returned.
		if (result) {
			cmd = ArcadCommands.versionPrefix("ACHGVERATR", version);
			cmd = ArcadCommands.versionAttribute(cmd, version.getVersionType(), version.getDescription());
			String incrMode = version.getIncrementalMode();
			cmd.append(new StringBuilder(" INCRMODE(").append(incrMode).append(") ").toString());
			// A version with INCRMODE *NO always gets REFVERNBR(*CURRENT). Otherwise the reference
			// version number is passed quoted.
			if ("*NO".equals(incrMode)) 
				cmd.append(" REFVERNBR(*CURRENT)");
			else 
				cmd.append(new StringBuilder(" REFVERNBR('").append(version.getReferenceVersion()).append("') ").toString());
			cmd.append(" REFVERS(").append(version.getVersionNode()).append(") ");
			cmd.append(" INZMACRO(").append(version.getInitializationMacro()).append(')');
			result = ArcadConnection.executeCommand(cmd.toString(), false);
		}
		return result;
	}
	
	/**
	 * Enregistre les informations SCM d'une version.
	 * @param version la version et les informations &agrave; enregistrer.
	 * @return <i>true</i> en cas de r&eacute;ussite, <i>false</i> sinon.
	 */
	public boolean updateScmInformation(Version version) {
		if(!IsConnected()) 
			return false;
		// Only an existing AARMVRTF1 row is updated; no row is created for a version that has none
		// there.
		StringBuilder sql = new StringBuilder("UPDATE AARMVRTF1 SET");
		sql.append(" VRT_CURI='").append(sqlString(version.getScmRepositoryUri())).append("',");
		sql.append(" VRT_CSSUID='").append(sqlString(version.getScmBranch())).append("',");
		sql.append(" VRT_CCMUID='").append(sqlString(version.getScmCommitUidFirst())).append("',");
		sql.append(" VRT_CLSTCU='").append(sqlString(version.getScmCommitUidLast())).append('\'');
		sql.append(" WHERE VRT_CAPP='").append(sqlString(version.getEnvironment().getApplication().getCode())).append('\'');
		sql.append(" AND VRT_CENV='").append(sqlString(version.getEnvironment().getId())).append('\'');
		sql.append(" AND VRT_CVER='").append(sqlString(version.getVersionNumber())).append('\'');
		return executeArcadSql(sql.toString());
	}
	
	/**
	 * Mise &agrave; jour du param&egrave;tre &quot;Version incr&eacute;mentale Noeud&quot;. Ceci ne
	 * fonctionne que dans le cas ou la version est obligatoirement un noeud.
	 * 
	 * @param version une r&eacute;f&eacute;rence sur la version &agrave; mettre &agrave; jour (v&eacute;rifier que l'attribut 
	 * &quot;Version incr&eacute;mentale&quot; est bien &agrave; vrai (N&eacute;cessairement un noeud)).
	 * @return <i>true</i> en cas de r&eacute;ussite, <i>false</i> sinon.
	 */
	public boolean updateIncrementaleNode(Version version){
		if(!IsConnected()) 
			return false;
		StringBuilder sql = new StringBuilder("UPDATE AARMVERF1 SET ");
		sql.append("VER_CISNOD = '").append(version.IsIncrementalVersionNode() ? "*YES" : "*NO").append('\'');		
		sql.append(", ").append("VER_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
		sql.append("VER_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		sql.append("VER_JUPDPG = '").append(PROGRAM).append("', ");
		sql.append("VER_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("VER_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("VER_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		sql.append("WHERE VER_CAPP = '").append(sqlString(version.getLinkedApplication().getCode())).append("' ");
		sql.append("AND VER_CENV = '").append(sqlString(version.getEnvironment().getId())).append("' ");
		sql.append("AND VER_CVER = '").append(sqlString(version.getVersionNumber())).append("' ");
			
		return executeArcadSql(sql.toString());
	}
	
	/**
	 * R&eacute;cup&eacute;ration des versions d'incr&eacute;ments utilisant une version noeud d&eacute;fini en param&egrave;tre.
	 * @param version version noeud (la version doit &ecirc;tre instancie bien s&ucirc;r et &ecirc;tre un noeud...).
	 * @param childs la liste r&eacute;sultat &agrave; remplir
	 * @param excludeOpened <i>true</i> si les versions ouvertes sont &agrave; exclurent, <i>false</i> sinon
	 * @param excludeNode <i>true</i> si les versions noeuds sont &agrave; exclurent, <i>false</i> sinon.
	 * @param sbFilter filtre compl&eacute;mentaire de la requ&ecirc;te
	 * @return <i>true</i> si la m&eacute;thode s'est bien d&eacute;roul&eacute;e, <i>false</i> sinon.
	 */
	private boolean getChildren(Version version, Versions childs, boolean excludeOpened, boolean excludeNode, StringBuilder sbFilter) {
		// When hasChilds is false, true is returned with childs untouched and no query run.
		if (!version.hasChilds()) return true;
		SQLResultSet rsql = new SQLResultSet();
		try	{
			// The caller's sbFilter is extended in place. The children are the versions of the
			// same environment whose VER_CNODV equals this version number.
			sbFilter.append("AND VER_CNODV = '").append(sqlString(version.getVersionNumber())).append("' ");
			rsql = getFilteredResultSet(version.getEnvironment(), sbFilter.toString());
			if (rsql == null) return false;
			Environment env = version.getEnvironment();
			ResultSet rs = rsql.rs;
			while (rs.next()) {
				Version newVersion = new Version(env);
				// excludeOpened and excludeNode are applied here to each fetched row, not in the
				// SQL. A VER_TPRDD of 0 marks an open version.
				boolean isExitOpened = excludeOpened && rs.getDouble("VER_TPRDD")==0d;
				boolean isExitNode = excludeNode && nullString(rs.getString("VER_CISNOD")).equals("*YES");
		
				if ( isExitOpened || isExitNode ) continue;
				
				fillVersionEx(rs, newVersion);
				childs.add(newVersion);
			}
			return true;
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, rsql.sql);
			return false;
		}
		finally{
			if (rsql != null) {
				closeSqlObjects(rsql.rs);
				closeSqlObjects(rsql.stmt);
			}
		}		
	}
	
	/**
	 * Obtention de la liste des versions incr&eacute;mentales filles
	 * <p><b>Important :</b> Le num&eacute;ro de version du parent doit &ecirc;tre sp&eacute;cifi&eacute;.
	 * @param version version noeud (la version doit &ecirc;tre instancie bien s&ucirc;r).
	 * @param childs la liste &agrave; remplir
	 * @param excludeOpened <i>true</i> si les versions ouvertes sont &agrave; exclurent, <i>false</i> sinon
	 * @param excludeNode <i>true</i> si les versions noeuds sont &agrave; exclurent, <i>false</i> sinon.
	 * @return <i>true</i> si la m&eacute;thode s'est bien d&eacute;roul&eacute;e, <i>false</i> sinon.
	 */
	public boolean getChilds(Version version, Versions childs, 
			boolean excludeOpened, boolean excludeNode) {
		return getChildren(version, childs, excludeOpened, excludeNode, new StringBuilder());
	}

	/**
	 * Obtention filtr&eacute;e de la liste des versions incr&eacute;mentales filles.
	 * @param version version noeud (la version doit &ecirc;tre instancie bien s&ucirc;r).
	 * @param childs la liste r&eacute;sultat &agrave; remplir
	 * @param filter mode de filtrage des versions incr&eacute;mentales fille
  	 * <PRE>
 	 * Modes de filtres des versions (&agrave; combiner) :
 	 *    0x10, 0x20, 0x40 - filtres par utilisateur
 	 *    bits 0-1 : 0 - versions ouvertes et noeuds
 	 *               1 - versions ferm&eacute;es et noeuds
 	 *               autre - toutes les versions
	 * </PRE>
	 * @return <i>true</i> si la m&eacute;thode s'est bien d&eacute;roul&eacute;e, <i>false</i> sinon.
	 */
	public boolean getChilds(Version version, Versions childs, int filter) {
		// User conditions come first, then the open/closed selector. 0 keeps open versions and
		// nodes, 1 keeps closed versions and nodes, and 2 or 3 keep everything. Bit 8 is not read
		// here.
		StringBuilder sbFilter = buildFilterStringByUser(filter, new StringBuilder());
		int filterOpenClosed = (filter&3); 		//Filtre d'affichage des versions (0:ouvertes,1:fermees,2:total)
		if (filterOpenClosed == 0)
			sbFilter.append("AND (VER_TPRDD=0 OR VER_CISNOD='*YES') ");
		else if (filterOpenClosed==1)
			sbFilter.append("AND (VER_TPRDD<>0 OR VER_CISNOD='*YES') ");
		return getChildren(version, childs, false, false, sbFilter);
	}
	
	/**
	 * V&eacute;rifie si un objet IFS a &eacute;t&eacute; annul&eacute; ou non. 
	 * @param version : version sur laquelle on effectue la v&eacute;rification.
	 * @param componentName : composant &agrave; v&eacute;rifier.
	 */	
	public boolean isIFSComponentCancelled(Version version, String componentName){
		StringBuilder sql = new StringBuilder();
		String appCode = sqlString(version.getLinkedApplication().getCode());
		String envId = sqlString(version.getEnvironment().getId());
		String versionNumber = sqlString(version.getVersionNumber());
		boolean result = false;
		Connection ctn;			
		Statement select = null;
		ResultSet rs = null;
		try{
			ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT HST_JCMD ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARTHSTF1 "));
			sql.append("WHERE ");
			sql.append("(HST_CAPP='").append(appCode).append("' OR HST_CTOAPP='").append(appCode).append("') AND ");
			sql.append("(HST_CENV='").append(envId).append("' OR HST_CTOENV='").append(envId).append("') AND ");
			sql.append("(HST_CVER='").append(versionNumber).append("' OR HST_CTOVER='").append(versionNumber).append("') AND ");
			sql.append("HST_CTYPE='").append("_STMF").append("' AND ");
			sql.append(" HST_JOBJ = '").append(sqlString(UnicodeConverter.convertToCCSID37(componentName, false))).append('\'');
			sql.append(" ORDER BY HST_TEXECD DESC, HST_TEXECT DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			// Only the newest matching history row counts: the component is cancelled when that
			// row's command is ARMVOBJARC. The name is converted to CCSID 37 before it is compared
			// with HST_JOBJ. Application, environment and version may each match either their
			// source or their target column.
			if (rs.next()) {
				String command = nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JCMD")));
				if (command.equalsIgnoreCase("ARMVOBJARC"))
					result = true;
			}
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return result;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
		return result;
	}
	
	/**
	 * R&eacute;cup&egrave;re les objets IFS annul&eacute;s d'une version.
	 * @param version : version sur laquelle on r&eacute;cup&egrave;re les objets.
	 * @param date : non utilis&eacute;.
	 * @param time : non utilis&eacute;.
	 * @param nameOnly : r&eacute;cup&egrave;re uniquement le nom de l'objet.
	 */
	public ArrayList<String> getCancelledIFSComponent(Version version, String date, String time, boolean nameOnly){
		ArrayList<String> result = new ArrayList<String>();
		HistoryList list = new HistoryList();
		StringBuilder sql = new StringBuilder();
		StringBuilder sqlsub = new StringBuilder();
		String appCode = sqlString(version.getLinkedApplication().getCode());
		String envId = sqlString(version.getEnvironment().getId());
		String versionNumber = sqlString(version.getVersionNumber());
		Connection ctn;			
		Statement select = null;
		ResultSet rs = null;
		try{
			ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sqlsub.append("SELECT HST_JOBJ ");
			sqlsub.append("FROM ").append(qualifiedFile(dmd,"AARTHSTF1 "));
			sqlsub.append("WHERE ");
			sqlsub.append("(HST_CAPP='").append(appCode).append("' OR HST_CTOAPP='").append(appCode).append("') AND ");
			sqlsub.append("(HST_CENV='").append(envId).append("' OR HST_CTOENV='").append(envId).append("') AND ");
			sqlsub.append("(HST_CVER='").append(versionNumber).append("' OR HST_CTOVER='").append(versionNumber).append("') AND ");
			sqlsub.append("HST_CTYPE='").append("_STMF").append("' AND ");
			sqlsub.append("HST_JCMD='ARMVOBJARC' OR HST_JCMD='ACHKOBJOUT'");
			sql.append("SELECT HST_JOBJ, HST_JCMD,HST_CIOBJX,HST_CIDIRX,HST_TEXECD,HST_TEXECT ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARTHSTF1 "));
			sql.append("WHERE ");
			sql.append("(HST_CAPP='").append(appCode).append("' OR HST_CTOAPP='").append(appCode).append("') AND ");
			sql.append("(HST_CENV='").append(envId).append("' OR HST_CTOENV='").append(envId).append("') AND ");
			sql.append("(HST_CVER='").append(versionNumber).append("' OR HST_CTOVER='").append(versionNumber).append("') AND ");
			sql.append("HST_CTYPE='").append("_STMF").append("' AND ");
			sql.append(" HST_JOBJ IN (").append(sqlsub.toString()).append(')');
			sql.append(" ORDER BY HST_JOBJ, HST_TEXECD DESC, HST_TEXECT DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				HistoryElement he = new HistoryElement();
				he.setCommand(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JCMD"))));
				he.setIfsObjectXName(nullString(rs.getString("HST_CIOBJX")));
				he.setIfsDirectoryXName(nullString(rs.getString("HST_CIDIRX")));
				he.setExecutionDate(nullString(rs.getString("HST_TEXECD")));
				he.setExecutionTime(nullString(rs.getString("HST_TEXECT")));
				he.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JOBJ"))));
				list.add(he);
			}
			// Seule la commande la plus récente de chaque objet est prise en compte.
			String currentName = "";
			// Deduplication only compares neighbouring rows, so it relies on ORDER BY HST_JOBJ
			// keeping the rows of one name together, newest first. Example: newest ARMVOBJARC then
			// older ACHKOBJOUT adds the name; newest ACHKOBJOUT then older ARMVOBJARC does not.
			for (int i = 0; i < list.count(); i++) {
				HistoryElement he = (HistoryElement) list.items(i);
				StringBuilder sb;
				if (nameOnly) {
					sb = new StringBuilder(he.getName());
				} 
				else {
					sb = new StringBuilder();
					sb.append(he.getName());
				}
				if(currentName.equals(sb.toString()))
					continue;
				if (he.getCommand().equalsIgnoreCase("ARMVOBJARC"))
					result.add(sb.toString());
				currentName = sb.toString();
			}
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return result;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
		return result;
	}

	/**
	 * R&eacute;cup&egrave;re les objets IFS supprim&eacute;s d'une version d'apr&egrave;s l'historique.
	 * @param version : version sur laquelle on r&eacute;cup&egrave;re les objets.
	 * @param date : non utilis&eacute;.
	 * @param time : non utilis&eacute;.
	 * @param nameOnly : r&eacute;cup&egrave;re uniquement le nom de l'objet.
	 */
	public ArrayList<String> getDeletedIFSComponentFromLog(Version version, String date, String time, boolean nameOnly){
		ArrayList<String> result = new ArrayList<String>();
		HistoryList list = new HistoryList();
		StringBuilder sql = new StringBuilder();
		StringBuilder sqlsub = new StringBuilder();
		String appCode = sqlString(version.getLinkedApplication().getCode());
		String envId = sqlString(version.getEnvironment().getId());
		String versionNumber = sqlString(version.getVersionNumber());		
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sqlsub.append("SELECT HST_JOBJ ");
			sqlsub.append("FROM ").append(qualifiedFile(dmd,"AARTHSTF1 "));
			sqlsub.append("WHERE ");
			sqlsub.append("(HST_CAPP='").append(appCode).append("' OR HST_CTOAPP='").append(appCode).append("') AND ");
			sqlsub.append("(HST_CENV='").append(envId).append("' OR HST_CTOENV='").append(envId).append("') AND ");
			sqlsub.append("(HST_CVER='").append(versionNumber).append("' OR HST_CTOVER='").append(versionNumber).append("') AND ");
			sqlsub.append("HST_CTYPE='").append("_STMF").append("' AND ");
			sqlsub.append("HST_JCMD='ADLTOBJARC'");
			sql.append("SELECT HST_JOBJ, HST_JCMD,HST_CIOBJX,HST_CIDIRX,HST_TEXECD,HST_TEXECT ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARTHSTF1 "));
			sql.append("WHERE ");
			sql.append("(HST_CAPP='").append(appCode).append("' OR HST_CTOAPP='").append(appCode).append("') AND ");
			sql.append("(HST_CENV='").append(envId).append("' OR HST_CTOENV='").append(envId).append("') AND ");
			sql.append("(HST_CVER='").append(versionNumber).append("' OR HST_CTOVER='").append(versionNumber).append("') AND ");
			sql.append("HST_CTYPE='").append("_STMF").append("' AND ");
			sql.append(" HST_JOBJ IN (").append(sqlsub.toString()).append(')');
			sql.append(" ORDER BY HST_JOBJ, HST_TEXECD DESC, HST_TEXECT DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				HistoryElement he = new HistoryElement();
				he.setCommand(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JCMD"))));
				he.setIfsObjectXName(nullString(rs.getString("HST_CIOBJX")));
				he.setIfsDirectoryXName(nullString(rs.getString("HST_CIDIRX")));
				he.setExecutionDate(nullString(rs.getString("HST_TEXECD")));
				he.setExecutionTime(nullString(rs.getString("HST_TEXECT")));
				he.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("HST_JOBJ"))));
				list.add(he);
			}
			// Seule la commande la plus récente de chaque objet est prise en compte.
			String currentName = "";
			// As in getCancelledIFSComponent, the rows of one name are adjacent and newest first.
			// A name is kept only when its newest command is ADLTOBJARC.
			for (int i = 0; i < list.count(); i++) {
				HistoryElement he = (HistoryElement) list.items(i);
				StringBuilder sb;
				if (nameOnly) {
					sb = new StringBuilder(he.getName());
				} 
				else {
					sb = new StringBuilder();
					sb.append(he.getName());
				}
				if(currentName.equals(sb.toString()))
					continue;
				if (he.getCommand().equalsIgnoreCase("ADLTOBJARC"))
					result.add(sb.toString());
				currentName = sb.toString();
			}
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return result;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
		return result;
	}
	
	public boolean getIntegrationLogs(Version v, Versions versions) {
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		try {
			sql.append("SELECT * FROM AARMVENF1 ")
			.append("Inner Join AARMVERF1 On VER_CAPP = VEN_CAPP And VER_CVER = VEN_CVER ")
			.append("Where VEN_CAPP = ? And VEN_CENV <> ? And VEN_CVER = ? ")
			.append("Order By VEN_TINTD, VEN_TINTT ")
			.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			// clearParameters drops any values still bound from an earlier use of the same named
			// statement.
			PreparedStatement list_integrations_statement = ArcadConnection.getDefault().prepareStatement("getIntegrationLogs", sql.toString());

			Application app =  new Application(v.getLinkedApplication().getCode());
			list_integrations_statement.clearParameters();
			list_integrations_statement.setString(1, app.getCode());
			list_integrations_statement.setString(2, v.getEnvironment().getId());
			list_integrations_statement.setString(3, v.getVersionNumber());
			
			rs = list_integrations_statement.executeQuery();
			while (rs.next()) {
				Environment env = new Environment(app, nullString(rs.getString("VEN_CENV")));
				Version version = new Version();
				fillVersion(rs, version);
				// These assignments must follow fillVersion. It has already set the integration
				// date, time and version library from the VER_ columns, and the AARMVENF1 values
				// for this environment replace them. VEN_JDLIB is stored without the CCSID 37
				// conversion that fillVersion applies to VER_JLIB.
				version.setEnvironment(env);
				version.setIntegrationDate(dfDate.format(rs.getDouble("VEN_TINTD")));
				version.setIntegrationTime(dfTime.format(rs.getDouble("VEN_TINTT")));
				version.setLocked(nullString(rs.getString("VEN_CLOCK")).equalsIgnoreCase("*LCK"));
				version.setVersionLibrary(rs.getString("VEN_JDLIB"));
				versions.add(version);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * AND is added only after a first criterion. When the target is sql itself, it is never empty,
	 * so every criterion starts with AND.
	 */
	private void addEqualCriteria(StringBuilder where, String fieldName, String value) {
		if (!where.toString().equals("")) where.append(" AND ");
		where.append(fieldName).append("='").append(sqlString(value)).append("' ");
	}

	/**
	 * The value is appended unquoted and must be numeric text.
	 */
	private void addEqualCriteriaNumeric(StringBuilder where, String fieldName, String value) {
		if (!where.toString().equals("")) where.append(" AND ");
		where.append(fieldName).append('=').append(value);
	}

	public boolean getVersions(Versions versions, VersionSearchParameters params){
		if(!IsConnected())
			return false;
		Connection ctn;
		StringBuilder sql = new StringBuilder("");
		StringBuilder where = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		boolean addWhere = true;
		try {
			ctn = getParent().getConnection().getConnection();
			ctn.getMetaData();
			select = ctn.createStatement();
			String type = params.getVersionType();

			// *SITE takes its query from ArcadCommands and ignores every other criterion. *USRPRF
			// stands for the current login.
			if (params.getApplication().equals("*SITE")) {
				String site = params.getSite();
				if (site.equals("*USRPRF")) site = ArcadConnection.getLogin();
				sql.append(ArcadCommands.getVersionSelectionBySiteQuery(site));
			}
			else {
				// The *DELIV query is extended in place. addWhere is false, so each criterion goes
				// to sql with a leading AND, and that query must already end inside a WHERE
				// clause.
				if (params.getVersionType().equals("*DELIV")) {
					sql.append(ArcadCommands.getVersionSelectionDelivrable());
					addWhere = false;
				}
				else
					sql.append(ArcadCommands.getVersionSelectionQuery());
				if (!params.getApplication().equals("*ALL"))
					addEqualCriteria((addWhere ? where : sql), "VEN_CAPP", params.getApplication());
				if (!params.getNumber().equals("*ALL")) 
					addEqualCriteria((addWhere ? where : sql), "VEN_CVER", params.getNumber());
				if (!params.getEnvid().equals("*ALL")) 
					addEqualCriteria((addWhere ? where : sql), "VEN_CENV", params.getEnvid());
				if (!params.getEnvType().equals("*ALL")) 
					addEqualCriteria((addWhere ? where : sql), "ENV_CENVTY", params.getEnvType());
				if (!params.getVersionStatus().equals("*ALL")) {
					String statusCode = params.getVersionStatus();
					// Document type 4 is the type that getVersionStatusList reads, and the id is
					// appended unquoted as a number.
					int statusId = getStatusId(4, statusCode);
					addEqualCriteriaNumeric((addWhere ? where : sql), "VER_ISTS", new Integer(statusId).toString());
				}				
				if (!params.getVersionType().equals("*ALL")) {
					type = params.getVersionType();
					// *DELIV is excluded here, so addWhere is true and the type conditions go to
					// where.
					if (!type.equals("*DELIV")) {
						if (!where.toString().equals("")) where.append(" AND ");
						if(type.equals("*ACT") || type.equals("*VLD")) where.append("VER_TPRDD=0");
						// *VLD keeps open versions that have no AARMSTTF1 row for the same
						// application, version and environment with STT_CSIGN 'Y' and STT_CVALID
						// other than 'Y'.
						if (type.equals("*VLD"))
							where.append(" And Not Exists (")
							.append("Select * From AARMSTTF1 Where VEN_CAPP = STT_CAPP And VEN_CVER = STT_CVER And VEN_CENV = STT_CENV And STT_CSIGN = 'Y' And STT_CVALID <> 'Y'")
							.append(')');
						if(type.equals("*NOTACT")) where.append("VER_TPRDD<>0");	
						if(type.equals("*UPDREF")) {
							where.append("VER_TPRDD<>0 ");
							where.append(" AND VER_TREFD=0");
							where.append(" AND VER_CINCR='*YES'");
							where.append(" AND VER_CNODV='*CURRENT'");
							where.append(" AND ENV_CENVTY='*DEV'");
						}
					}
				}
			}
			if (!where.toString().equals("")&&addWhere) sql.append(" WHERE ").append(where);
			sql.append(" ORDER BY VEN_CAPP, VEN_CENV, VEN_CVER DESC ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while (rs.next()){
				Application application = new Application(nullString(rs.getString("VEN_CAPP")));
				Environment currentEnvironment = new Environment(application, nullString(rs.getString("VEN_CENV")));
				// currentEnvironment and env are separate objects holding the same values.
				Environment env = new Environment(application, nullString(rs.getString("VEN_CENV")));

				Version version = new Version(env, nullStringWithoutTriming(rs.getString("VEN_CVER")));
				version.setCurrentEnvironment(currentEnvironment);
				version.setDescription(nullString(rs.getString("VER_CTXT")));
				version.setOpenDate(dfDate.format(rs.getDouble("VER_TOPND")));
				version.setProductionDate(dfDate.format(rs.getDouble("VER_TPRDD")));
				version.setReferenceDate(dfDate.format(rs.getDouble("VER_TREFD")));
				version.setVersionLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("VER_JLIB"))));
				version.setIncrementalMode(nullString(rs.getString("VER_CINCR")));
				version.setReferenceVersion(nullString(rs.getString("VER_CNODV")));
				version.setProductionDateActual(rs.getDouble("VER_TPRDD"));
				Integer ver_ists = rs.getInt("VER_ISTS");
				// rs.getInt returns 0 for NULL, so the boxed value is never null. Status 0 leaves
				// the status fields unset.
				if(ver_ists != null)  {
					int statusId = ver_ists;
					if(statusId != 0){
						version.setStatusCode(getStatusCode(statusId));			
						version.setStatusText(getStatusText(statusId));
						version.setStatusSeq(getVersionStatusSeq(statusId));
					}
				}
				version.setIntegrationDate(dfDate.format(rs.getDouble("VER_TINTD")));
				versions.add(version);
			}
			return true;
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
	}
	
	public boolean isValidated(Version version){
		if(!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		boolean isValidated=false;
		Statement select = null;
		ResultSet rs = null;		
		try{
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT COUNT(*) AS NB FROM AARMSTTF1 ");
			sql.append("WHERE STT_CAPP='").append(sqlString(version.getLinkedApplication().getCode())).append("' ");
			sql.append(" AND STT_CVER='").append(sqlString(version.getVersionNumber())).append("' ");
			sql.append(" AND STT_CENV='").append(sqlString(version.getEnvironment().getId())).append("' ");
			sql.append(" AND STT_CVALID<>'Y' ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			rs = select.executeQuery(sql.toString());
			if(rs.next())
				isValidated = (rs.getDouble("NB")==0);
			return isValidated;
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		
	}
	
	public boolean getVersionFromMaintenanceReport(Versions versions, MaintenanceReport mreport) {
		if(!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder("");
		Statement select = null;
		ResultSet rs = null;
		String appCode;
		String envId;
		String versionNumber;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT VDO_CAPP,VDO_CENV, VDO_CVER, VER_CTXT,VER_ISTS ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARMVDOF1 "));
			sql.append(" LEFT OUTER JOIN AARMVERF1 ON VDO_CAPP = VER_CAPP AND VDO_CENV=VER_CENV AND VDO_CVER=VER_CVER ");
			sql.append(" WHERE VDO_NMIL=").append(mreport.getMillesime());
			sql.append(" AND VDO_NCHR=").append(mreport.getChrono());
			// Only document types 3 and 0 are read. The left join keeps rows that have no
			// AARMVERF1 match; their VER_ISTS is NULL, which getInt reads as status 0.
			sql.append(" AND (VDO_NDOCTY=3 OR VDO_NDOCTY=0)");
			sql.append(" ORDER BY VDO_CAPP DESC,VDO_CVER DESC");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());		
			while(rs.next()){
				appCode = nullString(rs.getString("VDO_CAPP"));
				envId = nullString(rs.getString("VDO_CENV"));
				versionNumber = nullStringWithoutTriming(rs.getString("VDO_CVER"));
				Application application = new Application(appCode);
				Environment environment = new Environment(application, envId);
				Version version = new Version(environment, versionNumber);
				int statusId = rs.getInt("VER_ISTS");
				String statusCode = getStatusCode(statusId);
				String statusText = getStatusText(statusId);
				version.setStatusCode(statusCode);
				version.setStatusText(statusText);
				version.setDescription(nullString(rs.getString("VER_CTXT")));
				versions.add(version);
			}
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
		return true;		
	}
	
	public String getAGLModel(Version version) {
		if(!IsConnected())
			return "";
		StringBuilder sql = new StringBuilder("");
		String result = "";
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT LEV_CADLEN FROM AARLEVEF1 ");
			sql.append("WHERE LEV_CAPP='").append(sqlString(version.getLinkedApplication().getCode())).append("' ");
			sql.append(" AND LEV_CVER='").append(sqlString(version.getVersionNumber())).append("' ");
			sql.append(" AND LEV_CENV='").append(sqlString(version.getEnvironment().getId())).append("' ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			// Only the first row is used. "" is returned when disconnected, when no row matches,
			// or on error.
			if(rs.next())
				result = nullString(rs.getString("LEV_CADLEN"));
			return result;
		}
		catch (SQLException e){
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return "";
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}		
	}
}
