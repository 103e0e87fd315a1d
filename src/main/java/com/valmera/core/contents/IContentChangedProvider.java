/*
 * Lets subscribers register or unregister for content-change events.
 */
package com.valmera.core.contents;

public interface IContentChangedProvider {
	public void addContentChangedListerner(IContentChangedListener listener);
	public void removeContentChangedListerner(IContentChangedListener listener);
}
