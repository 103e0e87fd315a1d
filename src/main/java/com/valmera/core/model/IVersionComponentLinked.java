/*
 * Exposes a linked Version through getLinkedVersionComponent for implementing objects.
 */
package com.valmera.core.model;

public interface IVersionComponentLinked
{
	public Version getLinkedVersionComponent();
}
