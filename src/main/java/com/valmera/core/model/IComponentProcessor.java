/*
 * Contract for an operation run on one Component that reports a boolean outcome.
 */
package com.valmera.core.model;

public interface IComponentProcessor {

	public boolean runOnComponent(Component component);
}
