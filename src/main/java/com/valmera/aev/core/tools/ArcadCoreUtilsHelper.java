/*
 * Abstract helper whose action bracket does nothing; the locations stay abstract for subclasses.
 */
package com.valmera.aev.core.tools;

/**
 * Base of the helpers running inside Eclipse; subclasses give the locations.
 */
public abstract class ArcadCoreUtilsHelper implements IHelper {

	@Override
	public void beginAction() {
		// no action bracket needed by default
	}

	@Override
	public void endAction() {
		// no action bracket needed by default
	}
}
