package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This query traces the link between a component
 * and the ILE objects embedding it.
 *
 */
public class XRefEmbeddingILEQuery extends AbstractXRefComponentToComponentQuery {

	/**
	 * The sources are components, and the targets are the ILE objects embedding them.
	 */
	public final static String ID = "XRefEmbeddingILEQuery";

	public XRefEmbeddingILEQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	/**
	 * This creates the type of link for this query
	 */
	@Override
	public AbstractXRefLinks createLinks() {
		// This uses the same call links as the called/calling component query.
		return new XRefCallLinks();
	}

	/**
	 * This trigger the connector, passing the source component to it
	 * that already knows how to handle it.
	 */
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// These casts are unguarded. The source must be an XRefComponent, the targets
		// XRefComponents and the links XRefCallLinks, or a ClassCastException is thrown.
		return getConnector().getEmbeddingILEComponents((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefCallLinks) links, callParameters);
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
