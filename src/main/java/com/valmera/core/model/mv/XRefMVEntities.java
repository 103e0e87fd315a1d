package com.valmera.core.model.mv;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MVConnector;
import com.valmera.core.model.Component;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;

import java.util.HashMap;

public class XRefMVEntities extends XRefGenericEntities{
	private MVConnector connector;
	
	// Mapping between a component and its entity mapped ; each component belongs to one, and only one, entity
	protected HashMap<String, XRefMVEntity> mapComponentToEntity = new HashMap<String, XRefMVEntity>();
	
	// Mapping between an entity functional value and the entity mapped
	protected HashMap<String, XRefMVEntity> mapFIToEntity = new HashMap<String, XRefMVEntity>();
	
	/**
	 * Default constructor
	 */
	public XRefMVEntities() {
		super();
		flattern();
	}
	
	@Override
	public void addItem(IArcadCollectionItem c) {
		if (c instanceof XRefMVEntity){
			XRefMVEntity e = (XRefMVEntity)c;
			// The parent is found only through mapFIToEntity, so a parent entity must be added
			// before its children.
			super.addItem(e);
			
			// We need to attach functional item entities to their corresponding parent
			// Remark this allows us to recreate the functional tree
			attachParentAndChildren(e);
			
			e.setConnector(getConnector());
			
			// complete the lists
			completeLists(e);
		}
	}
	
	public void add(XRefMVEntity e){
		// If this entity has no parent and is not an application functional item,
		// create it through a hierarchical way
		if((e.getParentFunctionalItem() == null) && (e.getType() != XRefMVEntity.FUNCTIONAL_ITEM || e.getLinkedFunctionalItem().getLevel() != 0)){
			addItem(e);
		}
		// Else, add it directly
		else{
			super.addItem(e);
		}
		// This also runs after addItem, which has already filled the maps; the repeated put writes
		// the same entry again.
		completeLists(e);
	}
	
	/**
	 * This method complete the two lists: mapComponentToEntity and mapFIToEntity
	 * @param e
	 */
	private void completeLists(XRefMVEntity e) {
		// between a component and its entity mapped
		if(e.getType() == XRefMVEntity.COMPONENT){
			mapComponentToEntity.put(e.getLinkedComponent().getStringIdentifier(), e);
		}
		// between an entity functional value and the entity mapped
		else{
			mapFIToEntity.put(e.getLinkedFunctionalItem().getFunctionalValue(true), e);
		}
	}
	
	/**
	 * Bypasses attachParentAndChildren: the parent is taken from parentItem, which must be
	 * non-null, using its trimmed functional value.
	 */
	public void add(IArcadCollectionItem c, FunctionalItem parentItem) {
		if (c instanceof XRefMVEntity){
			XRefMVEntity e = (XRefMVEntity)c;
			e.setParent(this);
			e.setLevel(defaultlevel);
			// This adds straight to the underlying list without going through the superclass
			// addItem.
			getList().add(e);
			XRefMVEntity parentFI = searchEntity(parentItem.getFunctionalValue(true).trim());
			if(parentFI != null)
				e.setParentFunctionalItem(parentFI);
			
			e.setConnector(getConnector());
			
			// complete the lists
			completeLists(e);
		}
	}
	
	@Override
	public void insert(int index, IArcadCollectionItem c) {
		if (c instanceof XRefMVEntity){
			XRefMVEntity e = (XRefMVEntity)c;
			super.insert(index, e);

			// We need to attach functional item entities to their corresponding parent
			// Remark this allows us to recreate the functional tree
			attachParentAndChildren(e);
			
			e.setConnector(getConnector());
			
			// complete the lists
			completeLists(e);
		}
	}
	
	/**
	 * This method attaches an XRefMVEntity to its parent
	 * @param entity
	 */
	private void attachParentAndChildren(XRefMVEntity entity) {
		
		XRefMVEntity parentFI = null;
		
		// If the current entity is a functional item and has no parent then
		// attach this functional item to its corresponding parent
		if((entity.getType() == XRefMVEntity.FUNCTIONAL_ITEM) && (entity.getParentFunctionalItem() == null)){
			FunctionalItem item = entity.getLinkedFunctionalItem();
			if(item.getLevel() != 0){
				String parentFunctionalValue = null;
				// The parent value is built by joining trimmed codes. For example, application
				// "APP ", sub-system "SS" and a level-2 item give "APPSS"; a level-3 item with
				// function "FN" gives "APPSSFN".
				switch(item.getLevel()){
				
					// This case corresponds to the first level of functional item (Sub-System)
					case 1:
						// Create the functional value of the corresponding application
						parentFunctionalValue = (item.getApplicationCode().trim());
						break;
						
						//	This case corresponds to the second level of functional item (Function)
					case 2:
						
						// Create the functional value of the corresponding sub-system
						parentFunctionalValue = (item.getApplicationCode().trim()).concat(item.getSubSystemName().trim());
						break;
						
					case 3:
						
						// Create the functional value of the corresponding function
						parentFunctionalValue = (item.getApplicationCode().trim()).
								concat(item.getSubSystemName().trim()).concat(item.getFunctionName().trim());
						break;
						
					default:
						break;
				}
				// Search the parent of the current entity
				parentFI = searchEntity(parentFunctionalValue);
				// If the parent exists then attach the current entity to its parent
				if (parentFI != null)
					entity.setParentFunctionalItem(parentFI);
			}
		}
	}
	
	/**
	 * This method returns the main functional item relative to a component
	 * @param c: corresponding Component for which we wish to return the main functional item
	 * @return the main functional item
	 */
	public static FunctionalItem getMainFunctionalItemForComponent(Component c){
		FunctionalItems items = c.getFilteredFuntionalTree();
		for(int i=0; i<items.count(); i++){
			FunctionalItem item = (FunctionalItem)items.items(i);
			if(item.isMainLink())
				return item;
		}
		return null;
	}
	
	/**
	 * This method allows to search an entity representing a functional item having a certain functional value
	 * @param functionalValue : FunctionalValue of the item to search
	 * @return the corresponding Entity or NULL if not found
	 */
	public XRefMVEntity searchEntity(String functionalValue){
		return this.mapFIToEntity.get(functionalValue);
	}
	
	public ArcadConnector getConnector() {
		// On first use this falls back to the shared MV connector from ArcadConnectorContainer.
		if(connector == null)
			setConnector(ArcadConnectorContainer.getMVConnector());
		return connector;
	}

	public void setConnector(MVConnector connector) {
		this.connector = connector;
	}

	private XRefMVEntities getEntitiesByType(boolean byComponent) {
		XRefMVEntities entities = new XRefMVEntities();
		int type;
		if(byComponent==true)
			type=0;
		else
			type=1;
		
		for(int i=0;i<count(); i++){
			XRefMVEntity entity = (XRefMVEntity)items(i);
			if (entity.getType()== type){
				entities.add(entity);
			}
		}
		return entities;
	}
	
	public XRefMVEntity getEntityForThisComponent(Component c, XRefMVEntity parentFI){
		
		// Search the entity representing the component through the set of
		// mapped components
		XRefMVEntity result = mapComponentToEntity.get(c.getStringIdentifier());
		if (result != null) {
			XRefMVEntity parentFIOfResult = result.getParentFunctionalItem();
			// Only one entity is stored per component, so if it sits under a different parent, the
			// result is null.
			if(parentFIOfResult != null && parentFIOfResult.equals(parentFI))
				return result;
		}
		return null;
	}
	
	public XRefMVEntity getEntityForThisComponent(Component c){
		return mapComponentToEntity.get(c.getStringIdentifier());
	}
	
	public void addAll(XRefMVEntities newEntities) {
		XRefMVEntity newEntity;
		for(int i=0;i<newEntities.count();i++){
			newEntity=(XRefMVEntity)newEntities.items(i);
			// Goes through add, so entities must be ordered with parents before their children for
			// attachment to succeed.
			add(newEntity);
		}
	}

	public XRefMVEntities getApplications(){
		XRefMVEntities result = new XRefMVEntities();
		for(int i=0;i<count(); i++){
			XRefMVEntity entity = (XRefMVEntity)items(i);
			// Applications are functional item entities whose item is at level 0.
			if (entity.getType()== XRefMVEntity.FUNCTIONAL_ITEM && entity.getLinkedFunctionalItem().getLevel() == 0){
				result.add(entity);
			}
		}
		return result;
	}
	
	public void setAllVisibilityChange( boolean b){
		for(int i=0;i<count();i++){
			XRefMVEntity e=(XRefMVEntity)items(i);
			e.setVisibilityChange(b);
			e.setChildrenVisibilityChange(b);
			// Recurses into child collections so the whole tree gets the same flags.
			if(e.getChildren()!=null)
				e.getChildren().setAllVisibilityChange(b);
		}
	}
}
