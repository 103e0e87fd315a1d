package com.valmera.core.contents;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps its elements in a raw ArrayList and notifies the ContentList listeners. Single adds and
 * removes fire per-item events; bulk operations fire one global refresh instead.
 */
@SuppressWarnings("rawtypes")
public abstract class ArrayListContent extends ContentList { 
	
	private ArrayList list;
	
	public ArrayListContent() {
		super();
		list = new ArrayList();
	}
			
	public ArrayListContent(int capacity) {
		super();
		list = new ArrayList(capacity);
	}

	/**
	 * Add an object to this list.
	 */
	protected void add(Object object){
		list.add(object);
		fireAddEvent(object);
	}
	
	/**
	 * Return the amount of objects stored by this list.
	 */
	protected int count(){
		return list.size();
	}
	
	/**
	 * Returns access to the list iterator.
	 */
	protected Iterator iterator(){
		return list.iterator();
	}
	
	/**
	 * Remove an object from this list.
	 */
	protected void remove(Object object){
		// The remove event is fired even when the object was not in the list.
		list.remove(object);
		fireRemoveEvent(object);
	}
	
	protected Object remove(int i){
		// An index out of range throws from ArrayList.get. A null element is neither removed nor
		// announced, and null is returned.
		Object object = list.get(i);
		if(object!=null){
			list.remove(i);
			fireRemoveEvent(object);
		}
		return object;
	}

	/**
	 * Remove ALL objects from this list. Subscribers get a single global refresh.
	 */
	protected void clear()
	{
		list.clear();
		fireGlobalRefreshEvent();
	}

	/**
	 * Add ALL objects to the list. This method does not check for duplicates.
	 * 
	 * @param objects
	 */
	protected void append(Object[] objects)
	{
		for (int i = 0; i < objects.length; i++)
		{
			list.add(objects[i]);
		}
		fireGlobalRefreshEvent();
	}
		
	/**
	 * Add ALL objects to the list. This method does not check for duplicates.
	 */
	protected void append(ArrayList objects)
	{
		Iterator itt = objects.iterator();
		while (itt.hasNext())
		{
			list.add(itt.next());
		}
		fireGlobalRefreshEvent();
	}
	
	/**
	 * Add ALL new objects to the list. This method will not add duplication of objects.
	 * 
	 * @param objects Objects to add at the end of this list.
	 * @return the number of objects effectively added.
	 */
	protected int appendUnique(Object[] objects)
	{
		int count = 0; 
		for (int i = 0; i < objects.length; i++)
		{
			// Compared with equals. Repeats within the same array are skipped as well, because
			// earlier entries are already added when later ones are checked.
			if (list.indexOf(objects[i]) == -1)
			{
				list.add(objects[i]);
				count++;
			}
		}
		// No refresh is fired when nothing was added.
		if (count > 0)
		{
			fireGlobalRefreshEvent();
		}
		return count;
	}
	
	/**
	 * Returns an array containing all of the elements in this list in the correct order; 
	 * the runtime type of the returned array is that of the specified array. If the list fits in the specified array, 
	 * it is returned therein. Otherwise, a new array is allocated with the runtime type of the specified array and the size of this list.
	 */
	protected Object[] toArray(Object[] objectArray){
		return list.toArray(objectArray);
	}
	
	/**
	 * Returns the index in this list of the first occurrence of the specified element, or -1 if this list does not contain this element.
	 * Elements are compared with equals.
	 */
	protected int indexOf(Object object){
		return list.indexOf(object);
	}
	
	public boolean isEmpty(){
		return list.isEmpty();
	}
	
	/**
	 * Order does not matter, but repeats do: each element here must match a distinct element of
	 * the other list, so [a,a,b] does not equal [a,b,b]. A null element in this list throws
	 * NullPointerException.
	 */
	public boolean equals(Object object) {
		if (object == this)
			return true;
		if(object instanceof ArrayListContent){
			// 1)Test si taille identique
			if(((ArrayListContent)object).count()!=list.size())
				return false;			
			// 2) si tout les elements de la liste sont dans le parametre
			final Object [] obj1 = list.toArray(new Object[list.size()]);
			// The array is a copy, so nulling its matched slots leaves the other list unchanged.
			final Object [] obj2 = ((ArrayListContent)object).toArray(new Object[((ArrayListContent)object).count()]);
			
			for (int i=0;i<obj1.length;i++)
			{
				boolean ok = false;
				for (int j=0;j<obj2.length;j++)
				{
					if (obj1[i].equals(obj2[j]))
					{
						// The slot is marked as used so it cannot match a second element.
						obj2[j] = null;
						ok = true;
						break;
					}
				}
				if (!ok)
				{
					return false;
				}
				
			}
			return true;
		}
		else
			return super.equals(object);			
	}

	/**
	 * Returns the backing list itself; changes made through it fire no events.
	 */
	protected ArrayList getList() {
		return list;
	}

	public Object[] toArray() {
		return list.toArray(new Object[list.size()]);
	}
	
}
