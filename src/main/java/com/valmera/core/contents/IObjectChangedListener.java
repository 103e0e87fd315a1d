package com.valmera.core.contents;

/**
 * ContentList implements this, so element changes become update events.
 */
public interface IObjectChangedListener {
	/**
	 * Called when the given object has changed.
	 */
	public void objectChanged(Object object);
}
