package com.valmera.core.model.xref.entity;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xref.entity.impl.XRefRoot;

/**
 * Encapsulation of a collection of {@link AbstractXRefEntity}, optionally under a {@link XRefRoot} item.
 * 
 */
public abstract class AbstractXRefEntities extends CoreCollection {
	/**
	 * Default level at which add any object.
	 */
	protected int defaultlevel = 1;
	
	/**
	 * Created for every instance, but it joins the list only in non-flat mode.
	 */
	XRefRoot root = new XRefRoot();

	/**
	 * Create a non-flat list.
	 */
	public AbstractXRefEntities() {
		this(false);
	}
	
	/**
	 * Create a list both capable of receiving a linked {@link AbstractXRefEntity } object and it's 
	 * dependencies, or directly expressed {@link AbstractXRefEntity } dependencies.
	 * @param flat if the result is expected to be a flat list of items.
	 */
	public AbstractXRefEntities(boolean flat) {
		super();
		if (!flat) {
			// Added through super.addItem, so the override below does not set its level. Later
			// items get level 2, one below it.
			super.addItem(root);
			defaultlevel = 2;
		}
	}

	/**
	 * Remove the {@link XRefRoot} premier item from the list. It only if it is the case.
	 */
	public void flattern() {
		// On an empty list nothing changes, not even the level. Items added earlier keep the level
		// they were given.
		if (count() > 0) {
			if (items(0) instanceof XRefRoot) {
				delete(0);
			}
			defaultlevel = 1;
		}
	}
	
	@Override
	public void addItem(IArcadCollectionItem c) {
		super.addItem(c);
		c.setLevel(defaultlevel);
	}
}
