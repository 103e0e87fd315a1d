/*
 * Wraps either a Component or a FunctionalItem as a node of a cross-reference graph, and the
 * constructor that runs fixes the type every accessor branches on. Functional items form a tree
 * through parentFunctionalItem and the lazily created children collection. A functional item's
 * links are gathered from the links of its children. Visibility changes set flags on the entity
 * and on each ancestor so a caller can find what changed. Links, relays and linked entities are
 * added without duplicates, and the loaded flags are only stored here for callers such as the
 * graph query to read.
 */
package com.valmera.core.model.mv;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.connectors.MVConnector;
import com.valmera.core.model.Component;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.IVisualModelEntity;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

import java.util.ArrayList;
import java.util.List;

public class XRefMVEntity extends AbstractXRefEntity implements IComponentLinked, IVisualModelEntity, IEntityIdentifier {

	/**
	 * Values of type, set by the constructor that runs; no setter here changes it.
	 */
	public final static int COMPONENT = 0;
	public final static int FUNCTIONAL_ITEM = 1;

	protected int type;
	
	// The links of the entity are loaded.
	protected boolean linksLoaded = false;
	
	protected boolean componentsLoaded = false;
	protected boolean impactLoaded = false;
	
	/*
	 * Whether the compartment related to the functional item (if it is one)
	 * is displayed.
	 */
	protected boolean showCompartment = true;
	/*
	 * Entities shown in the compartment of the current entity.
	 */
	protected XRefMVEntities compartmentEntities = new XRefMVEntities();;

	// Parent functional item of the entity.
	protected XRefMVEntity parentFunctionalItem = null;
	// If the entity is a functional item, it contains children entity
	// functional item of the entity.
	protected XRefMVEntities children = null;

	// Whether the entity is visible.
	protected boolean visible = true;
	// Set when the visibility of the entity has changed.
	protected boolean visibilityChange = false;
	/**
	 * Set on an ancestor whenever a descendant's visibility flips, through setVisible and the
	 * recursive setChildrenVisibilityChange.
	 */
	protected boolean childrenVisibilityChange = false;

	// List of all linked entities
	protected XRefMVEntities linkedEntities = new XRefMVEntities();
	// List of relays of the entity.
	protected MVRelays relays = new MVRelays();
	// List of all links.
	protected List<XRefMVLink> links = new ArrayList<XRefMVLink>();

	public XRefMVEntity(Component linkedComponent) {
		super(linkedComponent);
		this.type = COMPONENT;
	}

	public XRefMVEntity(FunctionalItem linkedFunctionalItem) {
		super(linkedFunctionalItem);
		this.type = FUNCTIONAL_ITEM;
	}

	public int getType() {
		return type;
	}

	@Override
	public Component getLinkedComponent() {
		// An entity wrapping a functional item returns null here.
		if (type == COMPONENT) {
			return (Component) getEntity();
		}
		return null;
	}

	public FunctionalItem getLinkedFunctionalItem() {
		if (type == FUNCTIONAL_ITEM) {
			return (FunctionalItem) getEntity();
		}
		return null;
	}

	@Override
	public AbstractXRefEntity assign() {
		if (type == COMPONENT) {
			// Builds a new entity around a duplicate of the wrapped object, so the copy starts
			// with fresh links, relays, children and flags instead of sharing these.
			return new XRefMVEntity((Component) getLinkedComponent().duplicate());
		}
		return new XRefMVEntity((FunctionalItem) getLinkedFunctionalItem().duplicate());
	}

	public boolean isLinksLoaded() {
		return linksLoaded;
	}

	public void setLinksLoaded(boolean impactLoaded) {
		this.linksLoaded = impactLoaded;
	}

	public XRefMVEntity getParentFunctionalItem() {
		return parentFunctionalItem;
	}

	/**
	 * Created on first request only for functional items; a component returns null unless
	 * setChildren was called.
	 */
	public XRefMVEntities getChildren() {
		if ((children == null) && (type == FUNCTIONAL_ITEM)) {
				XRefMVEntities result = new XRefMVEntities();
				children = result;
		}
		return children;
	}

	/**
	 * Also adds this entity to the parent's children unless an equal one is already there, so the
	 * parent must be a functional item or have children set, because getChildren returns null for
	 * a component.
	 */
	public void setParentFunctionalItem(XRefMVEntity parentFunctionalItem) {
		this.parentFunctionalItem = parentFunctionalItem;
		XRefMVEntities parentChildren = parentFunctionalItem.getChildren();
		if (parentChildren.findFirst(this) == -1) {
			parentChildren.add(this);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Flags change only on a real change: hiding an entity that is already hidden leaves
	 * visibilityChange and the ancestors untouched.
	 */
	public void setVisible(boolean visible) {
		if (visible != this.visible) {
			this.visible = visible;
			this.visibilityChange = true;
			if (parentFunctionalItem != null) {
				parentFunctionalItem.setChildrenVisibilityChange(true);
			}
		}
	}

	public void setVisibilityChange(boolean visibilityChange) {
		this.visibilityChange = visibilityChange;
	}

	public boolean isComponentsLoaded() {
		return componentsLoaded;
	}

	public void setComponentsLoaded(boolean componentLoaded) {
		this.componentsLoaded = componentLoaded;
	}

	@Override
	public MVConnector getConnector() {
		return ArcadConnectorContainer.getMVConnector();
	}

	/**
	 * Components compare through the wrapped component's equalsItem, and functional items compare
	 * by functional value ignoring case, so "AB" and "ab" match; entities of different type never
	 * match.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof XRefMVEntity) {
			XRefMVEntity entity = (XRefMVEntity) item;
			if (entity.getType() == type) {
				if (type == COMPONENT) {
					return getEntity().equalsItem(entity.getEntity());
				} else {
					return getLinkedFunctionalItem().getFunctionalValue().equalsIgnoreCase(entity.getLinkedFunctionalItem().getFunctionalValue());
				}
			}
		}
		return false;
	}

	public XRefMVEntities getLinkedEntities() {
		return linkedEntities;
	}

	public void addLinkedEntity(XRefMVEntity entity) {
		if (linkedEntities.findFirst(entity) == -1) {
			linkedEntities.add(entity);
		}
	}

	public boolean isImpactLoaded() {
		return impactLoaded;
	}

	public void setImpactLoaded(boolean impactLoaded) {
		this.impactLoaded = impactLoaded;
	}

	public MVRelays getRelays() {
		return relays;
	}

	public void addRelay(MVRelay relay) {
		if (relays.findFirst(relay) == -1) {
			relays.addItem(relay);
		}
	}
	
	/**
	 * The level picks the name part: 0 application code, 1 subsystem, 2 function, 3 sub-function,
	 * and any other level gives an empty string.
	 */
	public String getName() {
		if (type == COMPONENT) {
			return getLinkedComponent().getName();
		}
		FunctionalItem item = getLinkedFunctionalItem();
		switch (item.getLevel()) {
			case 0:
				return item.getApplicationCode();
			case 1:
				return item.getSubSystemName();
			case 2:
				return item.getFunctionName();
			case 3:
				return item.getSubFunctionName();
		}
		return "";
	}
	
	public String getDescription() {
		if (type == COMPONENT) {
			return getLinkedComponent().getDescription();
		}
		return getLinkedFunctionalItem().getDescription();
	}
	
	/**
	 * Walks up the parent chain with equalsItem, so only strict ancestors count: an entity is not
	 * a child of itself, and a root always returns false.
	 */
	public boolean isChildOf(XRefMVEntity fi) {
		XRefMVEntity tmpFI = getParentFunctionalItem();
		while (tmpFI != null) {
			if (tmpFI.equalsItem(fi)) {
				return true;
			}
			tmpFI = tmpFI.getParentFunctionalItem();
		}
		return false;
	}

	public boolean isShowCompartment() {
		return showCompartment;
	}

	public void setShowCompartment(boolean showCompartment) {
		this.showCompartment = showCompartment;
	}

	public XRefMVEntities getCompartmentEntities() {
		return compartmentEntities;
	}

	public void setCompartmentEntities(XRefMVEntities entities) {
		compartmentEntities = entities;
	}

	public boolean isVisibilityChange() {
		return visibilityChange;
	}

	/**
	 * A component returns its own list, so changing the result changes the entity. A functional
	 * item returns a new list built recursively from its children, empty when it has none;
	 * children holding 2 and 3 links give 5 entries, repeating any link shared by both.
	 */
	public List<XRefMVLink> getLinks() {
		if (type == COMPONENT) {
			return this.links;
		}
		ArrayList<XRefMVLink> result = new ArrayList<XRefMVLink>(); 
		if (children != null) { 
			for (int i = 0; i < children.count(); i++) {
				List<XRefMVLink> links = ((XRefMVEntity) children.items(i)).getLinks();
				result.addAll(links);
			}
			return result;
		}
		return result;
	}

	public void addLink(XRefMVLink link) {
		// Duplicates are found with List.contains, which uses equals rather than equalsItem.
		if (!links.contains(link)) {
			links.add(link);
		}
	}

	@Override
	public String getIdentifier() {
		if (type == COMPONENT) {
			return getLinkedComponent().getStringIdentifier();
		}
		// The functional value is trimmed, so surrounding spaces do not appear in a functional
		// item's identifier.
		return getLinkedFunctionalItem().getFunctionalValue().trim();
	}

	public void setChildren(XRefMVEntities children) {
		this.children = children;
	}

	public void setLinkedEntities(XRefMVEntities linkedEntities) {
		this.linkedEntities = linkedEntities;
	}

	public void setLinks(List<XRefMVLink> links) {
		this.links = links;
	}

	public void setRelays(MVRelays relays) {
		this.relays = relays;
	}

	public boolean isChildrenVisibilityChange() {
		return childrenVisibilityChange;
	}

	/**
	 * Recurses up to the root and writes the same value on every ancestor, so clearing the flag on
	 * one entity also clears it on all its ancestors.
	 */
	public void setChildrenVisibilityChange(boolean childrenVisibilityChange) {
		this.childrenVisibilityChange = childrenVisibilityChange;
		if(parentFunctionalItem != null) {
			parentFunctionalItem.setChildrenVisibilityChange(childrenVisibilityChange);
		}
	}
}
