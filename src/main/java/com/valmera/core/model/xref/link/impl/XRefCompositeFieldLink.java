/*
 * Field-to-field edge with a relation type and an integer offset, both 0 by default.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefField;

public class XRefCompositeFieldLink extends XRefGenericLink {
	/**
	 * relationType values; the default 0 equals RELATION_TYPE_MOTHER. The setter stores any int
	 * unchecked.
	 */
	public static final int RELATION_TYPE_MOTHER = 0;
	public static final int RELATION_TYPE_DAUGHTER = 1;

	private int relationType = 0;
	private int offset = 0;


	public XRefCompositeFieldLink(XRefField sourceEntity, XRefField targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
}
