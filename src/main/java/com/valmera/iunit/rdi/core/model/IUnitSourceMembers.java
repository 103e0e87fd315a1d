/*
 * Typed add for a repository's source members, forwarding each one to the inherited untyped
 * collection add.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Source members of a repository.
 */
public class IUnitSourceMembers extends AbstractIUnitItems {

	public IUnitSourceMembers(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitSourceMember item) {
		add((IArcadCollectionItem) item);
	}
}
