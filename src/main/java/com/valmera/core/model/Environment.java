package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.EnvironmentConnector;
import com.valmera.core.connectors.IFSDirectoryConnector;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Environment of an application, identified by application and id, with its libraries, lazily
 * loaded versions and IFS directories.
 */
public class Environment extends CoreEntity implements IApplicationLinked, IEnvironmentLinked {
	
	/**
	 * Integer.MIN_VALUE means the hash code is not yet computed. Setters do not reset it, so id
	 * and application should be set before the object is first hashed.
	 */
	private int hashCode = Integer.MIN_VALUE; 
	
	public static final String OWNER_NOCHANGE ="*NOCHG";
	public static final String DEV_TYPE ="*DEV";
	public static final String TEST_TYPE ="*TST";
	public static final String SPECIAL_TYPE ="*SPE";
	public static final String PROD_TYPE ="*PRD";
	public static final String ALL_TYPE ="*NONE";
	
	private Application application;
	/**
	 * Defaults to ALL_TYPE. Because setId ignores empty values, the id keeps this default until a
	 * non-empty one is given.
	 */
	private String id = ALL_TYPE;
	private String type = "";
	private String description = "";
	private String owner = "";
    private String sourceLibrary ;
    private String objectLibrary ;
    private String[] otherLibraries;
    private String[] fileLibraries;
	private String implSchema = "";
	private String site = "";
	private String aspGroup = "";
	private Versions versions;
	private IFSDirectories ifsDirectories;
	/**
	 * False is enough here, because a null collection forces a load on first access anyway.
	 */
	private boolean refreshIfsDirectories = false;
	/**
	 * Starts true so the first getVersionsContainerVersion call loads from the connector.
	 */
	private boolean refreshVersions = true;
	private String opLibraryListID = "";
	private String onLineLibraryListID = "";

	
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

	public String getAspGroup() {
		return aspGroup;
	}
	
	public void setAspGroup(String aspGroup) {
		this.aspGroup = aspGroup;
	}

	public String getLibPrefix() {
		return libPrefix;
	}

	public void setLibPrefix(String libPrefix) {
		this.libPrefix = libPrefix;
	}

	private String libPrefix = "";
	
	public Environment() {
		super();
	}
	
	
	
	public Environment(Application app) {
		this();
		setApplication(app);
	}
	

	public Environment(Application app, String environmentId) {
        this();
        setApplication(app);
        setId(environmentId);
        // Only the exact id "0" gets ALL_TYPE as description and type. An empty id leaves the
        // default id ALL_TYPE and the type empty.
        if (this.id.equals("0")) {
            this.setDescription(ALL_TYPE);
            this.setType(ALL_TYPE);
        }
    }
	
	/**
	* Initialize the environment connector or return the value of this connector
	*/

	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getEnvironmentConnector());
		return super.getConnector();
	}
	
	/**
	* Return the IFS directory connector
	*/
	
	public ArcadConnector getIfsConnector()
	{
		return ArcadConnectorContainer.getIFSDirectoryConnector();
	}
	
	/**
	* Get the id
	*/

	public String getId() {
		return id;
	}
	/**
	* Get the description
	*/

	public String getDescription() {
		return description;
	}
	/**
	* Get the type
	*/

	public String getType() {
		return type;
	}
	/**
	* Set the id; an empty value is ignored
	* @param environmentId
	* Data sent in parameter for ID of the character string
	*/

	public void setId(String environmentId) {
		if(!StringTools.isEmpty(environmentId))
			this.id = environmentId;
	}
	/**
	* Set the description
	* @param description
	* Data sent in parameter for description
	*/
	
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	* Set the type
	* @param type
	* Data sent in parameter of type
	*/
	
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Get application
	 */
	
	public Application getApplication() {
		return application;
	}
	
	/**
	* Set the application
	* @param application
	* Data sent in parameter application
	*/
	
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	* Compare with another item: equal when both are environments with
	* the same application code, id and type
	* @param item
	*(type IarcadCollectionItem):
	* Object with whom the current object is compared
	*/
	
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		// Both applications must be non-null, otherwise this is false even for the same object.
		// Ids are compared trimmed, but types are compared exactly.
		if ((item != null)&&(item instanceof Environment)) {
			Environment env = (Environment) item;
			if ((env.getApplication() != null)&&(application != null))
				if ((application.getCode().trim().equals(env.getApplication().getCode().trim()))
						&&(id.trim().equals(env.getId().trim()))
						&&(type.equals(env.getType()))) {
					return true;
				}				
		}
		return false;
	}

	/**
	* Compare with another item as equalsItem does, also requiring the same level
	* @param item
	* (type IarcadCollectionItem):
	* Object with whom the current object is compared
	*/

	@Override
	public boolean equalsWithLevel(IArcadCollectionItem item) {
		// getLevel is only called once equalsItem has proved item is non-null.
		if (equalsItem(item)&&(item.getLevel() == getLevel())) 
			return true;
		return false;
	}
	
	/**
	 * Get the versions of a Environment
	 * @return
	 */
	public Versions getVersions() {
		// Uses filter 2, and, like getVersions(int), always reloads.
		return getVersions(2);
	}
	
	/**
	 * Get the versions of a Environment
	 * @return
	 */
	public Versions getVersionsContainerVersion(int filter) {
		// Reuses the cached collection unless the refresh flag is set; only a new collection
		// forces a load.
		if (versions == null) 
		{
			versions = new Versions(this);
			setRefreshVersions(true);
		}
		if (isRefreshVersions())
		{
			versions.clear();
			versions.populateContainerVersion(filter);
			setRefreshVersions(false);
		}
		return versions;
	}
	
	
	/**
	 * Get the versions of a Environment
	 * @return
	 */
	public Versions getVersions(int filter) {
		// Forcing the flag means every call clears and re-queries the same Versions object, so a
		// reference returned earlier sees the new contents.
		setRefreshVersions(true);
		if (versions == null) 
		{
			versions = new Versions(this);
			setRefreshVersions(true);
		}
		if (isRefreshVersions())
		{
			versions.clear();
			versions.populate(filter);
			setRefreshVersions(false);
		}
		return versions;
	}
	/**
	 * Set Versions of this class 
	 * @param versions
	 */
	public void setVersions(Versions versions) {
		this.versions = versions;
		// versions must not be null. The collection is re-pointed to this environment.
		this.versions.setEnvironment(this);
	}
	
	public boolean isRefreshVersions() {
		return this.refreshVersions; 
	}
	public void setRefreshVersions(boolean refresh) {
		this.refreshVersions = refresh;
	}

	
	/**
	* Return the id followed by the type and,
	* if not empty, the description
	*/
	
	@Override
	public String getLabel() {
		// Example: id "DEV1", type "*DEV", empty description gives "DEV1 [*DEV]". With description
		// "Test" it gives "DEV1 [*DEV] (Test)". The description must be non-null.
		return getId()+" ["+getType()+"]"+(getDescription().equals("")?"":" ("+getDescription()+")");
	}

	
	/**
	* Read the environment through the connector
	*/
	
	@Override
	protected boolean doRead() {
		// The cast requires the connector to be an EnvironmentConnector, including one assigned by
		// Environments.add.
		return ((EnvironmentConnector)getConnector()).read(this);
	}
	
	/**
	* Read the environment through the connector
	* @throws SQLException
	* exception of type SQL
	* @see EnvironmentConnector
	*/
	
	public boolean readWithException() throws SQLException {
		return ((EnvironmentConnector)getConnector()).readWithException(this);	
	}
	
	/**
	* Update the attributes of the environment
	* @see EnvironmentConnector
	*/
	
	public boolean updateAttributs() {
		return ((EnvironmentConnector)getConnector()).updateAttributs(this);	
	}
	
	/**
	* Replace an IFS directory of the environment
	* @param dir
	* IFS directory to set
	* @see IFSDirectoryConnector
	*/
	
	public boolean replaceIfsDirectory(IFSDirectory dir) {
		return ((IFSDirectoryConnector)getIfsConnector()).replaceIfsDirectoryToEnvironment(this,dir);
	}
	
	/**
	* Overriddden method marked as linked application
	* getLinkedApplication: return application
	*/
	
	@Override
	public Application getLinkedApplication() {
		return application;
	}
	
	/**
	* Overriddden method marked as linked environment
	* getLinkedEnvironment: return environement
	*/
	
	@Override
	public Environment getLinkedEnvironment() {
		return this;
	}
	
	@Override
	public String getIconID() {
		// Types are compared exactly, so a padded or unknown type falls back to the parent icon.
		if (getType().equals(DEV_TYPE))
			return "ICO_ENVD";
		else if (getType().equals(TEST_TYPE))
			return "ICO_ENVT";
		else if (getType().equals(SPECIAL_TYPE))
			return "ICO_ENVS";
		else if (getType().equals(PROD_TYPE))
			return "ICO_ENVP";
		else
			return super.getIconID();
	}
		
	
	/**
	 * Builds a new collection and queries the connector on every call; nothing is cached.
	 */
	public EnvironmentLibraries getOperationalLibraries(){
		EnvironmentLibraries envLibraries = new EnvironmentLibraries(getApplication(), this);
		envLibraries.populate(true);
		return envLibraries;
	}
	
		
	public EnvironmentLibraries getOnLineLibraries(){
		EnvironmentLibraries envLibraries = new EnvironmentLibraries(getApplication(), this);
		envLibraries.populate(false);
		return envLibraries;
	}	
	
	public String[] getFileLibraries() {
		return fileLibraries;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}

	public String[] getOtherLibraries() {
		return otherLibraries;
	}
	
	public String getSourceLibrary() {
		return sourceLibrary;
	}


	public void setFileLibraries(String[] fileLibraries) {
		this.fileLibraries = fileLibraries;
	}


	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	public void setOtherLibraries(String[] otherLibraries) {
		this.otherLibraries = otherLibraries;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	};

	/**
	 * Online library names come first, in connector order, unchanged except that blank ones are
	 * skipped. Non-blank other libraries follow, trimmed, upper-cased and added only if not
	 * already present. Example: online ["QGPL"] and others [" qgpl ", "mylib"] give ["QGPL",
	 * "MYLIB"].
	 */
	public String[] getLibraries(){
		ArrayList<String> libraries = new ArrayList<String>();
  		EnvironmentLibraries envLibraries = getOnLineLibraries();
  		for (int i=0; i<envLibraries.count();i++){
  			EnvironmentLibrary library = ((EnvironmentLibrary)envLibraries.items(i));
  			if (library.getName().trim().length() != 0)
  				libraries.add(library.getName());
  		}
  		if (otherLibraries != null){
  			for (int i=0; i<otherLibraries.length;i++){
  				// Elements of otherLibraries must be non-null.
  				if (!(otherLibraries[i].trim().equals("")) && libraries.indexOf(otherLibraries[i].trim().toUpperCase()) == -1){
  					libraries.add(otherLibraries[i].trim().toUpperCase());
  				}
  			}
  		}
  		//conversion of the array list into an array
  		String[] res = new String[libraries.size()];
  		for (int i=0; i<libraries.size();i++){
  			res[i] = libraries.get(i);
  		}
  		//return the array
  		return res;
		
	};

	
	/**
	 * Two environments are equal when they have the same application and the same id
	 */
	@Override
    public boolean equals (Object obj)
	{
		// Unlike equalsItem, type and level are ignored. Both applications must be non-null, and
		// ids are compared trimmed.
		if (obj instanceof Environment)
    	{
			Environment env=(Environment)obj;			
	      	if (   env.getApplication().equals(getApplication()) 
	      		&&env.getId().trim().equals(getId().trim()))
	      		return true;
	      	else
	      		return false;
		}
		else
			return false;	
	}
	
	/**
	 * Hash code built from the class name, the id and the application.
	 */
	@Override
	public int hashCode()
	{
		//computed once, then cached
		if (Integer.MIN_VALUE==hashCode)
		{
			// A null id falls back to the identity hash and is not cached.
			if (getId()==null)
				return super.hashCode();
			// application must be non-null here.
			String hashStr=new StringBuilder(this.getClass().getName()).
								append(':').
							    append(id.trim()).
							    append(':').
							    append(application.hashCode()).
							  toString();
			hashCode=hashStr.hashCode();
		}
		return hashCode;
	}

	/**
	 * Get the owner of the Environment
	 * @return String owner
	 */
	public String getOwner() {
		return owner;
	}
	
	/**
	 * Set the owner of the Environment
	 * @param owner (string)
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Get implantation schema of the Environment (DB2 alias)
	 * @return implementation schema
	 */
	public String getImplSchema() {
		return implSchema;
	}
	
	/**
	 * Set the implantation schema of the Environment (DB2 alias)
	 * @param implSchema implementation schema (string)
	 */
	public void setImplSchema(String implSchema) {
		this.implSchema = implSchema;
	}
	
	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}
	
	public IFSDirectories getIfsDirectories() {
		// A new collection forces a load. Later calls reuse the cached contents until
		// setRefreshIfsDirectories(true).
		if (ifsDirectories == null) 
		{
			ifsDirectories = new IFSDirectories(this);
			setRefreshIfsDirectories(true);
		}
		if (isRefreshIfsDirectories())
		{
			ifsDirectories.clear();
			ifsDirectories.populateFromEnvironment();
			setRefreshIfsDirectories(false);
		}
		return ifsDirectories;
	}
	
	public boolean isRefreshIfsDirectories() {
		return refreshIfsDirectories;
	}

	public void setRefreshIfsDirectories(boolean refreshIfsDirectories) {
		this.refreshIfsDirectories = refreshIfsDirectories;
	}
}
