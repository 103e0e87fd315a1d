package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represent the versions types
 */
public class VersionType extends CoreEntity{

	private Application application;
	private Version version;
	
	/**
	 * These defaults describe a "*RELEASE" type; the constructors replace only the type code, so
	 * every other field starts with the value given here.
	 */
	private String verType="*RELEASE";
	private String allowEdits="*YES";
	private String changeStorageLocation = "*VERLIB";
	private String checkoutFromRef = "*YES";
	private String lockObjectsInVersion = "*YES";
	private String updateXRef = "*NO";
	private String xrefLevel = "*CURRENT";
	private String description = "";
	private String minimum = "*GEN";
	private String maximum = "*GEN";
	private String partToIncrement = "*ITEM";
	private String transferToRef = "*YES";
	private String openForLibrarian ="*APP";
	private String openForDeveloper ="*APP";
	private boolean generateNotUsedNumber = true;
	private boolean generateAfterMaximum = true;
	private String generatedPart ="*ITEM";
	private int promptSequence = 1;
	
	public static final String RELEASE = "*RELEASE";
	public static final String SANDBOX = "*SANDBOX";
	public static final String FEATURE = "*FEATURE";
	
	public static final String VERTYPE_PARM = "*VERTYPE";
	
	private static final String[] XREFLVL_CHOICES = {"*CURRENT","*LASTPRD","*REFVERS"};
	private static final String[] STANDARD_CHOICES = {"*YES","*NO"};
	private static final String[] VERCHG_CHOICES = {"*ENV","*VERLIB"};
	private static final String[] UPDXREF_CHOICES = {"*YES","*NO","*DAILY"};
	private static final String[] CHKOUT_CHOICES = {"*YES","*NO","*SCM"};
	private static final String[] VERNBR_CHOICES = {"*GEN"};
	private static final String[] PART_TO_INC_CHOICES={"*VER","*REL","*ITEM"};
	private static final String[] OPEN_VER_FOR_CHOICES={"*APP","*YES","*NO"};
	

	/** 
	 * VersionType constructor
	 * @param verType Type of version (could come from java constant)
	 * @param app Associated application
	 */

	public VersionType (String verType, Application app)
	{
		application = app;
		// A null code keeps the "*RELEASE" default instead of storing null.
		if (verType!=null) this.verType = verType;
	}
	
	/** 
	 * VersionType constructor
	 * @param verType Type of version  (could come from java constant)
	 * @param ver Associated version
	 */
	public VersionType (String verType, Version ver)
	{
		// The version must be non-null: its linked application is read before the version itself
		// is stored.
		this(verType, ver.getLinkedApplication());
		version = ver; 
	}

	
	/** 
	 * VersionType constructor
	 *@param ver Associated version
	 */
	public VersionType (Version ver)
	{
		this(RELEASE, ver);
	}
	

	/**
	 * Return additionnal parameter items for version type "VersionType.VERTYPE_PARM" + list of throughput version types
	 * @param throughputVerTypes The list of application thought- version type.
	 * @return Parameter items for version type.
	 */
	public static String[] verTypeItems(String[] throughputVerTypes) {
		// "*VERTYPE" always comes first, followed by the given codes in their order. For example,
		// {"A","B"} gives {"*VERTYPE","A","B"}.
		ArrayList<String> verItems = new ArrayList<String>();
		verItems.add(VersionType.VERTYPE_PARM);
		// A null array throws NullPointerException here. An empty array yields just {"*VERTYPE"}.
		verItems.addAll(Arrays.asList(throughputVerTypes));
		return verItems.toArray(new String[verItems.size()]);
	}
	
	/** 
	 * readAppVerType
	 * Reads the application's throughput version type from its code.
	 * @param verType - Code
	 */
	private void readAppVerType(String verType)
	{
		try {
			// This needs a version with an environment, which only the Version constructors set. A
			// NullPointerException here is not caught below, because only SQLException is handled.
			String appCode = version.getEnvironment().getApplication().getCode();
			// A blank VTY_CAPP marks a row shared by all applications. Sorting VTY_CAPP descending
			// puts the application's own row ahead of the blank one, and only that first row is
			// read.
			PreparedStatement stmt= ArcadConnection.getDefault().getConnection().prepareStatement(
			"SELECT * FROM AARMVTYF1 WHERE VTY_CVERTY=?" +
			" AND (VTY_CAPP=? OR VTY_CAPP=' ')"+ 
			" ORDER BY VTY_CAPP DESC" +
			" FETCH FIRST ROW ONLY");
			try {
				stmt.setString(1, verType);
				stmt.setString(2, appCode);
				ResultSet rs = stmt.executeQuery();
				// With no matching row, the three fields keep their current values.
				if(rs.next()){
					checkoutFromRef = rs.getString("VTY_CCHKOU");
					lockObjectsInVersion = rs.getString("VTY_CLCKOB");
					allowEdits = rs.getString("VTY_CEDIT");
				}
				rs.close();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			// Errors are only printed. The fields stay as they were, and setAppVerType still
			// stores the new code.
			MessageManager.printStackTrace(e);
		}	
	}

	/** 
	 * setAppVerType
	 * Set the application's throughput version type.
	 * @param verType - Code
	 */
	public void setAppVerType(String verType)
	{
		// "*RELEASE" skips the lookup, so the three flags keep whatever they held. The lookup runs
		// before the code is stored.
		if (!RELEASE.equals(verType)) readAppVerType(verType);
		this.verType = verType;
	}
	
	/**
	 * getCode
	 * @return the code of the version type
	 */
	public String getCode()
	{
		return verType;
	}

	
	/**
	 * setChangeStorageLocation
	 * @param changeStorageLocation
	 */
	public void setChangeStorageLocation(String changeStorageLocation)
	{
		this.changeStorageLocation = changeStorageLocation;
	}
	
	/**
	 * getChangeStorageLocation
	 * @return the change storage location (text value)
	 */
	public String getChangeStorageLocation()
	{
		return changeStorageLocation;
	}
	

	/**
	 * setCheckoutFromReference
	 * @param checkoutFromRef
	 */
	public void setCheckoutFromReference(String checkoutFromRef)
	{
		this.checkoutFromRef = checkoutFromRef;
	}
	
	/**
	 * getCheckoutFromReference
	 * @return the checkout from reference (text value)
	 */
	public String getCheckoutFromReference()
	{
		return checkoutFromRef;
	}

	
	/**
	 * isCheckoutFromReference
	 * @return true if the checkout from reference is authorized
	 */
	public boolean isCheckoutFromReference()
	{
		// Any value other than "*NO" counts as allowed, including "*SCM" and null.
		return (!"*NO".equals(checkoutFromRef));
	}
	

	/**
	 * setAllowEdits
	 * @param allowEdits
	 */
	public void setAllowEdits(String allowEdits)
	{
		this.allowEdits = allowEdits;
	}
	
	/**
	 * getAllowEdits
	 * @return the allow edits (text value)
	 */
	public String getAllowEdits()
	{
		return allowEdits;
	}

	/**
	 * isAllowEdits
	 * @return true if edits are allowed
	 */
	public boolean isAllowEdits()
	{
		// Only an exact "*YES" returns true; null or any other value returns false.
		return "*YES".equals(allowEdits);
	}
	
	
	/**
	 * setlockObjectsInVersion
	 * @param lockObjectsInVersion
	 */
	public void setLockObjectsInVersion(String lockObjectsInVersion)
	{
		this.lockObjectsInVersion = lockObjectsInVersion;
	}
	
	/**
	 * getlockObjectsInVersion
	 * @return the lock object in version (text value)
	 */
	public String getLockObjectsInVersion()
	{
		return lockObjectsInVersion;
	}
	
	/**
	 * isLockObjectsInVersion
	 * @return true if lock object in version is authorized
	 */
	public boolean isLockObjectsInVersion()
	{
		// Only an exact "*YES" returns true; null or any other value returns false.
		return ("*YES".equals(lockObjectsInVersion));
	}
	
	
	/**
	 * setUpdateXRef
	 * @param updateXRef
	 */
	public void setUpdateXRef(String updateXRef)
	{
		this.updateXRef = updateXRef;
	}
	
	/**
	 * getUpdateXRef
	 * @return the update xRef (text value)
	 */
	public String getUpdateXRef()
	{
		return updateXRef;
	}

	
	/**
	 * setXrefLevel
	 * @param xrefLevel
	 */
	public void setXrefLevel(String xrefLevel)
	{
		this.xrefLevel = xrefLevel;
	}
	
	/**
	 * getXrefLevel
	 * @return the xRef level (text value)
	 */
	public String getXrefLevel()
	{
		return xrefLevel;
	}

	
	
	/**
	 * Returns the application for this version type
	 */
	public Application getApplication() {
		return application;
	}
	
	/**
	 * assignTo
	 * Assign all property of this entity to destination.
	 * @param destination - VersionType
	 */
	public void assignTo (VersionType destination) {
		// The application and version are shared by reference, not copied. The description goes
		// through the setter, so an override of setDescription applies.
		destination.application = application;
		destination.version = version;
		destination.verType = verType;
		destination.allowEdits = allowEdits;
		destination.changeStorageLocation = changeStorageLocation;
		destination.checkoutFromRef = checkoutFromRef;
		destination.lockObjectsInVersion = lockObjectsInVersion;
		destination.updateXRef = updateXRef;
		destination.xrefLevel = xrefLevel;
		destination.setDescription(description);
		destination.minimum = minimum;
		destination.maximum = maximum;
		destination.partToIncrement = partToIncrement;
		destination.transferToRef = transferToRef;
		destination.openForLibrarian = openForLibrarian;
		destination.openForDeveloper = openForDeveloper;
		destination.generateNotUsedNumber = generateNotUsedNumber;
		destination.generateAfterMaximum = generateAfterMaximum;
		destination.generatedPart=generatedPart;
		destination.promptSequence = promptSequence;
	}

	
	/**
	 * getLabel
	 * Return null because this entity has no label yet
	 * @return String
	 */
	@Override
	public String getLabel()
	{
		return null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMinimum() {
		return minimum;
	}

	public void setMinimum(String minimum) {
		this.minimum = minimum;
	}

	public String getMaximum() {
		return maximum;
	}

	public void setMaximum(String maximum) {
		this.maximum = maximum;
	}
	public String getTransferToRef() {
		return transferToRef;
	}
	
	public boolean isTransferToRef() {
		return ("*YES".equals(transferToRef));
	}

	public void setTransferToRef(String transferToRef) {
		this.transferToRef = transferToRef;
	}

	public String getOpenForLibrarian() {
		return openForLibrarian;
	}

	public void setOpenForLibrarian(String openForLibrarian) {
		this.openForLibrarian = openForLibrarian;
	}

	public String getOpenForDeveloper() {
		return openForDeveloper;
	}

	public void setOpenForDeveloper(String openForDeveloper) {
		this.openForDeveloper = openForDeveloper;
	}

	public boolean isGenerateNotUsedNumber() {
		return generateNotUsedNumber;
	}

	public void setGenerateNotUsedNumber(boolean generateNotUsedNumber) {
		this.generateNotUsedNumber = generateNotUsedNumber;
	}

	public boolean isGenerateAfterMaximum() {
		return generateAfterMaximum;
	}

	public void setGenerateAfterMaximum(boolean generateAfterMaximum) {
		this.generateAfterMaximum = generateAfterMaximum;
	}

	public String getGeneratedPart() {
		return generatedPart;
	}

	public void setGeneratedPart(String generatedPart) {
		this.generatedPart = generatedPart;
	}

	public int getPromptSequence() {
		return promptSequence;
	}

	public void setPromptSequence(int promptSequence) {
		this.promptSequence = promptSequence;
	}
	

	public String getPartToIncrement() {
		return partToIncrement;
	}

	public void setPartToIncrement(String partToIncrement) {
		this.partToIncrement = partToIncrement;
	}
	
	/**
	 * These getters return the shared static arrays themselves. Writing into one changes the
	 * choices for every caller.
	 */
	public static String[] getOpenVerForChoices(){
		return OPEN_VER_FOR_CHOICES;
	}
	public static String[] getPartToIncChoices(){
		return PART_TO_INC_CHOICES;
	}
	public static String[] getVernbrChoices() {
		return VERNBR_CHOICES;
	}
	public static String[] getChkoutChoices() {
		return CHKOUT_CHOICES;
	}
	public static String[] getStandardChoices() {
		return STANDARD_CHOICES;
	}
	public static String[] getUpdxrefChoices() {
		return UPDXREF_CHOICES;
	}
	public static String[] getVerchgChoices() {
		return VERCHG_CHOICES;
	}
	public static String[] getXreflvlChoices() {
		return  XREFLVL_CHOICES;
	}
}
