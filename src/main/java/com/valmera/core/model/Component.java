package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.INodeEntity;
import com.valmera.core.tools.IfsTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Informations sur un composant d'application. (Objet source) Cette classe est
 * une des classes principales du modèle.
 * 
 */
public class Component extends CoreEntity implements IApplicationLinked,
		IVersionLinked, IEnvironmentLinked, IComponentLinked, INodeEntity {

	/**
	 * Cached hash code.
	 */
	private int hashCode = Integer.MIN_VALUE;

	/*** ACTIONS ***********************************************************************************/
	/**
	 * Constante : Add.
	 */
	public final static String ACTION_ADD = "A";
	/**
	 * Constante : Cancel.
	 */
	public final static String ACTION_CANCEL = "C";
	/**
	 * Constante : Check out.
	 */
	public final static String ACTION_CHECKOUT = "I";
	/**
	 * Constante : Delete
	 */
	public final static String ACTION_DELETE = "S";
	/**
	 * Constante : Réservé.
	 */
	public final static String ACTION_RESERVED = "R";
	/**
	 * Constante : Update.
	 */
	public final static String ACTION_UPDATE = "M";
	/**
	 * Constante : Utilisé.
	 */
	public final static String ACTION_USED = "T";
	/**
	 * Constante : mise à jour des données.
	 */
	public final static String ACTION_UPDATE_DATA = "U";
	/**
	 * Constante : SCM spécifique : suppression.
	 */
	public final static String ACTION_SCM_DLT = "X";
	/**
	 * Constante : SCM spécifique : annulation.
	 */
	public final static String ACTION_SCM_CNCL = "Z";
	/**
	 * Constante : Rien.
	 */
	public final static String ACTION_NONE = "_";
	/**
	 * Préfixe des fichiers Physiques.
	 */
	public static final String PF = "PF";
	/**
	 * Type de gestion de données "*RPL".
	 */
	public static final String DTAMGTTYPE_RPL = "*RPL";
	/**
	 * Identificateur de type de source d'un composant représentant un fichier de messages.
	 */
	public static final String MSGF = "*MSGF";

	/*** ATTRIBUTS *********************************************************************************/
	/**
	 * Version.
	 */
	private Version version;
	/**
	 * Nom du composant.
	 */
	private String name = "";
	/**
	 * Nom complet (IFS uniquement).
	 */
	private String fullName = "";
	/**
	 * Nom interne (IFS uniquement).
	 */
	private String internalName = "";
	/**
	 * Code application.
	 */
	private String applicationCode = "";
	/**
	 * Repository du composant.
	 */
	private String repository = "";
	/**
	 * Type source du composant.
	 */
	private String sourceType = "";
	/**
	 * Type objet du composant.
	 */
	private String objectType = "";
	/**
	 * Description du composant.
	 */
	private String description = "";
	/**
	 * Description fonctionnelle du composant.
	 */
	private String functionalDescription = "";
	/**
	 * Nom du fichier (nom du source du composant).
	 */
	private String sourceFile = "";
	/**
	 * Bibliothèque (source) du composant.
	 */
	private String sourceLibrary = "";
	/**
	 * Bibliothèque source de la version, peu remplie.
	 */
	private String sourceVersionLibrary = "";
	/**
	 * Bibliothèque objet du composant.
	 */
	private String objectLibrary = "";
	/**
	 * Auteur de la création dans la version.
	 */
	private String author = "";
	/**
	 * Version de création.
	 */
	private String createInVersion = "";
	/**
	 * Date de création.
	 */
	private String createdThe = "";
	/**
	 * Heure de création.
	 */
	private String createdAt = "";
	/**
	 * Version de suppression.
	 */
	private String deletedInVersion = "";
	/**
	 * Date de suppression.
	 */
	private String deletedThe = "";
	/**
	 * Heure de suppression.
	 */
	private String deletedAt = "";
	/**
	 * Attribut (PF) du composant.
	 */
	private String attribut = "";
	/**
	 * Version de référence (lien avec la version d'origine si récupération).
	 */
	private String referenceVersion = "";
	/**
	 * Version de lock (si composant verrouillé).
	 */
	private String lockVersion = "";
	/**
	 * Bibliothèque de lock (si composant verrouillé) est utilisé conjointement
	 * avec le lockversion.
	 */
	private String lockLibrary = "";
	/**
	 * Indique si le composant appartient à la version de référence.
	 */
	private boolean fromReference;
	/**
	 * Type de compilation.
	 */
	private String compilType = "";
	/**
	 * Action.
	 */
	private String action = "";
	/**
	 * Affichage de l'action.
	 */
	private String displayAction = "";
	/**
	 * Modifieur.
	 */
	private String modifier = "";
	/**
	 * Date de la dernière mise à jour du source (format court).
	 */
	private String updateSourceThe = "";
	/**
	 * Heure de la dernière mise à jour du source.
	 */
	private String updateSourceAt = "";
	/**
	 * Compilé.
	 */
	private boolean Compiled = false;
	/**
	 * Date de la dernière compilation.
	 */
	private String compiledThe = "";
	/**
	 * Heure de la dernière compilation.
	 */
	private String compiledAt = "";
	/**
	 * Date de déclaration dans la version.
	 */
	private String declaredThe = "";
	/**
	 * Indique si le composant existe ou non.
	 */
	private boolean componentExists = false;
	/**
	 * Indique si l'entité est filtré suivant son action.
	 */
	private boolean actionFiltered = false;
	/**
	 * Indique si l'entité est mis à jour.
	 */
	private boolean updated = false;
	/**
	 * Indique si le composant peut être edité.
	 */
	private boolean _canBeEdited = false;
	/**
	 * Indique si le composant possède un lien avec l'ILE.
	 */
	private boolean _hasIleLink = false;
	/**
	 * Bibliothèque d'extraction des sources.
	 */
	private String editLibrary = "";
	/**
	 * Version d'extraction des sources.
	 */
	private String editVersion = "";
	/**
	 * Nom du fichier d'extraction du source du composant.
	 */
	private String editFileName = "";
	/**
	 * Last Source Library in Creation Version.
	 */
	private String creationSourceLibrary = "";
	/**
	 * Last Object Library in Creation Version.
	 */
	private String creationObjectLibrary = "";

	/**
	 * Unframed object. Used to manage checkout a component.
	 */
	private CheckoutReference checkoutReference = null;
	/**
	 * Unframed object. Used to manage the source header of a component.
	 */
	private ComponentHeader header = null;
	/**
	 * Unframed object. Used to manage the database management informations.
	 */
	private String dataManagementType = null;
	/**
	 * Unframed object. Used to manage the database management informations.
	 */
	private String dataManagementOption = null;
	/**
	 * Unframed object. Used for reading the component sources.
	 */
	private SourceLines sourceLines = null;
	/**
	 * Flag indicating if sources have been loaded into memory.
	 */
	boolean sourceLoaded = false;
	/**
	 * List of homonyms for the component.<br>
	 * Created and filled by the connector on first access.
	 */
	private Components homonyns = null;
	/**
	 * The functional tree load or not in memory.
	 * @see FunctionalItems
	 * @see #getFuntionalTree()
	 * @see #clearFunctionalTree()
	 * @see #read_functionalTree()
	 */
	private FunctionalItems functionalTree = null;
	/**
	 * The filtered functional tree load or not in memory.
	 * 
	 * @see FunctionalItems
	 * @see #getFilteredFuntionalTree()
	 * @see #read_filteredFunctionalTree()
	 */
	private FunctionalItems filteredFunctionalTree = null;
	/**
	 * Alias (0-ALIAS) du composant
	 */
	private String alias = "";

	/**
	 * Linked variables to the component
	 */
	private ApplicationVariables linkedVariables;
	/**
	 * Created and cleared by populateXrefLevelInfos; it stays null until that method is first
	 * called.
	 */
	private XRefLevelInfos xrefLevelInfos = null;
	/**
	 * These change flags drive isRenamed and the combined labels of getActionText; assignTo copies
	 * them.
	 */
	protected boolean renamed = false;
	protected boolean sourceTypeChanged = false;
	protected boolean sourceFileChanged = false;
	protected boolean sourceLocationChanged = false;
	protected boolean objectLocationChanged = false;
	protected String newObjectName = "";
	protected String newObjectType = "";
	/***
	 * Type de gestion de données
	 */
	protected String versionDataManagement;
	/***
	 * Option de GDD
	 */
	protected String versionDataCopyOption;
	/***
	 * Nom du PGM de migration sur la version en développement
	 */
	protected String versionMigrationPgm;
	/***
	 * Surcharge du fichier à migrer sur la version en développement
	 */
	protected String versionMigrationPgmOvr;
	/***
	 * Surcharge du fichier ancienne version pour la migration sur la version en
	 * développement
	 */
	protected String versionMigrationOldFile;
	private boolean compileFromLibl = false;

	private AbstractXRefLink link = null;

	private String procedureName;

	/**
	 * Current environment ID
	 */
	protected String currentEnvironmentID = "";
	/**
	 * Set by the four-argument read_sourceLocalization and cleared whenever the edit library is
	 * reset with localization.
	 */
	protected boolean sourceLocalized;
	/**
	 * Lock used to assess if a component informations has been read before or not.
	 */
	protected boolean hasIFSInfosBeenRead = false;
	/**
	 * Empty means no version path is set; getIfsVersionPath then returns the full name.
	 */
	protected String ifsVersionPath;
	/**
	 * @see #getLastErrorMessage()
	 * @see #setLastErrorMessage(String)
	 */
	private String lastErrorMessage = null;

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}
	/**
	 * Contains the last error message got from the server for this component.
	 * @return
	 */
	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public String getSourceEditorType() {
		return sourceEditorType;
	}

	public void setSourceEditorType(String sourceEditorType) {
		this.sourceEditorType = sourceEditorType;
	}

	private String sourceEditorType;
	/**
	 * Reads editor type used to edit this component. True if success, false if not.
	 * 
	 * @return
	 */
	public boolean read_ComponentEditorType() {
		ComponentConnector cc =((ComponentConnector) getConnector());
		return cc.read_ComponentEditorType(this);
	}

	/**
	 * Constructor
	 */
	public Component() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param version a version object.
	 */
	public Component(Version version) {
		this();
		this.setVersion(version);
	}

	/**
	 * Constructor
	 * 
	 * @param version a version object.
	 * @param name component's name.
	 * @param sourcetype component's source type.
	 * @param objecttype component's object type.
	 */
	public Component(Version version, String name, String sourcetype, String objecttype) {
		this(version);
		this.setVersion(version);
		this.setName(name);
		this.setSourceType(sourcetype);
		this.setObjectType(objecttype);
	}

	/**
	 * Constructor
	 * 
	 * @param version a version object.
	 * @param name component's name.
	 * @param appcode component's application code.
	 * @param sourcetype component's source type.
	 * @param objecttype component's object type.
	 */
	public Component(Version version, String name, String appcode, String sourcetype, String objecttype) {
		this(version, name, sourcetype, objecttype);
		// Set after the version, so an explicit application code overrides the one taken from the
		// version.
		this.setApplicationCode(appcode);
	}

	/**
	 * Convert this component into an IFS file component.
	 * 
	 * @param compoName the new value of the component's full name.
	 */
	public void convertToIFS(String compoName) {
		// Both types are set before readIFSInfos, which does nothing unless the source type is
		// _STMF. setFullName comes first so that a new name clears the read flag and the read
		// really happens.
		setSourceType("_STMF");
		setObjectType("_STMF");
		setFullName(compoName);
		readIFSInfos();
	}

	/**
	 * Get the connector
	 * 
	 */
	@Override
	public ArcadConnector getConnector() {
		// The component connector is attached lazily on first use, so a connector set earlier is
		// kept.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getComponentConnector());
		}
		return super.getConnector();
	}

	/**
	 * Icon ID calculation Used in all the interface
	 * 
	 * @param c a component
	 */
	public static void calcIconID(Component c) {
		String sourcetype = c.getSourceType();
		String objecttype = c.getObjectType();
		// Short source types are padded to at least four characters so that substring(0, 4) below
		// cannot throw. Only the local copy is padded; the component's source type is left
		// unchanged.
		if (sourcetype.length() < 4) {
			sourcetype = StringTools.pad(sourcetype, 4);
		}
		// Tests run in order and the first match wins. Any source type starting with one of these
		// prefixes becomes PGM when the object type is *PGM or empty. For example, SQLTRG with an
		// empty object type gets PGM, not SQLTRG. "CL" also covers "CLP".
		if ((sourcetype.startsWith("RPG")
				|| sourcetype.startsWith("CBL")
				|| sourcetype.startsWith("RPT")
				|| sourcetype.startsWith("CLP")
				|| sourcetype.startsWith("CL")
				|| sourcetype.startsWith("OCL")
				|| sourcetype.startsWith("SQL")
				|| sourcetype.equals("ILEPGM")) && (objecttype.equals("*PGM") || objecttype.equals(""))) {
			c.setIconID("PGM");
		} else {
			if (sourcetype.substring(0, 4).equals("DSPF")) {
				c.setIconID("DSPF");
			} else if (sourcetype.substring(0, 4).equals("PRTF")) {
				c.setIconID("PRTF");
			} else if (sourcetype.equals("SQLTRG")) {
				c.setIconID("SQLTRG");
			} else if (sourcetype.equals("SYSTRG")) {
				c.setIconID("SYSTRG");
			} else if (sourcetype.startsWith("*CLS")) {
				c.setIconID("CLS");
			} else if (sourcetype.equals("*JOBD")) {
				c.setIconID("JOBD");
			} else if (sourcetype.equals("*MSGQ")) {
				c.setIconID("MSGQ");
			} else if (sourcetype.equals("*OUTQ")) {
				c.setIconID("OUTQ");
			} else if (sourcetype.equals("*PNLGRP")) {
				c.setIconID("PNLGRP");
			} else if (sourcetype.equals("ILESRVPGM")) {
				c.setIconID("SRVPGM");
			} else if(sourcetype.equals("MACRO_STD")) {
				c.setIconID("ICO_MACRO");
			} else if (sourcetype.equals("MENU") || sourcetype.equals("MNUDDS")) {
				c.setIconID("MENU");
			} else if (sourcetype.startsWith("PF")) {
				c.setIconID("PF");
			} else if (sourcetype.startsWith("LF")) {
				c.setIconID("LF");
			} else if (sourcetype.startsWith("TABLE")) {
				c.setIconID("TABLE");
			} else if (sourcetype.startsWith("INDEX")) {
				c.setIconID("INDEX");
			} else if (sourcetype.startsWith("SQLPRC")) {
				c.setIconID("SQLPRC");
			} else if (sourcetype.startsWith("SQLUDF")) {
				c.setIconID("SQLUDF");
			} else if (sourcetype.equals("SQLALIAS") || sourcetype.equals("SQLMASK") || sourcetype.equals("SQLPERM")) {
				c.setIconID(sourcetype);
			} else if (sourcetype.startsWith("VIEW")) {
				c.setIconID("VIEW");
			} else if (sourcetype.startsWith("TXT")) {
				c.setIconID("TXT");
			} else if (sourcetype.equals("SAVF")) {
				c.setIconID("SAVF");
			} else if (sourcetype.startsWith("CMD") || sourcetype.equals("*CMD")) {
				c.setIconID("CMD");
			} else if (objecttype.equals("*MODULE")) {
				c.setIconID("MODULE");
			} else if (objecttype.equals("*SRVPGM")) {
				c.setIconID("SRVPGM");
			} else if (objecttype.equals("*DTAARA")) {
				c.setIconID("DTAARA");
			} else if (objecttype.equals("*BNDDIR")) {
				c.setIconID("BNDDIR");
			} else if (sourcetype.equals("PNLGRP")) {
				c.setIconID("PNLGRP");
			} else if (sourcetype.equals("*FILE")) {
				c.setIconID("FILE");
			} else if (sourcetype.equals("_STMF")) {
				c.setIconID("IFS");
			} else if (objecttype.equals("*MSGF")) {
				c.setIconID("MSGF");
			} else if (objecttype.equals("*MSGD")) {
				c.setIconID("MSGID");
			} else {
				c.setIconID("CMP");
			}
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the applicationCode
	 */
	public String getApplicationCode() {
		return applicationCode;
	}

	/**
	 * @param applicationCode the applicationCode to set
	 */
	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	/**
	 * @return the sourceType
	 */
	public String getSourceType() {
		return sourceType;
	}

	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * Two empty entries by default, so getExtendedAttribute adds nothing until subtypes are set.
	 */
	private String[] subtypes = new String[] { "", "" };

	public String[] getSubtypes() {
		return subtypes;
	}

	public void setSubtypes(String[] subtypes) {
		this.subtypes = subtypes;
	}

	/**
	 * @return the sourceLibrary
	 */
	public String getSourceLibrary() {
		return sourceLibrary;
	}

	/**
	 * @param sourceLibrary the sourceLibrary to set
	 */
	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
		// Setting the source library also resets the edit library. Set a different edit library
		// afterwards, not before.
		this.editLibrary = sourceLibrary;
	}
	/**
	 * Set source library and reset source localization.
	 * @param sourceLibrary
	 */
	public void setSourceLibraryAndSourceLocalized(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
		this.setEditLibraryAndSourceLocalized(sourceLibrary);
	}

	/**
	 * @return the sourceFile
	 */
	public String getSourceFile() {
		return sourceFile;
	}

	/**
	 * @param sourceFile the sourceFile to set
	 */
	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
		// Setting the source file also resets the edit file name. Set a different edit file name
		// afterwards, not before.
		this.editFileName = sourceFile;
	}

	/**
	 * @return the sourceVersionLibrary if not blank, otherwise the objectLibrary
	 */
	public String getObjectVersionLibrary() {
		// A non-blank source version library takes precedence over the object library.
		if (!StringTools.isBlank(this.sourceVersionLibrary)) {
			return sourceVersionLibrary;
		}
		return objectLibrary;
	}

	/**
	 * @return the objectLibrary
	 */
	public String getObjectLibrary() {
		return objectLibrary;
	}

	/**
	 * @param objectLibrary the objectLibrary to set
	 */
	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	/**
	 * @return the Attribut
	 * @see #getExtendedAttribute()
	 */
	public String getAttribut() {
		return attribut;
	}

	/**
	 * Use this method instead of {@link #getAttribut()} to get all the attributes in one String.
	 * @return
	 */
	public String getExtendedAttribute() {
		// Subtypes are appended with "-". When an attribute is set, a subtype starting with it is
		// skipped. For example, attribute "PF" with subtypes {"PF38", "SRC"} gives "PF-SRC". A
		// blank attribute with {"A", "B"} gives "A-B".
		StringBuilder sb = new StringBuilder(attribut);
		String sep = "";
		boolean none = StringUtils.isBlank(attribut);
		if (!none) {
			sep = "-";
		}
		for (String s : subtypes) {
			// When no attribute is set, every non-blank subtype is kept. The separator is only
			// added before the second and later parts.
			if (!StringUtils.isBlank(s) && (none || !s.startsWith(attribut))) {
				sb.append(sep).append(s);
				sep = "-";
			}
		}
		return sb.toString();
	}

	/**
	 * @param attribut the Attribut to set
	 */
	public void setAttribut(String attribut) {
		this.attribut = attribut;
	}

	/**
	 * @return the CompilType
	 */
	public String getCompilType() {
		// With no explicit compilation type set, one is derived from the source and object types
		// on each call.
		if (compilType == null || compilType.equals("")) {
			return Conversions.getCompilationType(sourceType, objectType);
		}
		return compilType;
	}

	/**
	 * @param compilType the CompilType to set
	 */
	public void setCompilType(String compilType) {
		this.compilType = compilType;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @return the createdAt
	 */
	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * @return the createdThe
	 */
	public String getCreatedThe() {
		return createdThe;
	}

	/**
	 * @return the createInVersion
	 */
	public String getCreateInVersion() {
		return createInVersion;
	}

	/**
	 * @return the deletedAt
	 */
	public String getDeletedAt() {
		return deletedAt;
	}

	/**
	 * @return the deletedInVersion
	 */
	public String getDeletedInVersion() {
		return deletedInVersion;
	}

	/**
	 * @return the deletedThe
	 */
	public String getDeletedThe() {
		return deletedThe;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return true if the version number is *NONE or *LASTPRD
	 */
	public boolean isFromReference() {
		// The reference state is derived from the version number, not from the fromReference
		// field. The version must be set, or this throws NullPointerException.
		if (getVersion().getVersionNumber().trim().equals("*NONE") || getVersion().getVersionNumber().trim().equals("*LASTPRD")) {
			return true;
		}
		return false;
	}

	/**
	 * @return the functionalDescription
	 */
	public String getFunctionalDescription() {
		return functionalDescription;
	}

	/**
	 * @return the internalName
	 */
	public String getInternalName() {
		return internalName;
	}

	/**
	 * @return the lockVersion
	 */
	public String getLockVersion() {
		return lockVersion;
	}

	/**
	 * @return the LockLibrary
	 */
	public String getLockLibrary() {
		return lockLibrary;
	}

	/**
	 * @return the referenceVersion
	 */
	public String getReferenceVersion() {
		return referenceVersion;
	}

	/**
	 * @return the Repository
	 */
	public String getRepository() {
		return repository;
	}

	/**
	 * @return the sourceVersionLibrary
	 */
	public String getSourceVersionLibrary() {
		return sourceVersionLibrary;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @param createdAt the createdAt to set
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @param createdThe the createdThe to set
	 */
	public void setCreatedThe(String createdThe) {
		this.createdThe = createdThe;
	}

	/**
	 * @param createInVersion the createInVersion to set
	 */
	public void setCreateInVersion(String createInVersion) {
		this.createInVersion = createInVersion;
	}

	/**
	 * @param deletedAt the deletedAt to set
	 */
	public void setDeletedAt(String deletedAt) {
		this.deletedAt = deletedAt;
	}

	/**
	 * @param deletedInVersion the deletedInVersion to set
	 */
	public void setDeletedInVersion(String deletedInVersion) {
		this.deletedInVersion = deletedInVersion;
	}

	/**
	 * @param deletedThe the deletedThe to set
	 */
	public void setDeletedThe(String deletedThe) {
		this.deletedThe = deletedThe;
	}

	/**
	 * @param description the description to set*
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param fromReference true if component is built from reference
	 */
	public void setFromReference(boolean fromReference) {
		this.fromReference = fromReference;
	}

	/**
	 * @param functionalDescription the functionalDescription to set
	 */
	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	/**
	 * @param internalName the internalName to set
	 */
	public void setInternalName(String internalName) {
		// The stored internal name always starts with one space, so "ABC" becomes " ABC" and "
		// ABC" is kept as is. A null argument throws NullPointerException.
		if(!internalName.startsWith(" ")) {
			internalName = " ".concat(internalName);
		}
		// The IFS information is marked as read only when the (prefixed) internal name is
		// unchanged. A different name forces readIFSInfos to query the connector again.
		this.hasIFSInfosBeenRead = this.internalName.equals(internalName);
		this.internalName = internalName;
	}

	/**
	 * @param lockVersion the lockVersion to set
	 */
	public void setLockVersion(String lockVersion) {
		this.lockVersion = lockVersion;
	}

	/**
	 * @param lockLibrary the LockLibrary to set
	 */
	public void setLockLibrary(String lockLibrary) {
		this.lockLibrary = lockLibrary;
	}

	/**
	 * @param referenceVersion the referenceVersion to set
	 */
	public void setReferenceVersion(String referenceVersion) {
		this.referenceVersion = referenceVersion;
	}

	/**
	 * @param repository the Repository to set*
	 */
	public void setRepository(String repository) {
		this.repository = repository;
	}

	/**
	 * @param sourceVersionLibrary the sourceVersionLibrary to set
	 */
	public void setSourceVersionLibrary(String sourceVersionLibrary) {
		this.sourceVersionLibrary = sourceVersionLibrary;
	}

	private VersionIdentifier lastCompileVersionID = new VersionIdentifier();
	private VersionIdentifier lastUpdatedVersionID = new VersionIdentifier();
	private VersionIdentifier lastVersionID = new VersionIdentifier();
	private VersionIdentifier xrefLevelID = new VersionIdentifier();

	public String getLastVersion() {
		return lastVersionID.getVersionNumber();
	}

	public VersionIdentifier getLastVersionID() {
		return lastVersionID;
	}
	
	public void setLastVersionID(VersionIdentifier lastVersionID) {
		this.lastVersionID = lastVersionID;
	}

	public String getLastCompileVersion() {
		return lastCompileVersionID.getVersionNumber();
	}
	
	public VersionIdentifier getLastCompileVersionID() {
		return lastCompileVersionID;
	}
	
	public void setLastCompileVersionID(
			VersionIdentifier lastCompileVersionID) {
		this.lastCompileVersionID = lastCompileVersionID;
	}

	public String getLastUpdatedVersion() {
		return lastUpdatedVersionID.getVersionNumber();
	}

	public VersionIdentifier getLastUpdatedVersionID() {
		return lastUpdatedVersionID;
	}
	
	public void setLastUpdatedVersionID(
			VersionIdentifier lastUpdatedVersionID) {
		this.lastUpdatedVersionID = lastUpdatedVersionID;
	}

	/**
	 * Returns the version number of the XRef level of this component.
	 * @return
	 */
	public String getXrefLevel() {
		return xrefLevelID.getVersionNumber();
	}

	public VersionIdentifier getXrefLevelID() {
		return xrefLevelID;
	}
	
	public void setXrefLevelID(
			VersionIdentifier xrefLevelID) {
		this.xrefLevelID = xrefLevelID;
	}
	
	/**
	 * Fill the text
	 * 
	 * @return a text
	 */
	public String getText() {
		String s = this.getName();
		// The description follows the name with no space, as in "PGM1(Text)". getLabel inserts a
		// space instead.
		s = s + (this.getDescription().equals("") ? "" : "(" + this.getDescription() + ")");
		return s;
	}

	/**
	 * Returns true, if the component is currently in test in the current version
	 * 
	 * @return boolean
	 */
	public boolean isInTest() {
		if (!this.isFromReference()) {
			// A lock version of "*NONE" on a component outside the reference version means it is
			// in test.
			if (this.lockVersion.equals("*NONE")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true, if the component is currently locked by an other version
	 * 
	 * @return boolean
	 */
	public boolean isLockedInAnotherVersion() {
		String s = this.getVersion().getVersionNumber();
		if (!this.isFromReference()) {
			// Locked elsewhere requires a non-empty lock version that is neither "*NONE" nor the
			// component's own version number.
			if (!s.equals(this.lockVersion)) {
				if (!this.lockVersion.equals("*NONE")) {
					if (!this.lockVersion.equals("")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true, if the component is currently locked by the current version
	 * 
	 * @return boolean
	 */
	public boolean isLockedInVersion() {
		if (this.isFromReference()) {
			if (!this.lockVersion.equals("")) {
				return true;
			}
		}
		return false;
	}

	/** Date format for AS400 (option 0 timestamp) */
	public static final SimpleDateFormat TIMESTAMP0 = new SimpleDateFormat("yyyyMMddHHmmss");
	private String externalProcedureName;
	private Date scmImportTimestamp;
	private Date scmExportTimestamp;
	/**
	 * Detail info for SCM synchronization.
	 */
	private String usageDetail;

	/**
	 * Vérification si le composant est synchronisé avec le SCM.
	 * 
	 * @return true si le composant est synchronisé.
	 */
	private boolean isSynchronized() {
		// Components of a version not linked to the SCM are always reported as synchronized.
		if (this.getVersion().isLinkedToScm()) {
			if (ACTION_SCM_DLT.equals(action) || ACTION_SCM_CNCL.equals(action)) {
				return false; // Suppression ou annulation SCM.
			}
			String sds = this.getUpdateSourceThe();
			String ma = this.getUpdateSourceAt();
			Date se = this.getScmExportTimestamp();
			// An update time is compared only when an export timestamp, a non-blank date and a
			// non-blank time exist and the date is not "0". Otherwise the component counts as
			// synchronized.
			if (se != null && !StringTools.isBlank(sds) && !StringTools.isBlank(ma) && !"0".equals(sds)) {
				try {
					// The 8-digit date and the 6-digit time from getUpdateSourceAt form the
					// 14-digit TIMESTAMP0 pattern. An update exactly at the export time still
					// counts as synchronized.
					Date sd = TIMESTAMP0.parse(sds + ma);
					return !sd.after(se);
				} catch (ParseException e) {
					// An unparsable date or time is reported and the component is then treated as
					// synchronized.
					MessageManager.addAndPrintException(e);
				}
			}
		}
		return true;
	}

	/**
	 * Check if two components are equals.
	 * 
	 * @param c A component
	 * @return true if equal, the level, and all attributes are compared
	 */
	@Override
	public boolean equalsWithLevel(IArcadCollectionItem c) {
		// equals already returned true, so the cast is only reached for a Component argument.
		if (this.equals(c) && (((Component) c).getLevel() == this.getLevel())) {
			return true;
		}
		return false;
	}

	/**
	 * Define Iconic ID based on source type and object type (via a conversion function)
	 * 
	 */
	@Override
	public String getIconID() {
		// An empty icon ID is computed lazily on first access, and the result stays set.
		if (super.getIconID().equals("")) {
			calcIconID(this);
		}
		return super.getIconID();
	}

	/**
	 * @return a Component's String representation
	 */
	@Override
	public String toString() {
		StringBuilder bs = new StringBuilder();
		bs.append(this.name).append('.').append(this.sourceType).append('.').append(this.objectType);
		return bs.toString();
	}

	/**
	 * @return A new Component duplicate.
	 */
	@Override
	public IArcadCollectionItem duplicate() {
		// The constructor sets the application code from the version; assignTo then overwrites it
		// with this component's code.
		Component c = new Component(this.getVersion());
		this.assignTo(c);
		return c;
	}

	public void assignTo(Component c) {
		c.setLevel(this.getLevel());
		// getIconID computes the icon first if it is still empty, so the copy never receives an
		// empty icon ID from here.
		c.setIconID(this.getIconID());
		c.setTag(this.getTag());
		c.setName(this.name);
		// setInternalName on the copy adds the leading space if missing and recomputes the copy's
		// IFS read flag.
		c.setInternalName(this.internalName);
		c.setApplicationCode(this.applicationCode);
		c.setRepository(this.repository);
		c.setSourceType(this.sourceType);
		c.setObjectType(this.objectType);
		// The same array instance is assigned, so changing an element later affects both
		// components.
		c.setSubtypes(this.subtypes);
		c.setFullName(this.fullName);
		c.setDescription(this.description);
		c.setFunctionalDescription(this.functionalDescription);
		// setSourceFile and setSourceLibrary also overwrite the edit file name and edit library.
		// The explicit edit values must therefore be copied after them, as done further down.
		c.setSourceFile(this.sourceFile);
		c.setSourceLibrary(this.sourceLibrary);
		c.setSourceVersionLibrary(this.sourceVersionLibrary);
		c.setObjectLibrary(this.objectLibrary);
		c.setAuthor(this.author);
		c.setCreateInVersion(this.createInVersion);
		c.setCreatedThe(this.createdThe);
		c.setCreatedAt(this.createdAt);
		c.setDeletedInVersion(this.deletedInVersion);
		c.setDeletedThe(this.deletedThe);
		c.setDeletedAt(this.deletedAt);
		c.setAttribut(this.attribut);
		c.setReferenceVersion(this.referenceVersion);
		// Values are copied into the identifier objects the target already holds, so its
		// identifier references stay the same.
		lastVersionID.assignTo(c.getLastVersionID());
		lastUpdatedVersionID.assignTo(c.getLastUpdatedVersionID());
		lastCompileVersionID.assignTo(c.getLastCompileVersionID());
		xrefLevelID.assignTo( c.getXrefLevelID());
		c.setLockVersion(this.lockVersion);
		c.setFromReference(this.fromReference);
		c.setCompilType(this.compilType);
		c.setAction(this.action);
		c.setModifier(this.modifier);
		c.setUpdateSourceThe(this.updateSourceThe);
		c.setUpdateSourceAt(this.updateSourceAt);
		c.setCompiled(this.Compiled);
		c.setCompiledThe(this.compiledThe);
		c.setCompiledAt(this.compiledAt);
		c.setDeclaredThe(this.declaredThe);
		c.setComponentExists(this.componentExists);
		// These must stay after setSourceFile and setSourceLibrary, which overwrite the edit file
		// name and edit library.
		c.setEditLibrary(this.editLibrary);
		c.setEditVersion(this.editVersion);
		c.setEditFileName(this.editFileName);
		c.setAlias(this.alias);
		c.setRenamed(this.isRenamed());
		c.setSourceTypeChanged(this.isSourceTypeChanged());
		c.setSourceFileChanged(this.isSourceFileChanged());
		c.setSourceLocationChanged(this.isSourceLocationChanged());
		c.setObjectLocationChanged(this.isObjectLocationChanged());
		c.setNewObjectName(this.getNewObjectName());
		c.setNewObjectType(this.getNewObjectType());
		c.setCurrentEnvironmentID(this.getCurrentEnvironmentID());
		// The link is duplicated, not shared. When this component has none, the target keeps its
		// own link.
		if (link != null) {
			c.setLink((AbstractXRefLink) link.duplicate());
		}
		c.setProcedureName(procedureName);
		c.setExternalProcedureName(externalProcedureName);
		c.setIfsVersionPath(this.getIfsVersionPath()); // Falls back to fullName when no version path is set.
		c.setCreationSourceLibrary(this.getCreationSourceLibrary());
		c.setCreationObjectLibrary(this.getCreationObjectLibrary());
	}

	/**
	 * Compute the IFS version path through the connector when the component is not from reference.
	 * 
	 * @param connector
	 */
	public void ifsVersionChanged(ComponentConnector connector) {
		// Components whose version is *NONE or *LASTPRD keep their current IFS version path.
		if (!isFromReference()) {
			setIfsVersionPath(connector.getIFSNameBasic(this));
		}
	}

	/**
	 * Returns component's version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Set component's version
	 */
	public void setVersion(Version version) {
		this.version = version;
		// The application code is overwritten from the version's application only when version,
		// environment and application are all present; otherwise the current code is kept.
		if (version != null && version.getEnvironment() != null && version.getEnvironment().getApplication() != null) {
			this.applicationCode = version.getEnvironment().getApplication().getCode();
			// In the constructors the source type is set after the version, so this IFS branch
			// only runs when the version is set on a component already typed _STMF.
			if(isIFSFile()) {
				ifsVersionChanged((ComponentConnector)getConnector());
			}
		}
	}

	@Override
	public String getLabel() {
		// A null or empty description gives just the name, or "" for a null name.
		if (description == null || description.length() == 0) {
			if (name == null) {
				return "";
			} else {
				return name;
			}
		} else {
			if (name == null) {
				return "(" + description + ")";
			} else {
				return name + " (" + description + ")";
			}
		}
	}

	/**
	 * Returns XRef Lable Text
	 * 
	 * @param longlabel
	 * @return
	 */
	public String getXRefLabel(boolean longlabel) {
		String buffer = "";
		// For example, name "PGM1", source "RPGLE", object "*PGM" and XRef level "100" give "PGM1
		// RPGLE (*PGM) [100]" when longlabel is true, and "PGM1 [100]" otherwise.
		buffer = this.getScreenName();
		if (longlabel) {
			if (getSourceType() != null) {
				buffer += " " + getSourceType();
			}
		}
		if (longlabel) {
			if (getObjectType() != null) {
				buffer += " (" + getObjectType() + ")";
			}
		}
		String sxrefLevel = this.getXrefLevel();
		if (sxrefLevel != null && sxrefLevel.length() > 0) {
			buffer += " [" + sxrefLevel + "]";
		}
		return buffer;
	}

	/**
	 * Read component.
	 */
	@Override
	protected boolean doRead() {
		ComponentConnector cc = (ComponentConnector) getConnector();
		boolean ok = cc.read(this);
		// The functional description is read only when the main read succeeded. The icon is
		// recomputed either way.
		ok = ok && cc.readFunctionnalDescription(this);
		calcIconID(this);
		return ok;
	}

	/**
	 * Lets a caller mark the component as read or unread without going through the connector.
	 */
	public void setRead(boolean hasBeenRead) {
		this.hasBeenRead = hasBeenRead;
	}

	public void setReadIFSInfos(boolean hasIFSInfosBeenRead) {
		this.hasIFSInfosBeenRead = hasIFSInfosBeenRead;
	}
	/**
	 * Read and set IFS file informations.
	 * 
	 * @return
	 * @see #hasIFSInfosBeenRead
	 * @see ComponentConnector#readIFSInformations(Component)
	 */
	public boolean readIFSInfos() {
		// The connector is queried only for _STMF components not yet read. For any other component
		// the current flag is returned without a call.
		if(isIFSFile() && !hasIFSInfosBeenRead) {
			ComponentConnector cc = (ComponentConnector) getConnector();
			hasIFSInfosBeenRead = cc.readIFSInformations(this);
		}
		return hasIFSInfosBeenRead;
	}

	/**
	 * For IFS component : complete path and filename.
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * For IFS component : set complete path and filename. Be careful, this setter should be used only if
	 * the IFS component fullName is the fullName of the version.
	 * 
	 * @param fullName
	 * @see #getIfsVersionPath()
	 * @see #ifsVersionPath
	 */
	public void setFullName(String fullName) {
		// A null or empty full name never clears the read flag. A non-empty name clears it only
		// when it differs from the current one.
		if (!StringUtils.isEmpty(fullName) && hasIFSInfosBeenRead) {
			hasIFSInfosBeenRead = this.fullName.equals(fullName);
		}
		this.fullName = fullName;
	}

	/**
	 * Returns component's application
	 */
	@Override
	public Application getLinkedApplication() {
		if (version != null) {
			return version.getLinkedApplication();
		} else {
			return null;
		}
	}

	/**
	 * Returns component's version
	 */
	@Override
	public Version getLinkedVersion() {
		return version;
	}

	/**
	 * Returns component's environment.
	 */
	@Override
	public Environment getLinkedEnvironment() {
		if (version != null) {
			return version.getEnvironment();
		} else {
			return null;
		}
	}

	@Override
	public Component getLinkedComponent() {
		return this;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Returns an action text label
	 * 
	 * @return String
	 */
	public String getActionText() {
		String result;
		result = "";
		// The action is upper-cased and trimmed before matching, so " a" is treated as "A". A null
		// action throws NullPointerException.
		String action = this.getAction().toUpperCase().trim();
		// For adds and updates, set change flags replace the plain label. For example, renamed
		// plus source type changed gives the two labels joined by "/".
		if (action.equals("A") || action.equals("M")) {
			StringBuilder actionsLabels = new StringBuilder("");
			String sep = "";
			if (isRenamed()) {
				actionsLabels.append(Labels.resString("action.renamed.text"));
				sep = "/";
			}
			if (isSourceTypeChanged()) {
				actionsLabels.append(sep).append(Labels.resString("action.type.change.text")); //$NON-NLS-1$
				sep = "/";
			}
			if (isSourceFileChanged()) {
				actionsLabels.append(sep).append(Labels.resString("action.sourcefile.change.text")); //$NON-NLS-1$
				sep = "/";
			}
			if (isSourceLocationChanged()) {
				actionsLabels.append(sep).append(Labels.resString("action.sourcelocation.change.text")); //$NON-NLS-1$
				sep = "/";
			}
			if (isObjectLocationChanged()) {
				actionsLabels.append(sep).append(Labels.resString("action.objectlocation.change.text")); //$NON-NLS-1$
				sep = "/";
			}
			if (sep == "/") {
				return actionsLabels.toString();
			}
		}
		if ("".equals(result)) {
			if (action.equals("A")) {
				result = "action.add.text";
			} else if (action.equals("M")) {
				result = "action.update.text";
			} else if (action.equals("S")) {
				result = "action.delete.text";
			} else if (action.equals("I")) {
				result = "action.checkout.text";
			} else if (action.equals("T")) {
				result = "action.used.text";
			} else if (action.equals("R")) {
				result = "action.reserved.text";
			} else if (action.equals(ACTION_UPDATE_DATA)) {
				result = "action.update.data.text";
			} else if (action.equals(ACTION_SCM_DLT)) {
				result = "action.scm.delete.text";
			} else if (action.equals(ACTION_SCM_CNCL)) {
				result = "action.scm.cancel.text";
			} else if (action.equals("_")) {
				result = "";
			} else {
				result = "action.recompiled.text";
			}
		}
		return Labels.resString(result);
	}

	/**
	 * Returns whether the component is compiled
	 * 
	 * @return boolean
	 */
	public boolean isCompiled() {
		return Compiled;
	}

	/**
	 * Returns source compilation hour
	 * 
	 * @return String
	 */
	public String getCompiledAt() {
		return compiledAt;
	}

	/**
	 * Returns source compilation date
	 * 
	 * @return String
	 */
	public String getCompiledThe() {
		return compiledThe;
	}

	/**
	 * Give the date for declaration into the current version.
	 * 
	 * @return the date for declaration into the current version.
	 */
	public String getDeclaredThe() {
		return declaredThe;
	}

	/**
	 * Displayed action.
	 */
	public String getDisplayAction() {
		return displayAction;
	}

	/**
	 * Return the user who updated the source component
	 * 
	 * @return String
	 */
	public String getModifier() {
		return modifier;
	}

	/**
	 * @return the updateSourceAt, left-padded with zeros to 6 characters
	 */
	public String getUpdateSourceAt() {
		// A short time is zero-padded on the left to six characters, for example "93000" to
		// "093000". The padded value is stored back in the field.
		if (updateSourceAt != null && updateSourceAt.length() < 6) {
			updateSourceAt = CoreStringTools.completion(updateSourceAt, '0', 6, true);
		}
		return updateSourceAt;
	}

	/**
	 * Returns the source file update date Attention, it is necessary to transform the date.
	 * 
	 * @return String
	 */
	public String getUpdateSourceThe() {
		return updateSourceThe;
	}

	/**
	 * @param action the action to set*
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Determines wether the component is compiled
	 * 
	 * @param compiled compilation logical value (true or false)
	 */
	public void setCompiled(boolean compiled) {
		Compiled = compiled;
	}

	/**
	 * Set compilation hour
	 * 
	 * @param compiledAt compilation hour
	 */
	public void setCompiledAt(String compiledAt) {
		this.compiledAt = compiledAt;
	}

	/**
	 * Set compilation source date
	 * 
	 * @param compiledThe compilation date
	 */
	public void setCompiledThe(String compiledThe) {
		this.compiledThe = compiledThe;
	}

	/**
	 * Set the date for declaration into the current version
	 * 
	 * @param declaredThe the declaration date.
	 */
	public void setDeclaredThe(String declaredThe) {
		this.declaredThe = declaredThe;
	}

	/**
	 * @param modifier the modifier to set*
	 */
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/**
	 * @param updateSourceAt the updateSourceAt to set*
	 */
	public void setUpdateSourceAt(String updateSourceAt) {
		this.updateSourceAt = updateSourceAt;
	}

	/**
	 * @param updateSourceThe the updateSourceThe to set*
	 */
	public void setUpdateSourceThe(String updateSourceThe) {
		this.updateSourceThe = updateSourceThe;
	}

	@Override
	public String getOverlayID() {
		// The first matching state wins: locked in this version, then in test, then locked
		// elsewhere, then SCM out of sync. null means no overlay.
		if (isLockedInVersion()) {
			return "OVR_LOCKED";
		}
		if (isInTest()) {
			return "OVR_TEST";
		}
		if (isLockedInAnotherVersion()) {
			return "OVR_LOCKEDV";
		}
		if (!isSynchronized()) {
			return "OVR_SCM_SYNCH";
		}
		return null;

	}

	/**
	 * @return the Exists
	 */
	public boolean isComponentExists() {
		return componentExists;
	}

	/**
	 * @param exists the Exists to set
	 */
	public void setComponentExists(boolean exists) {
		componentExists = exists;
	}

	/**
	 * Is it a Program
	 * 
	 * @return boolean
	 */
	public boolean isProgram() {
		return ComponentClasses.IsProgram(objectType);
	}

	/**
	 * Is it a file
	 * 
	 * @return boolean
	 */
	public boolean isFile() {
		return ComponentClasses.IsFile(objectType);
	}

	/**
	 * Is it an object
	 * 
	 * @return boolean
	 */
	public boolean isObject() {
		// A source type starting with '*' or '_' marks an object. This includes _STMF, so IFS
		// files also count as objects here.
		if (!sourceType.equals("")) {
			String c = sourceType.substring(0, 1);
			if (c.equals("*") || c.equals("_")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compare 2 elements of the same collection.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem c) {
		if (c == null) {
			return false;
		}
		boolean b1 = (((Component) c).getApplicationCode().equals(this.applicationCode));
		boolean b2 = (((Component) c).getSourceType().equals(this.sourceType));
		boolean b3 = (((Component) c).getObjectType().equals(this.objectType));
		boolean b = b1 && b2 && b3;
		// Unlike equals, which uses the internal name, items with the _STMF source type are
		// matched here on the IFS full name. The argument must be a Component, or the cast throws.
		if (((Component) c).getSourceType().equals("_STMF")) {
			if (((Component) c).getFullName().equals(this.fullName) && b) {
				return true;
			} else {
				return false;
			}
		} else {
			if (((Component) c).getName().equals(this.name) && b) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Check if this object is equal to other.
	 * 
	 * @param other Object to compare with
	 * @return true if others is equal to this object and false either.
	 */
	@Override
	public boolean equals(Object other) {
		Component cmp = null;
		if (other instanceof Component) {
			cmp = (Component) other;
		}
		if (cmp != null) {
			// In tag-equality mode only the tags are compared, by reference, and no other
			// attribute is looked at.
			if (isUseTagEquality()) {
				if (cmp.getTag() == this.getTag()) {
					return true;
				} else {
					return false;
				}
			}
			try {
				// For IFS files the other component's internal name is compared rather than its
				// screen name. equalsTo picks the matching field on this side the same way.
				String name = cmp.isIFSFile() ? cmp.getInternalName() : cmp.getName();
				return this.equalsTo(name, cmp.applicationCode, cmp.sourceType, cmp.objectType, cmp.getXrefLevel());
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash is computed once and cached, with Integer.MIN_VALUE meaning "not yet computed".
		// Name, application code, types and XRef level changed after the first call do not change
		// the returned value. A null name falls back to the inherited hash and is not cached.
		if (Integer.MIN_VALUE == hashCode) {
			if (getName() == null) {
				return super.hashCode();
			}
			// The key joins class name, name, application code, source type, object type and the
			// XRef level's hash with ':'. For example, "PGM1", "APP", "RPGLE", "*PGM" give
			// "<class>:PGM1:APP:RPGLE:*PGM:<level hash>".
			String hashStr = new StringBuilder(this.getClass().getName()).append(':').append(name).append(':').append(applicationCode).append(':').append(sourceType).append(':').append(objectType).append(':').append(this.getXrefLevel().hashCode()).toString();
			hashCode = hashStr.hashCode();
		}
		return hashCode;
	}

	public boolean equalsTo(String otherName, String applicationCode, String sourceType, String objectType, String versionNumber) {
		/*
		 * For IFS files, the internal name of the component is compared rather than the screen name (or IFS full path name).
		 */
		String name = (this.isIFSFile()) ? this.internalName : this.name;
		// Each argument is compared with CoreStringTools.isNullOrEquals against the matching
		// field, and all five must pass. The version number argument is matched against this
		// component's XRef level, not its version.
		if (CoreStringTools.isNullOrEquals(otherName, name, true) && CoreStringTools.isNullOrEquals(applicationCode, this.applicationCode, true) && CoreStringTools.isNullOrEquals(sourceType, this.sourceType, true) && CoreStringTools.isNullOrEquals(objectType, this.objectType, true) && CoreStringTools.isNullOrEquals(versionNumber, getXrefLevel(), true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method allowing to compare component attributes including version number and excluding IFS full name.
	 * 
	 * @param internalName IFS component internal name
	 * @param applicationCode
	 * @param sourceType
	 * @param objectType
	 * @param versionNumber
	 * @return
	 */
	public boolean equalsToWithInternalName(String internalName, String applicationCode, String sourceType, String objectType, String versionNumber) {
		if (CoreStringTools.isNullOrEquals(internalName, this.internalName, true) && CoreStringTools.isNullOrEquals(applicationCode, this.applicationCode, true) && CoreStringTools.isNullOrEquals(sourceType, this.sourceType, true) && CoreStringTools.isNullOrEquals(objectType, this.objectType, true) && CoreStringTools.isNullOrEquals(versionNumber, this.getXrefLevel(), true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method allowing to compare component attributes by internal name, excluding version number and IFS full name.
	 * 
	 * @param internalName IFS component internal name
	 * @param applicationCode
	 * @param sourceType
	 * @param objectType
	 * @return
	 */
	public boolean equalsTo(String internalName, String applicationCode, String sourceType, String objectType) {
		if (CoreStringTools.isNullOrEquals(internalName, this.internalName, true) && CoreStringTools.isNullOrEquals(applicationCode, this.applicationCode, true) && CoreStringTools.isNullOrEquals(sourceType, this.sourceType, true) && CoreStringTools.isNullOrEquals(objectType, this.objectType, true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the component search name defined as internalName when is an IFS file, otherwise as the name.
	 * 
	 * @return
	 */
	public String getSearchName() {
		// IFS files are looked up by internal name, others by name, matching the choice made in
		// equals.
		if (isIFSFile()) {
			return internalName;
		} else {
			return name;
		}
	}

	/**
	 * Returns the component labeling (screen) name indifferently the component type.
	 * 
	 * @return
	 */
	public String getScreenName() {
		return name;
	}

	/**
	 * Returns true whether the component is an IFS file.
	 * 
	 * @return
	 */
	public boolean isIFSFile() {
		return sourceType.equals("_STMF");
	}

	/**
	 * Marks the component as recompiled.
	 * 
	 * @return true if successful
	 */
	public boolean markAsRecompiled() {
		boolean b = false;
		ComponentConnector cc = (ComponentConnector) getConnector();
		b = cc.checkUpdate(this, 3, 1);
		return b;
	}

	public boolean checkBeforeUpdating(int updateType) {
		return ((ComponentConnector) getConnector()).checkBeforeUpdating(this, updateType);
	}

	public boolean checkAfterUpdating(int updateType) {
		return ((ComponentConnector) getConnector()).checkAfterUpdating(this, updateType);
	}

	/**
	 * Write functional description
	 * 
	 * @return true if successful
	 */
	public boolean updateFunctionnalDescription() {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		return cc.updateFunctionnalDescription(this);
	}

	/**
	 * Write description
	 * 
	 * @return true if successful
	 */
	public boolean updateDescription() {
		boolean result = false;
		ComponentConnector cc = ((ComponentConnector) getConnector());
		result = cc.updateDescription(this);
		// The text command runs only after the description update succeeded, and only when it is
		// not empty. Its result then becomes the method's result.
		if (result) {
			String command = "";
			command = ArcadCommands.ComponentUpdateText(this);
			if (!StringTools.isEmpty(command)) {
				result = ArcadConnection.executeCommand(command, false);
			}
		}
		return result;
	}

	public boolean isActionFiltered() {
		return this.actionFiltered;
	}

	/**
	 * Define the filter state on action
	 * 
	 * @param actionFiltered true to say the entity is action filtered
	 */
	public void setActionFiltered(boolean actionFiltered) {
		this.actionFiltered = actionFiltered;
	}

	public boolean isUpdated() {
		return this.updated;
	}

	/**
	 * Define the filter state on update (in another xref)
	 * 
	 * @param updated true to say the entity is updated
	 */
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	/**
	 * Pick up the origins of ILE program
	 * 
	 * @return true if OK
	 */
	public boolean read_ileinfos() {
		ComponentConnector cc = (ComponentConnector) getConnector();
		return cc.getILEInfos(this);
	}

	/**
	 * Reads the update level.<br>
	 * 
	 * Beware, this method is not optimal and only to be used in a batch or on demand (not often).
	 * 
	 * @param v : version of the component
	 * @return true if OK
	 */
	public boolean read_xreflevel(Version v) {
		ComponentConnector cc = (ComponentConnector) getConnector();
		return cc.getXRefLevel(this, v);
	}

	/**
	 * Is it an ILE component
	 * 
	 * @return boolean
	 */
	public boolean isILESource() {
		// Only the exact types ILEPGM and ILESRVPGM count; the comparison is case-sensitive.
		if (!sourceType.equals("ILEPGM") && !sourceType.equals("ILESRVPGM")) {
			return false;
		}
		return true;
	}

	public boolean canBeEdited() {
		return _canBeEdited;
	}

	public void setCanBeEdited(boolean value) {
		_canBeEdited = value;
	}

	public boolean hasILELink() {
		return _hasIleLink;
	}

	/**
	 * Is it a module or a program containing PROCEDURE section
	 * 
	 * @return boolean
	 */
	public boolean hasILEProcedures() {
		// Modules, BND sources, ILEPGM/ILESRVPGM sources, and *PGM objects whose source type ends
		// in "LE" all count.
		if (objectType.equals("*MODULE") || sourceType.equals("BND") || (objectType.equals("*PGM") && sourceType.endsWith("LE")) || isILESource()) {
			return true;
		} else {
			return false;
		}
	}

	public void setHasILELink(boolean value) {
		_hasIleLink = value;
	}

	/**
	 * Retrieves the component file name used to extract the source file.
	 * 
	 * @return
	 */
	public String getEditFileName() {
		return editFileName;
	}

	/**
	 * Retrieves the component library used to extract the source.
	 * 
	 * @return
	 */
	public String getEditLibrary() {
		return editLibrary;
	}

	/**
	 * Retrieves the version used to extract the source.
	 * 
	 * @return
	 */
	public String getEditVersion() {
		return editVersion;
	}

	/**
	 * Set the component file name used to extract the source.
	 * 
	 * @param editFileName
	 */
	public void setEditFileName(String editFileName) {
		this.editFileName = editFileName;
	}

	/**
	 * Sets the component library used to extract the source.
	 * 
	 * @param editLibrary
	 */
	public void setEditLibrary(String editLibrary) {
		this.editLibrary = editLibrary;
	}
	
	/**
	 * Set current source library and reset source localization.
	 * @param editLibrary
	 */
	public void setEditLibraryAndSourceLocalized(String editLibrary) {
		this.setEditLibrary(editLibrary);
		// The edit library changed, so the previous source localization no longer applies.
		sourceLocalized = false;
	}

	/**
	 * Sets the version used to extract the source.
	 * 
	 * @param editVersion
	 */
	public void setEditVersion(String editVersion) {
		this.editVersion = editVersion;
	}

	/**
	 * @return
	 */
	public boolean read_sourceLocalization() {
		return this.read_sourceLocalization(this.getVersion(), true);
	}
	/**
	 * @param xrefContext
	 * @return
	 */
	public boolean read_sourceLocalization(boolean xrefContext) {
		return this.read_sourceLocalization(this.getVersion(), xrefContext);
	}

	/**
	 * @param v
	 * @return
	 */
	public boolean read_sourceLocalization(Version v, boolean xrefContext) {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		// An empty source product is passed, and sourceLocalized is not updated.
		return cc.getSourceLocalization(this, v, xrefContext,"");
	}
	/**
	 * @param xrefContext
	 * @return
	 */
	public boolean read_sourceLocalization(boolean xrefContext, String srcProd) {
		return this.read_sourceLocalization(this.getVersion(), xrefContext, srcProd);
	}

	/**
	 * @param v
	 * @return
	 */
	public boolean read_sourceLocalization(Version v, boolean xrefContext,String srcProd) {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		// Only this overload records the localization result. The two-argument form with an
		// explicit version leaves sourceLocalized unchanged.
		sourceLocalized = cc.getSourceLocalization(this, v, xrefContext,srcProd);
		return sourceLocalized;
	}
	/**
	 * Load component's header (retrieve it from server).
	 * 
	 * @return true if OK
	 */
	public boolean read_header() {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		return cc.getHeader(this);
	}

	/**
	 * Load component's data management from server.
	 * 
	 * @return true if OK
	 */
	public boolean read_dataManagementInfos() {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		return cc.read_dataManagementInfos(this);
	}

	/**
	 * Fills the homonyms list through the connector.
	 * 
	 * @return
	 */
	private boolean read_homonyms() {
		ComponentConnector cc = ((ComponentConnector) getConnector());
		return cc.getHomonyms(this, homonyns);
	}

	/**
	 * Retrieve homonyms' component designed as component of the same source and object type.
	 * 
	 * @return list of homonyms.
	 */
	public Components getHomonyms() {
		// The list is created and filled only on first access. A failed read leaves it empty and
		// it is not retried.
		if (homonyns == null) {
			homonyns = new Components();
			read_homonyms();
		}
		return homonyns;
	}

	/**
	 * List of functional groupings of this component.
	 * 
	 * @return Root functional items with subitems.
	 */
	public FunctionalItems getFuntionalTree() {
		return getFunctionalTree(true);
	}

	/**
	 * List of functional groupings of this component.
	 * 
	 * @param reread if true the component functional tree will be read again.
	 * @return Root functional items with subitems.
	 */
	public FunctionalItems getFunctionalTree(boolean reread) {
		// A tree that does not exist yet is always read, whatever reread says. Note that
		// getFuntionalTree always rereads.
		if (functionalTree == null) {
			functionalTree = new FunctionalItems(this);
			reread = true;
		}
		if (reread) {
			functionalTree.clear();
			read_functionalTree();
		}
		return functionalTree;
	}

	/** Clears the functional tree if it is loaded. */
	public void clearFunctionalTree() {
		if (functionalTree != null) {
			functionalTree.clear();
		}
	}

	public FunctionalItems getFilteredFuntionalTree() {
		if (filteredFunctionalTree == null) {
			filteredFunctionalTree = new FunctionalItems(this);
		}
		// The filtered tree is cleared and read again on every call.
		filteredFunctionalTree.clear();
		read_filteredFunctionalTree();
		return filteredFunctionalTree;
	}
	
	/**
	 * Detach this component from a functional code.
	 * 
	 * @param f the functional code object.
	 * @see ComponentConnector#functional_detach(Component, FunctionalItem)
	 * @return <code>true</code> if succeed
	 */
	public boolean functional_detach(FunctionalItem f) {
		return ((ComponentConnector) getConnector()).functional_detach(this, f);
	}

	/**
	 * Attach this component to a functional code.
	 * 
	 * @param f the functional code object.
	 * @see ComponentConnector#functional_attach(Component, FunctionalItem)
	 * @return <code>true</code> if succeed
	 */
	public boolean functional_attach(FunctionalItem f) {
		return ((ComponentConnector) getConnector()).functional_attach(this, f);
	}

	/**
	 * Checkout Reference (lock reference on server side). Used to manage unlock the server side shared object.
	 * 
	 * @return the checkoutReference
	 * @see CheckoutReference
	 */
	public CheckoutReference getCheckoutReference() {
		return checkoutReference;
	}

	/**
	 * Creates the checkout reference matching the component kind (object, ILE, IFS or source), if not already created.
	 */
	public void createCheckoutReference() {
		if (checkoutReference == null) {
			// The component is read first so that the libraries, source file and full name used
			// below are filled in. The reference is created only once and is never rebuilt.
			read(false);
			// The source type must not be empty, or substring throws. The first matching kind
			// wins: object ('*'), ILE, IFS, then plain source.
			if (sourceType.substring(0, 1).equals("*")) {
				checkoutReference = CheckoutReference.createObjectReference(sourceVersionLibrary);
			} else {
				if (isILESource()) {
					checkoutReference = CheckoutReference.createILEReference(sourceVersionLibrary);
				} else {
					if (isIFSFile()) {
						String versionComponentName = IfsTools.convertComponentNameFromRefToVersion(getLinkedApplication(), version, fullName);
						checkoutReference = CheckoutReference.createIFSReference(versionComponentName);
					} else {
						checkoutReference = CheckoutReference.createSourceReference(sourceVersionLibrary, sourceFile);
					}
				}
			}
		}
	}

	/**
	 * Verify is sources are loaded and re-load them if needed, or if force is true.
	 * 
	 * @param force if true force the reloading of all source lines.
	 * @return true if sources have been read or previously read.
	 * @see SourceLines
	 * @see #loadSources(boolean, ISourceLineProcessor, boolean)
	 */
	public boolean loadSources(boolean force, ISourceLineProcessor processor) {
		return loadSources(force, processor, false);
	}

	/**
	 * Verify is sources are loaded and re-load them if needed, or if force is true.
	 * 
	 * @param force if true force the reloading of all source lines.
	 * @return true if sources have been read or previously read.
	 * @param useUserConnection let the method used the User connection (or the service one if false).
	 * @see SourceLines
	 */
	public boolean loadSources(boolean force, ISourceLineProcessor processor, boolean useUserConnection) {
		if (sourceLines == null) {
			sourceLines = new SourceLines(this);
		}
		// Sources are fetched again only when not yet loaded or when forced. A failed fetch leaves
		// the flag false, so the next call retries. The line buffer is cleared before each fetch.
		if (!sourceLoaded || force) {
			sourceLines.clear();
			sourceLoaded = ((ComponentConnector) getConnector()).retrieveSource(this, processor, useUserConnection);
		}
		return sourceLoaded;
	}

	/**
	 * Verify is sources are loaded and re-load them if needed.
	 * 
	 * @return true if sources have been read or previously read.
	 * @see SourceLines
	 * @see #loadSources(boolean)
	 */
	public boolean loadSources(ISourceLineProcessor processor) {
		return loadSources(false, processor);
	}

	/**
	 * Verify is sources are loaded and re-load them if needed, or if force is true.
	 * 
	 * @param force if true force the reloading of all source lines.
	 * @return true if sources have been read or previously read.
	 * @see SourceLines
	 * @see #loadSources()
	 */
	public boolean loadSources(boolean force) {
		return loadSources(force, null);
	}

	/**
	 * Verify is sources are loaded and re-load them if needed.
	 * 
	 * @return true if sources have been read or previously read.
	 * @see SourceLines
	 * @see #loadSources(boolean)
	 */
	public boolean loadSources() {
		return loadSources(false, null);
	}

	public String getCreationObjectLibrary() {
		return creationObjectLibrary;
	}

	public String getCreationSourceLibrary() {
		return creationSourceLibrary;
	}

	public void setCreationObjectLibrary(String creationObjectLibrary) {
		this.creationObjectLibrary = creationObjectLibrary;
	}

	public void setCreationSourceLibrary(String creationSourceLibrary) {
		this.creationSourceLibrary = creationSourceLibrary;
	}

	/**
	 * @return the header
	 */
	public ComponentHeader getHeader() {
		if (header == null) {
			header = new ComponentHeader();
		}
		return header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(ComponentHeader header) {
		this.header = header;
	}

	/**
	 * Read the functional links for this component.
	 * 
	 * @return true if succeed.
	 * @see ComponentConnector#getFunctionalTreeFromComponent(Component, FunctionalItems)
	 */
	public boolean read_functionalTree() {
		return ((ComponentConnector) getConnector()).getFunctionalTreeFromComponent(this, functionalTree);
	}

	/**
	 * Read the filtered functional links for this component.
	 * 
	 * @return true if succeed.
	 * @see ComponentConnector#getFilteredFunctionalTreeFromComponent(Component, FunctionalItems)
	 */
	public boolean read_filteredFunctionalTree() {
		return ((ComponentConnector) getConnector()).getFilteredFunctionalTreeFromComponent(this, filteredFunctionalTree);
	}

	private boolean read_LinkedVariables() {
		return ((ComponentConnector) getConnector()).getApplicationVariableLinks(this, linkedVariables);
	}

	/**
	 * @return the dataManagementOption
	 */
	public String getDataManagementOption() {
		return dataManagementOption;
	}

	/**
	 * @param dataManagementOption the dataManagementOption to set
	 */
	public void setDataManagementOption(String dataManagementOption) {
		this.dataManagementOption = dataManagementOption;
	}

	/**
	 * @return the dataManagementType
	 */
	public String getDataManagementType() {
		return dataManagementType;
	}

	/**
	 * @param dataManagementType the dataManagementType to set
	 */
	public void setDataManagementType(String dataManagementType) {
		this.dataManagementType = dataManagementType;
	}

	/**
	 * @return the sourceLines
	 */
	public SourceLines getSourceLines() {
		return sourceLines;
	}

	/**
	 * @param sourceLines the sourceLines to set
	 */
	public void setSourceLines(SourceLines sourceLines) {
		this.sourceLines = sourceLines;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public boolean isUseTagEquality() {
		return useTagEquality;
	}

	@Override
	public void setUseTagEquality(boolean useTagEquality) {
		this.useTagEquality = useTagEquality;
	}

	public boolean isCompileFromLibl() {
		return compileFromLibl;
	}

	public void setCompileFromLibl(boolean compileFromLibl) {
		this.compileFromLibl = compileFromLibl;
	}

	public ApplicationVariables getLinkedVariables() {
		return getLinkedVariables(true);
	}

	public ApplicationVariables getLinkedVariables(boolean forcePopulate) {
		if (this.linkedVariables == null) {
			this.linkedVariables = new ApplicationVariables();
		}
		// Without forcePopulate an existing list is returned as is, and a new one stays empty.
		if (forcePopulate) {
			this.linkedVariables.clear();
			this.read_LinkedVariables();
		}
		return this.linkedVariables;
	}
	
	public void setLinkedVariables(ApplicationVariables linkedVariables) {
		this.linkedVariables = linkedVariables;
	}

	public String getStringIdentifier() {
		// Parts are joined with no separator. For example, "PGM1", "APP", "RPGLE", "*PGM" give
		// "PGM1APPRPGLE*PGM".
		StringBuilder sb = new StringBuilder(this.name);
		sb.append(this.applicationCode).append(this.sourceType).append(this.objectType);
		return new String(sb);
	}

	public AbstractXRefLink getLink() {
		return link;
	}

	public void setLink(AbstractXRefLink link) {
		this.link = link;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getExternalProcedureName() {
		return externalProcedureName;
	}

	public void setExternalProcedureName(String externalProcedureName) {
		this.externalProcedureName = externalProcedureName;
	}

	public boolean populateXrefLevelInfos() {
		if (xrefLevelInfos == null) {
			xrefLevelInfos = new XRefLevelInfos(this);
		}
		// Previous infos are cleared before the connector call. The result reflects only that
		// call.
		xrefLevelInfos.clear();
		return (((ComponentConnector) getConnector()).getXRefLevelinfos(this));
	}

	public XRefLevelInfos getXrefLevelInfos() {
		return xrefLevelInfos;
	}

	public void setXrefLevelInfos(XRefLevelInfos xrefLevelInfos) {
		this.xrefLevelInfos = xrefLevelInfos;
	}

	private String dataType() {
		String dt = this.getSourceType().toUpperCase();
		// For *FILE sources the attribute, upper-cased, stands for the data type.
		if ("*FILE".equals(dt)) {
			dt = this.getAttribut().toUpperCase();
		}
		return dt;
	}

	public boolean isPF() {
		String dt = dataType();
		return dt.equals("PF") || dt.equals("PF38");
	}

	public boolean isTable() {
		String dt = dataType();
		return dt.equals("TABLE");
	}

	public boolean supportsDataManagement() {
		String dt = dataType();
		// A blank data type is also treated as supporting data management, as is any component
		// whose object type is *DTAARA.
		return "PF".equals(dt) || "PF38".equals(dt) || "TABLE".equals(dt) || "SAVF".equals(dt) || StringTools.isBlank(dt) || "*DTAARA".equals(this.getObjectType());
	}

	public boolean supportsDataIntegrity() {
		String dt = dataType();
		return "PF".equals(dt) || "PF38".equals(dt) || "TABLE".equals(dt);
	}

	public boolean isMSGF() {
		return this.getSourceType().equalsIgnoreCase(MSGF);
	}
	
	public boolean isMacroCommand() {
		
		// Only the exact, case-sensitive source type MACRO_STD counts.
		if(getSourceType() != null && getSourceType().equals("MACRO_STD")) {
			return true;
		} else {
			return false;
		}
		
	}

	public boolean isMSGD() {
		return this.getSourceType().equalsIgnoreCase("*MSGD");
	}

	public boolean isFreeConvertible() {
		// Matching ignores case, so "rpgle" also qualifies.
		if (getSourceType().equalsIgnoreCase("RPGLE") || getSourceType().equalsIgnoreCase("SQLRPGLE")) {
			return true;
		}
		return false;
	}

	public boolean isRenamed() {
		// Besides the explicit flag, a non-empty new object name that differs from the current
		// name also counts as a rename.
		boolean hasChanged = this.renamed;
		if (!hasChanged) {
			hasChanged = !this.getNewObjectName().equals("") && !this.getName().equals(this.getNewObjectName());
		}
		return hasChanged;
	}

	public void setRenamed(boolean isRenamed) {
		this.renamed = isRenamed;
	}

	public boolean isSourceTypeChanged() {
		return sourceTypeChanged;
	}

	public void setSourceTypeChanged(boolean isSourceTypeChanged) {
		this.sourceTypeChanged = isSourceTypeChanged;
	}

	public boolean isSourceFileChanged() {
		return sourceFileChanged;
	}

	public void setSourceFileChanged(boolean isSourceFileChanged) {
		this.sourceFileChanged = isSourceFileChanged;
	}

	public boolean isSourceLocationChanged() {
		return sourceLocationChanged;
	}

	public void setSourceLocationChanged(boolean isSourceLocationChanged) {
		this.sourceLocationChanged = isSourceLocationChanged;
	}

	public boolean isObjectLocationChanged() {
		return objectLocationChanged;
	}

	public void setObjectLocationChanged(boolean isObjectLocationChanged) {
		this.objectLocationChanged = isObjectLocationChanged;
	}

	public String getNewObjectName() {
		return newObjectName;
	}

	public void setNewObjectName(String newObjectName) {
		this.newObjectName = newObjectName;
	}

	public String getNewObjectType() {
		return newObjectType;
	}

	public void setNewObjectType(String newObjectType) {
		this.newObjectType = newObjectType;
	}

	public Component getRenamedComponent() {

		Component renamedComponent = null;

		if (isRenamed()) {

			// The new object type is passed as the source type and the current object type is
			// kept. The result is null when the component is not renamed.
			renamedComponent = new Component(version, getNewObjectName(), getNewObjectType(), getObjectType());

			if (isIFSFile()) {
				// For IFS files the new name becomes the internal name. The IFS information is
				// read before the general read.
				renamedComponent.setInternalName(getNewObjectName());
				renamedComponent.readIFSInfos();
			}

			renamedComponent.read();
		}
		return renamedComponent;
	}

	public String getCurrentEnvironmentID() {
		return currentEnvironmentID;
	}

	public void setCurrentEnvironmentID(String currentEnvironmentID) {
		this.currentEnvironmentID = currentEnvironmentID;
	}

	public boolean isSourceLocked() {
		return ((ComponentConnector) getConnector()).isComponentSourcesLocked(this);
	}

	public String getVersionDataManagement() {
		return versionDataManagement;
	}

	public void setVersionDataManagement(String versionDataManagement) {
		this.versionDataManagement = versionDataManagement;
	}

	public String getVersionDataCopyOption() {
		return versionDataCopyOption;
	}

	public void setVersionDataCopyOption(String versionDataCopyOption) {
		this.versionDataCopyOption = versionDataCopyOption;
	}

	public String getVersionMigrationPgm() {
		return versionMigrationPgm;
	}

	public void setVersionMigrationPgm(String versionMigrationPgm) {
		this.versionMigrationPgm = versionMigrationPgm;
	}

	public String getVersionMigrationPgmOvr() {
		return versionMigrationPgmOvr;
	}

	public void setVersionMigrationPgmOvr(String versionMigrationPgmOvr) {
		this.versionMigrationPgmOvr = versionMigrationPgmOvr;
	}

	public String getVersionMigrationOldFile() {
		return versionMigrationOldFile;
	}

	public void setVersionMigrationOldFile(String versionMigrationOldFile) {
		this.versionMigrationOldFile = versionMigrationOldFile;
	}

	/**
	 * Is source localized?
	 * 
	 * @return
	 */
	public boolean isSourceLocalized() {
		return sourceLocalized;
	}

	/**
	 * Component can be compiled (has an object type and a compilation type, is not an IFS file nor an object).
	 * @return
	 */
	public boolean isCompilable() {
		// Each check returns false on its own. The compilation type is derived last, and only when
		// the cheaper checks pass.
		if (objectType.equals("")) {
			return false;
		}
		if (isIFSFile()) {
			return false;
		}
		if (isObject()) {
			return false;
		}
		if (getCompilType().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Gives the database Source Types.
	 * @return
	 */
	public static String[] getDatabaseSourceTypes() {
		return new String[] { "PF", "LF", "TABLE", "VIEW", "INDEX" };
	}

	/**
	 * This method checks whether the component status does correspond to one than can be alter.
	 * @return
	 */
	public boolean isAlterable() {
		// Only add, update and checkout actions allow altering. The action must not be null.
		if (action.equals("A") || action.equals("M")) {
			return true;
		}
		if (action.equals("I")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Has component codification in the current version.
	 * @return <code>true</code> if codification exists for the component.
	 */
	public boolean hasCodification() {
		return ((ComponentConnector) getConnector()).codificationExistsForComponent(this);
	}

	public boolean readObjectTypeFromCompilation() {
		return ((ComponentConnector)getConnector()).readObjectTypeFromCompilation(this);
		
	}

	public void setIfsVersionPath(String ifsVersionPath) {
		this.ifsVersionPath = ifsVersionPath;
	}

	public String getIfsVersionPath() {
		// An empty version path means none is set.
		if (!StringTools.isEmpty(ifsVersionPath)) {
			return ifsVersionPath;
		} else {
			// Falls back to the full name when no version path is set.
			return fullName;
		}
	}

	public Date getScmImportTimestamp() {
		return scmImportTimestamp;
	}

	public void setScmImportTimestamp(Date scmImportTimestamp) {
		this.scmImportTimestamp = scmImportTimestamp;
	}

	public Date getScmExportTimestamp() {
		return scmExportTimestamp;
	}

	public void setScmExportTimestamp(Date scmExportTimestamp) {
		this.scmExportTimestamp = scmExportTimestamp;
	}

	/**
	 * Retrieve detail usage information for SCM synchronization.
	 * @return
	 */
	public String getUsageDetail() {
		return usageDetail;
	}

	/**
	 * Set detail usage information for SCM synchronization.
	 * @param usageDetail the usage detail to set
	 */
	public void setUsageDetail(String usageDetail) {
		this.usageDetail = usageDetail;
	}

}
