/*
 * Typed list of IUnitDebugSource items built on AbstractIUnitItems.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitDebugSourceList extends AbstractIUnitItems {

	public IUnitDebugSourceList(Repository parentRepository) {
		super(parentRepository);
	}

	/**
	 * Only the test case's repository is kept; the test case itself is not stored.
	 */
	public IUnitDebugSourceList(IUnitTestCase testCase) {
		super(testCase.getParentRepository());
	}

	/**
	 * Ajoute une source de débogage à la liste
	 */
	public void add(IUnitDebugSource field) {
		add((IArcadCollectionItem) field);
	}

	public IUnitDebugSource get(int index) {
		return (IUnitDebugSource) items(index);
	}

}
