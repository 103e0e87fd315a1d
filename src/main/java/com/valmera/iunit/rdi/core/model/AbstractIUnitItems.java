/*
 * Base for the model collections: an ArcadCollection that remembers the Repository of its items;
 * subclasses add typed add and get methods on top.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.ArcadCollection;

/**
 * Objet de base pour les différentes listes.
 */
public class AbstractIUnitItems extends ArcadCollection {
	private Repository parentRepository;

	public AbstractIUnitItems(Repository parentRepository) {
		super();
		this.parentRepository = parentRepository;
	}

	public Repository getParentRepository() {
		return parentRepository;
	}

	public void setParentRepository(Repository parentRepository) {
		this.parentRepository = parentRepository;
	}
}
