/*
 * Supplies a text label for an object used as a visual-model connection.
 */
package com.valmera.core.model;

public interface IVisualModelConnection
{
	public String getLabel();
}
