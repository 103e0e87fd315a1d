/*
 * Holds a version number, type and text, and builds a display label from them.
 */
package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;

import org.apache.commons.lang3.StringUtils;

public class VersionIdentifier {
	
	private String versionNumber;
	private String verType;
	private String versionText;

	public VersionIdentifier(String versionNumber, String verType, String versionText) {
		this.versionNumber = versionNumber;
		this.verType = verType;
		this.versionText = versionText;
	}
	
	public VersionIdentifier(String versionNumber) {
		this(versionNumber,"","");
	}
	
	public VersionIdentifier() {
		this("","","");
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVerType() {
		return verType;
	}

	public void setVerType(String verType) {
		this.verType = verType;
	}

	public String getText() {
		return versionText;
	}

	public void setText(String versionText) {
		this.versionText = versionText;
	}
	
	/**
	 * The number always comes first. The text is appended in parentheses unless it is empty or
	 * "*NONE", and the type in brackets unless it is empty or "*RELEASE". For example, number
	 * "02.00", text "Fix" and type "*PATCH" give "02.00 (Fix) [*PATCH]", while text "*NONE" with
	 * type "*RELEASE" gives just "02.00".
	 */
	public String getLabel() {
		String label = versionNumber;
		if (!StringUtils.isEmpty(versionText) && !"*NONE".equals(versionText) ) { //$NON-NLS-1$
			label += " (" + versionText + ')';
		}
		if (!StringTools.isEmpty(verType) && !"*RELEASE".equals(verType) ) { //$NON-NLS-1$
			label += " [" + verType + ']';			
		}
		return label;
	}
	
	/**
	 * Overwrites all three fields of the target with this object's values.
	 */
	public void assignTo(VersionIdentifier versionID) {
		versionID.versionNumber = versionNumber;
		versionID.versionText = versionText;
		versionID.verType = verType;		
	}
}
