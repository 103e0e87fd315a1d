/*
 * Callback set a content list uses to tell subscribers about additions, updates, removals and full
 * refreshes.
 */
package com.valmera.core.contents;

public interface IContentChangedListener {
	public void updateItem(Object object);
	public void addItem(Object object);
	public void removeItem(Object object);
	public void globalRefresh();
}
