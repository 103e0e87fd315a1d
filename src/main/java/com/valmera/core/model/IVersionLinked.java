package com.valmera.core.model;

public interface IVersionLinked
{
	/**
	 * Obtenir la version concernée.
	 * @return Version
	 */
	public Version getLinkedVersion();
}
