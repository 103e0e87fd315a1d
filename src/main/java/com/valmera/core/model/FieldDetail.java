/*
 * Holds one occurrence of a master Field in source: its usage type, its source sequence, the
 * source code line and, for occurrences inside a copy clause, the copied component. FieldDetails
 * fills clauseCopy in place through Component.assignTo and later sets sourceCode from the loaded
 * source. Two details are equal when the sequence, the copy component's name and its source file
 * all match.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.IFieldLinked;

public class FieldDetail extends CoreEntity implements IFieldLinked{

	private Field masterField = null;
	/**
	 * Created with the detail and never replaced, since it has no setter; callers fill it in
	 * place.
	 */
	private Component clauseCopy = new Component();
	
	private String usageType = "";
	private String sourceSequence = "";
	private String sourceCode = "";


	private boolean inCopyClause = false;
	
	public FieldDetail(Field masterField) {
		this.masterField = masterField;
	}

	@Override
	public String getLabel() {
		// Always returns null for a detail.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldDetail) {
			FieldDetail fd = (FieldDetail)obj;
			// Compares only sequence, copy name and copy source file; the master field and usage
			// type play no part.
			if (fd.getSourceSequence().equals(sourceSequence) && fd.getClauseCopy().getName().equals(clauseCopy.getName()) && fd.getClauseCopy().getSourceFile().equals(clauseCopy.getSourceFile()))
				return true;
			return false;
		}
		return false;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String getUsageType() {
		return usageType;
	}

	public void setUsageType(String usageType) {
		this.usageType = usageType;
	}

	@Override
	public Field getLinkedField() {
		return masterField;
	}

	public String getSourceSequence() {
		return sourceSequence;
	}

	public void setSourceSequence(String sourceSequence) {
		this.sourceSequence = sourceSequence;
	}

	public Field getMasterField() {
		return masterField;
	}

	public void setMasterField(Field masterField) {
		this.masterField = masterField;
	}
	
	public boolean isInCopyClause() {
		return inCopyClause;
	}

	public void setInCopyClause(boolean inCopyClause) {
		this.inCopyClause = inCopyClause;
	}
	public Component getClauseCopy() {
		return clauseCopy;
	}

}
