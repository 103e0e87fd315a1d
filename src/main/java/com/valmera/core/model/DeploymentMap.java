package com.valmera.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.DeploymentMapConnector;
import com.ibm.as400.access.IFSFile;

/**
 * Represente un lien de duplication
 * @arct.type Entity
 * @arct.spec DeploymentMap
 */

public class DeploymentMap extends CoreEntity {

	/** Code de l'application */
	private String applicationCode;

	/** Identifiant d'environnement (ce lien appartient &#224 l'environnement des <I>DeploymentMap</I> (parent)) */
	private String environmentId;
	
	/** Identifiant d'environnement &#233tendu */
	private String extendedEnvironmentId;

	/** Code du r&#233pertoire IFS (ce lien appartient au r&#233pertoire IFS des <I>DeploymentMap</I> (parent)) */
	private String IFSDirectoryCode;

	/** Nom du r&#233pertoire IFS (ce lien appartient au r&#233pertoire IFS des <I>DeploymentMap</I> (parent)) */
	private String IFSDirectoryName;

	/** Num&#233ro de s&#233quence associ&#233 au lien entre un r&#233pertoire IFS, un environnement et une application (ce lien appartient aux <I>DeploymentMap</I>) */
	private int mapSequence;

	/** R&#233pertoire IFS source (sous-r&#233pertoire) */
	private String sourceSubDirectory = "";

	/** Filtre des &#233lements &#224 transfer&#233r */
	private String filter = "";

	/** R&#233pertoire IFS destination */
	private String destinationDirectory = "";

	/**	Etat de la validit&#233 */
	private boolean validationStatus = false;

	/**	Etat de la validit&#233 du r&#233pertoire source */
	private boolean sourceStatus = false;

	/**	Etat de la validit&#233 du r&#233pertoire destination */
	private boolean destinationStatus = false;
	
	/**	Message */
	protected String statusMessage;

	/** Origine du lien : serveur ou programme */
	private String supplier;

	/** Constante "StatutServeur" */
	public static final String FROM_SERVER = "fromserver";

	/** Constante "StatutServeur" */
	public static final String FROM_PROGRAM = "fromprogram";

	public DeploymentMap(String supplier) {
		super();
		this.supplier = supplier;
	}

	public IArcadCollectionItem duplicate() {
		DeploymentMap map = new DeploymentMap(supplier);
		map.setApplicationCode(applicationCode);
		map.setEnvironmentId(environmentId);
		map.setExtendedEnvironmentId(extendedEnvironmentId);
		map.setIFSDirectoryCode(IFSDirectoryCode);
		map.setIFSDirectoryName(IFSDirectoryName);
		map.setMapSequence(mapSequence);
		map.setSourceSubDirectory(getSourceSubDirectory());
		map.setFilter(filter);
		map.setDestinationDirectory(destinationDirectory);
		// These direct copies must stay after the setter calls above. Each of those setters reruns
		// a check that rewrites the copy's status flags, so copying the flags earlier would lose
		// the original's values. statusMessage is not copied; the copy keeps whatever its own
		// setter checks wrote.
		map.validationStatus = validationStatus;
		map.sourceStatus = sourceStatus;
		map.filter = filter;
		map.destinationStatus = destinationStatus;

		map.supplier = supplier;

		return map;
	}

	/**
	 * Renvoie le connecteur associ&#233 &#224 l'objet DeploymentMap
	 *
	 * @return ArcadConnector - Connecteur associ&#233 &#224 l'objet DeploymentMap
	 */
	@Override
	public ArcadConnector getConnector() {
		// Falls back to the shared deployment-map connector only when none was set; a connector
		// set earlier is kept.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getDeploymentMapConnector());
		return super.getConnector();
	}

	/**
	 * Suppression du lien de duplication dans la base
	 */
	public boolean deleteDeploymentMap() {
		// The connector must be a DeploymentMapConnector; one of another type set through
		// setConnector fails the cast.
		return ((DeploymentMapConnector)getConnector()).deleteDeploymentMap(this);
	}

	/**
	 * Renvoie le message du statut associ&#233 &#224 la validit&#233
	 * @return String - Le message du statut
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Ajout d'un lien de duplication dans la base.
	 * <br>Rien n'est fait si le statut du lien n'est pas valide.
	 *
	 * @return boolean - true on succes.
	 */
	public boolean addDeploymentMap() {
		// verification sur la validit&#233 du deptMap
		boolean status = getValidationStatus();
		// validationStatus changes only in defineStatus, never in the setters, so defineStatus
		// must have returned true before this call. Otherwise nothing is sent and false is
		// returned.
		if (status) {
			status = ((DeploymentMapConnector)getConnector()).addDeploymentMap(this);
			// prend possession des entit&#233s
			if (status) {
				// After a successful insert, the origin becomes FROM_SERVER.
				setSupplier(FROM_SERVER);
			}
		}
		return status;
	}

	/**
	 * Contr&#244le que un objet <I>DeploymentMap</I> est &#233gal &#224 l'instance grace &#224 son application,
	 * son environnement, son r&#233pertoire IFS (code et nom) et son num&#233ro de s&#233quence
	 *
	 * @param obj - Objet &#224 comparer.
	 * @return boolean - true s'il s'agit du m&#234me objet.
	 */
	public boolean equals(Object obj) {
		// Null and objects that are not DeploymentMap are unequal.
		if (!(obj instanceof DeploymentMap)) {
			return false;
		}
		DeploymentMap dm = (DeploymentMap)obj;
		// The four string fields of this instance must be non-null, or a NullPointerException is
		// thrown; those of obj may be null. extendedEnvironmentId, the directories, the filter and
		// the status flags play no part.
		if(applicationCode.equals(dm.getApplicationCode()) &&
				environmentId.equals(dm.getEnvironmentId()) &&
				IFSDirectoryCode.equals(dm.getIFSDirectoryCode()) &&
				IFSDirectoryName.equals(dm.getIFSDirectoryName())&&
				mapSequence == dm.getMapSequence()){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Renvoie le libell&#233 associ&#233 &#224 l'objet <I>DeploymentMap</I>
	 * @return String - Une cha&#238ne de caract&#232res, <I>null</I> dans le cas
	 * pr&#233sent
	 */
	public String getLabel() {
		// Always null.
		return null;
	}

	/**
	 * Contr&#244le simple du statut
	 * verification du statut source.
	 * @return boolean : le statut def s'il y a erreur
	 */

	public boolean defineSourceStatus(boolean checkIsExist) {
		sourceStatus = true;
		// Null and "*ALL" (trimmed, any case) count as valid without further tests. Otherwise the
		// rules are tried in order, and the first one broken sets statusMessage and skips the
		// rest. A value of spaces only is not empty here, so it fails the leading-slash rule.
		if (sourceSubDirectory != null && !(sourceSubDirectory.trim().equalsIgnoreCase("*ALL"))) {
			if (sourceSubDirectory.length() == 0){
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.empty");
				sourceStatus = false; 
			} else if (!sourceSubDirectory.startsWith("/")) {
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.startWith");
				statusMessage = StringTools.substitute(statusMessage, "$1", "/");
				statusMessage = StringTools.substitute(statusMessage, "$2", sourceSubDirectory);
				sourceStatus = false;
			} else if (sourceSubDirectory.endsWith("/")) {
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.endWith");
				statusMessage = StringTools.substitute(statusMessage, "$1", "/");
				statusMessage = StringTools.substitute(statusMessage, "$2", sourceSubDirectory);
				sourceStatus = false;
			} else if (sourceSubDirectory.indexOf("*") != -1) {
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.noStar");
				statusMessage = StringTools.substitute(statusMessage, "$1", sourceSubDirectory);
				sourceStatus = false;
			} else if (checkIsExist) {
				try {
					// v&#233rification de l'existence du r&#233pertoire
					String dir = getCollection().getIfsDirectory().getValue() + sourceSubDirectory;
					IFSFile file = new IFSFile(ArcadConnection.getAS400(), dir);
					if (!file.exists()) {
						statusMessage =  Labels.resString("DeploymentMap.IFSstatus.notExists");
						statusMessage = StringTools.substitute(statusMessage, "$1", dir);
						sourceStatus = false;
					}
				} catch (Exception e) {
					// Any exception here, including one raised for a map outside a DeploymentMaps
					// collection, is only logged and leaves sourceStatus true.
					MessageManager.addException(e, 1);
				}
			}
		}
		return sourceStatus;
	}

	/**
	 * verification du statut du filtre non &#233l&#233mentaire.
	 * verification du statut source.
	 * @return boolean : le statut def s'il y a erreur
	 */

	public boolean defineFilterStatus() {
		// This check writes sourceStatus, the same flag that defineSourceStatus uses, so running
		// it after a source check replaces that result. Both rules are tested even after one
		// fails; when both fail, the message is the one about stars. A null or empty filter
		// passes.
		sourceStatus = true;
		if (filter != null){
			// Ne contient pas de s&#233parateur IFS
			if (filter.indexOf("/") != -1) {
				statusMessage = Labels.resString("DeploymentMap.filterStatus.noIFSseparator");
				statusMessage = StringTools.substitute(statusMessage, "$1", "/");
				statusMessage = StringTools.substitute(statusMessage, "$2", filter);
				sourceStatus = false;
			}
			// Un seul maximum, defini les filtre joker comme *.xxx ou *.dds
			if ((filter.indexOf("*") != -1) && (filter.indexOf("*") != filter.lastIndexOf("*"))) {
				statusMessage = Labels.resString("DeploymentMap.filterStatus.stars");
				statusMessage = StringTools.substitute(statusMessage, "$1", filter);
				sourceStatus = false;
			}
		}
		return sourceStatus;
	}

	/**
	 * Contr&#244le simple du statut
	 * verification du statut destination.
	 * @return boolean : le statut def s'il y a erreur
	 */

	public boolean defineDestinationStatus(boolean checkIfExists) {
		destinationStatus = true;
		// Null and the keywords *NONE, *ENV and *REF (trimmed, any case) pass untested. Unlike the
		// source check, these tests are not chained with else. Every rule runs and each failure
		// overwrites statusMessage, so the message names the last rule broken. An empty value
		// fails both the empty test and the leading-slash test, and ends with the leading-slash
		// message.
		if (destinationDirectory != null && !(destinationDirectory.trim().equalsIgnoreCase("*NONE") || destinationDirectory.trim().equalsIgnoreCase("*ENV") || destinationDirectory.trim().equalsIgnoreCase("*REF"))) {
			if (destinationDirectory.length() == 0){
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.empty");
				destinationStatus = false; 
			}
			if (!destinationDirectory.startsWith("/")) { // commence par le s&#233parateur
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.startWith");
				statusMessage = StringTools.substitute(statusMessage, "$1", "/");
				statusMessage = StringTools.substitute(statusMessage, "$2", destinationDirectory);
				destinationStatus = false;
			}
			if (destinationDirectory.endsWith("/")) { // pas terminer par le s&#233parateur
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.endWith");
				statusMessage = StringTools.substitute(statusMessage, "$1", "/");
				statusMessage = StringTools.substitute(statusMessage, "$2", destinationDirectory);
				destinationStatus = false;
			}
			if (destinationDirectory.indexOf("*") != -1) {
				statusMessage = Labels.resString("DeploymentMap.IFSstatus.noStar");
				statusMessage = StringTools.substitute(statusMessage, "$1", destinationDirectory);
				destinationStatus = false;
			}
			// The existence test runs whenever checkIfExists is true, even when a syntax rule has
			// already failed.
			if (checkIfExists) {
				try {
					// v&#233rification de l'existence du r&#233pertoire
					IFSFile file = new IFSFile(ArcadConnection.getAS400(), destinationDirectory);
					if (!file.exists()) {
						statusMessage =  Labels.resString("DeploymentMap.IFSstatus.notExists");
						statusMessage = StringTools.substitute(statusMessage, "$1", destinationDirectory);
						destinationStatus = false;
					}
				} catch (Exception e) {
					MessageManager.addException(e, 1);
				}
			}
		}
		return destinationStatus;
	}

	/**
	 * Contr&#244le simple du statut
	 *
	 * @param checkSourceExists - Faut-il v&#233rifier que le r&#233pertoire source existe ?
	 * @param checkDestinationExists - Faut-il v&#233rifier que le r&#233pertoire destination existe ?
	 * @return boolean - true si tout est OK, false = erreur
	 */
	public boolean defineStatus(boolean checkSourceExists, boolean checkDestinationExists) {
		// Checks run in the order source, destination, filter, and stop at the first failure, so
		// statusMessage then describes that failure. statusMessage is never cleared, so read it
		// only after a false result.
		validationStatus = defineSourceStatus(checkSourceExists);
		if (!validationStatus) return validationStatus;
		validationStatus = defineDestinationStatus(checkDestinationExists);
		if (!validationStatus) return validationStatus;
		validationStatus = defineFilterStatus();
		return validationStatus;
	}

	/**
	 * Collection auquel appartient ce lien de duplication.
	 * Renvoie <I>null</I> s'il n'est pas dans une collection.
	 *
	 * @return DeploymentMaps - La collection parente
	 */
	protected DeploymentMaps getCollection() {
		// Also null when the parent is another kind of collection.
		ArcadCollection c = super.getParent();
		if (c instanceof DeploymentMaps) {
			return (DeploymentMaps)c;
		}
		return null;
	}

	/**
	 * Renvoie le code de l'application
	 * @return String - Le code de l'application sous la forme d'une cha&#238ne de caract&#232res
	 */
	public String getApplicationCode() {
		return applicationCode;
	}

	/**
	 * Place un code d'application
	 * @param applicationCode - Le code de l'application sous la forme d'une cha&#238ne de caract&#232res
	 */
	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	/**
	 * Renvoie le r&#233pertoire IFS destination du lien de duplication
	 * @return String - Le r&#233pertoire IFS sous la forme d'une cha&#238ne de caract&#232res
	 */
	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	/**
	 * Place le r&#233pertoire IFS destination du lien de duplication
	 * @param destinationDirectory - Le r&#233pertoire IFS sous la forme d'une cha&#238ne de caract&#232res
	 */
	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
		// Runs the syntax checks only, without the existence test. This updates destinationStatus
		// and possibly statusMessage, but not validationStatus.
		defineDestinationStatus(false);
	}

	/**
	 * Renvoie une cha&#238ne de caract&#232res d&#233signant l'environnement auquel appartient le lien de duplication
	 * @return String - Un environnement
	 */
	public String getEnvironmentId() {
		return environmentId;
	}

	/**
	 * Sp&#233cifie une cha&#238ne de caract&#232res d&#233signant l'environnement auquel appartient le lien de duplication
	 * @param environmentId - Une cha&#238ne de caract&#232res d&#233signant un environnement
	 */
	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	/**
	 * Renvoie une cha&#238ne de caract&#232res d&#233signant l'environnement &#233tendu auquel appartient le lien de duplication
	 * @return String - Un environnement
	 */
	public String getExtendedEnvironmentId() {
		return extendedEnvironmentId;
	}

	/**
	 * Sp&#233cifie une cha&#238ne de caract&#232res d&#233signant l'environnement &#233tendu auquel appartient le lien de duplication
	 * @param extendedEnvironmentId - Une cha&#238ne de caract&#232res d&#233signant un environnement &#233tendu.
	 */
	public void setExtendedEnvironmentId(String extendedEnvironmentId) {
		this.extendedEnvironmentId = extendedEnvironmentId;
	}

	/**
	 * Renvoie le masque (filtre) utilis&#233 pour la recopie du lien de duplication
	 * @return String - Le masque/filtre utilis&#233 pour la recopie sous la forme d'une cha&#238ne de caract&#232res
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * Place le masque (filtre) utilis&#233 pour la recopie du lien de duplication
	 * @param filter - Le masque/filtre utilis&#233 pour la recopie sous la forme d'une cha&#238ne de caract&#232res
	 */
	public void setFilter(String filter) {
		this.filter = filter;
		// Updates sourceStatus and possibly statusMessage, but not validationStatus.
		defineFilterStatus();
	}

	/**
	 * Renvoie une cha&#238ne de caract&#232res d&#233signant le code du r&#233pertoire IFS auquel appartient le lien de duplication
	 * @return String - Le code du r&#233pertoire IFS
	 */
	public String getIFSDirectoryCode() {
		return IFSDirectoryCode;
	}

	/**
	 * Place un code de r&#233pertoire IFS
	 * @param directoryCode - un code de r&#233pertoire IFS
	 */
	public void setIFSDirectoryCode(String directoryCode) {
		IFSDirectoryCode = directoryCode;
	}

	/**
	 * Renvoie le num&#233ro de s&#233quence du lien de duplication
	 * @return Renvoie le num&#233ro de s&#233quence du lien de duplication
	 */
	public int getMapSequence() {
		return mapSequence;
	}

	/**
	 * Place le num&#233ro de s&#233quence du lien de duplication
	 * @param mapSequence - le num&#233ro de s&#233quence
	 */
	public void setMapSequence(int mapSequence) {
		this.mapSequence = mapSequence;
	}

	/**
	 * Renvoie une cha&#238ne de caract&#232res d&#233signant le r&#233pertoire IFS source du lien de duplication
	 * @return String - Un r&#233pertoire IFS
	 */
	public String getSourceSubDirectory() {
		return sourceSubDirectory;
	}

	/**
	 * Sp&#233cifie une cha&#238ne de caract&#232res d&#233signant le r&#233pertoire IFS source du lien de duplication
	 * @param sourceSubDirectory - Une cha&#238ne de caract&#232res d&#233signant un r&#233pertoire IFS
	 */
	public void setSourceSubDirectory(String sourceSubDirectory) {
		this.sourceSubDirectory = sourceSubDirectory;
		// Runs the syntax checks only, without the existence test; validationStatus is left
		// unchanged.
		defineSourceStatus(false);
	}

	/**
	 * Etat de la validation
	 * @return boolean - true si le lien est valide
	 */
	public boolean getValidationStatus(){
		// Stays false until defineStatus succeeds.
		return validationStatus;
	}

	public String getIFSDirectoryName() {
		return IFSDirectoryName;
	}

	public void setIFSDirectoryName(String directoryName) {
		IFSDirectoryName = directoryName;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

}
