package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.Component;

/**
 * Collection of {@link XRefComponent}.
 * @see XRefComponent
 */
public class XRefComponents extends XRefGenericEntities {
	
	/**
	 * Create a collection of {@link XRefComponent} root entities, 
	 * with the first one expended to hold all {@link Component} in the Cross-Reference Graph.
	 */
	public XRefComponents(boolean flat) {
		super(flat);
	}

	/**
	 * Create a collection of {@link XRefComponent} root entities, 
	 * with the first one expended to hold all {@link Component} in the Cross-Reference Graph.
	 */
	public  XRefComponents() {
		super();
	}
	
	public XRefComponents(Component component) {
		this(new XRefComponent(component));
	}

	public XRefComponents(XRefComponent component) {
		super();
		// The no-argument constructor puts the root at index 0, so the given component lands under
		// it at level 2.
		addItem(component);
	}
}
