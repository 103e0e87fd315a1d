package com.valmera.core.model;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.tools.CoreStringTools;

import java.util.Arrays;

/**
 * Quatre types de documents attach&#233s: MNTRPT, IRs, CRs, *USRDOC
 *
 * @arct.type	Entity
 * @arct.spec	Document
 *
 */

public abstract class Document extends CoreEntity {

	/**
	 * Dates are kept as eight-character strings. These two constants are used only by the date
	 * setters, to map one value onto the other.
	 */
	protected final static String INITIAL_DATE = "00021130";
	protected final static String EMPTY_DATE = "00000000";

	/** Constante  Dysfonctionnement*/
	public final static int MAINTENANCEREPORT = 0;
	/** Constante  Incident*/
	public final static int INCIDENTREPORT = 1;
	/** Constante Change Request*/
	public final static int CHANGEREQUEST = 2;
	/** Constante *USRDOC*/
	public final static int USERDOCUMENT = 3;

	/** Permet de r&#233cup&#233rer le type &#224 partir de la constante*/
	private static final String[] ATTACHMENT_DOC_TYPES = {"*MNTRPT", "IR", "CR", "*USRDOC" };

	public final static int LINKMR_ALL = 0;
	public final static int LINKMR_NOLINK = 1;
	public final static int LINKMR_LINK = 2;

	private String millesime = "";
	private String chrono = "";
	private int documentType;
	private String documentCode;
	private String identifier = "";
	private String site = "";
	private String application1 = "";
	private String envId = "";
	private String version = "";
	private String versionStatus = "";
	private String description = "";
	private String fullDescription = "";
	private String statusCode = "";
	private String statusText = "";
	private String keyword1 = "";
	private String keyword2 = "";
	private String keyword3 = "";
	private String keyword4 = "";
	private String keyword5 = "";
	private String createdThe = "";
	private String modifiedThe = "";

	private String ComponentName = "";
	private String ComponentType = "";

	private boolean saveKeywords = false;

	public boolean isSaveKeywords() {
		return saveKeywords;
	}

	public void setSaveKeywords(boolean saveKeywords) {
		this.saveKeywords = saveKeywords;
	}

	protected abstract boolean doRead();

	/**
	 * Enregistre le document.
	 *
	 * @return true if document has been written
	 */
	abstract public boolean add();


	abstract public boolean update();


	abstract public boolean remove();

	/**
	 * Provoque un &#233v&#233nement de document<br>
	 *
	 * - ouverture du document, fermeture du document<BR>
	 *
	 * - rejet, accord, pr&#233vision, etc...<BR>
	 *
	 * CU	: Aucun.
	 */
	abstract public boolean changeStatus();



	/**
	 * Null until getLinkedFiles or setLinkedFiles is called.
	 */
	HDLinkedFiles linkedFiles = null;

	public Document(int aDocumentType) {
		super();
		// Only types 0 to 2 are applied. USERDOCUMENT or any other value leaves documentType at 0
		// and documentCode null. For types 0 to 2, the constructor already reaches the connector
		// through setDocumentType.
		if (aDocumentType == MAINTENANCEREPORT || aDocumentType == INCIDENTREPORT || aDocumentType == CHANGEREQUEST)
			setDocumentType(aDocumentType);
	}

	/**
	 * Traitement ; renvoie le libell&#233 de l'objet<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getLabel() {
		// The label is the millesime, a slash, then the chrono completed with '0' to five
		// characters.
		return new StringBuilder(String.valueOf(getMillesime())).append("/").append(CoreStringTools.completion(getChrono(), '0', 5, true)).toString();
	}

	/**
	 * Traitement ; renvoie le connecteur associ&#233 &#224 l'objet<BR>
	 * CU : Aucun.
	 *
	 * @return ArcadConnector    : Un connecteur
	 */
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}

	/**
	 * Traitement ; renvoie l'application du document<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getApplication1() {
		return application1;
	}

	/**
	 * Traitement ; renvoie le chiffre chrono du document<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getChrono() {
		return chrono;
	}

	/**
	 * Traitement ; renvoie la date de cr&#233ation du document<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getCreatedThe() {
		return createdThe;
	}

	/**
	 * Traitement ; renvoie la description du document<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * renvoie l'identificateur de type de document en string &#224 partir de son code<BR>
	 *
	 * @param aDocType : le type de document
	 * @return String    : l'identificateur du type de document
	 */
	public final static String getDocumentTypeAttached(int aDocType) {
		int type = aDocType;
		// Out-of-range codes fall back to index 0, so both -1 and 4 give "*MNTRPT".
		if (aDocType < 0 || aDocType >= ATTACHMENT_DOC_TYPES.length)
			type = 0;
		return ATTACHMENT_DOC_TYPES[type];
	}

	/**
	 * renvoie le type en int &#224 partir de sa repr&#233sentation
	 *
	 * @param docTypeAttach         : la chaine de caract&#232res pour d&#233signer un type de document
	 * @return int                        : la valeur du type de document
	 */
	public final static int getDocumentCodeAttached(String docTypeAttach) {
		// Matching is exact and case-sensitive. "IR" gives 1, while "ir" or null gives 0, so
		// unknown strings read as MAINTENANCEREPORT.
		int type = Arrays.asList(ATTACHMENT_DOC_TYPES).indexOf(docTypeAttach);
		if (type < 0)
			type = 0;
		return type;
	}

	/**
	 * Traitement ; renvoie de type de document sous la forme d'un code<BR>
	 * <br>Il y a quatre choix :<BR>
	 *    0 : dysfonctionnement<BR>
	 *    1 : incident<BR>
	 *    2 : change request<BR>
	 *    3 : documenter dans la biblioth&#232que *USRDOC<BR>
	 * CU : Aucun.
	 *
	 * @return int    : Un entier
	 */
	public int getDocumentType() {
		return documentType;
	}

	/**
	 * Traitement ; renvoie le code document associ&#233 au type de document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getDocumentCode() {
		return documentCode;
	}

	/**
	 * Traitement ; renvoie l'environnement d'un document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getEnvId() {
		return envId;
	}

	/**
	 * Traitement ; renvoie la description compl&#232te du document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getFullDescription() {
		return fullDescription;
	}

	/**
	 * Traitement ; renvoie un identifiant du type de document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Traitement ; renvoie le mot cl&#233  1.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getKeyword1() {
		return keyword1;
	}

	/**
	 * Traitement ; renvoie le mot cl&#233 2.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getKeyword2() {
		return keyword2;
	}

	/**
	 * Traitement ; renvoie le mot cl&#233 3.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getKeyword3() {
		return keyword3;
	}

	/**
	 * Traitement ; renvoie le mot cl&#233 4.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getKeyword4() {
		return keyword4;
	}

	/**
	 * Traitement ; renvoie le mot cl&#233 5.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getKeyword5() {
		return keyword5;
	}

	/**
	 * Traitement ; renvoie l'ann&#233e du millesime.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getMillesime() {
		return millesime;
	}

	/**
	 * Traitement ; renvoie la date de la derni&#232re modification sur le document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getModifiedThe() {
		return modifiedThe;
	}

	/**
	 * Traitement ; renvoie le site du document.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getSite() {
		return site;
	}

	/**
	 * Traitement ; renvoie le code du status.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * Traitement ; renvoie la traduction du code de statut<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getStatusText() {
		return statusText;
	}

	/**
	 * Traitement ; renvoie la version.<BR>
	 * CU : Aucun.
	 *
	 * @return String    : Une chaine de caract&#232res
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Traitement ; assigne l'application.<BR>
	 * CU : Aucun.
	 */
	public void setApplication1(String value) {
		this.application1 = value;
	}

	/**
	 * Traitement ; assigne le chiffre chrono.<BR>
	 * CU : Aucun.
	 */
	public void setChrono(String value) {
		this.chrono = value;
	}

	/**
	 * Traitement ; assigne la date de cr&#233ation.<BR>
	 * CU : Aucun.
	 */
	public void setCreatedThe(String value) {
		// value must not be null. INITIAL_DATE is stored as EMPTY_DATE, and every other value is
		// kept unchanged.
		if (value.equalsIgnoreCase(INITIAL_DATE))
			value = EMPTY_DATE;
		this.createdThe = value;
	}

	/**
	 * Traitement ; assigne la description.<BR>
	 * CU : Aucun.
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Traitement ; assigne le type de document (code).<BR>
	 * <br>Les codes correspondent &#224 :    <br>
	 *0  : dysfonctionnement                  <br>
	 *1 : incident                            <br>
	 *2 : change request                      <br>
	 * CU : Aucun.
	 */
	public void setDocumentType(int value) {
		this.documentType = value;
		// documentCode is fetched again from the connector each time the type is set.
		this.documentCode = getConnector().getDocumentCode(value);
	}

	/**
	 * Traitement ; assigne l'environnement du document.<BR>
	 * CU : Aucun.
	 */
	public void setEnvId(String value) {
		this.envId = value;
	}

	/**
	 * Traitement ; assigne la description compl&#232te.<BR>
	 * CU : Aucun.
	 */
	public void setFullDescription(String value) {
		this.fullDescription = value;
	}

	/**
	 * Traitement ; assigne l'identifiant du type de document.<BR>
	 * CU : Aucun.
	 */
	public void setIdentifier(String value) {
		this.identifier = value;
	}

	/**
	 * Traitement ; assigne le mot_cl&#233 1.<BR>
	 * CU : Aucun.
	 */
	public void setKeyword1(String value) {
		this.keyword1 = value;
	}

	/**
	 * Traitement ; assigne le mot_cl&#233 2.<BR>
	 * CU : Aucun.
	 */
	public void setKeyword2(String value) {
		this.keyword2 = value;
	}

	/**
	 * Traitement ; assigne le mot_cl&#233 3.<BR>
	 * CU : Aucun.
	 */
	public void setKeyword3(String value) {
		this.keyword3 = value;
	}

	/**
	 * Traitement ; assigne le mot_cl&#233 4.<BR>
	 * CU : Aucun.
	 */
	public void setKeyword4(String value) {
		this.keyword4 = value;
	}

	/**
	 * Traitement ; assigne le mot_cl&#233 5.<BR>
	 * CU : Aucun.
	 */
	public void setKeyword5(String value) {
		this.keyword5 = value;
	}

	/**
	 * Traitement ; assigne le millesime.<BR>
	 * CU : Aucun.
	 */
	public void setMillesime(String value) {
		this.millesime = value;
	}

	/**
	 * Traitement ; assigne la date de la derni&#232re modification.<BR>
	 * CU : Aucun.
	 */
	public void setModifiedThe(String value) {
		// Same rule as setCreatedThe: value must not be null, and INITIAL_DATE is stored as
		// EMPTY_DATE.
		if (value.equalsIgnoreCase(INITIAL_DATE))
			value = EMPTY_DATE;
		this.modifiedThe = value;
	}

	/**
	 * Traitement ; assigne le site.<BR>
	 * CU : Aucun.
	 */
	public void setSite(String value) {
		this.site = value;
	}

	/**
	 * Traitement ; assigne le code statut.<BR>
	 * CU : Aucun.
	 */
	public void setStatusCode(String value) {
		this.statusCode = value;
		// The text is looked up with the identifier of the current document type, so the type must
		// be set before the status code. Otherwise type 0's identifier is used.
		setStatusText(HDStatusList.getDefault().codeToText(documentIdentifier(getDocumentType()), value));
	}

	/**
	 * Traitement ; assigne le libell&#233 du statut.<BR>
	 * CU : Aucun.
	 */
	public void setStatusText(String value) {
		this.statusText = value;
	}

	/**
	 * Traitement ; assigne le code de statut et son libell&#233.<BR>
	 * CU : Aucun.
	 */
	public void setStatusCodeAndText(String statusCode, String statusText) {
		// Stores both values as given, without the status-list lookup.
		this.statusCode = statusCode;
		this.statusText = statusText;
	}

	/**
	 * Traitement ; assigne la version.<BR>
	 * CU : Aucun.
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Traitement ; renvoie l'identifiant du type de document (MR, IR, CR ou FM, FA, DM).<BR>
	 *
	 * CU : Aucun.
	 * @param aDocumentType : type de document
	 */
	public static String documentIdentifier(int aDocumentType) {
		// Library indicator 2 selects MR, IR and CR; any other indicator selects FM, FA and DM.
		// USERDOCUMENT and unknown types give an empty string in both cases.
		if (ArcadConnection.getLibraryIndicator() == 2) {
			switch (aDocumentType) {
			case MAINTENANCEREPORT:
				return "MR";
			case INCIDENTREPORT:
				return "IR";
			case CHANGEREQUEST:
				return "CR";
			}
		} else {
			switch (aDocumentType) {
			case MAINTENANCEREPORT:
				return "FM";
			case INCIDENTREPORT:
				return "FA";
			case CHANGEREQUEST:
				return "DM";
			}
		}
		return "";
	}

	/**
	 * Traitement ; renvoie le composant associ&#233 &#224 un incident<BR>
	 *
	 * CU : Aucun.
	 * @return String : composant
	 */
	public String getComponentName() {
		return ComponentName;
	}

	/**
	 * Traitement ; renvoie le type de composant associ&#233 &#224 un incident<BR>
	 *
	 * CU : Aucun.
	 * @return String : type du composant
	 */
	public String getComponentType() {
		return ComponentType;
	}

	/**
	 * Traitement ; assigne le composant associ&#233 &#224 un incident<BR>
	 *
	 * CU : Aucun.
	 * @param aString : composant
	 */
	public void setComponentName(String aString) {
		ComponentName = aString;
	}

	/**
	 * Traitement ; assigne le type de composant associ&#233 &#224 un incident<BR>
	 *
	 * CU : Aucun.
	 * @param aString : type du composant
	 */
	public void setComponentType(String aString) {
		ComponentType = aString;
	}

	/**
	 * Contr&#244le que un objet <I>Document</I> est &#233gal &#224 l'instance grace &#224 son type, son site,
	 * son millesime et son chrono
	 *
	 * @param obj (Object) Objet &#224 comparer.
	 * @return (boolean) true s'il s'agit du m&#234me objet (identifiants identiques).
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Document)) {
			// Objects that are not Document, including null, are left to the inherited equals.
			return super.equals(obj);
		}
		// Documents are equal only when the type matches and site, millesime and chrono are all
		// non-empty and identical. A document with an empty site, millesime or chrono is not even
		// equal to itself.
		if(this.documentType== ((Document)obj).documentType && site != null && site.length()>0 && site.equals(((Document)obj).site)){
			if(millesime != null && millesime.length()>0 && millesime.equals(((Document)obj).millesime)){
				if(chrono!=null && chrono.length()>0 && chrono.equals(((Document)obj).chrono)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Renvoie la liste des fichiers li&#233s &#224 ce document
	 * @return HDLinkedFiles - Liste des fichiers li&#233s (collection)
	 */
	public HDLinkedFiles getLinkedFiles() {
		// The list is loaded once, on first access, using the millesime, chrono and type current
		// at that time. Later changes to those fields do not reload it.
		if (linkedFiles == null) {
			linkedFiles = new HDLinkedFiles();
			((HDConnector)getConnector()).getLinkedFiles(linkedFiles, millesime, chrono, this.documentType);
		}
		return linkedFiles;
	}

	/**
	 * Place la liste des fichiers li&#233s &#224 ce document.
	 * <BR>Ceux-ci sont sauvegard&#233s par <I>saveLinkedFiles()</I>.
	 */
	public void setLinkedFiles(HDLinkedFiles linkedFiles){
		// A list set here replaces any cached list without reading from the connector, and it is
		// what saveLinkedFiles writes.
		this.linkedFiles = linkedFiles;
	}

	/**
	 * Appel &#224 la fonction d'enregistrement des fichiers li&#233s
	 */
	public boolean saveLinkedFiles(){
		// getLinkedFiles runs first and goes through getConnector(), so the connector is set
		// before super.getConnector() is read. An empty list saves nothing and counts as success.
		if(getLinkedFiles().size()>0){
			return ((HDConnector) super.getConnector()).saveLinkedFiles(linkedFiles, millesime, chrono, this.documentType);
		}
		return true;
	}
	
	/** Supprime tous les fichiers li&#233s pour le document courant */
	public boolean removeLinkedFiles(){
		// This goes through getConnector(), which sets the connector when none was set earlier.
		boolean ok = ((HDConnector) getConnector()).removeLinkedFiles(millesime, chrono, this.documentType);
		// The cached list is cleared only when the removal succeeded. getLinkedFiles may load the
		// list first.
		if (ok) getLinkedFiles().clear();
		return ok;
	}

	/** Renvoie le status de version du document.
	 * @return String - le status de version
	 */
	public String getVersionStatus() {
		return versionStatus;
	}

	/** assigne le status de version du document
	 * @param versionStatus
	 */
	public void setVersionStatus(String versionStatus) {
		this.versionStatus = versionStatus;
	}

}
