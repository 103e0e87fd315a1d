/*
 * Call edge between two ILE procedures with a calling or called direction. duplicate rebuilds it
 * on the same two procedure objects. assignTo then copies the sequence number, long name and
 * direction.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedure;

public class XRefILEProcedureCallLink extends XRefGenericLink {
	/**
	 * Direction values; a new link starts at LINKDIR_CALLING.
	 */
	public static final int LINKDIR_CALLING = 0;
	public static final int LINKDIR_CALLED = 1;

	private int direction = 0;
	
	
	public XRefILEProcedureCallLink(XRefILEProcedure sourceEntity, XRefILEProcedure targetEntity) {
		super(sourceEntity, targetEntity);
	}
	


	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	


	
	@Override
	public IArcadCollectionItem duplicate() {
		// The casts expect both endpoints to be XRefILEProcedure, as the constructor requires.
		XRefILEProcedureCallLink l = new XRefILEProcedureCallLink((XRefILEProcedure) getSourceEntity(), (XRefILEProcedure) getTargetEntity());
		assignTo(l);
		return l;
	}
	
	public void assignTo(XRefILEProcedureCallLink l){
		super.assignTo(l);
		l.setDirection(direction);
		
	}
}
