/*
 * Supplies a text label for an object used as a visual-model entity.
 */
package com.valmera.core.model;

public interface IVisualModelEntity
{
	public String getLabel();

}
