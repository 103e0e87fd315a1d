/*
 * Data holder for one object topology: an application code, a type, a topology object library and
 * an object library, each starting as an empty string.
 */
package com.valmera.core.model;

public class ObjectTopology extends CoreEntity {

	String codeApplication = "";
	String type = "";
	String objLibTopology = "";
	String objLib = "";

	@Override
	public String getLabel() {
		// The label is always null, so callers that show it must allow for that.
		return null;
	}

	public String getCodeApplication() {
		return codeApplication;
	}

	public void setCodeApplication(String codeApplication) {
		this.codeApplication = codeApplication;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjLibTopology() {
		return objLibTopology;
	}

	public void setObjLibTopology(String objLibTopology) {
		this.objLibTopology = objLibTopology;
	}

	public String getObjLib() {
		return objLib;
	}

	public void setObjLib(String objLib) {
		this.objLib = objLib;
	}

}
