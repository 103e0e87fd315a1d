package com.valmera.core.collections;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.model.ICollectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This component is a ArcadCollection with a collection listeners manager.
 */
public class CoreCollection extends ArcadCollection {

	protected ArrayList<ICollectionListener> collectionListeners = new ArrayList<ICollectionListener>();
	
	/**
	 * Codes understood by fireEvent; any other code notifies no listener.
	 */
	protected static final int EVENT_ADD = 0;
	protected static final int EVENT_CHANGE = 1;
	protected static final int EVENT_REMOVE = 2;
	protected static final int EVENT_CLEAR = 3;
	
	@Override
	public void add(IArcadCollectionItem item) {
		// The event fires after the item is stored, so listeners find it in the collection.
		super.add(item);
		doAfterItemsAdded(item);
	}

	/**
	 * Same as {@link #add(IArcadCollectionItem)}.
	 */
	public void addItem(IArcadCollectionItem item) {
		// This goes through add, so subclass overrides of add apply and exactly one add event
		// fires.
		add(item);
	}
	
	protected void doAfterItemsAdded(IArcadCollectionItem... items) {
		for (IArcadCollectionItem item: items) {
			fireItemAdded(item);
		}
	}
	
	@Override
	public void insert(int index, IArcadCollectionItem item) {
		super.insert(index, item);
		doAfterItemsAdded(item);
	}
	
	@Override
	protected void doAfterItemsRemoved(IArcadCollectionItem... items) {
		for (IArcadCollectionItem item: items) {
			fireItemRemoved(item);
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		// One clear event is sent instead of one remove event per item.
		fireCollectionCleared();
	}
	
	public Object clone() throws CloneNotSupportedException {		
		CoreCollection result = (CoreCollection) super.clone();
		
		// Shallow copies: the clone can add or remove items and listeners on its own, but the
		// items and listener objects stay shared.
		result.list		  = (ArrayList<IArcadCollectionItem>)		list.clone();
		result.collectionListeners = (ArrayList<ICollectionListener>)	collectionListeners.clone();
		
		return result;
	}
	
	public void setList(List<? extends IArcadCollectionItem> newList) {
		this.list = new ArrayList<IArcadCollectionItem>(newList);
	}

	/*
	 * Collection listener management
	 */
	
	/**
	  * Adds a collection listener to the collection.
	 * The new listener is added only if it is not already in that collection.
	 * @param listener the new {@link ICollectionListener} to add. 
	 * @see #removeCollectionChangedListener(ICollectionListener)
	 */
	public void addCollectionChangedListener(ICollectionListener listener) {
		// Uses equals, so a repeated registration is ignored and each listener hears an event
		// once.
		if (!collectionListeners.contains(listener)) {
			collectionListeners.add(listener);
		}
	}
	
	
	/**
	 * Removes a listener from the collection, if it is present in the listeners list.
	 * Else does nothing.
	 * @param listener the {@link ICollectionListener} asked for removing
	 * @see #addCollectionChangedListener(ICollectionListener)
	 */
	public void removeCollectionChangedListener(ICollectionListener listener) {
		collectionListeners.remove(listener);
	}
	
	/*
	 * Listener trigger methods
	 */	
	
	
	public void fireItemAdded(IArcadCollectionItem item) {
		fireEvent(EVENT_ADD,  item);
	}


	public void fireItemChanged(IArcadCollectionItem item) {
		fireEvent(EVENT_CHANGE,  item);
	}

	
	public void fireItemRemoved(IArcadCollectionItem item) {
		fireEvent(EVENT_REMOVE,  item);
	}


	public void fireCollectionCleared() {
		fireEvent(EVENT_CLEAR);
	}
	
	
	protected void fireEvent(int event) {
		// Clear events carry no item, so null is passed.
		fireEvent(event, null);
	}

	protected void fireEvent(int event, IArcadCollectionItem item) {
		if (collectionListeners.isEmpty()) {
			return;
		}
		// notifies each registered listener
		for (int i = 0; i < collectionListeners.size(); i++) {
			switch (event) {
				case EVENT_ADD:
					collectionListeners.get(i).collectionItemAdded(item);
					break;
				case EVENT_CHANGE:
					collectionListeners.get(i).collectionItemChanged(item);
					break;
				case EVENT_REMOVE:
					collectionListeners.get(i).collectionItemRemoved(item);
					break;
				case EVENT_CLEAR:
					collectionListeners.get(i).collectionCleared();
					break;
				default:
					// An unknown event code ends dispatch before any listener is called.
					return;
			}	
		}
	}

	
	/**
	 * Does nothing here; subclasses fill the collection from API results.
	 */
	public void loadFromAPIResults(List<APIResult> arcadAPIResponse) {	}
}
