/*
 * Typed list of test cases. add forwards to the untyped base add, and get casts the item stored at
 * an index back to IUnitTestCase.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Test cases of a repository or of a test suite.
 */
public class IUnitTestCases extends AbstractIUnitItems {

	public IUnitTestCases(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitTestCase item) {
		add((IArcadCollectionItem) item);
	}

	public IUnitTestCase get(int index) {
		return (IUnitTestCase) items(index);
	}
}
