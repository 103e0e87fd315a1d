/*
 * Fetches ILE links for a component by passing each source component to the connector's
 * getILELinks, along with the query's level, call parameters and target list. createLinks supplies
 * the XRefILELinks container that executeQuery casts its links argument to.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefILELinks;
import com.valmera.core.model.xref.query.AbstractXRefToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefILELinkQuery extends AbstractXRefToComponentQuery {

    /**
     * ID of this Query.
     */
    public static final String ID = "XRefILELinkQuery"; //$NON-NLS-1$

    public XRefILELinkQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        super(sourceEntities, queryLevel);
    }

    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
        // The connector's result is returned as is. A links argument of any type other than
        // XRefILELinks raises a ClassCastException here.
        return getConnector().getILELinks((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefILELinks) links, callParameters);
    }

    @Override
    public AbstractXRefLinks createLinks() {
        return new XRefILELinks();
    }

    @Override
    public String getId() {
        return ID;
    }
}
