/*
 * Finds the literals used by a component. It reuses the construction and link setup of
 * XRefFieldOfComponentQuery and changes only the target list type and the connector call.
 * createTargetEntities supplies an XRefLitterals list, which executeQuery casts to before calling
 * getLitteralOfComponent.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefLitterals;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefLitteralOfComponentQuery extends XRefFieldOfComponentQuery {

    public XRefLitteralOfComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        super(sourceEntities, queryLevel);
    }

    @Override
    public AbstractXRefEntities createTargetEntities() {
        return new XRefLitterals();
    }

    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
        // The links container comes from the parent query's setup and is cast to
        // XRefComponentFieldLinks, so that setup has to produce that type.
        return getConnector().getLitteralOfComponent((XRefComponent) sourceEntity, queryLevel, (XRefLitterals) targetEntities, (XRefComponentFieldLinks) links, callParameters);
    }

}
