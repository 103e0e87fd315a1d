/*
 * Adapts the generic cross-reference query to the MV connector. executeQuery picks the connector
 * call by the source entity's type and fills the given links collection. The five-argument form
 * forwards the version type fixed at construction, while XRefMVGraphQuery calls the six-argument
 * form with its current version type.
 */
package com.valmera.core.model.mv;

import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MVConnector;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefParameters;

public class XRefMVQuery extends AbstractXRefQuery {

	public final static String ID = "XRefMVQuery";
	
	protected int queryVersionType = 0;
	
	public XRefMVQuery(AbstractXRefEntities sourceEntities,
			XRefQueryLevel queryLevel, int queryVersionType) {
		super(sourceEntities, queryLevel);
		
		this.queryVersionType = queryVersionType;
	}

	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefMVLinks();
	}

	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new XRefMVEntities();
	}

	/**
	 * Components fill targetEntities, while functional items are resolved against this query's
	 * sourceEntities and targetEntities is not used. Any other entity type returns false without
	 * querying. queryLevel and callParameters are not used here.
	 */
	public boolean executeQuery(AbstractXRefEntity sourceEntity,
			XRefQueryLevel queryLevel, XRefParameters callParameters,
			AbstractXRefEntities targetEntities, AbstractXRefLinks links, int queryVersionType) {
		if (sourceEntity instanceof XRefMVEntity) {
			XRefMVEntity src = (XRefMVEntity)sourceEntity;
			if (src.getType() == XRefMVEntity.COMPONENT) {
				return getMVConnector().getLinksForComponent((XRefMVLinks)links, src, queryVersionType, (XRefMVEntities)targetEntities);
			} 
			return getMVConnector().getLinksForFunctionalItem((XRefMVLinks)links, src, queryVersionType, (XRefMVEntities)sourceEntities);
		}
		return false;
	}
	

	/**
	 * The connector is looked up on every call rather than stored.
	 */
	protected MVConnector getMVConnector() {
		return ArcadConnectorContainer.getMVConnector();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity,
			XRefQueryLevel queryLevel, XRefParameters callParameters,
			AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		
		return executeQuery(sourceEntity, queryLevel, callParameters, targetEntities, links, queryVersionType);
	}

	/**
	 * Lets the graph query swap its collections without rebuilding this query.
	 */
	public void setSourceEntities(XRefMVEntities sourceEntities) {
		this.sourceEntities = sourceEntities;
	}

	public void setLinks(XRefMVLinks links) {
		this.links = links;
	}

	@Override
	public String getId() {
		return ID;
	}

}
