package com.valmera.core.contents;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Behaves much like java.util.Observable, but keeps its listeners in a HashSet.
 */
@SuppressWarnings("rawtypes")
public class ObjectChanged implements IObjectChanged { 

	private Set listeners;

	/**
	 * The object that created this object changed (if null, getOwner returns one of the registered listeners).
	 */
	private Object owner;

	public ObjectChanged() {
		super();
		listeners = new HashSet(1);
		owner = null;
	}

	public ObjectChanged(Object owner) {
		super();
		listeners = new HashSet(1);
		this.owner = owner;
		// An owner that is itself a listener is registered, so it is notified of its own changes.
		if (owner instanceof IObjectChangedListener) {
			this.addChangedListerner((IObjectChangedListener) owner);
		}
	}

	public void addChangedListerner(IObjectChangedListener listener) {
		listeners.add(listener);
	}

	public void removeChangedListerner(IObjectChangedListener listener) {
		listeners.remove(listener);
	}

	protected void fireChangedEvent() {
		Iterator itt = listeners.iterator();
		// Listeners receive this ObjectChanged, not its owner.
		while (itt.hasNext()) {
			((IObjectChangedListener) itt.next()).objectChanged(this);
		}
	}

	protected Object getOwner() {
		if (owner != null)
			return owner;
		if (listeners.isEmpty())
			return null;
		// Without an owner, an arbitrary listener is returned, because HashSet order is
		// unspecified.
		return listeners.iterator().next();
	}
}
