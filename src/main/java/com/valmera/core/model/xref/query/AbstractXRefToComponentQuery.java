package com.valmera.core.model.xref.query;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

/**
 * Subclasses only supply executeQuery and getId. Targets go into XRefComponents and links into
 * XRefGenericLinks.
 */
public abstract class AbstractXRefToComponentQuery extends AbstractXRefQuery {

	public AbstractXRefToComponentQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	// Permet de spécifier le type de la collection de la liste des entités cibles appropriée pour la requête
	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new XRefComponents();
	}

	// Permet de spécifier le type de la collection des liens appropriée pour la requête
	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefGenericLinks();
	}

}
