/*
 * Use edge between two components with a using or used direction and an integer usage code. Both
 * start at 0, so a new link is LINKDIR_USING.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;

public class XRefUseLink extends XRefGenericLink {
	public final static int LINKDIR_USING = 0;
	public final static int LINKDIR_USED = 1;

	private int direction = 0;
	/**
	 * Stored as given; this class defines no constants for it.
	 */
	private int usage = 0;
	
	
	public XRefUseLink(XRefComponent sourceEntity, XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}
	
	public int getDirection() {
		return direction;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

}
