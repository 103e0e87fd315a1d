/*
 * Lets listeners subscribe to, or unsubscribe from, changes of one object.
 */
package com.valmera.core.contents;

public interface IObjectChanged {
	public void addChangedListerner(IObjectChangedListener listener);
	public void removeChangedListerner(IObjectChangedListener listener);
}
