/*
 * Typed add for a repository's object list, forwarding each object to the inherited untyped
 * collection add.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Objects of a repository.
 */
public class IUnitObjects extends AbstractIUnitItems {

	public IUnitObjects(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitObject item) {
		add((IArcadCollectionItem) item);
	}
}
