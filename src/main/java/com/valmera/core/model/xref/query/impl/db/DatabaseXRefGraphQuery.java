/*
 * Builds a cross-reference graph over database entities whose links carry database foreign keys.
 * The base graph query gets its entity and link collections from the two factory methods here.
 * createLinkToEntity runs a query from every entity already in the graph and keeps only the
 * results that point at the given entity. It uses existLink to skip a link when an equal one
 * already joins the same pair for the same query, and reports each added link through
 * fireLinkChanged.
 */
package com.valmera.core.model.xref.query.impl.db;

import com.valmera.core.model.db.DatabaseForeignKey;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.link.impl.db.DatabaseXRefLink;
import com.valmera.core.model.xref.link.impl.db.DatabaseXRefLinks;
import com.valmera.core.model.xref.query.AbstractXRefGraphQuery;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefResult;
import com.valmera.core.model.xref.query.XRefResults;

/**
 * Implement the Graph query over a database model.
 *
 */
public class DatabaseXRefGraphQuery extends AbstractXRefGraphQuery {

	public DatabaseXRefGraphQuery(XRefQueryLevel queryLevel) {
		super(queryLevel);
	}

	public DatabaseXRefGraphQuery(XRefQueryLevel queryLevel, DatabaseLinks dbLinks) {
		super(queryLevel);
	}

	public DatabaseXRefGraphQuery(XRefQueryLevel queryLevel, ArcadTables tables) {
		super(queryLevel);
	}

	@Override
	protected XRefGenericEntities createEntities() {
		// Graph entities are built with true, while query targets in DatabaseXRefQuery are built
		// with false.
		return new DatabaseXRefEntities(true);
	}

	@Override
	protected XRefGenericLinks createLinks() {
		return new DatabaseXRefLinks();
	}

	@Override
	protected boolean existLink(AbstractXRefEntity src, AbstractXRefEntity trg, AbstractXRefQuery query, AbstractXRefLink link) {
		boolean result = false;
		// A link matches only when both endpoints are equal items, its query is the very same
		// instance, and both links are database links. Their foreign key links then decide, and
		// the first isSameAs hit returns true; with no hit the result is false.
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink l = (AbstractXRefLink) links.items(i);
			AbstractXRefEntity lsrc = l.getSourceEntity();
			AbstractXRefEntity ltrg = l.getTargetEntity();
			if (lsrc.equalsItem(src) && ltrg.equalsItem(trg) && (l.getQuery() == query) && (l instanceof DatabaseXRefLink) && (link instanceof DatabaseXRefLink)) {
				DatabaseForeignKey fk = ((DatabaseXRefLink)l).getDatabaseForeignKey();
				result = fk.getLink().isSameAs(((DatabaseXRefLink)link).getDatabaseForeignKey().getLink());
				if (result)
					return result;
			}
		}
		return result;
	}

	@Override
	protected void createLinkToEntity(AbstractXRefQuery query, AbstractXRefEntity entity) {
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity e = (AbstractXRefEntity) entities.items(i);
        	fireOnAction(e);
			XRefResults results = executeQuery(query,e);
			for (int j = 0; j < results.count(); j++) {
				XRefResult result = (XRefResult) results.items(j);
				AbstractXRefLink link = result.getLink();
				AbstractXRefEntity targetEntity = result.getTargetEntity();
				if (targetEntity.equalsItem(entity)) {
					if (!existLink(e, targetEntity, query, link)) {
						// The link is pointed at the graph's own entity instance, not the equal
						// one from the query result.
						link.setTargetEntity(entity);
						link.setQuery(query);
						links.addItem(link);
						fireLinkChanged(link,0);
					}
				}
			}
			// The query is reset after each source entity, before it runs for the next one.
			query.reset();
		}
	}

}
