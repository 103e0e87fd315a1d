package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.iseries.CCItemFactoryiSeries;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Collects all of the code coverage data for this launch
 *
 * This class is set up to run simultaneously with other launches of the code coverage engine.
 */
public class CCData
{
	private boolean fAsync = false;
	private boolean fRemoveBreakpoints = false;
	private boolean fProcessStopEvents = false;
	private boolean fSupportsMultipleBreakpointRequests = false;
	private boolean fSupportsMultipleRequests = false;
	private boolean fSupportsStatementBreakpoints = false;
	private boolean fSupportsEnhancedCC = false;
	private boolean fAutoEntryBreakpointEnabled = false;
	private boolean fTerminated = false;

	private IPDTDebugTarget fDebugTarget;
	private EPDC_EngineSession fSession;

	protected String		fPgmName;
	private final IModuleEventListener fModuleEventListener = new CCModuleEventListener(this); ;

	protected CCParams fParams;

	/* Unique key for temp folder */
	private final int fId;
	private final Random fRandom = new Random();

	protected int fTimeout;
	long fStartTime;
	long fElapsedTime;

	/**
	 * List of part names, strip moduleName and stack frame Ex: psrah.PSRAH/psrah.core.mod/_disSentence::psrah/elem/disNounPhrase
	 */
	private final HashSet<String> fPartNames = new HashSet<>();
	/**
	 * This counter is static, so every CCData in the process shares it. It is never reset between
	 * launches, so part name suffixes keep rising from one launch to the next.
	 */
	private static int fPartNameCount = 1;

	/**
     * Map for function items
     */
    private final HashMap<Integer, FunctionCCItem> fFunctionItems = new HashMap<>();

    private ViewInformation fViewInfo = null;

    private ViewInformation fPreferredViewInfo = null;
    private ICCCoreConstants.DESIRED_COVERAGE_VIEW fCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT;
 
    /**
	 * Optional breakpoint data singleton for applying multiple breakpoints
	 */
    public final static OptionalBreakpointData BKPDATA = new OptionalBreakpointData(null, null, 0, 1,
            1, 1, false);

	// process stop events queued to be handled later
	private final ConcurrentLinkedQueue<ProcessStopInfo> fStopInfoQueue = new ConcurrentLinkedQueue<>();

	/* Serialization and access path lock */
	protected Object fPathLock = new Object();

	/* Directories and paths */
	protected IPath fResultsPath;
	protected IFolder fSourceFolder;
	protected IPath fSourcePath;
	private IPath fReportPath;
	private String	fResultsName;

	/* Passed in results file to build */
	protected PDTCCResult fCurrentResults = new PDTCCResult(this);

	/**
	 * Level of information in code coverage results
	 */
	protected ICCConstants.COVERAGE_LEVEL fLevel;

	private boolean fSessionError = false;
	private String fSessionErrorMsg = null;

	/**
	 * Flag to determine whether or not the source should be saved
	 * @see #getSourcePath()
	 */
	protected boolean fSaveSource;
	
	/**
	 * Determine if this is an iSeries program
	 */
	private boolean fIsISeries = false;

	/**
	 * version of eServer communication engine being used
	 */
	private String fEngineVersion = "";

	/**
	 * version of Code Coverage engine plug-in being used
	 */
	private String fPluginVersion = ""; // Eclipse Plugin Version

	/**
	 * Timing data collection collector
	 */
	private CCTimingLog fTimingLog;

	private static boolean fModuleExcludeLoaded = false;

	private static ArrayList<Pattern> fModuleExcludeGlobal = new ArrayList<>();
	private final ArrayList<Pattern> fModuleExcludeInstance = new ArrayList<>();
	private final ArrayList<Pattern> fModuleIncludeInstance = new ArrayList<>();
	private final ArrayList<Pattern> fPartIncludeInstance = new ArrayList<>();

	// SessionEndingRC must be sorted
	private final int fSessionEndingRC[] = { 998 };

	/**
     * The test case
     */
	private ICCImportTestcase fTestCase;
	private int fTestCaseID = 0;

	public CCData(CCParams params)
	{
		fParams = params;

		fId = fRandom.nextInt();

		// The timeout defaults to 120. A non-numeric value makes the constructor throw
		// NumberFormatException.
		fTimeout = Integer.parseInt(fParams.getProperty("timeout", "120"));

		fPgmName = params.getPgmName();
		// The level is upper-cased before valueOf, so "line" is accepted. An unknown level makes
		// the constructor throw IllegalArgumentException.
		String levelAttr = params.getProperty("cclevel",
				ICCConstants.COVERAGE_LEVEL.LINE.toString()).toUpperCase();
		fLevel = ICCConstants.COVERAGE_LEVEL.valueOf(levelAttr);
		fSaveSource = params.isSaveSource();

		fCoverageView = params.getDesiredView();
	}

	/**
	 * Get a unique count for each part to support debug symbols
	 *
	 * @return next part name count
	 */
	private static int getPartCount()
	{
		// Post-increment, so the first call returns 1 and leaves the counter at 2.
		return fPartNameCount++;
	}

	public int getId()
	{
		return fId;
	}
	
	public void setDebugTarget(IPDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	public IPDTDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	/**
	 * Add a new module to this results
	 *
	 * @param module
	 *            to add
	 * @return newly created module, if exception occurs becomes existing
	 *         module
	 */
	protected ModuleCCItem addModuleItem(Module module)
	{
		ICCModule mi = null;

		try
		{
			// For a duplicate, the already registered module is returned and the event listener is
			// not added again. Any other import error is logged, and the method then returns null.
			mi = fCurrentResults.createModule(module);

			// Add a module event listener unless at module level
			if (module.hasDebugInfo() && !isModuleLevel())
			{
				module.addEventListener(getModuleEventListener());
			}
		} catch (CCDuplicateModuleException e) {
			// all ready registered use original
			mi = fCurrentResults.getModule(module.getName());
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}

		// Both newly created and already registered modules are marked as hit.
		if (mi != null)
			((ModuleCCItem)mi).setHit();

		return ((ModuleCCItem)mi);
	}

	/**
	 * Retrieve a CC module item
	 *
	 * @param name
	 *            your looking for
	 * @return custom module
	 */
	public ModuleCCItem getModuleItem(String name)
	{
		ICCModule mod = fCurrentResults.getModule(name);
		return  (mod instanceof ModuleCCItem) ? (ModuleCCItem) mod : null;
	}

	/**
	 * Add a part to the coverage data
	 *
	 * @param part
	 *            to add
	 * @return parts module item
	 */
	public PartCCItem addPartItem(Part part, ModuleCCItem moduleItem)
	{
		PartCCItem partItem = null;
		try
		{
			// A duplicate is resolved by part name to the existing item. Any other import error is
			// logged, and the method returns null.
			partItem = fCurrentResults.createPart(part, moduleItem);
		} catch (CCDuplicatePartException e) {
			// All ready registered
			partItem = (PartCCItem) fCurrentResults.getPart(part.getName());
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}
		return partItem;
	}

	/**
	 * Retrieve the part with given id
	 *
	 * @param id
	 *            part id
	 * @return part with id
	 */
	public PartCCItem getPartItem(int id)
	{
		return fCurrentResults.getPart(id);
	}

	/**
	 * Place the item in the map
	 *
	 * @param functionID
	 *            function id
	 * @param functionItem
	 *            item to add
	 */
	public void add(int functionID, FunctionCCItem functionItem)
	{
		// Negative function ids are not stored, so getFunctionItem returns null for them.
		if (functionID > -1)
		{
			fFunctionItems.put(functionID, functionItem);
		}
	}

	/**
	 * Get a function item with the function id
	 *
	 * @param functionID
	 *            id to look for
	 * @return the item will null if not found
	 */
	public FunctionCCItem getFunctionItem(int functionID)
	{
		return fFunctionItems.get(functionID);
	}

	public Breakpoint getBreakpoint(int id)
	{
		return fDebugTarget.getDebugEngine().getProcess().getBreakpoint(id);
	}

	/**
	 * Store information on a process stop event that cannot run yet
	 *
	 * @param stopInfo
	 */
	protected void setRunnable(ProcessStopInfo stopInfo)
	{
		// The queue is concurrent, so stop events can be queued on one thread and drained on
		// another. getRunnable returns null when the queue is empty.
		fStopInfoQueue.add(stopInfo);
	}

	/**
	 * Return the next available process stop info object
	 *
	 * @return process stop info
	 */
	protected ProcessStopInfo getRunnable()
	{
		return fStopInfoQueue.poll();
	}

	/**
	 * Discover if the code coverage analysis is taking place in an async thread
	 *
	 * @return async status
	 */
	protected boolean isAsync()
	{
		return fAsync;
	}

	protected void setAsync(boolean async)
	{
		fAsync = async;
	}

	/**
	 * @return the fRemoveBreakpoints
	 */
	public boolean isRemoveBreakpoints()
	{
		return fRemoveBreakpoints;
	}

	/**
	 * @param setting
	 *            breakpoints
	 */
	void setRemoveBreakpoints(boolean setting)
	{
		fRemoveBreakpoints = setting;
	}

	/**
	 * @return the fAutoEntryBreakpoints
	 */
	public boolean isAutoEntryBreakpointEnabled()
	{
		return fAutoEntryBreakpointEnabled;
	}

	/**
	 * Setup coverage view
	 *
	 * @param coverageView
	 *            source or listing
	 */
	@Deprecated
    public void setCoverageView(ICCConstants.COVERAGE_VIEW coverageView)
    {
        switch (coverageView)
        {
            case LISTING:
                setDesiredCoverageView(ICCCoreConstants.DESIRED_COVERAGE_VIEW.LISTING_ONLY);
                break;
            default:
                setDesiredCoverageView(ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT);
                break;
        }
    }

	/**
	 * Setup coverage view
	 * 
	 * @param coverageView  desired view
	 */
    public void setDesiredCoverageView(ICCCoreConstants.DESIRED_COVERAGE_VIEW coverageView)
    {
        // view_order is required for multi_view support
        if (getEngineSession() != null && !getEngineSession().isViewOrderSupported())
        {
            if ((coverageView == ICCCoreConstants.DESIRED_COVERAGE_VIEW.SOURCE_ONLY) ||
                (coverageView == ICCCoreConstants.DESIRED_COVERAGE_VIEW.SOURCE_LISTING))
            {
                // Display message & fall back to default
                String message = NLS.bind(Messages.CRRDG7131,coverageView.toString());
                setSessionMessage(message);
                CCUtilities.log(2, message);

                fCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT;
            } else {
                fCoverageView = coverageView;
            }
        } else {
            fCoverageView = coverageView;
        }
    }
    
    /** 
     * @return current coverage view
     */
    @Deprecated
    public ICCConstants.COVERAGE_VIEW getCoverageView()
    {
        // Only LISTING_ONLY maps to LISTING. DEFAULT, SOURCE_ONLY and SOURCE_LISTING all report
        // SOURCE.
        switch(fCoverageView)
        {
            case LISTING_ONLY:
                return ICCConstants.COVERAGE_VIEW.LISTING;
            // note: SOURCE_LISTING is treated as source only here.
            default:
                return ICCConstants.COVERAGE_VIEW.SOURCE;
        }
    }

    public ICCCoreConstants.DESIRED_COVERAGE_VIEW getDesiredCoverageView()
    {
        return fCoverageView;
    }
    
    /**
     *
     * @return ViewInformation actively being used
     */
    public ViewInformation getViewInfo()
    {
        return fViewInfo;
    }

    /**
     * @return program name
     */
    public String getPgmName()
    {
        return fPgmName;
    }

    /**
     * @return program parameters
     */
    public String getPgmParms()
    {
        return fParams.getPgmParms();
    }

    /**
     * Set the program name
     *
     * @param pgmName
     *            to set
     */
    public void setPgmName(String pgmName)
    {
    	// This only takes effect when the params allow the program name to be overridden.
    	// Otherwise the name from the params is kept.
    	if (fParams.isPgmNameOverride() == true)
    		fPgmName = pgmName;
    }

    /**
     * @return the fProcessStopEvents
     */
    public boolean isProcessStopEvents()
    {
        return fProcessStopEvents;
    }

    /**
     * @param processStopEvents
     *            the fProcessStopEvents to set
     */
    public void setProcessStopEvents(boolean processStopEvents)
    {
        fProcessStopEvents = processStopEvents;
    }

    /**
     * Set all meta-data from engine
     *
     * @param debugEngine
     */
    public void initialize(DebugEngine debugEngine)
    {
        fSession = debugEngine.getEngineSession();

        // Warn against unsupported multi-view requests
        setDesiredCoverageView(getDesiredCoverageView());

        fSupportsMultipleBreakpointRequests = fSession.supportsMultipleBreakpointRequests();

        fSupportsMultipleRequests = fSession.supportsMultipleRequests();

        fSupportsStatementBreakpoints = fSession.supportsStatementBreakpoints();

        fSupportsEnhancedCC = fSession.supportsEnhancedCC();

        // initializeView reads fCoverageView, so it must run after the view has been checked
        // above.
        initializeView(debugEngine);

        fEngineVersion = fSession.getEngineVersionString();
        fPluginVersion = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core").getVersion().toString();

        // This depends on fSupportsEnhancedCC, so it must stay after that field is read from the
        // session.
        fAutoEntryBreakpointEnabled = fSession.isDebugTool() && !supportsEnhancedCC();

        // Set Module Exclude filters
        loadModuleFilterGlobal();

        // Load module exclude file
        String moduleExcludeFile = fParams.getProperty("moduleexcludelist", "");
        // Each file is loaded before its matching parms because loading a file clears the list.
        // Parms loaded afterwards are appended to the file's patterns rather than wiped by them.
        loadModuleFilterFile(moduleExcludeFile, fModuleExcludeInstance);

        // Load module exclude parm
        String moduleExclude = fParams.getProperty("moduleexclude","");
        loadFilterParm(moduleExclude, fModuleExcludeInstance);
        // Patterns from both "moduleexclude" and "Imodulefilter" go into the same instance exclude
        // list.
        moduleExclude = fParams.getProperty("Imodulefilter","");
        loadFilterParm(moduleExclude, fModuleExcludeInstance);

        // Load module include file
        String moduleIncludeFile = fParams.getProperty("moduleincludelist", "");
        loadModuleFilterFile(moduleIncludeFile, fModuleIncludeInstance);

        // Load module include parms
        String moduleInclude = fParams.getProperty("moduleinclude","");
        loadFilterParm(moduleInclude, fModuleIncludeInstance);

        // Load part include file
        loadModuleFilterFile(fParams.getProperty("partincludelist", ""), fPartIncludeInstance);

        // Load part include filter parms
        String partInclude = fParams.getProperty("partinclude","");
        loadFilterParm(partInclude, fPartIncludeInstance);

        // The module list file is read only for module level coverage.
        if(isModuleLevel())
        {
            initModuleList();
        }

        // This queries fSession, so it must follow the session assignment at the top.
        initializeItemFactory();
    }

    /**
     * Use the iSeries item factory when running on an iSeries engine
     */
    void initializeItemFactory()
    {
        if(fSession.isiSeriesEngine())
        {
            fCurrentResults.setItemFactory(new CCItemFactoryiSeries());
        }
    }

    /**
     * Initialize the View to be used for Coverage
     *
     * @param debugEngine
     */
    private void initializeView(DebugEngine debugEngine)
    {
        // View 1 is taken as the engine's main view. It stays in use when no alternative view is
        // chosen below.
        fViewInfo = debugEngine.getViewInformation((short) 1);
        ViewInformation viewInfo = null;

        // Honor any desired view
        switch (fCoverageView)
        {
            // DEFAULT switches to whichever of source and listing the main view is not, and keeps
            // the main view as the preferred one. If the main view is neither of them, fViewInfo
            // stays view 1 and no preferred view is set.
            case DEFAULT:
                // If the main (default) view is equal to source, use the secondary "listing" view
                if (fViewInfo.equals(debugEngine.getSourceViewInformation()))
                {
                    fPreferredViewInfo = fViewInfo;
                    viewInfo = debugEngine.getListingViewInformation();
                }
                else if (fViewInfo.equals(debugEngine.getListingViewInformation()))
                {
                    fPreferredViewInfo = fViewInfo;
                    viewInfo = debugEngine.getSourceViewInformation();
                }
                break;

            case SOURCE_ONLY:
                viewInfo = debugEngine.getSourceViewInformation();
                break;

            case LISTING_ONLY:
                viewInfo = debugEngine.getListingViewInformation();
                break;

            case SOURCE_LISTING:
                viewInfo = debugEngine.getListingViewInformation();
                // Coverage is gathered on the listing view, while the source view is kept as the
                // preferred one.
                fPreferredViewInfo = debugEngine.getSourceViewInformation();
                break;
        }

        // If the engine returns null for the requested view, view 1 is kept. Only requests other
        // than DEFAULT are logged.
        if (viewInfo != null)
        {
            fViewInfo = viewInfo;
        }
        else if (fCoverageView != ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT)
        {
            CCUtilities.log("View "+fCoverageView+" is not available, using default");
        }
    }

    private static void loadModuleFilterGlobal()
    {
        // The global exclude filters come from the extension registry only once per class load.
        // The flag is set even when some file fails to open, so later launches do not retry that
        // file.
        if (fModuleExcludeLoaded == true)
        {
            return;
        }

        IExtensionPoint  extensionPoint =
        RegistryFactory.getRegistry().
                        getExtensionPoint("com.ibm.debug.pdt.codecoverage.core.codeCoverageModuleFilter");
        IConfigurationElement[] elements = extensionPoint.getConfigurationElements();

        for(IConfigurationElement element: elements)
        {
            String filterFileName = element.getAttribute("excludefileName"); //$NON-NLS-1$

            if (filterFileName == null || filterFileName.isEmpty())
            {
                continue;
            }

            IContributor contributor = element.getContributor();
            Bundle bundle = Platform.getBundle(contributor.getName());
            URL fileURL = FileLocator.find(bundle, new Path(filterFileName), null);

            if( fileURL != null )
            {
                try
                {
                    InputStream in = fileURL.openStream();
                    // Patterns from every contributing bundle go into the one static list that all
                    // instances share.
                    loadFilter(new InputStreamReader(in, Charset.defaultCharset()), fModuleExcludeGlobal);
                } catch (IOException e) {
                    CCUtilities.log(e);
                }
            }
        }

        fModuleExcludeLoaded = true;
    }

    private static void loadModuleFilterFile(String moduleFilterFile, ArrayList<Pattern> filterList){
        if (moduleFilterFile != null && !moduleFilterFile.isEmpty())
        {
            IPath filePath = new Path(moduleFilterFile);
            File file = filePath.toFile();
            try
            {
                // The list is cleared before the file is opened, so a file that cannot be read
                // still empties it. Any failure, including a missing file, is only logged.
                filterList.clear();
                loadFilter(new FileReader(file), filterList);
            }catch (Exception e){
                CCUtilities.log(e);
            }
        }
    }

    private static void loadFilter(Reader filter, ArrayList<Pattern> filterList) throws IOException
    {
        BufferedReader br = new BufferedReader(filter);
        // The loop ends when the reader reports nothing ready or readLine returns null. Each line
        // becomes one regular expression. A line that fails to compile is logged and skipped, and
        // the remaining lines are still loaded.
        while(br.ready())
        {
            String line = br.readLine();
            if(line == null)
            {
                break;
            }
            try{
                filterList.add(Pattern.compile(line));
            } catch (PatternSyntaxException e) {
                CCUtilities.log(e);
            }
        }

        // This closes the reader that was passed in, so callers must not use it afterwards.
        filter.close();
    }

    private static void loadFilterParm(String filterParm, ArrayList<Pattern> filterList){
        // split keeps inner empty tokens, so "A.*,,B" gives "A.*", "" and "B". An empty token adds
        // no pattern because readLine returns null on an empty reader. An empty parm likewise adds
        // nothing.
        String[] filters = filterParm.split(",");
        for (String filter: filters)
        {
            StringReader stringReader = new StringReader(filter);
            try
            {
                loadFilter(stringReader, filterList);
            } catch (IOException e) {
                CCUtilities.log(e);
            }
        }
    }

    /**
     * Determine whether a module passes the include and exclude filters
     *
     * @return true if the module is included
     */
    public static boolean isModuleIncluded(String moduleName, CCData data)
    {
        // If an include filter is given any excluded modules should not be
        // considered
        if (!data.fModuleIncludeInstance.isEmpty())
        {
            // matches() needs the whole module name to match, not just a substring. When any
            // include filter exists, the include filters alone decide, and neither the instance
            // nor the global exclude filters are consulted.
            for (Pattern filter : data.fModuleIncludeInstance)
            {
                Matcher matcher = filter.matcher(moduleName);
                if (matcher.matches())
                {
                    CCUtilities.log(NLS.bind(Messages.CRRDG7044, moduleName));
                    return true;
                }
            }
            CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
            return false;
        }
        // With no include filters, a module is dropped if it fully matches any instance exclude
        // pattern, or failing that any global one. Otherwise it is kept.
        for (Pattern filter : data.fModuleExcludeInstance)
        {
            Matcher matcher = filter.matcher(moduleName);
            if (matcher.matches())
            {
                CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
                return false;
            }
        }

        for (Pattern filter : fModuleExcludeGlobal)
        {
            Matcher matcher = filter.matcher(moduleName);
            if (matcher.matches())
            {
                CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
                return false;
            }
        }

        return true;

    }

    /**
     * For a given part, determine whether any of the include filters apply
     * to it.  If there are no include filters, include the part (return true).
     *
     * @return true if there are no include filters or one of them matches
     */
    public static boolean isPartIncluded(String partName, CCData data)
    {
        // With no part include filters, every part is included.
        if (data.fPartIncludeInstance.isEmpty())
        {
            return true;
        }
        for (Pattern filter : data.fPartIncludeInstance)
        {
            Matcher matcher = filter.matcher(partName);
            if (matcher.matches())
            {
                // Part name matches an include filter, include it
                CCUtilities.log(NLS.bind(Messages.CRRDG7045, partName));
                return true;
            }
        }
        CCUtilities.log(NLS.bind(Messages.CRRDG7046, partName));
        return false;
    }

    /**
     * Does this eMF engine support multiple breakpoint requests being made?
     * @return true if we can make multiple request with addOptionalBreakpoint()
     */
    public boolean supportsMultipleBreakpointRequests()
    {
        return fSupportsMultipleBreakpointRequests;
    }

    /**
     * @return true if this eMF engine supports statement level breakpoints
     */
    public boolean supportsStatementBreakpoints()
    {
        return fSupportsStatementBreakpoints;
    }

    /**
     * @return true if this eMF engine supports enhanced code coverage
     */
    public boolean supportsEnhancedCC()
    {
		// Supported by eMF capability and not turned off with an engine parm
		if (fSupportsEnhancedCC && fParams.getProperty("IenhancedCC", true))
		{
			return true;
		} else {
			return false;
		}
    }

    /**
     * Returns the engine session a view on data exchanged between tooling and engine to allow
     * various implementation
     *
     * @return the engine session
     */
    public EPDC_EngineSession getEngineSession()
    {
        return fSession;
    }

    /**
     * Return the code coverage results path and make the directory if necessary
     *
     * @param create
     *            - true will ensure the directory is created
     * @return the results path
     */
    public IPath getResultsPath(boolean create)
    {
        synchronized (fPathLock)
        {
            // The path is computed once under fPathLock and then cached. A forced output directory
            // is used as it is; otherwise the results name is appended, so an output dir of "/out"
            // and a name of "PROG" give "/out/PROG".
            if( fResultsPath == null )
            {
                /* Place data in a unique folder */
                if (isForcedOutputDir())
                	fResultsPath = getOutputDir();
                else {
                	IPath resultsPath = new Path(getResultsName());;
                	fResultsPath = getOutputDir().append(resultsPath);
                }
            }

            // When create is set, the directory is checked on every call, not just the first;
            // mkPath returns early if it already exists.
            if( create ) //Make directory
            {
                mkPath(fResultsPath);
            }
        }
        return fResultsPath;
    }

	public IPath getOutputDir()
	{
		return fParams.getOutputDir();
	}

	public String getResultsName()
	{
		// The name is computed once, so its timestamp stays fixed for the whole launch. It is the
		// last segment of the program name, so "/lib/PROG" gives "PROG". With timestamps on, it
		// becomes "PROG_" followed by the time in yyyy_MM_dd_HHmmss_SSSS form. The current results
		// are renamed to match.
		if (fResultsName == null)
		{
			IPath pgmName = new Path(getPgmName());
			StringBuilder resultsDir = new StringBuilder(pgmName.lastSegment());

			if (isTimeStamps())
			{
				resultsDir
						.append('_');
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy_MM_dd_HHmmss_SSSS");
				String dateString = dateFormat.format(new Date(System
						.currentTimeMillis()));
				resultsDir
						.append(dateString);
			}
			fResultsName = resultsDir.toString();
	        getCurrentResults().updateName(fResultsName);
		}
		return fResultsName;
	}

	/**
	 * return the IFolder <code>CCData</code> is using to holds
	 * source files if isSaveSource is true it is a virtual folder otherwise
	 * it is an actual folder and contains the source path of the program
	 * being analyzed.
	 *
	 * @return IFolder of this coverage data
	 * @throws CoreException
	 *             Core exception
	 */
	public IFolder getSourceFolder() throws CoreException
	{
		synchronized (fPathLock)
		{
			// Get source folder
			if (fSourceFolder == null)
			{
				// Create virtual project if required
				IWorkspace ws = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot wsRoot = ws.getRoot();

				// All launches share the one "sourceProject" project, and each launch gets its own
				// folder named by the results name.
				IProject project = wsRoot.getProject("sourceProject");

				if (!project.exists())
				{
				    project.create(null);
				    project.open(null);
				}

				// Create a unique folder name in the project
				fSourceFolder = project.getFolder(getResultsName());

				// When source is saved, the folder is a link to a new temporary directory;
				// otherwise it is a real folder inside the project. If the temporary directory
				// cannot be created, the error is logged and fSourcePath stays null.
				if (isSaveSource())
				{
					try {
						fSourcePath = new Path(Files.createTempDirectory(getResultsName()).toFile().getAbsolutePath());
						mkPath(fSourcePath);
						fSourcePath.toFile().deleteOnExit();
	                    // make a virtual folder
						fSourceFolder.createLink(fSourcePath, IResource.NONE, null);
	                } catch (IOException e) {
	                    CCUtilities.log(e);
                    }
				}
				else
				{
					// Make the folder if required
					if (!fSourceFolder.exists())
						fSourceFolder.create(false, true, null);
					fSourcePath = fSourceFolder.getLocation();
				}

			}
		}
		return fSourceFolder;
	}

	/*
	 * Get the source path for this code coverage launch
	 */
	public IPath getSourcePath() throws CoreException
	{
		// This can still return null if the linked temporary directory could not be created.
		if( fSourceFolder == null ) {
			getSourceFolder();
		}
		return fSourcePath;
	}

	/**
	 * Make and return the path to use for this reports HTML data
	 *
	 * @return html report path
	 */
	public IPath getReportPath()
	{
		if( fReportPath == null )
		{
			// getResultsPath(true) creates the results directory first, then the html subdirectory
			// is made under it.
			fReportPath = getResultsPath(true).append("html");
			mkPath(fReportPath);
		}
		return fReportPath;
	}

	protected void mkPath(IPath path)
	{
		File file = path.toFile();
		// A failure to create the directory is logged, never thrown, so callers may receive a path
		// that does not exist.
		if( file.exists() )
			return;
		if( !file.mkdirs() )
        {
            CCUtilities.log("Unable to create directory:" + file.getAbsolutePath());
        }
	}

	/**
	 * @return the fCurrentResults
	 */
	public PDTCCResult getCurrentResults()
	{
		return fCurrentResults;
	}

	/**
	 * Update the current code coverage
	 *
	 * @param currentResults
	 *            {@link PDTCCResult}
	 */
	public void setCurrentResults(PDTCCResult currentResults)
	{
		fCurrentResults = currentResults;
	}

	/**
	 * @return true if the code coverage is at line (statement) level
	 */
	public boolean isLineLevel()
	{
		return fLevel.equals(ICCConstants.COVERAGE_LEVEL.LINE);
	}

	/**
	 * @return true if the code coverage is at function level
	 */
	public boolean isFunctionLevel()
	{
		return fLevel.equals(ICCConstants.COVERAGE_LEVEL.FUNCTION);

	}

	/**
	 * @return true if the code coverage is at module level
	 */
	public boolean isModuleLevel()
	{
		return fLevel.equals(ICCConstants.COVERAGE_LEVEL.MODULE);
	}

	/**
	 * @return true if the file should be time stamped
	 */
	public boolean isTimeStamps()
	{
		return fParams.isTimeStamps();
	}

	/**
	 * @return the fIgnoreError
	 */
	public boolean isIgnoreError()
	{
		return fParams.isIgnoreError();
	}


	/**
	 * @return the fSaveSource
	 */
	public boolean isSaveSource()
	{
		return fSaveSource;
	}

	/**
	 * Start the timer for this code coverage launch
	 */
	public void initTimer()
	{
		fStartTime = System.currentTimeMillis();
		// The elapsed time field starts out equal to the start time.
		fElapsedTime = fStartTime;
	}

	/**
	 * Is the current state terminated ?
	 *
	 * @return
	 */
	public boolean isTerminated()
	{
		return fTerminated;
	}

	/**
	 * @param terminated
	 *            state
	 */
	public void setTerminated(boolean terminated)
	{
		fTerminated = terminated;
	}

	/**
	 * Return true if debug tool is being used
	 *
	 * @return
	 */
	public boolean isDT()
	{
		return fSession.isDebugTool();
	}

	public ICCConstants.COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	/**
	 * Returns a unique part name. If the root name was already used, a
	 * suffix and a running count are appended.
	 *
	 * @param partName
	 * @return unique part name
	 */
	public String getUniquePartName(String partName)
	{
		// Uniqueness is tracked by root name, but the suffix is added to the full name. For
		// example, if the root of "abc" is already taken and the shared counter stands at 7, a
		// second "abc" becomes "abc____7", and the root of that new name is recorded too.
		String rootPartName = CCUtilities.rootName(partName);
		boolean unique = fPartNames.add(rootPartName);

		if (unique == true)
		{
			return partName;
		}
		else
		{
			StringBuilder tempName = new StringBuilder(partName);
			tempName.append("____");
			tempName.append(getPartCount());

			// Add unique name to list
			fPartNames.add(CCUtilities.rootName(tempName.toString()));
			if( CCUtilities.fLogging == true )
				CCUtilities.log(String.format("Original part name %s / Unique part name %s", partName, tempName));

			return tempName.toString();
		}
	}

	/**
	 * @return the fSessionError
	 */
	public boolean isSessionError()
	{
		return fSessionError;
	}

	public void setSessionError()
	{
		fSessionError = true;
	}

	public void setSessionMessage(String message)
	{
		fSessionErrorMsg = message;
	}

    public String getSessionMessage()
    {
        return fSessionErrorMsg;
    }

	public boolean isAttach()
	{
		String value = fParams.getProperty("attach", "false");
		return Boolean.parseBoolean(value);
	}

	public String getProcessPath()
	{
		return fParams.getProperty("processPath");
	}

	public String getProcessId()
	{
		return fParams.getProperty("processId");
	}

	public byte getLanguage()
	{
		String value = fParams.getProperty("language", String.valueOf(1));
		// The language property is parsed as hexadecimal, so "1" gives 1 and "1A" gives 26. A byte
		// is signed, so any value above 7F throws NumberFormatException.
		return Byte.parseByte(value, 16);
	}

	public String getStartupCommands()
	{
		return fParams.getStartupCommands();
	}

    public String getTestCase()
    {
        return fParams.getTestCase();
    }
    
    /**
     * Returns the tag that may be specified on the CodeCoverage launch configuration
     *
     * @return  the tag
     */
    public String getTag()
    {
        return fParams.getTag();
    }

    /**
     * Will the results directory be deleted
     *
     * @return deleted folder
     */
    public boolean isDeleteResultsDir()
    {
    	// Results written to a forced output directory are always kept. Only the per-run results
    	// folder is reported as deletable.
    	if (isForcedOutputDir())
    		return false;
    	else
    		return true;
    }

    public boolean isForcedOutputDir()
    {
    	return fParams.isForcedOutputDir();
    }

	public int getTimeout()
	{
		return fTimeout;
	}

	/**
	 * Returns true if this is an iSeries program, false to begin with
	 *
	 * @return true if iSeries program
	 */
	public boolean isISeries()
	{
		return fIsISeries;
	}

	/**
	 * Set if this is an iSeries program
	 *
	 * @param flag
	 *            true if is an iSeries program
	 */
	public void setISeries(boolean flag)
	{
		fIsISeries = flag;
	}

	public IModuleEventListener getModuleEventListener()
	{
		return fModuleEventListener;
	}

	private void initModuleList()
	{
		File moduleList;
		try
		{
			// A missing list file or a parse error leaves the module list empty.
			moduleList = fParams.getModuleListFile();
			if(moduleList == null)
			{
				return;
			}
		}catch (CCParams.CCParseException e){
			CCUtilities.log(e);
			return;
		}

		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(moduleList),Charset.defaultCharset()));
		}catch(FileNotFoundException e){
			CCUtilities.log(e);
			return;
		}

		while(true)
		{
			String line;
			try
			{
				line = reader.readLine();
				if(line == null)
				{
					break;
				}

				// StringTokenizer skips empty tokens, so ",," adds nothing. Each non-empty token
				// is added to the module list.
				StringTokenizer st  = new StringTokenizer(line, ",");
				while(st.hasMoreElements()){
					fCurrentResults.addModuleList(st.nextToken());
				}

			}catch(IOException e){
				CCUtilities.log(e);
				continue;
			}
		}

		try {
	        reader.close();
        } catch (IOException e) {
        	CCUtilities.log(e);
        }
	}

	public boolean isSessionEndingRC(int rc)
	{
		// Arrays.binarySearch needs fSessionEndingRC in ascending order. With an unsorted array a
		// listed code can fail to be found.
		if (Arrays.binarySearch(fSessionEndingRC, rc) >= 0)
			return true;
		else
			return false;
	}

	public boolean isGenerateHTMLReport()
	{
		return fParams.getProperty("ccGenerateHtml", false);
	}

	public boolean isGeneratePDFReport()
	{
		return fParams.getProperty("ccGeneratePDF", false);
	}

	public String getCCPropertiesFilePath() {
        IPath outputPath= getResultsPath(true);
        // For a results name of "PROG" this gives ".PROG.properties" inside the results directory.
        // The results directory is created as a side effect.
        IPath filePath = outputPath.append("." + getResultsName()).addFileExtension("properties");
		return filePath.toOSString();
	}

	/**
	 * Get the (optional) timing log
	 */
	public CCTimingLog getTimingLog()
	{
		// The timing log is created the first time it is requested.
		if(fTimingLog == null)
		{
			fTimingLog = new CCTimingLog();
		}

		return fTimingLog;
	}

	/**
	 * Get the elapsed time (0 if not set)
	 */
	public long getElapsedTime()
	{
		// This value comes from the params, not from fElapsedTime. A missing key gives 0, and a
		// non-numeric value throws NumberFormatException.
		return fParams.containsKey("elapsedTime") ? Long.parseLong(fParams.getProperty("elapsedTime")) : 0;
	}

	/**
	 * Get the engine version
	 *
	 * @return string engine version
	 */
	public String getEngineVersion()
	{
		return fEngineVersion;
	}

	/**
	 * Get the plugin = tooling version
	 *
	 * @return string plugin version
	 */
	public String getPluginVersion()
	{
		return fPluginVersion;
	}

    public ViewInformation getPreferredViewInfo()
    {
        return fPreferredViewInfo;
    }

    public boolean isExporterType()
    {
    	return fParams.isExporterType();
    }

    public String getExporterType()
    {
    	return fParams.getExporterType();
    }

    public String[] getExporterTypes() throws CCParams.CCParseException
    {
    	return CCParams.validateExporterType(getExporterType());
    }

    public boolean supportsMultipleRequests()
    {
	    return fSupportsMultipleRequests;
    }
    
    /**
     * Returns the test case ID associated with this run
     *
     * @return test case id
     */
    public int getTestCaseID()
    {
        // The test case is built on the first call only. On CCImportException nothing is stored, 0
        // is returned, and the next call tries again. The debug target must already be set.
        if (fTestCase == null)
        {
            try
            {
            	String name = getTestCase();
            	// The program name replaces an empty test case name only when naming the results.
            	if (name.isEmpty())
            		name = getPgmName();
            	fCurrentResults.updateName(name);

                fTestCase = fCurrentResults.createTestcase(getTestCase(), getDebugTarget().getDebugEngine().getEngineSession().getEngineHardwareString());
                fTestCaseID = fTestCase.getID();
                fTestCase.setStartTime(fStartTime);
                fTestCase.setTag(getTag());
                fTestCase.setLevel(getLevel());
                fTestCase.setEngineKey(getDebugTarget().getDebugEngine().getUniqueEngineKey());
                fTestCase.setProperty("pluginVersion", getPluginVersion());
         		fTestCase.setProperty("engineVersion", getEngineVersion());
         		fCurrentResults.setProperty("pluginVersion", getPluginVersion());
         		fCurrentResults.setProperty("engineVersion", getEngineVersion());
	
            } catch (CCImportException e) {
            }
        }

        return fTestCaseID;
    }

    /**
     * Update the test case current elapsed time of this profile run
     *
     */
    public void updateTestcaseElapsedTime()
    {
       // This does nothing until getTestCaseID has created the test case. Elapsed time is measured
       // from the time set by initTimer.
       if (fTestCase != null)
       {
          fTestCase.setElapsedTime(System.currentTimeMillis() - fStartTime);
       }
    }
}
