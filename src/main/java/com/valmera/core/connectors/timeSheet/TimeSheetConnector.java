package com.valmera.core.connectors.timeSheet;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.model.timeSheet.TimeSheet;
import com.valmera.core.model.timeSheet.TimeSheetActionType;
import com.valmera.core.model.timeSheet.TimeSheetActionTypes;
import com.valmera.core.model.timeSheet.TimeSheetExportOption;
import com.valmera.core.model.timeSheet.TimeSheetExportOptions;
import com.valmera.core.model.timeSheet.TimeSheetPosition;
import com.valmera.core.model.timeSheet.TimeSheetPositions;
import com.valmera.core.model.timeSheet.TimeSheets;
import com.valmera.core.model.timeSheet.TimeSheetsSearchOptions;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Reads and writes time sheet rows in AARMTSHF1, and the position and intervention lists in
 * AARKPARF1. A row whose parent id is -1 is a first version. Saved history copies carry the id of
 * their original as parent id. Every public method returns false when there is no connection.
 */
public class TimeSheetConnector extends ArcadConnector {
	/**
	 * Written into the program columns of both the creation and the update audit fields.
	 */
	private static String PROGRAM = "JVATSHCON"	;
	private static final String TIME_SHEET_TABLE = "AARMTSHF1" ;
	private static final String TIME_SHEET_ID_FIELD = "TSH_IIDENTIFIANT" ;
	private static final String TIME_SHEET_PARENT_ID_FIELD = "TSH_IPARENT_ID" ;
	private static final String TIME_SHEET_APPLICATION_CODE_FIELD = "TSH_CAPPLICATION_CODE" ;
	private static final String TIME_SHEET_VERSION_NUMBER_FIELD = "TSH_CVERSION_NUMBER" ;
	private static final String TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD = "TSH_NMAINTENANCE_MILLESIME" ;
	private static final String TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD = "TSH_nMAINTENANCE_CHRONO" ;
	private static final String TIME_SHEET_DEVELOPPER_LOGIN_FIELD = "TSH_JDEVELOPPER_LOGIN" ;
	private static final String TIME_SHEET_DATE_WRITE_FIELD = "TSH_TDATE_WRITE" ;
	private static final String TIME_SHEET_DATE_ACTION_FIELD = "TSH_TDATE_ACTION" ;
	private static final String TIME_SHEET_POSITION_ID_FIELD = "TSH_CPOSITION_ID" ;
	private static final String TIME_SHEET_ACTION_TYPE_ID_FIELD = "TSH_CACTION_TYPE_ID" ;
	private static final String TIME_SHEET_ACTION_TIME_FIELD = "TSH_NTIME_ACTION" ;
	private static final String TIME_SHEET_DELETED_FIELD = "TSH_NDELETED" ;
	private static final String TIME_SHEET_LIBELLE_FIELD = "TSH_CLIBELLE" ;
	private static final String TIME_SHEET_DESCRIPTION_FIELD = "TSH_CDESCRIPTION" ;
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_TABLE = "AARKPARF1" ;
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD = "PAR_CGRP" ;
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_POSTION_ID_FIELD = "PS" ;
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_INTERVENTION_ID_FIELD = "IT" ;		
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD = "PAR_IXCOD" ;
	private static final String TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD = "PAR_IXTXT" ;
	private static final String TIME_SHEET_VIEW = "AARMTSHV1"	;
	private static final String TIME_SHEET_VIEW_BIB = "ARRPLOBJ"	;
	// Colonnes de la vue TIME_SHEET_VIEW
	private static final String IDENTIFIANT = "IIDENTIFIANT" ;
	private static final String PARENT_ID = "IPARENT_ID" ;
	private static final String APPLICATION_CODE = "CAPPLICATION_CODE" ;
	private static final String VERSION_NUMBER = "CVERSION_NUMBER" ;
	private static final String MAINTENANCE_MILLESIME = "NMAINTENANCE_MILLESIME" ;
	private static final String MAINTENANCE_CHRONO = "NMAINTENANCE_CHRONO" ;
	private static final String DEVELOPPER_LOGIN = "JDEVELOPPER_LOGIN" ;
	private static final String DATE_WRITE = "TDATE_WRITE" ;
	private static final String DATE_ACTION = "TDATE_ACTION" ;
	private static final String TIME_ACTION = "TTIME_ACTION" ;
	private static final String DELETED = "NDELETED" ;
	private static final String LIBELLE = "CLIBELLE" ;
	private static final String DESCRIPTION = "CDESCRIPTION" ;
	private static final String POSITION = "CPOSITION" ;
	private static final String ACTION_TYPE = "CACTION_TYPE" ;

	/**
	 * Insertion de l'enregistrement dans la base ARCAD de la fiche de temps dont
	 * les informations sont contenues dans le bean TimeSheet passé en paramètre e la fonction.
	 * 
	 * L'insertion de la fiche n'est pas effectuées si:
	 * 		- aucune connexion n'est établie avec la base de données
	 * 		- l'identifiant de la fiche n'est pas égal à -1
	 * 
	 * La clef primaire est générée par la fonction getIdentifier de la class ArcadConnector.
	 * 
	 * @param timeSheet - Objet TimeSheet contenant les informations de la fiche de temps.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean insertTimeSheet(TimeSheet timeSheet) {
		boolean insertOk = false ;
		StringBuilder sql = new StringBuilder() ;
		// Only a sheet whose id is exactly -1 is inserted. Any other id returns false without
		// touching the database.
		if (IsConnected() && timeSheet.getId() == -1)
		{
			// Génération de l'identifiant de la fiche.
			timeSheet.setId(getIdentifier(TIME_SHEET_TABLE)) ;
			// Écriture de l'instruction INSERT.
			sql.append("INSERT INTO ").append(TIME_SHEET_TABLE).append(" (") ;
			// The column list and the VALUES list below must keep the same order and count:
			// fourteen data columns followed by six creation and six update audit columns.
			sql.append(TIME_SHEET_ID_FIELD).append(',') ;
			sql.append(TIME_SHEET_PARENT_ID_FIELD).append(',') ;
			sql.append(TIME_SHEET_APPLICATION_CODE_FIELD).append(',') ;
			sql.append(TIME_SHEET_VERSION_NUMBER_FIELD).append(',') ;
			sql.append(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD).append(',') ;
			sql.append(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).append(',') ;
			sql.append(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).append(',') ;
			sql.append(TIME_SHEET_DATE_WRITE_FIELD).append(',') ;		
			sql.append(TIME_SHEET_DATE_ACTION_FIELD).append(',') ;
			sql.append(TIME_SHEET_POSITION_ID_FIELD).append(',') ;
			sql.append(TIME_SHEET_ACTION_TYPE_ID_FIELD).append(',') ;
			sql.append(TIME_SHEET_ACTION_TIME_FIELD).append(',') ;
			sql.append(TIME_SHEET_LIBELLE_FIELD).append(',') ;
			sql.append(TIME_SHEET_DESCRIPTION_FIELD).append(',') ;
			// Insertion des champs de création.
			sql.append("TSH_TCRTT,TSH_JCRTUS,TSH_JCRTPG,TSH_JCJNAM,TSH_JCJUSR,TSH_JCJNBR,") ;
			sql.append("TSH_TUPDT,TSH_JUPDUS,TSH_JUPDPG,TSH_JUJNAM,TSH_JUJUSR,TSH_JUJNBR") ;	
			sql.append(") VALUES (") ;		
			// Écriture des données à insérées.
			sql.append('\'').append(String.valueOf(timeSheet.getId())).append("', ") ;
			sql.append('\'').append(String.valueOf(timeSheet.getParentId())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getApplicationCode())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getVersionNumber())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getMaintenanceReportMillesime())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getMaintenanceReportChrono())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getDevelopperLoginName())).append("', ") ;
			// The write date keeps its time of day through Timestamp. The action date passes
			// through java.sql.Date, so only its yyyy-mm-dd part is stored.
			sql.append('\'').append(new Timestamp(timeSheet.getWriteDate().getTime()).toString()).append("', ") ;		
			sql.append('\'').append(new Date(timeSheet.getActionDate().getTime()).toString()).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getPositionId())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getActionTypeId())).append("', ") ;
			// The realisation time is written without quotes as a numeric literal.
			sql.append(timeSheet.getRealisationTime()).append(", ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getLibelle())).append("', ") ;
			sql.append('\'').append(StringTools.quotedString(timeSheet.getDescription())).append("', ") ;
			// Creation
			sql.append('\'').append(DateFormats.timestampFormat(new java.util.Date())).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ") ;
			sql.append('\'').append(PROGRAM).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ") ;
			// Mise a jour
			sql.append('\'').append(DateFormats.timestampFormat(new java.util.Date())).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getUserId()).append("', ") ;
			sql.append('\'').append(PROGRAM).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobName()).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ") ;
			sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'') ;
			sql.append("	)") ;
			insertOk = executeArcadSql(sql.toString()) ;
		}
		return insertOk ;
	}

	/**
	 * Selection dans la base ARCAD de la fiche de temps dont l'identifiant est identique
	 * à celui passé en paramètre timeSheetId.
	 * 		
	 * @param timeSheet - Objet TimeSheet contenant les informations de la fiche de temps.
	 * @param timeSheetId - Identifiant de la fiche de temps à sélectionner.
	 * @return true si la sélection s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheet(TimeSheet timeSheet, int timeSheetId) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;
		if (IsConnected()) {
			try {
				// Écriture de la commande SQL de la sélection.
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_ID_FIELD).append(' ') ;
				// The id is sent as a quoted literal, like every id in this class.
				sql.append('=').append(' ').append('\'').append (String.valueOf(timeSheetId)+"'") ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;			
				connection = getParent().getConnection().getConnection() ;			
				statement = connection.createStatement() ;
				rs = statement.executeQuery(sql.toString()) ;
				// At most one row is read. When none matches, the object is left as it was, yet
				// the method still returns true.
				if (rs.next()) {
					timeSheet.setId(rs.getInt(TIME_SHEET_ID_FIELD)) ; 
					timeSheet.setParentId(rs.getInt(TIME_SHEET_PARENT_ID_FIELD)) ; 
					// Every column read with getString and trim must be non-null in the table,
					// since trim is called without a check.
					timeSheet.setApplicationCode(rs.getString(TIME_SHEET_APPLICATION_CODE_FIELD).trim()) ; 
					timeSheet.setVersionNumber(rs.getString(TIME_SHEET_VERSION_NUMBER_FIELD).trim()) ; 					
					// The millesime is read as an int and turned into a string, while the chrono
					// is read directly as a string.
					timeSheet.setMaintenanceReportMillesime(rs.getInt(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD)+"") ; 
					timeSheet.setMaintenanceReportChrono(rs.getString(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).trim()+"") ; 
					timeSheet.setDevelopperLoginName(rs.getString(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).trim()) ; 
					timeSheet.setWriteDate(rs.getTimestamp(TIME_SHEET_DATE_WRITE_FIELD)) ; 
					timeSheet.setActionDate(rs.getDate(TIME_SHEET_DATE_ACTION_FIELD)) ; 
					timeSheet.setPositionId(rs.getString(TIME_SHEET_POSITION_ID_FIELD).trim()) ; 
					timeSheet.setActionTypeId(rs.getString(TIME_SHEET_ACTION_TYPE_ID_FIELD).trim()) ; 
					timeSheet.setRealisationTime((float)rs.getDouble(TIME_SHEET_ACTION_TIME_FIELD)) ; 
					// Any nonzero value in the deleted column is read as deleted.
					timeSheet.setTimeSheetDeleted((float)rs.getDouble(TIME_SHEET_DELETED_FIELD)==0 ? false : true) ; 
					timeSheet.setLibelle(rs.getString(TIME_SHEET_LIBELLE_FIELD).trim()) ; 
					timeSheet.setDescription(rs.getString(TIME_SHEET_DESCRIPTION_FIELD).trim()) ;
				}	
				// Reaching this line means the query ran, whether or not a row was found. An
				// SQLException leaves the flag false and logs the SQL text with the error.
				selectOk = true ;
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			} 
			finally
			{
				// A failure while closing is only logged and does not change the returned flag.
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		}
		return selectOk;		
	}

	/**
	 * Selection dins la base ARCAD de l'ensemble des fiches de temps de première version
	 * c'est-à-dire pour lesquelles la valeur du champ TimeSheetParent est égal à -1
	 * 		
	 * @param timeSheets - Objet TimeSheets résultat de la requête.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheets (TimeSheets timeSheets) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		// The whole try block is the body of this if, so without a connection nothing runs and
		// false is returned.
		if (IsConnected())
			try {
				// Construction de la requete SQL.
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_PARENT_ID_FIELD).append(' ') ;
				// Only first versions are selected. History copies, whose parent id is an
				// original's id, are excluded.
				sql.append('=').append(" '-1'") ;
				// The newest written sheets come first.
				sql.append(" ORDER BY ").append(TIME_SHEET_DATE_WRITE_FIELD).append(" DESC") ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;
				connection = getParent().getConnection().getConnection() ;
				statement = connection.createStatement() ;
				// Execution de la requetes.
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requetes.
				while (rs.next()) {
					// Remplissage d'un item du tableau.
					TimeSheet timeSheet = new TimeSheet() ; 
					timeSheet.setId(rs.getInt(TIME_SHEET_ID_FIELD)) ; 
					timeSheet.setParentId(rs.getInt(TIME_SHEET_PARENT_ID_FIELD)) ; 
					timeSheet.setApplicationCode(rs.getString(TIME_SHEET_APPLICATION_CODE_FIELD).trim()) ; 
					timeSheet.setVersionNumber(rs.getString(TIME_SHEET_VERSION_NUMBER_FIELD).trim()) ; 
					timeSheet.setMaintenanceReportMillesime(rs.getInt(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD)+"") ; 
					timeSheet.setMaintenanceReportChrono(rs.getString(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).trim()+"") ; 
					timeSheet.setDevelopperLoginName(rs.getString(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).trim()) ; 
					timeSheet.setWriteDate(rs.getTimestamp(TIME_SHEET_DATE_WRITE_FIELD)) ; 
					timeSheet.setActionDate(rs.getDate(TIME_SHEET_DATE_ACTION_FIELD)) ; 					
					timeSheet.setPositionId(rs.getString(TIME_SHEET_POSITION_ID_FIELD).trim()) ; 
					timeSheet.setActionTypeId(rs.getString(TIME_SHEET_ACTION_TYPE_ID_FIELD).trim()) ; 
					timeSheet.setRealisationTime((float)rs.getDouble(TIME_SHEET_ACTION_TIME_FIELD)) ; 
					timeSheet.setTimeSheetDeleted((float)rs.getDouble(TIME_SHEET_DELETED_FIELD)==0 ? false : true) ; 
					timeSheet.setLibelle(rs.getString(TIME_SHEET_LIBELLE_FIELD).trim()) ; 
					timeSheet.setDescription(rs.getString(TIME_SHEET_DESCRIPTION_FIELD).trim()) ;
					// Rows are appended to the given collection. Items it already held are kept.
					timeSheets.addItem(timeSheet) ;
				}
				selectOk = true ;				
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;
	}

	/**
	 * Selection dins la base ARCAD de l'ensemble des fiches de temps de première version
	 * c'est-à-dire pour lesquelles la valeur du champ TimeSheetParent est égal à -1
	 * 
	 * Les fiches sont limitées aux options de recherche.
	 * 		
	 * @param timeSheets - Objet TimeSheets résultat de la requête.
	 * @param timeSheetsSearchOptions - Options de recherche des fiches de temps.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheets (TimeSheets timeSheets, TimeSheetsSearchOptions timeSheetsSearchOptions) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		if (IsConnected())
			try {
				// Construction de la requete SQL.
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_PARENT_ID_FIELD).append(' ') ;
				sql.append('=').append(" '-1'") ;
				// Critere de recherche: visualisation des fiches effacees.
				if (timeSheetsSearchOptions.getShowDeleted() == 0)
					sql.append(" AND ").append(TIME_SHEET_DELETED_FIELD).append(' ').append("=").append(" '0'") ; 
				else {
					if (timeSheetsSearchOptions.getShowDeleted() == 2)
						sql.append(" AND ").append(TIME_SHEET_DELETED_FIELD).append(' ').append("<>").append(" '0'") ;
				}
				// Critere de recherche: code application.
				sql.append(" AND ").append("LCASE(RTRIM(").append(TIME_SHEET_APPLICATION_CODE_FIELD).append(timeSheetsSearchOptions.getApplication().contains("%") ? ")) LIKE " : ")) = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getApplication().toLowerCase())).append("' ") ;
				// Critere de recherche: nom du développeur.
				sql.append(" AND ").append("LCASE(RTRIM(").append(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).append(timeSheetsSearchOptions.getDevelopper().contains("%") ? ")) LIKE " : ")) = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getDevelopper().toLowerCase())).append("' ") ;
				// Critere de recherche: libelle.
				sql.append(" AND ").append("LCASE(").append(TIME_SHEET_LIBELLE_FIELD).append(timeSheetsSearchOptions.getLibelle().contains("%") ? ") LIKE " : ") = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getLibelle().toLowerCase())).append("' ") ;
				// Critere de recherche: chrono DMP.
				sql.append(" AND ").append("LCASE(").append(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).append(timeSheetsSearchOptions.getMaintenanceReportChrono().contains("%") ? ") LIKE " : ") = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getMaintenanceReportChrono().toLowerCase())).append("' ") ;
				// Critere de recherche: millesime DMP.
				sql.append(" AND ").append("LCASE(").append(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD).append(timeSheetsSearchOptions.getMaintenanceReportMillesime().contains("%") ? ") LIKE " : ") = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getMaintenanceReportMillesime().toLowerCase())).append("' ") ;
				// Critere de recherche: code position espace.
				sql.append(" AND ").append("LCASE(").append(TIME_SHEET_POSITION_ID_FIELD).append(timeSheetsSearchOptions.getPosition().contains("%") ? ") LIKE " : ") = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getPosition().toLowerCase())).append("' ") ;
				// Critere de recherche: code type action.
				sql.append(" AND ").append("LCASE(").append(TIME_SHEET_ACTION_TYPE_ID_FIELD).append(timeSheetsSearchOptions.getTypeIntervention().contains("%") ? ") LIKE " : ") = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getTypeIntervention().toLowerCase())).append("' ") ;
				// Critere de recherche: version de l'application concernée.
				sql.append(" AND ").append("LCASE(RTRIM(").append(TIME_SHEET_VERSION_NUMBER_FIELD).append(timeSheetsSearchOptions.getVersionNumber().contains("%") ? ")) LIKE " : ")) = ") ;
				sql.append('\'').append(StringTools.quotedString(timeSheetsSearchOptions.getVersionNumber().toLowerCase())).append("' ") ;
				// Critere de recherche: date de l'action.
				if (timeSheetsSearchOptions.getDateDebut() != null) 
					sql.append(" AND ").append(TIME_SHEET_DATE_ACTION_FIELD).append(" >= ").append('\'').append (new Date(timeSheetsSearchOptions.getDateDebut().getTime())+"'").append(' ') ;
				if (timeSheetsSearchOptions.getDateFin() != null) 
					sql.append(" AND ").append(TIME_SHEET_DATE_ACTION_FIELD).append(" <= ").append('\'').append (new Date(timeSheetsSearchOptions.getDateFin().getTime())+"'").append(' ') ;
				sql.append(" ORDER BY ").append(TIME_SHEET_DATE_WRITE_FIELD).append(" DESC") ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;
				connection = getParent().getConnection().getConnection() ;
				statement = connection.createStatement() ;
				// Execution de la requetes.
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requetes.
				while (rs.next()) {
					// Remplissage d'un item du tableau.
					TimeSheet timeSheet = new TimeSheet() ; 
					timeSheet.setId(rs.getInt(TIME_SHEET_ID_FIELD)) ; 
					timeSheet.setParentId(rs.getInt(TIME_SHEET_PARENT_ID_FIELD)) ; 
					timeSheet.setApplicationCode(rs.getString(TIME_SHEET_APPLICATION_CODE_FIELD).trim()) ; 
					timeSheet.setVersionNumber(rs.getString(TIME_SHEET_VERSION_NUMBER_FIELD).trim()) ; 
					timeSheet.setMaintenanceReportMillesime(rs.getInt(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD)+"") ; 
					timeSheet.setMaintenanceReportChrono(rs.getString(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).trim()+"") ; 
					timeSheet.setDevelopperLoginName(rs.getString(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).trim()) ; 
					timeSheet.setWriteDate(rs.getTimestamp(TIME_SHEET_DATE_WRITE_FIELD)) ; 
					timeSheet.setActionDate(rs.getDate(TIME_SHEET_DATE_ACTION_FIELD)) ; 					
					timeSheet.setPositionId(rs.getString(TIME_SHEET_POSITION_ID_FIELD).trim()) ; 
					timeSheet.setActionTypeId(rs.getString(TIME_SHEET_ACTION_TYPE_ID_FIELD).trim()) ; 
					timeSheet.setRealisationTime((float)rs.getDouble(TIME_SHEET_ACTION_TIME_FIELD)) ; 
					timeSheet.setTimeSheetDeleted((float)rs.getDouble(TIME_SHEET_DELETED_FIELD)==0 ? false : true) ; 
					timeSheet.setLibelle(rs.getString(TIME_SHEET_LIBELLE_FIELD).trim()) ; 
					timeSheet.setDescription(rs.getString(TIME_SHEET_DESCRIPTION_FIELD).trim()) ;
					timeSheets.addItem(timeSheet) ;
				}
				selectOk = true ;
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;
	}

	/**
	 * Selection dans la base ARCAD de l'ensemble des fiches de temps, avec les libellés
	 * de position et de type d'intervention, triées selon les options d'export.
	 * 		
	 * @param timeSheets - Objet TimeSheets résultat de la requête.
	 * @param timeSheetExportOptions - Options d'export définissant l'ordre de tri.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheets (TimeSheets timeSheets, TimeSheetExportOptions timeSheetExportOptions) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		if (IsConnected())
			try {
				// Construction de la requete SQL.
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(" INNER JOIN ").append (TIME_SHEET_PARAMETRES_VARIABLES_TABLE).append(" positions") 
				.append(" ON AARMTSHF1.").append(TIME_SHEET_POSITION_ID_FIELD).append(" = positions.").append(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD)
				.append(" INNER JOIN ").append(TIME_SHEET_PARAMETRES_VARIABLES_TABLE).append(" interventions") 
				.append(" ON AARMTSHF1.").append(TIME_SHEET_ACTION_TYPE_ID_FIELD).append(" = interventions.").append(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD) 
				.append(' ').append("WHERE").append(' ').append("positions.").append (TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD) ;
				// These two conditions restrict each alias to its own parameter group, so a
				// position code and an action type code with the same value do not cross-match.
				sql.append(" = '").append(TIME_SHEET_PARAMETRES_VARIABLES_POSTION_ID_FIELD).append('\'') ;
				sql.append(" AND interventions.").append(TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD).append(" = '").append (TIME_SHEET_PARAMETRES_VARIABLES_INTERVENTION_ID_FIELD).append('\'') ;
				sql.append(" ORDER BY ");
				// With count() options, i runs from 0 to count()-2. A comma is appended only while
				// i + 2 < count(), so no comma follows the last key written. For example, with 4
				// options, i takes 0, 1 and 2, and commas follow keys 0 and 1.
				for (int i = 0; i < timeSheetExportOptions.count()-1 ; i++) {
					TimeSheetExportOption timeSheetExportOption = (TimeSheetExportOption) timeSheetExportOptions.items(i);
					// Choix des champs à requêter.
					switch (timeSheetExportOption.getExportData()) {
						// Codes 1 to 11 select the sort column. A code outside this range writes
						// no column.
						case 1 : sql.append(' ').append(TIME_SHEET_VERSION_NUMBER_FIELD) ; break ;
						// Code 2 orders on two columns. The first " DESC" here applies to the
						// millesime only. The " DESC" appended after the switch then applies to
						// the chrono column, so both follow the same direction.
						case 2 : sql.append(' ').append(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD) ; 
								 if (timeSheetExportOption.isExportOrderChronologic()==false)  
									 sql.append(" DESC") ;
								 sql.append(", ").append(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD) ; break ;
						case 3 : sql.append(' ').append(TIME_SHEET_DEVELOPPER_LOGIN_FIELD) ; break ;
						case 4 : sql.append(' ').append(TIME_SHEET_DATE_WRITE_FIELD) ; break ;
						case 5 : sql.append(' ').append(TIME_SHEET_DATE_ACTION_FIELD) ; break ;
						case 6 : sql.append(" positions.").append(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD) ; break ;
						case 7 : sql.append(" interventions.").append(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD) ; break ;
						case 8 : sql.append(' ').append(TIME_SHEET_ACTION_TIME_FIELD) ; break ;
						case 9 : sql.append(' ').append(TIME_SHEET_LIBELLE_FIELD) ; break ;
						case 10 : sql.append(' ').append(TIME_SHEET_DESCRIPTION_FIELD) ; break ;
						case 11 : sql.append(' ').append(TIME_SHEET_APPLICATION_CODE_FIELD) ; break ;
					}
					// This suffix attaches to whatever column the switch wrote last. For code 2
					// that is the chrono column, not the millesime.
					if (timeSheetExportOption.isExportOrderChronologic()==false)  
						sql.append(" DESC") ;
					if (i + 2 < timeSheetExportOptions.count())
						sql.append(',');
				}
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;			
				connection = getParent().getConnection().getConnection() ;			
				statement = connection.createStatement() ;
				// Execution de la requetes.
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requetes.
				while (rs.next()) {
					// Remplissage d'un item du tableau.
					TimeSheet timeSheet = new TimeSheet() ; 
					timeSheet.setId(rs.getInt(TIME_SHEET_ID_FIELD)) ; 
					timeSheet.setParentId(rs.getInt(TIME_SHEET_PARENT_ID_FIELD)) ; 
					timeSheet.setApplicationCode(rs.getString(TIME_SHEET_APPLICATION_CODE_FIELD).trim()) ; 
					timeSheet.setVersionNumber(rs.getString(TIME_SHEET_VERSION_NUMBER_FIELD).trim()) ; 
					timeSheet.setMaintenanceReportMillesime(rs.getInt(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD)+"") ; 
					timeSheet.setMaintenanceReportChrono(rs.getString(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).trim()+"") ; 
					timeSheet.setDevelopperLoginName(rs.getString(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).trim()) ; 
					timeSheet.setWriteDate(rs.getTimestamp(TIME_SHEET_DATE_WRITE_FIELD)) ; 
					timeSheet.setActionDate(rs.getDate(TIME_SHEET_DATE_ACTION_FIELD)) ; 
					timeSheet.setPositionId(rs.getString(TIME_SHEET_POSITION_ID_FIELD).trim()) ; 
					timeSheet.setActionTypeId(rs.getString(TIME_SHEET_ACTION_TYPE_ID_FIELD).trim()) ; 
					timeSheet.setRealisationTime((float)rs.getDouble(TIME_SHEET_ACTION_TIME_FIELD)) ; 
					timeSheet.setTimeSheetDeleted((float)rs.getDouble(TIME_SHEET_DELETED_FIELD)==0 ? false : true) ; 
					timeSheet.setLibelle(rs.getString(TIME_SHEET_LIBELLE_FIELD).trim()) ; 
					timeSheet.setDescription(rs.getString(TIME_SHEET_DESCRIPTION_FIELD).trim()) ;
					timeSheets.addItem(timeSheet) ;
				}
				selectOk = true ;
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;
	}	
	
	/**
	 * Selection dams la base ARCAD de l'ensemble des fiches de temps dans l'historique
	 * d'une fiche archivée dont l'identifiant est égal à timeSheetParentIdentifiant.
	 * 		
	 * @param timeSheets - Objet TimeSheets contenant les informations des fiches de temps (réussite de la requete)
	 * @param timeSheetParentIdentifiant - Identifiant de la fiche archivée dont il fait partie l'historique
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheetHistoric (TimeSheets timeSheets, int timeSheetParentIdentifiant) {
		boolean selectOk = false ; // Indicateur de réussite de la requete sur la base
		Connection connection = null ;
		Statement statement = null ;
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		if (IsConnected())
			try {
				// Construction de la requete SQL.
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_PARENT_ID_FIELD).append(' ').append('=') ;
				// All copies saved from one original are returned, newest write date first. The
				// original itself is not included, since its own parent id is -1.
				sql.append(' ').append('\'').append (String.valueOf(timeSheetParentIdentifiant)+"'") ;
				sql.append(" ORDER BY ").append(TIME_SHEET_DATE_WRITE_FIELD).append(" DESC") ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;
				connection = getParent().getConnection().getConnection() ;			
				statement = connection.createStatement() ;
				// Execution de la requetes.
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requetes.
				while (rs.next()) {
					// Remplissage d'un item du tableau.
					TimeSheet timeSheet = new TimeSheet() ; 
					timeSheet.setId(rs.getInt(TIME_SHEET_ID_FIELD)) ; 
					timeSheet.setParentId(rs.getInt(TIME_SHEET_PARENT_ID_FIELD)) ; 
					timeSheet.setApplicationCode(rs.getString(TIME_SHEET_APPLICATION_CODE_FIELD).trim()) ; 
					timeSheet.setVersionNumber(rs.getString(TIME_SHEET_VERSION_NUMBER_FIELD).trim()) ; 
					timeSheet.setMaintenanceReportMillesime(rs.getInt(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD)+"") ; 
					timeSheet.setMaintenanceReportChrono(rs.getString(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).trim()+"") ; 
					timeSheet.setDevelopperLoginName(rs.getString(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).trim()) ; 
					timeSheet.setWriteDate(rs.getTimestamp(TIME_SHEET_DATE_WRITE_FIELD)) ; 
					timeSheet.setActionDate(rs.getDate(TIME_SHEET_DATE_ACTION_FIELD)) ; 
					timeSheet.setPositionId(rs.getString(TIME_SHEET_POSITION_ID_FIELD).trim()) ; 
					timeSheet.setActionTypeId(rs.getString(TIME_SHEET_ACTION_TYPE_ID_FIELD).trim()) ; 
					timeSheet.setRealisationTime((float)rs.getDouble(TIME_SHEET_ACTION_TIME_FIELD)) ; 
					timeSheet.setTimeSheetDeleted((float)rs.getDouble(TIME_SHEET_DELETED_FIELD)==0 ? false : true) ; 
					timeSheet.setLibelle(rs.getString(TIME_SHEET_LIBELLE_FIELD).trim()) ; 
					timeSheet.setDescription(rs.getString(TIME_SHEET_DESCRIPTION_FIELD).trim()) ;
					timeSheets.addItem(timeSheet) ;
				}	
				selectOk = true ;				
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;
	}

	/**
	 * Sauvegarde dans l'historique de la fiche de temps enregistrée dont l'identifiant est égal
	 * à celui de l'objet timeSheet passé en paramètre. La copie est insérée avec un champ ParentId
	 * égal à l'identifiant de la fiche d'origine.
	 * 
	 * La sauvegarde échoue si la lecture de la fiche d'origine ou l'insertion de la copie échoue.
	 * 
	 * @param timeSheet - Objet TimeSheet contenant les informations de la fiche de temps.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean saveTimeSheet(TimeSheet timeSheet) {
		boolean saveOk = false ;
		TimeSheet savedTimeSheet = new TimeSheet() ;
		// Sauvergarde de la fiche de temps dans l'historique.
		if (selectTimeSheet(savedTimeSheet, timeSheet.getId())) {
			savedTimeSheet.setParentId(savedTimeSheet.getId()) ;
			savedTimeSheet.setId(-1) ;
			if (insertTimeSheet(savedTimeSheet)) 
				saveOk = true ;
		}
		return saveOk; 		
	}
	
	/**
	 * Mise à jour dans la base ARCAD des champs de la fiche de temps dont l'identifiant
	 * est égal à celui passé en paramètre timeSheet.
	 * 
	 * La mise à jour ne s'effectue pas dans les cas suivants:
	 * 		- aucune connexion n'est établie entre l'application et la base de données
	 * 		- l'identifiant de la fiche de temps n'a pas été initialisé (id = -1)
	 * 
	 * @param timeSheet - Objet TimeSheet contenant les informations de la fiche de temps à mettre à jour.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean updateTimeSheet(TimeSheet timeSheet) {
		boolean updateOk = false ;
		StringBuilder sql = new StringBuilder() ;		
		// A sheet that still has the unassigned id -1 is refused. The parent id, the deleted flag
		// and the creation audit fields are never changed here.
		if (IsConnected() && timeSheet.getId() != -1) {
			// Écriture de l'instruction UPDATE.
			sql.append("UPDATE").append(' ').append(TIME_SHEET_TABLE).append(' ') ;
			sql.append("SET ").append(TIME_SHEET_APPLICATION_CODE_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getApplicationCode())).append("',") ;
			sql.append(TIME_SHEET_VERSION_NUMBER_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getVersionNumber())).append("',") ;
			sql.append(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getMaintenanceReportMillesime())).append("',") ;
			sql.append(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getMaintenanceReportChrono())).append("',") ;
			sql.append(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getDevelopperLoginName())).append("',") ;
			// As on insert, the write date keeps its time while the action date is cut to the day.
			sql.append(TIME_SHEET_DATE_WRITE_FIELD).append(" = ").append('\'').append(new Timestamp(timeSheet.getWriteDate().getTime())).append("',") ;
			sql.append(TIME_SHEET_DATE_ACTION_FIELD).append(" = ").append('\'').append(new Date(timeSheet.getActionDate().getTime())).append("',") ;
			sql.append(TIME_SHEET_POSITION_ID_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getPositionId())).append("',") ;
			sql.append(TIME_SHEET_ACTION_TYPE_ID_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getActionTypeId())).append("',") ;
			sql.append(TIME_SHEET_ACTION_TIME_FIELD).append(" = ").append(timeSheet.getRealisationTime()).append(',') ;
			sql.append(TIME_SHEET_LIBELLE_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getLibelle())).append("',") ;
			sql.append(TIME_SHEET_DESCRIPTION_FIELD).append(" = ").append('\'').append(StringTools.quotedString(timeSheet.getDescription())).append("' ") ;
			// Mise a jour
			sql.append(", ").append("TSH_TUPDT = '").append(DateFormats.timestampFormat(new java.util.Date())).append("', ") ;
			sql.append("TSH_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ") ;
			sql.append("TSH_JUPDPG = '").append(PROGRAM).append("', ") ;
			sql.append("TSH_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ") ;
			sql.append("TSH_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ") ;
			sql.append("TSH_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ") ;
			// The update targets a single row by id. History copies of the sheet are not changed.
			sql.append(' ').append ("WHERE").append(' ').append (TIME_SHEET_ID_FIELD).append(' ').append('=') ;
			sql.append(' ').append('\'').append (String.valueOf(timeSheet.getId())+"'") ;
			updateOk = executeArcadSql(sql.toString());
		}
		return updateOk;		
	}

	/**
	 * Mise à jour du champ deleted de la fiche de temps identifiée par la valeur de la variable timeSheetId. 
	 * 
	 * La mise à jour ne s'effectue pas dans les cas suivants:
	 * 		- aucune connexion n'est établie entre l'application et la base de données
	 * 
	 * @param timeSheetId - Identifiant de la fiche de temps à supprimer.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean updateTimeSheetDeleted(int timeSheetId) {
		boolean updateOk = false ;
		StringBuilder sql = new StringBuilder() ;		
		if (IsConnected()) {
			// Écriture de l'instruction UPDATE.
			sql.append("UPDATE").append(' ').append(TIME_SHEET_TABLE).append(' ') ;
			// The flag is set to 1, which every select reads back as deleted because any nonzero
			// value maps to true. History rows pointing to this id are not marked.
			sql.append("SET ").append(TIME_SHEET_DELETED_FIELD).append(" = 1") ;
			// Mise a jour
			sql.append(", ").append("TSH_TUPDT = '").append(DateFormats.timestampFormat(new java.util.Date())).append("', ") ;
			sql.append("TSH_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ") ;
			sql.append("TSH_JUPDPG = '").append(PROGRAM).append("', ") ;
			sql.append("TSH_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ") ;
			sql.append("TSH_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ") ;
			sql.append("TSH_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ") ;
			sql.append(' ').append ("WHERE").append(' ').append (TIME_SHEET_ID_FIELD).append(' ').append('=') ;
			sql.append(' ').append('\'').append (String.valueOf(timeSheetId)+"'") ;
			updateOk = executeArcadSql(sql.toString());
		}
		return updateOk;		
	}
	
	/**
	 * Suppression dans la base ARCAD de la fiche de temps identifiée (id ou parentId),
	 * par la valeur de la variable timeSheetId ainsi que ses fiches de temps compagnes si elle est de première version.
	 * 
	 * La suppression ne s'effectue pas dans les cas suivants:
	 * 		- aucune connexion n'est établie entre l'application et la base de données
	 * 
	 * @param timeSheetId - Identifiant de la fiche de temps à supprimer.
	 * @param timeSheetDeleted - Valeur spécifiant la suppresion dans la base (false) ou la mise à jour de la variable deleted (true).
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean deleteTimeSheet(int timeSheetId,boolean timeSheetDeleted) {
		boolean deleteOk = false ;
		// When the flag is false, the row itself and every history copy whose parent id equals
		// timeSheetId are physically deleted in one statement. When it is true, only the row
		// itself is marked as deleted, and its history copies are left unchanged.
		if (timeSheetDeleted == false) {
			if (IsConnected()) {
				StringBuilder sql = new StringBuilder() ;
				sql.append("DELETE FROM").append(' ').append (TIME_SHEET_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_ID_FIELD).append(' ').append('=') ;
				sql.append(' ').append('\'').append (String.valueOf(timeSheetId)+"'") ;
				sql.append(' ').append ("OR").append(' ').append (TIME_SHEET_PARENT_ID_FIELD).append(' ').append('=') ;
				sql.append(' ').append('\'').append (String.valueOf(timeSheetId)+"'") ;
				deleteOk = executeArcadSql(sql.toString());
			}			
		}
		else
			deleteOk = updateTimeSheetDeleted(timeSheetId) ;
		return deleteOk ;
	}
	
	/**
	 * Selection dans la base de données de l'ensemble des positions associées aux fiches de temps.
	 * 
	 * @param timeSheetPositions - Objet TimeSheetPositions contenant la liste des positions.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheetPositions(TimeSheetPositions timeSheetPositions) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;		
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		if (IsConnected())
			try {
				// Construction de la requete SQL
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_PARAMETRES_VARIABLES_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD).append(' ') ;
				sql.append('=').append(" '").append (TIME_SHEET_PARAMETRES_VARIABLES_POSTION_ID_FIELD).append('\'') ;
				// Positions are returned in code order. The action type list below is read with no
				// ORDER BY.
				sql.append(" ORDER BY ").append(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD) ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;			
				connection = getParent().getConnection().getConnection() ;			
				statement = connection.createStatement() ;
				// Execution de la requetes
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requete
				while (rs.next()) {
					// Remplissage de l'item du tableau
					TimeSheetPosition timeSheetPosition = new TimeSheetPosition() ; 
					// The code and the text are both trimmed, so they must be non-null in the
					// parameter table.
					timeSheetPosition.setId(rs.getString(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD).trim()) ; 
					timeSheetPosition.setPosition(rs.getString(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD).trim()) ;
					timeSheetPositions.addItem(timeSheetPosition) ;
				}	
				selectOk = true ;						
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;
	}

	/**
	 * Selection dans la base de données des types d'intervetion associés aux fiches de temps .
	 * 	
	 * @param timeSheetTypesIntervention - Objet TimeSheetActionTypes contenant la liste des types d'intervention.
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean selectTimeSheetTypesIntervention(TimeSheetActionTypes timeSheetTypesIntervention) {
		boolean selectOk = false ; // Indicateur de réussite de la requetes sur la base.
		Connection connection = null ;
		Statement statement = null ;		
		StringBuilder sql = new StringBuilder() ;
		ResultSet rs = null ;		
		if (IsConnected())
			try {
				// Construction de la requete SQL
				sql.append("SELECT * FROM").append(' ').append (TIME_SHEET_PARAMETRES_VARIABLES_TABLE)
				.append(' ').append("WHERE").append(' ').append (TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD).append(' ') ;
				sql.append('=').append(" '").append (TIME_SHEET_PARAMETRES_VARIABLES_INTERVENTION_ID_FIELD).append('\'') ;
				sql.append(' ').append("FOR READ ONLY OPTIMIZE FOR ALL ROWS") ;			
				connection = getParent().getConnection().getConnection() ;			
				statement = connection.createStatement() ;
				// Execution de la requetes
				rs = statement.executeQuery(sql.toString()) ;
				// Parcours des résultats de la requetes
				while (rs.next()) {
					// Remplissage de l'item du tableau
					TimeSheetActionType timeSheetActionType = new TimeSheetActionType() ; 
					timeSheetActionType.setId(rs.getString(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD).trim()) ; 
					timeSheetActionType.setActionType(rs.getString(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD).trim()) ; 					
					timeSheetTypesIntervention.addItem(timeSheetActionType) ;
				}	
				selectOk = true ;						
			} catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString()) ;
			}
			finally
			{
				try
				{
					if (statement!=null)
						statement.close() ;
				}
				catch (Exception e) {
					MessageManager.addException(e,4) ;
				}
				try {
					if (rs!=null)
						rs.close() ;
				} catch (SQLException e) {
					MessageManager.addException(e,4) ;
				}
			}
		return selectOk;		
	}
	
	/**
	 * Creation de la vue regroupant les champs et leur libelle respectifs
	 * de la table TIME_SHEET_TABLE.
	 *	
	 * @return true si la requete s'est exécutée correctement sinon false
	 */
	public boolean createReportView() {
		boolean createOk = false ;
		if (IsConnected()) {
			// Suppression de la vue deja existante.
			StringBuilder sql = new StringBuilder() ;
			try {
				DatabaseMetaData dbmd = getParent().getConnection().getConnection().getMetaData() ;
				 String[] types = new String[1] ;
				 types[0] = "VIEW" ;
				 ResultSet rs = dbmd.getTables(null, TIME_SHEET_VIEW_BIB, TIME_SHEET_VIEW, types) ;
				 while (rs.next()) {
					 // Column 3 of a getTables row is TABLE_NAME. The name is compared without
					 // regard to case before the existing view is dropped. The view has to be
					 // dropped first because CREATE VIEW fails when the view already exists.
					 if (TIME_SHEET_VIEW.equalsIgnoreCase(rs.getString(3))) {
						 // The view is named as library/view, and the CREATE below must use the
						 // same form.
						 sql.append("DROP VIEW ").append(TIME_SHEET_VIEW_BIB).append('/').append(TIME_SHEET_VIEW) ;
						 // The result of the DROP is overwritten by the CREATE below, so the
						 // returned flag reflects only the creation.
						 createOk = executeArcadSql(sql.toString());
						 break;
					 }
				 }
			} catch (SQLException e) {
				MessageManager.printStackTrace(e) ;
			}
			// Creation de la vue
			sql = new StringBuilder() ;
			sql.append("CREATE VIEW ").append(TIME_SHEET_VIEW_BIB).append('/').append(TIME_SHEET_VIEW).append(' ') ;
			// The fifteen view column names must stay in the same order as the fifteen expressions
			// of the SELECT below, since columns are matched by position. For example,
			// TTIME_ACTION receives TSH_NTIME_ACTION.
			sql.append('(').append(IDENTIFIANT).append(',') ;
			sql.append(PARENT_ID).append(',') ;
			sql.append(APPLICATION_CODE).append(',') ;
			sql.append(VERSION_NUMBER).append(',') ;
			sql.append(MAINTENANCE_MILLESIME).append(',') ;
			sql.append(MAINTENANCE_CHRONO).append(',') ;
			sql.append(DEVELOPPER_LOGIN).append(',') ;		
			sql.append(DATE_WRITE).append(',') ;
			sql.append(DATE_ACTION).append(',') ;
			sql.append(TIME_ACTION).append(',') ;
			sql.append(DELETED).append(',') ;
			sql.append(LIBELLE).append(',') ;
			sql.append(DESCRIPTION).append(',') ;
			sql.append(POSITION).append(',') ;
			sql.append(ACTION_TYPE).append(')') ;
			sql.append(" AS ").append("SELECT") ;
			sql.append(" TSH.").append(TIME_SHEET_ID_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_PARENT_ID_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_APPLICATION_CODE_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_VERSION_NUMBER_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_MAINTENANCE_REPORT_MILLESIME_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_MAINTENANCE_REPORT_CHRONO_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_DEVELOPPER_LOGIN_FIELD).append(',') ;		
			sql.append("TSH.").append(TIME_SHEET_DATE_WRITE_FIELD).append(',') ;		
			sql.append("TSH.").append(TIME_SHEET_DATE_ACTION_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_ACTION_TIME_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_DELETED_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_LIBELLE_FIELD).append(',') ;
			sql.append("TSH.").append(TIME_SHEET_DESCRIPTION_FIELD).append(',') ;
			sql.append("PS.").append(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD).append(',') ;
			sql.append("IT.").append(TIME_SHEET_PARAMETRES_VARIABLES_TEXT_FIELD).append(" FROM") ;		
			// This is an implicit inner join. Sheets whose position or action type code has no row
			// in the matching parameter group do not appear in the view.
			sql.append(' ').append(TIME_SHEET_TABLE).append(" TSH,") ;
			sql.append(TIME_SHEET_PARAMETRES_VARIABLES_TABLE).append(" PS,") ;
			sql.append(TIME_SHEET_PARAMETRES_VARIABLES_TABLE).append(" IT") ;
			sql.append(' ').append("WHERE") ;		
			sql.append(" PS.").append(TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD).append(" = '") ;
			sql.append(TIME_SHEET_PARAMETRES_VARIABLES_POSTION_ID_FIELD).append('\'') ;
			sql.append(" AND TSH.").append(TIME_SHEET_POSITION_ID_FIELD).append(" = ") ;
			sql.append("PS.").append(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD) ;
			sql.append(" AND IT.").append(TIME_SHEET_PARAMETRES_VARIABLES_ID_FIELD).append(" = '") ;
			sql.append(TIME_SHEET_PARAMETRES_VARIABLES_INTERVENTION_ID_FIELD).append('\'') ;
			sql.append(" AND TSH.").append(TIME_SHEET_ACTION_TYPE_ID_FIELD).append(" = ") ;
			sql.append("IT.").append(TIME_SHEET_PARAMETRES_VARIABLES_PARA_FIELD) ;
			// Execution de la requete de creation de la vue.
			createOk = executeArcadSql(sql.toString());	
		}
		return createOk;
	}
}
