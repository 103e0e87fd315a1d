package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedure;

public class XRefILEProcedureUseLink extends XRefGenericLink {
	/**
	 * Procedure number starts at -1, so an unset number differs from any number from 0 up.
	 */
	private int procedureNumber = -1;
	private boolean exported = false;
	private boolean used = false;
	private boolean defined = false;
	
	public XRefILEProcedureUseLink(
			XRefComponent sourceEntity,
			XRefILEProcedure targetEntity) {
		super(sourceEntity, targetEntity);
	}

	/**
	 * @return the usage code: 1 exported and defined, 2 defined, 3 used, 4 none
	 */
	public int getUsage(){
		// The checks run in order. Defined outranks used, and exported counts only with defined:
		// exported plus used gives 3, exported alone gives 4.
		if (isExported() && isDefined())
			return 1;
		if (isDefined())
			return 2;
		if (isUsed())
			return 3;
		return 4;
	}
	
	/**
	 * @return the defined
	 */
	public boolean isDefined() {
		return defined;
	}

	/**
	 * @param defined the defined to set
	 */
	public void setDefined(boolean defined) {
		this.defined = defined;
	}

	/**
	 * @return the exported
	 */
	public boolean isExported() {
		return exported;
	}

	/**
	 * @param exported the exported to set
	 */
	public void setExported(boolean exported) {
		this.exported = exported;
	}

	/**
	 * @return the procedureNumber
	 */
	public int getProcedureNumber() {
		return procedureNumber;
	}

	/**
	 * @param procedureNumber the procedureNumber to set
	 */
	public void setProcedureNumber(int procedureNumber) {
		this.procedureNumber = procedureNumber;
	}
	
	/**
	 * @return the used
	 */
	public boolean isUsed() {
		return used;
	}

	/**
	 * @param used the used to set
	 */
	public void setUsed(boolean used) {
		this.used = used;
	}
}
