package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.model.Component;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Encapsulation of a {@link Component} object for Cross-Reference visual presentation.
 */
public class XRefComponent extends AbstractXRefEntity implements IComponentLinked {

	/**
	 * Encapsulate an existing {@link Component}.
	 * @param component
	 */
	public XRefComponent(Component component) {
		super(component);
	}

	@Override
	public Component getLinkedComponent() {
		// setEntity accepts any CoreEntity, so this cast holds only while the wrapped entity is
		// still a Component.
		return (Component) getEntity();
	}

	@Override
	public AbstractXRefEntity assign() {
		return new XRefComponent((Component) getLinkedComponent().duplicate());
	}	
}
