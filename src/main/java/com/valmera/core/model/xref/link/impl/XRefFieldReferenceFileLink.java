package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefField;

/**
 * Links a field to a component. Format name, reference field and access type all start as empty
 * strings, not null.
 */
public class XRefFieldReferenceFileLink extends XRefGenericLink {
	private String formatName = "";
	private String referenceField = "";
	private String accesType = "";

	
	public XRefFieldReferenceFileLink(XRefField sourceEntity,
			XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}

	/**
	 * @return the accesType
	 */
	public String getAccesType() {
		return accesType;
	}

	/**
	 * @param accesType the accesType to set
	 */
	public void setAccesType(String accesType) {
		this.accesType = accesType;
	}

	/**
	 * @return the formatName
	 */
	public String getFormatName() {
		return formatName;
	}

	/**
	 * @param formatName the formatName to set
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	/**
	 * @return the referenceField
	 */
	public String getReferenceField() {
		return referenceField;
	}

	/**
	 * @param referenceField the referenceField to set
	 */
	public void setReferenceField(String referenceField) {
		this.referenceField = referenceField;
	}
}
