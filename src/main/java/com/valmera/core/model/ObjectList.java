package com.valmera.core.model;

import com.valmera.core.Labels;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.commands.ArcadISeriesUtilities;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ListConnector;

/**
 * A list named by library and name whose entries are read through the list connector. Each entry
 * added through add() gets this list's connector and a back-reference to this list.
 */
public class ObjectList extends ArcadConnectedCollection {

    @Override
    public boolean equals(Object object) {
        // When a header is set, lists are equal if their "library/name" identifiers match. Without
        // a header, equality falls back to the superclass.
        if (object instanceof ObjectList) {
            ObjectList ol = (ObjectList) object;
            if (header != null) {
                return ol.getIdentifier().equals(getIdentifier());
            } else {
                return super.equals(object);
            }
        }
        return false;
    }

    private String library = null;
    private String name = null;
    private Version version = null;
    private String replaceOption = null;
    /**
     * Stays -1 until setCount is called.
     */
    int count = -1;
    private ObjectListHeader header = null;

    /**
     * This constructor leaves the header null, so every method that reads the header needs
     * setHeader first.
     */
    public ObjectList() {
        super();
        library = null;
        name = null;
    }

    public ObjectList(String lib, String lName) {
        super();
        library = lib;
        name = lName;
        if (header == null) {
            header = new ObjectListHeader();
        }
        header.setName(name);
        header.setLibrary(library);
    }

    public ObjectList(String lib, String lName, String description) {
        // The replace option defaults to "*REPLACE".
        this(lib, lName, description, "*REPLACE");
    }

    public ObjectList(String lib, String lName, String list_Description, String replace) {
        super();
        library = lib;
        name = lName;
        if (header == null) {
            header = new ObjectListHeader();
        }
        header.setName(name);
        header.setLibrary(library);
        header.setDescription(list_Description);
        replaceOption = replace;
    }

    /**
     * Library and name are copied from the header, so h must not be null.
     */
    public ObjectList(ObjectListHeader h) {
        super();
        header = h;
        library = header.getLibrary();
        name = header.getName();
    }

    public void add(ListEntryObject o) {
        super.addItem(o);
        // getConnector() creates the list connector on first use, so the entry never receives a
        // null connector from here.
        o.setConnector(getConnector());
        o.setParentList(this);
    }

    @Override
    public ArcadConnector getConnector() {
        // The connector is created lazily from the container and then kept for later calls.
        if (super.getConnector() == null) {
            super.setConnector(ArcadConnectorContainer.getListConnector());
        }
        return super.getConnector();
    }

    public boolean populate() {
        return populateList(null);
    }

    public boolean filteredPopulate(ListFilter filter) {
        return populateList(filter);
    }

    protected boolean populateList(ListFilter filter) {
        // The list is cleared before the check, so a list without a library or name ends up empty
        // and returns false.
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObject(this, filter);
        } else {
            return false;
        }
    }

    public boolean populateOrdered(String[] primaryFields) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObjectOrdered(this, primaryFields);
        } else {
            return false;
        }
    }

    public boolean populateOrdered(String[] primaryFields, int beginPos, int endPos) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObjectOrdered(this, primaryFields, beginPos, endPos);
        } else {
            return false;
        }
    }

    /**
     * Populate the list ordered by the given fields.
     *
     * @param primaryFields the main keys.
     * @param beginPos      beginning position of the members to retrieve
     * @param endPos        ending position of the members to retrieve
     * @param descendant    currently ignored.
     * @return true if no error occurs
     */
    public boolean populateOrdered(String[] primaryFields, int beginPos, int endPos, boolean descendant) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            // This makes the same connector call as the range overload without the flag.
            return ((ListConnector) getConnector()).getListEntryObjectOrdered(this, primaryFields, beginPos, endPos);
        } else {
            return false;
        }
    }

    /**
     * Populate the list ordered by the given fields and filtered.
     *
     * @param primaryFields the main keys.
     * @param sourceType    source type to filter
     * @param fileNames     names of the files to filter
     * @return true if no error occurs
     */
    public boolean populateOrderedAndFiltered(String[] primaryFields, String sourceType, String[] fileNames) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObjectOrderedAndFiltered(this, primaryFields, sourceType, fileNames);
        } else {
            return false;
        }
    }

    /**
     * Populate the list ordered by the given fields and filtered.
     *
     * @param primaryFields the main keys.
     * @param sourceType    source type to filter
     * @param fileNames     names of the files to filter
     * @param descendant    currently ignored.
     * @return true if no error occurs
     */
    public boolean populateOrderedAndFiltered(String[] primaryFields, String sourceType, String[] fileNames, boolean descendant) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObjectOrderedAndFiltered(this, primaryFields, sourceType, fileNames);
        } else {
            return false;
        }
    }

    public boolean populate(boolean copyOnHold, boolean holdedObjectOnly, String machineType) {
        clear();
        // Only try to get the list when a library and a name are defined.
        if ((library != null) && (name != null)) {
            return ((ListConnector) getConnector()).getListEntryObject(this, copyOnHold, holdedObjectOnly, machineType);
        } else {
            return false;
        }
    }

    public String getLibrary() {
        // Throws if the library was never set.
        return library.trim();
    }

    public String getName() {
        return name.trim();
    }

    /**
     * The header is not updated here, so getIdentifier and getLabel keep the header's library.
     */
    public void setLibrary(String lib) {
        library = lib;
    }

    public void setName(String n) {
        name = n;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version v) {
        version = v;
    }

    public String getDescription() {
        return header.getDescription();
    }

    public void setDescription(String description) {
        header.setDescription(description);
    }

    public String getObjectType() {
        return header.getObjectType();
    }

    public void setObjectType(String objectType) {
        header.setObjectType(objectType);
    }

    public String getUserDefinedAttribut() {
        return header.getUserDefinedAttribut();
    }

    public void setUserDefinedAttribut(String userDefinedAttribut) {
        header.setUserDefinedAttribut(userDefinedAttribut);
    }

    public ObjectListHeader getHeader() {
        return header;
    }

    public void setHeader(ObjectListHeader newHeader) {
        header = newHeader;

    }

    public String getLabel() {
        return header.getLabel();
    }

    public String getIdentifier() {
        String identifier;

        // The library comes from the header but the name comes from this list, both trimmed. For
        // example, header library "MYLIB  " and name " LST1" give "MYLIB/LST1". The result is ""
        // when the header's library or name, or this list's name, is null.
        if ((header.getLibrary() != null) && (header.getName() != null) && (name != null)) {
            identifier = header.getLibrary().trim()
                    + "/" + this.getName().trim();
        } else {
            identifier = "";
        }

        return identifier;
    }

    public String getIconID() {
        return "ICO_LIST";
    }

    /**
     * @return the replaceOption
     */
    public String getReplaceOption() {
        return replaceOption;
    }

    /**
     * @param replaceOption the replaceOption to set
     */
    public void setReplaceOption(String replaceOption) {
        this.replaceOption = replaceOption;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Check if the current object exists as a file in the library
     *
     * @return true if the object's file exists in the library, otherwise false
     */
    public boolean exists() {
        // The existence check is done as a *FILE object, using the header's library and name.
        return ArcadISeriesUtilities.checkObject(getHeader().getLibrary(), getHeader().getName(), "*FILE");
    }

    /**
     * Create an empty list
     *
     * @return true if no error occured, otherwise false
     */
    public boolean create() {
        String cmd = ArcadCommands.listCreateEmptyListCommand(this, true);
        return ArcadConnection.executeCommand(cmd, false);
    }

    /**
     * getListVariables returns this same array, not a copy, so changes made by a caller are seen
     * by every later caller.
     */
    final static protected String[] LIST_VARIABLES = { "LALIAS", "LAPP", "LATR", "LCPLTYPE", "LCRTLIB", "LDATE", "LDATEYMD", "LDSTDIR", "LDSTLIB", "LENV", "LFIELD", "LFNC", "LIFSDIR", "LIFSOBJ", "LIFSOBJ2", "LLIB", "LLOCAL", "LLSTTYPE", "LOBJ", "LOBJSFT", "LORDNBR", "LQUAL", "LSELFLD1", "LSELFLD2", "LSELFLD3", "LSELFLD4", "LSELFLD5", "LSELFLD6", "LSELFLD7", "LSELFLD8", "LSELFLD9", "LSFNC", "LSRCFILE", "LSST", "LSTATUS", "LTEXT", "LTIME", "LTYPE", "LVERS" };

    /**
     *
     * @return LIST_VARIABLES, an array of the different variables names
     */
    static public String[] getListVariables() {
        return LIST_VARIABLES;
    }

    /**
     * Get the label of inDataParam
     *
     * @param inDataParam is the input label
     * @return the label of the input field
     */

    static public String getListVariableLabel(String inDataParam) {
        // Builds the resource key from the name, e.g. "LLIB" becomes "list.variable.LLIB".
        return Labels.resString("list.variable." + inDataParam);
    }
}
