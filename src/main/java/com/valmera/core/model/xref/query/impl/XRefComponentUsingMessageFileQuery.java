/*
 * Finds the components that use a message file. processSourceEntities first drops source
 * components whose linked component does not have object type "*MSGF". executeQuery then wraps
 * each remaining file as a message id with the literal id "*BLANK" and passes it to the same
 * connector call that serves single message ids, filling the target components and generic links.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.Component;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefComponentUsingMessageFileQuery extends AbstractXRefComponentToComponentQuery {

	public final static String ID = "XRefComponentUsingMessageFileQuery";

	public XRefComponentUsingMessageFileQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	/**
	 * Keeps only the *MSGF components among the source entities.
	 */
	@Override
	protected void processSourceEntities() {
		// Walks backwards so that delete(i) only shifts entries already checked; with [A, B, C]
		// and B removed at i = 1, A still sits at index 0 for the next step.
		for (int i = sourceEntities.count()-1; i >= 0; i--) {
			AbstractXRefEntity e = (AbstractXRefEntity)sourceEntities.items(i);
			// Entities that are not XRefComponent are left in the list untouched.
			if (e instanceof XRefComponent) {
				XRefComponent c = (XRefComponent)e;
				// The type match is exact and case-sensitive.
				if (!c.getLinkedComponent().getObjectType().equals("*MSGF")) {
					sourceEntities.delete(i);
				}
			}
		}
	}
	
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		if (sourceEntity instanceof XRefComponent) {
			Component c = ((XRefComponent)sourceEntity).getLinkedComponent();
			// The whole file, not one of its messages, is wrapped here, paired with the literal id
			// "*BLANK".
			MessageID messageId = new MessageID(c, "*BLANK");
			XRefMessageId xrefMessageId = new XRefMessageId(messageId);
			return getConnector().getComponentUsingMessageId(xrefMessageId, queryLevel, (XRefComponents) targetEntities, (XRefGenericLinks) links, callParameters);
		}
		
		// Non-component entities are reported as a failure without calling the connector.
		return false;
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
