package com.valmera.core.model.mv;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.IVisualModelEntity;

public class MVRelay extends CoreEntity implements IVisualModelEntity, IEntityIdentifier{

	protected XRefMVLinks links=new XRefMVLinks();
	protected CoreCollection entities=new CoreCollection();
	protected XRefMVEntity container;
	protected MVRelay pipeRelay;
	protected String id;
	
	/**
	 * The container must be non-null, because the relay registers itself with it during
	 * construction.
	 */
	public MVRelay(XRefMVEntity container){
		super();
		this.container = container;
		container.addRelay(this);
	}
	
	public void add(XRefMVLink link){
		if(isUnique(link))
			this.links.addItem(link);
	}
	
	/**
	 * Two links count as duplicates when both their source and target entities match by
	 * equalsItem.
	 */
	public boolean isUnique(XRefMVLink link){
		for(int i=0; i<this.links.count(); i++){
			XRefMVLink l=(XRefMVLink) this.links.items(i);
			if(link.getSourceEntity().equalsItem(l.getSourceEntity()) && link.getTargetEntity().equalsItem(l.getTargetEntity()))
				return false;
		}
		return true;
	}
	
	/**
	 * 
	 * This method allows to add one entity to the relay entities
	 * 
	 * @param entity
	 */
	public void addEntity(CoreEntity entity){
		if( isUniqueEntity(entity)){
			this.entities.addItem(entity);
		}
	}
	
	/**
	 * This method checks if the entity passed in parameter belongs to the list
	 * of the entities of the relay
	 * 
	 * @param entity
	 * @return TRUE if the entity passed in parameter doesn't belong to the list
	 * 		   of the entities of the relay ; FALSE otherwise
	 */
	public boolean isUniqueEntity(ArcadEntity entity){
		for(int i=0;i<entities.count();i++){
			if(entity.equalsItem((ArcadEntity) entities.items(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * This method removes an entity from the list of relay contained entities
	 * 
	 * @param entity
	 */
	public void removeEntity(CoreEntity entity){
		// Only the first matching entity is removed.
		for(int i=0;i<entities.count();i++){
			if(entity.equalsItem((CoreEntity) entities.items(i))){
				entities.delete(i);
				break;
			}
		}
	}
	

	public String getLabel() {
		return null;
	}

	public XRefMVEntity getContainer() {
		return container;
	}

	public CoreCollection getEntities() {
		return entities;
	}

	public XRefMVLinks getLinks() {
		return links;
	}

	public MVRelay getPipeRelay(){
		// The result is cached once found. If several entities are relays, the last one wins.
		// Later changes to the entities do not reset the cache, and a null result is searched for
		// again on the next call.
		if(pipeRelay==null){
			for(int i=0;i<this.entities.count();i++){
				CoreEntity e=(CoreEntity)this.entities.items(i);
				if(e instanceof MVRelay)
					pipeRelay=(MVRelay)e;
			}
		}
		return pipeRelay;
	}
	
	public String getIdentifier() {
		// Identifiers are concatenated without a separator, so the order of the links changes the
		// result.
		StringBuilder buf = new StringBuilder(container.getIdentifier());
		for(int i =0; i<links.count(); i++){
			buf.append(((XRefMVLink)links.items(i)).getIdentifier());
		}
		return buf.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * WARNING: Becarefull this method can initiate dissociation between the entities list and the object itself.
	 * One Solution is to get() the object, then modify it then set() it back.
	 */
	public void setEntities(CoreCollection entities) {
		this.entities = entities;
	}

	/**
	 * WARNING: Becarefull this method can initiate dissociation between the entities list and the object itself.
	 * One Solution is to get() the object, then modify it then set() it back.
	 */
	public void setLinks(XRefMVLinks links) {
		this.links = links;
	}

	/**
	 * WARNING: be careful when setting a relay as pipe Relay. see: {@link MVRelay#setEntities(CoreCollection)}
	 * 
	 */
	public void setPipeRelay(MVRelay pipeRelay) {
		this.pipeRelay = pipeRelay;
	}
}
