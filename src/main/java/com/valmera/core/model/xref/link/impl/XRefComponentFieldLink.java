/*
 * Edge between a component and either a field or a literal, in either order. It carries a
 * definition type, a field usage code and an actual field name as plain strings. The four
 * constructors fix which pairs of endpoint types may be linked and which end is the source.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefLitteral;

public class XRefComponentFieldLink extends XRefGenericLink {
	/**
	 * Defaults are the one-letter code E for the definition type and N for field usage; the actual
	 * field name starts empty.
	 */
	private String definitionType = "E";
	private String fieldUsage = "N";
	private String actualFieldName = "";
	
	
	/**
	 * Component-to-field and component-to-literal make the component the source.
	 */
	public XRefComponentFieldLink(XRefComponent sourceEntity,
			XRefField targetEntity) {
		super(sourceEntity, targetEntity);
	}
	
	public XRefComponentFieldLink(XRefComponent sourceEntity,
			XRefLitteral targetEntity) {
		super(sourceEntity, targetEntity);
	}
	
	/**
	 * The reverse forms make the field or literal the source and the component the target.
	 */
	public XRefComponentFieldLink(XRefField sourceEntity,
			XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}
	
	public XRefComponentFieldLink(XRefLitteral sourceEntity,
			XRefComponent targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public String getDefinitionType() {
		return definitionType;
	}

	public void setDefinitionType(String definitionType) {
		this.definitionType = definitionType;
	}

	public String getFieldUsage() {
		return fieldUsage;
	}

	public void setFieldUsage(String fieldUsage) {
		this.fieldUsage = fieldUsage;
	}

	public String getActualFieldName() {
		return actualFieldName;
	}

	public void setActualFieldName(String actualFieldName) {
		this.actualFieldName = actualFieldName;
	}
}
