package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.connectors.IFieldLinked;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Encapsulation of a {@link Field} object for Cross-Reference visual presentation. 
 * Display the associated {@link Component} on the user label.
 * Implements not only the {@link IFieldLinked} interface but also the{@link IComponentLinked} one.
 * Integrates two fields:
 * <ul>
 * <li>{@link #formatOrProcedureNumber} format or procedure number to differentiate multiple occurrences of the field in a format or procedure
 * <li>{@link #qualificationNumber} field qualification to differentiate multiple occurrences of the field in fields redefinition
 */
public class XRefField extends AbstractXRefEntity implements IComponentLinked, IFieldLinked {
	
	/**
	 * assign does not carry this over, so a copy starts with false.
	 */
	private boolean componentNameUsedInXRefQuery = false;
		
	/**
	 * Defaults to 0. assign copies it along with the qualification number.
	 */
	private int formatOrProcedureNumber = 0;
	
	private int qualificationNumber = 0;
	
	/**
	 * Encapsulate an existing {@link Field}.
	 * @param field
	 */
	public XRefField(Field field) {
		super(field);
	}
	
	public Field getField() {
		return (Field) getEntity();
	}

	@Override
	public Component getLinkedComponent() {
		// May return null; getLabel checks for that case.
		return ((Field) getEntity()).getComponent();
	}

	@Override
	public Field getLinkedField() {
		return getField();
	}

	/**
	 * Unlike the base class there is no fallback for a missing entity; a wrapped field is
	 * required.
	 */
	@Override
	public String getLabel() {
		// Example: label CUSTNO on component ORDERS with source type RPGLE and object type PGM
		// gives "CUSTNO (ORDERS [RPGLE/PGM] )", with a space before the closing parenthesis.
		StringBuilder sb = new StringBuilder(getField().getLabel());
		final Component c = getField().getComponent();
		if (c != null)
			sb.append(" (").append(c.getName()).append(" [").append(c.getSourceType()).append('/').append(c.getObjectType()).append(']').append(" )"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return sb.toString();
	}
	
	public boolean isComponentNameUsedInXRefQuery() {
		return componentNameUsedInXRefQuery;
	}

	public void setComponentNameUsedInXRefQuery(
			boolean componentNameUsedInXRefQuery) {
		this.componentNameUsedInXRefQuery = componentNameUsedInXRefQuery;
	}

	/**
	 * Return format or procedure number to differentiate multiple
	 * occurrences of the field in a format or procedure.
	 * 
	 * @return format or procedure number
	 */
	public int getFormatOrProcedureNumber() {
		return formatOrProcedureNumber;
	}

	/**
	 * Define format or procedure to differentiate multiple
	 * occurrences of the field in a format or procedure.
	 * 
	 * @param formatOrProcedureNumber
	 */
	public void setFormatOrProcedureNumber(int formatOrProcedureNumber) {
		this.formatOrProcedureNumber = formatOrProcedureNumber;
	}

	/**
	 * Returns field qualification to differentiate multiple occurrences of
	 * the field in fields redefinition.
	 * 
	 * @return qualification number
	 */
	public int getQualificationNumber() {
		return qualificationNumber;
	}

	/**
	 * Defines field qualification to differentiate multiple occurrences of
	 * the field in fields redefinition.
	 * 
	 * @param qualificationNumber
	 */
	public void setQualificationNumber(int qualificationNumber) {
		this.qualificationNumber = qualificationNumber;
	}
	
	@Override
	public AbstractXRefEntity assign() {
		XRefField result = new XRefField((Field) getLinkedField().duplicate());
		// The duplicated field alone does not tell occurrences apart, so both numbers are copied
		// onto the new wrapper.
		result.setFormatOrProcedureNumber(this.getFormatOrProcedureNumber());
		result.setQualificationNumber(this.getQualificationNumber());
		return result;
	}	
}
