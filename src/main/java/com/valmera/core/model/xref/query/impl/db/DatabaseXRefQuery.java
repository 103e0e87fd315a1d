/*
 * Base for database cross-reference queries, supplying database link and target-entity collections
 * and a DatabaseModel that is replaced whenever the query level changes. Results for a source
 * entity are read from the query's links and target entities, which are treated as parallel lists.
 */
package com.valmera.core.model.xref.query.impl.db;

import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.db.DatabaseXRefLinks;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefResult;
import com.valmera.core.model.xref.query.XRefResults;

/**
 * Implements a generic query over a Database Model.
 *
 */
public abstract class DatabaseXRefQuery extends AbstractXRefQuery {

	protected DatabaseModel dbModel = new DatabaseModel();
	
	public DatabaseXRefQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	@Override
	public AbstractXRefLinks createLinks() {
		return new DatabaseXRefLinks();
	}

	@Override
	public AbstractXRefEntities createTargetEntities() {
		return new DatabaseXRefEntities(false);
	}

	@Override
	public void setQueryLevel(XRefQueryLevel queryLevel) {
		super.setQueryLevel(queryLevel);
		// Changing the level discards the model built so far and marks the query unprocessed, so
		// results are produced again for the new level.
		dbModel = new DatabaseModel();
		isProcessed = false;
	}

	@Override
	public XRefResults getResults(AbstractXRefEntity sourceEntity) {
		XRefResults results = new XRefResults();
		for (int i = 0; i < this.links.count(); i++) {
			AbstractXRefLink link = (AbstractXRefLink) this.links.items(i);
			if (link.getSourceEntity().equalsItem(sourceEntity)) {
				// The target is read at the same index as its link, so links and targetEntities
				// must stay in step; if no link matches, the results are empty.
				AbstractXRefEntity entity = (AbstractXRefEntity) targetEntities.items(i);
				
				results.addItem(new XRefResult(entity, link));
			}
		}
		return results;
	}

}
