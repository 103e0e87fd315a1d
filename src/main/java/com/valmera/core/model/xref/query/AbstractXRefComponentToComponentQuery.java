package com.valmera.core.model.xref.query;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponents;

/**
 * Abstract class defining an generic query between components. This means that the search is only on
 * component type.
 * <p>
 * This query has to be implemented by sub-modules.
 * 
 */
public abstract class AbstractXRefComponentToComponentQuery extends AbstractXRefToComponentQuery{
	
	/**
	 * Constructor
	 * @param sourceEntities
	 * @param queryLevel
	 */
	public AbstractXRefComponentToComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
		// Runs inside the constructor, before any subclass field initializers. An override that
		// reads subclass fields sees their default values.
		addApplicationLinkParameter();
	}
}
