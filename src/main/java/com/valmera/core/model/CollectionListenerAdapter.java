/*
 * Gives empty bodies for every collection callback, so a listener overrides only the ones it
 * needs.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class CollectionListenerAdapter implements ICollectionListener {

	public void collectionItemAdded(IArcadCollectionItem item) {}
	public void collectionItemChanged(IArcadCollectionItem item) {}
	public void collectionItemRemoved(IArcadCollectionItem item) {}
	public void collectionCleared() { }
	
}
