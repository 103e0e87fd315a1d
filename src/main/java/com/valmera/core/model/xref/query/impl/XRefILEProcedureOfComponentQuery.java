/*
 * Lists the ILE procedures used by a component. The constructor adds the application-link
 * parameter and a used-only flag seeded from preferences. createTargetEntities and createLinks
 * supply the procedure list and link container that executeQuery casts to before calling the
 * connector's getILEProcedureUsed. Each execution also records the target list so that
 * getTargetProcedures can return it afterwards.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedures;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLinks;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefILEProcedureOfComponentQuery extends AbstractXRefQuery {

    public static final String ID = "XRefILEProcedureOfComponentQuery"; //$NON-NLS-1$

    /**
     * Set on every executeQuery call to the target list passed in, so it holds the list from the
     * latest call and is null until the first one.
     */
    private XRefILEProcedures targetProcedures;

    public XRefILEProcedureOfComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        super(sourceEntities, queryLevel);
        addApplicationLinkParameter();
        boolean usedOnly = XRefPreferenceProvider.getBoolean("xref_proc_usedonly"); //$NON-NLS-1$
        declareCallParameter("xref_proc_usedonly", resString("label.proc.usedonly"), "use", usedOnly); //$NON-NLS-1$
    }

    @Override
    public AbstractXRefLinks createLinks() {
        return new XRefILEProcedureUseLinks();
    }

    @Override
    public AbstractXRefEntities createTargetEntities() {
        return new XRefILEProcedures();
    }

    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
        // Stored before the connector call, so the list is recorded even when the lookup returns
        // false.
        targetProcedures = ((XRefILEProcedures)targetEntities);
        return getConnector().getILEProcedureUsed((XRefComponent) sourceEntity, queryLevel, (XRefILEProcedures) targetEntities, (XRefILEProcedureUseLinks) links, callParameters);
    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * @return the targetProcedures
     */
    public XRefILEProcedures getTargetProcedures() {
        return targetProcedures;
    }

}
