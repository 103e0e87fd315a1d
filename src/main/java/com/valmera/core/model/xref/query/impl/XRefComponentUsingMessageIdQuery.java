/*
 * Finds the components that use each source message id by passing it straight to the connector's
 * getComponentUsingMessageId, which fills the target components and generic links. The constructor
 * adds the application-link parameter.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;
import com.valmera.core.model.xref.entity.impl.XRefMessageIds;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.query.AbstractXRefToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefComponentUsingMessageIdQuery extends AbstractXRefToComponentQuery {

	public final static String ID = "XRefComponentUsingMessageIdQuery";

	public XRefComponentUsingMessageIdQuery(XRefMessageIds sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);

		this.addApplicationLinkParameter();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// There is no type check here, unlike the message file query: a source entity that is not
		// an XRefMessageId throws ClassCastException instead of returning false.
		return getConnector().getComponentUsingMessageId((XRefMessageId) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefGenericLinks) links, callParameters);
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
