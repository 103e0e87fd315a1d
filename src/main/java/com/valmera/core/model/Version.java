/*
 * Models one version of an application environment: its identity (application code, environment
 * id, version number), its lifecycle dates and flags, and collections loaded on demand from the
 * host. The lifecycle state (opened, in integration, closed, deleted) is never stored; it is
 * derived each time from the date strings, where an empty string or NULL_DATE means "not set".
 * Reads and updates are cast to VersionConnector or IFSDirectoryConnector, while check-out, lock
 * and similar actions are built as command strings and run through ArcadConnection. Each child
 * collection is created on first access with its refresh flag raised, repopulated while the flag
 * is set, then the flag is cleared. The components collection is also guarded by componentsLock.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.connectors.IFSDirectoryConnector;
import com.valmera.core.connectors.VersionConnector;
import com.valmera.core.tools.ArcadColor;
import com.valmera.core.tools.ArcadFont;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

public class Version extends CoreEntity implements IApplicationLinked, IEnvironmentLinked, IVersionLinked, IVersionComponentLinked {

	/**
	 * Cached hash; Integer.MIN_VALUE means "not computed yet". Once computed it is kept, so later
	 * changes to versionNumber or environment do not change it.
	 */
	private int hashCode;

	// Constantes Public
	public static final int OPENED_VERSION = 0;
	public static final int CLOSED_VERSION = 1;
	public static final int BOTH_VERSION = 2;
	/**
	 * From LOCKED_INFO on, each value is a distinct power of two, so several can be OR'ed into one
	 * int; 0, 1 and 2 are plain values, not separate bits.
	 */
	public static final int LOCKED_INFO = 4;
	public static final int CURRENT_ONLY = 8;
	public static final int DEVS = 16;
	public static final int TESTERS = 32;
	public static final int PROJETMANAGER = 64;

	/**
	 * Eight-digit pattern, the same width as NULL_DATE.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";
	/**
	 * NULL_DATE and the empty string both mean "no date" in every date test below: IsOpened,
	 * IsInIntegration, IsInReference, IsTransferedToProduction and isDeleted.
	 */
	public static final String NULL_DATE = "00000000";

	/**
	 * When true, the next getDeveloppers call clears the collection and reloads it from this
	 * version; the getter then lowers the flag.
	 */
	private boolean refreshDeveloppers;
	private boolean refreshTesters;

	private Environment environment;
	private String versionNumber;
	private String description;
	private String openDate;
	private String openTime;

	private String releaseDate;

	private String integrationDate;
	private String integrationTime;
	private String productionDate;
	private String productionTime;
	private String referenceDate;
	private String referenceTime;
	private String installMacroName;
	private String installMacroLibrary;
	private String versionLibrary;
	private String updateInVersionLibrary;
	private String incrementalMode;
	private String referenceVersion;
	private String functionnalDescription;
	private String versionNode;
	private double productionDateActual;
	private double productionTimeActual;
	private String interrogationLevel;
	private Environment currentEnvironment;
	private Versions linkedVersions;
	private boolean refreshLinkedVersions;

	/**
	 * Status fields are only held here; nothing in this class reads them to derive a state.
	 */
	private String statusCode;
	private String statusText;
	private int statusSeq;
	/**
	 * isLocked is only meaningful once hasLockedBeenSet is true. Until then, isLocked() asks the
	 * connector for the lock state.
	 */
	private boolean isLocked;
	private boolean hasLockedBeenSet;

	private Developpers developpers;
	private Testers testers;

	private IFSDirectories ifsDirectories;
	private boolean refreshIfsDirectories;

	private Components components;
	/**
	 * Held by every getComponents overload around creating, clearing and filling the shared
	 * components collection.
	 */
	protected ReentrantLock componentsLock;
	private boolean refreshComponents;
	private Components deletedComponents;
	private boolean refreshDeletedComponents;
	private boolean exists;
	/**
	 * Stays null until getIntegrationLogs creates it; readIntegrationLogs relies on it being
	 * non-null.
	 */
	Versions integrationLogs = null;
	private String aglModel = null;
	private String onLineLibraryListID;

	public String getOnLineLibraryListID() {
		return onLineLibraryListID;
	}

	public void setOnLineLibraryListID(String onLineLibraryListID) {
		this.onLineLibraryListID = onLineLibraryListID;
	}

	/**
	 * Defaults every field. versionNumber starts as "*NONE" and the dates start empty, so a fresh
	 * version counts as opened and also as deleted. incrementalMode and functionnalDescription
	 * start null, which their getters treat as "not loaded yet".
	 */
	public Version() {
		super();
		componentsLock = new ReentrantLock();
		hasLockedBeenSet = false;
		isLocked = false;
		functionnalDescription = null;
		refreshDeveloppers = false;
		refreshTesters = false;
		versionNumber = "*NONE";
		description = "";
		openDate = "";
		openTime = "";
		releaseDate = "";
		integrationDate = "";
		integrationTime = "";
		productionDate = "";
		productionTime = "";
		referenceDate = "";
		referenceTime = "";
		installMacroName = "";
		installMacroLibrary = "";
		versionLibrary = "";
		updateInVersionLibrary = "";
		incrementalMode = null;
		referenceVersion = "";
		versionNode = "";
		productionDateActual = 0;
		productionTimeActual = 0;
		interrogationLevel = "";
		statusCode = "";
		statusText = "";
		statusSeq = 0;
		refreshIfsDirectories = false;
		refreshComponents = false;
		refreshDeletedComponents = false;
		refreshLinkedVersions = false;
		hashCode = Integer.MIN_VALUE;
		exists = true;
		onLineLibraryListID = "";
	}

	public Version(Environment e) {
		this();
		this.setEnvironment(e);
	}

	public Version(Environment e, String versionNumber) {
		this();
		this.setEnvironment(e);
		this.setVersionNumber(versionNumber);
	}

	/**
	 * Copies only the identity, and builds a new Environment and Application from v's codes
	 * instead of sharing v's objects. v must have a non-null environment and linked application,
	 * or this throws NullPointerException.
	 */
	public Version(Version v) {
		this(v.getLinkedApplication().getCode(), v.getEnvironment().getId(), v.getVersionNumber());
	}

	public Version(String application, String envId, String versionNumber) {
		this();
		// The environment is built around a new Application holding only the code, so other
		// application data is not loaded here.
		final Environment e = new Environment(new Application(application), envId);
		this.setEnvironment(e);
		this.setVersionNumber(versionNumber);
	}

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getVersionConnector());
		}
		return super.getConnector();
	}

	public ArcadConnector getIfsConnector() {
		return ArcadConnectorContainer.getIFSDirectoryConnector();
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Values that StringTools.isEmpty reports empty are ignored, so the previous number, "*NONE"
	 * by default, is kept.
	 */
	public void setVersionNumber(String string) {
		if (!StringTools.isEmpty(string)) {
			versionNumber = string;
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String string) {
		description = string;
	}

	/**
	 * Loads the description through the connector only while it is null. If that load fails, null
	 * is returned.
	 */
	public String getFunctionnalDescription() {
		readFunctionnalDescription();
		return functionnalDescription;
	}

	public void setFunctionnalDescription(String string) {
		functionnalDescription = string;
	}

	/**
	 * Sets the inherited hasBeenRead flag directly, marking this entity as read or unread without
	 * reading.
	 */
	public void setRead(boolean hasBeenRead) {
		this.hasBeenRead = hasBeenRead;
	}

	private boolean hasChilds = true;

	public boolean hasChilds() {
		return hasChilds;
	}

	public void setHasChilds(boolean hasChilds) {
		this.hasChilds = hasChilds;
	}

	private boolean hasRefVers = false;

	public boolean hasRefVers() {
		return hasRefVers;
	}

	public void setHasRefVers(boolean isRefVers) {
		hasRefVers = isRefVers;
	}

	/**
	 * Default initialization macro name, used by each new Version until setInitializationMacro
	 * replaces it.
	 */
	public static final String INZMACRO = "INZCHGVER";
	private String inzMacro = INZMACRO;

	private VersionType versionType;

	/**
	 * Null means not yet asked; isReferenceVersion(boolean) fills it from the connector.
	 */
	Boolean isReferenceVersion;

	private Timestamp archiveTimestamp;

	private String scmRepositoryUri;
	private String scmBranch;
	private String scmCommitUidFirst;
	private String scmCommitUidLast;

	public String getInitializationMacro() {
		return inzMacro;
	}

	public void setInitializationMacro(String inzMacro) {
		this.inzMacro = inzMacro;
	}

	/**
	 * Created on first use, wrapping this version. getLabel deliberately reads the field instead,
	 * so labels show a type only once something has created it.
	 */
	public VersionType getVersionType() {
		if (versionType == null) {
			versionType = new VersionType(this);
		}
		return versionType;
	}

	public void setVersionType(VersionType versionType) {
		this.versionType = versionType;
	}

	public String getUpdateXRef() {
		return getVersionType().getUpdateXRef();
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String string) {
		openDate = string;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String string) {
		openTime = string;
	}

	public String getIntegrationDate() {
		return integrationDate;
	}

	public void setIntegrationDate(String string) {
		integrationDate = string;
	}

	public String getIntegrationTime() {
		return integrationTime;
	}

	public void setIntegrationTime(String string) {
		integrationTime = string;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String string) {
		releaseDate = string;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(String string) {
		productionDate = string;
	}

	public String getProductionTime() {
		return productionTime;
	}

	public void setProductionTime(String string) {
		productionTime = string;
	}

	public String getReferenceDate() {
		return referenceDate;
	}

	public void setReferenceDate(String string) {
		referenceDate = string;
	}

	public String getReferenceTime() {
		return referenceTime;
	}

	public void setReferenceTime(String string) {
		referenceTime = string;
	}

	public String getUpdateInVersionLibrary() {
		return updateInVersionLibrary;
	}

	public void setUpdateInVersionLibrary(String string) {
		updateInVersionLibrary = string;
	}

	public String getVersionLibrary() {
		return versionLibrary;
	}

	public void setVersionLibrary(String string) {
		versionLibrary = string;
	}

	public String getReferenceVersion() {
		return referenceVersion;
	}

	public void setReferenceVersion(String string) {
		referenceVersion = string;
	}

	/**
	 * A null mode triggers read(), whose doRead below asks the version connector to fill this
	 * object. IsIncrementalVersion and assignTo can therefore cause a host read.
	 */
	public String getIncrementalMode() {
		if (incrementalMode == null) {
			read();
		}
		return incrementalMode;
	}

	public void setIncrementalMode(String string) {
		incrementalMode = string;
	}

	public String getInstallMacroLibrary() {
		return installMacroLibrary;
	}

	/**
	 * A blank library yields the name alone. Otherwise the result is library + "/" + name; with
	 * library "LIB" and name "MAC" this gives "LIB/MAC". The blank test trims, but the untrimmed
	 * library is what gets concatenated.
	 */
	public String getInstallMacroInfos() {
		if (installMacroLibrary.trim().equals("")) {
			return installMacroName;
		} else {
			return installMacroLibrary.concat("/").concat(installMacroName);
		}
	}

	public void setInstallMacroLibrary(String string) {
		installMacroLibrary = string;
	}

	public String getInstallMacroName() {
		return installMacroName;
	}

	public void setInstallMacroName(String string) {
		installMacroName = string;
	}

	/**
	 * Opened means neither an integration date nor a production date is set. For example,
	 * integration "00000000" and production "" give true.
	 */
	public boolean IsOpened() {
		if (integrationDate.equals(NULL_DATE) || integrationDate.equals("")) {
			if (productionDate.equals(NULL_DATE) || productionDate.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In integration means an integration date is set but no production date is set yet.
	 */
	public boolean IsInIntegration() {
		if ((!integrationDate.equals(NULL_DATE)) && (!integrationDate.equals(""))) {
			if ((productionDate.equals(NULL_DATE)) || (productionDate.equals(""))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closed covers every remaining case, so in practice it means a production date is set,
	 * whatever the integration date is.
	 */
	public boolean IsClosed() {
		if (!IsOpened()) {
			if (!IsInIntegration()) {
				return true;
			}
		}
		return false;
	}

	public String getVersionNode() {
		return versionNode;
	}

	public void setVersionNode(String string) {
		versionNode = string;
	}

	/**
	 * Compares against "*YES" exactly, and may trigger a read through getIncrementalMode.
	 */
	public boolean IsIncrementalVersion() {
		return getIncrementalMode().equals("*YES");
	}

	/**
	 * Uses the stored node flag as is, with no read.
	 */
	public boolean IsIncrementalVersionNode() {
		return versionNode.equals("*YES");
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * Lazy load: the first call creates the collection and raises the refresh flag, so it is
	 * populated in the same call. Later calls reuse it until setRefreshDeveloppers(true) is
	 * called.
	 */
	public Developpers getDeveloppers() {
		if (developpers == null) {
			developpers = new Developpers(this);
			setRefreshDeveloppers(true);
		}
		if (isRefreshDeveloppers()) {
			developpers.clear();
			developpers.populateFromVersion();
			setRefreshDeveloppers(false);
		}
		return developpers;
	}

	/**
	 * The given collection is linked back to this version, so it must not be null.
	 */
	public void setDeveloppers(Developpers developpers) {
		this.developpers = developpers;
		developpers.setVersion(this);
	}

	/**
	 * Same lazy create-and-refresh pattern as getDeveloppers, applied to testers.
	 */
	public Testers getTesters() {
		if (testers == null) {
			testers = new Testers(this);
			setRefreshTesters(true);
		}
		if (isRefreshTesters()) {
			testers.clear();
			testers.populateFromVersion();
			setRefreshTesters(false);
		}
		return testers;
	}

	public void setTesters(Testers testers) {
		this.testers = testers;
		testers.setVersion(this);
	}

	public boolean isRefreshTesters() {
		return refreshTesters;
	}

	public void setRefreshTesters(boolean b) {
		refreshTesters = b;
	}

	public boolean isRefreshDeveloppers() {
		return refreshDeveloppers;
	}

	public void setRefreshDeveloppers(boolean b) {
		refreshDeveloppers = b;
	}

	/**
	 * Same create-then-refresh pattern. A collection passed to setIfsDirectories is still cleared
	 * and reloaded here if the refresh flag is up.
	 */
	public IFSDirectories getIfsDirectories() {
		if (ifsDirectories == null) {
			ifsDirectories = new IFSDirectories(this);
			setRefreshIfsDirectories(true);
		}
		if (isRefreshIfsDirectories()) {
			ifsDirectories.clear();
			ifsDirectories.populateFromVersion();
			setRefreshIfsDirectories(false);
		}
		return ifsDirectories;
	}

	/**
	 * Unlike setDeveloppers, this neither links the collection back to this version nor changes
	 * the refresh flag.
	 */
	public void setIfsDirectories(IFSDirectories directories) {
		ifsDirectories = directories;
	}

	public boolean isRefreshIfsDirectories() {
		return refreshIfsDirectories;
	}

	public void setRefreshIfsDirectories(boolean b) {
		refreshIfsDirectories = b;
	}

	/**
	 * Builds "code number [env]", then appends " (description)" unless the description is empty or
	 * "*NONE". For example, APP, V1, DEV and "Fix" give "APP V1 [DEV] (Fix)". The type is appended
	 * only if versionType already exists. With showType false, only a "*RELEASE" type of an
	 * application without an SCM repository URI stays hidden. This needs a non-null environment
	 * and linked application.
	 */
	public String getLabel(boolean showType) {
		String lblTemp = this.getLinkedApplication().getCode() + " " + this.getVersionNumber() + " [" + this.getEnvironment().getId() + "]";
		final String descTemp = getDescription();
		if (!StringUtils.isEmpty(descTemp) && !"*NONE".equals(descTemp)) {
			lblTemp += " (" + descTemp + ')';
		}
		if (versionType != null) {
			final String verType = versionType.getCode();
			if (!showType) {
				// A release version only shows its type when its application is linked to a SCM repository
				if ("*RELEASE".equals(verType)) {
					Application application = getLinkedApplication();
					if ((application != null) && !StringTools.isBlank(application.getScmRepositoryUri())) {
						showType = true;
					}
				} else {
					showType = true;
				}
			}
			if (showType) {
				lblTemp += " [" + verType + ']';
			}
		}
		return lblTemp;
	}

	@Override
	public String getLabel() {
		return getLabel(false);
	}

	/**
	 * Number followed by the trimmed application code, for example "V1 [APP]". It reads the
	 * application through the environment, not through getLinkedApplication.
	 */
	public String getLabelForLinked() {
		return getVersionNumber().concat(" [").concat(getEnvironment().getApplication().getCode().trim()).concat("]");
	}

	@Override
	public String getIconID() {
		if (isDeleted()) {
			return "ICO_VERSION_DELETED";
		}
		if (this.IsOpened()) {
			return "ICO_VERSION_OPENED";
		} else if (this.IsInIntegration()) {
			return "ICO_VERSION_INTEGRATED";
		} else if (isArchived()) {
			return "VER_ARCHIVE";
		} else if (this.IsClosed()) {
			return "ICO_VERSION_CLOSED";
		}
		return "ICO_VERSION";
	}

	/**
	 * Creates the collection without loading it and raises the refresh flag, so parameters can be
	 * adjusted before the next getComponents() populates it.
	 */
	public ComponentSearchParameters getComponentsSearchParameters() {
		if (components == null) {
			components = new Components(this);
			setRefreshComponents(true);
		}
		return components.getSearchParameters();
	}

	/**
	 * Does not take componentsLock itself; every getComponents overload calls it while already
	 * holding the lock.
	 */
	protected Components getComponentsObject() {
		if (components == null) {
			components = new Components(this);
			setRefreshComponents(true);
		}
		return components;
	}

	/**
	 * Repopulates only when the refresh flag is set; otherwise the collection from the last load
	 * is returned. The lock is released in finally, even if populate throws.
	 */
	public Components getComponents() {
		try {
			componentsLock.lock();
			components = this.getComponentsObject();
			if (isRefreshComponents()) {
				components.setVersion(this);
				components.clear();
				components.populate();
				setRefreshComponents(false);
			}
			return components;
		} finally {
			componentsLock.unlock();
		}
	}

	/**
	 * A maxResult of -1 means no limit and delegates to the cached overload. Any other value
	 * always reloads. When the search parameters report a pending result, the existing items are
	 * not cleared first. A no-link functional item switches to populateWithoutFunctionnal, which
	 * takes no maxResult.
	 */
	public Components getComponents(int maxResult) {
		if (maxResult == -1) {
			return getComponents();
		}
		try {
			componentsLock.lock();
			components = this.getComponentsObject();
			components.setVersion(this);
			if (!components.getSearchParameters().isResultPending())
				components.clear();
			if (components.getSearchParameters().getFunctionalItem() != null && components.getSearchParameters().getFunctionalItem().isNoLink()) {
				components.populateWithoutFunctionnal();
			} else {
				components.populate(maxResult);
			}
			setRefreshComponents(false);
			return components;
		} finally {
			componentsLock.unlock();
		}
	}

	/**
	 * Copies param into the collection's own search parameters with assign, instead of keeping
	 * param itself. The collection is then always cleared and reloaded, whatever the refresh flag
	 * says.
	 */
	public Components getComponents(ComponentSearchParameters param) {
		try {
			componentsLock.lock();
			components = this.getComponentsObject();
			components.getSearchParameters().assign(param);
			components.setVersion(this);
			components.clear();
			if (param.getFunctionalItem() != null && param.getFunctionalItem().isNoLink()) {
				components.populateWithoutFunctionnal();
			} else {
				components.populate();
			}
			setRefreshComponents(false);
			return components;
		} finally {
			componentsLock.unlock();
		}
	}

	/**
	 * Case sensitivity is switched on before assign, so a value carried by param can replace it. A
	 * maxResult of -1 delegates to the unlimited overload above.
	 */
	public Components getComponents(ComponentSearchParameters param, int maxResult) {
		if (maxResult == -1) {
			return getComponents(param);
		}
		try {
			componentsLock.lock();
			components = this.getComponentsObject();
			components.setVersion(this);
			components.getSearchParameters().setCaseSensitive(true);
			components.getSearchParameters().assign(param);
			components.clear();
			if (param.getFunctionalItem() != null && param.getFunctionalItem().isNoLink()) {
				components.populateWithoutFunctionnal();
			} else {
				components.populate(maxResult);
			}
			setRefreshComponents(false);
			return components;
		} finally {
			componentsLock.unlock();
		}
	}

	/**
	 * A separate collection from components, filled with populate(true). It follows the same lazy
	 * create-and-refresh pattern but is not guarded by componentsLock.
	 */
	public Components getDeletedComponents() {
		if (deletedComponents == null) {
			deletedComponents = new Components(this);
			setRefreshDeletedComponents(true);
		}
		if (isRefreshDeletedComponents()) {
			deletedComponents.clear();
			deletedComponents.populate(true);
			setRefreshDeletedComponents(false);
		}
		return deletedComponents;
	}

	public void setComponents(Components components) {
		this.components = components;
	}

	public boolean isRefreshComponents() {
		return refreshComponents;
	}

	public void setRefreshComponents(boolean b) {
		refreshComponents = b;
	}

	/**
	 * Returns true at once when a description is already held, without asking the connector;
	 * otherwise the connector's result is returned.
	 */
	public boolean readFunctionnalDescription() {
		if (functionnalDescription == null) {
			return ((VersionConnector) getConnector()).readFunctionalDescription(this);
		}
		return true;
	}

	@Override
	protected boolean doRead() {
		return ((VersionConnector) getConnector()).read(this);
	}

	public boolean readWithException() throws SQLException {
		return ((VersionConnector) getConnector()).readWithException(this);
	}

	/**
	 * The callers isLocked() and isAvailable() discard this return value and then read the
	 * isLocked field.
	 */
	public boolean getLockinfos() {
		return ((VersionConnector) getConnector()).isLocked(this);
	}

	/**
	 * Always queries the lock state anew. Available means not locked and no production date set.
	 */
	public boolean isAvailable() {
		getLockinfos();
		return ((!isLocked()) && (!IsTransferedToProduction()));
	}

	public void setLocked(boolean b) {
		isLocked = b;
		hasLockedBeenSet = true;
	}

	/**
	 * Asks the connector only while no lock state has been recorded with setLocked.
	 */
	public boolean isLocked() {
		if (!hasLockedBeenSet) {
			getLockinfos();
		}
		return isLocked;
	}

	/**
	 * Allowed while the version is opened or in integration and not locked.
	 */
	public boolean isModificationAllowed() {
		return (!IsClosed() && !isLocked());
	}

	/**
	 * Also requires the version type to allow edits, which may create the VersionType.
	 */
	public boolean isEditAllowed() {
		return isModificationAllowed() && getVersionType().isAllowEdits();
	}

	public boolean IsInReference() {
		return !(referenceDate.equals(NULL_DATE) || referenceDate.equals(""));
	}

	public boolean IsTransferedToProduction() {
		return !(productionDate.equals(NULL_DATE) || productionDate.equals(""));
	}

	/**
	 * A blank owner returns false without running any command.
	 */
	public boolean changeOwnerComponent(String componentName, String owner) {
		if (!StringTools.isEmpty(owner)) {
			return ArcadConnector.executeCommandWithArcad(ArcadCommands.componentChangeOwner(componentName, owner), false);
		}
		return false;

	}

	/**
	 * Single quotes in the name are doubled so the quoted IFSOBJ parameter stays intact; for
	 * example, a'b is sent as 'a''b'. TOENV receives the three quoted values from
	 * getEnvParameterValue.
	 */
	public boolean addIFSComponent(String componentName) {
		StringBuilder command = new StringBuilder("ACHKOBJOUT");
		command.append(" OBJ(*IFS)");
		command.append(" ACTION(*CHANGE)");
		command.append(" FROMIFSOBJ(*VERDIR)");
		command.append(" TOENV(").append(getEnvParameterValue()).append(')');
		command.append(" IFSOBJ('").append(componentName.replace("'", "''")).append("')");
		return ArcadConnection.executeCommand(command.toString(), false);
	}

	/**
	 * Built the same way as addIFSComponent, with the same quote doubling, but it deletes the
	 * stream file from the environment.
	 */
	public boolean deleteIFSComponent(String componentName) {
		StringBuilder command = new StringBuilder("ADLTOBJARC");
		command.append(" OBJ(*IFS)");
		command.append(" TYPE('_STMF')");
		command.append(" ENV(").append(getEnvParameterValue()).append(')');
		command.append(" IFSOBJ('").append(componentName.replace("'", "''")).append("')");
		return ArcadConnection.executeCommand(command.toString(), false);
	}

	public boolean checkoutIFSComponent(String componentName) {
		return checkoutIFSComponent(componentName, false, "*CHANGE");
	}

	/**
	 * Same check-out with the "*RESERV" option instead of "*CHANGE".
	 */
	public boolean checkoutToRecompileIFSComponent(String componentName) {
		return checkoutIFSComponent(componentName, false, "*RESERV");
	}

	/**
	 * The command text comes from ArcadCommands using this version and the option given.
	 */
	public boolean checkoutIFSComponent(String componentName, boolean withPrompt, String chkoutOption) {
		String command = ArcadCommands.componentIfsCheckoutCommand(this, componentName, chkoutOption);
		return ArcadConnection.executeCommand(command, false);
	}

	public boolean checkoutNativeComponent(Component component) {
		String command = ArcadCommands.componentCheckoutCommand(this, component);
		return ArcadConnection.executeCommand(command, false);
	}

	public boolean checkinIFSComponent(String componentName) {
		String command = ArcadCommands.componentIfsCheckinCommand(this, componentName);
		return ArcadConnection.executeCommand(command, false);
	}

	public boolean existsIFSComponent(String componentName) {
		return ((VersionConnector) getConnector()).existsIFSComponent(this, componentName);
	}

	/**
	 * Runs the host lock command only; neither lock nor unlock updates the cached lock state held
	 * in isLocked.
	 */
	public boolean lock() {
		return ArcadConnection.executeCommand(ArcadCommands.versionLock(this), false);
	}

	public boolean unlock() {
		return ArcadConnection.executeCommand(ArcadCommands.versionUnLock(this), false);
	}

	public ArrayList<?> getDeletedIFSComponent() {
		return ((VersionConnector) getConnector()).getDeletedIFSComponent(this);
	}

	/**
	 * Null date and time with nameOnly true, passed on to the connector.
	 */
	public ArrayList<?> getDeletedIFSComponentFromLog() {
		return getDeletedIFSComponentFromLog(null, null, true);
	}

	public ArrayList<?> getDeletedIFSComponentFromLog(String date, String time, boolean nameOnly) {
		return ((VersionConnector) getConnector()).getDeletedIFSComponentFromLog(this, date, time, nameOnly);
	}

	public ArrayList<?> getCancelledIFSComponent() {
		return getCancelledIFSComponent(null, null, true);
	}

	public ArrayList<?> getCancelledIFSComponent(String date, String time, boolean nameOnly) {
		return ((VersionConnector) getConnector()).getCancelledIFSComponent(this, date, time, nameOnly);
	}

	public boolean isIFSComponentCancelled(String componentName) {
		return ((VersionConnector) getConnector()).isIFSComponentCancelled(this, componentName);
	}

	public ArrayList<?> getAddedIFSComponent() {
		return ((VersionConnector) getConnector()).getAddedIFSComponent(this);
	}

	public ArrayList<?> getRecompiledIFSComponent() {
		return ((VersionConnector) getConnector()).getRecompiledIFSComponent(this);
	}

	@Override
	public Application getLinkedApplication() {
		if (environment != null) {
			return environment.getLinkedApplication();
		}
		return null;
	}

	@Override
	public Version getLinkedVersion() {
		return this;
	}

	@Override
	public Environment getLinkedEnvironment() {
		return environment;
	}

	@Override
	public String getOverlayID() {
		if (isLocked()) {
			return "OVR_LOCKED";
		}
		return null;
	}

	public boolean isRefreshDeletedComponents() {
		return refreshDeletedComponents;
	}

	public void setDeletedComponents(Components components) {
		deletedComponents = components;
	}

	public void setRefreshDeletedComponents(boolean b) {
		refreshDeletedComponents = b;
	}

	/**
	 * Uses the IFS directory connector, not the version connector.
	 */
	public boolean replaceIfsDirectory(IFSDirectory dir) {
		return ((IFSDirectoryConnector) getIfsConnector()).replaceIfsDirectoryToVersion(this, dir);
	}

	/**
	 * The local description changes only when the connector reports success.
	 */
	public boolean updateFunctionnalDescription(String description) {
		final boolean res = ((VersionConnector) getConnector()).updateFunctionnalDescription(this, description);
		if (res) setFunctionnalDescription(description);
		return res;
	}

	public boolean updateDates() {
		return ((VersionConnector) getConnector()).updateDates(this);
	}

	public boolean updateAttributes() {
		return ((VersionConnector) getConnector()).updateAttributes(this);
	}
	
	public boolean updateScmInformation() {
		return ((VersionConnector) getConnector()).updateScmInformation(this);
	}

	public boolean updateIncrementaleNode() {
		return ((VersionConnector) getConnector()).updateIncrementaleNode(this);
	}

	/**
	 * The answer is cached in a Boolean. It is refetched when forceRead is true or nothing is
	 * cached yet.
	 */
	public boolean isReferenceVersion(boolean forceRead) {
		if (forceRead || (isReferenceVersion == null)) {
			isReferenceVersion = ((VersionConnector) getConnector()).isReferenceVersion(this);
		}
		return isReferenceVersion;
	}

	/**
	 * Always forces a connector call; only isReferenceVersion(false) uses the cache.
	 */
	public boolean isReferenceVersion() {
		return isReferenceVersion(true);
	}

	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof Version) {
			if (((Version) item).getEnvironment().equalsItem(this.getEnvironment()) && ((Version) item).getVersionNumber().equals(this.versionNumber)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Collects the non-opened, non-node children of each version along the reference chain, then
	 * sorts them by number.
	 */
	public Versions getIncrementalVersions() {
		Versions result = new Versions();
		result = getIncrementalAncestor(this, result);
		result.sortByNumber(0);
		return result;
	}

	/**
	 * Reads this version first so that referenceVersion is current. The do-while adds each
	 * reference before testing it, so the last added is the one whose own reference is "*CURRENT".
	 * For example, this refers to V3, V3 to V2, V2 to *CURRENT, giving [V3, V2]. Every version in
	 * the chain is built in this version's environment.
	 */
	public Versions getIncrementalNodeVersions() {
		read();
		String referenceVersion = getReferenceVersion();
		Versions ancestors = new Versions();
		do {
			Version currentVersion = new Version(getEnvironment(), referenceVersion);
			ancestors.add(currentVersion);
			currentVersion.read();
			referenceVersion = currentVersion.getReferenceVersion();
		} while (!referenceVersion.equals("*CURRENT"));
		return ancestors;
	}

	public Versions getChilds(boolean excludeOpened, boolean excludeNode) {
		Versions childs = new Versions();
		((VersionConnector) getConnector()).getChilds(this, childs, excludeOpened, excludeNode);
		return childs;
	}

	public Versions getChilds(int filter) {
		Versions childs = new Versions();
		((VersionConnector) getConnector()).getChilds(this, childs, filter);
		return childs;

	}

	/**
	 * Reads v's referenceVersion field directly, so v must already hold it; getIncrementalVersions
	 * does not read this version first. The children of the version that refers to "*CURRENT" are
	 * still added before the recursion stops.
	 */
	private Versions getIncrementalAncestor(Version v, Versions ancestors) {
		Version refVersion = new Version(getEnvironment(), v.referenceVersion);
		refVersion.read();
		Versions childs = refVersion.getChilds(true, true);
		for (int i = 0; i < childs.count(); i++) {
			ancestors.add((Version) childs.items(i));
		}
		if (!refVersion.getReferenceVersion().equals("*CURRENT")) {
			ancestors = getIncrementalAncestor(refVersion, ancestors);
		}
		return ancestors;
	}

	/**
	 * Same lazy create-and-refresh pattern, scoped to this version's environment.
	 */
	public Versions getLinkedVersions() {
		if (linkedVersions == null) {
			linkedVersions = new Versions(getEnvironment(), this);
			setRefreshLinkedVersions(true);
		}
		if (isRefreshLinkedVersions()) {
			linkedVersions.clear();
			linkedVersions.populateFromLinkedVersion();
			setRefreshLinkedVersions(false);
		}
		return linkedVersions;
	}

	public boolean isRefreshLinkedVersions() {
		return refreshLinkedVersions;
	}

	public void setRefreshLinkedVersions(boolean refreshLinkedVersions) {
		this.refreshLinkedVersions = refreshLinkedVersions;
	}

	/**
	 * A null target returns false without calling the connector; removeLink and updateLink do the
	 * same.
	 */
	public boolean addLink(Version verToLink) {
		if (verToLink != null) {
			return ((VersionConnector) getConnector()).addLink(this, verToLink);
		}
		return false;
	}

	public boolean removeLink(Version verToLink) {
		if (verToLink != null) {
			return ((VersionConnector) getConnector()).removeLink(this, verToLink);
		}
		return false;
	}

	public boolean updateLink(Version verToUpdate) {
		if (verToUpdate != null) {
			return ((VersionConnector) getConnector()).updateLink(this, verToUpdate);
		}
		return false;
	}

	public double getProductionDateActual() {
		return productionDateActual;
	}

	public double getProductionTimeActual() {
		return productionTimeActual;
	}

	public void setProductionDateActual(double d) {
		productionDateActual = d;
	}

	public void setProductionTimeActual(double d) {
		productionTimeActual = d;
	}

	/**
	 * An unset level reads as "*LASTPRD". assignTo copies the raw field, so an empty level stays
	 * empty on the copy.
	 */
	public String getInterrogationLevel() {
		if (interrogationLevel.equals("")) {
			return "*LASTPRD";
		}
		return interrogationLevel;
	}

	public void setInterrogationLevel(String string) {
		interrogationLevel = string;
	}

	@Override
	public boolean equals(Object arg0) {
		if (arg0 instanceof Version) {
			Version v = (Version) arg0;
			if (v.getEnvironment().equals(this.getEnvironment()) && v.getVersionNumber().equals(this.getVersionNumber())) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == hashCode) {
			if (this.getVersionNumber() == null) return super.hashCode();
			final String hashStr = this.getClass().getName() + ':' + this.versionNumber + ':' + environment.hashCode();
			hashCode = hashStr.hashCode();
		}
		return hashCode;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		Version v = new Version(this.getEnvironment());
		assignTo(v);
		return v;
	}

	/**
	 * Copies the computed icon, the version type and the descriptive fields. getIncrementalMode
	 * may read this version first. Lock state, status, SCM data, archive timestamp and loaded
	 * collections are not copied.
	 */
	public void assignTo(Version v) {
		v.setLevel(this.getLevel());
		v.setIconID(this.getIconID());
		v.setTag(this.getTag());
		v.setVersionNumber(this.versionNumber);

		getVersionType().assignTo(v.getVersionType());
		v.setDescription(this.description);
		v.setOpenDate(this.openDate);
		v.setOpenTime(this.openTime);
		v.setReleaseDate(this.releaseDate);
		v.setIntegrationDate(this.integrationDate);
		v.setIntegrationTime(this.integrationTime);
		v.setProductionDate(this.productionDate);
		v.setProductionTime(this.productionTime);
		v.setReferenceDate(this.referenceDate);
		v.setReferenceTime(this.referenceTime);
		v.setInstallMacroLibrary(this.installMacroLibrary);
		v.setInstallMacroName(this.installMacroName);
		v.setVersionLibrary(this.versionLibrary);
		v.setUpdateInVersionLibrary(this.updateInVersionLibrary);
		v.setIncrementalMode(this.getIncrementalMode());
		v.setReferenceVersion(this.referenceVersion);
		v.setFunctionnalDescription(this.functionnalDescription);
		v.setVersionNode(this.versionNode);
		v.setProductionDateActual(this.productionDateActual);
		v.setProductionTimeActual(this.productionTimeActual);
		v.setInterrogationLevel(this.interrogationLevel);
	}

	public boolean exists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	@Override
	public Version getLinkedVersionComponent() {
		return this;
	}

	/**
	 * integrationLogs must already exist; getIntegrationLogs creates it before calling here.
	 */
	public boolean readIntegrationLogs() {
		integrationLogs.clear();
		return ((VersionConnector) getConnector()).getIntegrationLogs(this, integrationLogs);
	}

	/**
	 * Reloads from the connector on every call.
	 */
	public Versions getIntegrationLogs() {
		if (integrationLogs == null) {
			integrationLogs = new Versions();
		}
		readIntegrationLogs();
		return integrationLogs;
	}
	
	/**
	 * Builds and fills a new collection on every call; nothing is cached.
	 */
	public VersionLibraries getOnLineLibraries() {
		VersionLibraries verLibraries = new VersionLibraries(this.getEnvironment().getApplication(), this.getEnvironment(), this);
		verLibraries.populate();
		return verLibraries;
	}

	public Environment getCurrentEnvironment() {
		return currentEnvironment;
	}

	public void setCurrentEnvironment(Environment currentEnvironment) {
		this.currentEnvironment = currentEnvironment;
	}
	
	/**
	 * Looks up the report for this version and the login of the current connection.
	 */
	public MaintenanceReport getCurrentMaintenanceReport() {
		HDConnector hdc = ArcadConnectorContainer.getHDConnector();
		return hdc.getCurrentMaintenanceReport(this, ArcadConnection.getLogin());
	}
	
	/**
	 * Cached after the first call; reread forces a new connector call.
	 */
	public String getAGLModel(boolean reread) {
		if (aglModel == null || reread) {
			aglModel =  ((VersionConnector) getConnector()).getAGLModel(this);
		}
		return aglModel;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getStatusSeq() {
		return statusSeq;
	}

	public void setStatusSeq(int statusSeq) {
		this.statusSeq = statusSeq;
	}

	/**
	 * Builds the three quoted, trimmed values used by the host commands above. For example, " APP
	 * ", "DEV" and "V1" give 'APP' 'DEV' 'V1'. Quotes inside the values are not doubled.
	 */
	public String getEnvParameterValue() {
		StringBuilder envValue = new StringBuilder("'").append(getEnvironment().getApplication().getCode().trim());
		envValue.append("' '").append(getEnvironment().getId().trim());
		envValue.append("' '").append(getVersionNumber().trim()).append('\'');
		return envValue.toString();
	}

	public Timestamp getArchiveTimestamp() {
		return archiveTimestamp;
	}

	public void setArchiveTimestamp(Timestamp archiveTimestamp) {
		this.archiveTimestamp = archiveTimestamp;
	}
	
	/**
	 * Any non-null timestamp counts as archived.
	 */
	public boolean isArchived() {
		if (archiveTimestamp != null) {
			return true;
		}
		return false;
	}

	public String getScmRepositoryUri() {
		return scmRepositoryUri;
	}

	public void setScmRepositoryUri(String scmRepositoryUri) {
		this.scmRepositoryUri = scmRepositoryUri;
	}

	public String getScmBranch() {
		return scmBranch;
	}

	public void setScmBranch(String scmBranch) {
		this.scmBranch = scmBranch;
	}

	public String getScmCommitUidFirst() {
		return scmCommitUidFirst;
	}

	public void setScmCommitUidFirst(String scmCommitUidFirst) {
		this.scmCommitUidFirst = scmCommitUidFirst;
	}

	public String getScmCommitUidLast() {
		return scmCommitUidLast;
	}

	public void setScmCommitUidLast(String scmCommitUidLast) {
		this.scmCommitUidLast = scmCommitUidLast;
	}
	
	/**
	 * Only a non-blank branch counts; the repository URI is not checked.
	 */
	public boolean isLinkedToScm() {
		return !StringTools.isBlank(scmBranch);
	}

	public void fireVersionChanged() {
		this.fireEntityChanged();
	}

	@Override
	public boolean isDeleted() {
		if (openDate.equals("") || openDate.equals(NULL_DATE)) {
			if (productionDate.equals("") || productionDate.equals(NULL_DATE)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ArcadFont getArcadFont() {
		if (isLocked()) {
			return new ArcadFont(true, false);
		}
		return super.getArcadFont();
	}

	@Override
	public ArcadColor getForegroundArcadColor() {
		if (isDeleted()) {
			return new ArcadColor(255, 255, 255);
		} else if (IsOpened()) {
			return new ArcadColor(0, 155, 0);
		} else if (IsInIntegration()) {
			return new ArcadColor(55, 145, 195);
		} else if (isArchived()) {
			return new ArcadColor(255, 165, 169); // pink
		} else if (IsInReference()) {
			return new ArcadColor(220, 90, 85); // red
		}
		return super.getForegroundArcadColor();
	}

	@Override
	public ArcadColor getBackgroundArcadColor() {
		if (isDeleted()) {
			return new ArcadColor(0, 0, 0);
		}
		return super.getBackgroundArcadColor();
	}

	@Override
	public String toString() {
		return String.format("%1$s %2$s %3$s", this.getLinkedApplication().getCode(), this.getLinkedEnvironment().getId(), this.versionNumber);
	}
}
