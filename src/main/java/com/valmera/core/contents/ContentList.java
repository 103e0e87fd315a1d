package com.valmera.core.contents;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the listeners of a content list in a HashSet. The same listener registered twice is
 * notified once, and the notification order is unspecified.
 */
@SuppressWarnings("rawtypes")
public abstract class ContentList implements IContentChangedProvider,IObjectChangedListener { 
	
	/**
	 * This set contains all of the listeners to subscribers.
	 */
	private Set listeners;

	public ContentList() {
		super();
		listeners = new HashSet(1);
	}
	
	public void addContentChangedListerner(IContentChangedListener listener){
		listeners.add(listener);
	}

	public void removeContentChangedListerner(IContentChangedListener listener){
		listeners.remove(listener);
	}

	/**
	 * Send an add event to all subscribers.
	 * @param object the added object.
	 */
	protected void fireAddEvent(Object object) {
		// A listener that adds or removes listeners while being notified makes the HashSet
		// iterator throw ConcurrentModificationException. The same holds for every fire method
		// below.
		Iterator itt = listeners.iterator();
		while(itt.hasNext())
			((IContentChangedListener) itt.next()).addItem(object);
	}

	/**
	 * Send an update event to all subscribers.
	 * @param object the updated object.
	 */
	protected void fireUpdateEvent(Object object) {
		Iterator itt = listeners.iterator();
		while(itt.hasNext())
			((IContentChangedListener) itt.next()).updateItem(object);
	}

	/**
	 * Send a remove event to all subscribers.
	 * @param object the removed object.
	  */
	protected void fireRemoveEvent(Object object) {
		Iterator itt = listeners.iterator();
		while(itt.hasNext())
			((IContentChangedListener) itt.next()).removeItem(object);
	}

	/**
	 * Send a refresh request to all subscribers.
	 */
	protected void fireGlobalRefreshEvent() {
		Iterator itt = listeners.iterator();
		while(itt.hasNext())
			((IContentChangedListener) itt.next()).globalRefresh();
	}

	/**
	 * An element change reported to this list reaches its subscribers as an updateItem event.
	 */
	public void objectChanged(Object object) {
		fireUpdateEvent(object);
	}

	/**
	 * Remove ALL listeners (subscribers). This method generates NO event.
	 */
	public void clearContentChangedListerner() {
		listeners.clear();
	}
}
