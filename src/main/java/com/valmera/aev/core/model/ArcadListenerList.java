/*
 * Thin subclass of Eclipse's ListenerList exposing its two constructors under the project's name;
 * MessageManager uses the identity mode.
 */
package com.valmera.aev.core.model;

import org.eclipse.core.runtime.ListenerList;

/**
 * Eclipse's {@link ListenerList} (thread-safe, no duplicates) under the project's name.
 * {@link ListenerList#IDENTITY} (1) compares listeners by identity, the default by equals.
 */
@SuppressWarnings("rawtypes")
public class ArcadListenerList extends ListenerList {

	public ArcadListenerList() {
		super();
	}

	public ArcadListenerList(int mode) {
		super(mode);
	}
}
