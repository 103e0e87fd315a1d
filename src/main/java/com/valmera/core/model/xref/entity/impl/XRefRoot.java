/*
 * Top node of a cross-reference tree that wraps no entity and shows a fixed icon and a localized
 * label instead.
 */
package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.Labels;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * Root object for Cross-Reference tree.
 *
 */
public class XRefRoot extends AbstractXRefEntity {
	
	public XRefRoot() {
		// Passing null leaves the base wrapper without an entity.
		super(null);
	}
	
	@Override
	public String getIconID() {
		return "ICO_OUTLINE"; //$NON-NLS-1$
	}	

	@Override
	public String getLabel() {
		return Labels.resString("label.all"); //$NON-NLS-1$
	}
	
	@Override
	public String getOverlayID() {
		return null;
	}

	@Override
	public AbstractXRefEntity assign() {
		// Holds no state of its own, so a fresh root serves as its copy.
		return new XRefRoot();
	}
}
