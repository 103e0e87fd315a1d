/*
 * Names a suite and owns its own test case list. The constructor creates that list under the same
 * repository, so getTestCases never returns null.
 */
package com.valmera.iunit.rdi.core.model;

/**
 * Test suite of a repository: a named, ordered list of test cases.
 */
public class IUnitTestSuite extends AbstractIUnitItem {

	private String name;
	private String description;
	private IUnitTestCases testCases;

	public IUnitTestSuite(Repository parentRepository) {
		super(parentRepository, -1);
		testCases = new IUnitTestCases(parentRepository);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public IUnitTestCases getTestCases() {
		return testCases;
	}
}
