/*
 * Finds the message IDs that a component uses. The constructor adds the application-link parameter
 * and no other call parameters. createTargetEntities and createLinks supply the XRefMessageIds
 * list and the XRefMessageIdLinks container. executeQuery casts its arguments to these types and
 * delegates to the connector's getMessageIdUsed, returning its boolean result unchanged.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefMessageIds;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLinks;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefMessageIDUsedByComponentQuery extends AbstractXRefQuery {

	public static final String ID = "XRefMessageIDUsedByComponentQuery"; //$NON-NLS-1$

	public XRefMessageIDUsedByComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
		addApplicationLinkParameter();
	}

	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new XRefMessageIds();
	}

	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefMessageIdLinks();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity,
			XRefQueryLevel queryLevel, XRefParameters callParameters,
			AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// A target list or links container of any other type raises a ClassCastException here, so
		// both have to match the types made by this class's factory methods.
		return getConnector().getMessageIdUsed((XRefComponent) sourceEntity, queryLevel, (XRefMessageIds) targetEntities, (XRefMessageIdLinks) links, callParameters); 
	}
	
	
	@Override
	public String getId() {
		return ID;
	}

}
