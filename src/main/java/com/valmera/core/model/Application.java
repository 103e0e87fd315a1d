/*
 * Holds the settings of one application as plain fields (mostly strings that use markers such as
 * "Y" or "*NONE") and sends reads, link changes and updates through an ApplicationConnector that
 * getConnector fetches lazily from ArcadConnectorContainer. Dependent collections (environments,
 * IFS directories, libraries, linked applications, functional tree, fields, literals, ILE
 * procedures, database links and tables) are created on first access and reloaded only while a
 * matching refresh flag is set. Callers force a reload by setting that flag before the next getter
 * call. The paged getters keep earlier rows while a pagination is pending. Equality and hashing
 * rest on the trimmed code alone. The lookups for matched source files and creation library
 * options fall back from the application level to wider searches and finally to the application's
 * own libraries.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ApplicationConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.IFSDirectoryConnector;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.db.arcad.DatabaseLinksSearchParameters;
import com.valmera.core.model.mv.XRefMVEntities;
import com.valmera.core.model.mv.XRefMVEntity;
import com.valmera.core.model.xref.IXRefQueryProvider;
import com.valmera.core.model.xref.XRefQueryLevel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * IApplicationLinked is met by returning this from getLinkedApplication, and IXRefQueryProvider by
 * building cross-reference entities from the functional tree and a query level from the last
 * production version.
 */
public class Application extends CoreEntity implements IApplicationLinked, IXRefQueryProvider {

	/**
	 * Integer.MIN_VALUE means "not yet computed". hashCode fills this cache once, and every later
	 * call returns it without reading code again.
	 */
	private int hashCode = Integer.MIN_VALUE;

	/**
	 * The identity key: setCode trims it, and equals, equalsItem and hashCode compare only this
	 * value.
	 */
	private String code = "";
	private String Libelle = "";
	private String functionalDescription;
	private String manager = "";
	private String aspGroup = "";
	private String owner = "";
	private String DBA = "";
	/**
	 * For the output queue, the job description and the log file, the getter for the library
	 * returns "" while the name is "*NONE". setOutQ and setJobD store "*NONE" for a null or blank
	 * name.
	 */
	private String outQ = "";
	private String outQLibrary = "";
	private String jobD = "";
	private String jobDLibrary = "";
	private String logFile = "";
	private String logFileLibrary = "";
	private String usedAGL = "";
	private String sourceLibrary = "";
	private String objectLibrary = "";
	private String opLibraryListID = "";
	private String onLineLibraryListID = "";
	/**
	 * The indexed getters and setters below read and write these arrays in place, so each array
	 * must be assigned, through its setter or by the connector, before those calls.
	 */
	private String[] usedLangages;
	private String[] msgFiles;
	private String[] msgFilesLibraries;
	private String[] otherLibraries;
	private String[] fileLibraries;
	private String[] fieldReferenceFiles;
	/**
	 * Cached by getEnvironements and rebuilt only while refreshEnvironments is true.
	 */
	private Environments environements;
	private IFSDirectories ifsDirectories;

	public String getOnLineLibraryListID() {
		return onLineLibraryListID;
	}

	public void setOnLineLibraryListID(String onLineLibraryListID) {
		this.onLineLibraryListID = onLineLibraryListID;
	}

	public String getOperationalLibraryListID() {
		return opLibraryListID;
	}

	public void setOperationalLibraryListID(String opLibraryListID) {
		this.opLibraryListID = opLibraryListID;
	}

	/**
	 * Flags held as text. The two version-management flags are tested against "y" without regard
	 * to case, and the two application-management setters trim their argument.
	 */
	private String allowVersionManagementToLibrarian = "";
	private String allowVersionManagementToDeveloppers = "";
	private String allowApplicationManagementToLibrarian = "";
	private String allowApplicationManagementToDeveloppers = "";
	private String allowCheckinToManager = "";
	private String allowTransferToTestToManager = "";
	private FunctionalItems functionalTree;
	/**
	 * Each refresh flag below pairs with the cached collection next to it. While the flag is true
	 * the next getter call clears and repopulates that collection.
	 */
	private boolean refreshFunctionalTree= false;
	private boolean documentRequired = true;
	private int documentType=0;
	private boolean documentAutoLink=true;
	private boolean refreshEnvironments = false;
	private boolean refreshIfsDirectories = false;
	private boolean refreshLinkedApplications = false;
	private Applications linkedApplications;
	/**
	 * getOverlayID reads ">" as a using link and "<" as a used link. The empty default gives no
	 * overlay.
	 */
	private String linkType="";
	private int linkOrder = 0;
	private String linkStatus = " ";
	private int linkPriority = 0;
	private int linkRecipPriority = 0;
	protected boolean linkIsMultiAppTransfer = false;
	private boolean functionalTreeRequired = false;
	private boolean functionalTreeMultiple = false;
	/**
	 * Replaced by a new empty OrderedItems at the start of every getMatchedSourceFile call, so
	 * results never carry over between searches.
	 */
	private OrderedItems matchedSourceFiles;
	private CreationLibraryOption[] creationLibraryOptions;
	private String listStorageLibrary = "";
	private String[] sourceTypes;
	private ILEProcedures procedures;
	private boolean refreshProcedures = false;
	private DatabaseLinks links;
	private boolean refreshLinks = false;
	private ArcadTables tables;
	private boolean refreshTables = false;
	private Fields fields;
	private boolean refreshFields = false;
	private Litterals litterals;
	private boolean refreshLitterals = false;
	
	private String sourceMemberLockLevel = "";
	private String updateHeaderMethod = "";
	private String sourceMemberInsertTree = "";
	private String sourceMemberInsertVersion = "";
	private String sourceMemberCheckCodification = "";
	private String sourceCompressionOptions = "";
	private String sourceArchiveOptions = "";
	private String teamAutoLinkDevelopers = "";
	private String teamAutoLinkTesters = "";
	private String currentVersionNumber = "";
	private String logOptions = "";
	private String logEntryToOmit = "";
	private String recordImage = "";
	private String status = "";
	private String prefix = "";
	
	private ApplicationLibraries operationalLibraries;
	private ApplicationLibraries onlineLibraries;
	private String referenceVersionNumber = "";
	private String verifyLibraryAttachment = "";
	/**
	 * These stay null until first requested. After that they are kept for the life of this object
	 * and are never reloaded here.
	 */
	private ArrayList<String> distinctSourceTypes = null;
	private ArrayList<String> distinctComponentTypes = null;
	private ArrayList<String> distinctSourceFiles = null;
	private CreationLibraryOption[] creationObjectLibraryOptions;
	
	private boolean messageManagementActivated = false;

	/**
	 * @return True if Message Management is activated on the application
	 */
	public boolean isMessageManagementActivated() {
		return messageManagementActivated;
	}

	/**
	 * @param messageManagementActivated the messageManagementActivated to set
	 */
	public void setMessageManagementActivated(boolean messageManagementActivated) {
		this.messageManagementActivated = messageManagementActivated;
	}

	private String workWithMsgdAsComponent = "";
	/**
	 * Cached by getLastProductionVersion(boolean) and replaced only when a forced read is asked
	 * for or nothing is cached yet.
	 */
	private Version lastProductionVersion;
	private VersionIdentifier basicVersionID;
	
	private String scmProductName;
	private String scmRepositoryUri;
	private boolean scmKeepLineDate;

	/**
	 * @return the workWithMsgdAsComponent
	 */
	public String getWorkWithMsgdAsComponent() {
		return workWithMsgdAsComponent;
	}
	
	public boolean isWorkWithMsgdAsComponent(){
		return workWithMsgdAsComponent.equals("Y");
	}

	/**
	 * @param workWithMsgdAsComponent the workWithMsgdAsComponent to set
	 */
	public void setWorkWithMsgdAsComponent(String workWithMsgdAsComponent) {
		this.workWithMsgdAsComponent = workWithMsgdAsComponent;
	}
	
	public boolean updateMessageManagementSettings(){
		// Sends this whole object to the connector. The boolean is the connector's own result.
		return ((ApplicationConnector)getConnector()).updateMessageManagementSettings(this);
	}
	
	
	public Application(){
		super();
	}
	
	public Application(String code){
		this();
		setCode(code);
	}
	
	/**
	 * The first call stores the application connector from the container, so every later
	 * ApplicationConnector cast in this class sees the same instance. If another connector type
	 * was set earlier, those casts fail with ClassCastException.
	 */
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector()==null)
					super.setConnector(ArcadConnectorContainer.getApplicationConnector());
		return super.getConnector();
		
	}
	
	/**
	 * Récupère le connecteur vers les répertoires IFS associés à une application.
	 */
	public ArcadConnector getIfsConnector() {
		// Fetched from the container on every call and not stored, unlike the main connector.
		return ArcadConnectorContainer.getIFSDirectoryConnector();
	}
	
	public String getCode() {
		return code;
	}
	
	public String[] getFieldReferenceFiles() {
		return fieldReferenceFiles;
	}
	
	public String[] getFileLibraries() {
		return fileLibraries;
	}
	
	/**
	 * Only the upper bound is checked. An index past the end gives "", while a negative index
	 * still reaches the array access and throws.
	 */
	public String getMessageFileName(int index){
		if (index < this.msgFiles.length){
			return this.msgFiles[index]; 
		}else
			return "";
	}

	public void setMessageFileName(int index, String value){
		// An index past the end is ignored without notice, and a null or blank value is stored as
		// "".
		if (index < this.msgFiles.length){
			if (value != null && !value.trim().equals(""))
				this.msgFiles[index] = value; 
			else
				this.msgFiles[index] = ""; 
		}
	}
	
	public String getUsedLangage(int index){
		if (index < this.usedLangages.length){
			return this.usedLangages[index]; 
		}else
			return "";
	}

	public void setUsedLangage(int index, String value){
		if (index < this.usedLangages.length){
			if (value != null && !value.trim().equals(""))
				this.usedLangages[index] = value; 
			else
				this.usedLangages[index] = ""; 
		}
	}
	
	public String getMessageFileLib(int index){
		if (index < this.msgFilesLibraries.length){
			// A slot whose file name is "*NONE" reports no library, whatever the library array
			// holds.
			if (!getMessageFileName(index).equals("*NONE")){
				return this.msgFilesLibraries[index]; 
			}else
				return "";
		}else
			return "";
	}
	
	
	public void setMessageFileLib(int index, String value){
		if (index < this.msgFilesLibraries.length){
			if (value != null && !value.trim().equals(""))
				this.msgFilesLibraries[index] = value; 
			else
				this.msgFilesLibraries[index] = ""; 
		}
	}
	
	public String getFieldReferenceFile(int index){
		if (index < this.fieldReferenceFiles.length){
			return this.fieldReferenceFiles[index]; 
		}else
			return "";
	}
	
	public void setFieldReferenceFile (int index, String value){
		if (index < this.fieldReferenceFiles.length){
			// Unlike the other indexed setters, a null or blank value becomes "*NONE" here rather
			// than "".
			if (value != null && !value.trim().equals(""))
				this.fieldReferenceFiles[index] = value; 
			else
				this.fieldReferenceFiles[index] = "*NONE"; 
		}
	}
	
	/**
	 * Noms des bibliothèques opérationnelles de l'application, sans doublon.
	 */
	public String[] getLibraries(){
		// Loads the operational libraries only if none are cached yet (forcePopulate false), then
		// copies their trimmed names in list order.
		ArrayList<String> names = new ArrayList<String>();
		getOperationalLibraries(false); //Chargement des bibliothèques
		ApplicationLibrary library;
		for (int i=0; i<operationalLibraries.count(); i++){
			library = (ApplicationLibrary) operationalLibraries.items(i);
			// Blank names are skipped and a repeated trimmed name is kept once. For example, "
			// LIBA", "LIBA", "" and "LIBB" give ["LIBA", "LIBB"]. indexOf makes this quadratic in
			// the number of libraries.
			if (!library.getName().trim().equals("") && names.indexOf(library.getName().trim())==-1)
				names.add(library.getName().trim());
		}
		String[] res = new String[names.size()];
		for (int i=0; i<names.size(); i++){
			res[i]=names.get(i);
		}
		return res;
	}
	
	/**
	 * Chargement de la liste des bibliothèques opérationnelles pour l'application
	 * @param forcePopulate
	 */
	public ApplicationLibraries getOperationalLibraries(boolean forcePopulate){
		// A fresh collection is always populated, whatever the caller passed, so a first call with
		// false still loads data.
		if (operationalLibraries == null){
			operationalLibraries = new ApplicationLibraries(this);
			forcePopulate=true;
		}
		if (forcePopulate) {
			// The operational list is populated with true and the online list with false. That
			// argument is the only difference between the two loads.
			operationalLibraries.populate(true);
		}
		return operationalLibraries;
	}
	
	/**
	 * Without an argument the list is reloaded on every call. Internal lookups pass false to reuse
	 * the cache.
	 */
	public ApplicationLibraries getOperationalLibraries(){
		return getOperationalLibraries(true);
	}
	
	/**
	 * Chargement de la liste des bibliothèques de mise en ligne pour l'application
	 * @param forcePopulate
	 */
	public ApplicationLibraries getOnLineLibraries(boolean forcePopulate){
		if (onlineLibraries == null){
			onlineLibraries = new ApplicationLibraries(this);
			forcePopulate=true;
		}
		if (forcePopulate) {
			onlineLibraries.populate(false);
		}
		return onlineLibraries;
	}
	
	public ApplicationLibraries getOnLineLibraries(){
		return getOnLineLibraries(true);
	}
	
	public String[] getLibrariesFromType(String type){
		return getLibrariesFromType(type,"default");
	}
	
	public String[] getLibrariesFromType(String type,String sortOrder){
		// "*SELECT" gives every operational library and "*NONE" gives an empty array. Any other
		// value is treated as a library code and gives at most one name. For example, a type whose
		// code is not in the list gives an empty array rather than null.
		if (type.equals("*SELECT")){
			return getOperationalLibraries(false).toStringArray(sortOrder);
		}else{
			if (type.equals("*NONE"))
				return new String[0];
			else {
				ApplicationLibrary library = getOperationalLibraries(false).itemAtCode(type);
				if (library != null){
					return new String[]{(library).getName()};
				}else{
					return new String[0];
				}
			}
		}
	}
	
	public String getLibraryType(String libraryName){
		ApplicationLibrary library;
		// The reverse of getLibrariesFromType: "*SAME" and "*NONE" pass through, and a known
		// library name gives its code. A null name throws at the first equals.
		if (libraryName.equals("*SAME")||libraryName.equals("*NONE")) return libraryName;
		if (!libraryName.equals("")){
			library = getOperationalLibraries(false).itemAtName(libraryName);
			if (library != null)
				return library.getCode();
		}
		//La bibliothèque n'est pas connue, elle sera donc associée par défaut à *same
		return "*SAME";
	}
	
	public String getJobD() {
		return jobD;
	}
	
	public String getJobDLibrary() {
		// The library is hidden while the job description is "*NONE", matching the "*NONE" that
		// setJobD stores for a blank name.
		if (!jobD.equals("*NONE")) {
			return jobDLibrary;
		}
		return "";
	}
	
	public String getLibelle() {
		// setLibelle stores the raw value, and only this read trims it.
		return Libelle.trim();
	}
	
	public String getLogFile() {
		return logFile;
	}
	
	public String getLogFileLibrary() {
		if (!logFile.equals("*NONE")){
			return logFileLibrary;
		}else
			return "";
	}
	
	public String getAspGroup() {
		return aspGroup;
	}
	
	public void setAspGroup(String aspGroup) {
		this.aspGroup = aspGroup;
	}
	
	public String getManager() {
		return manager;
	}
	
	public String[] getMsgFiles() {
		return this.msgFiles;
	}
	
	public String[] getMsgFilesLibraries() {
		return msgFilesLibraries;
	}
	
	public String[] getMsgFilesLibrariesInfos() {
		// The result has one entry per library slot and reads msgFiles at the same index, so
		// msgFiles must be at least as long. A library "LIBA" with file "MSGF" gives "LIBA/MSGF",
		// and an empty library gives just "MSGF".
		String[] res = new String[msgFilesLibraries.length ];
		for (int i=0; i<msgFilesLibraries.length; i++) {
			if (msgFilesLibraries[i].equals(""))
				res[i] = msgFiles[i];
			else
				res[i] = msgFilesLibraries[i].concat("/").concat(msgFiles[i]);
		}
		return res;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}
	
	public String[] getOtherLibraries() {
		return otherLibraries;
	}
	
	public String getOutQ() {
		return outQ;
	}
	
	public String getOutQLibrary() {
		if (!outQ.equals("*NONE")){
			return outQLibrary;
		}else
			return "";
	}
	
	public String getOutQInfos() {
		// This reads the raw library field rather than getOutQLibrary, so a stored library is
		// prefixed even when the queue name is "*NONE".
		if (outQLibrary.equals("")) 
			return outQ;
		else
			return outQLibrary.concat("/").concat(outQ);
	}
	
	public String getOwner() {
		return owner;
	}
	
	public String getSourceLibrary() {
		return sourceLibrary;
	}
	
	public String getUsedAGL() {
		return usedAGL;
	}
	
	public String[] getUsedLangages() {
		return this.usedLangages;
	}
	
	public void setCode(String value) {
		// A null value throws here. Trimming keeps codes with trailing blanks equal to their
		// trimmed form.
		this.code = value.trim();
	}
	
	public void setFieldReferenceFiles(String[] values) {
		this.fieldReferenceFiles = values;
	}
	
	public void setFileLibraries(String[] values) {
		this.fileLibraries = values;
	}

	public void setJobD(String value) {
		// A null or whitespace-only value is stored as "*NONE", which getJobDLibrary then treats
		// as "no library".
		if (value!=null && !value.trim().equals(""))
			this.jobD = value;
		else
			this.jobD = "*NONE";
	}
	
	public void setJobDLibrary(String value) {
		this.jobDLibrary = value;
	}
	
	public String getJobDInfos() {
		// With library "QGPL" and name "JOBD1" this gives "QGPL/JOBD1". With an empty library it
		// gives "JOBD1" alone.
		if (jobDLibrary.equals(""))
			return jobD;
		else
			return jobDLibrary.concat("/").concat(jobD);
	}
	
	public void setLibelle(String value) {
		Libelle = value;
	}
	
	public void setLogFile(String value) {
		logFile = value;
	}
	
	public void setLogFileLibrary(String value) {
		logFileLibrary = value;
	}
	
	public String getLogFileInfos() {
		if (logFileLibrary.equals("")) 
			return logFile;
		else
			return logFileLibrary.concat("/").concat(logFile);
	}
	
	public void setManager(String value) {
		manager = value;
	}
	
	public void setMsgFiles(String[] values) {
		msgFiles = values;
	}
	
	public void setMsgFilesLibraries(String[] values) {
		msgFilesLibraries = values;
	}
	
	public void setObjectLibrary(String value) {
		objectLibrary = value;
	}
	
	public void setOtherLibraries(String[] values) {
		otherLibraries = values;
	}
	
	public void setOutQ(String value) {
		// A null or blank queue name becomes "*NONE", which getOutQLibrary treats as "no library".
		if (value!=null && !value.trim().equals(""))
			this.outQ = value;
		else
			this.outQ = "*NONE";
	}
	
	public void setOutQLibrary(String value) {
		outQLibrary = value;
	}
	public void setOwner(String value) {
		owner = value;
	}
	public void setSourceLibrary(String value) {
		sourceLibrary = value;
	}
	public void setUsedAGL(String value) {
		usedAGL = value;
	}
	
	public void setUsedLangages(String[] values) {
		this.usedLangages = values;
	}

	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		// The item is cast without a type check, so it must be an Application. Matching is by code
		// only.
		return ((Application)item).getCode().equals(code);
	}

	@Override
	public String getIconID() {
		return "ICO_APPLICATION";
	}
	
	@Override
	protected boolean doRead(){
		// Called through the CoreEntity read path. The connector receives this object and its
		// result is returned unchanged.
		return ((ApplicationConnector)getConnector()).read(this);
	}
	
	public boolean readWithException() throws SQLException{
		return ((ApplicationConnector)getConnector()).readWithException(this);
	}

	public boolean readFunctionnalDescription(){
		// While functionalDescription is null the connector is asked on every call. Once any value
		// is stored, no further read happens and true is returned.
		if (functionalDescription == null)
			return ((ApplicationConnector)getConnector()).readFunctionalDescription(this);
		else
			return true;
	}
	
	public boolean addLink(Application appToLink){
		// A null application is refused with false before the connector is reached. removeLink and
		// updateLink follow the same rule.
		if (appToLink!=null){
			return ((ApplicationConnector)getConnector()).addLink(this, appToLink );
		}
		return false;
	}
	
	public boolean removeLink(Application appToLink){
		if (appToLink!=null){
			return ((ApplicationConnector)getConnector()).removeLink(this, appToLink );
		}
		return false;
	}
	
	public boolean updateLink(Application appToUpdate){
		if (appToUpdate!=null){
			return ((ApplicationConnector)getConnector()).updateLink(this, appToUpdate );
		}
		return false;
	}
		
	public Environments getEnvironements() {
		// A new collection sets the refresh flag so that it is filled at once. The flag is cleared
		// after populate, so later calls return the cache until someone sets it again.
		if (environements==null){
			environements = new Environments(this);
			setRefreshEnvironments(true);
		}
		if (isRefreshEnvironments()) {
			environements.clear();
			environements.populate();
			setRefreshEnvironments(false);
		}
		return environements;
	}
	
	/*
	 *  Gives Environment By Type
	 * */
	public Environment getDevEnvironment() {
		Environments envs = getEnvironements();
		Environment res = null;
		// Returns the first environment of DEV_TYPE in list order, or null when there is none.
		// getRefEnvironment does the same for ALL_TYPE.
		for (int i = 0; i < envs.count(); i++ ) {
			Environment env = (Environment) envs.items(i);
			if (env.getType().equals(Environment.DEV_TYPE)) {
				res = env;
				break;
			}
				
		}
				
		return res;
	}
	
	public Environments getDevEnvironments() {
		Environments envs = getEnvironements();
		// The result is a new Environments built without an application, holding the same
		// Environment objects as the cached list.
		Environments envResult = new Environments();
		for (int i = 0; i < envs.count(); i++ ) {
			Environment env = (Environment) envs.items(i);
			if (env.getType().equals(Environment.DEV_TYPE)) {
				envResult.add(env); 
			}
				
		}
				
		return envResult;
	}
	
	public Environments getTestEnvironment() {
		Environments envs = getEnvironements();
		Environments envResult = new Environments();
		for (int i = 0; i < envs.count(); i++ ) {
			Environment env = (Environment) envs.items(i);
			if (env.getType().equals(Environment.TEST_TYPE)) {
				envResult.add(env);
			}
				
		}
		
		return envResult;
	}
	
	public Environment getRefEnvironment() {
		Environments envs = getEnvironements();
		Environment res = null;
		for (int i = 0; i < envs.count(); i++ ) {
			Environment env = (Environment) envs.items(i);
			if (env.getType().equals(Environment.ALL_TYPE)) {
				res = env;
				break;
			}
		
		}
		
		return res;
	}

	public void setEnvironements(Environments environments) {
		this.environements = environments;
		// The collection is pointed back at this application, so a null argument throws here.
		this.environements.setApplication(this);
	}

	public boolean isRefreshEnvironments() {
		return refreshEnvironments;
	}

	public void setRefreshEnvironments(boolean refreshEnvironments) {
		this.refreshEnvironments = refreshEnvironments;
	}
	
	public IFSDirectories getIfsDirectories() {
		// Same lazy-load and refresh-flag pattern as getEnvironements, filled through
		// populateFromApplication.
		if (ifsDirectories==null) {
			ifsDirectories = new IFSDirectories(this);
			this.setRefreshIfsDirectories(true);
		}
		if (isRefreshIfsDirectories()) {
			ifsDirectories.clear();	
			ifsDirectories.populateFromApplication();
			this.setRefreshIfsDirectories(false);
		}
		return ifsDirectories;
	}

	public boolean updateFunctionnalDescription(String description) {
		// The in-memory description changes only when the connector reports success, so a failed
		// update leaves the old text in place.
		boolean res = ((ApplicationConnector)getConnector()).updateFunctionalDescription(this, description);
		if (res) setFunctionalDescription(description);
		return res;
	}
	
	public void setIfsDirectories(IFSDirectories directories) {
		this.ifsDirectories = directories;
		// The list is linked back to this application as its parent, so a null argument throws.
		this.ifsDirectories.setParentApplication(this);
	}

	public boolean isRefreshIfsDirectories() {
		return refreshIfsDirectories;
	}

	public void setRefreshIfsDirectories(boolean refreshIfsDirectories) {
		this.refreshIfsDirectories = refreshIfsDirectories;
	}

	@Override
	public String getLabel() {
		// Gives "APP1 (Label)" when a label exists and "APP1" alone when getLibelle is empty after
		// trimming.
		return getCode()+( getLibelle().equals("") ? "" : " ("+getLibelle()+")" );
	}

	@Override
	public Application getLinkedApplication() {
		// An application is its own linked application for IApplicationLinked callers.
		return this;
	}
	
	public boolean isDocumentRequired() {
		return documentRequired;
	}
	
	public void setDocumentRequired(boolean documentRequired) {
		this.documentRequired = documentRequired;
	}
	
	public boolean isDocumentAutoLink() {
		return this.documentAutoLink;
	}
	
	public int getDocumentType() {
		return this.documentType;
	}
	
	public void setDocumentAutoLink(boolean documentAutoLink) {
		this.documentAutoLink = documentAutoLink;
	}
	
	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getFunctionalDescription() {
		// The description is loaded on demand before it is returned, so this can reach the
		// connector and may still return null if nothing was stored.
		readFunctionnalDescription();
		return functionalDescription;
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	public void setRead(boolean hasBeenRead){
		// Writes the inherited hasBeenRead field directly, without calling the connector.
		this.hasBeenRead = hasBeenRead;
	}
	
	public int getLinkOrder(){
		return this.linkOrder ;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkOrder(int linkOrder) {
		this.linkOrder = linkOrder;		
	}
	
	public void setLinkType(String linkType) {
		this.linkType = linkType;		
	}
	
	public Applications getLinkedApplications() {
		// A new collection is marked for refresh so that it is filled through
		// populateFromLinkedApplication on this first call.
		if (linkedApplications==null) {
			linkedApplications = new Applications(this);
			this.setRefreshLinkedApplications(true);
		}
		if (isRefreshLinkedApplications()) {
			linkedApplications.clear();
			linkedApplications.populateFromLinkedApplication();
			this.setRefreshLinkedApplications(true);
		}
		return linkedApplications;
	}
	
	public boolean addIfsDirectory(String ifsPath) {
		IFSDirectories dirs = getIfsDirectories();
		// The new directory's number is the cached count plus one. With two directories it is 3.
		// The cached list is not changed here, so setRefreshIfsDirectories(true) is needed before
		// getIfsDirectories shows the new entry.
		int number = dirs.count()+1;
		return ((IFSDirectoryConnector)getIfsConnector()).addIfsDirectoryToApplication(this,ifsPath,number);
	}
	
	public boolean removeIfsDirectory(IFSDirectory dir) {
		return ((IFSDirectoryConnector)getIfsConnector()).removeIfsDirectoryToApplication(this,dir);
	}
	
	public boolean replaceIfsDirectory(IFSDirectory dir) {
		return ((IFSDirectoryConnector)getIfsConnector()).replaceIfsDirectoryToApplication(this,dir);
	}

	public boolean isRefreshLinkedApplications() {
		return refreshLinkedApplications;
	}

	public void setRefreshLinkedApplications(boolean refreshLinkedApplications) {
		this.refreshLinkedApplications = refreshLinkedApplications;
	}
	
	@Override
	public String getOverlayID() {
		// Maps the link direction to an overlay icon ID. Any other linkType gives null.
		if (linkType.equals(">"))
			return "OVR_USING";
		if (linkType.equals("<"))
			return "OVR_USED";
		return null;
	}

	public int getLinkPriority() {
		return linkPriority;
	}

	public int getLinkRecipPriority() {
		return linkRecipPriority;
	}

	public String getLinkStatus() {
		return linkStatus;
	}

	public void setLinkPriority(int linkPriority) {
		this.linkPriority = linkPriority;
	}

	public void setLinkRecipPriority(int linkRecipPriority) {
		this.linkRecipPriority = linkRecipPriority;
	}

	public void setLinkStatus(String linkStatus) {
		this.linkStatus = linkStatus;
	}
	
	/**
	 * Recherche si une source existe pour un type de source donné.
	 * @param sourceWithoutObject - On recherche une source ne possédant pas d'objet par défaut.
	 * @param applicationLevelOnly - ne rechercher qu'au niveau application.
	 */
	public OrderedItems getMatchedSourceFile(String sourceType,boolean sourceWithoutObject,boolean applicationLevelOnly,int filesGroupId){
		// The connector receives this object, and the list returned below is whatever the field
		// holds after its calls, so a list stored through setMatchedSourceFiles during a call is
		// what the caller gets.
		matchedSourceFiles = new OrderedItems(); //On réinitialise la liste
		ApplicationConnector applicationConnector = (ApplicationConnector)getConnector();
		// The arguments after the type are application level, without object, and files group.
		// Each fallback below runs only while the count is still 0.
		int sourceFileCount = applicationConnector.getMatchedSourceFileCount(this,sourceType,true,sourceWithoutObject,filesGroupId);
		if (sourceFileCount==0){ //Aucune source trouvée au niveau application
			// A files group is only dropped (passed as 0) when searching for sources without an
			// object and a positive group was given.
			if (sourceWithoutObject && filesGroupId>0)
				sourceFileCount = applicationConnector.getMatchedSourceFileCount(this,sourceType,true,sourceWithoutObject,0);
			if (sourceFileCount==0){ //Aucune source trouvée au niveau application, avec l'option supplémentaire de jeu d'objet...
				// Example with sourceWithoutObject true, applicationLevelOnly false and group 3:
				// after (app, 3) and (app, 0) both give 0, this tries (beyond app, 3), then
				// (beyond app, 0), then the with-object searches below.
				if (!applicationLevelOnly){ //On cherche hors niveau application
					sourceFileCount = applicationConnector.getMatchedSourceFileCount(this,sourceType,false,sourceWithoutObject,filesGroupId);
					if (sourceWithoutObject && filesGroupId>0 && sourceFileCount==0)
						sourceFileCount = applicationConnector.getMatchedSourceFileCount(this,sourceType,false,sourceWithoutObject,0);
				}
				if (sourceWithoutObject && sourceFileCount==0){ //Aucune source trouvée hors niveau application...
					// The last fallback drops the without-object condition: first at application
					// level, then, unless limited to that level, beyond it.
					sourceFileCount = applicationConnector.getMatchedSourceFileCount(this,sourceType,true,false,filesGroupId);
					if (!applicationLevelOnly && sourceFileCount==0){
						applicationConnector.getMatchedSourceFile(this,sourceType,false,false,filesGroupId);
					}
				}
			}
		}
		return matchedSourceFiles;
	}
	


	public OrderedItems getMatchedSourceFile(String sourceType, boolean sourceWithoutObject,int filesGroupId) {
		// Searches beyond the application level too.
		return getMatchedSourceFile(sourceType,sourceWithoutObject,false,filesGroupId);
	}

	/**
	 * The connector is called with this object first, and the array returned is whatever
	 * sourceTypes holds after that call.
	 */
	public String[] getSourceTypes() {
		((ApplicationConnector)getConnector()).getSourceType(this);
		return sourceTypes;
	}

	public void setMatchedSourceFiles(OrderedItems items) {
		this.matchedSourceFiles = items;
	}

	public boolean isFunctionalTreeMultiple() {
		return functionalTreeMultiple;
	}

	public boolean isFunctionalTreeRequired() {
		return functionalTreeRequired;
	}

	public void setFunctionalTreeMultiple(boolean functionalTreeMultiple) {
		this.functionalTreeMultiple = functionalTreeMultiple;
	}

	public void setFunctionalTreeRequired(boolean functionalTreeRequired) {
		this.functionalTreeRequired = functionalTreeRequired;
	}
	
	public FunctionalItems getFunctionalTree() {
		return getFunctionalTree(null);
	}
	
	public FunctionalItems getFunctionalTree(Version version) {
		// On creation a non-null version is applied and the refresh flag is set, so the tree is
		// filled on this same call.
		if (functionalTree==null) {
			functionalTree = new FunctionalItems(this);
			if (version!=null)
				functionalTree.setVersion(version);
			setRefreshFunctionalTree(true);
		}
		if (isRefreshFunctionalTree()) {
			functionalTree.clear();
			// Every repopulation sets the tree's version to the argument, null included, before
			// populateFromApplication runs.
			functionalTree.setVersion(version);
			functionalTree.populateFromApplication();
			this.setRefreshFunctionalTree(true);
		}
		return functionalTree;
	}
	
	public boolean isRefreshFunctionalTree() {
		return refreshFunctionalTree;
	}

	public void setFunctionnalTree(FunctionalItems items) {
		this.functionalTree = items;	
	}

	public void setRefreshFunctionalTree(boolean refreshFunctionalTree) {
		this.refreshFunctionalTree = refreshFunctionalTree;
	}
	
	public Version getLastProductionVersion(boolean forceRead) {
		// A forced read always replaces the cache, even when the connector returns null.
		if (forceRead || lastProductionVersion==null)
			lastProductionVersion = ((ApplicationConnector)getConnector()).getLastProductionVersion(this);
		return lastProductionVersion;
	}

	public Version getLastProductionVersion() {
		// With no argument the version is always read again from the connector.
		return getLastProductionVersion(true);
	}
	
	public Version getLastProductionVersionForIncremental(String interrogationLevel){
		// Not cached: each call goes to the connector with the given interrogation level.
		return ((ApplicationConnector)getConnector()).getLastProductionVersionForIncremental(this,interrogationLevel);
	}
	
	/**
	 * Each update method below sends this whole object to the connector and returns its boolean.
	 * Only updateFunctionnalDescription also changes a field in memory afterwards.
	 */
	public boolean updateAuthorizations() {
		return ((ApplicationConnector)getConnector()).updateAuthorizations(this);
	}
	
	public boolean updateDocumentSettings() {
		return ((ApplicationConnector)getConnector()).updateDocumentSettings(this);
	}
	
	public boolean updateOperationalAttributes() {
		return ((ApplicationConnector)getConnector()).updateOperationalAttributes(this);
	}

	public boolean updateSpecialComponents() {
		return ((ApplicationConnector)getConnector()).updateSpecialComponents(this);
	}
	
	public boolean updateJournalInformation() {
		return ((ApplicationConnector)getConnector()).updateJournalInformation(this);
	}
	
	public boolean updateScmInformation() {
		return ((ApplicationConnector)getConnector()).updateScmInformation(this);
	}

	public boolean updateSourceMemberSettings() {
		return ((ApplicationConnector)getConnector()).updateSourceMemberSettings(this);
	}
	
	public boolean updateSourceSettings() {
		return ((ApplicationConnector)getConnector()).updateSourceSettings(this);
	}
	
	public boolean updateFunctionalTreeSettings() {
		return ((ApplicationConnector)getConnector()).updateFunctionalTreeSettings(this);
	}
	
	public boolean updateTeamSettings() {
		return ((ApplicationConnector)getConnector()).updateTeamSettings(this);
	}

	/**
	 * Mise à jour indépendante des informations principales
	 */
	public boolean updateMainSettings(){
		return ((ApplicationConnector)getConnector()).updateMainSettings(this);
	}
	
	@Override
	public boolean equals(Object other) {
		// Equality is by code only and matches hashCode as long as the code is not changed after
		// the object has been hashed.
		if (other instanceof Application)
			return ((Application)other).getCode().equals(getCode());
		return false;
	}
	
	/**
	 * The hash comes from the class name plus the code. For example, code "APP1" hashes the string
	 * "com.valmera.core.model.Application:APP1".
	 */
	@Override
	public int hashCode() {
		// A real hash that happens to equal Integer.MIN_VALUE is recomputed on each call, which
		// gives the same result.
		if (Integer.MIN_VALUE==hashCode){
			// A null code falls back to identity hashing and nothing is cached.
			if (code == null) return super.hashCode();
			String hashStr = getClass().getName() + ':' + code;
			hashCode = hashStr.hashCode();
		}
		return hashCode;
	}
	
	public FieldSearchParameters getFieldsSearchParameters(){
		// Creates the collection if needed so that callers can edit its search parameters before
		// the first fetch.
		if (fields == null)
			fields = new Fields(this);
		return fields.getSearchParameters();
	}
	
	public Fields getFields(Version queryLevel){
		// A new collection is marked for refresh so that it is filled on this first call. The flag
		// is cleared after populate.
		if (fields == null) {
			fields = new Fields(this);
			setRefreshFields(true);
		}
		if (isRefreshFields()){
			fields.clear();
			fields.populate(queryLevel);
			setRefreshFields(false);
		}
		return fields;
	}
	
	public Fields getFields(int maxResult, Version queryLevel){
		// -1 means no page size, so the unpaged path and its refresh-flag rule apply.
		if (maxResult == -1)
			return getFields(queryLevel);
		else{
			//Effacement éventuel des champs précédents.
			if (fields == null) {
				fields = new Fields(this);
				setRefreshFields(true);
			}
			// Earlier rows are dropped unless the stored search parameters report a pending
			// result. The refresh flag is neither read nor cleared on this paged path.
			if (!fields.getSearchParameters().isResultPending()) //Conserve les résultats d'une pagination en cours
				fields.clear();
			fields.populate(maxResult,queryLevel);
			return fields;
		}
	}
	
	public Fields getFields(FieldSearchParameters param,Version queryLevel){
		if (fields == null) {
			fields = new Fields(this);
			setRefreshFields(true);
		}
		// The parameters are copied in before the refresh check, so they are kept even when no
		// reload happens and take effect at the next one.
		fields.getSearchParameters().assign(param);
		if (isRefreshFields()){
			fields.clear();
			fields.populate(queryLevel);
			setRefreshFields(false);
		}
		return fields;
	}
	
	public Fields getFields(FieldSearchParameters param,int maxResult, Version queryLevel){
		if (maxResult == -1)
			return getFields(param,queryLevel);
		else{
			// A new collection here is not marked for refresh, so old rows are cleared only when
			// the flag was already set. Population then runs whatever the flag says, and the flag
			// ends false.
			if (fields == null) {
				fields = new Fields(this);
			}
			//Effacement éventuel des champs précédents
			if (isRefreshFields()){
				fields.clear();
			}
			fields.getSearchParameters().assign(param);
			fields.populate(maxResult,queryLevel);
			setRefreshFields(false);
			return fields;
		}
	}
	
	/**
	 * Literals follow the same lazy-creation, refresh-flag and pagination rules as fields above.
	 */
	public LitteralSearchParameters getLitteralsSearchParameters(){
		if (litterals == null)
			litterals = new Litterals(this);
		return litterals.getSearchParameters();
	}
	
	public Litterals getLitterals(Version queryLevel){
		if (litterals == null) {
			litterals = new Litterals(this);
			setRefreshLitterals(true);
		}
		if (isRefreshLitterals()){
			litterals.clear();
			litterals.populate(queryLevel);
			setRefreshLitterals(false);
		}
		return litterals;
	}
	public Litterals getLitterals(int maxResult, Version queryLevel){
		// -1 selects the unpaged load. Otherwise rows are kept only while the stored parameters
		// report a pending result.
		if (maxResult == -1)
			return getLitterals(queryLevel);
		else{
			if (litterals == null) {
				litterals = new Litterals(this);
				setRefreshLitterals(true);
			}
			if (!litterals.getSearchParameters().isResultPending())//Conserve les résultats d'une pagination en cours
				litterals.clear();
			litterals.populate(maxResult,queryLevel);
			return litterals;
		}
	}
	
	public Litterals getLitterals(LitteralSearchParameters param,Version queryLevel){
		if (litterals == null) {
			litterals = new Litterals(this);
			setRefreshLitterals(true);
		}
		// Parameters are copied in before the refresh check, as for fields.
		litterals.getSearchParameters().assign(param);
		if (isRefreshLitterals()){
			litterals.clear();
			litterals.populate(queryLevel);
			setRefreshLitterals(false);
		}
		return litterals;
	}
	public Litterals getLitterals(LitteralSearchParameters param,int maxResult,Version queryLevel){
		if (maxResult == -1)
			return getLitterals(param,queryLevel);
		else{
			//Effacement éventuel des libellés précédents.
			if (litterals == null) {
				litterals = new Litterals(this);
			}
			// Old literals are cleared only when the refresh flag is set, and the flag ends false
			// after this paged load.
			if (isRefreshLitterals())
				litterals.clear();
			litterals.getSearchParameters().assign(param);
			litterals.populate(maxResult,queryLevel);
			setRefreshLitterals(false);
			return litterals;
		}
	}

	public boolean isRefreshFields() {
		return refreshFields;
	}

	public void setRefreshFields(boolean refreshFields) {
		this.refreshFields = refreshFields;
	}

	public boolean isRefreshLitterals() {
		return refreshLitterals;
	}

	public void setRefreshLitterals(boolean refreshLitterals) {
		this.refreshLitterals = refreshLitterals;
	}

	public void setCreationLibraryOptions(CreationLibraryOption[] options) {
		creationLibraryOptions = options;
	}
	
	/**
	 * Retourne la liste des options des bibliothèques disponibles pour la création d'une source d'un type et d'un fichier donné.
	 * @param sourceType
	 * @param sourceFileName
	 * @return options
	 */
	public CreationLibraryOption[] getCreationLibraryOptions(String sourceType, String sourceFileName, String objectType) {
		// The conversion ID comes from the source type and object type together, then drives the
		// full lookup.
		int id = Conversions.getInstance().getId(sourceType, objectType);
		return getCreationLibraryOptions(sourceType, sourceFileName, objectType, id);
	}
	
	public CreationLibraryOption[] getCreationLibraryOptions(String sourceType, String sourceFileName, String objectType, int id) {
		boolean res;
		// The field is emptied before each connector call and read back afterwards, so only a
		// value stored into it (through setCreationLibraryOptions) during the call counts as
		// found. If the first call returns false, the empty array is returned.
		creationLibraryOptions = new CreationLibraryOption[0];
		res = ((ApplicationConnector)getConnector()).getCreationLibraryOptions(this, sourceType, sourceFileName, id, true);
		if (res){
			if (creationLibraryOptions.length == 0){
				//On a rien trouvé dans la liste pour l'application sous-jascente, on recommence en remontant l'arbre des versions de l'application.
				res = ((ApplicationConnector)getConnector()).getCreationLibraryOptions(this, sourceType, sourceFileName, id, false);
			}
			//Si on a trouvé une option on l'indique, sinon, on envoie la liste des bibliothèques de l'application...
			if (res) res = (creationLibraryOptions.length>0); 
			// This fallback runs only when no option was found by either connector call. The array
			// then has as many entries as getLibraries returns, each built from the "*SELECT"
			// pair.
			if (!res && creationLibraryOptions.length == 0){ //Aucune option n'a été trouvée on envoie les bibliothèques de l'application...
				String[] libs = getLibraries();
				creationLibraryOptions = new CreationLibraryOption[libs.length];
				for (int i=0; i<libs.length; i++){
					creationLibraryOptions[i] = new CreationLibraryOption("*SELECT", "*SELECT");
				}
			}
		}
		return creationLibraryOptions;
	}
	
	public String getListStorageLibrary() {
		return listStorageLibrary;
	}

	public void setListStorageLibrary(String listStorageLibrary) {
		this.listStorageLibrary = listStorageLibrary;
	}


	public String getAllowApplicationManagementToDeveloppers(){
		return allowApplicationManagementToDeveloppers;
	}
	
	public void setAllowApplicationManagementToDeveloppers(String allowApplicationManagementToDeveloppers){
		// Trimmed on store so that stored values carry no padding. The matching librarian setter
		// does the same.
		this.allowApplicationManagementToDeveloppers = allowApplicationManagementToDeveloppers.trim();
	}
	
	public String getAllowApplicationManagementToLibrarian(){
		return allowApplicationManagementToLibrarian;
	}

	public void setAllowApplicationManagementToLibrarian(String allowApplicationManagementToLibrarian){
		this.allowApplicationManagementToLibrarian = allowApplicationManagementToLibrarian.trim();
	}

	public String getAllowCheckinToManager(){
		return allowCheckinToManager;
	}
	
	public void setAllowCheckinToManager(String allowCheckinToManager){
		this.allowCheckinToManager = allowCheckinToManager;
	}

	public String getAllowTransferToTestToManager(){
		return allowTransferToTestToManager;
	}

	public void setAllowTransferToTestToManager(String allowTransferToTestToManager){
		this.allowTransferToTestToManager = allowTransferToTestToManager;
	}
	

	public String getAllowVersionManagementToDeveloppers(){
		return allowVersionManagementToDeveloppers;
	}

	public void setAllowVersionManagementToDeveloppers(String allowVersionManagementToDeveloppers){
		this.allowVersionManagementToDeveloppers = allowVersionManagementToDeveloppers;
	}
	
	public String getAllowVersionManagementToLibrarian(){
		return allowVersionManagementToLibrarian;
	}
	
	public void setAllowVersionManagementToLibrarian(String allowVersionManagementToLibrarian){
		this.allowVersionManagementToLibrarian = allowVersionManagementToLibrarian;
	}

	public String getDBA() {
		return DBA;
	}

	public void setDBA(String dba) {
		this.DBA = dba;
	}

	public String getUpdateHeaderMethod() {
		return updateHeaderMethod;
	}
	
	public String getUpdateHeaderMethodText(){
		// Stored code to text: "Y" gives "*ANY", "N" gives "*NONE", "F" gives "*FIRST", and any
		// other value gives "".
		if (updateHeaderMethod.equals("Y")) {
			return "*ANY";
		} else {
			if (updateHeaderMethod.equals("N")) {
				return "*NONE";
			} else {
				if (updateHeaderMethod.equals("F")) {
					return "*FIRST";
				} else {
					return "";
				}
			}
		}
	}

	/**
	 * Any text other than "*ANY" or "*NONE" is stored as "F", so an empty code read as "" and
	 * written back becomes "F". A null text throws.
	 */
	public void setUpdateHeaderMethodText(String text) {
		if (text.equals("*ANY")) 
			updateHeaderMethod = "Y";
		else {
			if (text.equals("*NONE")) {
				updateHeaderMethod = "N";
			} else {
				updateHeaderMethod = "F";
			}
		}
	}
	
	public void setUpdateHeaderMethod(String updateHeaderMethod) {
		this.updateHeaderMethod = updateHeaderMethod;
	}

	public boolean updateHeaderNeeded() {
		// Only "Y" (the "*ANY" setting) asks for a header update.
		return updateHeaderMethod.equals("Y");
	}

	/**
	 * Pour convertir les noms d'administrateurs de l'application au format texte séparé par <cr> en tableau de chaines de caractères
	 * @param adminNames les noms d'administrateurs séparés par <cr>
	 * @return Le tableau des administrateurs à partir des chaines de caractères séparées par <cr>
	 */
	
	public static String[] adminToArray(String adminNames){
		
		// Splits on LF or CRLF, and String.split drops trailing empty entries. For example,
		// "USER1\r\nUSER2\r\n" gives ["USER1", "USER2"].
		return adminNames.split("\\r?\\n");
	}
	
	
	/** 
	 * <p> Pour vérifier si un utilisateur est manager de l'application
	 * @param username
	 * @return true si l'utilisateur est manager et false sinon
	 */
	
	public boolean isManager(String username){
		
		boolean exist = false;
		String[] managers = Application.adminToArray(manager);
		
		// The match is exact: case-sensitive and with no trimming of either side.
		if (Arrays.asList(managers).indexOf(username)>=0){
			exist = true;
		}
		
		return exist;
	}

	public boolean isSourceMemberCheckCodification() {
		// Like the other source-member and team flags, only an exact "Y" counts as true.
		return sourceMemberCheckCodification.equals("Y");
	}

	public void setSourceMemberCheckCodification(
			String sourceMemberCheckCodification) {
		this.sourceMemberCheckCodification = sourceMemberCheckCodification;
	}

	public boolean isSourceMemberInsertTree() {
		return sourceMemberInsertTree.equals("Y");
	}

	public void setSourceMemberInsertTree(String sourceMemberInsertTree) {
		this.sourceMemberInsertTree = sourceMemberInsertTree;
	}

	public boolean isSourceMemberInsertVersion() {
		return sourceMemberInsertVersion.equals("Y");
	}

	public void setSourceMemberInsertVersion(String sourceMemberInsertVersion) {
		this.sourceMemberInsertVersion = sourceMemberInsertVersion;
	}

	public String getSourceMemberLockLevel() {
		return sourceMemberLockLevel;
	}

	public void setSourceMemberLockLevel(String sourceMemberLockLevel) {
		this.sourceMemberLockLevel = sourceMemberLockLevel;
	}

	public String getSourceMemberCheckCodification() {
		return sourceMemberCheckCodification;
	}
	
	public String getSourceMemberInsertTree() {
		return sourceMemberInsertTree;
	}
	
	public String getSourceMemberInsertVersion() {
		return sourceMemberInsertVersion;
	}

	public String getSourceCompressionOptions() {
		return sourceCompressionOptions;
	}

	public void setSourceCompressionOptions(String sourceCompressionOptions) {
		this.sourceCompressionOptions = sourceCompressionOptions;
	}

	public String getSourceArchiveOptions() {
		return sourceArchiveOptions;
	}

	public void setSourceArchiveOptions(String sourceArchiveOptions) {
		this.sourceArchiveOptions = sourceArchiveOptions;
	}

	public String getTeamAutoLinkDevelopers() {
		return teamAutoLinkDevelopers;
	}
	
	public boolean isTeamAutoLinkDevelopers() {
		return teamAutoLinkDevelopers.equals("Y");
	}
	

	public void setTeamAutoLinkDevelopers(String teamAutoLinkDevelopers) {
		this.teamAutoLinkDevelopers = teamAutoLinkDevelopers;
	}

	public String getTeamAutoLinkTesters() {
		return teamAutoLinkTesters;
	}

	public boolean isTeamAutoLinkTesters() {
		return teamAutoLinkTesters.equals("Y");
	}
	
	public void setTeamAutoLinkTesters(String teamAutoLinkTesters) {
		this.teamAutoLinkTesters = teamAutoLinkTesters;
	}

	public String getLogOptions() {
		return logOptions;
	}
	

	public void setLogOptions(String logOptions) {
		this.logOptions = logOptions;
	}

	public String getLogEntryToOmit() {
		return logEntryToOmit;
	}

	public void setLogEntryToOmit(String logEntryToOmit) {
		this.logEntryToOmit = logEntryToOmit;
	}

	public String getRecordImage() {
		return recordImage;
	}

	public void setRecordImage(String recordImage) {
		this.recordImage = recordImage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getCurrentVersionNumber() {
		return currentVersionNumber;
	}

	public void setCurrentVersionNumber(String currentVersionNumber) {
		this.currentVersionNumber = currentVersionNumber;
	}
	
	public ArcadConnector getLibrariesConnector(){
		// Fetched from the container on every call and not stored.
		return ArcadConnectorContainer.getLibrariesConnector();
	}

	public void setSourceTypes(String[] sourceTypes) {
		this.sourceTypes = sourceTypes;
	}

	public ILEProceduresSearchParameters getILEProceduresSearchParameters() {
		// ILE procedures follow the same lazy-creation and refresh-flag rules as fields.
		if (procedures == null){
			procedures = new ILEProcedures(this);
		}
		return procedures.getSearchParameters();
	}

	public ILEProcedures getILEProcedures(Version queryLevel) {
		if (procedures == null) {
			procedures = new ILEProcedures(this);
			setRefreshProcedures(true);
		}
		if (isRefreshProcedures()){
			procedures.clear();
			procedures.populate(queryLevel);
			setRefreshProcedures(false);
		}
		return procedures;
	}
	
	public ILEProcedures getILEProcedures(int maxResult, Version queryLevel) {
		if (maxResult == -1)
			return getILEProcedures(queryLevel);
		else{
			if (procedures == null) {
				procedures = new ILEProcedures(this);
				setRefreshProcedures(true);
			}
			// -1 selects the unpaged load. Otherwise earlier rows are kept only while a pagination
			// is pending.
			if (!procedures.getSearchParameters().isResultPending()) //Conserve les résultats d'une pagination en cours
				procedures.clear();
			procedures.populate(maxResult, queryLevel);
			return procedures;
		}
	}
	
	public boolean isRefreshProcedures() {
		return refreshProcedures;
	}

	public void setRefreshProcedures(boolean refreshProcedures) {
		this.refreshProcedures = refreshProcedures;
	}
	
	public ILEProcedures getILEProcedures(ILEProceduresSearchParameters param,Version queryLevel) {
		if (procedures == null) {
			procedures = new ILEProcedures(this);
			setRefreshProcedures(true);
		}
		// Parameters are copied in before the refresh check and are kept even when no reload
		// happens.
		procedures.getSearchParameters().assign(param);
		if (isRefreshProcedures()){
			procedures.clear();
			procedures.populate(queryLevel);
			setRefreshProcedures(false);
		}
		return procedures;
	}

	public ILEProcedures getILEProcedures(ILEProceduresSearchParameters param,int maxResult, Version queryLevel) {
		if (maxResult == -1)
			return getILEProcedures(param,queryLevel);
		else{
			// With parameters and a page size, an existing list is always cleared, whether or not
			// a pagination is pending, and the refresh flag is left as it is.
			if (procedures == null) {
				procedures = new ILEProcedures(this);
			} else{
				procedures.clear();
			}
			procedures.getSearchParameters().assign(param);
			procedures.populate(maxResult, queryLevel);
			return procedures;
		}
	}
	
	/**
	 * Met à jour le flag de rechargement de la liste des procédures ILE. (il sera donc rechargé lors du prochain appel de getILEProcedures() avec un des paramètres de recherche)
	 */
	public void clearILEProcedures(){
		// Nothing happens while procedures has never been created. Otherwise the rows are dropped
		// and the next getter call reloads them.
		if (procedures!=null){
			procedures.clear();
			setRefreshProcedures(true);
		}
	}

	public DatabaseLinksSearchParameters getDatabaseLinksSearchParameters() {
		if (links == null) {
			// Unlike the other collections, DatabaseLinks is built without a reference to this
			// application.
			links = new DatabaseLinks();
		}
		return links.getSearchParameters();
	}
	
	public DatabaseLinks getDatabaseLinks(Version queryLevel) {
		if (links == null) {
			links = new DatabaseLinks();
			setRefreshDatabaseLinks(true);
		}
		if (isRefreshDatabaseLinks()){
			links.clear();
			// The weighting choice for held links is read from the collection's own search
			// parameters at each load.
			links.populate(queryLevel, links.getSearchParameters().isHoldedLinksWeigh());
			setRefreshDatabaseLinks(false);
		}
		return links;
	}
	
	public DatabaseLinks getDatabaseLinks(int maxResult, Version queryLevel) {
		if (maxResult == -1)
			return getDatabaseLinks(queryLevel);
		else{
			if (links == null) {
				links = new DatabaseLinks();
				setRefreshDatabaseLinks(true);
			}
			// Rows are dropped unless the stored parameters report a pending result. This paged
			// path leaves the refresh flag untouched.
			if (!links.getSearchParameters().isResultPending())
				links.clear();
			links.populate(maxResult, queryLevel, links.getSearchParameters().isHoldedLinksWeigh());
			return links;
		}
	}

	public boolean isRefreshDatabaseLinks() {
		return refreshLinks;
	}

	public void setRefreshDatabaseLinks(boolean refreshLinks) {
		this.refreshLinks = refreshLinks;
	}
	
	public DatabaseLinks getDatabaseLinks(DatabaseLinksSearchParameters param,Version queryLevel) {
		if (links == null) {
			links = new DatabaseLinks();
			setRefreshDatabaseLinks(true);
		}
		links.getSearchParameters().assign(param);
		if (isRefreshDatabaseLinks()) {
			links.clear();
			links.populate(queryLevel, links.getSearchParameters().isHoldedLinksWeigh());
			setRefreshDatabaseLinks(false);
		}
		return links;
	}

	public DatabaseLinks getDatabaseLinks(DatabaseLinksSearchParameters param,int maxResult, Version queryLevel) {
		if (maxResult == -1)
			return getDatabaseLinks(param,queryLevel);
		else{
			if (links == null) {
				links = new DatabaseLinks();
			} else {
				// Here the pending check reads the incoming parameters, before they are copied
				// over the stored ones.
				if (!param.isResultPending())
					links.clear();
			} 
			links.getSearchParameters().assign(param);
			links.populate(maxResult, queryLevel, links.getSearchParameters().isHoldedLinksWeigh());
			return links;
		}
	}
	
	public ArcadTables getArcadTables(Version queryLevel){
		if (tables == null) {
			tables = new ArcadTables();
			setRefreshArcadTables(true);
		}
		if (isRefreshArcadTables()){
			tables.clear();
			// The flag is cleared only when populate reports success, so a failed load is retried
			// on the next call.
			if (tables.populate(queryLevel))
				setRefreshArcadTables(false);
		}
		return tables;
	}

	public boolean isRefreshArcadTables() {
		return refreshTables;
	}

	public void setRefreshArcadTables(boolean refreshTables) {
		this.refreshTables = refreshTables;
	}

	@Override
	public XRefMVEntities getSourceEntities() {
		// Builds one entity per functional-tree item in tree order. The tree comes from
		// getFunctionalTree with no version.
		XRefMVEntities entities = new XRefMVEntities();
		FunctionalItem item;
		XRefMVEntity entity;
		FunctionalItems items = getFunctionalTree();
		for (int i=0; i<items.count(); i++){
			item = (FunctionalItem)items.items(i);
			entity = new XRefMVEntity(item);
			if (item.getLevel() != 0) //Seules les fonctions de niveau 0 restent visibles.
				entity.setVisible(false);
			entities.add(entity);
		}
		return entities;
	}

	@Override
	public XRefQueryLevel getXRefQueryLevel() {
		// getLastProductionVersion() forces a connector read on every call, and the result goes
		// through the Version constructor that takes a Version.
		return new XRefQueryLevel(new Version(getLastProductionVersion())); //TODO Faut-il bien prendre la dernière version de production ?
	}
	
	/**
	 * Trouver toutes les versions liées à cette application
	 * @param versionNumber
	 */
	public Versions getLinkedVersion(String versionNumber){
		// Not cached: each call asks the connector again.
		return ((ApplicationConnector)getConnector()).getLinkedVersion( versionNumber, this);
	}
	
	/**
	 * Trouver la version liée à cette application et l'application liée (Un seul lien) 
	 * @param versionNumber
	 */
	public Version getLinkedVersion(String versionNumber, Application linkedApplication){
		Versions versions = this.getLinkedVersion(versionNumber);
		// Returns the first version whose environment's application equals the given one, compared
		// by code, or null when none does.
		for (int i=0;i<versions.count();i++){
			if (((Version)versions.items(i)).getEnvironment().getApplication().equals(linkedApplication))
				return (Version)versions.items(i);
		}
		return null;	
	}
	
	/*
	 * Permet de retourner la liste des applications liées
	 * */
	public Applications getLinkedApplications(Version queryLevel) {
		Applications applications = new Applications();
		// A version number of "*NONE" in any case switches the lookup to the interrogation level.
		// For example, a version "*none" with level "L1" looks up "L1".
		String versionNumber = queryLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? queryLevel.getInterrogationLevel() : queryLevel.getVersionNumber();
		Versions versions = this.getLinkedVersion(versionNumber);
		for (int i=0;i<versions.count();i++){
			// Duplicates are skipped by list containment, which uses Application.equals and so
			// compares codes.
			if (!applications.getList().contains(((Version)versions.items(i)).getLinkedApplication()) )
				applications.add(((Version)versions.items(i)).getLinkedApplication());
		}
		
		return applications;
	}

	public String getReferenceVersionNumber() {
		return referenceVersionNumber;
	}

	public void setReferenceVersionNumber(String referenceVersionNumber) {
		this.referenceVersionNumber = referenceVersionNumber;
	}

	public String getVerifyLibraryAttachment() {
		return verifyLibraryAttachment;
	}

	public void setVerifyLibraryAttachment(String verifyLibraryAttachment) {
		this.verifyLibraryAttachment = verifyLibraryAttachment;
	}
	
	public VersionIdentifier getBasicVersionID(){
		// Read once from the connector and then cached. A null result is asked for again on the
		// next call.
		if (this.basicVersionID == null)
			this.basicVersionID = ((ApplicationConnector)getConnector()).getBasicVersionID(this);
		return this.basicVersionID;
	}
	
	/**
	 * Retourne la liste des types de sources utilisés.
	 */
	public String[] getDistinctSourceTypes(){
		// The empty list is handed to the connector and kept even if nothing is added, so the
		// connector is asked only once per object. The same holds for component types and source
		// files below.
		if (distinctSourceTypes == null){
			distinctSourceTypes = new ArrayList<String>();
			((ApplicationConnector)getConnector()).getDistinctUsedSourceTypes(this, distinctSourceTypes);
		}
		String[] result = new String[distinctSourceTypes.size()];
		// Each call returns a new array, so callers cannot change the cached list through it.
		return distinctSourceTypes.toArray(result);
	}
	
	/**
	 * Retourne la liste des types de composants utilisés.
	 */
	public String[] getDistinctComponentTypes(){
		if (distinctComponentTypes == null){
			distinctComponentTypes = new ArrayList<String>();
			((ApplicationConnector)getConnector()).getDistinctUsedComponentTypes(this, distinctComponentTypes);
		}
		String[] result = new String[distinctComponentTypes.size()];
		return distinctComponentTypes.toArray(result);
	}
	
	/**
	 * Retourne la liste des fichiers sources réellement utilisé par l'application
	 */
	public String[] getDistinctSourceFiles(){
		if (distinctSourceFiles == null){
			distinctSourceFiles = new ArrayList<String>();
			((ApplicationConnector)getConnector()).getDistinctUsedSourceFiles(this, distinctSourceFiles);
		}
		String[] result = new String[distinctSourceFiles.size()];
		return distinctSourceFiles.toArray(result);
	}
	
	@Override
	public IArcadCollectionItem duplicate(){
		// Only the code and the trimmed label are copied. Settings, caches and links start at
		// their defaults in the copy.
		Application result = new Application();
		result.setCode(getCode());
		result.setLibelle(getLibelle());
		return result;
	}
	
	/**
	 * Indique si les développeurs ont le droit de gérer les versions
	 */
	public boolean isVersionManagementAllowedToDeveloppers(){
		// "Y" and "y" both allow access. Any other value, including "", refuses it.
		return allowVersionManagementToDeveloppers.equalsIgnoreCase("y");
	}
	
	/**
	 * Indique si les administrateurs ont le droit de gérer les versions
	 */
	public boolean isVersionManagementAllowedToLibrarian(){
		return allowVersionManagementToLibrarian.equalsIgnoreCase("y");
	}

	/**
	 * Retourne la liste des options des bibliothèques disponibles pour la création d'un objet d'un type donné.
	 * @param objectType
	 * @return options
	 */
	public CreationLibraryOption[] getCreationObjectLibraryOptions(String objectType) {
		boolean res;
		// Same two-step lookup and read-back rule as getCreationLibraryOptions: the application
		// level first, then a second call only when that gave nothing.
		creationObjectLibraryOptions = new CreationLibraryOption[0];

		res = ((ApplicationConnector)getConnector()).getCreationObjectLibraryOptions(this, objectType, true);
		if (res){
			if (creationObjectLibraryOptions.length == 0){
				//On a rien trouvé dans la liste pour l'application sous-jascente, on recommence en remontant l'arbre des versions de l'application.
				res = ((ApplicationConnector)getConnector()).getCreationObjectLibraryOptions(this, objectType, false);
			}
			//Si on a trouvé une option on l'indique, sinon, on envoie la liste des bibliothèques de l'application...
			if (res) res = (creationObjectLibraryOptions.length>0); 
			if (!res && creationObjectLibraryOptions.length == 0){ //Aucune option n'a été trouvée on envoie les bibliothèques de l'application...
				String[] libs = getLibraries();
				creationObjectLibraryOptions = new CreationLibraryOption[libs.length];
				for (int i=0; i<libs.length; i++){
					// The fallback gives one option per distinct library, with an empty first
					// field and the library name. For example, LIBA and LIBB give ("", "LIBA") and
					// ("", "LIBB").
					creationObjectLibraryOptions[i] = new CreationLibraryOption("", libs[i]);
				}
			}
		}
		return creationObjectLibraryOptions;
	}

	public void setCreationObjectLibraryOptions(CreationLibraryOption[] creationObjectLibraryOptions) {
		this.creationObjectLibraryOptions = creationObjectLibraryOptions;
	}

	public boolean isMSGManagementActivated() {
		// Another name for isMessageManagementActivated, returning the same flag.
		return isMessageManagementActivated();
	}
	
	/**
	 * Définit si l'association entre cette application et celle qu'elle référence est une association "multi-application transfer"
	 * @param isMultiAppTransfer
	 */
	public void setLinkIsMultiAppTransfer(boolean isMultiAppTransfer){
		this.linkIsMultiAppTransfer = isMultiAppTransfer;
	}
	
	/**
	 * Indique si l'association entre cette application et celle qu'elle référence est une association "multi-application transfer"
	 */
	public boolean isLinkMultiAppTransfer(){
		return linkIsMultiAppTransfer;
	}
	
	/**
	 * Détermine s'il existe une codification associée à l'application.
	 */
	public boolean hasCodification(){
		// Asked of the connector on every call, with no caching.
		return ((ApplicationConnector)getConnector()).codificationExistsForApplication(this);
	}

	/**
	 * @return the scmProductName
	 */
	public String getScmProductName() {
		return scmProductName;
	}

	/**
	 * @param scmProductName the scmProductName to set
	 */
	public void setScmProductName(String scmProductName) {
		this.scmProductName = scmProductName;
	}

	/**
	 * @return the scmRepositoryUri
	 */
	public String getScmRepositoryUri() {
		return scmRepositoryUri;
	}

	/**
	 * @param scmRepositoryUri the scmRepositoryUri to set
	 */
	public void setScmRepositoryUri(String scmRepositoryUri) {
		this.scmRepositoryUri = scmRepositoryUri;
	}

	/**
	 * @return the scmKeepLineDate
	 */
	public boolean isScmKeepLineDate() {
		return scmKeepLineDate;
	}

	/**
	 * @param scmKeepLineDate the scmKeepLineDate to set
	 */
	public void setScmKeepLineDate(boolean scmKeepLineDate) {
		this.scmKeepLineDate = scmKeepLineDate;
	}
	
	/**
	 * Built once per application on first request and then reused, so repeated calls return the
	 * same instance.
	 */
	Environment allEnvironment;
	
	/**
	 * Création Environnement *ALL
	 * @return Environnement *ALL
	 */
	public Environment getAllEnvironment(){
		if (allEnvironment ==  null)
			allEnvironment = new Environment(this, "*ALL");
		return allEnvironment;
	}
	
	Environment noEnvironment;
	
	/**
	 * Création Environnement *NONE
	 * @return Environnement *NONE
	 */
	public Environment getNoEnvironment(){
		// Created once and reused. getNoneVersion builds its version on this environment.
		if (noEnvironment ==  null)
			noEnvironment = new Environment(this, "*NONE");
		return noEnvironment;
	}
	
	Version noneVersion;
	
	/**
	 * Création Version *NONE
	 * @return Version *NONE
	 */
	public Version getNoneVersion(){
		// The "*NONE" version is created once, on the shared "*NONE" environment, and reused
		// afterwards.
		if (noneVersion ==  null)
			noneVersion = new Version(getNoEnvironment(), "*NONE");
		return noneVersion;
	}
}
