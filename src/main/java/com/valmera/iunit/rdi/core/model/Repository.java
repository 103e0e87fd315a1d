/*
 * Holds one test repository's settings and its child collections, and moves them to and from the
 * server through the RepositoryConnector singleton, which each persistence method fetches afresh.
 * read() fetches named properties one at a time, then calls repositoryRead; readAll() adds the
 * library lists only when read() succeeds. Several child collections are created lazily and are
 * cleared before each load, so a reload replaces earlier contents rather than appending to them.
 * The job-log and code-coverage paths come from repository properties and, when absent, are built
 * from configured patterns using the trimmed repository name.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.iunit.rdi.core.ResourceUtils;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;
import com.valmera.iunit.rdi.core.extensions.IApplicationProvider;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtVersion;

import java.text.MessageFormat;
import java.util.List;

public class Repository extends ArcadEntity 
{                 
	
	
	
	public static final String IUNIT_HOME_DIR = "/home/ArcadiUnit/"; //$NON-NLS-1$

    private String name = ""; //$NON-NLS-1$
    private String displayName = ""; //$NON-NLS-1$
    private String description = ""; //$NON-NLS-1$
    private String lastName = ""; //$NON-NLS-1$
    private int identifier;
    private String aspName = ""; //$NON-NLS-1$
    private String jobDetails = ""; //$NON-NLS-1$
    private String scmIdentifier = ""; //$NON-NLS-1$
    private String linkedApplicationName = ""; //$NON-NLS-1$
    /**
     * Defaults to "*NONE", which isVersionRepository treats, ignoring case, as "not a version
     * repository"; most other string fields start empty rather than null.
     */
    private String linkedVersion = "*NONE"; //$NON-NLS-1$
    private String linkedEnvironment = ""; //$NON-NLS-1$
    private boolean incrementalNode;
    /**
     * Set only from read() in this class: true when the JOBSTATUS property, trimmed, equals
     * "completed" ignoring case.
     */
    private boolean initialized = false;
    private String initializationDate = ""; //$NON-NLS-1$
    private String additionalData = ""; //$NON-NLS-1$
    /**
     * Stays null until read() or the setter runs; read() stores "" when the LSTINITMS property is
     * missing.
     */
    private String lastSyncDate;
    /**
     * These six strings mirror the LNKAPPSET, CRTVERREP, CHKOUT, PROMOTE, PRMACTION and DELACTION
     * properties as read() fetches them, each becoming empty when its property is absent.
     */
    private String lnkAppSet = ""; //$NON-NLS-1$
    private String createVerRepo = ""; //$NON-NLS-1$
    private String CheckOut = ""; //$NON-NLS-1$
    private String promote = ""; //$NON-NLS-1$
    private String promoteAction = ""; //$NON-NLS-1$
    private String deleteAction = ""; //$NON-NLS-1$
  

	private IUnitTestCase testCase;
    private RepositoryLibraries objectLibraries;
    private RepositoryLibraries sourceLibraries;
    private RepositoryLibraries executionLibraries;
    private IUnitSourceMembers sourceMembers;
    private IUnitObjects objects;
    /**
     * Neither collection is built by the constructor; getTestCases and getLocalTestCases create
     * them on first access, and the load methods create testCases as needed.
     */
    private IUnitTestCases testCases;
    private IUnitTestCases localTestCases;
    private IUnitTestSuites testSuites;
    private IUnitObject selectedObject;
    /**
     * versionRepositories is built by the constructor, while repositories is created lazily and is
     * the list that loadTestCaseForExternalObject walks.
     */
    private Repositories versionRepositories;
    private Repositories repositories;

    /**
     * Cached by loadRootRepository; once it is non-null, no further lookup is made.
     */
    private Repository rootRepository = null;
    private Repository selectedVersionRepository = null;
    /**
     * Becomes false when the JOBLOGPATH property is missing, or when getIfsLocation has to fall
     * back to the default path.
     */
    private boolean locationExist = true; // used for set IFS location for test reports
    /**
     * Null until readIfsLocation or setIfsLocation runs; getIfsLocation fills in a default when it
     * is null or empty.
     */
    private String ifsLocation = null;
    private String refVersion = null;
    
    private IApplicationProvider provider = null;
    /**
     * Cached adapters built by getExtApplication and getExtVersion on first use, or supplied
     * through their setters.
     */
    private IIUnitExtApplication extApplication = null;
    private IIUnitExtVersion extVersion = null;
   
    //Code Coverage reports storage
	private boolean codeCovObjectExists;
	/**
	 * codeCovIFSPathExist is recomputed by readCodeCovPath as "codeCovIFSPath is non-null", and
	 * getCodeCovIFSPath clears it when it substitutes the default path.
	 */
	private boolean codeCovIFSPathExist;
	private String codeCovIFSPath;

    
    public static final String DELETE_PATH = ResourceUtils.getPropertyValue("repository.deleted.file.path");
	/**
	 * Resolved once when the class loads; getCodeCovIFSPath formats this pattern with
	 * MessageFormat, passing the trimmed repository name as its only argument.
	 */
	public static final String CODECOV_PATH = ResourceUtils.getPropertyValue("testcase.code.coverage.report.path");

	public static final String REPOSITORY_SETTING_FILE = "_Settings.xml"; //$NON-NLS-1$
	public static final String REPOSITORY_TESTCASE_FILE = "__TestCases.xml";


    /**
     * Eagerly builds the three library lists, source members, version repositories and objects,
     * each owned by this repository; none has a setter, so their getters never return null. Test
     * cases, suites, local test cases and repositories are created on demand instead.
     */
    public Repository()
    {
        super();
        objectLibraries = new RepositoryLibraries(this);
        sourceLibraries = new RepositoryLibraries(this);
        executionLibraries = new RepositoryLibraries(this);
        sourceMembers = new IUnitSourceMembers(this);
		versionRepositories = new Repositories(this);
        objects = new IUnitObjects(this);
        
    }

    /**
     * The group name is stored as aspName; identifier stays 0 until setIdentifier or create()
     * assigns one.
     */
    public Repository(String name, String description, String aspGroupName)
    {
        this();
        this.name = name;
        this.description = description;
        aspName = aspGroupName;
    }

    public String getAspName()
    {
       return aspName;
    }

    /**
     * Chains to the no-argument constructor so the library lists, source members, objects and
     * version-repository list exist for instances built here.
     */
    public Repository(int identifier, String name, String displayedName, String description, String repoVersion, String aspName)

    {
        this();
        this.name = name;
        this.displayName = displayedName;
        this.description = description;
        // Replaces the "*NONE" default, so any version other than *NONE makes isVersionRepository
        // return true.
        linkedVersion = repoVersion;
        this.identifier = identifier;
        this.aspName = aspName;
    }
  
    /**
     * Builds a read-only adapter once, whose getName reads linkedApplicationName at each call, so
     * later renames show through; setName ignores its argument. If the name is null on the first
     * call, null is returned and the build is retried on the next call. read() can set the name to
     * null when LNKAPP is missing.
     */
    public IIUnitExtApplication getExtApplication() {		
		if (extApplication ==  null){
			if (linkedApplicationName !=  null){
				extApplication = new IIUnitExtApplication() {   			 			
					@Override 
					public void setName(String appname) {			 				
					}
					
					@Override
					public String getName() {
						return linkedApplicationName;
					}
				};  		   		 				
			}    		
		}
		return extApplication;
	}
	
	/**
	 * Builds, once, an adapter whose getters delegate live to this repository: the version number,
	 * application, reference version, incremental flag and environment. Its setters do nothing, so
	 * changes must go through Repository's own setters. The adapter stays cached until
	 * setExtVersion replaces it.
	 */
	public IIUnitExtVersion getExtVersion() {
		
		if (extVersion ==  null) {
			if (linkedVersion !=  null){
				extVersion = new IIUnitExtVersion(){
					@Override
					public IIUnitExtApplication getApplication() {
						// Calls getExtApplication on each request, so it returns an adapter
						// supplied later through setExtApplication.
						return getExtApplication();
					}   			 			
					@Override
					public void setApplication(IIUnitExtApplication application) {				
					}   			 			
					@Override
					public String getNumber() {				
						return linkedVersion;
					}   			 			
					@Override
					public void setNumber(String nbVersion) {				
					}   			 			
					@Override
					public void setRefVersion(String refVersion) {				
					}   			 			
					@Override
					public String getRefVersion() {				
						return Repository.this.getRefVersion();
					}
					@Override
					public void setIncrementalNode(boolean incrementalNode) {				
					}
					@Override
					public boolean isIncrementalNode() {				
						return Repository.this.isIncrementalNode();
					}    			 			
					@Override
					public void setEnvironment(String sEnvironment) {				
					}    			 			
					@Override
					public String getEnvironment() {				
						return getLinkedEnvironment();
					}   			     			 
    			};   		   		 				
    		}    		
    	}    	
		return extVersion;
	}
	
	/**
	 * Setting null makes the next getExtApplication call rebuild the default adapter.
	 */
	public void setExtApplication(IIUnitExtApplication extApplication) {
		this.extApplication = extApplication;
	}
	
	public void setExtVersion(IIUnitExtVersion extVersion) {
		this.extVersion = extVersion;
	}
    
    public RepositoryLibraries getSourceLibraries()
    {
        return sourceLibraries;
    }

    public RepositoryLibraries getObjectLibraries()
    {
        return objectLibraries;
    }

    public RepositoryLibraries getExecutionLibraries()
    {
        return executionLibraries;
    }

    public void setLinkedApplicationName(String linkedApplicationName)
    {
        this.linkedApplicationName = linkedApplicationName;
    }

    public String getLinkedApplicationName()
    {
        return linkedApplicationName;
    }

    public void setLinkedEnvironment(String linkedEnvironment)
    {
        this.linkedEnvironment = linkedEnvironment;
    }

    public String getLinkedEnvironment()
    {
        return linkedEnvironment;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Falls back to the name when the display name is null or empty; for example, displayName ""
     * with name "REPO1" yields "REPO1".
     */
    public String getDisplayName()
    {
        if ((displayName != null) && (displayName.length() > 0))
            return displayName;
        return name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setAspName(String aspName)
    {
        this.aspName = aspName;
    }

    public String getLinkedVersion()
    {
        return linkedVersion;
    }

	public void setLinkedVersion(String linkedVersion) {
		this.linkedVersion = linkedVersion;
	}

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getJobDetails() {
		return jobDetails;
	}

	public void setJobDetails(String jobDetails) {
		this.jobDetails = jobDetails;
	}

	/**
	 * Trims both parts and adds the description in parentheses only when it is non-blank: display
	 * "REPO1 " with description " Main " gives "REPO1 (Main)", and a blank description gives
	 * "REPO1". The description must not be null.
	 */
	@Override
	public String getLabel() {
		return getDisplayName().trim() + (getDescription().trim().equals("") ? "" : " ("+getDescription().trim()+")");   //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getScmIdentifier()
	{
	    return scmIdentifier;
	}

	public void setScmIdentifier(String scmIdentifier)
	{
	    this.scmIdentifier = scmIdentifier;
	}

	/**
	 * True only for a non-null, non-empty linked application name; isLinkAllowed returns the
	 * opposite.
	 */
	public boolean isLinked() {
		if (linkedApplicationName != null &&  linkedApplicationName.length() > 0)
			return true;
		return false;
	}

	/**
	 * The version is trimmed before the comparison, so "*none" and " *NONE " both give false,
	 * while "V2" gives true.
	 */
	public boolean isVersionRepository()
	{
		String version = getLinkedVersion().trim();
		if (version != null && !version.equalsIgnoreCase("*none")) //$NON-NLS-1$
			return true;
		return false;
	}

	public IApplicationProvider getProvider() {
		return provider;
	}

	public void setProvider(IApplicationProvider provider) {
		this.provider = provider;
	}

	public boolean isLinkAllowed() {
		return !isLinked();
	}

	/**
	 * Returns a new combined list and leaves the three source lists untouched. Numbering restarts
	 * at 1 for each group, tagged "O" for object, "S" for source and "L" for execution libraries.
	 * Two object libraries and one execution library give (1,O), (2,O), (1,L), so numbers are
	 * unique only within a type.
	 */
	public RepositoryLibraries getAllLibraries()
	{
		RepositoryLibraries result =  new RepositoryLibraries(this);
	    RepositoryLibrary lib;
		for (int i = 0; i < objectLibraries.count(); i++){
			lib = objectLibraries.get(i);
			result.add(new RepositoryLibrary(i+1, "O",lib.getLibraryName())); //$NON-NLS-1$
		}
		for (int i = 0; i < sourceLibraries.count(); i++){
			lib = sourceLibraries.get(i);
			result.add(new RepositoryLibrary(i+1, "S",lib.getLibraryName())); //$NON-NLS-1$
		}
		for (int i = 0; i < executionLibraries.count(); i++){
			lib = executionLibraries.get(i);
			result.add(new RepositoryLibrary(i+1, "L",lib.getLibraryName())); //$NON-NLS-1$
		}
		
		return result;
	}

	public IUnitSourceMembers getSourceMembers()
	{
		return sourceMembers;
	}
	
	public IUnitObjects getObjects()
	{
		return objects;
	}

	public IUnitTestCases getTestCases()
	{
	    if (testCases ==  null){
	        testCases = new IUnitTestCases(this);
	    }
		return testCases;
	}

    public void setTestCases(IUnitTestCases testCases)
    {
        this.testCases = testCases;
    }

    public IUnitTestSuites getTestSuites()
	{
	    if (testSuites ==  null){
	        testSuites = new IUnitTestSuites(this);
	    }
		return testSuites;
	}

    public Repositories getVersionRepositories()
    {
        return versionRepositories;
    }

	/**
	 * Clears all three lists before the connector refills them, so no stale entries remain;
	 * returns the connector's result. readAll passes false instead and does not clear first.
	 */
	public boolean loadLibraries() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		objectLibraries.clear();
		sourceLibraries.clear();
		executionLibraries.clear();
		return connector.repositoryLoadLibaries(this, true);
	}

	/**
	 * Reloads from the server on every call and ignores whether the load succeeded; only object
	 * and source libraries count, so execution libraries alone give false.
	 */
	public boolean haveLibrariesBeenDeclared() {
		loadLibraries();
		if (objectLibraries.count() == 0 && sourceLibraries.count() == 0)
			return false;
		return true;
	}

	public Repository getRootRepository()
	{
	    return rootRepository;
	}

	public void setRootRepository(Repository rootRepository)
	{
		this.rootRepository = rootRepository;
	}

	/**
	 * The operation message names the job details this repository holds after the connector call,
	 * and only on success; a failure gets the bare operation name.
	 */
	public RepositoryResult initialize() {
	    
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    RepositoryResult result = connector.repositoryInitialize(this);
	    if (result.succeeded())
	    	result.setOperation(""+"Repository Initialization"+" (Job "+getJobDetails()+" has been submitted)");
	    else result.setOperation(""+"Repository Initialization");
		return result;
	}

	public RepositoryResult delete() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryDelete(this);
	}

	/**
	 * The new identifier is assigned before repositoryCreate runs; any negative identifier ends
	 * the method with false, leaving the current identifier and the server untouched. For example,
	 * an identifier of 17 is stored, and then the record is created.
	 */
	public boolean create() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    int newRepositoryId = connector.repositoryNewIdentifier();
	    if (newRepositoryId > -1){
	        setIdentifier(newRepositoryId);
	        return connector.repositoryCreate(this);
	    }
		return false;
	}

	/**
	 * Each property is fetched separately, and a missing value becomes "" except LNKAPP and
	 * INSTALEDCM, which are assigned as returned and may become null. A null LNKAPP makes isLinked
	 * false and link() refuse. The path fields are refreshed before the final repositoryRead.
	 */
	@Override
	public boolean read() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    String jobStatus = connector.repositoryPropertyRead(this, "JOBSTATUS"); //$NON-NLS-1$
	    if (jobStatus != null){
	        setInitialized(jobStatus.trim().equalsIgnoreCase("completed")); //$NON-NLS-1$
	    }else
	        setInitialized(false);
	    String idate = connector.repositoryPropertyRead(this, "LSTINZDATE"); //$NON-NLS-1$
	    if (idate == null){
	        setInitializationDate("");  //$NON-NLS-1$
	    }else
	        setInitializationDate(idate);
	    
	    String iTimeStamp = connector.repositoryPropertyRead(this, "LSTINITMS"); //$NON-NLS-1$
	    if (iTimeStamp == null){
	        setLastSyncDate("");  //$NON-NLS-1$
	    }else
	        setLastSyncDate(iTimeStamp);
	    
	    String lnkApp = connector.repositoryPropertyRead(this, "LNKAPPSET"); //$NON-NLS-1$
	    if (lnkApp == null){
	        setLnkAppSet("");  //$NON-NLS-1$
	    }else
	        setLnkAppSet(lnkApp);
	    
	    String crtVerRep = connector.repositoryPropertyRead(this, "CRTVERREP"); //$NON-NLS-1$
	    if (crtVerRep == null){
	        setCreateVerRepo("");  //$NON-NLS-1$
	    }else
	        setCreateVerRepo(crtVerRep);
	    
	    String checkOut = connector.repositoryPropertyRead(this, "CHKOUT"); //$NON-NLS-1$
	    if (checkOut == null){
	        setCheckOut("");  //$NON-NLS-1$
	    }else
	        setCheckOut(checkOut);
	    
	    String promote = connector.repositoryPropertyRead(this, "PROMOTE"); //$NON-NLS-1$
	    if (promote == null){
	        setPromote("");  //$NON-NLS-1$
	    }else
	        setPromote(promote);
	    
	    String prmoteAction = connector.repositoryPropertyRead(this, "PRMACTION"); //$NON-NLS-1$
	    if (prmoteAction == null){
	        setPromoteAction("");  //$NON-NLS-1$
	    }else
	        setPromoteAction(prmoteAction);
	    
	    String deleteAction = connector.repositoryPropertyRead(this, "DELACTION"); //$NON-NLS-1$
	    if (deleteAction == null){
	        setDeleteAction("");  //$NON-NLS-1$
	    }else
	        setDeleteAction(deleteAction);
	    
	    readIfsLocation(connector);
	    readCodeCovPath();
	    
	    linkedApplicationName = connector.repositoryPropertyRead(this, "LNKAPP"); 	    //$NON-NLS-1$
	    scmIdentifier = connector.repositoryPropertyRead(this, "INSTALEDCM"); //$NON-NLS-1$
	    
		// Only this call decides the return value; property reads that return null do not make
		// read() fail.
		return connector.repositoryRead(this);
	}

	/**
	 * Libraries are loaded only after read() succeeds, and with false, so the existing lists are
	 * not cleared here.
	 */
	public boolean readAll()
	{
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		if (read())
			return connector.repositoryLoadLibaries(this, false);
		return false;
	}


	/**
	 * Runs the record update, then the library deletion, then re-saves the in-memory library
	 * lists, stopping with false at the first step that fails.
	 */
	public boolean update() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    if (connector.repositoryUpdate(this))
	        if (connector.repositoryDeleteLibraries(this)){
	            return connector.repositorySaveLibraries(this);
	        }
		return false;
	}

	public boolean updateAutoProcess() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.updateSkipperAuotmation(this);
	}

	public boolean isAlreadyLinkedRepo(String appName) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.isRepoSkipperLinkageWithAnotherRepo(appName);
	}

	public boolean updateIFSLocation()
	{
	    RepositoryConnector connector = RepositoryConnector.getInstance();

		if (connector.repositoryCreateIfsFolder(this))
		{
			// getIfsLocation may supply the default path built from the name, and its result
			// always ends in "/".
			if (connector.repositoryPropertySave(this, "JOBLOGPATH", getIfsLocation())) //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the raw field, not getCodeCovIFSPath, so no default or trailing slash is applied unless
	 * the getter has already run.
	 */
	public boolean updateCodeCovIFSPath()
	{
	    RepositoryConnector connector = RepositoryConnector.getInstance();

		if (connector.createIfsFolder(codeCovIFSPath))
		   {
				if (connector.repositoryPropertySave(this, "CCDIR", codeCovIFSPath)) //$NON-NLS-1$
				return true;
		    }
		return false;
	}

    public boolean saveLibraries()
    {
        RepositoryConnector connector = RepositoryConnector.getInstance();
        return connector.repositorySaveLibraries(this);
    }

	/**
	 * All three values must be non-null and non-empty; otherwise false is returned without
	 * contacting the connector.
	 */
	public boolean link() {
		if (scmIdentifier !=  null && scmIdentifier.length() > 0 &&
			linkedApplicationName !=  null && linkedApplicationName.length() > 0 &&
			linkedEnvironment !=  null && linkedEnvironment.length() > 0){
			
		    RepositoryConnector connector = RepositoryConnector.getInstance();
		    return connector.repositoryLink(this);
		}
		return false;
	}

	/**
	 * Clearing first means the filtered result replaces the previous members rather than adding to
	 * them.
	 */
	public void loadFilteredSourceMembers(String whereClause) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		getSourceMembers().clear();
		connector.repositoryLoadSourceMembers(this, whereClause);
	}

	public void loadFilteredObjects(String whereClause) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		getObjects().clear();
		connector.objectsLoad(this, whereClause);		
	}

	/**
	 * Orders by UTC_ITCID; loadTestCases instead uses no filter and UTC_CTCD ordering.
	 */
	public void loadFilteredTestCases(String whereClause) {
	    loadFilteredTestCases(whereClause,  "UTC_ITCID");  //$NON-NLS-1$
	}

	/**
	 * Both stored paths are re-read from the server on every filtered test-case load, before the
	 * selection runs.
	 */
	public void loadFilteredTestCases(String whereClause,String orderClause) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    if (testCases ==  null){
	        testCases = new IUnitTestCases(this);
	    }
		testCases.clear();
		readIfsLocation(connector);
		readCodeCovPath();
		connector.testCasesSelect(this,whereClause,orderClause);
	    
	}

	public void loadFilteredTestSuites(String whereClause) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    if (testSuites ==  null){
	        testSuites = new IUnitTestSuites(this);
	    }
	    testSuites.clear();
		readIfsLocation(connector);
		readCodeCovPath();
		connector.testSuitesLoad(this,whereClause,"UTS_ITSID"); //$NON-NLS-1$
	}

	/**
	 * locationExist is true only when the property is present; getIfsLocation may still set it
	 * false if the value is empty.
	 */
	private void readIfsLocation(RepositoryConnector connector) {	
		ifsLocation = connector.repositoryPropertyRead(this, "JOBLOGPATH"); //$NON-NLS-1$
		setLocationExist(ifsLocation != null);	
	}
	
	/**
	 * When the coverage object is absent, codeCovIFSPath keeps its previous value, so the flag
	 * then reflects an earlier read or a setter.
	 */
	public void readCodeCovPath() {	
		RepositoryConnector connector = RepositoryConnector.getInstance();	
		codeCovObjectExists  = connector.isCodeCovObjectExists();	
		if(codeCovObjectExists) {
			codeCovIFSPath = connector.repositoryPropertyRead(this, "CCDIR"); //$NON-NLS-1$
		}
		codeCovIFSPathExist = codeCovIFSPath != null;
	}

	public void loadTestCases() {
	    loadFilteredTestCases(null, "UTC_CTCD"); //$NON-NLS-1$
   }

	/**
	 * Unlike loadFilteredTestSuites, this does not refresh the paths, and it orders by UTS_CTSD.
	 */
	public void loadTestSuites() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    if (testSuites ==  null){
	        testSuites = new IUnitTestSuites(this);
	    }
	    testSuites.clear();
		connector.testSuitesLoad(this,null,"UTS_CTSD"); //$NON-NLS-1$
	}

	public void loadAvailableTestCaseObjects() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		getObjects().clear();
		connector.repositoryLoadObjects(this);
	}

	public boolean findObject(IUnitObject object) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryFindObject(this, object);
	}

    /**
     * Clears the list first, so the populate result is the full content.
     */
    public boolean loadVersionRepositories()
    {
        versionRepositories.clear();
        return versionRepositories.populateVersionRepositories();
    }
    
    public boolean loadLinkedVersionRepositories(String versionNumber)
    {
        versionRepositories.clear();
        return versionRepositories.populateLinkedVersionRepositories(versionNumber);
    }

	/**
	 * Returns true without a lookup when a root is already cached, even if load is true and that
	 * root was never read. A result of -1 means no root exists. The new instance holds only its
	 * identifier unless load triggers read().
	 */
	public boolean loadRootRepository(boolean load)
	{
	    if (rootRepository == null)
	    {
	        RepositoryConnector connector = RepositoryConnector.getInstance();
	        int rootRespositoryID = connector.repositoryFindRootRepository(this);
	        
	        if (rootRespositoryID != -1)
	        {
	        	rootRepository = new Repository();
	            rootRepository.setIdentifier(rootRespositoryID);
	            if(load){
	            	rootRepository.read();
	            }
	            return true;
	        }
	        else
	            return false;
	    }
	    else
	        return true;
	}

	/**
	 * The connector returns -1 when no repository has this name.
	 */
	public static boolean existsName(String repositoryName) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    int id = connector.repositoryFind(repositoryName);
	    if(id != -1){
	    	return true;
	    }
	    return false;		
	}
	
	public boolean findByName() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    return connector.repositoryFindByName(this);		
	}
	
	/**
	 * Returns a repository that has only its identifier and name; read() or readAll() must run to
	 * fill the rest. Returns null when no repository is found.
	 */
	public static Repository findByName(String repositoryName) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    int id = connector.repositoryFind(repositoryName);
	    if(id != -1){
	    	Repository repository = new Repository();
	    	repository.setIdentifier(id);
	    	repository.setName(repositoryName);
	    	return repository;
	    }
	    return null;		
	}

	/**
	 * Same as findByName, except the given version replaces the "*NONE" default, which changes
	 * what isVersionRepository reports.
	 */
	public static Repository findByNameAndVersion(String repositoryName, String repositoryVersion) {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
	    int id = connector.repositoryFind(repositoryName);
	    if(id != -1){
	    	Repository repository = new Repository();
	    	repository.setIdentifier(id);
	    	repository.setName(repositoryName);
	    	repository.setLinkedVersion(repositoryVersion);
	    	return repository;
	    }
	    return null;		
	}

	public boolean isVersionClosed() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();

		return connector.repositoryVersionStatus(this);
		
		
	}

	
	/**
	 * When the value is null or empty, builds a default from the "testcase.job.log.path" pattern
	 * and the trimmed name, marks the location as absent and keeps the value so later calls reuse
	 * it. A slash is added when missing, and the trimmed result is returned, so "/logs/REPO1"
	 * becomes "/logs/REPO1/".
	 */
	public String getIfsLocation() {
		if (ifsLocation == null || "".equalsIgnoreCase(ifsLocation)){ //$NON-NLS-1$
			ifsLocation =MessageFormat.format(ResourceUtils.getPropertyValue("testcase.job.log.path"),getName().trim());			 //$NON-NLS-1$
			setLocationExist(false);
		}
		if (!ifsLocation.trim().endsWith("/")){ //$NON-NLS-1$
			ifsLocation +="/"; //$NON-NLS-1$
		}	
		return ifsLocation.trim();
	}

	public void setIfsLocation(String ifsLocation) {
		this.ifsLocation = ifsLocation;
	}

	public boolean isLocationExist() {
		return locationExist;
	}

	public void setLocationExist(boolean locationExist) {
		this.locationExist = locationExist;
	}

	public Repository getSelectedVersionRepository() {
		return selectedVersionRepository;
	}

	public void setSelectedVersionRepository(Repository selectedVersionRepository) {
		this.selectedVersionRepository = selectedVersionRepository;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	public List<Integer> getTestCasesList() {
	    RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseGetTestCaseIdentifierList(this);
	}	
	
	public boolean isCodeCovObjectExists() {
		return codeCovObjectExists;
	}

	
	public boolean isCodeCovIFSPathExist() {
		return codeCovIFSPathExist;
	}


	public void setCodeCovIFSPathExist(boolean codeCovLocationExist) {
		this.codeCovIFSPathExist = codeCovLocationExist;
	}	
	
	/**
	 * Same fallback and trailing-slash rule as getIfsLocation, using CODECOV_PATH, but the result
	 * is returned untrimmed.
	 */
	public String getCodeCovIFSPath() {
		if (codeCovIFSPath == null || "".equalsIgnoreCase(codeCovIFSPath)){ //$NON-NLS-1$
			codeCovIFSPath =MessageFormat.format(CODECOV_PATH,getName().trim());			 //$NON-NLS-1$
			setCodeCovIFSPathExist(false);
		}
		if (!codeCovIFSPath.trim().endsWith("/")){ //$NON-NLS-1$
			codeCovIFSPath +="/"; //$NON-NLS-1$
		}	
		return codeCovIFSPath;
	}
	
	public void setCodeCovIFSPath(String codeCoveragePath) {
		this.codeCovIFSPath = codeCoveragePath;
	}
	

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getAdditionalData()
    {
        return additionalData;
    }

    public void setAdditionalData(String additionalData)
    {
        this.additionalData = additionalData;
        
    }
    
    public Repositories getRepositories()
    {
    	if (repositories == null){
    		repositories = new Repositories(this);
    	}
        return repositories;
    }

	public void setRepositories(Repositories repositories) {
		this.repositories = repositories;
	}

	/**
	 * @return the selectedObject
	 */
	public IUnitObject getSelectedObject() {
		return selectedObject;
	}

	/**
	 * @param selectedObject the selectedObject to set
	 */
	public void setSelectedObject(IUnitObject selectedObject) {
		this.selectedObject = selectedObject;
	}

	/**
	 * @return the localTestCases
	 */
	public IUnitTestCases getLocalTestCases() {
		if (localTestCases == null){
			localTestCases = new IUnitTestCases(this);
		}
		return localTestCases;
	}

	/**
	 * @param localTestCases the localTestCases to set
	 */
	public void setLocalTestCases(IUnitTestCases localTestCases) {
		this.localTestCases = localTestCases;
	}

	/**
	 * Libraries are inserted only when the setup call succeeds, and the insertion result is
	 * discarded.
	 */
	public void saveExtObjLibraries() {	
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (connector.testCaseSetUpLibraryObject()){
			connector.testCaseInsertLibraries(this);
		}
	}		
	
	public void updateLibraryList(){
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.testCaseUpdateLibraryList(this);	
	}

	// Doubles single quotes so a value can be embedded in an SQL string literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Requires a selected object, read after rseSelectObjects runs. Builds a clause matching that
	 * object's name, library and type, with quotes doubled, so O'X becomes 'O''X'. Then, for each
	 * repository in getRepositories, loads matching test cases into that repository, replacing its
	 * own list, and appends them to this repository's list.
	 */
	public void loadTestCaseForExternalObject()
	{
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.rseSelectObjects(this);
    	if (testCases == null){
    		testCases = new IUnitTestCases(this);
    	}
		testCases.clear();
		String objName =  selectedObject.getName();
		String objLibrary = selectedObject.getObjectLibrary();
		String objType = selectedObject.getObjectType();
		
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" AND OUTC.UTC_JOBJ = '").append(escapeSqlLiteral(objName));//$NON-NLS-1$;
		whereClause.append("' AND OUTC.UTC_JLIB = '").append(escapeSqlLiteral(objLibrary));//$NON-NLS-1$
		whereClause.append("' AND OUTC.UTC_CTYPE = '").append(escapeSqlLiteral(objType)).append("'");//$NON-NLS-1$ //$NON-NLS-2$

		Repository repository;
		for (int i = 0; i < getRepositories().count(); i++) {	
			repository = getRepositories().get(i);
			repository.loadFilteredTestCases(whereClause.toString());
			if (repository.getTestCases().count()>0)
				testCases.getList().addAll(repository.getTestCases().getList());
		}	
	}

	/**
	 * Collects everything into a single suite, so testSuites ends with exactly one entry. Only
	 * test cases whose base result has an execution date are re-run; the others are left out.
	 */
	public void loadExecutionResultForExternalObject()
	{
    	loadTestCaseForExternalObject();
    	
		if (testSuites == null){
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();
		IUnitTestSuite testSuite = new IUnitTestSuite(this);
		
		IUnitTestCase selectedTestCase;
	
		for (int i = 0; i < testCases.count(); i++) {
			
			selectedTestCase = testCases.get(i);
			selectedTestCase.readAll();
			if (selectedTestCase.getBaseResult().getExecutionDate() !=  null)
			{
				String baseResultInputString =selectedTestCase.getBaseResult().getRawInputString();
				// Loads the baseline's raw input into the procedure before execution, so the "E"
				// run uses the same input values as the recorded base result.
				selectedTestCase.getParentProcedure().assignInputParameterValues(baseResultInputString);
				selectedTestCase.execute("E"); //$NON-NLS-1$
			
				selectedTestCase.loadExtExecutionResults();
			
				testSuite.getTestCases().add(selectedTestCase);
			}

		    
			

		}
		
		testSuites.add(testSuite);
		

	}

	/**
	 * Loads every test case with no filter and the default UTC_ITCID order, then fully reads each
	 * one and its base result and sets its level to 2. getTestCases and the testCases field are
	 * the same object here, because loadFilteredTestCases created it.
	 */
	public void loadTestCasesForExport()
	{
		loadFilteredTestCases(null);				
		
		for (int i = 0; i < getTestCases().count(); i++)
		{
			IUnitTestCase tempTestCase = testCases.get(i);
			tempTestCase.readAll();							
			tempTestCase.getBaseResult().read();								
			tempTestCase.setLevel(2);
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public String getInitializationDate() {
		return initializationDate;
	}

	public void setInitializationDate(String initializationDate) {
		this.initializationDate = initializationDate;
	}

	public void setIncrementalNode(boolean incrementalNode) {
		this.incrementalNode = incrementalNode;
	}

	public boolean isIncrementalNode() {
		return incrementalNode;
	}

	public String getRefVersion() {
		return refVersion;
	}

	public void setRefVersion(String refVersion) {
		this.refVersion = refVersion;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public String getLnkAppSet() {
		return lnkAppSet;
	}

	public void setLnkAppSet(String lnkAppSet) {
		this.lnkAppSet = lnkAppSet;
	}

	public String getCreateVerRepo() {
		return createVerRepo;
	}

	public void setCreateVerRepo(String createVerRepo) {
		this.createVerRepo = createVerRepo;
	}

	public String getCheckOut() {
		return CheckOut;
	}

	public void setCheckOut(String checkOut) {
		CheckOut = checkOut;
	}

	public String getPromote() {
		return promote;
	}

	public void setPromote(String promote) {
		this.promote = promote;
	}

	public String getPromoteAction() {
		return promoteAction;
	}

	public void setPromoteAction(String promoteAction) {
		this.promoteAction = promoteAction;
	}

	public String getDeleteAction() {
		return deleteAction;
	}

	public void setDeleteAction(String deleteAction) {
		this.deleteAction = deleteAction;
	}

}
