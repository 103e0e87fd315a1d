/*
 * Finds the components that a component uses or is used by, with the orientation field choosing
 * the direction. Construction declares three preference-seeded flags and, on request, a trigger
 * parameter. Before the query runs, processSourceEntities expands the source list. For each
 * component, it runs a separate file-dependence query in both directions and inserts every
 * component found right after it, with that component's level offset by the source component's
 * level. executeQuery then asks the connector for using components, used components, or both.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefUseLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentOrientedQuery;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.model.xref.query.XRefResult;
import com.valmera.core.model.xref.query.XRefResults;

public class XRefUsedOrUsingComponentQuery extends AbstractXRefComponentToComponentOrientedQuery {

    public static final String ID = "XRefUsedOrUsingComponentQuery"; //$NON-NLS-1$

    public XRefUsedOrUsingComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
        // Without an explicit orientation, the query uses 2 and runs both the using and the used
        // lookup.
        this(sourceEntities, queryLevel, 2);
    }

    /**
     * Active aussi les option de trigger.
     *  
     * @param sourceEntities
     * @param queryLevel
     * @param orientation
     * @param withTrigger
     */
    public XRefUsedOrUsingComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int orientation, boolean withTrigger) {
        // Delegating first means the three preference flags are declared before the optional
        // trigger parameter.
        this(sourceEntities, queryLevel, orientation);
        if(withTrigger){
        	// Declares a parameter named trigger with code saf and value *TRG. It is added only
        	// when withTrigger is true.
        	declareCallParameter("trigger", "trigger", "saf", "*TRG");
        }
    }    
    
    public XRefUsedOrUsingComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int orientation) {
        super(sourceEntities, queryLevel, orientation);
        boolean includeILE = XRefPreferenceProvider.getBoolean("xref_pgm_includeile"); //$NON-NLS-1$
        boolean includeModule = XRefPreferenceProvider.getBoolean("xref_pgm_includemodule"); //$NON-NLS-1$
        boolean includeCommand = XRefPreferenceProvider.getBoolean("xref_pgm_includecommand"); //$NON-NLS-1$
        declareCallParameter("xref_pgm_includeile", resString("label.includeILE"), "ile", includeILE); //$NON-NLS-1$
        declareCallParameter("xref_pgm_includemodule", resString("label.includeModule"), "smo", includeModule); //$NON-NLS-1$
        declareCallParameter("xref_pgm_includecommand", resString("label.includeCommand"), "scm", includeCommand); //$NON-NLS-1$
    }

    @Override
    public AbstractXRefLinks createLinks() {
        return new XRefUseLinks();
    }

    // Adds the file dependencies of each component right after it in the source list.
    @Override
    public void processSourceEntities() {
        // Walks the list backwards so that inserting at i+1 only shifts entries that were already
        // processed. Earlier indices stay valid, and the inserted components are never themselves
        // expanded.
        for (int i = sourceEntities.count()-1; i >= 0; i--) {
            AbstractXRefEntity entity = (AbstractXRefEntity) sourceEntities.items(i);
            if (entity instanceof XRefComponent) {
                XRefComponent xrefcomponent = (XRefComponent) entity;
				// The file-dependence query gets its own one-item list, built from the result of
				// assign() on the component, instead of working on the source list.
				XRefComponents cmps = new XRefComponents((XRefComponent) xrefcomponent.assign());
				// The two-argument constructor gives orientation 2, so files used by the component
				// and files using it are both collected, with settings from the current
				// preferences.
				XRefFileDependenceQuery query = new XRefFileDependenceQuery(cmps, queryLevel);
				query.executeAll();
				XRefResults results = query.getAllResults();
				for(int j = 0; j < results.count(); j++){
					XRefResult result = ((XRefResult) results.items(j));
					XRefComponent toAdd = (XRefComponent) result.getTargetEntity();
					// Levels add up. For example, a component at level 1 with a dependency
					// reported at level 2 inserts that dependency at level 3.
					toAdd.setLevel(xrefcomponent.getLevel()+toAdd.getLevel());
	                // Each result goes in at i+1 and pushes earlier results down, so the results
	                // end up after the component in the reverse of the order they were retrieved.
	                sourceEntities.insert(i+1, toAdd);
				}
                xrefcomponent.setAnalyzed(false);
            }
        }
    }
    
    @Override
    public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel, XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
        // Unlike the file and include queries, here orientation 1 selects getUsingComponents and 0
        // selects getUsedComponents. Orientation 2 runs both, and other values run neither and
        // return true.
        boolean res1 = true;
        if ((orientation == 1) || (orientation == 2))
            res1 = getConnector().getUsingComponents((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefUseLinks) links, callParameters);
        boolean res2 = true;
        if ((orientation == 0) || (orientation == 2))
            res2 = getConnector().getUsedComponents((XRefComponent) sourceEntity, queryLevel, (XRefComponents) targetEntities, (XRefUseLinks) links, callParameters);
        if (res1 && res2)
            return true;
        else
            return false;
    }

    @Override
    public String getId() {
        return ID;
    }
    
    /**
     * Casts the inherited links field, so this returns the container from createLinks unless
     * setLinks has replaced it.
     */
    public XRefUseLinks getLinks(){
        return (XRefUseLinks) links;
    }
    
    public void setLinks(XRefUseLinks links) {
        this.links = links;
    }
    
    /**
     * Casts the inherited target list, so a list of any other type raises a ClassCastException
     * here.
     */
    public XRefGenericEntities getTargetEntities() {
        return (XRefGenericEntities) targetEntities;
    }
    
    public void setTargetEntities(XRefGenericEntities targetEntities) {
        this.targetEntities = targetEntities;
    }
}
