package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Classe permettant de faire l'export des fiches de temps dans un fichier.<br>
 * Les formats supportés sont XML et CSV.
 */
public class TimeSheetsExport {
    
    // Option permettant de connaitre les donnees a exporter dans le fichier.
	private TimeSheetExportOptions options;
	// Chemin du repertoire ou doit etre cree le fichier d'export.
	private String directory;
	// Nom du fichier d'export.
	private String fileName;
	// Format du fichier d'export (XML ou CSV).
	private int format;
	// Fiches de temps a exporter.
	private TimeSheets timeSheets;
	// Boolean indiquant si il faut inserer un entete dans le cas du format CSV.
	private boolean insertHeaders;

    /**
     * Fields are joined with a semicolon and never quoted. Only CRLF pairs inside a value are
     * turned into a space before writing, so a lone CR or LF, or a semicolon inside a value, is
     * written unchanged.
     */
    private static final String SEPARATOR = ";";
    private static final String SEPARATOR_RETURN = "\n";
            
	// Noms des differentes balises XML pour un format d'export au format XML.
	private static final String TIME_SHEET = "timeSheet";
	private static final String APPLICATION = "application";
	private static final String DATE_REALISATION = "actionDate";
	private static final String DATE_SAISIE = "writeDate";
	private static final String DESCRIPTION = "description";
	private static final String LIBELLE = "libelle";
	private static final String MAINTENANCE_REPORT = "maitenanceReport";
	private static final String POSITION = "position";
	private static final String TIME = "time";
	private static final String TYPE_INTERVETION = "actionType";
	private static final String USER = "developper";
	private static final String VERSION = "version";

    /*
     * Différents codes retours possibles.
     */
	public static final int EXPORT_OK = 0;
	/**
	 * export() returns one of these codes. Every code except EXPORT_OK means no complete export
	 * was written.
	 */
	public static final int READ_TIME_SHEET_ERROR = 1;
	public static final int WRITE_FILE_ERROR = 2;
	public static final int WRITE_XML_DOCUMENT_ERROR = 3;
	public static final int FILE_EXISTS_ERROR = 4;
	
	/**
     * Constructeur de la classe.<br>. 
     * @param options Options indiquant les données à exporter.
     * @param directory Chemin du répertoire dans lequel doit être créé le fichier.
     * @param fileName Nom du fichier.
     * @param format Format du fichier (XML ou CSV).
     * @param insertHeaders Booléen indiquant si il faut insérer un entête.
     * @param timeSheets Fiches de temps à exporter.
     */
	public TimeSheetsExport(TimeSheetExportOptions options, String directory, String fileName,
							int format, boolean insertHeaders, TimeSheets timeSheets) {
		
        this.options = options;
        this.directory = directory;
        this.fileName = fileName;
        this.format = format;
        this.insertHeaders = insertHeaders;
        this.timeSheets = timeSheets;
	}
	
	/**
     * Méthode permettant de faire l'export des fiches de temps et d'obtenir le résultat de cet export.<br>. 
     */
	public int export() {
	    // For another format, result stays EXPORT_OK and no file is written.
	    int result = EXPORT_OK;
	    switch (format){
        case TimeSheetExportOptions.FORMAT_CSV : result = exportCSV();
	             break;
        case TimeSheetExportOptions.FORMAT_XML : result = exportXML();
        default : break;
        }
	    return result;
	}
	
	/**
     * Méthode permettant de faire un export des fiches de temps au format CSV.<br>. 
     */
	private int exportCSV(){
	    
	    // Tableau qui va stocker les données à exporter.
		StringBuilder data = new StringBuilder();
		
		// S'il faut insérer un entête.
		if(insertHeaders){
			// Items 0 to count()-2 of options are written. The test below puts a separator between
			// them but not after the last one. Example: count() 4 writes items 0, 1 and 2, with
			// separators after 0 and 1.
			for (int j = 0; j < options.count() - 1; j++) {
			    TimeSheetExportOption option = (TimeSheetExportOption) options.items(j);
				String value = getHeaderValue(option);
				// A null label stops the export before the file is created, so no partial file is
				// left behind.
				if (value == null){
				    return READ_TIME_SHEET_ERROR;
				}
				data.append(value.replaceAll("\\r\\n", " "));
				if ((j < options.count() - 2)) {
					data.append(TimeSheetsExport.SEPARATOR);
				}
			}
			data.append(TimeSheetsExport.SEPARATOR_RETURN);
		}
		
		// One line per time sheet, using the same option order as the header so the columns line
		// up.
		for (int i = 0; i < timeSheets.count(); i++) {
			TimeSheet timeSheet = (TimeSheet) timeSheets.items(i);
			for (int j = 0; j < (options.count() - 1); j++){
			    TimeSheetExportOption option = (TimeSheetExportOption) options.items(j);
				String value = getValue(timeSheet, option);
				// A null value stops the whole export before any file is created, including when a
				// lookup table fails to load in getValue.
				if (value == null){
				    return READ_TIME_SHEET_ERROR;
				}
				data.append(value.replaceAll("\\r\\n", " "));
				if (j < options.count() - 2) {
					data.append(TimeSheetsExport.SEPARATOR);
				}
			}
			data.append(TimeSheetsExport.SEPARATOR_RETURN);
		}
		
		String formatCSV = "CSV";
		
		// Création du fichier d'export si le fichier n'existe pas.
		String filePath = directory;
		filePath += File.separator + fileName + '.' + formatCSV;
		File file = new File(filePath);
		// An existing file is never overwritten. FILE_EXISTS_ERROR is returned instead.
		if (!file.exists()){
			try {
				FileTools.createNewFile(file);
			} catch (IOException e1) {
			    return WRITE_FILE_ERROR;
			}
			try {
				StringTools.string2File(file, data.toString());
			} catch (FileNotFoundException e) {
			    return WRITE_FILE_ERROR;
			} catch (IOException e) {
			    return WRITE_FILE_ERROR;
			}
		}
		else {
		    return FILE_EXISTS_ERROR;
		}
		return EXPORT_OK;
	}
	
	/**
     * Méthode permettant de faire un export des fiches de temps au format XML.<br>. 
     */
	private int exportXML(){
		// Création du document XML.
		Document document = null;
		Element root;
		
		// Initialisation des balises du document XML.
		try {
			// A failure while building the document is reported through MessageManager. At this
			// point nothing has been written to disk.
			document = XMLTools.createNewXMLDocument();
			root = document.createElement("root"); 
			document.appendChild(root);
		}
		catch (Exception e1) {
            MessageManager.addAndPrintException(e1);
            return WRITE_XML_DOCUMENT_ERROR;
		}
		
		// Remplissage des fiches de temps dans le document XML.
		for (int i = 0; i < timeSheets.count(); i++){
			// Each time sheet becomes one timeSheet element under root, with one child per option
			// in option order.
			Element serversElement = document.createElement(TIME_SHEET);
			root.appendChild(serversElement);
			TimeSheet timeSheet = (TimeSheet) timeSheets.items(i);
			// Insertion de toutes les données des fiches de temps.
			for (int j = 0; j < options.count() - 1; j++){
			    TimeSheetExportOption option = (TimeSheetExportOption) options.items(j);
				// The option code must be 1 to 11. For any other code getNodeValue returns an
				// empty name, and DOM createElement rejects it with a DOMException that is not
				// caught here.
				Element serverElement = document.createElement(getNodeValue(option));
				serversElement.appendChild(serverElement);
				String value = getValue(timeSheet, option);
				if (value == null){
				    return READ_TIME_SHEET_ERROR;
				}
				// Unlike the CSV export, line breaks in values are kept as they are.
				serverElement.setTextContent(value);
			}
		}
		
		String formatXML = "XML";
		
		// Création du fichier seulement s'il n'existe pas.
		String filePath = directory;
		// The XML export uses the same existence rule as the CSV export but with the ".XML"
		// extension.
		filePath += File.separator + fileName + '.' + formatXML;
		File file = new File(filePath);
		if (!file.exists()){
			try {
				FileTools.createNewFile(file);
			} catch (IOException e1) {
                return WRITE_FILE_ERROR;
			}
			try {
				// The file is written with the encoding from ArcadProperty.getEncoding().
				XMLTools.writeXMLDocumentToFile(document, file, ArcadProperty.getEncoding());
			} catch (Exception e) {
                return WRITE_FILE_ERROR;
			}
		}
		else {
		    return FILE_EXISTS_ERROR;
		}
		return EXPORT_OK;
	}
	
	/**
	 * Méthode permettant d'obtenir le libélé d'un entête pour un export au format CSV.<br>
	 * Le libellé dépend de l'information récupérée dans l'option d'exportation.<br> 
     * @param option Option stockant les données à exporter.
     * @return Libellé.
     * @see Classe TimeSheet.
     */
	private String getHeaderValue(TimeSheetExportOption option){
		// Codes 1 to 11 must stay in step with getValue and getNodeValue, or the header labels,
		// values and XML element names no longer match. An unknown code gives "".
		String value = "";
		switch (option.getExportData()){
		case TimeSheetExportOption.EXPORT_VERSION : value = options.getVersion(); break;
		case TimeSheetExportOption.EXPORT_MAINTENANCE_REPORT : value = options.getMaintenanceReport(); break;
		case TimeSheetExportOption.EXPORT_USER : value = options.getDevelopper(); break;
		case TimeSheetExportOption.EXPORT_DATE_SAISIE : value = options.getDateSaisie(); break;
		case TimeSheetExportOption.EXPORT_DATE_REALISATION : value = options.getDateRealisation(); break;
		case TimeSheetExportOption.EXPORT_POSITION : value = options.getPosition(); break;
		case TimeSheetExportOption.EXPORT_TYPE_INTERVETION : value = options.getTypeIntervention(); break;
		case TimeSheetExportOption.EXPORT_TIME : value = options.getRealisationTime(); break;
		case TimeSheetExportOption.EXPORT_LIBELLE : value = options.getLibelle(); break;
		case TimeSheetExportOption.EXPORT_DESCRIPTION : value = options.getDescription(); break;
		case TimeSheetExportOption.EXPORT_APPLICATION : value = options.getApplication(); break;
		default : break;
		}
		return value;
	}
	
	/**
     * Méthode permettant d'obtenir la valeur qui doit être récupérée dans la fiche de temps.<br>
     * @param timeSheet Fiche de temps.
     * @param option Option indiquant le type de donnée à récuperer.
     * @return Donnée de la fiche de temps.
     * @see Classes TimeSheet, TimeSheetActionTypes, TimeSheetPositions.
     */
	private String getValue(final TimeSheet timeSheet, final TimeSheetExportOption option){
		// An unknown code gives "". A null returned by a getter is passed back as is, which makes
		// the caller stop the export.
		String value = "";
		
		switch (option.getExportData()){
		case TimeSheetExportOption.EXPORT_VERSION : value = timeSheet.getVersionNumber(); break;
		case TimeSheetExportOption.EXPORT_MAINTENANCE_REPORT :
			// Example: millesime 7 and chrono 15 give "7/15".
			value = String.valueOf(timeSheet.getMaintenanceReportMillesime()) + '/' + timeSheet.getMaintenanceReportChrono();
			break;
		case TimeSheetExportOption.EXPORT_USER : value = timeSheet.getDevelopperLoginName(); break;
		case TimeSheetExportOption.EXPORT_DATE_SAISIE : value = timeSheet.getWriteDate().toString(); break;
		case TimeSheetExportOption.EXPORT_DATE_REALISATION : value = timeSheet.getActionDate().toString(); break;
		case TimeSheetExportOption.EXPORT_POSITION :
			// A new lookup table is built for each time sheet. If it fails to load, null is
			// returned, which aborts the export.
			TimeSheetPositions timeSheetPositions = new TimeSheetPositions();
			if (!timeSheetPositions.isSelectOk()){
			    return null;
			}
			value = timeSheetPositions.getPositionById(timeSheet.getPositionId());
			break;
		case TimeSheetExportOption.EXPORT_TYPE_INTERVETION :
			TimeSheetActionTypes timeSheetActionTypes = new TimeSheetActionTypes();
			if (!timeSheetActionTypes.isSelectOk()){
			    return null;
			}
			value = timeSheetActionTypes.getActionTypeById(timeSheet.getActionTypeId());
			break;
		// The number is turned into text in Java's default form.
		case 8  : value = "" + timeSheet.getRealisationTime(); break;
		case 9  : value = timeSheet.getLibelle(); break;
		case 10 : value = timeSheet.getDescription(); break;
		case 11 : value = timeSheet.getApplicationCode(); break;
		default : break;
		}
		return value;
	}
	
	/**
     * Méthode permettant d'obtenir le libéllé de la balise XML, qui doit contenir une donnée.<br>
     * @param option Option contenant l'information nécessaire pour définir la balise XML.
     * @return Libéllé de la balise. 
     */
	private String getNodeValue(final TimeSheetExportOption option){
		// Element names for codes 1 to 11. Any other code gives "", which createElement does not
		// accept.
		String value = "";
		switch (option.getExportData()){
		case TimeSheetExportOption.EXPORT_VERSION : value = VERSION; break;
		case TimeSheetExportOption.EXPORT_MAINTENANCE_REPORT : value = MAINTENANCE_REPORT; break;
		case TimeSheetExportOption.EXPORT_USER : value = USER; break;
		case TimeSheetExportOption.EXPORT_DATE_SAISIE : value = DATE_SAISIE; break;
		case TimeSheetExportOption.EXPORT_DATE_REALISATION : value = DATE_REALISATION; break;
		case TimeSheetExportOption.EXPORT_POSITION : value = POSITION; break;
		case TimeSheetExportOption.EXPORT_TYPE_INTERVETION : value = TYPE_INTERVETION; break;
		case TimeSheetExportOption.EXPORT_TIME : value = TIME; break;
		case TimeSheetExportOption.EXPORT_LIBELLE : value = LIBELLE; break;
		case TimeSheetExportOption.EXPORT_DESCRIPTION : value = DESCRIPTION; break;
		case TimeSheetExportOption.EXPORT_APPLICATION : value = APPLICATION; break;
		default : break;
		}
		return value;
	}
}
