package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;

public class XRefFileLink extends XRefGenericLink {
	/**
	 * Direction starts at 0. This class declares no constants for its values, and neither setter
	 * checks its argument.
	 */
	private int direction = 0;
	private String fileUsage = "*INCLUDE"; // *INCLUDE by default
	
	public XRefFileLink(XRefComponent sourceEntity, XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}
	
	/**
	 * @return the direction
	 */
	public int getDirection() {
		return direction;
	}
	
	/**
	 * @param direction the direction to set
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * @return the fileUsage
	 */
	public String getFileUsage() {
		return fileUsage;
	}
	
	/**
	 * @param fileUsage the fileUsage to set
	 */
	public void setFileUsage(String fileUsage) {
		this.fileUsage = fileUsage;
	}
}
