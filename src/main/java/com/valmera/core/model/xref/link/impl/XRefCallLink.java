/*
 * Call edge between two components that adds a direction, a command string and an ILE-call flag to
 * the generic link. duplicate builds a new link on the same endpoint objects and copies the
 * attributes through assignTo. assignTo first chains to the generic copy of the sequence number
 * and long name, then copies the call-specific fields.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.entity.impl.XRefComponent;

public class XRefCallLink extends XRefGenericLink {
	/**
	 * Values for direction; a new link starts at LINKDIR_CALLING.
	 */
	public static final int LINKDIR_CALLING = 0;
	public static final int LINKDIR_CALLED = 1;

	private int direction = 0;
	private String command = "";
	private boolean ileCall = false;

	
	public XRefCallLink(XRefComponent sourceEntity, XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}

	

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * @return the ileCall
	 */
	public boolean isIleCall() {
		return ileCall;
	}

	/**
	 * @param ileCall the ileCall to set
	 */
	public void setIleCall(boolean ileCall) {
		this.ileCall = ileCall;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		// The new link refers to the same endpoint objects. The casts expect both endpoints to be
		// XRefComponent, as the constructor requires.
		XRefCallLink l = new XRefCallLink((XRefComponent) getSourceEntity(), (XRefComponent) getTargetEntity());
		assignTo(l);
		return l;
	}
	
	public void assignTo(XRefCallLink l){
		// Inherited fields are copied first, then the call-specific ones.
		super.assignTo(l);
		l.setDirection(direction);
		l.setCommand(command);
		l.setIleCall(ileCall);
		
	}
}
