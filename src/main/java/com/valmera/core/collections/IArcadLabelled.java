/*
 * Contract for objects that expose a text label through getLabel.
 */
package com.valmera.core.collections;

public interface IArcadLabelled {

	public String getLabel();
}
