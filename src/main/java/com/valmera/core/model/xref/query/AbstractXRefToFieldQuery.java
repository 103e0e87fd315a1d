package com.valmera.core.model.xref.query;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.impl.XRefFields;

/**
 * Targets go into XRefFields. createLinks is still left to each subclass.
 */
public abstract class AbstractXRefToFieldQuery extends AbstractXRefQuery {

	public AbstractXRefToFieldQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	// Permet de spécifier le type de la collection des entités cibles appropriée pour la requête
	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new XRefFields();
	}

}
