package com.valmera.core.model;

/**
 * ListEntry represents an entry in an {@link ObjectList} that is filled after the search (or filtering) results are
 * sent by the server thanks to a request.<br>
 * Example:
 * <ul>
 * <li>The user searches any physical files beginning by QD01;</li>
 * <li>The user then obtains a list of ListEntries that contain - among other fields - the Library of the found object,
 * the Name, the Creation date,...etc.</li>
 * </ul>
 * <br>
 * ListEntry itself is an abstract class, since the entries have different information based on which list they belong
 * to. (e.g a ListEntry containing bytecode information differs of a ListEntries containing artefacts path information: a
 * list containing bytecodes has to know information like the Library and physical file where the bytecode belongs, the
 * String defining the functional tree storing the artefact,... etc.)
 * 
 * <br>
 * <b>ListEntry instances and Logic:</b> <br>
 * ListEntry itself is an abstract class, since the entries have different information based on which list they belong
 * to.
 * <ul>
 * <li>To ListEntryObject (resp. ListEntryField) belongs all the information returned by the server, and common to
 * ListEntrys that belong to an ObjectList (resp. that belong to a FieldList).</li>
 * <li>To Lists (ObjectList, FieldList) belong common information about the Entries belonging to these Lists (i.e
 * ListEntryObject and ListEntryField).</li>
 * <li>To Filters (ObjectFilter, FieldFilter) belong the selections (structured as Strings) linking objects (resp.
 * fields)
 * to the Lists that they filter (e.g when we search the list of CQLE files linked to the name QD01#P, this selection is
 * a string containing the query. Said string is also used by the server to return us the List of corresponding
 * ListEntryObjects).</li>
 * </ul>
 * <br>
 * ListEntry itself is an abstract class constituted by two sub-parts
 * <ol>
 * <li>The information shared between ListEntry fields and objects</li> ( i.e all the information that can be contained
 * by either an object entry, or a field entry ex: the Text description is a great use case. Whether I am looking for a
 * list of objects, a list of fields, the text description is always defined, and common to these two types of lists).
 * <li>The fields and objects specific information (e.g objects entries use field: the field Type, while the objects use
 * ListEntry field ObjectType...)</li>
 * </ol>
 */
public abstract class ListEntry extends CoreEntity {

	/**
	 * Constants definition: used to define explicitly the meaning of certain fields in list entry. <br>
	 * These constants define all possible types for fields or objects.
	 */
	public static final String TYPE_OBJECT = "O"; //$NON-NLS-1$
	/**
	 * TYPE_MEMBER and TYPE_OBJECT are compared with equals against elementType in
	 * ListEntryObject.toComponent. The stored element type must match them exactly, one upper-case
	 * letter, for that mapping to apply.
	 */
	public static final String TYPE_MEMBER = "M"; //$NON-NLS-1$
	public static final String TYPE_FIELD = "F"; //$NON-NLS-1$
	public static final String TYPE_IFS = "I"; //$NON-NLS-1$

	/***
	 * Constants definition: used to define explicitly the meaning of certain fields in list entry. <br>
	 * These constants define the status of the element in List. All possible status are described thereafter.
	 */
	public static final String STATUS_BLANK = " "; //$NON-NLS-1$
	/**
	 * Status codes are one character each. STATUS_BLANK is a single space, which differs from the
	 * empty default of the status field; ListEntryObject.fromComponent stores "" and not
	 * STATUS_BLANK.
	 */
	public static final String STATUS_X = "X"; //$NON-NLS-1$
	public static final String STATUS_A = "A"; //$NON-NLS-1$
	public static final String STATUS_H = "H"; //$NON-NLS-1$

	/************** WHERE ****************/
	/**
	 * The Library of the object
	 */
	private String library = ""; //$NON-NLS-1$

	/**
	 * Depends on the Element Type: For Object List the Object Type (e.g *PGM,*SQLPKG,*...etc) For Member List the
	 * Attribute saved in SEU Mode 02, Use "" when searching ... as Object Type.<br>
	 * For field lists we have FieldFormat
	 */
	private String compilType = ""; //$NON-NLS-1$

	/**
	 * Depends on the Element Type: For Member List the Member Type For Object List it is not applicable.<br>
	 * For field lists: we have PropagationFormat
	 */
	private String type = ""; //$NON-NLS-1$

	/**
	 * For Member List the source File where it is recorded
	 */
	private String sourceFile = ""; //$NON-NLS-1$

	/************** LIST (SQL) ****************/
	/**
	 * The Element Type <br>
	 * (O)bjects or (M)ember (in list view)
	 */
	private String elementType = ""; //$NON-NLS-1$

	/**
	 * The Name of the object (or member or Field)
	 */
	private String name = ""; //$NON-NLS-1$

	/**
	 * The objects attribute
	 */
	private String attribut = ""; //$NON-NLS-1$

	/**
	 * The Library of Creation
	 */
	private String creationLibrary = ""; //$NON-NLS-1$

	/**
	 * The object date
	 */
	private String date = ""; //$NON-NLS-1$

	/**
	 * The Ordering number
	 */
	private String orderNumber = ""; //$NON-NLS-1$

	/**
	 * The Status <br>
	 * " " when there is no Status <br>
	 * (H) when it has been checkout <br>
	 * (A) when it is obsolete, only for archived objects <br>
	 * (X) when list filtered on "except deleted objects"
	 */
	private String status = ""; //$NON-NLS-1$

	/**
	 * The object Description
	 */
	private String text = ""; //$NON-NLS-1$

	/**
	 * The formatted date
	 */
	private String formattedDate = ""; //$NON-NLS-1$

	/**
	 * The formatted Time
	 */
	private String formattedTime = ""; //$NON-NLS-1$

	/**
	 * Selection Field 1 .<br> If not null the create User (SRZ).
	 */
	private String selectionField1 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 2 .<br> If not null the change User (SPZ).
	 */
	private String selectionField2 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 3 <br>
	 * If not "", there is a source reference (TCE).
	 */
	private String selectionField3 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 4 <br>
	 * If not "", there is a jclass selected.
	 */
	private String selectionField4 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 5 <br>
	 * If != 0, there is a size selected (CAP).
	 */
	private double selectionField5 = 0;

	/**
	 * Selection Field 6 <br>
	 * If != 0 there is a update size selected (CAM).
	 */
	private double selectionField6 = 0;

	/**
	 * Selection Field 7 <br>
	 * If != "A>" there is a identifier selected (IDE).
	 */
	private String selectionField7 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 8 <br>
	 * If != "0" there is a version selected (VER).
	 */
	private String selectionField8 = ""; //$NON-NLS-1$

	/**
	 * Selection Field 9 <br>
	 * If != "0" there is a minimum propagative level selected (POM)).
	 */
	private String selectionField9 = ""; //$NON-NLS-1$

	/**
	 * The Implementation attribute codes, length 16 <br>
	 * (the ones which are choosen also, those commented in this field) AND (0 if it is selected, A otherwise) <br>
	 * <br>
	 * The positions in the chain are indicated thereafter:<br>
	 * 1 : Responsibility Zone <br>
	 * 2 : Position 1 of framework <br>
	 * 3 : Position 2 of framework <br>
	 * 4 : Position 3 of framework <br>
	 * 5 : Position 4 of framework <br>
	 * 6 : Unit Zone <br>
	 * 7 : Site Zone <br>
	 * 8 : Systemic Zone <br>
	 * 9 : Information Zone <br>
	 * 10 : Characteristic Zone <br>
	 * 11 : Dev Zone <br>
	 * 12 : Data Zone <br>
	 * 13 : Modality Zone <br>
	 * 14 : Phase Zone <br>
	 * 15 : User Zone <br>
	 * 16 : Wedding Zone <br>
	 */
	private String impAttrCodes = ""; //$NON-NLS-1$

	/**
	 * The library containing the table for field List (with optional reference). <br>
	 * If is *NONE this field is a computed field.
	 */
	private String aliasName = ""; //$NON-NLS-1$

	/**
	 * Fields qualifier, (like Table alias in SQL)<br>
	 * "and not :" if not in add mode
	 */
	private String fieldQualif = "00000000"; //$NON-NLS-1$

	/**
	 * Fields Name.<br>
	 * The same that DSPFFD
	 */
	private String fieldName = ""; //$NON-NLS-1$

	/************* FUNCTIONAL ***************/
	/**
	 * Object Functional Tree.<br>
	 * The Father Functional Tree of the Object if the list filter is a filter.<br> *CONFIRM for confirmed objects, and
	 * functional Tree name for the others objects.
	 */
	private String functionalTree = ""; //$NON-NLS-1$

	/**
	 * Application Code
	 */
	private String applicationCode = ""; //$NON-NLS-1$

	/************* ADMIN **************/
	/**
	 * Environment identifier: List, validation, test (bytecode list only), personal
	 */
	private String envId = ""; //$NON-NLS-1$

	/**
	 * Version number number of the object. Only in confirm list filters for synchronization and copy.
	 */
	private String versionNumber = ""; //$NON-NLS-1$

	/**
	 * Destination type library: Remote of local library. In Rescue it is the destination type *
	 */
	private String destinationLibraryType = ""; //$NON-NLS-1$

	/**
	 * * Destination environment library name. In Rescue it is the destination library name. In Rescue it is the native
	 * destination object name after translation. *
	 */
	private String destinationLibraryName = ""; //$NON-NLS-1$

	/**
	 * Full object name. in Synchronization it is the native object name. in Rescue it is the native source object name.
	 */
	private String ifsObjectXNameLower = ""; //$NON-NLS-1$

	/**
	 * Full object name. in Synchronization it is the native object name. in Rescue it is the native source object name.
	 */
	private String ifsObjectXNameUpper = ""; //$NON-NLS-1$

	/**
	 * Full object name. in Synchronization it is the native object name. in Rescue it is the native source object name.
	 */
	private String ifsObjectXName = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDirectoryXNameLower = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDirectoryXNameUpper = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDirectoryXName = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDestinationDirectoryXNameLower = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDestinationDirectoryXNameUpper = ""; //$NON-NLS-1$

	/**
	 * Full directory name. in Synchronization it is the native object name. in Rescue it is the native source object
	 * name.
	 */
	private String ifsDestinationDirectoryXName = ""; //$NON-NLS-1$

	/**
	 * Execution Date
	 */
	private String executionDate = ""; //$NON-NLS-1$

	/**
	 * Execution Time
	 */
	private String executionTime = ""; //$NON-NLS-1$

	/**
	 * The object linked to the current list (fields and objects list) (so, the list selection query);<br>
	 * Warning: An entry from an objectList must have as parentList an object of type ObjectList, and not of type
	 * FieldList.
	 */
	private ObjectList parentList = null;

	/**
	 * Stays 0 until setRecordNumber is called. It is protected, so subclasses can write it without
	 * going through the setter.
	 */
	protected int recordNumber = 0;

	@Override
	public String getLabel() {
		// Entries carry no label of their own, so callers of getLabel must cope with null.
		return null;
	}

	/**
	 * Every String field starts as "" rather than null, but the plain setters store whatever they
	 * get, including null. getIconID and ListOption.replaceParametersMarkers call methods on these
	 * values and throw when one is null.
	 */
	public String getApplicationCode() {
		return this.applicationCode;
	}

	/**
	 * Return the object's attribute
	 * 
	 * @return, the object's attribute
	 */
	public String getAttribut() {
		return this.attribut;
	}

	/**
	 * Returns the library of the creation of the entry object
	 * 
	 * @return the library of the creation
	 */
	public String getCreationLibrary() {
		return this.creationLibrary;
	}

	/**
	 * Returns the last modification review
	 * 
	 * @return, the object's last modification
	 */
	public String getDate() {
		return this.date;
	}

	public String getDestinationLibraryName() {
		return this.destinationLibraryName;
	}

	public String getDestinationLibraryType() {
		return this.destinationLibraryType;
	}

	/**
	 * Returns the type of the Entity for this object:<br>
	 * For field list: Usually &lt;blank&gt; for fields
	 * For object list: "O" for Object Entity or "M" for Member Entity<br>
	 * 
	 * @return the String elementType
	 */
	public String getElementType() {
		return this.elementType;
	}

	public String getEnvId() {
		return this.envId;
	}

	public String getFormattedTime() {
		return this.formattedTime;
	}

	public String getFormattedDate() {
		return this.formattedDate;
	}

	public String getFunctionalTree() {
		return this.functionalTree;
	}

	public String getIfsDestinationDirectoryXName() {
		return this.ifsDestinationDirectoryXName;
	}

	public String getIfsDestinationDirectoryXNameLower() {
		return this.ifsDestinationDirectoryXNameLower;
	}

	public String getIfsDestinationDirectoryXNameUpper() {
		return this.ifsDestinationDirectoryXNameUpper;
	}

	/**
	 * The plain XName values are substituted directly by ListOption for &LIFSDIR and &LDSTDIR.
	 * Only the Lower variants feed getIfsFullName.
	 */
	public String getIfsDirectoryXName() {
		return this.ifsDirectoryXName;
	}

	public String getIfsDirectoryXNameLower() {
		return this.ifsDirectoryXNameLower;
	}

	public String getIfsDirectoryXNameUpper() {
		return this.ifsDirectoryXNameUpper;
	}

	public String getIfsObjectXName() {
		return this.ifsObjectXName;
	}

	public String getIfsObjectXNameLower() {
		return this.ifsObjectXNameLower;
	}

	public String getIfsObjectXNameUpper() {
		return this.ifsObjectXNameUpper;
	}

	/**
	 * Returns the Object Name
	 * 
	 * @return, the Name of the object
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the positional number of the list result
	 * 
	 * @return, the order number
	 */
	public String getOrderNumber() {
		return this.orderNumber;
	}

	public String getSelectionField1() {
		return this.selectionField1;
	}

	public String getSelectionField2() {
		return this.selectionField2;
	}

	public String getSelectionField3() {
		return this.selectionField3;
	}

	public String getSelectionField4() {
		return this.selectionField4;
	}

	/**
	 * Sizes are kept as double. ListOption turns them into text with String.valueOf, so 0 is sent
	 * as "0.0" and 12 as "12.0".
	 */
	public double getSelectionField5() {
		return this.selectionField5;
	}

	public double getSelectionField6() {
		return this.selectionField6;
	}

	public String getSelectionField7() {
		return this.selectionField7;
	}

	public String getSelectionField8() {
		return this.selectionField8;
	}

	public String getSelectionField9() {
		return this.selectionField9;
	}

	/**
	 * Returns the Implementation attribut codes
	 * 
	 * @return the imputation attribute codes
	 */
	public String getImpAttrCodes() {
		return this.impAttrCodes;
	}

	/**
	 * Returns the field Alias (Table2)
	 * 
	 * @return, the field's alias
	 */
	public String getAliasName() {
		return this.aliasName;
	}

	/**
	 * Returns the field Qualified name
	 * 
	 * @return, the field's qualified name
	 */
	public String getFieldQualif() {
		// Defaults to "00000000", not "", so an unset qualifier is still substituted for &LQUAL as
		// eight zeros.
		return this.fieldQualif;
	}

	/**
	 * Returns The Field's Name (Table3)
	 * 
	 * @return, the field's name
	 */
	public String getFieldName() {
		return this.fieldName;
	}

	/**
	 * Returns the Object Status
	 * 
	 * @return,the status of the object
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * Return the Text description of the object
	 * 
	 * @return, the text of the object
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Returns the object version
	 * 
	 * @return, the object's version
	 */
	public String getVersionNumber() {
		return this.versionNumber;
	}

	public void setApplicationCode(String value) {
		this.applicationCode = value;
	}

	public void setAttribut(String value) {
		this.attribut = value;
	}

	public void setCreationLibrary(String value) {
		this.creationLibrary = value;
	}

	public void setDate(String value) {
		this.date = value;
	}

	public void setDestinationLibraryName(String value) {
		this.destinationLibraryName = value;
	}

	public void setDestinationLibraryType(String value) {
		this.destinationLibraryType = value;
	}

	/**
	 * Sets the type of the Entity for this objects
	 * 
	 * @param the
	 *            String elementType to be set
	 */
	public void setElementType(String value) {
		this.elementType = value;
	}

	public void setEnvId(String value) {
		this.envId = value;
	}

	public void setFormattedTime(String value) {
		this.formattedTime = value;
	}

	public void setFormattedDate(String value) {
		this.formattedDate = value;
	}

	public void setFunctionalTree(String value) {
		this.functionalTree = value;
	}

	public void setIfsDestinationDirectoryXName(String value) {
		this.ifsDestinationDirectoryXName = value;
	}

	public void setIfsDestinationDirectoryXNameLower(String value) {

		this.ifsDestinationDirectoryXNameLower = value;
	}

	public void setIfsDestinationDirectoryXNameUpper(String value) {
		this.ifsDestinationDirectoryXNameUpper = value;
	}

	public void setIfsDirectoryXName(String value) {
		this.ifsDirectoryXName = value;
	}

	public void setIfsDirectoryXNameLower(String value) {
		this.ifsDirectoryXNameLower = value;
	}

	public void setIfsDirectoryXNameUpper(String value) {
		this.ifsDirectoryXNameUpper = value;
	}

	public void setIfsObjectXName(String value) {
		this.ifsObjectXName = value;
	}

	public void setIfsObjectXNameLower(String value) {
		this.ifsObjectXNameLower = value;
	}

	public void setIfsObjectXNameUpper(String value) {
		this.ifsObjectXNameUpper = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setOrderNumber(String value) {
		this.orderNumber = value;
	}

	public void setSelectionField1(String value) {
		this.selectionField1 = value;
	}

	public void setSelectionField2(String value) {
		this.selectionField2 = value;
	}

	public void setSelectionField3(String value) {
		this.selectionField3 = value;
	}

	public void setSelectionField4(String value) {
		this.selectionField4 = value;
	}

	public void setSelectionField5(double value) {
		this.selectionField5 = value;
	}

	public void setSelectionField6(double value) {
		this.selectionField6 = value;
	}

	public void setSelectionField7(String value) {
		this.selectionField7 = value;
	}

	public void setSelectionField8(String value) {
		this.selectionField8 = value;
	}

	public void setSelectionField9(String value) {
		this.selectionField9 = value;
	}

	public void setImpAttrCodes(String impAttrCodes) {
		this.impAttrCodes = impAttrCodes;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setFieldQualif(String fieldQualif) {
		this.fieldQualif = fieldQualif;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public void setText(String value) {
		this.text = value;
	}

	public void setVersionNumber(String value) {
		this.versionNumber = value;
	}

	/**
	 * This is null until setParentList is called. ListEntryObject.toComponent and the &LLSTTYPE
	 * substitution in ListOption both dereference it, so the list must be attached first.
	 */
	public ObjectList getParentList() {
		return this.parentList;
	}

	public void setParentList(ObjectList list) {
		this.parentList = list;
	}

	/**
	 * ListEntryField reads and writes this same value as its propagation format.
	 */
	public String getCompilType() {
		return this.compilType;
	}

	public void setCompilType(String compilType) {
		this.compilType = compilType;
	}

	/**
	 * ListEntryField reads and writes this same value as its field format, so setting either one
	 * overwrites the other.
	 */
	public String getLibrary() {
		return this.library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getSourceFile() {
		return this.sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIfsFullName() {
		return this.getIfsDirectoryXNameLower() + "/" + this.getIfsObjectXNameLower(); //$NON-NLS-1$
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(String executionDate) {
		this.executionDate = executionDate;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(String executionTime) {
		this.executionTime = executionTime;
	}

	/**
	 * This method computes the Icon ID used by Java. That is to say the Java Icon color.
	 */
	@Override
	public String getIconID() {
		// The component exists only to compute the icon, and type decides its source type. A type
		// starting with "*", such as *PGM, takes the source type from attribut; any other type is
		// used as its own source type. type must not be null here or startsWith throws.
		Component component = new Component();
		component.setObjectType(this.type);
		// XXX Very UGLY, must be rethink
		if (this.type.startsWith("*")) { //$NON-NLS-1$
			// We have an Object list whose content have as
			// suffix the src type.
			component.setSourceType(this.attribut);
		} else {
			// We have a member list here.
			// Its suffix is necessarily the source file.
			component.setSourceType(this.type);
		}
		return component.getIconID();
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

}
