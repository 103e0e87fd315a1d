/*
 * Queries file-level dependencies between components, in one or both directions, by handing each
 * source component to the connector. The constructors read five preference values and declare each
 * one as a call parameter, so the current preferences become the defaults the caller sees.
 * executeQuery then picks the connector lookups from the orientation field. The lookups fill the
 * XRefFileLinks container that createLinks supplies and that executeQuery casts to.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefFileLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentOrientedQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * File dependance paradigm is the way informations and data are stored and shared between components or applications
 * through files.
 * 
 */
public class XRefFileDependenceQuery extends AbstractXRefComponentToComponentOrientedQuery {

    /**
     * ID of this queries
     */
    public static final String ID = "XRefFileDependenceQuery"; //$NON-NLS-1$

    /**
     * Without an explicit orientation, the query uses 2, which runs both the used-by and the using
     * lookup in executeQuery.
     */
    public XRefFileDependenceQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        this(sourceEntities, queryLevel, 2);
    }

    public XRefFileDependenceQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int orientation) {
        super(sourceEntities, queryLevel, orientation);
        // Preferences are read here, at construction time, and the values are handed to
        // declareCallParameter. A query built before a preference change keeps the values it read
        // then.
        int lvlup = XRefPreferenceProvider.getInt("xref_filedep_lvlup"); //$NON-NLS-1$
        int lvldown = XRefPreferenceProvider.getInt("xref_filedep_lvldown"); //$NON-NLS-1$
        boolean fileUsePF = XRefPreferenceProvider.getBoolean("xref_filedep_pf"); //$NON-NLS-1$
        boolean fileUseLF = XRefPreferenceProvider.getBoolean("xref_filedep_lf"); //$NON-NLS-1$
        boolean useConstraints = XRefPreferenceProvider.getBoolean("xref_filedep_constrainte"); //$NON-NLS-1$
        // Each declaration pairs a preference key with a localized label, a short code and the
        // value read above. The two level parameters also pass 99.
        declareCallParameter("xref_filedep_lvlup", resString("label.fileLevelUp"), "niv", lvlup, 99); //$NON-NLS-1$
        declareCallParameter("xref_filedep_lvldown", resString("label.fileLevelDown"), "nid", lvldown, 99); //$NON-NLS-1$
        declareCallParameter("xref_filedep_pf", resString("label.fileUsePF"), "kpf", fileUsePF); //$NON-NLS-1$
        declareCallParameter("xref_filedep_lf", resString("label.fileUseLF"), "klf", fileUseLF); //$NON-NLS-1$
        declareCallParameter("xref_filedep_constrainte", resString("label.fileUseConstrainte"), "kcs", useConstraints); //$NON-NLS-1$
    }

    @Override
    public AbstractXRefLinks createLinks() {
        return new XRefFileLinks();
    }

    // Links are collected into the query's own links field.
    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks linkscallParameters) {
        // Each result starts as true so that a skipped direction does not fail the query. For
        // example, orientation 1 leaves res1 true, and the outcome is whatever getFileUsingFile
        // returns. An orientation outside 0 to 2 runs neither lookup and returns true.
        boolean res1 = true;
        if ((orientation == 0) || (orientation == 2))
            res1 = getConnector().getFileUsedByFile((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefFileLinks) links, callParameters);
        boolean res2 = true;
        if ((orientation == 1) || (orientation == 2))
            res2 = getConnector().getFileUsingFile((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefFileLinks) links, callParameters);
        // Both lookups have already run by this point, so a failed first lookup does not stop the
        // second. The query succeeds only when every lookup it ran succeeded.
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
