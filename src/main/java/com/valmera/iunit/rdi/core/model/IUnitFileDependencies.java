/*
 * Typed collection of a test case's file dependencies; it takes its repository from that test case
 * and keeps a reference to it.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

	/**
	 * Collection of file dependencies.
	 */
public class IUnitFileDependencies extends AbstractIUnitItems {

	private IUnitTestCase testCase;

	public IUnitFileDependencies(IUnitTestCase testCase) {
		super(testCase.getParentRepository());
		this.testCase = testCase;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	public void add(IUnitFileDependency fileDependency) {
		add((IArcadCollectionItem) fileDependency);
	}

	public IUnitFileDependency get(int index) {
		return (IUnitFileDependency) items(index);
	}

	/**
	 * Reads the size of the inherited list field directly.
	 */
	@Override
	public int count() {
		return list.size();
	}

}
