package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;

public class XRefILELink extends XRefGenericLink {
	/**
	 * Both flags start false, the strings start empty and the order number starts at 0. So a new
	 * link reads as not existing and not an entry point.
	 */
	private boolean entryPoint = false;
	/**
	 * Read through exists() and written through setExists(), not through an is-prefixed accessor.
	 */
	private boolean _exists = false;
	private String action = "";
	private int orderNumber = 0;
	private String sourceVersion = "";
	private String objectVersion = "";
	private String library = "";

	
	/**
	 * Both ends must be components. This class copies none of its own fields anywhere shown.
	 */
	public XRefILELink(XRefComponent sourceEntity, XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}

	/**
	 * @return the entryPoint
	 */
	public boolean isEntryPoint() {
		return entryPoint;
	}

	/**
	 * @param entryPoint the entryPoint to set
	 */
	public void setEntryPoint(boolean entryPoint) {
		this.entryPoint = entryPoint;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}




	/**
	 * @return the _exists
	 */
	public boolean exists() {
		return _exists;
	}




	/**
	 * @param exists the _exists to set
	 */
	public void setExists(boolean exists) {
		this._exists = exists;
	}




	/**
	 * @return the orderNumber
	 */
	public int getOrderNumber() {
		return orderNumber;
	}




	/**
	 * @param orderNumber the orderNumber to set
	 */
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}




	/**
	 * @return the objectVersion
	 */
	public String getObjectVersion() {
		return objectVersion;
	}




	/**
	 * @param objectVersion the objectVersion to set
	 */
	public void setObjectVersion(String objectVersion) {
		this.objectVersion = objectVersion;
	}




	/**
	 * @return the sourceVersion
	 */
	public String getSourceVersion() {
		return sourceVersion;
	}




	/**
	 * @param sourceVersion the sourceVersion to set
	 */
	public void setSourceVersion(String sourceVersion) {
		this.sourceVersion = sourceVersion;
	}




	/**
	 * @return the library
	 */
	public String getLibrary() {
		return library;
	}




	/**
	 * @param library the library to set
	 */
	public void setLibrary(String library) {
		this.library = library;
	}
}
