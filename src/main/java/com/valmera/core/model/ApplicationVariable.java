/*
 * Holds one application variable row, which may also stand for a group value, a group name or an
 * application/environment/version node. It turns that row into display text, an icon and an
 * overlay. Each display method checks the fields from most to least specific, treating null or
 * "*NONE" as absent, so the first present field decides what is shown.
 */
package com.valmera.core.model;

public class ApplicationVariable extends CoreEntity{
	
	private String applicationCode;
	private String environmentId;
	private String versionNumber;
	private String extendedEnvironmentId;
	private String siteName;
	private String groupName;
	private String groupValue;
	private String variableName;
	private String variableComment;
	private String variableValue;
	private boolean usable;
	private boolean simulated;
	private boolean toBeRedefined;
	private boolean crypted;
	private String herit;
	private String crypt;
	

	@Override
	public String getLabel() {
		// Example: name "PWD" with value "abc" gives "PWD(=***)" when crypted and "PWD(=abc)"
		// otherwise; a null value prints as "null".
		if (getVariableName()!=null && !getVariableName().equals("*NONE")){
			if (isCrypted() && getVariableValue()!=null){
				// replaceAll takes a regex, so the dot masks every character except line
				// terminators, and the masked text keeps the value's length.
				return getVariableName()+"(="+getVariableValue().replaceAll(".", "*")+")";
			} else {
				return getVariableName()+"(="+getVariableValue()+")";
			}
		} else {
			if (getGroupValue()!=null && !getGroupValue().equals("*NONE")){
				return getGroupValue();
			} else {
				if (getGroupName()!=null && !getGroupName().equals("*NONE")){
					return getGroupName();
				} else {
					// *ALL is excluded here as well as *NONE; otherwise code, environment and
					// version are joined with slashes, e.g. "APP/E1/01".
					if (getApplicationCode()!=null && !getApplicationCode().equals("*NONE") && !getApplicationCode().equals("*ALL")){
						return getApplicationCode()+"/"+getEnvironmentId()+"/"+getVersionNumber();
					} else {
						return "*NONE";
					}
				}
			}
		}
	}

	@Override
	public String getIconID() {
		// Returns null when none of variable name, group value or group name is present, so the
		// application-level node gets no icon from this class.
		if (getVariableName()!=null && !getVariableName().equals("*NONE")){
			return "ICO_APPVAR";
		}
		if (getGroupValue()!=null && !getGroupValue().equals("*NONE")){
			return "ICO_GROUPVALUE";
		}
		if (getGroupName()!=null && !getGroupName().equals("*NONE")){
			return "ICO_GROUPNAME";
		}
		return null;
	}

	@Override
	public String getOverlayID() {
		if (getVariableName()!=null && !getVariableName().equals("*NONE")){
			// Only two flag combinations get a dedicated overlay: not usable, not simulated and to
			// be redefined, or usable, not simulated and not to be redefined. Every other
			// combination, and any entry without a variable name, falls back to the parent
			// overlay.
			if (!isUsable() && !isSimulated() && isToBeRedefined()){
				return "DEC_REDEF_APPVAR";
			} else if (isUsable() && !isSimulated() && !isToBeRedefined()){
				return "DEC_TRANS_APPVAR";
			}
		}
		return super.getOverlayID();
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	public boolean isCrypted() {
		return crypted;
	}

	public void setCrypted(boolean crypted) {
		this.crypted = crypted;
	}

	public String getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	public String getExtendedEnvironmentId() {
		return extendedEnvironmentId;
	}

	public void setExtendedEnvironmentId(String extendedEnvironmentId) {
		this.extendedEnvironmentId = extendedEnvironmentId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isSimulated() {
		return simulated;
	}

	public void setSimulated(boolean simulated) {
		this.simulated = simulated;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}

	public String getVariableComment() {
		return variableComment;
	}

	public void setVariableComment(String variableComment) {
		this.variableComment = variableComment;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public boolean isToBeRedefined() {
		return toBeRedefined;
	}

	public void setToBeRedefined(boolean toBeRedefined) {
		this.toBeRedefined = toBeRedefined;
	}

	public boolean isUsable() {
		return usable;
	}

	public void setUsable(boolean usable) {
		this.usable = usable;
	}

	public String getCrypt() {
		return crypt;
	}

	public void setCrypt(String crypt) {
		this.crypt = crypt;
	}

	public String getHerit() {
		return herit;
	}

	public void setHerit(String herit) {
		this.herit = herit;
	}
	
	/**
	 * Joins the three trimmed parts, each in single quotes and separated by spaces. For example,
	 * code "APP ", environment "E1" and version "01" give 'APP' 'E1' '01'. A null in any of the
	 * three throws.
	 */
	public String getEnvParameterValue(){
		StringBuilder envValue = new StringBuilder("'").append(getApplicationCode().trim())
		.append("' '")
		.append(getEnvironmentId().trim())
		.append("' '")
		.append(getVersionNumber().trim())
		.append('\'');
		return (envValue.toString());
	}
}
