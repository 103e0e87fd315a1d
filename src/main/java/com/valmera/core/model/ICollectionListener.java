/*
 * Callback contract notified when a collection's items are added, changed, removed, or all
 * cleared.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public interface ICollectionListener {
	
	void collectionItemAdded( IArcadCollectionItem item);
	
	void collectionItemChanged(IArcadCollectionItem item);
	
	void collectionItemRemoved(IArcadCollectionItem item);
	
	void collectionCleared();
}
