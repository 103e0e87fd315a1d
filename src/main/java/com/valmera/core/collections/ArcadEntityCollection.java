package com.valmera.core.collections;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.CoreEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Très semblable à {@link ArcadCollection}, mais dédiée aux collections d'items issues de l'API 
 * Arcad. Permet d'effectuer des opérations génériques en évitant les transtypages (cast).
 * Implémente aussi l'interface {@link Iterable}
 * 
 * @see CoreEntity
 * @see ArcadCollection
 * @see Iterable
 */
public class ArcadEntityCollection<T extends CoreEntity> extends CoreCollection implements Iterable<T> {
	
	/**
	 * @see java.util.List#add(Object)
	 */
	public void add(T item) {
		addItem(item);
	}
	
	/**
	 * @see java.util.List#add(int, Object)
	 */
	public void add(int newOrder, T item) {
		insert(newOrder, item);
	}
	
	/**
	 * @see java.util.List#addAll(Collection)
	 * @see ArcadCollection#addAll(ArrayList)
	 */
	public void addAll(List<T> items) {
		// Items are inserted in one step and events fire afterwards, so listeners already see
		// every new item in the list when the first add event arrives.
		list.addAll(items);
		doAfterItemsAdded(items.toArray(new IArcadCollectionItem[items.size()]));
	}
	
	/**
	 * @see java.util.List#addAll(int, Collection)
	 * @see ArcadCollection#addAll(ArrayList)
	 */
	public void addAll(int newOrder, List<T> items) {
		list.addAll(newOrder, items);
		doAfterItemsAdded(items.toArray(new IArcadCollectionItem[items.size()]));
	}
	
	/**
	 * @see ArcadCollection#get(int)
	 * @see java.util.List#get(int)
	 */
	public T get(int i) {
		// An index outside the list throws IndexOutOfBoundsException.
		return getList().get(i);
	}
	
	/**
	 * @see ArcadCollection#iterator()
	 * @see java.util.List#iterator()
	 */
	public Iterator<T> iterator() {
		return getList().iterator();
	}
	
	/**
	 * @see ArcadCollection#getList()
	 * @see java.util.List#iterator()
	 */
	
	public List<T> getList() {
		// This cast is not checked at runtime; element types hold only as long as items come in
		// through the typed methods.
		@SuppressWarnings("unchecked")
		List<T> casted = (List<T>) super.getList();
		
		return casted;
	}
	
	/**
	 * @see ArcadCollection#iterator()
	 * @see ArcadCollection#removeAll(ArrayList)
	 */
	public void removeAll(ArrayList<T> items) {
		// A remove event fires for every item passed, including items that were not in the
		// collection.
		list.removeAll(items);
		doAfterItemsRemoved(items.toArray(new IArcadCollectionItem[items.size()]));
	}
	
	/**
	 * @see ArcadCollection#indexOf(Object)
	 */
	public int indexOf(Object item) {
		return list.indexOf(item);
	}
	
	/**
	 * @see ArcadCollection#copy()
	 * @return elle renvoie une collection de même type, contenant des copies des mêmes items.
	 * Les items sont eux aussi des copies
	 */
	@SuppressWarnings("unchecked")
	public ArcadEntityCollection<T> copy() {
		ArcadEntityCollection<T> cloned = null;

		try {
			// The original's listeners are dropped from the clone, so the clear below and each add
			// do not reach them as if the original were emptied and refilled.
			cloned = (ArcadEntityCollection<T>) clone();
			cloned.collectionListeners.clear();
			cloned.clear();
			for (T item : this) {
				cloned.add((T) item.copy());
			}
			
		} catch (CloneNotSupportedException e) {
			MessageManager.addAndPrintException(e);
		}

		// Null when cloning is not supported.
		return cloned;
	}

	/**
	 * 
	 * @param includePhysic  if this argument is false, all entities with the {@link CoreEntity#isDeleted()} 
	 * flag will not be included.
	 * 
	 * Exclude all entities if the hidden flag is set to true.
	 * 
	 * @see CoreEntity
	 */
	public Object[] toArray(boolean includePhysic) {
		ArrayList<CoreEntity> finalData = new ArrayList<CoreEntity>();
		for (CoreEntity item: this) {
			// Hidden items are always left out. Deleted items are kept only when includePhysic is
			// true; a deleted, visible item is kept only in that case.
			if (!item.isHidden() && (includePhysic || !item.isDeleted())) {
				finalData.add(item);
			}
		}
		return finalData.toArray();
	}
	
	/**
	 * Ne renvoie pas la bonne classe ! 
	 */
	@SuppressWarnings("unchecked")
	public Class<T> getEntitiesClass() {
		return (Class<T>) getClass().getTypeParameters()[0].getClass();
	}
	
	/**
	 * Always false here; ArcadAPIEntityCollection overrides it to ask each item.
	 */
	public boolean hasChanged() {
		return false;
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
}
