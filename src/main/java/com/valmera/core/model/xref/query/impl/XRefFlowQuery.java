/*
 * Builds a composite graph query that combines a call query, a use query and a file-dependence
 * query over one shared query level. The constructor creates the three sub-queries, each seeded
 * with an empty component list and orientation 0, gives each a localized title and registers it
 * with addQuery. Components are then added to or removed from the seed through the inherited
 * entity methods. The getters expose each sub-query so callers can adjust its parameters.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.Labels;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.query.AbstractXRefGraphQuery;

public class XRefFlowQuery extends AbstractXRefGraphQuery {

    XRefCalledOrCallingComponentQuery calledQuery;
    XRefUsedOrUsingComponentQuery usedQuery;
    XRefFileDependenceQuery fileDependenceQuery;

    public XRefFlowQuery(XRefQueryLevel queryLevel) {
        super(queryLevel);
        // initialize runs after super(queryLevel), so it relies on the inherited queryLevel field
        // already being set.
        initialize();
    }

    protected void initialize() {
        // Every sub-query gets orientation 0. In the file-dependence query, this selects only the
        // used-by lookup.
        calledQuery = new XRefCalledOrCallingComponentQuery(new XRefComponents(false), queryLevel, 0);
        calledQuery.getCallParameters().setTitle(Labels.resString("label.call")); //$NON-NLS-1$
        addQuery(calledQuery);
        usedQuery = new XRefUsedOrUsingComponentQuery(new XRefComponents(false), queryLevel, 0);
        usedQuery.getCallParameters().setTitle(Labels.resString("label.use")); //$NON-NLS-1$
        addQuery(usedQuery);
        fileDependenceQuery = new XRefFileDependenceQuery(new XRefComponents(false), queryLevel, 0);
        fileDependenceQuery.getCallParameters().setTitle(Labels.resString("label.fileDependency")); //$NON-NLS-1$
        addQuery(fileDependenceQuery);
    }

    /**
     * Add an other Component to the seed
     * 
     * @param component
     */
    public void addComponent(XRefComponent component) {
        addEntity(component);
    }

    /**
     * Remove a Component from the seed.
     * 
     * @param component
     */
    public void removeComponent(XRefComponent component) {
        removeEntity(component);
    }

    /**
     * @return the calledQuery
     */
    public XRefCalledOrCallingComponentQuery getCalledQuery() {
        return calledQuery;
    }

    /**
     * @return the fileDependenceQuery
     */
    public XRefFileDependenceQuery getFileDependenceQuery() {
        return fileDependenceQuery;
    }

    /**
     * @return the usedQuery
     */
    public XRefUsedOrUsingComponentQuery getUsedQuery() {
        return usedQuery;
    }

}
