/*
 * Finds the reference files of each source field by passing the field to the connector's
 * getReferenceFileOfField. The results go into the target component collection and into
 * reference-file links. Unlike the other field queries, the constructor declares no call
 * parameters of its own.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLinks;
import com.valmera.core.model.xref.query.AbstractXRefToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This query is dedicated to finding the reference files of fields.
 *
 */
public class XRefFieldReferenceFileQuery extends AbstractXRefToComponentQuery {

	public final static String ID = "XRefFieldReferenceFileQuery";

	public XRefFieldReferenceFileQuery(XRefFields sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	@Override
	public AbstractXRefLinks createLinks() {
		// executeQuery casts its links argument to this type, so the two must change together.
		return new XRefFieldReferenceFileLinks();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// There is no instanceof check: a source entity that is not an XRefField throws
		// ClassCastException instead of returning false.
		return getConnector().getReferenceFileOfField((XRefField) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefFieldReferenceFileLinks) links, callParameters);
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
