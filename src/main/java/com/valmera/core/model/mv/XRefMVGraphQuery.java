/*
 * Maintains the displayed cross-reference graph by adding, showing, hiding and removing entities
 * and reporting each change through fireEntityChanged and fireLinkChanged. An entity's links are
 * fetched through the XRefMVQuery, which calls the MV connector, and once loaded they are only
 * switched between visible and hidden. The versionType passed to the last add or visibility call
 * is stored and reused for later link queries. setEntities and setLinks hand the same collections
 * to the query so both work on one graph.
 */
package com.valmera.core.model.mv;

import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.query.AbstractXRefGraphQuery;

import java.util.List;

public class XRefMVGraphQuery extends AbstractXRefGraphQuery {

	protected XRefMVQuery mvQuery;

	protected int versionType = 0;

	public XRefMVGraphQuery(XRefQueryLevel queryLevel) {
		super(queryLevel);
		initialize();
	}

	/**
	 * Runs after super(queryLevel) and after field initialisation, so the query receives the
	 * current entities collection and versionType 0.
	 */
	protected void initialize() {
		this.mvQuery = new XRefMVQuery(getEntities(), queryLevel, this.versionType);
	}

	@Override
	protected XRefGenericEntities createEntities() {
		return new XRefMVEntities();
	}

	@Override
	protected XRefGenericLinks createLinks() {
		return new XRefMVLinks();
	}

	@Override
	public XRefMVEntities getEntities() {
		return (XRefMVEntities) entities;
	}

	@Override
	public XRefMVLinks getLinks() {
		return (XRefMVLinks) links;
	}

	@Override
	public void addEntity(AbstractXRefEntity entity) {
		addEntity(entity, this.versionType);
	}

	public void addEntity(AbstractXRefEntity entity, int versionType) {
		if (entity instanceof XRefMVEntity) {
			addEntity((XRefMVEntity) entity, null, versionType);
		}
	}

	/**
	 * An entity already present is only made visible again. A new one is added, under item when
	 * one is given, and its links are updated only when it is visible and not the only entity.
	 * fireOnStartAction receives the count after the add, for example 4 when 3 entities exist.
	 */
	public void addEntity(XRefMVEntity entity, FunctionalItem item, int versionType) {
		int pos = entities.findFirst(entity);
		this.versionType = versionType;
		if (pos == -1) {
			fireOnStartAction(entities.count() + 1);
			if (item != null) {
				getEntities().add(entity, item);
			} else {
				getEntities().add(entity);
			}
			if (entity.isVisible()) {
				fireEntityChanged(entity, 0);
				if (entities.count() > 1) {
					updateLinksOfEntity(entity, true);
				}
			}
			fireOnEndAction();
		} else {
			makeVisibleEntity(entity, versionType);
		}
	}

	public void makeVisibleEntity(XRefMVEntity entity, int versionType) {
		entity.setVisible(true);
		this.versionType = versionType;
		fireEntityChanged(entity, 0);
		updateLinksOfEntity(entity, true);
	}

	/**
	 * Hiding uses change code 2 on the entity and its links, while showing uses code 0.
	 */
	public void makeInvisibleEntity(XRefMVEntity entity, int versionType) {
		entity.setVisible(false);
		this.versionType = versionType;
		fireEntityChanged(entity, 2);
		updateLinksOfEntity(entity, false);
	}

	/**
	 * Hiding always just hides the entity's current links. Showing calls the connector only while
	 * the links-loaded flag is false, and otherwise shows the known links again.
	 */
	public void updateLinksOfEntity(XRefMVEntity entity, boolean visible) {
		if (entity.isLinksLoaded() || !visible) {
			List<XRefMVLink> linksForEntity = entity.getLinks();
			for (int i = 0; i < linksForEntity.size(); i++) {
				XRefMVLink link = linksForEntity.get(i);
				if (visible) {
					link.setVisible(true);
					fireLinkChanged(link, 0);
				} else {
					link.setVisible(false);
					fireLinkChanged(link, 2);
				}
			}
		} else {
			createLinkFromEntity(entity);
		}
	}

	/**
	 * New links go into a scratch collection first and are then merged by endpoint key: an unknown
	 * link is added and fired if visible, and a known one is reused, made visible and fired. A
	 * link is marked entirely visible when both ends share a parent functional item and both are
	 * visible.
	 */
	protected void createLinkFromEntity(XRefMVEntity entity) {
		XRefMVLinks newLinks = new XRefMVLinks();
		this.mvQuery.executeQuery(entity, queryLevel, null, getEntities(), newLinks, this.versionType);

		for (int i = 0; i < newLinks.count(); i++) {
			XRefMVLink link = (XRefMVLink) newLinks.items(i);
			if (link.haveSameParentFunctionalItem()) {
				if(link.getSourceEntity().isVisible() && link.getTargetEntity().isVisible()) {
					link.setEntirelyVisible(true);
				}
			}
			if (!getLinks().isLinkExist(link)) {
				getLinks().addItem(link);
				if (link.isVisible()) {
					fireLinkChanged(link, 0);
				}
			} else {
				XRefMVLink l = getLinks().getSameLink(link);
				l.setVisible(true);
				fireLinkChanged(l, 0);
			}
		}
		// Refresh the links of the entity that are not entirely visible.
		List<XRefMVLink> linksForEntity = entity.getLinks();
		for (int i = 0; i < linksForEntity.size(); i++) {
			XRefMVLink link = linksForEntity.get(i);
			if (!link.isEntirelyVisible) {
				fireLinkChanged(link, 0);
			}
		}
	}

	@Override
	public void removeEntity(AbstractXRefEntity entity) {
		if (entity instanceof XRefMVEntity) {
			removeEntity((XRefMVEntity) entity);
		}
	}

	public void removeEntity(XRefMVEntity entity) {
		int pos = indexOfEntity(entity);
		if (pos == -1) {
			return;
		} else {
			// Uses the stored instance, because the loop below matches link ends to it by
			// reference.
			XRefMVEntity e = (XRefMVEntity) entities.items(pos);

			// Iterates backwards so deleting at i does not shift the indexes still to visit. Links
			// go before the entity, so listeners see the link removals first. Each leaves the
			// links' index too, so showing the entity again adds its links back.
			for (int i = links.count() - 1; i >= 0; i--) {
				XRefMVLink l = (XRefMVLink) links.items(i);
				if ((l.getSourceEntity() == e) || (l.getTargetEntity() == e)) {
					fireLinkChanged(l, 2);
					getLinks().map.remove(l.getSourceEntity().getLinkedComponent().getStringIdentifier().concat(l.getTargetEntity().getLinkedComponent().getStringIdentifier()));
					links.delete(i);
				}
			}
			fireEntityChanged(e, 2);
			entities.delete(pos);
		}
	}

	public XRefMVQuery getMvQuery() {
		return mvQuery;
	}

	public int getVersionType() {
		return versionType;
	}

	/**
	 * Keeps the query's source entities the same collection as the graph's.
	 */
	public void setEntities(XRefMVEntities entities) {
		this.entities = entities;
		this.mvQuery.setSourceEntities(entities);
	}

	public void setLinks(XRefMVLinks links) {
		this.links = links;
		this.mvQuery.setLinks(links);
	}

}
