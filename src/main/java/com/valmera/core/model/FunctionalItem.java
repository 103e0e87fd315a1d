package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.tools.CoreStringTools;

/**
 * A functional item allow to represente all functional branches.
 *
 */
public class FunctionalItem extends CoreEntity implements IApplicationLinked,IVersionComponentLinked {
	
	Application parentApplication;
	
	Version parentVersion;
	
	/**
	 * Empty strings, not null, mark unset parts; getLabel and getIconID test against "".
	 */
	String name = "";
	String applicationCode = "";
	String subSystemName="";
	String functionName="";
	String subFunctionName="";
	
	String description="";
	String fullDescription="";
	boolean noLink=false;
	boolean mainLink=false;
	/**
	 * This is true by default, unlike the other flags.
	 */
	boolean onlySelectedLevel=true;
	boolean pattern = false;

	/**
	 * Default constructor.
	 */
	public FunctionalItem() {}
	
	/**
	 *  Constructor with string corresponding to the functional value.
	 * @param functionalValue a string corresponding to found functional item.
	 */
	public FunctionalItem(String functionalValue) {
		split(functionalValue);
	}
	
	/**
	 *  Constructor with application to associated with this functional item.
	 * @param application parent application for this item.
	 */
	public FunctionalItem(Application application) {
		super();
		parentApplication=application;
		// The application must not be null, because its code is read here.
		this.applicationCode=application.getCode();
	}
	
	/**
	 * Constructor with application and version custom configured
	 * to associated with this functional item. 
	 * 
	 * @param application parent application for this item.
	 * @param version associated to application.
	 */
	public FunctionalItem(Application application,Version version) {
		super();
		parentApplication=application;
		this.parentVersion=version;
		this.applicationCode=application.getCode();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.valmera.core.model.IApplicationLinked#getLinkedApplication()
	 */
	@Override
	public Application getLinkedApplication() {
		return parentApplication;
	}
	
	private String getFormattedDescription() {
		StringBuilder s = new StringBuilder(""); 
		if (!this.description.equals("")) {
			s.append(" (").append(description).append(')');
		}
		return s.toString();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// A non-empty name takes precedence over the level-based label. A level outside 0 to 3
		// gives "".
		if (!this.name.equals("")) {
			return this.name.concat(getFormattedDescription());
		} else {
			if (this.getLevel() == 0) {
				// Level 0 needs a parent application; otherwise this line throws a
				// NullPointerException.
				return parentApplication.getLabel();
			}
			if (this.getLevel() == 1) {
				return this.subSystemName.concat(getFormattedDescription());
			}
			if (this.getLevel() == 2) {
				return this.functionName.concat(getFormattedDescription());
			}
			if (this.getLevel() == 3) {
				return this.subFunctionName.concat(getFormattedDescription());
			}
		}
		return "";
	}

	/**
	 * Get the associated description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the full description.
	 * @return the fullDescription
	 */
	public String getFullDescription() {
		return fullDescription;
	}

	/**
	 * Get the function name.
	 * @return the functionName
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Test the status of main link.
	 * @return the mainLink
	 */
	public boolean isMainLink() {
		return mainLink;
	}

	/**
	 * Get the parent application.
	 * @return the parentApplication
	 */
	public Application getParentApplication() {
		return parentApplication;
	}

	/**
	 * Get the name for sub-function.
	 * @return the subFunctionName
	 */
	public String getSubFunctionName() {
		return subFunctionName;
	}

	/**
	 * Get the name for sub-system.
	 * @return the subSystemName
	 */
	public String getSubSystemName() {
		return subSystemName;
	}

	/**
	 * Set the description.
	 * @param value the description to set.
	 */
	public void setDescription(String value) {
		description = value;
	}

	/**
	 * Set the full description.
	 * @param value the fullDescription to set
	 */
	public void setFullDescription(String value) {
		this.fullDescription = value;
	}

	/**
	 * Set the function name.
	 * @param value the functionName to set
	 */
	public void setFunctionName(String value) {
		functionName = value;
	}

	/**
	 * Set the mainLink flag. True if the link should be a main one.
	 * @param value the mainLink to set
	 */
	public void setMainLink(boolean value) {
		mainLink = value;
	}

	/**
	 * Set the parent application.
	 * @param application the parentApplication to set
	 */
	public void setParentApplication(Application application) {
		parentApplication = application;
	}

	/**
	 * Set the sub-function name.
	 * @param value the subFunctionName to set
	 */
	public void setSubFunctionName(String value) {
		subFunctionName = value;
	}

	/**
	 * Set the sub-system name.
	 * @param value the subSystemName to set
	 */
	public void setSubSystemName(String value) {
		subSystemName = value;
	}
	
	/**
	 * Update data in this object according to the input parameter representing
	 * the functional item.
	 * @param functionalValue the functional value to split
	 */
	public void split(String functionalValue) {
		// All four parts are reset first, so parts beyond the end of the input keep the reset
		// value.
		this.applicationCode = StringTools.pad("", 10);
		this.subSystemName = StringTools.pad("", 10);
		this.functionName = StringTools.pad("", 10);
		this.subFunctionName = StringTools.pad("", 10);
		// A null value throws a NullPointerException here. Only leading and trailing blanks are
		// trimmed; inner blanks stay in the parts.
		String s = new String(functionalValue.trim());
		if (s.length() > 0){
			// The input is cut into consecutive 10-character parts, and anything past 40
			// characters is ignored. Example: "ABCDEFGHIJKLMN" gives applicationCode "ABCDEFGHIJ"
			// and subSystemName "KLMN".
			int l = 10;
			if (s.length() < 10) {
				l = s.length();
			}
			this.applicationCode = s.substring(0,l);
			s = s.substring(l);
			if (s.length() > 0){
				if (s.length() < 10) {
					l = s.length();
				}
				this.subSystemName = s.substring(0,l);
				s = s.substring(l);
				if (s.length() > 0){
					if (s.length() < 10) {
						l = s.length();
					}
					this.functionName = s.substring(0,l);
					s = s.substring(l);
					if (s.length() > 0){
						if (s.length() < 10){
							l = s.length();
						}
						this.subFunctionName = s.substring(0,l);
					}		
				}		
			}		
		}		
	}

	/* 
	 * (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getIconID()
	 */
	@Override
	public String getIconID() {
		// The icon follows the deepest non-empty part, checked from sub-function up to the
		// application.
		if (!subFunctionName.equals("")) {
			return "ICO_SFNC";
		} else {
			if (!functionName.equals("")) {
				return "ICO_FNC";
			} else {
				if (!subSystemName.equals("")) {
					return "ICO_SST";
				} else {
					return "ICO_APPLICATION";
				}
			}
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getOverlayID()
	 */
	@Override
	public String getOverlayID() {
		if (isMainLink()) {
			return "OVR_MAIN";
		}
		return super.getOverlayID();
	}

	/**
	 * @return  the applicationCode
	 */
	public String getApplicationCode() {
		return applicationCode;
	}

	/**
	 * Get the functional value.
	 * @return the functionalValue
	 */
	public String getFunctionalValue() {
		// All four parts are always appended in order, application code first, even when they are
		// empty.
		final String value = CoreStringTools.completion(applicationCode, ' ', 10, false)
				.concat(CoreStringTools.completion(subSystemName, ' ', 10, false))
				.concat(CoreStringTools.completion(functionName, ' ', 10, false))
				.concat(CoreStringTools.completion(subFunctionName, ' ', 10, false));
		if (pattern)
		{
			// A value that already contains "*" is returned as is, untrimmed. Otherwise, for
			// example, "APP1" with blank parts is trimmed and becomes "APP1*".
			if (value.trim().indexOf("*") > -1) 
			{
				return value;
			}
			return value.trim().concat("*");
		}
		return value;
	}

	/**
	 * Get the functional value in parameter.
	 * @param trim if true, return a not fixed size value
	 * @return the functionalValue
	 */
	public String getFunctionalValue(boolean trim) {
		String value = "";
		if (!trim)
		{
			value = CoreStringTools.completion(applicationCode, ' ', 10, false);
			// Empty parts are skipped independently. An empty sub-system followed by a non-empty
			// function puts the function at the sub-system's position.
			if (!this.subSystemName.trim().equals("")){
				value = value.concat(CoreStringTools.completion(subSystemName, ' ', 10, false));
			}
			if (!this.functionName.trim().equals("")){
				value=value.concat(CoreStringTools.completion(functionName, ' ', 10, false));
			}
			if (!this.subFunctionName.trim().equals("")){
				value=value.concat(CoreStringTools.completion(subFunctionName, ' ', 10, false));
			}
		}
		else
		{
			// In trimmed mode the parts are joined with no separator: "APP1", "SS1" and empty
			// parts give "APP1SS1".
			value = applicationCode.trim()
				.concat(subSystemName.trim())
				.concat(functionName.trim())
				.concat(subFunctionName.trim());
		}
		if (pattern)
		{
			if (value.trim().indexOf("*") > -1) 
			{
				return value;
			}
			return value.trim().concat("*");
		}
		return value;
	}

	/**
	 * Get the formatted name of the sub-system.
	 * @return the new string containing the same value.
	 */
	public String getFormattedSubSystemName() {
		return CoreStringTools.completion(subSystemName, ' ', 10, false);
	}
	
	/**
	 * Get the formatted name of function.
	 * @return the new string containing the same value.
	 */
	public String getFormattedFunctionName() {
		return CoreStringTools.completion(functionName, ' ', 10, false);
	}
	
	/**
	 * Get the formatted name of sub-function.
	 * @return the new string containing the same value.
	 */
	public String getFormattedSubFunctionName() {
		return CoreStringTools.completion(subFunctionName, ' ', 10, false);
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.IVersionComponentLinked#getLinkedVersionComponent()
	 */
	@Override
	public Version getLinkedVersionComponent() {
		return parentVersion;
	}

	/**
	 * Test the status of the onlySelectedLevel flag.
	 * 
	 * @return the onlySelectedLevel flag.
	 */
	public boolean isOnlySelectedLevel() {
		return onlySelectedLevel;
	}

	/**
	 * Set the onlySelectedLevel flag.
	 * @param value the new flag value.
	 */
	public void setOnlySelectedLevel(boolean value) {
		this.onlySelectedLevel = value;
	}

	/**
	 * Get the name of this link.
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of this link.
	 * @param value the name to set.
	 */
	public void setName(String value) {
		name = value;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.valmera.aev.core.collections.IArcadCollectionItem#equalsItem(com.valmera.aev.core.collections.IArcadCollectionItem)
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof FunctionalItem) {
			FunctionalItem f = (FunctionalItem) item;
			// Only the argument's name decides whether names are compared, so a.equalsItem(b) and
			// b.equalsItem(a) can differ.
			if (f.getName().equals("")) {
				return f.getFunctionalValue().equals(getFunctionalValue());
			} else {
				if ((f.getFunctionalValue().equals(getFunctionalValue())) && (f.getName().equals(name))) {
					return true;
				} 
				return false;
			}
		}
		return false;
	}

	/**
	 * Test the status of the no-link flag.
	 * @return the noLink flag.
	 */
	public boolean isNoLink() {
		return noLink;
	}

	/**
	 * Set the noLink flag.
	 * @param noLink the noLink flag to set.
	 */
	public void setNoLink(boolean noLink) {
		this.noLink = noLink;
	}


	/**
	 * Get the parent version of this functional item.
	 * @return the parentVersion
	 */
	public Version getParentVersion() {
		return parentVersion;
	}
	
	/**
	 * Set the parent version of this functional item.
	 * @param parentVersion the parentVersion to set
	 */
	public void setParentVersion(Version parentVersion) {
		this.parentVersion = parentVersion;
	}
	
	/**
	 * @return the pattern
	 */
	public boolean isPattern() {
		return pattern;
	}

	
	/**
	 * @param pattern the pattern to set
	 */
	public void setPattern(boolean pattern) {
		this.pattern = pattern;
	}

	/**
	 * Format and return a string representing the functional value
	 * (sub-system, function and sub-function separated by spaces).
	 * @return the resulting string.
	 */
	public String getFunctionalValueParameter() {
		// Empty inner parts leave doubled spaces: "SS1", "" and "SF1" give "SS1  SF1". Only the
		// outer blanks are trimmed.
		StringBuilder value = new StringBuilder(subSystemName.trim())
			.append(' ')
			.append(functionName.trim())
			.append(' ')
			.append(subFunctionName.trim());
		return value.toString().trim();
	}

}
