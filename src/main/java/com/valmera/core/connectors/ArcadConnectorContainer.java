/*
 * Keeps one shared set of connector objects for the rest of the program, each created on first
 * request and reused afterwards. Every connector lives in a private static field that starts null.
 * A public static getter either fills that field itself or asks the single container returned by
 * getDefault() to fill it through a private instance getter. Each new connector gets the default
 * container as its parent before it is returned, so callers never see an unlinked connector. The
 * text connector and the connection are not cached here; each call fetches them from their own
 * classes' defaults.
 */
package com.valmera.core.connectors;

import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.macros.MacroConnector;
import com.valmera.core.connectors.timeSheet.TimeSheetConnector;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.deliver.connectors.DeliverConnector;
import com.valmera.core.maccmdcomparison.connector.MaccmdComparisonConnector;
import com.valmera.core.msgid.connectors.MessageDescriptionConnector;
import com.valmera.core.rtc.model.connectors.RTCMReportInfoConnector;

/**
 * No constructor is declared, so Java's default public one applies. The instance that matters is
 * the one held in the instance field, because every parent assigned below is that object.
 */
public class ArcadConnectorContainer {

	/**
	 * Set only inside getDefault(), and only while it is still null, so once created it is never
	 * replaced for as long as the class stays loaded.
	 */
	private static ArcadConnectorContainer instance = null;

	/**
	 * Each connector field below stays null until its getter first runs, then holds that same
	 * object for every later call. Nothing in this class resets them. Some fields carry an
	 * explicit null initialiser and some do not, which makes no difference for static fields.
	 */
	private static ApplicationConnector applicationConnector = null;
	private static EnvironmentConnector environmentConnector;
	private static VersionConnector versionConnector;
	private static ActorConnector actorConnector;
	private static ComponentConnector componentConnector;
	private static FieldConnector fieldConnector;
	private static IFSDirectoryConnector ifsDirectoryConnector;
	private static TokenConnector tokenConnector;
	private static HDConnector hdConnector;
	private static CheckoutGroupConnector checkoutGroupConnector = null;
	private static DatabaseLinkConnector databaseLinkConnector = null;
	private static ArcadTableConnector arcadTableConnector = null;
	private static ArcadIndexConnector arcadIndexConnector = null;
	/**
	 * Kept apart from fieldConnector. ArcadFieldConnector extends FieldConnector, yet
	 * getFieldConnector() and getArcadFieldConnector() each build and cache their own object, so
	 * the two calls return different instances.
	 */
	private static ArcadFieldConnector arcadFieldConnector = null;
	private static ConversionConnector conversionConnector = null;
	private static MiscConnector miscConnector = null;
	private static ListConnector listConnector  = null;
	private static HistoryListConnector historylistConnector = null;
	private static JobConnector jobConnector = null;
	private static ILEConnector ileLinkConnector = null;
	private static MacroConnector macroConnector = null;
	private static LibrariesConnector librariesConnector;
	private static AdministrationConnector administrationConnector;
	private static XRefConnector xrefConnector;

	private static MVConnector mVConnector;
	private static StoreElementReferenceConnector storeElementReferenceConnector;
	private static MinerParameterConnector minerParameterConnector;
	private static ApplicationVariableConnector applicationVariableConnector;
	private static DeploymentMapConnector deploymentMapConnector;
	private static LitteralConnector litteralConnector;
	
	private static DeliverConnector deliverConnector;
	private static TimeSheetConnector timeSheetConnector;
	private static MessageDescriptionConnector messageDescripionConnector;
	private static SQLPKGConnector sqlpkgConnector;
	private static DDSConnector ddsConnector;

	private static ComparisonConnector comparisonConnector;
	
	private static RTCMReportInfoConnector rtcMReportInfoConnector;
	private static MaccmdComparisonConnector maccmdComparisonConnector;
	private static BndDirConnector bndDirConnector;

	private static SourceTypeConnector sourceTypeConnector;
	private static ObjectTypeConnector objectTypeConnector;
	private static CompilationTypeConnector compilationTypeConnector;
	private static TopologyConnector topologyConnector;
	private static CodificationConnector codificationConnector;
	private static VersionTypeConnector versionTypeConnector;
	
	/**
	 * Unlike every other connector getter here, nothing is cached or linked. Each call returns
	 * whatever TextConnector.getDefault() gives, and setParent is not called on it.
	 */
	public static TextConnector getTextConnector(){
			return TextConnector.getDefault();
	}
	
	/**
	 * Obtained from RTCMReportInfoConnector.getInstance() instead of being constructed. The parent
	 * is assigned only on the first call here, while the cached field is still null; later calls
	 * return the cached reference untouched.
	 */
	public static RTCMReportInfoConnector getRTCMReportInfoConnector()
	{
		if (rtcMReportInfoConnector == null)
		{
			rtcMReportInfoConnector = RTCMReportInfoConnector.getInstance();
			// getDefault() is used because a static method has no this. If no getter has run yet,
			// this call is what creates the container.
			rtcMReportInfoConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return rtcMReportInfoConnector;
	}
	
	public static BndDirConnector getBndDirConnector()
	{
		// The null check limits creation to one time. The first call constructs the connector and
		// links its parent; every later call skips to the return and hands back that same object.
		if (bndDirConnector == null)
		{
			bndDirConnector = new BndDirConnector();
			bndDirConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return bndDirConnector;
	}
	
	/**
	 * The source type, object type, compilation type, topology and codification getters follow the
	 * same static pattern as getBndDirConnector(). Each fills its own field, so none of them
	 * shares an object with another.
	 */
	public static SourceTypeConnector getSourceTypeConnector(){
		if (sourceTypeConnector == null){
			sourceTypeConnector = new SourceTypeConnector();
			sourceTypeConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return sourceTypeConnector;
	}
	
	public static ObjectTypeConnector getObjectTypeConnector(){
		if (objectTypeConnector == null){
			objectTypeConnector = new ObjectTypeConnector();
			objectTypeConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return objectTypeConnector;
	}
	
	public static CompilationTypeConnector getCompilationTypeConnector(){
		if (compilationTypeConnector == null){
			compilationTypeConnector = new CompilationTypeConnector();
			compilationTypeConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return compilationTypeConnector;
	}
	
	public static TopologyConnector getTopologyConnector(){
		if (topologyConnector == null){
			topologyConnector = new TopologyConnector();
			topologyConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return topologyConnector;
	}
	
	public static CodificationConnector getCodificationConnector(){
		if (codificationConnector == null){
			codificationConnector = new CodificationConnector();
			codificationConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return codificationConnector;
	}
	
	/**
	 * Private instance form of the lazy getter, reached only from getComparisonConnector() through
	 * getDefault(). The container it links is therefore the same default instance, whether written
	 * as getDefault() or as this.
	 */
	private ComparisonConnector getInternalComparisonConnector() {
		if (comparisonConnector == null){
			comparisonConnector = new ComparisonConnector();
			comparisonConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return comparisonConnector;
	}
	
	/**
	 * Going through the instance getter makes getDefault() run first, so the container exists
	 * before the connector is created and linked to it.
	 */
	public static ComparisonConnector getComparisonConnector() {
		return getDefault().getInternalComparisonConnector();
	}
	
	private MaccmdComparisonConnector getInternalMaccmdComparisonConnector() {
		if (maccmdComparisonConnector == null){
			maccmdComparisonConnector = new MaccmdComparisonConnector();
			maccmdComparisonConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return maccmdComparisonConnector;
	}
	
	public static MaccmdComparisonConnector getMaccmdComparisonConnector() {
		return getDefault().getInternalMaccmdComparisonConnector();
	}

	private MessageDescriptionConnector getInternalMessageDescriptionConnector() {
		if (messageDescripionConnector == null){
			messageDescripionConnector = new MessageDescriptionConnector();
			messageDescripionConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return messageDescripionConnector;
	}
	
	private TimeSheetConnector getInternalTimeSheetConnector() {
		if (timeSheetConnector == null){
			timeSheetConnector = new TimeSheetConnector();
			timeSheetConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return timeSheetConnector;
	}
	
	private DeliverConnector getInternalDeliverConnector() {
		if (deliverConnector == null){
			deliverConnector = new DeliverConnector();
			deliverConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return deliverConnector;
	}
	
	private SQLPKGConnector getInternalSQLPKGConnector() {
		if (sqlpkgConnector == null){
			sqlpkgConnector = new SQLPKGConnector();
			sqlpkgConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return sqlpkgConnector;
	}
	
	
	/**
	 * Static getter that creates and links its connector directly, with no private counterpart,
	 * like the getters near the top of the class.
	 */
	public static DDSConnector getDDSConnector() {
		if (ddsConnector == null){
			ddsConnector = new DDSConnector();
			ddsConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return ddsConnector;
	}
	
	private LitteralConnector getInternalLitteralConnector() {
		if (litteralConnector == null){
			litteralConnector = new LitteralConnector();
			litteralConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return litteralConnector;
	}	
	
	/**
	 * Fills the static mVConnector field. Since that field is shared, every caller of
	 * getMVConnector() receives this one object.
	 */
	private MVConnector getInternalMVConnector() {
		if (mVConnector == null){
			mVConnector = new MVConnector();
			mVConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return mVConnector;
	}
	
	private StoreElementReferenceConnector getInternalStoreElementReferenceConnector(){
		if (storeElementReferenceConnector == null){
			storeElementReferenceConnector = new StoreElementReferenceConnector();
			storeElementReferenceConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return storeElementReferenceConnector;
	}
	
	private MinerParameterConnector getInternalMinerParameterConnector(){
		if (minerParameterConnector == null){
			minerParameterConnector  = new MinerParameterConnector();
			minerParameterConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return minerParameterConnector;
	}
	
	private DeploymentMapConnector getInternalDeploymentMapConnector(){
		if (deploymentMapConnector == null){
			deploymentMapConnector = new DeploymentMapConnector();
			deploymentMapConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return deploymentMapConnector;
	}
	
	private ApplicationVariableConnector getInternalApplicationVariableConnector(){
		if (applicationVariableConnector == null){
			applicationVariableConnector = new ApplicationVariableConnector();
			applicationVariableConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return applicationVariableConnector;
	}

	private XRefConnector getInternalXrefConnector() {
		if(xrefConnector == null)
		{
			xrefConnector = new XRefConnector();
			xrefConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return xrefConnector;
	}
	
	private AdministrationConnector getInternalAdministrationConnector() {
		if (administrationConnector == null){
			administrationConnector = new AdministrationConnector();
			administrationConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return administrationConnector;
	}
	
	private MacroConnector getInternalMacroConnector() {
		if(macroConnector == null){
			macroConnector = new MacroConnector();
			macroConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return macroConnector;
	}

	private ILEConnector getInternalILEConnector() {
		if(ileLinkConnector == null)
		{
			ileLinkConnector = new ILEConnector();
			ileLinkConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return ileLinkConnector;
	}

	private JobConnector getInternalJobConnector() {
		if(jobConnector == null)
		{
			jobConnector = new JobConnector();
			jobConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return jobConnector;
	}

	private ApplicationConnector getInternalApplicationConnector() {
		if(applicationConnector == null)
		{
			applicationConnector = new ApplicationConnector();
			applicationConnector.setParent(ArcadConnectorContainer.getDefault());
		}
		return applicationConnector;
	}

	/**
	 * setParent(this) here gives the same result as setParent(getDefault()) in the getters above.
	 * The only caller, getEnvironmentConnector(), invokes this method on the default instance.
	 */
	private EnvironmentConnector getInternalEnvironmentConnector(){
		if(environmentConnector == null)
		{
			environmentConnector = new EnvironmentConnector();
			environmentConnector.setParent(this);
		}
		return environmentConnector;
	}

	private VersionConnector getInternalVersionConnector(){
		if(versionConnector == null)
		{
			versionConnector= new VersionConnector();
			versionConnector.setParent(this);
		}
		return versionConnector;
	}

	
/**
 * Mirrors getInternalVersionConnector() but fills its own field, so the version and version-type
 * connectors are always separate objects.
 */
private VersionTypeConnector getInternalVersionTypeConnector(){
	if(versionTypeConnector== null)
	{
		versionTypeConnector= new VersionTypeConnector();
		versionTypeConnector.setParent(this);
	}
	return versionTypeConnector;
}
	private ActorConnector getInternalActorConnector(){
		if(actorConnector == null)
		{
			actorConnector= new ActorConnector();
			actorConnector.setParent(this);
		}
		return actorConnector;
	}

	private ComponentConnector getInternalComponentConnector(){
		if(componentConnector== null)
		{
			componentConnector= new ComponentConnector();
			componentConnector.setParent(this);
		}
		return componentConnector;
	}

	private FieldConnector getInternalFieldConnector(){
		if(fieldConnector== null)
		{
			fieldConnector= new FieldConnector();
			fieldConnector.setParent(this);
		}
		return fieldConnector;
	}

	private IFSDirectoryConnector getInternalIFSDirectoryConnector(){
		if(ifsDirectoryConnector== null)
		{
			ifsDirectoryConnector= new IFSDirectoryConnector();
			ifsDirectoryConnector.setParent(this);
		}
		return ifsDirectoryConnector;
	}

	private TokenConnector getInternalTokenConnector(){
		if(tokenConnector== null)
		{
			tokenConnector= new TokenConnector();
			tokenConnector.setParent(this);
		}
		return tokenConnector;
	}

	private HDConnector getInternalHDConnector(){
		if(hdConnector== null)
		{
			hdConnector= new HDConnector();
			hdConnector.setParent(this);
		}
		return hdConnector;
	}

	/**
	 * Same lazy pattern. Because the connector is linked before the field is read back, a second
	 * call never calls setParent again on an existing connector.
	 */
	private CheckoutGroupConnector getInternalCheckoutGroupConnector()
	{
		if(checkoutGroupConnector== null)
		{
			checkoutGroupConnector= new CheckoutGroupConnector();
			checkoutGroupConnector.setParent(this);
		}
		return checkoutGroupConnector;
	}

	private DatabaseLinkConnector getInternalDatabseLinkConnector()
	{
		if(databaseLinkConnector== null)
		{
			databaseLinkConnector= new DatabaseLinkConnector();
			databaseLinkConnector.setParent(this);
		}
		return databaseLinkConnector;
	}


	private ArcadTableConnector getInternalArcadTableConnector()
	{
		if(arcadTableConnector== null)
		{
			arcadTableConnector= new ArcadTableConnector();
			arcadTableConnector.setParent(this);
		}
		return arcadTableConnector;
	}

private ArcadIndexConnector getInternalArcadIndexConnector()
{
	if(arcadIndexConnector== null)
	{
		arcadIndexConnector= new ArcadIndexConnector();
		arcadIndexConnector.setParent(this);
	}
	return arcadIndexConnector;
}

/**
 * Builds the subclass whose createField returns ArcadField objects rather than plain fields, and
 * caches it in arcadFieldConnector, not fieldConnector.
 */
private ArcadFieldConnector getInternalArcadFieldConnector()
{
	if(arcadFieldConnector== null)
	{
		arcadFieldConnector= new ArcadFieldConnector();
		arcadFieldConnector.setParent(this);
	}
	return arcadFieldConnector;
}

private ConversionConnector getInternalConversionConnector()
{
	if(conversionConnector== null)
	{
		conversionConnector= new ConversionConnector();
		conversionConnector.setParent(this);
	}
	return conversionConnector;
}

private MiscConnector getInternalMiscConnector()
{
	if(miscConnector== null)
	{
		miscConnector= new MiscConnector();
		miscConnector.setParent(this);
	}
	return miscConnector;
}

private ListConnector getInternalListConnector()
{
	if(listConnector== null)
	{
		listConnector= new ListConnector();
		listConnector.setParent(this);
	}
	return listConnector;
}

private HistoryListConnector getInternalHistoryListConnector()
{
	if(historylistConnector== null)
	{
		historylistConnector= new HistoryListConnector();
		historylistConnector.setParent(this);
	}
	return historylistConnector;
}

private LibrariesConnector getInternalLibrariesConnector() {
	if(librariesConnector== null)
	{
		librariesConnector= new LibrariesConnector();
		librariesConnector.setParent(this);
	}
	return librariesConnector;
}

/**
 * Creates the single container on the first call and returns it on every later one. Every
 * connector getter except getTextConnector() reaches this before it constructs a connector, so
 * instance is already set whenever a parent is assigned.
 */
public static  ArcadConnectorContainer getDefault(){
	if(instance == null)
	{
		instance = new ArcadConnectorContainer();
	}
	return instance;
}

/**
 * From here on, each public static getter takes the same route: getDefault() first, then the
 * matching private getInternal method, which creates and links the connector on first use.
 */
public static MessageDescriptionConnector getMessageDescriptionConnector() {
	return getDefault().getInternalMessageDescriptionConnector();
}

public static SQLPKGConnector getSQLPKGConnector() {
	return getDefault().getInternalSQLPKGConnector();
}

public static TimeSheetConnector getTimeSheetConnector() {
	return getDefault().getInternalTimeSheetConnector();
}

public static DeliverConnector getDeliverConnector() {
	return getDefault().getInternalDeliverConnector();
}

public static LitteralConnector getLitteralConnector() {
	return getDefault().getInternalLitteralConnector();
}

public static MVConnector getMVConnector() {
	return getDefault().getInternalMVConnector();
}

public static StoreElementReferenceConnector getStoreElementReferenceConnector() {
	return getDefault().getInternalStoreElementReferenceConnector();
}

public static MinerParameterConnector getMinerParameterConnector() {
	return getDefault().getInternalMinerParameterConnector();
}

public static DeploymentMapConnector getDeploymentMapConnector() {
	return getDefault().getInternalDeploymentMapConnector();
}

public static ApplicationVariableConnector getApplicationVariableConnector() {
	return getDefault().getInternalApplicationVariableConnector();
}

public static XRefConnector getXRefConnector(){
	return getDefault().getInternalXrefConnector();
}

public static AdministrationConnector getAdministrationConnector() {
	return getDefault().getInternalAdministrationConnector();
}

public static MacroConnector getMacroConnector()
{
	return getDefault().getInternalMacroConnector();
}

public static ILEConnector getILEConnector()
{
	return getDefault().getInternalILEConnector();
}

/**
 * Worked case, first call: instance is null, so getDefault() builds the container. jobConnector is
 * null, so a JobConnector is constructed, given that container as parent, and returned. A second
 * call finds both fields set and returns the same JobConnector with no further setup.
 */
public static JobConnector getJobConnector()
{
	return getDefault().getInternalJobConnector();
}

public static ApplicationConnector getApplicationConnector()
{
	return getDefault().getInternalApplicationConnector();
}

public static EnvironmentConnector getEnvironmentConnector() {
	return getDefault().getInternalEnvironmentConnector();
}

public static VersionConnector getVersionConnector() {
	return getDefault().getInternalVersionConnector();
}

public static VersionTypeConnector getVersionTypeConnector(){
	return	getDefault().getInternalVersionTypeConnector();
}

public static ActorConnector getActorConnector(){
	return getDefault().getInternalActorConnector();
}

public static ComponentConnector getComponentConnector(){
	return getDefault().getInternalComponentConnector();
}

public static FieldConnector getFieldConnector(){
	return getDefault().getInternalFieldConnector();
}

public static IFSDirectoryConnector getIFSDirectoryConnector(){
	return getDefault().getInternalIFSDirectoryConnector();
}

public static TokenConnector getTokenConnector(){
	return getDefault().getInternalTokenConnector();
}

public static HDConnector getHDConnector(){
	return getDefault().getInternalHDConnector();
}

public static CheckoutGroupConnector getCheckoutGroupConnector()
{
	return getDefault().getInternalCheckoutGroupConnector();
}

public static DatabaseLinkConnector getDatabaseLinkConnector()
{
	// Delegates to the private database-link getter. The cached object is reused across calls
	// exactly as with the neighbouring getters.
	return getDefault().getInternalDatabseLinkConnector();
}

public static ArcadTableConnector getArcadTableConnector()
{
	return getDefault().getInternalArcadTableConnector();
}

public static ArcadIndexConnector getArcadIndexConnector()
{
	return getDefault().getInternalArcadIndexConnector();
}

public static ArcadFieldConnector getArcadFieldConnector()
{
	return getDefault().getInternalArcadFieldConnector();
}

public static ConversionConnector getConversionConnector()
{
	return getDefault().getInternalConversionConnector();
}

/**
 * An instance method, so callers need the container itself, for example from getDefault(). Each
 * call returns ArcadConnection.getDefault(); the container keeps no reference to the connection.
 */
public ArcadConnection getConnection(){
	return ArcadConnection.getDefault();
}

public static MiscConnector getMiscConnector()
{
	return getDefault().getInternalMiscConnector();
}

/**
 * Returns the list connector, which is cached separately from the history-list connector returned
 * just below, even though both are list-related getters.
 */
public static ListConnector getListConnector()
{
	return getDefault().getInternalListConnector();
}

public static HistoryListConnector getHistoryListConnector()
{
	return getDefault().getInternalHistoryListConnector();
}

/**
 * Last of the delegating getters. Like the rest, it creates its connector only when the field is
 * still null and otherwise returns the one made earlier.
 */
public static LibrariesConnector getLibrariesConnector()
{
	return getDefault().getInternalLibrariesConnector();
}
}
