/*
 * Finds include relations between components, in one or both directions, through the connector.
 * Construction declares a link-type call parameter whose default comes from the xref_include_type
 * preference and whose choices come from IXRefConstants. executeQuery runs
 * getIncludeUsedByComponent for orientation 0, getComponentUsingInclude for orientation 1, and
 * both for orientation 2. The results fill the XRefIncludeLinks container made by createLinks.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefIncludeLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentOrientedQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefIncludeQuery extends AbstractXRefComponentToComponentOrientedQuery {

    public static final String ID = "XRefIncludeQuery"; //$NON-NLS-1$

    public XRefIncludeQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        // Without an explicit orientation, the query uses 2 and runs both include lookups.
        this(sourceEntities, queryLevel, 2);
    }

    public XRefIncludeQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int orientation) {
        super(sourceEntities, queryLevel, orientation);
        String stlValue = XRefPreferenceProvider.getString("xref_include_type");
        // Unlike the boolean flags declared by the sibling queries, this parameter takes a string
        // value together with the list returned by getParmlistIncludetype.
        declareCallParameter("xref_include_type", resString("label.linktype"), "stl", stlValue, IXRefConstants.getParmlistIncludetype()); //$NON-NLS-1$   
    }

    @Override
    public AbstractXRefLinks createLinks() {
        return new XRefIncludeLinks();
    }

    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
        // A skipped direction leaves its result true. Orientation values other than 0, 1 or 2 run
        // no lookup and return true.
        boolean res1 = true;
        if ((orientation == 0) || (orientation == 2))
            res1 = getConnector().getIncludeUsedByComponent((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefIncludeLinks) links, callParameters);
        boolean res2 = true;
        if ((orientation == 1) || (orientation == 2))
            res2 = getConnector().getComponentUsingInclude((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefIncludeLinks) links, callParameters);
        // Both lookups have already run, so this step only combines their results. It yields true
        // only when each lookup that ran returned true.
        if (res1 && res2)
            return true;
        else
            return false;
    }

    @Override
    public String getId() {
        return ID;
    }

}
