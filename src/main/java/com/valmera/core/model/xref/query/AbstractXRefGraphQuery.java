package com.valmera.core.model.xref.query;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.model.ArcadListenerList;
import com.valmera.core.model.IProgressAction;
import com.valmera.core.model.xref.IXRefQueryAndParameterProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.IXRefEntityChanged;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.IXRefLinkChanged;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

import java.util.ArrayList;

/**
 * Abstract class defining an entity and links structure. It manages a list of cross-reference queries and recompute link between entities for given list of entity.
 * <p>
 * This structure is only designed to add predefined queries. It is not designed to according to user inputs.
 *
 */
public abstract class AbstractXRefGraphQuery implements IXRefQueryAndParameterProvider {
	
	/** Listeners management. */
	ArcadListenerList linkListener = new ArcadListenerList(1);
	ArcadListenerList entityListener = new ArcadListenerList(1);
	ArcadListenerList progressListener = new ArcadListenerList(1);
	
	/** Generic Structure of Entities. */
	protected XRefGenericEntities entities = null;
	
	/** Generic Structure of Links. */
	protected XRefGenericLinks links = null;
	
	/** Default query Level. */
	protected XRefQueryLevel queryLevel = null;
	
	/** List of cross-reference queries. */
	protected ArrayList queries = new ArrayList();
	
	/**
	 * Constructor
	 * @param queryLevel
	 */
	public AbstractXRefGraphQuery(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
		// queryLevel is assigned first, so overrides may read it. They run before subclass fields
		// are initialized, so they must not rely on them.
		entities = createEntities();
		links = createLinks();
	}
	
	/**
	 * Creates a list of entities. Can be redefined by sub-classes.
	 * @return an entity collection.
	 */
	protected XRefGenericEntities createEntities(){
		return new XRefGenericEntities(true);
	}
	
	/**
	 * Creates a list of Links. Can be redefined by sub-classes.
	 * @return a links collection.
	 */
	protected XRefGenericLinks createLinks(){
		return new XRefGenericLinks();
	}

	/**
	 * Executes an query for a given entity.
	 * @param query
	 * @param entity
	 */
	protected XRefResults executeQuery(AbstractXRefQuery query, AbstractXRefEntity entity){
		// The query is reused per entity. Its source list is replaced by this single entity, and
		// only that entity's results are returned.
		query.getSourceEntities().clear();
		query.getSourceEntities().addItem(entity);
		query.executeAll(true);
		return query.getResults(entity);
	}
	
	/**
	 * Test if a given link already exists
	 * @param src
	 * @param trg
	 * @param query
	 * @param link
	 * @return true if the link exists
	 */
	protected boolean existLink(AbstractXRefEntity src, AbstractXRefEntity trg, AbstractXRefQuery query, AbstractXRefLink link){
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			AbstractXRefEntity lsrc = l.getSourceEntity();
			AbstractXRefEntity ltrg = l.getTargetEntity();
			// Source and target are compared with equalsItem, but the query by identity. A link
			// found by an equal but different query object does not count.
			if(lsrc.equalsItem(src) && ltrg.equalsItem(trg) && (l.getQuery() == query)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests if a given entity has at least one link.
	 * @param entity
	 * @return true if a link starts or ends at the entity.
	 */
	private boolean hasLink(AbstractXRefEntity entity){
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			AbstractXRefEntity lsrc = l.getSourceEntity();
			AbstractXRefEntity ltrg = l.getTargetEntity();
			// Identity comparison, unlike existLink. An equal but distinct entity instance is not
			// matched.
			if((lsrc == entity) || (ltrg == entity)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Creates links from an entity for a given query.
	 * @param query
	 * @param entity
	 */
	protected void createLinkFromEntity(AbstractXRefQuery query, AbstractXRefEntity entity){
		XRefResults results = executeQuery(query, entity);
		for (int i = 0; i < results.count(); i++) {
			XRefResult result = (XRefResult)results.items(i);
			AbstractXRefLink link = result.getLink();
			AbstractXRefEntity targetEntity = result.getTargetEntity();
			// Results whose target is not already in the graph are dropped. So links only ever
			// join entities that are present.
			int pos = entities.findFirst(targetEntity);
			if(pos != -1){
				AbstractXRefEntity newEntity = (AbstractXRefEntity)entities.items(pos);
				// The target is replaced by the graph's own instance. Later identity checks in
				// hasLink, removeEntity and fromResults then match it.
				link.setTargetEntity(newEntity);
				link.setQuery(query);
				if(!existLink(entity, targetEntity, query, link)){
					links.addItem(link);
					fireLinkChanged(link, 0);
				}
			}
		}
		// Reset only after every result has been read.
		query.reset();
	}
	
	/**
	 * Creates links towards an entity for a given query.
	 * @param query
	 * @param entity
	 */
	protected void createLinkToEntity(AbstractXRefQuery query, AbstractXRefEntity entity){
		// The query is rerun with each graph entity as source, including the entity itself. That
		// is one execution per entity in the graph.
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity e = (AbstractXRefEntity)entities.items(i);
			
			fireOnAction(e);
			XRefResults results = executeQuery(query, e);
			for(int j = 0; j < results.count(); j++) {
				XRefResult result = (XRefResult)results.items(j);
				AbstractXRefLink link = result.getLink();
				AbstractXRefEntity targetEntity = result.getTargetEntity();
				// Only results pointing at the given entity count, compared with equalsItem.
				if(targetEntity.equalsItem(entity)){
					if(!existLink(e, targetEntity, query, link)){
						link.setTargetEntity(entity);
						link.setQuery(query);
						links.addItem(link);
						fireLinkChanged(link, 0);
						// At most one new link per scanned entity per call.
						break;
					}
				}
			}
			query.reset();
		}
	}
	
	/**
	 * Fires a linkChange.
	 * @param link
	 * @param action
	 */
	protected void fireLinkChanged(AbstractXRefLink link, int action){
		// A listener that throws a RuntimeException is removed, and the remaining listeners are
		// still called. Action codes used in this class are 0 for an addition and 2 for a removal.
		Object[] listeners = linkListener.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			IXRefLinkChanged l = (IXRefLinkChanged) listeners[i];
			try {
				l.onLinkChanged(link, action);
			} catch (RuntimeException e) {
				removeLinkListener(l);
			}
		}
	}
	
	/**
	 * Fires an entity change.
	 * @param entity
	 * @param action
	 */
	protected void fireEntityChanged(AbstractXRefEntity entity, int action){
		Object[] listeners = entityListener.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			IXRefEntityChanged l = (IXRefEntityChanged) listeners[i];
			try {
				l.onEntityChanged(entity, action);
			} catch (RuntimeException e) {
				removeEntityListener(l);
			}
		}
		
	}
	
	/**
	 * Fires a start action event.
	 * @param count
	 */
	protected void fireOnStartAction(int count){
		// A progress listener that throws a RuntimeException is removed, like a failing link or
		// entity listener.
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnStartAction(count);
			} catch (RuntimeException e) {
				removeProgressListener(l);
			}
		}
	}
	
	/**
	 * Fires an action event.
	 * @param element
	 */
	protected void fireOnAction(Object element){
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnAction(element);
			} catch (RuntimeException e) {
				removeProgressListener(l);
			}
		}
	}
	
	/**
	 * Fires an end action event.
	 */
	protected void fireOnEndAction(){
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnEndAction();
			} catch (RuntimeException e) {
				removeProgressListener(l);
			}
		}
	}
	
	protected int indexOfEntity(AbstractXRefEntity entity){
		for(int i = 0; i < entities.count(); i++){
			AbstractXRefEntity l = (AbstractXRefEntity)entities.items(i);
			// Identity match, unlike the findFirst lookup used by addEntity.
			if(l == entity)
				return i;
		}
		return -1;
	}
	
	protected int indexOfLink(AbstractXRefLink link){
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			if(l == link)
				return i;
		}
		return -1;
	}
	
	/**
	 * Adds a query in the current list of queries. 
	 * @param query
	 */
	public void addQuery(AbstractXRefQuery query){
		queries.add(query);
	}
	
	/**
	 * Adds and executes for a given entity all queries.
	 * @param entity
	 */
	public void addEntity(AbstractXRefEntity entity){
		// An entity already present by findFirst is ignored, and no events are fired.
		int pos = entities.findFirst(entity);
		if(pos == -1){
			
			// The total counts the entity about to be added. For example, 4 entities in the graph
			// give 5.
			fireOnStartAction(entities.count()+ 1);
			
			// Added before the query loops so that findFirst in createLinkFromEntity can resolve
			// it. createLinkToEntity also scans it as a source.
			entities.addItem(entity);
			
			fireEntityChanged(entity, 0);
			fireOnAction(entity);
			
			// Outgoing links for every query are built first, then incoming links for every query.
			for (int i = 0; i < queries.size(); i++) {
				AbstractXRefQuery query = (AbstractXRefQuery) queries.get(i);
				createLinkFromEntity(query, entity);
			}
			
			for (int i = 0; i < queries.size(); i++) {
				AbstractXRefQuery query = (AbstractXRefQuery) queries.get(i);
				createLinkToEntity(query, entity);
			}
			
			fireOnEndAction();
		}
	}
	
	/**
	 * Removes an entity from the current list.
	 * @param entity
	 */
	public void removeEntity(AbstractXRefEntity entity){
		int pos = indexOfEntity(entity);
		if(pos != -1){
			AbstractXRefEntity e = (AbstractXRefEntity)entities.items(pos);
			// Walks backwards so that deleting index i does not shift links not yet visited.
			for(int i = (links.count()-1); i >= 0; i--){
				AbstractXRefLink l = (AbstractXRefLink)links.items(i);
				if(l.getSourceEntity() == e || l.getTargetEntity() == e){
					// Listeners see the link while it is still in the list.
					fireLinkChanged(l, 2);
					links.delete(i);
				}
			}
			
			// Fired only after all links touching the entity are gone.
			fireEntityChanged(e, 2);
			entities.delete(pos);
		}
	}
	
	/**
	 * Adds a link from the current list
	 * @param link
	 */
	public void addLink(AbstractXRefLink link){
		int posSrc = indexOfEntity(link.getSourceEntity());
		int posTrg = indexOfEntity(link.getTargetEntity());
		// Both ends must be graph instances by identity. Otherwise the link is ignored and no
		// event fires.
		if(posSrc != -1 && posTrg != -1){
			links.addItem(link);
			fireLinkChanged(link, 0);
		}
	}
	
	/**
	 * Removes a link for a given entity. Can optionally be used to remove orphan entities
	 * @param link
	 * @param removeOrphanEntity
	 */
	public void removeLink(AbstractXRefLink link, boolean removeOrphanEntity){
		int pos = indexOfLink(link);
		if(pos != -1){
			// Deleted before the hasLink checks so that this link does not keep its own ends
			// alive. Orphan removal fires its events before this link's removal event.
			links.delete(pos);
			if(removeOrphanEntity){
				AbstractXRefEntity sourceEntity = link.getSourceEntity();
				AbstractXRefEntity targetEntity =link.getTargetEntity();
				if(!hasLink(sourceEntity)){
					removeEntity(sourceEntity);
				}
				if(!hasLink(targetEntity)){
					removeEntity(targetEntity);
				}
			}
			fireLinkChanged(link, 2);
		}
	}
	
	/**
	 * Returns a list of links for a given source entity.
	 * @param sourceEntity
	 * @return a list of {@link XRefResults}
	 */
	public XRefResults fromResults(AbstractXRefEntity sourceEntity){
		XRefResults results = new XRefResults();
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			// Identity comparison. Links from every query are included.
			if(link.getSourceEntity() == sourceEntity){
				AbstractXRefEntity entity = link.getTargetEntity();
				results.addItem(new XRefResult(entity, link));
			}
		}
		return results;
	}
	
	/**
	 * Returns a list of links towards a given entity.
	 * @param sourceEntity
	 * @return a list of {@link XRefResults}
	 */
	public XRefResults toResults(AbstractXRefEntity sourceEntity){
		XRefResults results = new XRefResults();
		for(int i = 0; i < links.count(); i++){
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			if(link.getTargetEntity() == sourceEntity){
				AbstractXRefEntity entity = link.getSourceEntity();
				results.addItem(new XRefResult(entity, link));
			}
		}
		return results;
	}
	
	/**
	 * Updates parameters and/or results of a given cross-reference query.
	 * @param parameters
	 */
	public void updateCallParameters(XRefParameters parameters){
		AbstractXRefQuery query = parameters.getParentQuery();
		if(query != null){
			/* remove obsolete links  and adds new links   */
			removeObsoleteLinks(query);
			addNewLinks(query);
			
			/* remove orphan entities */
			removeOrphanEntity();
		}
	}
	
	/**
	 * Removes entities with no link. 
	 */
	public void removeOrphanEntity(){
		// Backwards, because removeEntity deletes from entities.
		for(int i = entities.count()-1; i >=0; i--){
			AbstractXRefEntity entity = (AbstractXRefEntity)entities.items(i);
			if(!hasLink(entity)){
				removeEntity(entity);
			}
		}
	}
	
	/**
	 * Removes obsolete links (for instance if a link has just been deleted in the database. The query is 
	 * recomputed from scratch in order to find links which are no longer required.
	 * @param query the query used.
	 */
	public void removeObsoleteLinks(AbstractXRefQuery query){
		/* Remove existing links linked to query */
		for(int i = links.count()-1; i >= 0; i--){
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			// Entities are kept so that the recompute below can link them again.
			if(l.getQuery() == query)
				removeLink(l, false);
		}
		/* Allows recompute some needed links */
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity entity = (AbstractXRefEntity)entities.items(i);
			// Rebuilds this query's links in both directions for every remaining entity.
			createLinkFromEntity(query, entity);
			createLinkToEntity(query, entity);
		}
		
	}
	
	/**
	 * Looking for new links of a given query.
	 * @param query the query used.
	 */
	public void addNewLinks(AbstractXRefQuery query){
		ArrayList newLinks = new ArrayList();
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity entity = (AbstractXRefEntity)entities.items(i);
			XRefResults newResults = executeQuery(query, entity);
			
			for (int z = 0; z < newResults.count(); z++) {
				XRefResult result = (XRefResult)newResults.items(z);
				AbstractXRefEntity source = entity;
				AbstractXRefEntity target = result.getTargetEntity();
				if(!existLink(source, target, query, result.getLink())){
					int pos = entities.findFirst(target);
					// The target is replaced by the graph's own instance, as addLink requires both
					// link ends to be graph instances by identity.
					if(pos > -1){ // target entity is known
						result.getLink().setTargetEntity((AbstractXRefEntity)entities.items(pos));
						result.getLink().setQuery(query);
						addLink(result.getLink());
					}
				}
			}
		}
	}

	public void addLinkListener(IXRefLinkChanged listener) {
		linkListener.add(listener);
	}
	
	public void removeLinkListener(IXRefLinkChanged listener) {
		linkListener.remove(listener);
	}
	
	public void addEntityListener(IXRefEntityChanged listener) {
		entityListener.add(listener);
	}
	
	public void removeEntityListener(IXRefEntityChanged listener) {
		entityListener.remove(listener);
	}
	
	public void addProgressListener(IProgressAction listener) {
		progressListener.add(listener);
	}
	
	public void removeProgressListener(IProgressAction listener) {
		progressListener.remove(listener);
	}

	public XRefGenericEntities getEntities() {
		return entities;
	}

	public void setEntities(XRefGenericEntities entities) {
		this.entities = entities;
	}

	public XRefGenericLinks getLinks() {
		return links;
	}

	public void setLinks(XRefGenericLinks links) {
		this.links = links;
	}

	public XRefQueryLevel getQueryLevel() {
		return queryLevel;
	}
	
	@Override
	public void setQueryLevel(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
	}

	/**
	 * Used for diagnostic. Logs the links between entities as diagnostic messages.
	 */
	public void print() {
		// One line per link, grouped in entity order. Links whose source is not in entities are
		// not printed.
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity src = (AbstractXRefEntity)entities.items(i);
			for (int j = 0; j < links.count(); j++) {
				AbstractXRefLink l = (AbstractXRefLink)links.items(j);
				if(l.getSourceEntity() == src){
					AbstractXRefEntity trg = l.getTargetEntity();
					String msg = src.getLabel() + "  --->  " + trg.getLabel();
					MessageManager.logDiagnostic(msg);
				}
			}
		}
	}

	@Override
	public AbstractXRefEntities getSourceEntities() {
		return getEntities();
	}

	@Override
	public XRefQueryLevel getXRefQueryLevel() {
		return getQueryLevel();
	}

	@Override
	public XRefParameters parameterListAt(int index) {
		// Only queries with call parameters are counted. nb starts at -1 so the first such query
		// gets index 0. Example: queries [A without, B with, C with] map index 0 to B and 1 to C.
		// Index 2 returns null.
		int nb = -1;
		for (int i = 0; i < queries.size(); i++) {
			AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
			if(query.hasCallParameters()) nb++;
			if(nb == index){
				return query.getCallParameters();
			}
		}
		return null;
	}

	@Override
	public int parameterListCount() {
		// Must count the same queries that parameterListAt indexes.
		int nb = 0;
		for (int i = 0; i < queries.size(); i++) {
			AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
			if(query.hasCallParameters()) nb++;
		}
		return nb;
	}
}
