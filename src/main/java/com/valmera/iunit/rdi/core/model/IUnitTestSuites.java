/*
 * Keeps a repository's test suites, handing each typed add to the inherited collection add.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Test suites of a repository.
 */
public class IUnitTestSuites extends AbstractIUnitItems {

	public IUnitTestSuites(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitTestSuite item) {
		// The cast picks the inherited overload; without it this method would call itself.
		add((IArcadCollectionItem) item);
	}
}
