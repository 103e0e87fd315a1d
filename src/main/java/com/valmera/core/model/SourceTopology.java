package com.valmera.core.model;

/**
 * An instance of topology for a specific Application, Code and Source Type<br>
 */
public class SourceTopology extends CoreEntity {
	
	/**
	 * Application Code
	 */
	String codeApplication = "";

	/**
	 * Code Type
	 */
	String type = "";

	/**
	 * Order
	 */
	int srcObjOrd = 0;

	/**
	 * name of the main file for the sources
	 */
	String srcFile = "";
	
	/**
	 * previous name of the main file for the sources
	 */
	String oldSrcFile = "";
	
	/**
	 * version of the code
	 */
	String version = "";

	/**
	 * previous version of the code
	 */
	String oldVersion = "";
	
	/**
	 * Source library of the Topology
	 */
	String srcLibTopology = "";
	/**
	 * Compiled library of the Topology
	 */
	String objLibTopology = "";
	/**
	 * Source library
	 */
	String srcLib = "";
	/**
	 * Compiled library
	 */
	String objLib = "";
	/**
	 * Source generation step
	 */
	String srcGenStep = "0";
	/**
	 * Generation step by source
	 */
	String genStepBySrc = "0";
	/**
	 * Sub type of the linked source type
	 */
	String lnkSrcType = "";
	/**
	 * name of the linked source file
	 */
	String lnkSrcFile = "";

	/**
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// No label is provided for topologies.
		return null;
	}

	/**
	 * @return the codeApplication
	 */
	public String getCodeApplication() {
		return codeApplication;
	}

	/**
	 * @param codeApplication the codeApplication to set
	 */
	public void setCodeApplication(String codeApplication) {
		this.codeApplication = codeApplication;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the srcObjOrd
	 */
	public int getSrcObjOrd() {
		return srcObjOrd;
	}

	/**
	 * @param srcObjOrd the srcObjOrd to set
	 */
	public void setSrcObjOrd(int srcObjOrd) {
		this.srcObjOrd = srcObjOrd;
	}

	/**
	 * @return the srcFile
	 */
	public String getSrcFile() {
		return srcFile;
	}

	/**
	 * @param srcFile the srcFile to set
	 */
	public void setSrcFile(String srcFile) {
		// Only the current file name changes. oldSrcFile keeps its value until setOldSrcFile is
		// called.
		this.srcFile = srcFile;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the old version to set
	 */
	public void setOldVersion(String version) {
		// This setter writes oldVersion even though its parameter is named version. Use setVersion
		// for the current value.
		this.oldVersion = version;
	}

	/**
	 * @return the old version
	 */
	public String getOldVersion() {
		// Defaults to "", like the other text fields. The generation steps default to "0" and the
		// order to 0.
		return oldVersion;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the srcLibTopology
	 */
	public String getSrcLibTopology() {
		return srcLibTopology;
	}

	/**
	 * @param srcLibTopology the srcLibTopology to set
	 */
	public void setSrcLibTopology(String srcLibTopology) {
		this.srcLibTopology = srcLibTopology;
	}

	/**
	 * @return the objLibTopology
	 */
	public String getObjLibTopology() {
		return objLibTopology;
	}

	/**
	 * @param objLibTopology the objLibTopology to set
	 */
	public void setObjLibTopology(String objLibTopology) {
		this.objLibTopology = objLibTopology;
	}

	/**
	 * @return the srcLib
	 */
	public String getSrcLib() {
		return srcLib;
	}

	/**
	 * @param srcLib the srcLib to set
	 */
	public void setSrcLib(String srcLib) {
		this.srcLib = srcLib;
	}

	/**
	 * @return the objLib
	 */
	public String getObjLib() {
		return objLib;
	}

	/**
	 * @param objLib the objLib to set
	 */
	public void setObjLib(String objLib) {
		this.objLib = objLib;
	}

	/**
	 * @return the srcGenStep
	 */
	public String getSrcGenStep() {
		return srcGenStep;
	}

	/**
	 * @param srcGenStep the srcGenStep to set
	 */
	public void setSrcGenStep(String srcGenStep) {
		this.srcGenStep = srcGenStep;
	}

	/**
	 * @return the genStepBySrc
	 */
	public String getGenStepBySrc() {
		return genStepBySrc;
	}

	/**
	 * @param genStepBySrc the genStepBySrc to set
	 */
	public void setGenStepBySrc(String genStepBySrc) {
		this.genStepBySrc = genStepBySrc;
	}

	/**
	 * @return the lnkSrcType
	 */
	public String getLnkSrcType() {
		return lnkSrcType;
	}

	/**
	 * @param lnkSrcType the lnkSrcType to set
	 */
	public void setLnkSrcType(String lnkSrcType) {
		this.lnkSrcType = lnkSrcType;
	}

	/**
	 * @return the lnkSrcFile
	 */
	public String getLnkSrcFile() {
		return lnkSrcFile;
	}

	/**
	 * @param lnkSrcFile the lnkSrcFile to set
	 */
	public void setLnkSrcFile(String lnkSrcFile) {
		this.lnkSrcFile = lnkSrcFile;
	}

	/**
	 * @return the oldSrcFile
	 */
	public String getOldSrcFile() {
		return oldSrcFile;
	}

	/**
	 * @param oldSrcFile the oldSrcFile to set
	 */
	public void setOldSrcFile(String oldSrcFile) {
		// Both old values start as "" and are changed only through their own setters.
		this.oldSrcFile = oldSrcFile;
	}	
	
}
