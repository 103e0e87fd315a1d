package com.valmera.core.model.xref.query;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

import java.util.ArrayList;

/**
 * Class defining a query management in order to execute an aggregation of cross-reference queries. This class allows 
 * some architecture where queries are stored in an ordered list.
 * 
 */

public class AbstractXRefMultipleQuery extends AbstractXRefQuery{
	
	/** Abstract Query Identifier */
	public static final String ID = "AbstractXRefMultipleQuery";
	
	/** List of the cross-reference queries used. */
	protected ArrayList<AbstractXRefQuery> queries = new ArrayList<AbstractXRefQuery>();

	/**
	 * Constructor
	 * @param queryLevel level of the query
	 */
	public AbstractXRefMultipleQuery(XRefQueryLevel queryLevel) {
		// Starts with an empty source list.
		this(new XRefGenericEntities(), queryLevel);
	}
	
	/**
	 * Constructor
	 * @param sourceEntities the source entities of the query
	 * @param queryLevel level of the query
	 */
	public AbstractXRefMultipleQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);		
		initialize(true);
	}

	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefGenericLinks();
	}

	/**
	 * Executes an cross-reference query for a specific entity.
	 * @param query
	 * @param entity
	 */
	private void executeQuery(AbstractXRefQuery query, AbstractXRefEntity entity){
		// The sub-query is reused. Its sources are replaced by this single entity.
		query.getSourceEntities().clear();
		query.getSourceEntities().addItem(entity);
		query.executeAll(true);
		XRefResults results = query.getResults(entity);
		for (int i = 0; i < results.count(); i++) {
			XRefResult result = (XRefResult)results.items(i);
			AbstractXRefEntity targetEntity = result.getTargetEntity();
			// Targets and links accumulate across all sub-queries and entities. A link already
			// found is skipped by findFirst, and its target with it, so target i stays the
			// target of link i.
			AbstractXRefLink link = result.getLink();
			if(links.findFirst(link) < 0){
				targetEntities.addItem(targetEntity);
				links.addItem(link);
			}
		}
		// Reset only after the results have been copied.
		query.reset();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// Adds nothing and reports true. Links and target entities come only from addEntity.
		return true;
	}

	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new XRefGenericEntities();
	}
	
	/**
	 * Used for diagnostic. Logs the links as diagnostic messages.
	 */
	public void print() {
		for (int j = 0; j < links.count(); j++) {
			AbstractXRefLink l = (AbstractXRefLink)links.items(j);
			AbstractXRefEntity src = l.getSourceEntity();
			AbstractXRefEntity trg = l.getTargetEntity();
			String msg = src.getLabel();
			// Orientation 0 is drawn as --->, and any other value as <---.
			if(l.getOrientation() == 0)
				msg += "  --->  ";
			else
				msg += "  <---  ";
			msg += trg.getLabel();
			MessageManager.logDiagnostic(msg);
		}
	}
	
	/**
	 * Returns all links from a given entity
	 * @param sourceEntity
	 * @param orientation
	 * @return the links from the entity with the given orientation
	 */
	private XRefResults orientedResults(AbstractXRefEntity sourceEntity, int orientation){
		XRefResults results = new XRefResults();
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			// Both the source identity and the exact orientation value must match.
			if(link.getSourceEntity() == sourceEntity && link.getOrientation() == orientation){
				AbstractXRefEntity entity = link.getTargetEntity();
				results.addItem(new XRefResult(entity, link));
			}
		}
		return results;
	}

	/**
	 * Add a query in the list.
	 * @param query cross-reference query
	 */
	protected void addQuery(AbstractXRefQuery query){
		queries.add(query);
	}
	
	/**
	 * Adds an entity to the source list and execute given queries in order to create links and target entities.
	 * @param entity
	 */
	protected void addEntity(AbstractXRefEntity entity){
		sourceEntities.addItem(entity);
		// Sub-queries run in list order. Their results are merged into targetEntities and links.
		for(AbstractXRefQuery query : queries){
			executeQuery(query, entity);
		}
	}
	
	/**
	 * Removes an entity from the source list along with the links starting from it.
	 * @param entity the entity
	 */
	protected void removeEntity(AbstractXRefEntity entity){
		// Located with findFirst, but links are matched by identity against the stored instance.
		// Only links starting at it are removed, each with its target, so the two lists stay
		// paired.
		int pos = sourceEntities.findFirst(entity);
		if(pos != -1){
			AbstractXRefEntity e = (AbstractXRefEntity)sourceEntities.items(pos);
			// Backwards so that deletions do not shift unvisited links.
			for(int i = (links.count()-1); i >= 0; i--){
				AbstractXRefLink l = (AbstractXRefLink)links.items(i);
				if(l.getSourceEntity() == e){
					links.delete(i);
					targetEntities.delete(i);
				}
			}
			sourceEntities.delete(pos);
		}
	}

	public XRefResults fromResults(AbstractXRefEntity sourceEntity) {
		// Orientation 0. toResults uses 1 but still filters on the source entity.
		return orientedResults(sourceEntity, 0);
	}

	public XRefResults toResults(AbstractXRefEntity sourceEntity) {
		return orientedResults(sourceEntity, 1);
	}
	
	@Override
	public String getId() {
		return ID;
	}
}
